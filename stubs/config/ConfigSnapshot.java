/* Stand-in for the remote-config library's stored config container (type only). */
package config;

public class ConfigSnapshot {
}
