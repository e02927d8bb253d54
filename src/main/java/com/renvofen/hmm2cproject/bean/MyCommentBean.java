package com.renvofen.hmm2cproject.bean;

import com.google.gson.JsonObject;

/**
 * One comment or question of API_MY_COMMENT / API_MY_AHA. isAsk 1 is a question, 2 a comment;
 * isAha 1 means the user marked it. sourceData, when present, is the lesson or insight it was
 * written under.
 */
public class MyCommentBean {

    private int isAsk;
    private int isAha;
    private String userName;
    private String avatarUrl;
    private String comment;
    private int commentCount;
    private int thumbUp;
    private JsonObject sourceData;

    public int getIsAsk() {
        return isAsk;
    }

    public int getIsAha() {
        return isAha;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getComment() {
        return comment;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getThumbUp() {
        return thumbUp;
    }

    public JsonObject getSourceData() {
        return sourceData;
    }
}
