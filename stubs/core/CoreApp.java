/* Stand-in for the Firebase app as the messaging SDK sees it: its options, and a check that it was not deleted. */
package core;

public class CoreApp {
    public final AppOptions options;
    public boolean deleted;

    public CoreApp(AppOptions options) {
        this.options = options;
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
