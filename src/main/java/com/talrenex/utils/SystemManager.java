package com.talrenex.utils;

import java.io.File;

public class SystemManager {
    /**
     * Makes the downloaded file readable by every user, so the package installer can open it.
     */
    public static void setPermission(String absolutePath) {
        new File(absolutePath).setReadable(true, false);
    }
}
