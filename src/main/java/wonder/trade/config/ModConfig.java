/*
 * Holds three server settings in one shared Properties object: the trade cooldown in minutes,
 * whether level matching is on, and the level range. The object is filled once from the file, and
 * each setter rewrites the whole file. Getters read only this in-memory copy, so a key missing
 * from the file gives its default (5, false, 10), and changes made to the file while running are
 * not seen.
 */
package wonder.trade.config;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import wonder.trade.WonderTrade;

/**
 * The mod's saved settings, loaded from the game directory's config folder when the class is
 * first used and written back by each setter.
 */
public final class ModConfig {
    private static final Path FILE = Path.of("config", WonderTrade.MOD_ID + ".properties");
    private static final Properties PROPERTIES = new Properties();

    static {
        // With no file yet, the properties stay empty and every getter returns its default. The
        // file first appears on the first call to set.
        if (Files.exists(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE)) {
                PROPERTIES.load(reader);
            } catch (IOException e) {
                // Thrown from a static initializer, this fails the class's initialization, so the
                // first use of ModConfig throws.
                throw new UncheckedIOException(e);
            }
        }
    }

    private ModConfig() {}

    public static int getTradeCooldownMinutes() {
        // A stored value that is not an integer makes parseInt throw NumberFormatException here.
        return Integer.parseInt(PROPERTIES.getProperty("tradeCooldownMinutes", "5"));
    }

    public static void setTradeCooldownMinutes(int minutes) {
        set("tradeCooldownMinutes", String.valueOf(minutes));
    }

    public static boolean isLevelMatching() {
        // Any stored text other than "true", ignoring case, reads as false.
        return Boolean.parseBoolean(PROPERTIES.getProperty("levelMatching", "false"));
    }

    public static void setLevelMatching(boolean levelMatching) {
        set("levelMatching", String.valueOf(levelMatching));
    }

    public static int getLevelMatchRange() {
        return Integer.parseInt(PROPERTIES.getProperty("levelMatchRange", "10"));
    }

    public static void setLevelMatchRange(int range) {
        set("levelMatchRange", String.valueOf(range));
    }

    private static void set(String key, String value) {
        PROPERTIES.setProperty(key, value);
        try {
            // Creates the config folder before the first save. Storing writes every key, not just
            // the one that changed.
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                PROPERTIES.store(writer, "Cobblemon Wonder Trade settings");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
