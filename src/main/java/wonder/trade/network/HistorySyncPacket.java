package wonder.trade.network;

import wonder.trade.data.TradeHistory;

/** Server to client: the trade history of the player. */
public record HistorySyncPacket(TradeHistory.PlayerTradeHistory history) {}
