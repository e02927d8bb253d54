package com.renvofen.hmm2cproject.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonObject;

/**
 * One collected item of API_MY_COLLECT. resourceType (1401 lesson, 1402 insight, 1501 topic, 1118
 * daily tip) is also the row kind MyCollectAdapter picks a layout by; sourceData holds the
 * collected resource itself.
 */
public class MyCollectBean implements MultiItemEntity {

    private int resourceType;
    /**
     * Server time "yyyy-MM-dd HH:mm:ss".
     */
    private String addTime;
    private JsonObject sourceData;

    public String getAddTime() {
        return addTime;
    }

    public JsonObject getSourceData() {
        return sourceData;
    }

    @Override
    public int getItemType() {
        return resourceType;
    }
}
