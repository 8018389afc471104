package wonder.trade.network;

/** Client to server: send me my party. */
public record RequestPartySyncPacket() {}
