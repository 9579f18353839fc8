/* Stand-in for appcompat's Toolbar: only its internal expanded-action-view presenter U. */
package androidx.appcompat.widget;

public class Toolbar {
    public i.X0_2 U;
}
