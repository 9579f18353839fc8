/* Stand-in for a library event-handler marker interface (no members are used). */
package handlers;

public interface EventHandler {
}
