/*
 * Plain holder of four strings as reported; nothing is parsed, so even fileSize stays text.
 */
package com.dorsatec.tsc;

/**
 * The algorithm version /v2/checkAlgorithm reports.
 */
public class PGSSoModel {
    private String id;
    /**
     * MD5Util.md5sum returns lower-case hex, so a case-sensitive comparison with this value needs
     * lower case here too.
     */
    private String md5;
    private String fileSize;
    private String version;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
