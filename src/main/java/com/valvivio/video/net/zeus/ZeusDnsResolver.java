/*
 * Resolves hostnames for okhttp by routing known alternate hosts through service configs from
 * NetworkInitializer.resolveService. hostRemap pairs each main host with its alternate for the
 * current environment. lookup reverses that pairing to find the main host whose config it asks
 * for. Any host without a usable config falls back to the system resolver. buildServiceConfigJson
 * serializes per-host service settings keyed by the same main hosts.
 */
package com.valvivio.video.net.zeus;

import android.text.TextUtils;

import com.valvivio.video.bean.zeus.ZeusHttpConfig;
import com.valvivio.video.bean.zeus.ZeusServiceBean;
import com.valvivio.video.net.NetworkInitializer;
import com.valvivio.video.utils.LocaleUtils;
import com.valvivio.video.utils.JsonUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

public class ZeusDnsResolver implements Dns {

    /**
     * 本地只有此 Map 内包含的host可以走zeus，如果含有其他host要加入新的服务配置列表
     */
    public static Map<String, String> hostRemap = new HashMap<String, String>() {{
        if (LocaleUtils.isDevEnv()) {
            put("dev.appgw.mainapi.example", "dev.altroute.example");
            put("dev.log.mainapi.example", "dev.altroute.example");
            put("dev.msg.mainapi.example", "dev.altroute.example");
            put("dev.gw.mainapi.example", "dev.altroute.example");
        } else {
            put("appgw.mainapi.example", "appgw2.altroute.example");
            put("log.mainapi.example", "log.altroute.example");
            put("msg.mainapi.example", "msg.altroute.example");
            put("gw.mainapi.example", "gw.altroute.example");
        }
    }};

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {

        // hostname is compared against the map's values, so only an alternate host is routed. A
        // main host or an unknown host yields an empty string here.
        String originHost = findOriginalHost(hostname);

        if (!TextUtils.isEmpty(originHost)) {
            String httpConf = NetworkInitializer.getInstance().resolveService(originHost);
            ZeusHttpConfig config = JsonUtils.fromJson(httpConf, ZeusHttpConfig.class);
            if (config != null) {
                // An IP in the config takes precedence over a domain. A domain is resolved by the
                // system resolver, and a config with neither falls through to resolving the
                // original hostname.
                if (!TextUtils.isEmpty(config.getIp())) {
                    return Arrays.asList(InetAddress.getAllByName(config.getIp()));
                } else if (!TextUtils.isEmpty(config.getDomain())) {
                    return Dns.SYSTEM.lookup(config.getDomain());
                }
            }
        }
        return Dns.SYSTEM.lookup(hostname);
    }

    /**
     * Maps each main host, chosen for dev or production, to ZeusServiceBean.getDefault built from
     * an alternate host, an empty second argument and a path, then serializes the map to JSON.
     */
    public static String buildServiceConfigJson() {

        Map<String, ZeusServiceBean> map = new HashMap<>();

        if (LocaleUtils.isDevEnv()) {
            map.put("dev.appgw.mainapi.example", ZeusServiceBean.getDefault("dev.altroute.example", "", "/appgw"));
            map.put("dev.log.mainapi.example", ZeusServiceBean.getDefault("log.altroute.example", "", "/"));
            map.put("dev.msg.mainapi.example", ZeusServiceBean.getDefault("dev.altroute.example", "", "/msg"));
            map.put("dev.gw.mainapi.example", ZeusServiceBean.getDefault("dev.altroute.example", "", "/gateway"));

        } else {
            map.put("appgw.mainapi.example", ZeusServiceBean.getDefault("appgw2.altroute.example", "", "/v2"));
            map.put("log.mainapi.example", ZeusServiceBean.getDefault("log.altroute.example", "", "/"));
            map.put("msg.mainapi.example", ZeusServiceBean.getDefault("msg.altroute.example", "", "/"));
            map.put("gw.mainapi.example", ZeusServiceBean.getDefault("gw.altroute.example", "", "/"));
        }

        return JsonUtils.toJson(map);
    }

    /**
     * Does a reverse lookup over hostRemap. Returns the key of an entry whose value equals
     * remoteHost, or an empty string for empty input or no match.
     */
    private String findOriginalHost(String remoteHost) {

        if (!TextUtils.isEmpty(remoteHost)) {
            for (Map.Entry<String, String> entry : hostRemap.entrySet()) {
                if (remoteHost.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }

        return "";
    }
}
