package com.renvofen.hmm2cproject.ui.view;

/**
 * The call's room: channel id and name, the local uid, the join token (checksum), and when the
 * call started (epoch seconds) and how long it has run.
 */
public class RoomInfo {
    public long avRoomCid;
    public String avRoomCName;
    public long avRoomUid;
    public String avRoomCheckSum;
    public int createTime;
    public long duration;
}
