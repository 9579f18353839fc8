/*
 * Declares c, taking a continuation and an element, and h, taking only the element.
 */
package o3;

public interface w_2 {
    Object c(W2.d continuation, Object element);

    Object h(Object element);
}
