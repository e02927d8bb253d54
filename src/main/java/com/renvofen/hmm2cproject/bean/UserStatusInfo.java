package com.renvofen.hmm2cproject.bean;

/**
 * One member tile of a video call: who it is (userId is the RTC uid, accId the account id) and
 * whether the member's camera and microphone are on.
 */
public class UserStatusInfo {

    public boolean isSelf;
    public String nickName;
    public String avatar;
    public String accId;
    public long userId;
    public boolean isLeader;
    public long joinRoomTimeStamp;
    public boolean enableVideo;
    public boolean enableMicphone;

    public UserStatusInfo(boolean isSelf, String nickName, String avatar) {
        this.isSelf = isSelf;
        this.nickName = nickName;
        this.avatar = avatar;
    }

    public UserStatusInfo(String nickName, String avatar, long userId) {
        this.nickName = nickName;
        this.avatar = avatar;
        this.userId = userId;
    }

    public UserStatusInfo(String nickName, long userId) {
        this.nickName = nickName;
        this.userId = userId;
    }
}
