/*
 * Drives the whole mod through the client: key presses, clicks at screen coordinates, scrolling
 * and ticks. It then checks what was drawn, the parties and the settings. Before each test, the
 * settings are reset and both init methods run again, which gives a new server with an empty pool
 * plus a new client receiver and open key. Both players share one client, and setting
 * minecraft.player picks who sends requests and whose screen gets the answers, because
 * sendToPlayer delivers only to that player.
 */
package wonder.trade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import dev.architectury.networking.NetworkManager;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

import wonder.trade.client.TradeHistoryScreen;
import wonder.trade.client.WonderTradeClient;
import wonder.trade.client.WonderTradeScreen;
import wonder.trade.config.ModConfig;
import wonder.trade.data.TradeHistory;
import wonder.trade.network.TradeRequestPacket;

class WonderTradeTest {
    private final Minecraft minecraft = Minecraft.getInstance();
    private final ServerPlayer ash = new ServerPlayer("Ash");
    private final ServerPlayer misty = new ServerPlayer("Misty");

    @BeforeEach
    void startTheGame() {
        ModConfig.setTradeCooldownMinutes(0);
        ModConfig.setLevelMatching(false);
        ModConfig.setLevelMatchRange(10);
        // Closed first, so no screen left from the previous test gets packets or clicks.
        minecraft.setScreen(null);
        // As the loader does; each start has an empty pool.
        WonderTrade.init();
        WonderTradeClient.init();
    }

    private static Pokemon pokemon(String species, int level, boolean shiny) {
        return new Pokemon(PokemonSpecies.INSTANCE.getByName(species), level, shiny);
    }

    private static PlayerPartyStore party(ServerPlayer player) {
        return Cobblemon.INSTANCE.getStorage().getParty(player);
    }

    private String shown() {
        return String.join("\n", minecraft.render(0, 0).drawn);
    }

    private void openAs(ServerPlayer player) {
        minecraft.setScreen(null);
        // The player must be set before the key press, because the party request sent when the
        // screen opens, and its answer, go to this player.
        minecraft.player = player;
        minecraft.keyPress(GLFW.GLFW_KEY_O);
        minecraft.tick();
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) minecraft.tick();
    }

    /** Opens the screen as the player, picks the slot, presses Trade and waits out the delay. */
    private void trade(ServerPlayer player, int slot) {
        openAs(player);
        // Slots sit in a 3-by-2 grid 46 pixels apart. For example, slot 4 is column 1, row 1,
        // clicked at 213, 138.
        minecraft.click(167 + slot % 3 * 46, 92 + slot / 3 * 46);
        minecraft.click(213, 200);
        ticks(40);
    }

    /** Waits until the result is gone, then opens the history from the ☰ button. */
    private void openHistory() {
        ticks(40);
        minecraft.click(307, 36);
        assertTrue(minecraft.screen instanceof TradeHistoryScreen);
    }

    @Test
    void theKeyOpensTheScreenWithTheParty() {
        party(ash).set(0, pokemon("Pikachu", 12, true));
        party(ash).set(2, pokemon("Eevee", 20, false));
        openAs(ash);

        assertTrue(minecraft.screen instanceof WonderTradeScreen);
        String shown = shown();
        // No pack holds a Pikachu sprite, so its name stands in; Eevee's is found in a later namespace.
        assertTrue(shown.contains("152,88 Pikac") && !shown.contains("pikachu"), shown);
        assertTrue(shown.contains("164,74 Lv12"), shown);
        assertTrue(shown.contains("239,74 sprite cobblemon:textures/pokemon/eevee.png"), shown);
        assertTrue(shown.contains("256,74 Lv20"), shown);
    }

    @Test
    void aTradeGivesAnotherPlayersDepositWithTheirName() {
        Pokemon eevee = pokemon("Eevee", 40, false);
        party(misty).set(0, eevee);
        party(ash).set(0, pokemon("Pikachu", 12, false));
        trade(misty, 0);
        // Misty trades into an empty pool, so she gets a created Pokémon and her Eevee becomes the
        // only deposit. assertSame then shows that this very object moves into Ash's party.
        trade(ash, 0);

        // Level matching is off: 28 levels apart still trade.
        assertSame(eevee, party(ash).get(0));
        String shown = shown();
        // "From Misty" comes from the owner name stored with her deposit.
        assertTrue(shown.contains("You received") && shown.contains("Level 40") && shown.contains("From Misty"), shown);
        assertTrue(shown.contains("147,74 sprite cobblemon:textures/pokemon/eevee.png"), shown);
    }

    @Test
    void theHistoryShowsTheTradesScrollsAndGoesBack() {
        party(ash).set(0, pokemon("Pikachu", 12, false));
        party(ash).set(1, pokemon("Eevee", 33, false));
        trade(ash, 1);
        // Only Ash deposits, so each trade gives him a created Pokémon at the sent level. Each
        // later trade from slot 0 sends what the one before gave, still at level 12, so only the
        // first of them sends Pikachu.
        for (int i = 0; i < 5; i++) trade(ash, 0);
        // Kept so the back button can be checked to return to this very screen.
        WonderTradeScreen tradeScreen = (WonderTradeScreen) minecraft.screen;
        openHistory();

        String shown = shown();
        assertTrue(shown.contains("Total: 6"), shown);
        assertTrue(shown.contains("Sent: Pikachu Lv12"), shown);
        // The oldest trade lies below the list until it is scrolled down.
        assertFalse(shown.contains("Lv33"), shown);
        // Scrolling down by 3 over the list brings the oldest trade, the Eevee, into view.
        minecraft.scroll(213, 120, -3);
        assertTrue(shown().contains("Sent: Eevee Lv33"), shown());

        minecraft.click(213, 222);
        assertSame(tradeScreen, minecraft.screen);
    }

    @Test
    void aTradeIsRefusedDuringTheCooldownAndFromAnEmptySlot() {
        ModConfig.setTradeCooldownMinutes(5);
        party(ash).set(0, pokemon("Pikachu", 12, false));
        trade(ash, 0);
        Pokemon received = party(ash).get(0);
        PrintStream out = System.out;
        ByteArrayOutputStream chat = new ByteArrayOutputStream();
        // Chat lines arrive on standard output here, so output is captured and restored in
        // finally, even if the trade throws.
        System.setOut(new PrintStream(chat, true));
        try {
            // The second try comes well within the 5 minutes, so rounding up reports 5.
            trade(ash, 0);
        } finally {
            System.setOut(out);
        }
        assertTrue(chat.toString().contains("[chat to Ash] Wonder Trade is on cooldown: 5 minute(s) left."), chat.toString());
        assertSame(received, party(ash).get(0));
        // The refused request sends no result packet, so the screen stays as it was after Trade
        // was pressed.
        assertTrue(shown().contains("Trading"), shown());

        minecraft.player = misty;
        // Sent with no screen open. Misty has no cooldown, but her slot 3 is empty, so nothing is
        // recorded.
        NetworkManager.sendToServer(new TradeRequestPacket(3));
        openAs(misty);
        openHistory();
        assertTrue(shown().contains("Total: 0"), shown());
    }

    @Test
    void levelMatchingTakesOnlyDepositsWithinTheRange() {
        Pokemon bulbasaur = pokemon("Bulbasaur", 5, false);
        Pokemon charmander = pokemon("Charmander", 50, false);
        party(misty).set(0, bulbasaur);
        party(misty).set(1, charmander);
        trade(misty, 0);
        // Each of Misty's trades finds only her own deposits, so each gives her a created Pokémon.
        // The pool ends with Bulbasaur 5 and Charmander 50.
        trade(misty, 1);
        // Her own deposit is not one she can receive.
        assertNotSame(bulbasaur, party(misty).get(1));

        ModConfig.setLevelMatching(true);
        party(ash).set(0, pokemon("Pikachu", 15, false));
        party(ash).set(1, pokemon("Eevee", 39, false));
        // Pikachu 15 is 10 levels from Bulbasaur, inside the range of 10, and 35 from Charmander,
        // outside it.
        trade(ash, 0);
        assertSame(bulbasaur, party(ash).get(0));
        // Eevee 39 is 11 levels from Charmander, and the only other deposit is Ash's own Pikachu.
        // So a Pokémon is created at level 39 with no sender.
        trade(ash, 1);
        assertNotSame(charmander, party(ash).get(1));
        assertEquals(39, party(ash).get(1).getLevel());
        assertFalse(shown().contains("From Misty"), shown());
    }

    @Test
    void theHistoryCountsTheShiniesAndLegendariesReceived() {
        party(misty).set(0, pokemon("Eevee", 20, true));
        party(misty).set(1, pokemon("Mewtwo", 70, false));
        party(misty).set(2, pokemon("Lugia", 60, false));
        party(ash).set(0, pokemon("Pikachu", 12, false));
        party(ash).set(1, pokemon("Snorlax", 30, true));
        party(ash).set(2, pokemon("Squirtle", 8, false));
        for (int slot = 0; slot < 3; slot++) trade(misty, slot);
        // Each of Ash's trades can take only Misty's deposits, so after three trades he holds the
        // shiny Eevee, Mewtwo and Lugia in some order.
        for (int slot = 0; slot < 3; slot++) trade(ash, slot);
        openHistory();

        // The shiny Snorlax sent counts for nothing.
        assertTrue(shown().contains("Total: 3  Shinies: 1  Legendaries: 2"), shown());
    }

    @Test
    void theHistoryKeepsTheFiftyNewestTradesNewestFirst() {
        // Uses TradeHistory directly, with no server or screens.
        TradeHistory history = new TradeHistory();
        UUID player = UUID.randomUUID();
        for (int i = 1; i <= 51; i++) {
            // The timestamp is the loop index, so the order of the kept list can be read from it.
            history.record(player, new TradeHistory.TradeRecord(i, "Pikachu", 5, false, "Eevee", 5, false, ""), false);
        }
        List<TradeHistory.TradeRecord> recent = history.get(player).recentTrades;
        assertEquals(50, recent.size());
        assertEquals(51, recent.get(0).timestamp);
        assertEquals(2, recent.get(49).timestamp);
        assertEquals(51, history.get(player).totalTrades);
    }
}
