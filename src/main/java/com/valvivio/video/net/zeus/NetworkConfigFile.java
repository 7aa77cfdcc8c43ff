/*
 * Stores each network config item as its own file in FileConstants.configDir, named from the key;
 * for example, key dns reads and writes network_dns.conf there.
 */
package com.valvivio.video.net.zeus;

import com.valvivio.video.utils.FileConstants;

import java.io.File;

import zeus.ConfigFile;

public class NetworkConfigFile implements ConfigFile{
    private String confFileName(String key) {
        return "network_" + key + ".conf";
    }

    @Override
    public String getConfigItem(String key) {
        return FileConstants.readFile(configPath(key));
    }

    @Override
    public void setConfigItem(String key, String value) {
        FileConstants.writeFile(configPath(key), value);
    }

    private String configPath(String key){
        return FileConstants.configDir + File.separator + confFileName(key);
    }
}
