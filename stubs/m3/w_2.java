/* Stand-in for kotlinx.coroutines' handleCoroutineException (obfuscated m3.w_2.m): hands the exception to the thread's uncaught-exception handler. */
package m3;

public final class w_2 {
    public static void m(W2.i_2 context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
