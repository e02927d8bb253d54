package com.renvofen.hmm2cproject.bean;

/**
 * A study group as API_GET_GROUP_BY_ID returns it in data; leaderId is the leader's userId.
 */
public class VideoGroupBean {

    private String name;
    private String leaderId;

    public String getName() {
        return name;
    }

    public String getLeaderId() {
        return leaderId;
    }
}
