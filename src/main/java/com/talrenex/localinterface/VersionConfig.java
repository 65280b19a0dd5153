package com.talrenex.localinterface;

/**
 * Update h5 interface callback
 * */
public interface VersionConfig {
    /**
     * once h5 apk was updated should do some init operation
     * */
    void versionUnzip();

    void getConfig(int isIgnore);
}
