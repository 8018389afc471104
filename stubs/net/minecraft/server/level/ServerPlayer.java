// Stand-in for the game's player on the server: who it is, and the chat it is sent.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public class ServerPlayer {
    private final UUID uuid = UUID.randomUUID();
    private final String name;

    public ServerPlayer(String name) {
        this.name = name;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public void sendSystemMessage(Component message) {
        System.out.println("[chat to " + name + "] " + message.getString());
    }
}
