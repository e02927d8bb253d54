/*
 * Serializable holder for lesson fields, with a Gson JsonObject field for extra JSON beyond the
 * fixed ones.
 */
package com.renvofen.hmm2cproject.bean;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class LessonItemBean implements Serializable {

    public String introduction;
    public String versionId;
    public String name;
    public String ossImagePc;
    /**
     * Boxed Integer, so an unset lesson type stays null.
     */
    public Integer lessonType;
    public String lessonCode;
    public JsonObject extension;
}
