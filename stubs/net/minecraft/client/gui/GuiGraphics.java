// Stand-in for the game's drawing context: instead of drawing, it records every text and sprite a
// frame shows, so that the host can print the screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** One "x,y text" or "x,y sprite location" a line, in drawing order, formatting codes dropped. */
    public final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private int[] scissor;

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        // Colours are not recorded.
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        record(text.replaceAll("§.", ""), x, y);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissor = new int[] {x1, y1, x2, y2};
    }

    public void disableScissor() {
        scissor = null;
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        record("sprite " + texture, x, y);
    }

    private void record(String what, int x, int y) {
        int screenX = Math.round(pose.screenX(x));
        int screenY = Math.round(pose.screenY(y));
        // What starts outside the scissor area is clipped away.
        if (scissor != null && (screenX < scissor[0] || screenY < scissor[1]
                || screenX >= scissor[2] || screenY >= scissor[3])) return;
        drawn.add(screenX + "," + screenY + " " + what);
    }
}
