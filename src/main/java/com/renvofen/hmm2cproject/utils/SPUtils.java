/*
 * Static helpers over one private SharedPreferences file named "hmm2c"; some methods use the
 * application instance and others a passed context, but both reach the same file. Besides plain
 * get and put, the class stores login info under "hmm2c_info" and the language under
 * "client_lang". It mirrors the token and the language into OkGo's common headers so that later
 * requests carry them. Every write uses commit, which blocks the caller until the data is written.
 */
package com.renvofen.hmm2cproject.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvofen.hmm2cproject.MyApplication;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.lzy.okgo.OkGo;

public final class SPUtils {
  private static final String name = "hmm2c";
  private static final int mode = Context.MODE_PRIVATE;

  public static void saveBoolean(String key, boolean value) {
    SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences(name, mode);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean(key, value);
    // The boolean that commit returns to report success is ignored here.
    editor.commit();
  }

  public static void saveInt(Context context, String key, int value) {
    SharedPreferences preferences = context.getSharedPreferences(name, mode);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt(key, value);
    editor.commit();
  }

  public static void saveString(String key, String value) {
    SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences(name, mode);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key, value);
    editor.commit();
  }

  public static void saveUserInfo(String value) {
    // value must not be null. An empty string means logged out and removes the token header; any
    // other value is parsed as a UserInfoBean, and malformed JSON throws before anything is
    // stored.
    if (value.equals("")) {
      LogUtil.e("zp","清空");
      OkGo.getInstance().getCommonHeaders().remove("token");
    } else {
      LogUtil.e("zp","设置");
      UserInfoBean bean = new Gson().fromJson(value, UserInfoBean.class);
      OkGo.getInstance().getCommonHeaders().put("token", bean.getToken());
    }

    SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences(name, mode);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("hmm2c_info", value);
    editor.commit();
  }

  public static void saveLang(Integer language) {
    SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences(name, mode);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt("client_lang", language);
    // The header carries the number as text, for example 2 becomes "2". A null language throws
    // when it is unboxed for putInt.
    OkGo.getInstance().getCommonHeaders().put("lang", "" + language);
    editor.commit();
  }

  public static void saveLong(Context context, String key, long value) {
    SharedPreferences preferences = context.getSharedPreferences(name, mode);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putLong(key, value);
    editor.commit();
  }

  public static void clear() {
    SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences(name, mode);
    SharedPreferences.Editor editor = preferences.edit();
    // Removes every key, including login and language, but leaves the OkGo common headers
    // untouched.
    editor.clear();
    editor.commit();
  }

  public static boolean getBoolean(String key, boolean value) {

    SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences(name, mode);
    return preferences.getBoolean(key, value);
  }

  public static int getInt(Context context, String key, int value) {

    SharedPreferences preferences = context.getSharedPreferences(name, mode);
    return preferences.getInt(key, value);
  }

  public static String getString(String key, String value) {
    SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences(name, mode);
    return preferences.getString(key, value);
  }

  public static UserInfoBean getUserInfo() {
    SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences(name, mode);
    String userInfo = preferences.getString("hmm2c_info", "");
    // A missing or empty value and a parse failure both return null, so callers cannot tell them
    // apart.
    if (!TextUtils.isEmpty(userInfo)) {
      try {
        return new Gson().fromJson(userInfo, UserInfoBean.class);
      } catch (Exception e) {
        return null;
      }
    }
    return null;
  }

  public static Integer getLang() {
    Integer result = 0;
    SharedPreferences preferences = MyApplication.getInstance()
        .getSharedPreferences(name, mode);
    if (preferences == null) {
      result = 0;
    } else {
      // 0 is returned when nothing has been saved, and LanUtils.init and LocalManageUtil treat it
      // as "follow the system".
      result = preferences.getInt("client_lang", 0);
    }
    return result;
  }

  /**
   * Reads the same key as getLang() but through the given context.
   */
  public static Integer getLang(Context context) {
    SharedPreferences preferences = context.getSharedPreferences(name, mode);
    return preferences.getInt("client_lang", 0);
  }

  public static long getLong(Context context, String key, long value) {

    SharedPreferences preferences = context.getSharedPreferences(name, mode);
    return preferences.getLong(key, value);
  }
}
