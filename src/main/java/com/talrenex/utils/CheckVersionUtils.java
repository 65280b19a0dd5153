package com.talrenex.utils;

import com.talrenex.BaseConfig;
import com.talrenex.cache.PullUtil;

import org.xutils.x;

public class CheckVersionUtils {
    /**
     * Compares the server's versions in BaseConfig with the installed app's and with the H5
     * bundle's, whose version is the first attribute of the row in assets www/channel.xml.
     *
     * @return 1 download the APK (forced update), 3 open the download page (optional update),
     * 2 download the H5 bundle, 0 nothing to update
     */
    public int judgeDownLoad() {
        BaseConfig baseConfig = BaseConfig.getInstance();
        baseConfig.setH5_local(PullUtil.getInstance().getAttribute(x.app(), "www/channel.xml"));
        if (isNewer(baseConfig.getAndroid_server(), baseConfig.getAndroid_local())) {
            return baseConfig.isForceUpdate() ? 1 : 3;
        }
        if (isNewer(baseConfig.getH5_server(), baseConfig.getH5_local())) {
            return 2;
        }
        return 0;
    }

    /**
     * Compares dotted version numbers part by part ("1.10" is newer than "1.9"; missing parts
     * count as 0). No server version is never newer; no local version is always older.
     */
    private boolean isNewer(String server, String local) {
        if (server == null) {
            return false;
        }
        if (local == null || local.isEmpty()) {
            return true;
        }
        String[] serverParts = server.split("\\.");
        String[] localParts = local.split("\\.");
        for (int i = 0; i < Math.max(serverParts.length, localParts.length); i++) {
            int s = i < serverParts.length ? Integer.parseInt(serverParts[i]) : 0;
            int l = i < localParts.length ? Integer.parseInt(localParts[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }
}
