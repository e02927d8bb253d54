/*
 * Public mutable holder for four user-related strings, all null by default.
 */
package com.renvofen.hmm2cproject.bean;

public class UserInfoTemp {
    public String userName;
    public String avatar;
    public String passWord;
    public String expectNum;
}
