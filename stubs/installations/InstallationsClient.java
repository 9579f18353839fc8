/* Stand-in for the installations library's client: fetches the installation token. */
package installations;

import tasks.PendingResult;

public interface InstallationsClient extends InstallationsApi {
    PendingResult fetchToken();
}
