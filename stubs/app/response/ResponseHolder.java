/* Stand-in for the transport library's upload context (type only). */
package app.response;

public interface ResponseHolder {
}
