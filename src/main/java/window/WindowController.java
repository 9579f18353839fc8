/*
 * Switches the system bars between light and dark icon appearance; one implementation per API
 * level range (compat.Api30WindowController, Api26WindowController, LegacyWindowController).
 */
package window;

public interface WindowController {
    void setLightStatusBars(boolean light);

    void setLightNavigationBars(boolean light);
}
