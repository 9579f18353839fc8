/*
 * Stand-in for the dynamic-module version lookups. resolve asks Play services' module provider for
 * a module's version (0 when no provider answers); resolveLocal reads the version the app bundles
 * in the module's descriptor class (0 when it bundles none).
 */
package modules;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class FlagResolver {
    public static int resolve(Context context, String module, boolean staging) {
        Uri uri = Uri.parse("content://com.google.android.gms.chimera/" + (staging ? "api_force_staging" : "api") + "/" + module);
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public static int resolveLocal(Context context, String module) {
        try {
            return Class.forName("com.google.android.gms.dynamite.descriptors." + module + ".ModuleDescriptor", false,
                    context.getClassLoader()).getField("MODULE_VERSION").getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
