/* Stand-in for the installations library's API interface (type only). */
package installations;

public interface InstallationsApi {
}
