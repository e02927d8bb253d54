/*
 * Applies the saved language choice by reading client_lang through SPUtils.getLang(context) and
 * mapping it to a Locale. On N and later it returns a configuration context; on older versions it
 * updates the resources in place. saveSelectLanguage stores a choice, reapplies it and posts a
 * MessageBean of type 16 on EventBus so listeners can refresh. When the stored value is 0,
 * setApplicationLanguage takes the system locale and stores 1 or 2, so later reads no longer see
 * 0.
 */
package com.renvofen.hmm2cproject.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.renvofen.hmm2cproject.bean.MessageBean;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LocalManageUtil {


  /**
   * 获取选择的语言
   */
  private static Locale getSetLanguageLocale(Context context) {
    // Any stored value outside 0 to 2 falls through to English.
    switch (SPUtils.getLang(context)) {
      case 0:
        return getSystemLocale();
      case 1:
        return Locale.ENGLISH;
      case 2:
        return Locale.CHINESE;
    }
    return Locale.ENGLISH;
  }

  /**
   * 保存设置的语言
   */
  public static void saveSelectLanguage(Context context, int type) {
    SPUtils.saveLang(type);
    setApplicationLanguage(context);
    MessageBean msg = new MessageBean();
    msg.setType(16);
    EventBus.getDefault().post(msg);

  }

  /**
   * 设置语言
   */
  public static Context setLocal(Context context) {
    return setApplicationLanguage(context);
  }

  /**
   * 修改语言配置
   */
  public static Context setApplicationLanguage(Context context) {
    Resources resources = context.getResources();
    DisplayMetrics dm = resources.getDisplayMetrics();
    Configuration config = resources.getConfiguration();
    Locale targetLocale = getSetLanguageLocale(context);
    // Example: with a stored 0 and a system locale of zh_TW, the language is "zh" and 2 is stored.
    // saveInt is used directly, so unlike saveLang the lang request header is not updated.
    if (SPUtils.getLang(context) == 0) {
      int select = 0;
      if (targetLocale.getLanguage().contains("zh")) {
        select = 2;
      } else {
        select = 1;
      }
      LogUtil.e("zp", "这是是存进去的" + select);
      SPUtils.saveInt(context, "client_lang", select);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      LocaleList localeList = new LocaleList(targetLocale);
      LocaleList.setDefault(localeList);
      config.setLocales(localeList);
      Locale.setDefault(targetLocale);
      // The caller must use the returned context; on older versions the same context is returned
      // with its resources already updated.
      context = context.createConfigurationContext(config);
    } else {
      config.locale = targetLocale;
      resources.updateConfiguration(config, dm);
    }
    return context;
  }

  /**
   * 获取应用内语言
   */
  public static Locale getAppLocale() {
    Locale locale;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // On N and later this reads the process default list, which setApplicationLanguage replaces.
      locale = LocaleList.getDefault().get(0);
    } else {
      locale = Locale.getDefault();
    }
    return locale;
  }

  /**
   * 获取系统的locale
   */
  public static Locale getSystemLocale() {
    // Reads the system resources, so in-app locale changes do not affect the result.
    return Resources.getSystem().getConfiguration().locale;
  }

  /**
   * 返回保存的语言
   */
  public static String getLocalSaveLanguage(Context context) {
    String language = null;
    language = getSetLanguageLocale(context).getLanguage();
    // "zh" becomes "zh-CN" whatever the region; every other code is returned unchanged.
    if (language.equals("zh")) {
      language = "zh-CN";
    } else if (language.equals("en")) {
      language = "en";
    } else if (language.equals("ja")) {
      language = "ja";
    }
    return language;
  }
}
