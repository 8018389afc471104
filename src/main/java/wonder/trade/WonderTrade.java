package wonder.trade;

import dev.architectury.networking.NetworkManager;

import wonder.trade.server.WonderTradeServer;

public final class WonderTrade {
    public static final String MOD_ID = "cobblemon_wonder_trade";

    private WonderTrade() {}

    /**
     * Called by the loader on both sides. Each call starts a server side with an empty pool.
     */
    public static void init() {
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, new WonderTradeServer()::receive);
    }
}
