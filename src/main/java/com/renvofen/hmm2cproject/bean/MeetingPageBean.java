package com.renvofen.hmm2cproject.bean;

import java.io.Serializable;

/**
 * A video clock-in call as the page hands it over: the NERTC channel and its token, the local
 * uid, the group, and whether camera (isStop) and microphone (isSilence) start on (1).
 */
public class MeetingPageBean implements Serializable {

    private long cid;
    private String channelName;
    private long uid;
    private String cToken;
    private String groupId;
    private int isStop;
    private int isSilence;

    public long getCid() {
        return cid;
    }

    public String getChannelName() {
        return channelName;
    }

    public long getUid() {
        return uid;
    }

    public String getcToken() {
        return cToken;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getIsStop() {
        return isStop;
    }

    public int getIsSilence() {
        return isSilence;
    }
}
