package com.renvofen.hmm2cproject.bean;

/**
 * A call member as API_GET_USER_BY_UID returns it in data; accid is the member's userId.
 */
public class ClockUserBean {

    private String accid;
    private String displayName;
    private String avatarUrl;

    public String getAccid() {
        return accid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
