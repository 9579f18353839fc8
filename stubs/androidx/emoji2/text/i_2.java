/* Stand-in for an emoji2 internal listener holder (obfuscated androidx.emoji2.text.i_2), type only. */
package androidx.emoji2.text;

public class i_2 {
}
