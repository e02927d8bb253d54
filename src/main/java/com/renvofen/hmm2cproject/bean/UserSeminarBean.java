/*
 * Public mutable record of seminar fields; start and end times are plain strings, and xapi holds
 * raw Gson JSON.
 */
package com.renvofen.hmm2cproject.bean;

import com.google.gson.JsonObject;

public class UserSeminarBean {
    public String seminarId;
    public String address;
    public String title;
    public String demand;
    public String startTime;
    public String endTime;
    public String intro;
    public String param;
    public JsonObject xapi;
    public String usId;
}
