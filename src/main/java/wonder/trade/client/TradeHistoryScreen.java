/*
 * Shows one player's trade history in a centred panel: summary counts, a scrollable list of trade
 * records, and a hand-drawn back button. Every frame, render redraws it all from scratch. It
 * clears the hover state and then lets drawTradeList and drawBackButton recompute it from the
 * mouse position. mouseClicked acts on the back-button hover left by the most recent frame, not on
 * the click coordinates. The list is shifted by a pixel scrollOffset that mouseScrolled clamps and
 * is clipped with a scissor rectangle. The game is not paused while the screen is open.
 */
package wonder.trade.client;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import wonder.trade.data.TradeHistory;

public class TradeHistoryScreen extends Screen {
    private final Screen parent;
    /**
     * Supplied by the caller and only read here: the counters feed the stats line and recentTrades
     * feeds the list.
     */
    private final TradeHistory.PlayerTradeHistory history;

    // Dimensions
    private static final int GUI_WIDTH = 280;
    private static final int GUI_HEIGHT = 240;
    private static final int ENTRY_HEIGHT = 32;
    private static final int MAX_VISIBLE = 5;

    // Colors
    private static final int PANEL_BG = color(24, 45, 60, 255);
    private static final int HEADER_BG = color(30, 55, 75, 255);
    private static final int BORDER_COLOR = color(50, 90, 120, 255);
    private static final int BORDER_HIGHLIGHT = color(70, 120, 160, 255);
    private static final int ENTRY_BG = color(35, 55, 70, 255);
    private static final int ENTRY_HOVER = color(45, 70, 85, 255);
    private static final int TEXT_PRIMARY = color(220, 230, 250, 255);
    private static final int TEXT_DIM = color(120, 140, 160, 255);
    private static final int ACCENT = color(100, 200, 150, 255);
    private static final int ACCENT_GOLD = color(255, 215, 0, 255);

    private int guiLeft, guiTop;
    /**
     * Pixels by which the list content is shifted upward; 0 shows the first entry at the top, and
     * mouseScrolled keeps it within [0, maxScroll].
     */
    private int scrollOffset = 0;
    /**
     * Index of the trade under the mouse during the last render, or -1 when none is.
     */
    private int hoveredEntry = -1;
    /**
     * Set by drawBackButton on each frame and read by mouseClicked to decide whether a click means
     * "back".
     */
    private boolean backButtonHovered = false;

    /**
     * Formats as abbreviated month, day, then 24-hour time, using the JVM default locale and time
     * zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, HH:mm");

    public TradeHistoryScreen(Screen parent, TradeHistory.PlayerTradeHistory history) {
        super(Component.translatable("gui.cobblemon_wonder_trade.history.title"));
        this.parent = parent;
        this.history = history;
    }

    private static int color(int r, int g, int b, int a) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private void playClickSound() {
        Minecraft.getInstance().getSoundManager().play(
            SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F)
        );
    }

    @Override
    protected void init() {
        super.init();
        // Re-centres the panel each time init runs, using the same arithmetic as the config
        // screen.
        this.guiLeft = (this.width - GUI_WIDTH) / 2;
        this.guiTop = (this.height - GUI_HEIGHT) / 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draw semi-transparent background
        graphics.fill(0, 0, this.width, this.height, color(0, 0, 0, 160));

        // Draw main panel with borders
        drawPanel(graphics);

        // Draw header
        drawHeader(graphics);

        // Draw stats
        drawStats(graphics);

        // Reset hover states
        hoveredEntry = -1;
        // Cleared before redrawing so that a hover from the previous frame cannot linger once the
        // mouse leaves the list or the button.
        backButtonHovered = false;

        // Draw trade list
        drawTradeList(graphics, mouseX, mouseY);

        // Draw back button
        drawBackButton(graphics, mouseX, mouseY);

        // Drawn after the custom panel so any registered widgets would appear on top.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    private void drawPanel(GuiGraphics graphics) {
        // Panel background
        graphics.fill(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, PANEL_BG);

        // Outer border
        graphics.fill(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + 2, BORDER_COLOR); // Top
        graphics.fill(guiLeft, guiTop + GUI_HEIGHT - 2, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, BORDER_COLOR); // Bottom
        graphics.fill(guiLeft, guiTop, guiLeft + 2, guiTop + GUI_HEIGHT, BORDER_COLOR); // Left
        graphics.fill(guiLeft + GUI_WIDTH - 2, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, BORDER_COLOR); // Right

        // Inner highlight
        graphics.fill(guiLeft + 2, guiTop + 2, guiLeft + GUI_WIDTH - 2, guiTop + 3, BORDER_HIGHLIGHT);
        // Highlights only the top and left inner edges, which gives the border a bevelled look.
        graphics.fill(guiLeft + 2, guiTop + 2, guiLeft + 3, guiTop + GUI_HEIGHT - 2, BORDER_HIGHLIGHT);
    }

    private void drawHeader(GuiGraphics graphics) {
        // Header background
        graphics.fill(guiLeft + 2, guiTop + 2, guiLeft + GUI_WIDTH - 2, guiTop + 28, HEADER_BG);

        // Title centered
        graphics.drawCenteredString(this.font, this.title, guiLeft + GUI_WIDTH / 2, guiTop + 10, TEXT_PRIMARY);

        // Separator line
        graphics.fill(guiLeft + 8, guiTop + 28, guiLeft + GUI_WIDTH - 8, guiTop + 29, BORDER_COLOR);
    }

    private void drawStats(GuiGraphics graphics) {
        int y = guiTop + 36;

        // The § sequences are Minecraft formatting codes that recolour each segment: gray labels,
        // with white, yellow and gold numbers.
        String stats = String.format("§7Total: §f%d  §7Shinies: §e%d  §7Legendaries: §6%d",
            history.totalTrades, history.shiniesReceived, history.legendariesReceived);

        graphics.drawCenteredString(this.font, stats, guiLeft + GUI_WIDTH / 2, y, TEXT_PRIMARY);

        // Separator
        graphics.fill(guiLeft + 8, y + 12, guiLeft + GUI_WIDTH - 8, y + 13, BORDER_COLOR);
    }

    private void drawTradeList(GuiGraphics graphics, int mouseX, int mouseY) {
        // The list area starts 56 pixels below the top and is 240 - 96 = 144 pixels tall, so it
        // ends 40 pixels above the bottom, just above the back button.
        int listY = guiTop + 56;
        int listHeight = GUI_HEIGHT - 96;

        // Enable scissoring for scroll clipping
        graphics.enableScissor(guiLeft + 8, listY, guiLeft + GUI_WIDTH - 8, listY + listHeight);

        List<TradeHistory.TradeRecord> trades = history.recentTrades;

        if (trades.isEmpty()) {
            graphics.drawCenteredString(this.font, "§7No trades yet", guiLeft + GUI_WIDTH / 2, listY + 40, TEXT_DIM);
        } else {
            for (int i = 0; i < trades.size(); i++) {
                // Rows are 32 pixels apart, minus the scroll. For example, i = 2 with scrollOffset
                // 16 gives listY + 64 - 16 = listY + 48.
                int entryY = listY + (i * ENTRY_HEIGHT) - scrollOffset;

                // Skip if outside visible area
                if (entryY + ENTRY_HEIGHT < listY || entryY > listY + listHeight) continue;

                TradeHistory.TradeRecord trade = trades.get(i);
                // Hover is tested against the entry's full row across the list width, and the last
                // matching index is kept in hoveredEntry.
                boolean hovered = mouseX >= guiLeft + 8 && mouseX < guiLeft + GUI_WIDTH - 8
                    && mouseY >= entryY && mouseY < entryY + ENTRY_HEIGHT;

                if (hovered) {
                    hoveredEntry = i;
                }

                drawTradeEntry(graphics, trade, entryY, hovered);
            }
        }

        graphics.disableScissor();

        // Scroll indicators
        if (scrollOffset > 0) {
            graphics.drawCenteredString(this.font, "§7▲", guiLeft + GUI_WIDTH - 16, listY + 2, ACCENT);
        }
        // Shows the down arrow while content extends below the area. With 6 trades, 192 - 0 > 144
        // shows it; at offset 48, 192 - 48 = 144 is not greater, so it is hidden.
        if (trades.size() * ENTRY_HEIGHT - scrollOffset > listHeight) {
            graphics.drawCenteredString(this.font, "§7▼", guiLeft + GUI_WIDTH - 16, listY + listHeight - 10, ACCENT);
        }
    }

    private void drawTradeEntry(GuiGraphics graphics, TradeHistory.TradeRecord trade, int y, boolean hovered) {
        int x = guiLeft + 10;
        // Entries are inset 10 pixels on each side, which keeps them inside the 8-pixel scissor
        // margins.
        int width = GUI_WIDTH - 20;

        // Entry background with hover effect
        int bgColor = hovered ? ENTRY_HOVER : ENTRY_BG;
        graphics.fill(x, y, x + width, y + ENTRY_HEIGHT, bgColor);

        // Subtle border
        int borderColor = hovered ? ACCENT : BORDER_COLOR;
        graphics.fill(x, y, x + width, y + 1, borderColor);
        graphics.fill(x, y + ENTRY_HEIGHT - 1, x + width, y + ENTRY_HEIGHT, borderColor);

        // Date
        String date = dateFormat.format(new Date(trade.timestamp));
        graphics.drawString(this.font, "§8" + date, x + 4, y + 3, TEXT_DIM, false);

        // Trade info
        String sent = (trade.sentShiny ? "§e★ " : "") + trade.sentSpecies + " §7Lv" + trade.sentLevel;
        graphics.drawString(this.font, "§7Sent: §f" + sent, x + 4, y + 13, TEXT_PRIMARY, false);

        String received = (trade.receivedShiny ? "§e★ " : "") + trade.receivedSpecies + " §7Lv" + trade.receivedLevel;
        graphics.drawString(this.font, "§7Got: §a" + received, x + 4, y + 22, TEXT_PRIMARY, false);

        // Player name (if available)
        if (trade.fromPlayer != null && !trade.fromPlayer.isEmpty()) {
            String from = "§8from " + trade.fromPlayer;
            int fromWidth = this.font.width(from);
            graphics.drawString(this.font, from, x + width - fromWidth - 4, y + 22, TEXT_DIM, false);
        }
    }

    private void drawBackButton(GuiGraphics graphics, int mouseX, int mouseY) {
        int buttonWidth = 80;
        int buttonHeight = 20;
        // Centres the 80-pixel button: (280 - 80) / 2 = 100 pixels in from guiLeft, with its top
        // 28 pixels above the panel bottom.
        int x = guiLeft + (GUI_WIDTH - buttonWidth) / 2;
        int y = guiTop + GUI_HEIGHT - 28;

        backButtonHovered = mouseX >= x && mouseX < x + buttonWidth
            && mouseY >= y && mouseY < y + buttonHeight;

        // Button background with hover effect
        int bgColor = backButtonHovered ? color(55, 100, 85, 255) : color(40, 75, 65, 255);
        graphics.fill(x, y, x + buttonWidth, y + buttonHeight, bgColor);

        // Border
        int borderColor = backButtonHovered ? ACCENT : BORDER_COLOR;
        graphics.fill(x, y, x + buttonWidth, y + 1, borderColor); // Top
        graphics.fill(x, y + buttonHeight - 1, x + buttonWidth, y + buttonHeight, borderColor); // Bottom
        graphics.fill(x, y, x + 1, y + buttonHeight, borderColor); // Left
        graphics.fill(x + buttonWidth - 1, y, x + buttonWidth, y + buttonHeight, borderColor); // Right

        // Highlight on hover
        if (backButtonHovered) {
            graphics.fill(x + 1, y + 1, x + buttonWidth - 1, y + 2, color(150, 255, 200, 100));
        }

        // Button text
        Component backText = Component.translatable("gui.back");
        // Assumes 8-pixel-tall text, so (20 - 8) / 2 = 6 puts the label in the vertical middle of
        // the button.
        graphics.drawCenteredString(this.font, backText, x + buttonWidth / 2, y + (buttonHeight - 8) / 2, TEXT_PRIMARY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // 144 is the list height (GUI_HEIGHT - 96). With 7 trades, maxScroll = 224 - 144 = 80; it
        // is 0 whenever all entries fit.
        int maxScroll = Math.max(0, history.recentTrades.size() * ENTRY_HEIGHT - 144);
        // A positive scrollY (wheel up) lowers the offset by 16 pixels per notch, half an entry.
        // The int cast truncates fractional scrolls, and the result is clamped to [0, maxScroll].
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int)(scrollY * 16)));
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button counts, and the hit test comes from the last rendered frame rather
        // than from this event's coordinates.
        if (button == 0 && backButtonHovered) {
            playClickSound();
            this.minecraft.setScreen(parent);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while the history is open.
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Empty - use our custom background in render()
    }
}
