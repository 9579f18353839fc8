/* Stand-in for a library text predicate: whether a text counts as empty. */
package text;

public interface TextMatcher {
    boolean isEmpty(CharSequence str);
}
