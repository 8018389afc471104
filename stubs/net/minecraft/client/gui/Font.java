// Stand-in for the game's font: every glyph is 6 px wide, and formatting codes take none.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }
}
