/*
 * Serializable holder for one tip: text, author, topic, color, image URLs, an id and a collected
 * count. Each field has a plain getter and setter that store values unchanged.
 */
package com.renvofen.hmm2cproject.bean;

import java.io.Serializable;

public class TipsEveryDayBean implements Serializable {

    /**
     * Color is kept as a raw string; nothing here parses or validates it.
     */
    private String color;
    private String author;
    private String ossImage;
    private String topic;
    /**
     * Primitive int defaulting to 0 when unset; the class does not restrict its range.
     */
    private int collected;
    private String tipsId;
    /**
     * A separate image field from ossImage; the two are set independently, so updating one leaves
     * the other as it was.
     */
    private String ossImageShare;
    private String content;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getOssImage() {
        return ossImage;
    }

    public void setOssImage(String ossImage) {
        this.ossImage = ossImage;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public String getTipsId() {
        return tipsId;
    }

    public void setTipsId(String tipsId) {
        this.tipsId = tipsId;
    }

    public String getOssImageShare() {
        return ossImageShare;
    }

    public void setOssImageShare(String ossImageShare) {
        this.ossImageShare = ossImageShare;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
