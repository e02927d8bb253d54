package com.renvofen.hmm2cproject;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.utils.AppManager;
import com.renvofen.hmm2cproject.utils.Constants;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.ToastHelper;

public class MyApplication extends Application {

    private static MyApplication instance;
    public static AppManager appManager;
    /**
     * Screen to open after a login, and its extras (see BaseActivity.toActivity).
     */
    public static Class<?> next;
    public static Bundle nextBundle;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * A new look for the quick-login authorisation page on each call; LoginActivity adds its close
     * icon to it.
     */
    public static UnifyUiConfig.Builder getYDUnify() {
        return new UnifyUiConfig.Builder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appManager = AppManager.getAppManager();
        ToastHelper.getInstance().init(this);
        OkGo.getInstance().init(this);
        // Requests carry the stored language and sign-in, as SPUtils.saveLang and saveUserInfo set them.
        OkGo.getInstance().getCommonHeaders().put("lang", "" + SPUtils.getLang());
        UserInfoBean user = SPUtils.getUserInfo();
        if (user != null) {
            OkGo.getInstance().getCommonHeaders().put("token", user.getToken());
        }
        Constants.dingbold = Typeface.createFromAsset(getAssets(), "fonts/dingbold.ttf");
    }
}
