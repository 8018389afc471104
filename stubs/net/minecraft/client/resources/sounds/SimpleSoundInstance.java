// Stand-in for the game's sound instance: which sound to play, and at what pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public record SimpleSoundInstance(ResourceLocation sound, float pitch) {
    /** A sound of the interface, heard wherever the player stands. */
    public static SimpleSoundInstance forUI(ResourceLocation sound, float pitch) {
        return new SimpleSoundInstance(sound, pitch);
    }
}
