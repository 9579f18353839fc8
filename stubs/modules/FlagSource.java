/* Stand-in for the dynamic-module version source: a module's remote and bundled versions. */
package modules;

import android.content.Context;

public interface FlagSource {
    int resolveFlag(Context ctx, String flagName, boolean startup);

    int getLocalFlag(Context ctx, String flagName);
}
