/* Stand-in for the transport library's event priorities. */
package transport;

public enum Urgency {
    DEFAULT, VERY_LOW, HIGHEST
}
