/* Stand-in for an array-backed collection (androidx.collection style). */
package collect;

import java.util.ArrayList;

public class ArrayCollection extends ArrayList {
}
