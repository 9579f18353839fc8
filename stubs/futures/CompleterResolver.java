/* Stand-in for androidx.concurrent's resolver: attaches a completer to work and returns a label. */
package futures;

public interface CompleterResolver {
    Object attachCompleter(Completer completer);
}
