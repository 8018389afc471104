/*
 * Shows a centred settings panel for three trade options: the cooldown in minutes, a
 * level-matching toggle and a level range. init copies the current ModConfig values into two
 * digit-only edit boxes and a local toggle flag. Nothing is written back until the save button
 * runs saveAndClose, which parses, clamps and stores each value and then returns to the parent
 * screen. Leaving through onClose discards the edits. render draws the panel, header and labels by
 * hand and then lets super.render draw the widgets over them.
 */
package wonder.trade.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import wonder.trade.config.ModConfig;

public class ModConfigScreen extends Screen {
    private final Screen parent;

    private static final int PANEL_BG = color(24, 45, 60, 255);
    private static final int HEADER_BG = color(30, 55, 75, 255);
    private static final int BORDER_COLOR = color(50, 90, 120, 255);
    private static final int TEXT_PRIMARY = color(220, 230, 250, 255);
    private static final int TEXT_DIM = color(120, 140, 160, 255);
    private static final int ACCENT = color(100, 200, 150, 255);

    private EditBox cooldownBox;
    private EditBox levelRangeBox;
    /**
     * Working copy of the toggle; the button flips only this field, and ModConfig sees it only
     * when the screen is saved.
     */
    private boolean levelMatching;

    /**
     * Top-left corner of the centred panel; every widget and fill is placed relative to it.
     */
    private int guiLeft, guiTop;
    private static final int GUI_WIDTH = 240;
    private static final int GUI_HEIGHT = 160;

    public ModConfigScreen(Screen parent) {
        super(Component.translatable("gui.cobblemon_wonder_trade.config.title"));
        this.parent = parent;
    }

    /**
     * Packs the channels as ARGB, so color(24, 45, 60, 255) gives 0xFF182D3C; alpha 255 sets the
     * sign bit, which is still a valid colour int.
     */
    private static int color(int r, int g, int b, int a) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    protected void init() {
        super.init();
        // Centres the panel: a 400-pixel-wide window gives guiLeft = (400 - 240) / 2 = 80.
        guiLeft = (this.width - GUI_WIDTH) / 2;
        guiTop = (this.height - GUI_HEIGHT) / 2;

        // Reloaded from ModConfig each time init runs, so any earlier in-screen change to the
        // toggle is replaced by the stored value.
        levelMatching = ModConfig.isLevelMatching();

        // Cooldown box
        cooldownBox = new EditBox(this.font, guiLeft + 150, guiTop + 45, 60, 18, Component.empty());
        cooldownBox.setValue(String.valueOf(ModConfig.getTradeCooldownMinutes()));
        // Accepts only ASCII digits, so a minus sign can never be typed. The empty string is
        // allowed so the user can clear the box; saveAndClose then fails to parse it and keeps the
        // old value.
        cooldownBox.setFilter(s -> s.isEmpty() || s.matches("\\d+"));
        this.addRenderableWidget(cooldownBox);

        // Level matching toggle
        Button levelMatchButton = Button.builder(
                Component.literal(levelMatching ? "ON" : "OFF"),
                b -> {
                    // Changes only the local flag and relabels the button; the config is untouched
                    // until save.
                    levelMatching = !levelMatching;
                    b.setMessage(Component.literal(levelMatching ? "ON" : "OFF"));
                }
        ).bounds(guiLeft + 150, guiTop + 70, 60, 20).build();
        this.addRenderableWidget(levelMatchButton);

        // Level range box
        levelRangeBox = new EditBox(this.font, guiLeft + 150, guiTop + 95, 60, 18, Component.empty());
        levelRangeBox.setValue(String.valueOf(ModConfig.getLevelMatchRange()));
        levelRangeBox.setFilter(s -> s.isEmpty() || s.matches("\\d+"));
        this.addRenderableWidget(levelRangeBox);

        // Save button
        this.addRenderableWidget(Button.builder(
                Component.translatable("gui.cobblemon_wonder_trade.config.save"),
                b -> saveAndClose()
        ).bounds(guiLeft + GUI_WIDTH / 2 - 50, guiTop + GUI_HEIGHT - 30, 100, 20).build());
    }

    private void saveAndClose() {
        // An empty box, or digits beyond Integer.MAX_VALUE, throw NumberFormatException here; the
        // catch leaves the stored cooldown unchanged.
        try {
            int cooldown = Integer.parseInt(cooldownBox.getValue());
            // Floors the value at 0. The filter already rejects negatives, so in practice this
            // keeps the value as typed.
            ModConfig.setTradeCooldownMinutes(Math.max(0, cooldown));
        } catch (NumberFormatException ignored) {}

        // The toggle is always written, whether or not the number boxes parsed.
        ModConfig.setLevelMatching(levelMatching);

        try {
            int range = Integer.parseInt(levelRangeBox.getValue());
            // A range of 0 is stored as 1, so the smallest accepted range is 1.
            ModConfig.setLevelMatchRange(Math.max(1, range));
        } catch (NumberFormatException ignored) {}

        // Returns to the parent screen only after all three settings are applied.
        this.minecraft.setScreen(parent);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dims the whole window with black at alpha 160; this stands in for the default
        // background, which renderBackground suppresses.
        graphics.fill(0, 0, this.width, this.height, color(0, 0, 0, 160));

        // Panel
        graphics.fill(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, PANEL_BG);
        graphics.fill(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + 2, BORDER_COLOR);
        graphics.fill(guiLeft, guiTop + GUI_HEIGHT - 2, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, BORDER_COLOR);
        graphics.fill(guiLeft, guiTop, guiLeft + 2, guiTop + GUI_HEIGHT, BORDER_COLOR);
        graphics.fill(guiLeft + GUI_WIDTH - 2, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, BORDER_COLOR);

        // Header
        graphics.fill(guiLeft + 2, guiTop + 2, guiLeft + GUI_WIDTH - 2, guiTop + 28, HEADER_BG);
        graphics.fill(guiLeft + 8, guiTop + 8, guiLeft + 10, guiTop + 24, ACCENT);
        graphics.drawString(this.font, this.title, guiLeft + 16, guiTop + 10, TEXT_PRIMARY, true);
        graphics.fill(guiLeft + 8, guiTop + 28, guiLeft + GUI_WIDTH - 8, guiTop + 29, BORDER_COLOR);

        // Labels
        graphics.drawString(this.font, Component.translatable("gui.cobblemon_wonder_trade.config.cooldown"),
                guiLeft + 15, guiTop + 50, TEXT_PRIMARY, false);

        graphics.drawString(this.font, Component.translatable("gui.cobblemon_wonder_trade.config.level_matching"),
                guiLeft + 15, guiTop + 76, TEXT_PRIMARY, false);

        graphics.drawString(this.font, Component.translatable("gui.cobblemon_wonder_trade.config.level_range"),
                guiLeft + 15, guiTop + 100, TEXT_PRIMARY, false);

        // Called last so the edit boxes and buttons are painted on top of the hand-drawn panel.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        // Escape and other closes go straight back to the parent without calling saveAndClose, so
        // unsaved edits are dropped.
        this.minecraft.setScreen(parent);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Background is drawn in render()
    }
}
