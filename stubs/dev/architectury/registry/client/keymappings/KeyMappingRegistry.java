// Stand-in for Architectury's key mapping registry: binds the mapping in the stand-in client.
package dev.architectury.registry.client.keymappings;

import net.minecraft.client.KeyMapping;

public final class KeyMappingRegistry {
    private KeyMappingRegistry() {}

    public static void register(KeyMapping mapping) {
        KeyMapping.register(mapping);
    }
}
