/* Stand-in for an okio-style byte string: the bytes, and the text they were encoded from when known. */
package bytes;

public final class ByteSequence {
    public final byte[] data;
    public String text;

    public ByteSequence(byte[] data) {
        this.data = data;
    }
}
