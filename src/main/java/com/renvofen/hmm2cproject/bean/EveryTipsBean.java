package com.renvofen.hmm2cproject.bean;

import com.google.gson.JsonObject;

/**
 * A daily tip the page shares (JS shareTips): its text, where it comes from, its picture and the xAPI
 * statement to send once it is shared.
 */
public class EveryTipsBean {

    private String name;
    private String originName;
    private String originUrl;
    private String ossImage;
    //xapi内容
    public JsonObject xapi;

    public String getName() {
        return name;
    }

    public String getOriginName() {
        return originName;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getOssImage() {
        return ossImage;
    }
}
