/*
 * Answers the three client-to-server packets. Party and history requests get a sync packet back,
 * and a trade request runs trade. A trade checks the player's cooldown and takes the Pokémon in
 * the chosen slot. It swaps in a random eligible deposit from another player, or a newly created
 * Pokémon if there is none, then adds the sent Pokémon to the shared pool for a later trader. The
 * pool, the last trade times and the histories belong to this instance, so a new instance starts
 * with all three empty.
 */
package wonder.trade.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import dev.architectury.networking.NetworkManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import wonder.trade.client.WonderTradeScreen;
import wonder.trade.config.ModConfig;
import wonder.trade.data.TradeHistory;
import wonder.trade.network.HistorySyncPacket;
import wonder.trade.network.PartySyncPacket;
import wonder.trade.network.RequestHistoryPacket;
import wonder.trade.network.RequestPartySyncPacket;
import wonder.trade.network.TradeRequestPacket;
import wonder.trade.network.TradeResultPacket;

/**
 * Answers the players' packets and runs the wonder trades. The pool, the cooldowns and the
 * histories live in server memory.
 */
public class WonderTradeServer {
    /**
     * The owner's UUID keeps a player from receiving their own deposit. The name is taken at
     * deposit time and later shown as the sender.
     */
    private record Deposit(Pokemon pokemon, UUID owner, String ownerName) {}

    private static final long MINUTE_MS = 60_000;

    private final List<Deposit> pool = new ArrayList<>();
    private final Map<UUID, Long> lastTradeTimes = new HashMap<>();
    private final TradeHistory history = new TradeHistory();
    private final Random random = new Random();

    /**
     * Packets of any other type are ignored. The sender is also the player who receives every
     * answer.
     */
    public void receive(Object packet, NetworkManager.PacketContext context) {
        ServerPlayer player = context.getPlayer();
        if (packet instanceof RequestPartySyncPacket) {
            NetworkManager.sendToPlayer(player, new PartySyncPacket(partySlots(player)));
        } else if (packet instanceof RequestHistoryPacket) {
            NetworkManager.sendToPlayer(player, new HistorySyncPacket(history.get(player.getUUID())));
        } else if (packet instanceof TradeRequestPacket request) {
            trade(player, request.slot());
        }
    }

    /**
     * Walks slots 0 to 5 and skips empty ones, but each entry keeps its real slot number. That
     * lets the client name the slot in a TradeRequestPacket even when earlier slots are empty.
     */
    private static List<WonderTradeScreen.PartySlotData> partySlots(ServerPlayer player) {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        List<WonderTradeScreen.PartySlotData> slots = new ArrayList<>();
        for (int slot = 0; slot < 6; slot++) {
            Pokemon pokemon = party.get(slot);
            if (pokemon != null) {
                slots.add(new WonderTradeScreen.PartySlotData(slot, pokemon.getSpecies().getName(),
                        pokemon.getLevel(), pokemon.getShiny()));
            }
        }
        return slots;
    }

    private void trade(ServerPlayer player, int slot) {
        UUID uuid = player.getUUID();
        long now = System.currentTimeMillis();
        // The int minutes widen to long before the multiply. A cooldown of 0 lets every trade
        // through.
        long cooldown = ModConfig.getTradeCooldownMinutes() * MINUTE_MS;
        Long lastTrade = lastTradeTimes.get(uuid);
        // The wait left is rounded up. For example, 5 minutes is 300000 ms; 10 seconds after a
        // trade, 290000 ms are left, and (290000 + 59999) / 60000 gives 5.
        if (lastTrade != null && now - lastTrade < cooldown) {
            // Rounded up, so that the last seconds still read as a minute.
            long minutesLeft = (lastTrade + cooldown - now + MINUTE_MS - 1) / MINUTE_MS;
            player.sendSystemMessage(Component.translatable("message.cobblemon_wonder_trade.cooldown", minutesLeft));
            // A refusal sends only the chat line, so no result packet or history entry is
            // produced.
            return;
        }

        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        Pokemon sent = party.get(slot);
        // An empty slot ends the request silently, before the cooldown clock or any history is
        // touched.
        if (sent == null) return;

        // Only what other players deposited, and with level matching on, only near the sent level.
        boolean levelMatching = ModConfig.isLevelMatching();
        int levelRange = ModConfig.getLevelMatchRange();
        // Example with a range of 10: a level 15 Pokémon sent can take a level 5 deposit
        // (difference 10) but not a level 50 one.
        List<Deposit> matches = pool.stream()
                .filter(deposit -> !deposit.owner().equals(uuid))
                .filter(deposit -> !levelMatching || Math.abs(deposit.pokemon().getLevel() - sent.getLevel()) <= levelRange)
                .toList();
        Pokemon received;
        String fromPlayer;
        // With nothing eligible, a random species is created at the sent level. The empty sender
        // name marks it as made by the server.
        if (matches.isEmpty()) {
            received = PokemonSpecies.INSTANCE.random().create(sent.getLevel());
            fromPlayer = "";
        } else {
            Deposit deposit = matches.get(random.nextInt(matches.size()));
            // The chosen deposit is removed before the sent Pokémon is added. So a matched trade
            // leaves the pool the same size, and a created one grows it by one.
            pool.remove(deposit);
            received = deposit.pokemon();
            fromPlayer = deposit.ownerName();
        }

        party.set(slot, received);
        pool.add(new Deposit(sent, uuid, player.getName().getString()));
        lastTradeTimes.put(uuid, now);
        String receivedSpecies = received.getSpecies().getName();
        history.record(uuid, new TradeHistory.TradeRecord(now, sent.getSpecies().getName(), sent.getLevel(),
                sent.getShiny(), receivedSpecies, received.getLevel(), received.getShiny(), fromPlayer),
                received.isLegendary());
        NetworkManager.sendToPlayer(player,
                new TradeResultPacket(receivedSpecies, received.getLevel(), received.getShiny(), fromPlayer));
    }
}
