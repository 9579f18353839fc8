/* Stand-in for the multidex support library (obfuscated V.a_2): from API 21 the runtime loads every dex file itself. */
package V;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public final class a_2 {
    // Install.
    public static void d(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            throw new RuntimeException("MultiDex installation failed: the secondary dex files cannot be loaded here");
        }
        Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
    }
}
