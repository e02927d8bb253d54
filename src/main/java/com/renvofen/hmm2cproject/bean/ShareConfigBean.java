/*
 * Holds share layout settings: two strings, an enterprise id and four Integer switch values, each
 * behind a plain getter and setter that store values unchanged. The switches are boxed, so a
 * switch that was never set reads as null. Unboxing such a null into an int throws
 * NullPointerException, so check for null first.
 */
package com.renvofen.hmm2cproject.bean;

public class ShareConfigBean {

    private String campInfo;
    private String logoUrl;
    /**
     * The class does not define which numbers mean on or off; compare switch values with equals
     * after a null check.
     */
    private Integer hmmLogoSwitch;
    private Integer enterpriseLogoSwitch;
    private Integer campusInfoSwitch;
    private Integer qrCodeSwitch;

    /**
     * Stored independently of logoUrl; setting the enterprise id does not change which logo URL is
     * held.
     */
    private String enterpriseId;

    public String getCampInfo() {
        return campInfo;
    }

    public void setCampInfo(String campInfo) {
        this.campInfo = campInfo;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public Integer getHmmLogoSwitch() {
        return hmmLogoSwitch;
    }

    public void setHmmLogoSwitch(Integer hmmLogoSwitch) {
        this.hmmLogoSwitch = hmmLogoSwitch;
    }

    public Integer getEnterpriseLogoSwitch() {
        return enterpriseLogoSwitch;
    }

    public void setEnterpriseLogoSwitch(Integer enterpriseLogoSwitch) {
        this.enterpriseLogoSwitch = enterpriseLogoSwitch;
    }

    public Integer getCampusInfoSwitch() {
        return campusInfoSwitch;
    }

    public void setCampusInfoSwitch(Integer campusInfoSwitch) {
        this.campusInfoSwitch = campusInfoSwitch;
    }

    public Integer getQrCodeSwitch() {
        return qrCodeSwitch;
    }

    public void setQrCodeSwitch(Integer qrCodeSwitch) {
        this.qrCodeSwitch = qrCodeSwitch;
    }
}
