/*
 * Keeps each player's trade statistics in memory. record adds to the counters and puts each trade
 * at the front of a capped list, newest first. get hands out the live per-player object that
 * callers read or send, so a later record changes what an earlier reader holds. Nothing is saved,
 * so histories last only as long as this instance.
 */
package wonder.trade.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every player's wonder trades, by player UUID, kept in server memory.
 */
public class TradeHistory {
    private static final int MAX_RECENT = 50;

    private final Map<UUID, PlayerTradeHistory> histories = new HashMap<>();

    /** A player with no trades gets an empty history. */
    public PlayerTradeHistory get(UUID player) {
        // Reading also stores the new empty history, so later records and readers share that same
        // object.
        return histories.computeIfAbsent(player, uuid -> new PlayerTradeHistory());
    }

    /**
     * The counters are not capped: after 51 trades, totalTrades is 51 while recentTrades keeps 50.
     */
    public void record(UUID player, TradeRecord trade, boolean legendary) {
        PlayerTradeHistory history = get(player);
        history.totalTrades++;
        // Only the received side counts; a shiny Pokémon sent changes no counter.
        if (trade.receivedShiny) history.shiniesReceived++;
        if (legendary) history.legendariesReceived++;
        // Newest first; the oldest falls off past MAX_RECENT.
        history.recentTrades.add(0, trade);
        // Adding at index 0 makes the list at most 51 long, so removing index 50 drops exactly the
        // oldest trade. For example, timestamps 1 to 51 leave 51 first and 2 last.
        if (history.recentTrades.size() > MAX_RECENT) history.recentTrades.remove(MAX_RECENT);
    }

    public static class PlayerTradeHistory {
        public int totalTrades;
        public int shiniesReceived;
        public int legendariesReceived;
        public List<TradeRecord> recentTrades = new ArrayList<>();
    }

    public static class TradeRecord {
        public long timestamp;
        public String sentSpecies;
        public int sentLevel;
        public boolean sentShiny;
        public String receivedSpecies;
        public int receivedLevel;
        public boolean receivedShiny;
        public String fromPlayer;

        public TradeRecord(long timestamp, String sentSpecies, int sentLevel, boolean sentShiny,
                           String receivedSpecies, int receivedLevel, boolean receivedShiny, String fromPlayer) {
            this.timestamp = timestamp;
            this.sentSpecies = sentSpecies;
            this.sentLevel = sentLevel;
            this.sentShiny = sentShiny;
            this.receivedSpecies = receivedSpecies;
            this.receivedLevel = receivedLevel;
            this.receivedShiny = receivedShiny;
            this.fromPlayer = fromPlayer;
        }
    }
}
