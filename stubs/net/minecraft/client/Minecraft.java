// Stand-in for the game's client: it holds the open screen and takes the window's input, as the
// game does; there is no world, window, renderer or sound device behind it.
package net.minecraft.client;

import dev.architectury.event.events.client.ClientTickEvent;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public Screen screen;
    /** The logged-in player: in a singleplayer world, its player on the integrated server. */
    public ServerPlayer player;
    private final SoundManager soundManager = new SoundManager();
    private final ResourceManager resourceManager = new ResourceManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /** Opens the screen in an 854×480 window at GUI scale 2; null closes the open one. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 427, 240);
    }

    /** Draws a frame of the open screen, or returns null when none is open. */
    public GuiGraphics render(int mouseX, int mouseY) {
        if (screen == null) return null;
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    public void click(int x, int y) {
        // The frame under the cursor comes first: screens read their hover state from it.
        if (render(x, y) != null) screen.mouseClicked(x, y, 0);
    }

    public void scroll(int x, int y, double amount) {
        if (render(x, y) != null) screen.mouseScrolled(x, y, 0, amount);
    }

    public void keyPress(int key) {
        // An open screen takes the keys; key mappings see them only when none is open.
        if (screen != null) screen.keyPressed(key, 0, 0);
        else KeyMapping.click(key);
    }

    public void charTyped(char c) {
        if (screen != null) screen.charTyped(c, 0);
    }

    public void tick() {
        if (screen != null) screen.tick();
        for (ClientTickEvent.Client listener : ClientTickEvent.CLIENT_POST.listeners()) listener.tick(this);
    }
}
