package com.renvofen.hmm2cproject.bean;

import java.io.Serializable;

/**
 * data of the version check: a dotted version like "1.2.3", the APK address, and isUpdate 1 for a
 * forced update.
 */
public class VersionBean implements Serializable {

    private String version;
    private String download_url;
    private Integer isUpdate;

    public String getVersion() {
        return version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public Integer getIsUpdate() {
        return isUpdate;
    }
}
