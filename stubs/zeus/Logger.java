// Stand-in for the zeus service-routing library: the log that it writes to.
package zeus;

public interface Logger {
    void debug(String message);

    void error(String message);

    void info(String message);

    void verbose(String message);

    void warn(String message);
}
