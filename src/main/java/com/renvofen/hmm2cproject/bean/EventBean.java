/*
 * Mutable message pairing an integer type with an untyped payload; the static factory fills both
 * fields in one call.
 */
package com.renvofen.hmm2cproject.bean;

public class EventBean {
    public int type;
    public Object data;

    public static EventBean setData(Object data, int type) {
        EventBean eventBean = new EventBean();
        eventBean.type = type;
        eventBean.data = data;
        return eventBean;
    }
}
