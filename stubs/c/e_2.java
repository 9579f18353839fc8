/* Stand-in for appcompat's AlertController (obfuscated c.e_2): a dialog button f, its handler v and the dialog-interface token b_3. */
package c;

import android.os.Handler;
import android.widget.Button;

public class e_2 {
    public Button f;
    public Handler v;
    public Object b_3;
}
