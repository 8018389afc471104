// Stand-in for the game's sound list: the one sound the screens play.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final ResourceLocation UI_BUTTON_CLICK = ResourceLocation.fromNamespaceAndPath("minecraft", "ui.button.click");

    private SoundEvents() {}
}
