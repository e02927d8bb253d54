/*
 * Plain holder of the signed-in user, filled by Gson from login answers and from the stored copy.
 * Only the name, avatar, signature, phone, e-mail and password flag have setters, so a screen that
 * edits them changes the object in place and must store it again itself, as MainActivity does
 * after setting passWord.
 */
package com.renvofen.hmm2cproject.bean;

import java.io.Serializable;

/**
 * The logged-in user, as the login calls return it in data and as SPUtils stores it under
 * "hmm2c_info". Times are epoch milliseconds.
 */
public class UserInfoBean implements Serializable {

    private String userId;
    /**
     * Sent as the "token" header: MyApplication puts it into OkGo's common headers at start-up,
     * and several requests also pass it themselves.
     */
    private String token;
    private String userName;
    private String realname;
    private String avatar;
    private String signature;
    private String phone;
    private String email;
    /**
     * "1" when the user has set a password.
     */
    private String passWord;
    private String studentId;
    /**
     * Level: 1 normal, 2 scholar, 3 mentor.
     */
    private int init;
    private int userInfoStatus;
    private String rootViptypeId;
    private String enterpriseId;
    private long addTime;
    private long viptypeDeadline;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealname() {
        return realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassWord() {
        return passWord;
    }

    /**
     * The only caller shown, MainActivity, stores the flag "1" here after API_CHANGE_PWD succeeds,
     * not the typed password.
     */
    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getStudentId() {
        return studentId;
    }

    public int getInit() {
        return init;
    }

    public int getUserInfoStatus() {
        return userInfoStatus;
    }

    public String getRootViptypeId() {
        return rootViptypeId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public long getAddTime() {
        return addTime;
    }

    public long getViptypeDeadline() {
        return viptypeDeadline;
    }
}
