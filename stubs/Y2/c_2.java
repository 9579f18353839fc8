/* Stand-in for Kotlin's continuation base class (obfuscated Y2.c_2): keeps the continuation to resume; o is the resume step. */
package Y2;

public abstract class c_2 implements W2.d {
    public final W2.d completion;

    public c_2(W2.d completion) {
        this.completion = completion;
    }

    public abstract Object o(Object result);
}
