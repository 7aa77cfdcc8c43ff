// Stand-in for the zeus service-routing library: where it keeps its settings, one text item a key.
package zeus;

public interface ConfigFile {
    String getConfigItem(String key);

    void setConfigItem(String key, String value);
}
