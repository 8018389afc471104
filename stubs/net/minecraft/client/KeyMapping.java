// Stand-in for the game's key mapping: counts the presses of its key until they are consumed.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

public class KeyMapping {
    private static final Map<Integer, KeyMapping> BY_KEY = new HashMap<>();

    private final String name;
    private final int key;
    private final String category;
    private int clicks;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    /** Binds the mapping to its key; a later mapping of the same key takes it over. */
    public static void register(KeyMapping mapping) {
        BY_KEY.put(mapping.key, mapping);
    }

    public static void click(int key) {
        KeyMapping mapping = BY_KEY.get(key);
        if (mapping != null) mapping.clicks++;
    }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }
}
