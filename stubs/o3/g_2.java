/* Stand-in for kotlinx.coroutines' buffered-channel markers (obfuscated o3.g_2): the close-handler slot after close, and after the handler ran. */
package o3;

public final class g_2 {
    public static final K1.f_2 q = new K1.f_2("CLOSE_HANDLER_CLOSED");
    public static final K1.f_2 r = new K1.f_2("CLOSE_HANDLER_INVOKED");
}
