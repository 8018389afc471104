// Stand-in for the game's text field: typing appends, Backspace deletes the last character, and
// the filter vetoes any value, set or typed, that it does not accept.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Unlike the game's field, it has no cursor, length limit or focus check, so typing always appends
 * at the end and reports the character taken.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Predicate<String> filter = text -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setValue(String text) {
        if (filter.test(text)) value = text;
    }

    public String getValue() {
        return value;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, value, x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return isMouseOver(mouseX, mouseY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode != GLFW.GLFW_KEY_BACKSPACE || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        setValue(value + c);
        return true;
    }
}
