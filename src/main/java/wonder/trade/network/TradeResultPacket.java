package wonder.trade.network;

/** Server to client: what the trade gave; fromPlayer is empty for a Pokémon the server made. */
public record TradeResultPacket(String speciesName, int level, boolean shiny, String fromPlayer) {}
