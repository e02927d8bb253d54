package com.renvofen.hmm2cproject.bean;

import java.io.Serializable;

/**
 * Envelope of every backend answer: {code, message, data}. 10001 means success, 401 an expired
 * token (see MyCallBack).
 */
public class BaseBean<T> implements Serializable {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
