/*
 * Keeps the app's language choice in shared preferences as an integer (0 means nothing chosen, 1
 * English, 2 Chinese) and applies the matching locale to a context's resources. init must run
 * first: it records the device language in systemLanguage, turns a stored 0 into 1 or 2, and then
 * calls languageSelect. languageSelect maps "zh" to the Chinese locale and any other string to
 * English, and applies it either through wrap (N and later) or updateConfiguration. The static
 * targetLocale is shared by languageSelect, setLocal, getTargetLocale and clear, so the last of
 * them to run decides it.
 */
package com.renvofen.hmm2cproject.utils;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.renvofen.hmm2cproject.MyApplication;

import java.util.Locale;

public class LanUtils {
  /**
   * These codes are compared with Locale.getLanguage results and used as switch labels; "default"
   * resolves to the device language in getTargetLanguage.
   */
  public static final String Chinese = "zh";
  public static final String English = "en";
  public static final String DefaultLanguage = "default";
  /**
   * Set only by init, so it stays null until init has run.
   */
  private static String systemLanguage;
  private static Locale targetLocale;

  public static void init(Application context) {
    systemLanguage = getLocalLanguage(context);
    Integer languageType = SPUtils.getLang();

    Log.e("zp", "初始化：" + languageType);
    boolean onCreate = true;
    // 0 is the getLang default when nothing is stored. Example: a device in Chinese stores 2 and
    // applies "zh".
    if (languageType == 0) {
      languageType = systemLanguage.equals(Chinese) ? 2 : 1;
      SPUtils.saveLang(languageType);
      languageSelect(context, systemLanguage, onCreate);
    } else {
      // Only 1 maps to English; any other stored value, such as 2, selects Chinese.
      String saveLanguage = languageType == 1 ? English : Chinese;
      languageSelect(context, saveLanguage, onCreate);
    }
  }

  private static String getLocalLanguage() {
    return getLocalLanguage(MyApplication.getInstance());
  }

  private static String getLocalLanguage(Context context) {
    Resources res = context.getResources();
    Configuration config = res.getConfiguration();

    Locale locale = null;
    // On N and later the first entry of the locale list is read; older versions read the single
    // locale field.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
      locale = config.getLocales().get(0);
    else
      locale = config.locale;
    // Collapses the device language to two options, so for example "ja" becomes English.
    return locale.getLanguage().equals(Chinese) ? Chinese : English;
  }

  public static boolean languageSelect(String language, boolean onCreate) {
    return languageSelect(MyApplication.getInstance(), language, onCreate);
  }

  /**
   * Returns false only for a null or empty language and true otherwise; any string other than
   * "zh", including "en" or "default", selects English.
   */
  public static boolean languageSelect(Context context, String language, boolean onCreate) {
    if (TextUtils.isEmpty(language)) {
      return false;
    }

    Resources res = context.getResources();
    DisplayMetrics dm = res.getDisplayMetrics();
    Configuration config = res.getConfiguration();

    targetLocale = Locale.getDefault();
    switch (language) {
      case Chinese:
        targetLocale = Locale.CHINESE;
        break;
      default:
        targetLocale = Locale.ENGLISH;
        break;
    }

    Log.e("zp", "要切换的" + (targetLocale == Locale.ENGLISH ? 1 : 2));

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // The change reaches these resources through the updateConfiguration call inside wrap; the
      // wrapper that wrap returns is not used here.
      wrap(context, targetLocale);
    } else {
      config.locale = targetLocale;
      //for layout rtl
      config.setLayoutDirection(targetLocale);
      res.updateConfiguration(config, dm);
    }

    return true;
  }

  /**
   * Mutates the configuration of the given context's resources, builds a configuration context
   * from it and also pushes the change into the original resources. On N and later it additionally
   * replaces the process-wide default LocaleList.
   */
  public static ContextWrapper wrap(Context context, Locale locale) {
    Resources res = context.getResources();
    Configuration configuration = res.getConfiguration();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      configuration.setLocale(locale);
      LocaleList localeList = new LocaleList(locale);
      LocaleList.setDefault(localeList);
      configuration.setLocales(localeList);
      context = context.createConfigurationContext(configuration);
    } else {
      configuration.setLocale(locale);
      context = context.createConfigurationContext(configuration);
    }
    res.updateConfiguration(configuration, res.getDisplayMetrics());

    return new ContextWrapper(context);
  }

  /**
   * Applies targetLocale, or the JVM default if none is selected yet. On N and later the caller
   * must use the returned context for the change to show.
   */
  public static Context setLocal(Context context) {
    Resources res = context.getResources();
    DisplayMetrics dm = res.getDisplayMetrics();
    Configuration config = res.getConfiguration();
    // getTargetLocale replaces a null targetLocale with the JVM default and stores it.
    targetLocale = getTargetLocale();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      LocaleList localeList = new LocaleList(targetLocale);
      LocaleList.setDefault(localeList);
      config.setLocales(localeList);
      Locale.setDefault(targetLocale);
      context = context.createConfigurationContext(config);
    } else {
      config.locale = targetLocale;
      res.updateConfiguration(config, dm);
    }
    return context;
  }


  public static String getTargetLanguage() {
    // A stored 2 passes "zh" and anything else, including 0, passes "en", so the DefaultLanguage
    // branch is never reached from here.
    return getTargetLanguage(SPUtils.getLang() == 2 ? Chinese : English);
  }

  /**
   * "default" returns systemLanguage, which is null before init. An unknown string falls to the
   * default label, which shares its branch with English.
   */
  public static String getTargetLanguage(String language) {
    switch (language) {
      case DefaultLanguage:
        return systemLanguage;
      default:
      case English:
        return English;
      case Chinese:
        return Chinese;
    }
  }

  public static Locale getTargetLocale() {
    Locale locale = targetLocale;
    if (locale == null) {
      locale = Locale.getDefault();
    }
    targetLocale = locale;

    return targetLocale;
  }

  /**
   * Storing 0 makes the next init derive the language from the device again, and saveLang also
   * resets the lang header. targetLocale becomes the JVM default, which may be a locale that
   * setLocal set earlier.
   */
  public static void clear() {
    SPUtils.saveLang(0);
    targetLocale = Locale.getDefault();
  }

}
