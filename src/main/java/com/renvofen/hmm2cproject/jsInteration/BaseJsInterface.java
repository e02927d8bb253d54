/*
 * Bridge object whose @JavascriptInterface methods page JavaScript can call in the WebView it was
 * built with. Most methods turn a call into an event on the default EventBus. Some parse the JSON
 * argument with Gson into a bean. Others wrap a numeric code, and sometimes the raw or parsed
 * data, in a MessageBean whose type tells a subscriber what to do. The goTo methods instead start
 * an Activity from the WebView's Context, and getLang returns a stored value directly. WebView
 * runs these methods off the main thread, and EventBus delivers on the posting thread by default,
 * so each subscriber chooses its own thread.
 */
package com.renvofen.hmm2cproject.jsInteration;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renvofen.hmm2cproject.MyApplication;
import com.renvofen.hmm2cproject.bean.ChangeStatusBarColorBean;
import com.renvofen.hmm2cproject.bean.EveryTipsBean;
import com.renvofen.hmm2cproject.bean.MeetingPageBean;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.bean.ShareBean;
import com.renvofen.hmm2cproject.bean.UserSeminarBean;
import com.renvofen.hmm2cproject.bean.VideoActiveBean;
import com.renvofen.hmm2cproject.ui.activity.LegalActivity2;
import com.renvofen.hmm2cproject.ui.activity.MyAhaActivity;
import com.renvofen.hmm2cproject.ui.activity.MyCollectActivity;
import com.renvofen.hmm2cproject.ui.activity.MyCommentActivity;
import com.renvofen.hmm2cproject.ui.activity.MyReflectionActivity;
import com.renvofen.hmm2cproject.ui.activity.PayActivity;
import com.renvofen.hmm2cproject.ui.activity.RichActivity;
import com.renvofen.hmm2cproject.ui.activity.SettingActivity;
import com.renvofen.hmm2cproject.ui.activity.StudyCardActivity;
import com.renvofen.hmm2cproject.ui.activity.VideoActivity;
import com.renvofen.hmm2cproject.utils.LogUtil;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共方法
 */

public class BaseJsInterface {

    /**
     * Source of the Context that every goTo method uses to start activities.
     */
    private WebView wv;

    public BaseJsInterface(WebView wv) {
        this.wv = wv;
    }
    @JavascriptInterface
    public void share(String data) {

        LogUtil.i("分享数据" + data);
        ShareBean shareBean = new Gson().fromJson(data, ShareBean.class);
        // A non-null lesson forces hasShareReason to 1; without one, the field keeps the value
        // parsed from the JSON.
        if(shareBean.lesson !=null){
            shareBean.hasShareReason = 1;
        }
        // Posted on the calling bridge thread.
        EventBus.getDefault().post(shareBean);
    }
    @JavascriptInterface
    public void shareUserSeminarImage(String data) {
        UserSeminarBean shareBean = new Gson().fromJson(data, UserSeminarBean.class);
        EventBus.getDefault().post(shareBean);
    }

    /**
     * debug信息记录
     *
     * @param text
     */
    @JavascriptInterface
    public void log(String text) {
        // Written at error level, whatever the message.
        LogUtil.e(text);
    }

    /**
     * 用户信息的储存
     *
     * @param text
     */
    @JavascriptInterface
    public void setUserInfo(String text) {
        LogUtil.d("存储信息");
        // Stored as the raw text, without parsing.
        SPUtils.saveUserInfo(text);
    }

    /**
     * No-argument overload: it clears the stored user info by saving an empty string rather than
     * removing the entry.
     */
    @JavascriptInterface
    public void setUserInfo() {
        LogUtil.d("清空用户信息：");
        SPUtils.saveUserInfo("");
    }

    /**
     * 下载文件回调
     *
     * @param data
     */
    @JavascriptInterface
    public void downloadFile(String data) {
        // The whole payload is forwarded as a parsed JsonObject under type 1, so the subscriber
        // reads its own fields.
        JsonObject jsonObject = new Gson().fromJson(data, JsonObject.class);
        MessageBean bean = new MessageBean();
        bean.setType(1);
        bean.setObj(jsonObject);
        EventBus.getDefault().post(bean);
    }

    /**
     * 根据路由跳转
     *
     * @param link
     */
    @JavascriptInterface
    public void sendLinkToNative(String link) {
        LogUtil.e("跳转:" + link);
        JsonObject jsonObject = new Gson().fromJson(link, JsonObject.class);
        // The payload must be an object with a string "link". For example, {"link":"/a/b"} posts
        // "/a/b" under type 3. Without that key, get returns null and getAsString throws.
        String json = jsonObject.get("link").getAsString();
        MessageBean bean = new MessageBean();
        bean.setType(3);
        bean.setObj(json);
        EventBus.getDefault().post(bean);
    }

    /**
     * 跳转到登录页
     */
    @JavascriptInterface
    public void gotoLogin() {
        LogUtil.e("跳转到登录页");
        MessageBean bean = new MessageBean();
        // Type 5 carries no object.
        bean.setType(5);
        EventBus.getDefault().post(bean);
    }

    @JavascriptInterface
    public void toMeetingPage(String data) {
        // Parsed into MeetingPageBean and posted as is.
        MeetingPageBean meetingPageBean = new Gson().fromJson(data, MeetingPageBean.class);
        EventBus.getDefault().post(meetingPageBean);
    }

    /**
     * 动态修改状态栏颜色
     *
     * @param data
     */
    @JavascriptInterface
    public void changeNavBarColor(String data) {
        JsonObject jsonObject = new Gson().fromJson(data, JsonObject.class);
        String color = jsonObject.get("color").getAsString();
        ChangeStatusBarColorBean bean = new ChangeStatusBarColorBean();
        bean.color = color;
        // The check is a substring match on the text. "#000000" gives type 1, while "#FFFFFF",
        // "#FF0000" or any other color gives type 2.
        if (color.contains("000000")) {
            bean.type = 1;
        } else if (color.contains("FFFFFF")) {
            bean.type = 2;
        } else {
            bean.type = 2;
        }
        EventBus.getDefault().post(bean);
    }

    /**
     * 跳转到支付页面
     *
     * @param data
     */
    @JavascriptInterface
    public void goToPay(String data) {
        // data is not read, and this opens LegalActivity2. Every other goTo method also ignores
        // data, except goToVideo.
        Intent intent = new Intent(wv.getContext(), LegalActivity2.class);
        wv.getContext().startActivity(intent);
    }

    /**
     * 跳转到我的收藏页面
     *
     * @param data
     */
    @JavascriptInterface
    public void goToMyCollect(String data) {
        Intent intent = new Intent(wv.getContext(), MyCollectActivity.class);
        wv.getContext().startActivity(intent);
    }

    /**
     * 跳转到我的评论页面
     *
     * @param data
     */
    @JavascriptInterface
    public void goToMyComment(String data) {
        Intent intent = new Intent(wv.getContext(), MyCommentActivity.class);
        wv.getContext().startActivity(intent);
    }

    /**
     * 跳转到我的Aha页面
     *
     * @param data
     */
    @JavascriptInterface
    public void goToMyAha(String data) {
        Intent intent = new Intent(wv.getContext(), MyAhaActivity.class);
        wv.getContext().startActivity(intent);
    }

    /**
     * 跳转到我的思考页面
     *
     * @param data
     */
    @JavascriptInterface
    public void goToMyReflection(String data) {
        Intent intent = new Intent(wv.getContext(), MyReflectionActivity.class);
        wv.getContext().startActivity(intent);
    }

    /**
     * 跳转到发起讨论页面
     *
     * @param data
     */
    @JavascriptInterface
    public void goToRich(String data) {
        Intent intent = new Intent(wv.getContext(), RichActivity.class);
        wv.getContext().startActivity(intent);
    }

    /**
     * 跳转到购买会员页面
     *
     * @param data
     */
    @JavascriptInterface
    public void goToPayPage(String data) {
        Intent intent = new Intent(wv.getContext(), PayActivity.class);
        wv.getContext().startActivity(intent);
    }

    /**
     * 跳转到设置页面
     *
     * @param data
     */
    @JavascriptInterface
    public void goToSetting(String data) {
        Intent intent = new Intent(wv.getContext(), SettingActivity.class);
        wv.getContext().startActivity(intent);
    }

    /**
     * 跳转到学生证页面
     *
     * @param data
     */
    @JavascriptInterface
    public void goToStudyCard(String data) {
        Intent intent = new Intent(wv.getContext(), StudyCardActivity.class);
        wv.getContext().startActivity(intent);
    }

    /**
     * 跳转到视频页面
     *
     * @param data
     */
    @JavascriptInterface
    public void goToVideo(String data) {
        Intent intent = new Intent(wv.getContext(), VideoActivity.class);
        Bundle bundle = new Bundle();
        // The JSON is parsed into a VideoActiveBean and passed as a Serializable extra under the
        // key "data".
        bundle.putSerializable("data", new Gson().fromJson(data, VideoActiveBean.class));
        intent.putExtras(bundle);
        wv.getContext().startActivity(intent);
    }

    /**
     * 通知页面重新加载
     *
     * @param data
     */
    @JavascriptInterface
    public void webReload(String data) {
        MessageBean bean = new MessageBean();
        // Type 11 with no object; data is ignored.
        bean.setType(11);
        EventBus.getDefault().post(bean);
    }

    @JavascriptInterface
    public void toast(String data) {
        // Only writes data to the log under the tag "zp", and nothing appears on screen. The "" +
        // data turns a null argument into "null".
        LogUtil.e("zp", "" + data);
    }

    /**
     * 更新版本
     *
     * @param data
     */
    @JavascriptInterface
    public void checkVersion(String data) {
        MessageBean bean = new MessageBean();
        // Type 14 with no object; data is ignored.
        bean.setType(14);

        EventBus.getDefault().post(bean);

    }

    /**
     * 获取语言
     *
     * @return
     */
    @JavascriptInterface
    public String getLang() {
        // Returned synchronously to JavaScript as a string; for example, a stored 2 becomes "2".
        return String.valueOf(SPUtils.getLang());
    }

    /**
     * h5 设置语言
     */
    @JavascriptInterface
    public void setLang(String data) {
        LogUtil.e("zp", "切换语言：" + data);
        int lang = -1;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Expects {"lang": n}. For example, {"lang":2} stores 2 under "client_lang" and then
            // posts type 15. Malformed JSON, or a missing or non-numeric lang, throws
            // JSONException before the save, so nothing is stored or posted.
            lang = jsonObject.getInt("lang");
            SPUtils.saveInt(MyApplication.getInstance(), "client_lang", lang);
            MessageBean bean = new MessageBean();
            bean.setType(15);
            EventBus.getDefault().post(bean);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * native播放视频
     *
     * @param vedio
     */
    @JavascriptInterface
    public void initNativeVideo(String vedio) {
        Log.e("video", vedio);
        try {
            // Unlike most methods here, parse errors are caught, so bad JSON only prints a stack
            // trace and posts nothing.
            VideoActiveBean videoBean = new Gson().fromJson(vedio, VideoActiveBean.class);
            EventBus.getDefault().post(videoBean);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 暂停native视频播放;
     *
     * @param data
     */
    @JavascriptInterface
    public void destroyNativeVideo(String data) {
        MessageBean msb = new MessageBean();
        // Uses code 116; data is ignored.
        msb.setType(116);
        EventBus.getDefault().post(msb);
    }

    /**
     * 监测是否被占用
     *
     * @param data
     */
    @JavascriptInterface
    public void checkDeviceAvailable(String data) {
        MessageBean msb = new MessageBean();
        msb.setType(17);
        // The raw string is forwarded unparsed under type 17.
        msb.setObj(data);
        EventBus.getDefault().post(msb);
    }

    /**
     * Tips分享急显
     *
     * @param data
     */
    @JavascriptInterface
    public void shareTips(String data) {
        // Parsed into EveryTipsBean and posted directly, without a MessageBean wrapper.
        EveryTipsBean tipsBean = new Gson().fromJson(data, EveryTipsBean.class);
        EventBus.getDefault().post(tipsBean);
    }

    /**
     * Audition 传过来的音频信息
     *
     * @param data
     */
    @JavascriptInterface
    public void audioPlay(String data) {
        MessageBean msb = new MessageBean();
        // The raw audio data goes under type 19; audioPause uses type 20 the same way.
        msb.setType(19);
        msb.setObj(data);
        EventBus.getDefault().post(msb);
    }

    /**
     * Audition 传过来的音频停止
     *
     * @param data
     */
    @JavascriptInterface
    public void audioPause(String data) {
        MessageBean msb = new MessageBean();
        msb.setType(20);
        msb.setObj(data);
        EventBus.getDefault().post(msb);
    }
}
