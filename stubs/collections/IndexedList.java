/* Stand-in for the measurement SDK's indexed list: the element at an index. */
package collections;

public interface IndexedList {
    Object get(int index);
}
