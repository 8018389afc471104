// Stand-in for Architectury's networking: hands packet objects over in memory, with no encoding,
// between the client and the integrated server of one singleplayer game.
package dev.architectury.networking;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public final class NetworkManager {
    private static final Map<Side, NetworkReceiver<Object>> RECEIVERS = new EnumMap<>(Side.class);

    private NetworkManager() {}

    public enum Side { S2C, C2S }

    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    public interface PacketContext {
        /** The player the packet came from, or, on the client, the one it went to. */
        ServerPlayer getPlayer();
    }

    /** The receiver takes every packet sent to its side; a later one replaces it. */
    public static void registerReceiver(Side side, NetworkReceiver<Object> receiver) {
        RECEIVERS.put(side, receiver);
    }

    /** Sent as the client's logged-in player. */
    public static void sendToServer(Object packet) {
        deliver(Side.C2S, Minecraft.getInstance().player, packet);
    }

    /** Only the logged-in player's client is in this game: what is sent to others is not seen. */
    public static void sendToPlayer(ServerPlayer player, Object packet) {
        if (player == Minecraft.getInstance().player) deliver(Side.S2C, player, packet);
    }

    private static void deliver(Side side, ServerPlayer player, Object packet) {
        NetworkReceiver<Object> receiver = RECEIVERS.get(side);
        if (receiver != null) receiver.receive(packet, () -> player);
    }
}
