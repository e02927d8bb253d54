/*
 * Report message pairing an Integer code with an untyped payload; both setters return this so
 * calls chain, e.g. new VideoReportBean().setCode(START).setData(x) yields one object with code 1.
 */
package com.renvofen.hmm2cproject.bean;

public class VideoReportBean {
    public static Integer START = 1;
    public static Integer PAUSE = 2;
    public static Integer COMPLETE = 3;
    public static Integer JUMP = 4;


    //类型
    Integer code;

    Object data;

    public Integer getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public VideoReportBean() {

    }

    public VideoReportBean setCode(Integer code) {
        this.code = code;
        return this;
    }

    public VideoReportBean setData(Object data) {
        this.data = data;
        return this;
    }

}
