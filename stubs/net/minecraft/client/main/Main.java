// Stand-in for the game's client start: a singleplayer world whose integrated server holds the
// players named in the arguments, each NAME=SPECIES:LEVEL[:shiny],... for its party, played from
// commands typed one a line instead of a window. After each command it prints the open screen.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;

import wonder.trade.WonderTrade;
import wonder.trade.client.ModConfigScreen;
import wonder.trade.client.WonderTradeClient;

public class Main {
    public static void main(String[] args) throws IOException {
        Map<String, ServerPlayer> players = new LinkedHashMap<>();
        for (String arg : args) {
            String[] nameAndParty = arg.split("=", 2);
            ServerPlayer player = new ServerPlayer(nameAndParty[0]);
            // No equals sign, or nothing after it, gives an empty party; each member fills the
            // next slot from 0.
            String[] members = nameAndParty.length < 2 || nameAndParty[1].isEmpty() ? new String[0] : nameAndParty[1].split(",");
            for (int slot = 0; slot < members.length; slot++) {
                String[] parts = members[slot].split(":");
                Species species = PokemonSpecies.INSTANCE.getByName(parts[0]);
                if (species == null) throw new IllegalArgumentException("unknown species: " + parts[0]);
                Cobblemon.INSTANCE.getStorage().getParty(player).set(slot,
                        new Pokemon(species, Integer.parseInt(parts[1]), parts.length > 2 && parts[2].equals("shiny")));
            }
            players.put(nameAndParty[0], player);
        }
        if (players.isEmpty()) throw new IllegalArgumentException("usage: NAME=SPECIES:LEVEL[:shiny],... for each player");

        Minecraft minecraft = Minecraft.getInstance();
        // The first player named in the arguments is logged in until a player command switches.
        minecraft.player = players.values().iterator().next();
        // As the loader does.
        WonderTrade.init();
        WonderTradeClient.init();

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        int mouseX = 0, mouseY = 0;
        for (String line; (line = input.readLine()) != null; ) {
            String[] words = line.strip().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "quit" -> { return; }
                    case "player" -> {
                        if (!players.containsKey(rest)) throw new IllegalArgumentException("unknown player: " + rest);
                        minecraft.player = players.get(rest);
                    }
                    case "key" -> minecraft.keyPress(key(rest));
                    case "type" -> rest.chars().forEach(c -> minecraft.charTyped((char) c));
                    case "move", "click", "scroll" -> {
                        int[] n = numbers(rest, words[0].equals("scroll") ? 3 : 2);
                        mouseX = n[0];
                        mouseY = n[1];
                        if (words[0].equals("click")) minecraft.click(mouseX, mouseY);
                        if (words[0].equals("scroll")) minecraft.scroll(mouseX, mouseY, n[2]);
                    }
                    case "tick" -> {
                        for (int i = numbers(rest, 1)[0]; i > 0; i--) minecraft.tick();
                    }
                    case "config" -> minecraft.setScreen(new ModConfigScreen(minecraft.screen));
                    default -> throw new IllegalArgumentException("unknown command: " + words[0]);
                }
            } catch (IllegalArgumentException e) {
                System.out.println("error: " + e.getMessage());
                // A bad number throws NumberFormatException, an IllegalArgumentException, so it is
                // caught too; any failed command prints no frame.
                continue;
            }
            GuiGraphics frame = minecraft.render(mouseX, mouseY);
            if (frame == null) {
                System.out.println("no screen open");
            } else {
                System.out.println("screen " + minecraft.screen.getClass().getSimpleName());
                frame.drawn.forEach(drawn -> System.out.println("  " + drawn));
            }
        }
    }

    private static int key(String name) {
        if (name.equals("escape")) return GLFW.GLFW_KEY_ESCAPE;
        if (name.equals("backspace")) return GLFW.GLFW_KEY_BACKSPACE;
        // Letters map by offset from GLFW_KEY_A, so "c" gives GLFW_KEY_A + 2, which is GLFW_KEY_C.
        if (name.matches("[a-z]")) return GLFW.GLFW_KEY_A + name.charAt(0) - 'a';
        throw new IllegalArgumentException("unknown key: " + name);
    }

    private static int[] numbers(String text, int count) {
        String[] words = text.split("\\s+");
        if (words.length != count) throw new IllegalArgumentException("expected " + count + " numbers");
        int[] numbers = new int[count];
        for (int i = 0; i < count; i++) numbers[i] = Integer.parseInt(words[i]);
        return numbers;
    }
}
