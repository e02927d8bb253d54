package com.renvofen.hmm2cproject.bean;

/**
 * EventBus event. type tells the subscribers what happened; message and obj carry its payload.
 */
public class MessageBean {

    private int type;
    private String message;
    private Object obj;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
