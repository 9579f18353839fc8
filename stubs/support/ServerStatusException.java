/* Stand-in for the remote-config library's server failure: a message, the HTTP status and an error code. */
package support;

public class ServerStatusException extends Exception {
    public final int statusCode;
    public final int code;

    public ServerStatusException(String message, int statusCode, int code) {
        super(message);
        this.statusCode = statusCode;
        this.code = code;
    }
}
