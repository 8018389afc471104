/*
 * Client screen for a random "wonder" trade: it draws the player's party as a three-by-two grid,
 * lets one filled slot be picked, and runs a timed trade sequence. Clicking the trade button only
 * sets `trading`; `tick` counts animation ticks and sends the `TradeRequestPacket` once the delay
 * passes. `onTradeResult` then shows the received Pokémon for a fixed number of ticks and asks for
 * a fresh party sync. `render` recomputes the hover fields every frame and `mouseClicked` reads
 * them, so clicks act on whatever the last frame drew. All packets go through one static sender
 * that must be set before anything is sent.
 */
package wonder.trade.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

import wonder.trade.data.TradeHistory;
import wonder.trade.network.RequestHistoryPacket;
import wonder.trade.network.RequestPartySyncPacket;
import wonder.trade.network.TradeRequestPacket;
import wonder.trade.network.TradeResultPacket;

public class WonderTradeScreen extends Screen {

    /**
     * Shared by every instance of this screen; while it is null, each send below is skipped
     * silently and the trade never reaches the server.
     */
    private static Consumer<Object> clientPacketSender;

    public static void setClientPacketSender(Consumer<Object> sender) {
        clientPacketSender = sender;
    }

    private static final int GUI_WIDTH = 220;
    private static final int GUI_HEIGHT = 200;
    private static final int SLOT_SIZE = 40;
    private static final int SLOT_PADDING = 6;

    private static final int PANEL_BG = color(24, 45, 60, 255);
    private static final int HEADER_BG = color(30, 55, 75, 255);
    private static final int BORDER_COLOR = color(50, 90, 120, 255);
    private static final int BORDER_HIGHLIGHT = color(70, 120, 160, 255);
    private static final int SLOT_EMPTY = color(35, 55, 70, 255);
    private static final int SLOT_FILLED = color(40, 75, 55, 255);
    private static final int SLOT_HOVER = color(55, 100, 75, 255);
    private static final int SLOT_SELECTED = color(70, 130, 90, 255);
    private static final int TEXT_PRIMARY = color(220, 230, 250, 255);
    private static final int TEXT_DIM = color(120, 140, 160, 255);
    private static final int ACCENT = color(100, 200, 150, 255);
    private static final int BUTTON_BG = color(40, 100, 80, 255);
    private static final int BUTTON_HOVER = color(55, 130, 100, 255);
    private static final int BUTTON_DISABLED = color(45, 55, 65, 255);
    private static final int BUTTON_BORDER = color(60, 140, 110, 255);
    private static final int BUTTON_BORDER_DISABLED = color(60, 70, 80, 255);

    private int guiLeft;
    private int guiTop;
    /**
     * Party slot index 0–5 chosen by the player, or -1 for none; it is cleared after a result
     * arrives.
     */
    private int selectedSlot = -1;
    private int hoveredSlot = -1;
    /**
     * `trading`, `tradeRequestSent` and `resultDisplayTicks` together form the trade state: idle,
     * then animating, then request sent, then showing the result, then idle again.
     */
    private boolean trading = false;
    private int animationTicks = 0;
    /**
     * Only drawn while `resultDisplayTicks` is above zero; `tick` nulls it when the counter runs
     * out.
     */
    private TradeResultPacket lastResult = null;
    private int resultDisplayTicks = 0;
    private boolean tradeRequestSent = false;
    /**
     * At the standard 20 ticks per second this is a two-second animation before the request
     * leaves.
     */
    private static final int TRADE_DELAY_TICKS = 40;
    private boolean tradeButtonHovered = false;
    private boolean historyButtonHovered = false;

    /**
     * May hold fewer than six entries; entries are found by their `slot` field, not by list
     * position.
     */
    private List<PartySlotData> partyData = new ArrayList<>();
    /**
     * Starts empty, so the history screen shows nothing until a sync has replaced this object.
     */
    private TradeHistory.PlayerTradeHistory playerHistory = new TradeHistory.PlayerTradeHistory();

    /**
     * `slot` is the party position 0–5 that `getPartySlot` matches against.
     */
    public record PartySlotData(int slot, String speciesName, int level, boolean shiny) {}

    public WonderTradeScreen() {
        super(Component.translatable("gui.cobblemon_wonder_trade.title"));
    }

    public void setPartyData(List<PartySlotData> data) {
        this.partyData = data;
    }

    /**
     * Packs channels as ARGB, for example color(24, 45, 60, 255) gives 0xFF182D3C. Inputs above
     * 255 would spill into the next channel.
     */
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
        // Centres the fixed-size panel, for example a 480-wide screen gives guiLeft = (480 - 220)
        // / 2 = 130.
        this.guiLeft = (this.width - GUI_WIDTH) / 2;
        this.guiTop = (this.height - GUI_HEIGHT) / 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dims the whole world behind the panel, because `renderBackground` is left empty.
        graphics.fill(0, 0, this.width, this.height, color(0, 0, 0, 160));

        drawPanel(graphics);
        drawHeader(graphics);

        // These flags are reset every frame and only set again by the draw methods below, so a
        // stale hover can never trigger a click.
        hoveredSlot = -1;
        tradeButtonHovered = false;
        historyButtonHovered = false;

        // Slots stop reacting to the mouse during the animation and during the result display.
        boolean allowInteraction = !trading && resultDisplayTicks == 0;

        drawPartySlots(graphics, mouseX, mouseY, allowInteraction);

        if (trading) {
            drawTradingAnimation(graphics);
        } else if (lastResult != null && resultDisplayTicks > 0) {
            drawResult(graphics);
        }

        drawTradeButton(graphics, mouseX, mouseY);
        drawHistoryButton(graphics, mouseX, mouseY);

        // Draw widgets
        super.render(graphics, mouseX, mouseY, partialTick);

        // Draw our custom tooltip on top when hovering a slot with a Pokemon and interaction is allowed
        if (hoveredSlot >= 0 && allowInteraction) {
            // Drawn after the widgets so that it lies on top; `hoveredSlot` is only set for filled
            // slots, so it always points at a Pokémon here.
            drawSlotTooltip(graphics, mouseX, mouseY);
        }
    }

    private void drawPanel(GuiGraphics g) {
        // Main background
        g.fill(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, PANEL_BG);

        // Outer border
        g.fill(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + 2, BORDER_COLOR);
        g.fill(guiLeft, guiTop + GUI_HEIGHT - 2, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, BORDER_COLOR);
        g.fill(guiLeft, guiTop, guiLeft + 2, guiTop + GUI_HEIGHT, BORDER_COLOR);
        g.fill(guiLeft + GUI_WIDTH - 2, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, BORDER_COLOR);

        // Inner highlight
        g.fill(guiLeft + 2, guiTop + 2, guiLeft + GUI_WIDTH - 2, guiTop + 3, BORDER_HIGHLIGHT);
        g.fill(guiLeft + 2, guiTop + 2, guiLeft + 3, guiTop + GUI_HEIGHT - 2, BORDER_HIGHLIGHT);
    }

    private void drawHeader(GuiGraphics g) {
        g.fill(guiLeft + 2, guiTop + 2, guiLeft + GUI_WIDTH - 2, guiTop + 28, HEADER_BG);
        
        g.drawCenteredString(font, this.title, guiLeft + GUI_WIDTH / 2, guiTop + 10, TEXT_PRIMARY);
        
        // Decorative line under header
        g.fill(guiLeft + 8, guiTop + 28, guiLeft + GUI_WIDTH - 8, guiTop + 29, BORDER_COLOR);
    }

    private void drawPartySlots(GuiGraphics g, int mouseX, int mouseY, boolean allowInteraction) {
        g.drawString(font, Component.translatable("gui.cobblemon_wonder_trade.select_pokemon"),
                guiLeft + 12, guiTop + 36, TEXT_DIM, false);

        // Grid maths: spacing 46, grid width 3 * 46 - 6 = 132, so the grid starts 44 pixels in
        // from the panel's left edge and its rows start at y offsets 52 and 98.
        int slotsPerRow = 3;
        int slotSpacing = SLOT_SIZE + SLOT_PADDING;
        int gridWidth = slotsPerRow * slotSpacing - SLOT_PADDING;
        int startX = guiLeft + (GUI_WIDTH - gridWidth) / 2;
        int startY = guiTop + 52;
        
        // Always draws six slots: indices 0–2 form the top row and 3–5 the bottom row.
        for (int i = 0; i < 6; i++) {
            int row = i / slotsPerRow;
            int col = i % slotsPerRow;
            int x = startX + col * slotSpacing;
            int y = startY + row * slotSpacing;

            PartySlotData pokemon = getPartySlot(i);
            // The hit box is half-open, so a pixel on the right or bottom edge belongs to the next
            // slot gap, not to this slot.
            boolean isHovered = allowInteraction && mouseX >= x && mouseX < x + SLOT_SIZE && mouseY >= y && mouseY < y + SLOT_SIZE;
            boolean isSelected = selectedSlot == i;

            // Empty slots keep the empty colour even when hovered. For filled slots, selection
            // takes priority over hover.
            int slotColor = SLOT_EMPTY;
            if (pokemon != null) {
                slotColor = isSelected ? SLOT_SELECTED : (isHovered ? SLOT_HOVER : SLOT_FILLED);
            }

            drawSlotBackground(g, x, y, slotColor, isSelected, isHovered);

            if (pokemon != null) {
                renderPokemonSprite(g, x, y, pokemon);

                // Level badge in top-right corner
                String levelText = "Lv" + pokemon.level();
                int textWidth = font.width(levelText);
                g.pose().pushPose();
                float scale = 0.9f;
                // Right-aligns the badge 3 pixels inside the slot using the scaled text width. For
                // example, a text width of 20 gives x + 40 - 18 - 3 = x + 19.
                int scaledX = x + SLOT_SIZE - (int)(textWidth * scale) - 3;
                int scaledY = y + 1;
                g.pose().translate(scaledX, scaledY, 0);
                g.pose().scale(scale, scale, 1f);
                // The backing box is drawn in scaled space, so it shrinks by the same 0.9 factor
                // as the text.
                g.fill(0, 0, textWidth + 2, 9, color(0, 0, 0, 180));
                g.drawString(font, levelText, 1, 1, TEXT_DIM, false);
                g.pose().popPose();

                if (pokemon.shiny()) {
                    // The § code makes the star yellow.
                    g.drawString(font, "§e★", x + 2, y + 2, 0xFFFFFF, true);
                }

                if (isHovered) {
                    // Only filled slots record a hover, so clicks and tooltips can never target an
                    // empty slot.
                    hoveredSlot = i;
                }
            } else {
                // Empty slot indicator
                g.drawCenteredString(font, "§8-", x + SLOT_SIZE / 2, y + SLOT_SIZE / 2 - 4, TEXT_DIM);
            }
        }
    }

    private void drawSlotBackground(GuiGraphics g, int x, int y, int bgColor, boolean selected, boolean hovered) {
        int borderColor = selected ? ACCENT : (hovered ? BORDER_HIGHLIGHT : BORDER_COLOR);
        
        // Filling a rectangle one pixel larger and then painting the background over it leaves a
        // one-pixel border around the slot.
        g.fill(x - 1, y - 1, x + SLOT_SIZE + 1, y + SLOT_SIZE + 1, borderColor);
        g.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, bgColor);

        if (selected) {
            // Glowing inner border effect
            g.fill(x, y, x + SLOT_SIZE, y + 1, color(150, 255, 180, 100));
            g.fill(x, y, x + 1, y + SLOT_SIZE, color(150, 255, 180, 100));
        }
    }

    private void renderPokemonSprite(GuiGraphics g, int x, int y, PartySlotData pokemon) {
        // Lower-cases the species name and strips everything except a–z and 0–9, for example "Mr.
        // Mime" becomes "mrmime", to build a texture file name.
        String speciesName = pokemon.speciesName().toLowerCase().replaceAll("[^a-z0-9]", "");
        // Shiny lookups try the "_shiny" texture in three namespaces first. They then fall back to
        // the plain texture in the first two. For non-shiny Pokémon the last two array entries are
        // null and are skipped.
        String spriteName = pokemon.shiny() ? speciesName + "_shiny" : speciesName;
        
        // Try multiple sprite locations
        ResourceLocation[] possibleLocations = {
            ResourceLocation.fromNamespaceAndPath("cobblemon_wonder_trade", "textures/pokemon/" + spriteName + ".png"),
            ResourceLocation.fromNamespaceAndPath("cobblemon_home", "textures/pokemon/" + spriteName + ".png"),
            ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/pokemon/" + spriteName + ".png"),
            pokemon.shiny() ? ResourceLocation.fromNamespaceAndPath("cobblemon_wonder_trade", "textures/pokemon/" + speciesName + ".png") : null,
            pokemon.shiny() ? ResourceLocation.fromNamespaceAndPath("cobblemon_home", "textures/pokemon/" + speciesName + ".png") : null,
        };

        // spriteSize is the drawn height; the width is spriteSize + 4 so that the 40-pixel slot is
        // filled horizontally.
        int spriteSize = 36;
        int spriteX = x + (SLOT_SIZE - spriteSize - 4) / 2;
        int spriteY = y + 2;

        boolean rendered = false;
        // The first location that exists and draws without an exception wins; later ones are not
        // tried.
        for (ResourceLocation location : possibleLocations) {
            if (location == null) continue;
            // Blitting a missing texture draws the placeholder instead of throwing, so skip it here.
            if (minecraft.getResourceManager().getResource(location).isEmpty()) continue;
            try {
                // Draws a 40x36 area. spriteX works out to x, so the sprite spans the full slot
                // width.
                g.blit(location, spriteX, spriteY, 0.0F, 0.0F, spriteSize + 4, spriteSize, spriteSize + 4, spriteSize);
                rendered = true;
                break;
            } catch (Exception ignored) {}
        }

        // Text fallback when no texture was found, trimmed to five characters, for example
        // "Bulbasaur" becomes "Bulba".
        if (!rendered) {
            String name = pokemon.speciesName();
            if (name.length() > 5) name = name.substring(0, 5);
            g.drawCenteredString(font, name, x + SLOT_SIZE / 2, y + SLOT_SIZE / 2 - 4, TEXT_PRIMARY);
        }
    }

    /**
     * Linear scan by `slot`; null means an empty slot, and if two entries share a slot the first
     * one is used.
     */
    private PartySlotData getPartySlot(int slot) {
        for (PartySlotData data : partyData) {
            if (data.slot() == slot) return data;
        }
        return null;
    }

    private void drawTradingAnimation(GuiGraphics g) {
        int centerX = guiLeft + GUI_WIDTH / 2;
        int centerY = guiTop + GUI_HEIGHT / 2;

        // Opaque overlay that covers the slot grid area while the trade runs.
        g.fill(guiLeft + 10, guiTop + 50, guiLeft + GUI_WIDTH - 10, guiTop + GUI_HEIGHT - 45, color(0, 0, 0, 220));

        // The dot count steps every 10 ticks and wraps every 40: ticks 0–9 show no dots, 10–19
        // show ".", up to 30–39 showing "...", and tick 40 starts again with none.
        String dots = ".".repeat((animationTicks / 10) % 4);
        g.drawCenteredString(font,
                Component.translatable("gui.cobblemon_wonder_trade.trading").getString() + dots,
                centerX, centerY - 5, ACCENT);
    }

    private void drawResult(GuiGraphics g) {
        int centerX = guiLeft + GUI_WIDTH / 2;
        int centerY = guiTop + GUI_HEIGHT / 2 - 10;

        g.fill(guiLeft + 10, guiTop + 50, guiLeft + GUI_WIDTH - 10, guiTop + GUI_HEIGHT - 45, color(0, 0, 0, 220));

        String pokemon = lastResult.speciesName();
        // Yellow star, then §f to switch the name back to white.
        if (lastResult.shiny()) pokemon = "§e★ §f" + pokemon;

        g.drawCenteredString(font, Component.translatable("gui.cobblemon_wonder_trade.received"),
                centerX, centerY - 12, TEXT_DIM);
        g.drawCenteredString(font, pokemon, centerX, centerY + 2, TEXT_PRIMARY);
        g.drawCenteredString(font, "Level " + lastResult.level(), centerX, centerY + 14, ACCENT);
        g.drawCenteredString(font,
                Component.translatable("gui.cobblemon_wonder_trade.from", lastResult.fromPlayer()).getString(),
                centerX, centerY + 28, TEXT_DIM);
    }

    /**
     * Uses the `hoveredSlot` set during this frame's slot pass.
     */
    private void drawSlotTooltip(GuiGraphics g, int mouseX, int mouseY) {
        PartySlotData pokemon = getPartySlot(hoveredSlot);
        if (pokemon == null) return;

        List<String> lines = new ArrayList<>();
        lines.add((pokemon.shiny() ? "§e★ §f" : "") + pokemon.speciesName());
        lines.add("§7Level " + pokemon.level());
        lines.add("§8Click to select");

        int maxWidth = 0;
        for (String line : lines) {
            // Removes each § code and the character after it before measuring, because these codes
            // are not drawn and would make the width too large.
            int w = font.width(line.replaceAll("§.", ""));
            if (w > maxWidth) maxWidth = w;
        }

        int padding = 6;
        int lineHeight = 11;
        int tooltipWidth = maxWidth + padding * 2;
        // Three lines give 3 * 11 + 12 - 2 = 43 pixels; the last line does not need its full
        // spacing below it.
        int tooltipHeight = lines.size() * lineHeight + padding * 2 - 2;

        int x = mouseX + 12;
        int y = mouseY - 12;

        // Pushes the box back inside the right and bottom edges first. The left and top clamps run
        // after these, so they win when the screen is too small.
        if (x + tooltipWidth > this.width) x = this.width - tooltipWidth - 4;
        if (y + tooltipHeight > this.height) y = this.height - tooltipHeight - 4;
        if (x < 4) x = 4;
        if (y < 4) y = 4;

        g.pose().pushPose();
        // Raises the tooltip to z 400 so that it covers sprites and text drawn earlier.
        g.pose().translate(0, 0, 400);

        // Tooltip background
        g.fill(x, y, x + tooltipWidth, y + tooltipHeight, color(16, 28, 40, 245));
        
        // Border
        g.fill(x - 1, y - 1, x + tooltipWidth + 1, y, ACCENT);
        g.fill(x - 1, y + tooltipHeight, x + tooltipWidth + 1, y + tooltipHeight + 1, color(40, 70, 90, 255));
        g.fill(x - 1, y, x, y + tooltipHeight, color(60, 100, 130, 255));
        g.fill(x + tooltipWidth, y, x + tooltipWidth + 1, y + tooltipHeight, color(60, 100, 130, 255));

        int textY = y + padding;
        for (String line : lines) {
            g.drawString(font, line, x + padding, textY, TEXT_PRIMARY, false);
            textY += lineHeight;
        }

        g.pose().popPose();
    }

    private void drawTradeButton(GuiGraphics g, int mouseX, int mouseY) {
        int buttonWidth = 100;
        int buttonHeight = 24;
        int buttonX = guiLeft + (GUI_WIDTH - buttonWidth) / 2;
        int buttonY = guiTop + GUI_HEIGHT - 32;

        // The same gate as slot interaction, plus a selected slot; `tradeButtonHovered` can only
        // be true when this holds, which keeps `mouseClicked` from firing a disabled button.
        boolean canTrade = selectedSlot >= 0 && !trading && resultDisplayTicks == 0;
        tradeButtonHovered = canTrade && mouseX >= buttonX && mouseX < buttonX + buttonWidth && mouseY >= buttonY && mouseY < buttonY + buttonHeight;

        // Button background
        int bgColor = !canTrade ? BUTTON_DISABLED : (tradeButtonHovered ? BUTTON_HOVER : BUTTON_BG);
        g.fill(buttonX, buttonY, buttonX + buttonWidth, buttonY + buttonHeight, bgColor);

        // Button border
        int borderColor = canTrade ? (tradeButtonHovered ? ACCENT : BUTTON_BORDER) : BUTTON_BORDER_DISABLED;
        g.fill(buttonX, buttonY, buttonX + buttonWidth, buttonY + 1, borderColor);
        g.fill(buttonX, buttonY + buttonHeight - 1, buttonX + buttonWidth, buttonY + buttonHeight, borderColor);
        g.fill(buttonX, buttonY, buttonX + 1, buttonY + buttonHeight, borderColor);
        g.fill(buttonX + buttonWidth - 1, buttonY, buttonX + buttonWidth, buttonY + buttonHeight, borderColor);

        if (tradeButtonHovered) {
            g.fill(buttonX + 1, buttonY + 1, buttonX + buttonWidth - 1, buttonY + 2, color(150, 255, 200, 100));
        }

        // Button text
        int textColor = canTrade ? TEXT_PRIMARY : TEXT_DIM;
        Component buttonText = Component.translatable("gui.cobblemon_wonder_trade.trade");
        // (24 - 8) / 2 = 8 vertically centres text treated as 8 pixels tall.
        g.drawCenteredString(font, buttonText, buttonX + buttonWidth / 2, buttonY + (buttonHeight - 8) / 2, textColor);
    }

    private void drawHistoryButton(GuiGraphics g, int mouseX, int mouseY) {
        int buttonSize = 20;
        // Sits in the top-right corner of the header bar, so it never overlaps the slot grid or
        // the trade button.
        int buttonX = guiLeft + GUI_WIDTH - buttonSize - 6;
        int buttonY = guiTop + 6;

        // Unlike the trade button, hover is not gated here; `mouseClicked` applies the trading and
        // result check instead.
        historyButtonHovered = mouseX >= buttonX && mouseX < buttonX + buttonSize 
                            && mouseY >= buttonY && mouseY < buttonY + buttonSize;

        // Button background
        int bgColor = historyButtonHovered ? BUTTON_HOVER : BUTTON_BG;
        g.fill(buttonX, buttonY, buttonX + buttonSize, buttonY + buttonSize, bgColor);

        // Button border
        int borderColor = historyButtonHovered ? ACCENT : BUTTON_BORDER;
        g.fill(buttonX, buttonY, buttonX + buttonSize, buttonY + 1, borderColor);
        g.fill(buttonX, buttonY + buttonSize - 1, buttonX + buttonSize, buttonY + buttonSize, borderColor);
        g.fill(buttonX, buttonY, buttonX + 1, buttonY + buttonSize, borderColor);
        g.fill(buttonX + buttonSize - 1, buttonY, buttonX + buttonSize, buttonY + buttonSize, borderColor);

        if (historyButtonHovered) {
            g.fill(buttonX + 1, buttonY + 1, buttonX + buttonSize - 1, buttonY + 2, color(150, 255, 200, 100));
        }

        // Icon
        g.drawCenteredString(font, "§f☰", buttonX + buttonSize / 2, buttonY + (buttonSize - 8) / 2, TEXT_PRIMARY);
    }

    /**
     * Only arms the state machine; the actual request is sent later by `tick`, which reads
     * `selectedSlot` at that point.
     */
    private void startTrade() {
        if (selectedSlot >= 0 && !trading) {
            trading = true;
            animationTicks = 0;
            tradeRequestSent = false;
        }
    }

    /**
     * Clears all trade state and starts a 40-tick result display, which also blocks clicks until
     * it ends.
     */
    public void onTradeResult(TradeResultPacket result) {
        this.trading = false;
        this.tradeRequestSent = false;
        this.lastResult = result;
        this.resultDisplayTicks = 40;
        // The traded Pokémon has left that slot, so keeping the selection would point at stale
        // data until the party sync arrives.
        this.selectedSlot = -1;
        
        // Request party sync to update the displayed party data
        if (clientPacketSender != null) {
            clientPacketSender.accept(new RequestPartySyncPacket());
        }
    }

    /**
     * Replaces the list wholesale; a partial sync would make missing slots show as empty.
     */
    public void onPartySync(List<PartySlotData> newPartyData) {
        this.partyData = newPartyData;
    }

    /**
     * Only this screen's field is updated; a history screen already opened received the object
     * that was held at that moment.
     */
    public void onHistorySync(TradeHistory.PlayerTradeHistory history) {
        this.playerHistory = history;
    }

    @Override
    public void tick() {
        super.tick();
        if (trading) {
            // Counts only while trading, so the dot animation and the send delay both restart at
            // zero for each trade.
            animationTicks++;

            // Send trade request after a delay
            if (!tradeRequestSent && animationTicks >= TRADE_DELAY_TICKS) {
                tradeRequestSent = true;
                if (clientPacketSender != null) {
                    clientPacketSender.accept(new TradeRequestPacket(selectedSlot));
                }
            }

            // Fallback: stop trading animation after 10 seconds if no response
            if (animationTicks > 200) {
                trading = false;
                tradeRequestSent = false;
            }
        }
        // Counts down independently of `trading`; clearing `lastResult` at zero also re-enables
        // slots and buttons.
        if (resultDisplayTicks > 0) {
            resultDisplayTicks--;
            if (resultDisplayTicks == 0) {
                lastResult = null;
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled, and nothing custom reacts while trading or while a
        // result is shown; other clicks fall through to the base screen.
        if (button == 0 && !trading && resultDisplayTicks == 0) {
            // History button
            if (historyButtonHovered) {
                playClickSound();
                
                // Request history from server
                if (clientPacketSender != null) {
                    clientPacketSender.accept(new RequestHistoryPacket());
                }
                
                // Open history screen
                this.minecraft.setScreen(new TradeHistoryScreen(this, playerHistory));
                return true;
            }

            // Trade button
            if (tradeButtonHovered && selectedSlot >= 0) {
                playClickSound();
                startTrade();
                return true;
            }

            // Pokemon slots
            if (hoveredSlot >= 0 && getPartySlot(hoveredSlot) != null) {
                playClickSound();
                selectedSlot = hoveredSlot;
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running underneath, so trade and sync packets keep being
        // processed while the screen is open.
        return false;
    }

    /**
     * Suppresses the default background, because `render` draws its own dimming overlay first.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Empty - we handle background in render()
    }
}
