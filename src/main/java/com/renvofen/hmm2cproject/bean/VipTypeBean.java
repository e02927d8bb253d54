/*
 * Holds one VIP type record: identifiers, display images, level and status numbers, and several
 * time values, each behind a plain getter and setter. No method checks or converts its input, and
 * no field is derived from another, so callers must keep related values, such as each base image
 * and its Lose counterpart, consistent themselves.
 */
package com.renvofen.hmm2cproject.bean;

public class VipTypeBean {

    /**
     * Add and update times are stored as strings while deadline is a Long; the class does not
     * convert between these forms.
     */
    private String addTime;
    private String avatar;
    /**
     * Each Lose field is a separate string from its base field; setting one never updates the
     * other.
     */
    private String avatarLose;
    private String badge;
    private String badgeLose;
    private String bgImage;
    /**
     * Boxed Long, so a missing deadline stays null; getDeadline returns that null, and unboxing it
     * into a long throws NullPointerException.
     */
    private Long deadline;
    /**
     * Declared as Object, so it can hold any value assigned to it; callers must check its runtime
     * type before use.
     */
    private Object delTime;
    private String enterpriseId;
    /**
     * These int fields default to 0 when never set, so an absent value and an explicit 0 look the
     * same to callers.
     */
    private int init;
    private int isSync;
    private int level;
    private String name;
    /**
     * Root id and own id are independent strings; nothing here links a type to its root.
     */
    private String rootViptypeId;
    private int status;
    private int type;
    private String upTime;
    private String viptypeCode;
    private String viptypeId;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarLose() {
        return avatarLose;
    }

    public void setAvatarLose(String avatarLose) {
        this.avatarLose = avatarLose;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getBadgeLose() {
        return badgeLose;
    }

    public void setBadgeLose(String badgeLose) {
        this.badgeLose = badgeLose;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public Long getDeadline() {
        return deadline;
    }

    public void setDeadline(Long deadline) {
        this.deadline = deadline;
    }

    public Object getDelTime() {
        return delTime;
    }

    public void setDelTime(Object delTime) {
        this.delTime = delTime;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public int getInit() {
        return init;
    }

    public void setInit(int init) {
        this.init = init;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRootViptypeId() {
        return rootViptypeId;
    }

    public void setRootViptypeId(String rootViptypeId) {
        this.rootViptypeId = rootViptypeId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public String getViptypeCode() {
        return viptypeCode;
    }

    public void setViptypeCode(String viptypeCode) {
        this.viptypeCode = viptypeCode;
    }

    public String getViptypeId() {
        return viptypeId;
    }

    public void setViptypeId(String viptypeId) {
        this.viptypeId = viptypeId;
    }
}
