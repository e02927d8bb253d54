/*
 * Serializable share payload; string fields start as empty strings and the two Integer options
 * start at 1 and 2, so these are non-null until a caller assigns null.
 */
package com.renvofen.hmm2cproject.bean;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class ShareBean implements Serializable {
    public String title = "";
    public String desc = "";
    //xapi内容
    public JsonObject xapi;
    public LessonItemBean lesson;
    /**
     * 点击链接
     */
    public String link = "";
    public String imgUrl = "";

    public String miniImageUrl = "";
    //分享类型
    public Integer sharetype = 1;
    /**
     * 分享是否带感想
     */
    public Integer hasShareReason = 2;

}
