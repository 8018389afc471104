package wonder.trade.network;

/** Client to server: send me my trade history. */
public record RequestHistoryPacket() {}
