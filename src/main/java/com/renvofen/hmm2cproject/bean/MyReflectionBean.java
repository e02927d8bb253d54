/*
 * Serializable holder for one plan-related record with a user's answer, the poster's name and
 * avatar, and a timestamp, exposed through plain getter and setter pairs. Every getter returns the
 * stored field unchanged and every setter overwrites it without checks or conversion, so a null or
 * empty string passes straight through. No field is derived from another; callers fill whichever
 * ones they need.
 */
package com.renvofen.hmm2cproject.bean;

import java.io.Serializable;

public class MyReflectionBean implements Serializable {

    private String planId;
    /**
     * Primitive int, so an unset flag reads as 0 rather than null, and callers cannot tell an
     * unset flag from a real 0.
     */
    private int flag;
    private String planCode;
    /**
     * The image URL with the Pc suffix and ossImageUrl below are stored separately, so setting one
     * never changes the other; neither is checked for URL format.
     */
    private String ossImagePcUrl;
    private String textId;
    private String versionId;
    /**
     * Kept apart from answer: the id and the answer text are set independently, and nothing here
     * keeps them in step.
     */
    private String userQuestionAnswerId;
    private String answer;
    private String planExtId;
    private String name;
    private String ossImageUrl;
    /**
     * Primitive long, defaulting to 0 when never set; the class does not fix its unit.
     */
    private long addTime;
    private String avatarUrl;
    private String topic;
    private String username;

    public String getOssImagePcUrl() {
        return ossImagePcUrl;
    }

    public void setOssImagePcUrl(String ossImagePcUrl) {
        this.ossImagePcUrl = ossImagePcUrl;
    }

    public String getOssImageUrl() {
        return ossImageUrl;
    }

    public void setOssImageUrl(String ossImageUrl) {
        this.ossImageUrl = ossImageUrl;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getUserQuestionAnswerId() {
        return userQuestionAnswerId;
    }

    public void setUserQuestionAnswerId(String userQuestionAnswerId) {
        this.userQuestionAnswerId = userQuestionAnswerId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getPlanExtId() {
        return planExtId;
    }

    public void setPlanExtId(String planExtId) {
        this.planExtId = planExtId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
