/*
 * Reports which mod loader this build targets; getCurrentTarget always returns the fixed string
 * "neoforge".
 */
package architectury_inject_cobblemon_wonder_trade_common_6c9f9fbdcc4d4277afdfcc2ce04ebe0c_c5dc53be40193c44092ee7f53a32b17fdeefff5d8a21115b1d65c5fcb6c54e23cobblemon_wonder_tradecommon110devjar;

public final class PlatformMethods {
    @SuppressWarnings("all")
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
