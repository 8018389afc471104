package wonder.trade.client;

import org.lwjgl.glfw.GLFW;

import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.networking.NetworkManager;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;
import net.minecraft.client.KeyMapping;

import wonder.trade.network.HistorySyncPacket;
import wonder.trade.network.PartySyncPacket;
import wonder.trade.network.RequestPartySyncPacket;
import wonder.trade.network.TradeResultPacket;

public final class WonderTradeClient {
    /**
     * The screen the key opened last. The server's answers go to it, also while its history
     * screen is on top.
     */
    private static WonderTradeScreen screen;

    private WonderTradeClient() {}

    /** Called by the loader on the client, after WonderTrade.init. */
    public static void init() {
        WonderTradeScreen.setClientPacketSender(NetworkManager::sendToServer);
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, (packet, context) -> {
            if (packet instanceof TradeResultPacket result) {
                screen.onTradeResult(result);
            } else if (packet instanceof PartySyncPacket sync) {
                screen.onPartySync(sync.party());
            } else if (packet instanceof HistorySyncPacket sync) {
                screen.onHistorySync(sync.history());
            }
        });

        KeyMapping openKey = new KeyMapping("key.cobblemon_wonder_trade.open", GLFW.GLFW_KEY_O,
                "key.categories.cobblemon_wonder_trade");
        KeyMappingRegistry.register(openKey);
        ClientTickEvent.CLIENT_POST.register(minecraft -> {
            while (openKey.consumeClick()) {
                screen = new WonderTradeScreen();
                minecraft.setScreen(screen);
                // Sent once the screen is open, so that the answer reaches it.
                NetworkManager.sendToServer(new RequestPartySyncPacket());
            }
        });
    }
}
