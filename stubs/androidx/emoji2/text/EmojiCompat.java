/* Stand-in for emoji2's EmojiCompat: only its init callback, told when the emoji data has loaded or failed to. */
package androidx.emoji2.text;

public class EmojiCompat {
    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(Throwable throwable) {
        }
    }
}
