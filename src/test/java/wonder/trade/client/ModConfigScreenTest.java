/*
 * Tests the settings screen opened over a WonderTradeScreen. Save writes the edited values through
 * ModConfig and returns to the parent. Escape returns without writing, and an emptied number field
 * keeps its old value. Each test starts from cooldown 5, matching off and range 10, set through
 * the setters so the file holds them too.
 */
package wonder.trade.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import wonder.trade.config.ModConfig;

class ModConfigScreenTest {
    private final Minecraft minecraft = Minecraft.getInstance();
    private final Screen parent = new WonderTradeScreen();

    @BeforeEach
    void openOverAnotherScreen() {
        ModConfig.setTradeCooldownMinutes(5);
        ModConfig.setLevelMatching(false);
        ModConfig.setLevelMatchRange(10);
        minecraft.setScreen(parent);
        minecraft.setScreen(new ModConfigScreen(parent));
    }

    /** Clicks the field at x, y, clears it and types the text. */
    private void retype(int x, int y, String text) {
        minecraft.click(x, y);
        // Three backspaces clear any preset value here, since the longest is the two digits of 10.
        for (int i = 0; i < 3; i++) minecraft.keyPress(GLFW.GLFW_KEY_BACKSPACE);
        text.chars().forEach(c -> minecraft.charTyped((char) c));
    }

    @Test
    void saveStoresTheEditedSettingsAndReturnsToTheParent() throws IOException {
        // Fields by height: the cooldown at 94, the level matching toggle at 120 and the range at
        // 144, with Save at 180.
        retype(270, 94, "1x5");
        minecraft.click(270, 120);
        retype(270, 144, "0");
        minecraft.click(213, 180);

        assertSame(parent, minecraft.screen);
        // The filter dropped the letter, and a range of 0 saves as 1.
        assertEquals(15, ModConfig.getTradeCooldownMinutes());
        assertTrue(ModConfig.isLevelMatching());
        assertEquals(1, ModConfig.getLevelMatchRange());
        // Read straight from the file, to show the values were written and not only held in
        // memory.
        Properties file = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of("config", "cobblemon_wonder_trade.properties"))) {
            file.load(reader);
        }
        assertEquals("15", file.getProperty("tradeCooldownMinutes"));
        assertEquals("true", file.getProperty("levelMatching"));
        assertEquals("1", file.getProperty("levelMatchRange"));
    }

    @Test
    void escapeReturnsWithoutSaving() {
        retype(270, 94, "30");
        minecraft.click(270, 120);
        // Escape comes after the toggle click, so a save would have left matching on.
        minecraft.keyPress(GLFW.GLFW_KEY_ESCAPE);

        assertSame(parent, minecraft.screen);
        assertEquals(5, ModConfig.getTradeCooldownMinutes());
        assertFalse(ModConfig.isLevelMatching());
    }

    @Test
    void anEmptiedNumberFieldLeavesItsSettingAsItWas() {
        retype(270, 94, "");
        retype(270, 144, "");
        minecraft.click(213, 180);

        assertEquals(5, ModConfig.getTradeCooldownMinutes());
        assertEquals(10, ModConfig.getLevelMatchRange());
    }
}
