package wonder.trade.network;

/** Client to server: trade the Pokémon in this party slot. */
public record TradeRequestPacket(int slot) {}
