/* Stand-in for the measurement SDK's flag registry: the list of flags registered so far. */
package flags;

import java.util.ArrayList;
import java.util.List;

public final class FlagRegistry {
    public static final List entries = new ArrayList();
}
