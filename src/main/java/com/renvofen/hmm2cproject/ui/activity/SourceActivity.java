/*
 * Hosts the app's main single-page web UI, loaded from a bundled asset route into an MWebView, and
 * bridges it to native features. Native work is requested through EventBus events such as
 * MessageBean, ShareBean and VideoActiveBean, which the activity receives on the main thread from
 * onStart until onDestroy; each event opens a dialog, starts another activity, runs script in the
 * page, posts a media notification or lays a native video player over the WebView. The
 * WebChromeClient moves full-screen video into a separate container and sends file uploads through
 * a system chooser. The chooser's result comes back through onActivityResult and is handed to the
 * pending ValueCallback fields. Startup also checks the server's app version and sets up a media
 * session.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media.session.MediaButtonReceiver;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renvofen.hmm2cproject.MyApplication;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.BaseBean;
import com.renvofen.hmm2cproject.bean.ChangeStatusBarColorBean;
import com.renvofen.hmm2cproject.bean.EveryTipsBean;
import com.renvofen.hmm2cproject.bean.MeetingPageBean;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.bean.ShareBean;
import com.renvofen.hmm2cproject.bean.ShareConfigBean;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.bean.UserSeminarBean;
import com.renvofen.hmm2cproject.bean.VersionBean;
import com.renvofen.hmm2cproject.bean.VideoActiveBean;
import com.renvofen.hmm2cproject.services.HeadsetPlugReceiver;
import com.renvofen.hmm2cproject.ui.dialog.AlertMsgDialog;
import com.renvofen.hmm2cproject.ui.dialog.PrivacyDialog;
import com.renvofen.hmm2cproject.ui.dialog.SeminarInviteDialog;
import com.renvofen.hmm2cproject.ui.dialog.ShareDialog;
import com.renvofen.hmm2cproject.ui.dialog.SharePersionDialog;
import com.renvofen.hmm2cproject.ui.dialog.ShareTipsDialog;
import com.renvofen.hmm2cproject.ui.dialog.VersionDetectionDialog;
import com.renvofen.hmm2cproject.ui.video.HmmVideoPlayer;
import com.renvofen.hmm2cproject.ui.video.JZMediaExo;
import com.renvofen.hmm2cproject.ui.view.MWebView;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.DownLoadutil;
import com.renvofen.hmm2cproject.utils.LocalManageUtil;
import com.renvofen.hmm2cproject.utils.LogUtil;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.StatementHttpUtil;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.SystemUtil;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SourceActivity extends BaseActivity {
    private MWebView wv;
    private static final int REQUEST_CAMERA = 0;
    /**
     * REQUEST_GALLARY and REQUEST_DOWNLOAD serve both as the type argument of
     * openImageChooserActivity and as permission request codes, so onRequestPermissionsResult can
     * tell which pending action to resume.
     */
    private static final int REQUEST_GALLARY = 3;
    private static final int REQUEST_DOWNLOAD = 4;
    /**
     * Start route of the page. It is also the reference origin in onPermissionRequest. initViews
     * may append "?tabIndex=1" to it, which is why onNewIntent checks for "tabIndex" before
     * appending again.
     */
    private String url = "file:///android_asset/index.html#/today";
    private VersionDetectionDialog versionDetectionDialog;
    private AlertMsgDialog alertMsgDialog;
    private FrameLayout video_fullView;
    private RelativeLayout ll_source_main;
    private mWebChormeclient mWebChormeclient;
    /**
     * Non-null exactly while a full-screen view from onShowCustomView sits in video_fullView;
     * inCustomView and onHideCustomView rely on that.
     */
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    /**
     * WebView scroll offset saved on entering full screen and restored after leaving it, since
     * hiding the page layout can lose the position.
     */
    private int scrollY = 0;
    private PrivacyDialog privacyDialog;
    private IWXAPI api;
    private ShareDialog shareDialog;
    private SharePersionDialog sharePersionDialog;
    private NotificationManager notificationManager;
    private static String[] PERMISSIONS_CEMERA = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Write permission comes first, so onRequestPermissionsResult can judge the request by
     * grantResults[0] alone.
     */
    private static String[] PERMISSIONS_EXTER = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Request code for the crop activity started by startPhotoZoom; onActivityResult handles it
     * apart from the file chooser code.
     */
    private static final int CUPREQUEST = 0x32;
    /**
     * Crop output file used on devices matching the manufacturer check in startPhotoZoom;
     * onActivityResult reads it back as the picked image.
     */
    private Uri uritempFile;
    private int screenHeight;
    /**
     * Set to true when a login request arrives while the privacy dialog is showing; it is passed
     * to PrivacyDialog when that dialog is created.
     */
    private boolean loginFlag = false;
    /**
     * Path of a camera capture, read when a chooser result comes back with no Intent data.
     */
    private String mCameraFilePath;
    /**
     * JSON holding "link" and "title", consumed by downLoadFile once the REQUEST_DOWNLOAD
     * permission flow succeeds.
     */
    private JsonObject downLoadObj;
    /**
     * Receiver registered by openSco; onDestroy unregisters it only when this field is non-null.
     */
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    AudioManager audioManager;
    private boolean temp;
    /**
     * The native player laid over the WebView content. Only this one reference is kept, so each
     * place that replaces or closes it first removes it from the WebView and releases all Jzvd
     * videos.
     */
    private HmmVideoPlayer jzVideo;
    private ShareTipsDialog shareTipsDialog;
    /**
     * Created in setupMediaSession; its token is attached to the media notification built for
     * message type 19, and it is released in onDestroy.
     */
    private MediaSessionCompat mediaSession;
    /**
     * Kept in a field so onPause can remove exactly the listener that onResume added.
     */
    private View.OnLayoutChangeListener layoutListener;
    /**
     * 检测版本，主要检测是否有新版本并下载展示新版本
     *
     * @param type 1为自动检测，2为需要提示用户新版本功能，弹窗提示
     */
    private void checkVersion(int type) {
        // The callback runs on the main thread, so it can touch wv and show dialogs directly.
        OkGo.<String>get(ApiConstants.API_CHECK_VERSION).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The TypeToken keeps the generic type BaseBean<VersionBean>, which a plain class
                // literal would lose, so Gson can fill getData() with a VersionBean.
                Type type1 = new TypeToken<BaseBean<VersionBean>>() {
                }.getType();
                BaseBean<VersionBean> bean = new Gson().fromJson(response.body(), type1);
                // The wait indicator is cleared before the code check, and also in onError, so a
                // manual check (message type 14) never leaves it on screen.
                wv.dismissWait();
                // Only code 10001 carries version data; any other code ends the check with no
                // dialog and no toast, even for a manual check.
                if (bean.getCode() == 10001) {//云端更新判断
                    String version = bean.getData().getVersion();
                    String curVersion = DisplayUtils.getVersionName(MyApplication.getInstance());
                    String[] versionStr = version.split("\\.");
                    String[] curVersionStr = curVersion.split("\\.");
                    int versionInt = 0;
                    // Pads the shorter version string with ".0" parts so both arrays end up the
                    // same length. Example: server "2.1" and installed "2.0.5" make the server
                    // side "2.1.0".
                    if (versionStr.length > curVersionStr.length) {
                        int dValue = versionStr.length - curVersionStr.length;
                        for (int i = 0; i < dValue; i++) {
                            curVersion += ".0";
                        }
                        curVersionStr = curVersion.split("\\.");
                    } else {
                        int dValue = curVersionStr.length - versionStr.length;
                        for (int i = 0; i < dValue; i++) {
                            version += ".0";
                        }
                        versionStr = version.split("\\.");
                    }
                    // After padding, both lengths are equal, so j is simply that common length.
                    int j = versionStr.length > curVersionStr.length ? curVersionStr.length : versionStr.length;
                    // Compares part by part from the left: 1 means the server is newer, 2 means
                    // equal so far, 3 means older. Example: "2.1.0" against "2.0.5" gives 2 == 2,
                    // then 1 > 0, so versionInt becomes 1 and the update dialog opens.
                    for (int i = 0; i < j; i++) {
                        if (Integer.parseInt(versionStr[i]) > Integer.parseInt(curVersionStr[i])) {
                            versionInt = 1;
                            break;
                        } else if (Integer.parseInt(versionStr[i]) == Integer.parseInt(curVersionStr[i])) {
                            versionInt = 2;
                            continue;
                        } else {
                            versionInt = 3;
                            break;
                        }
                    }
                    // Only a strictly newer server version opens the dialog; equal or older ones
                    // fall through.
                    if (versionInt == 1) {
                        showVersionDialog(bean.getData().getDownload_url(), bean.getData().getIsUpdate());
                    } else {
                        // Type 2 is the user-triggered check, so the user hears that no update
                        // exists; the automatic check (type 1) stays silent.
                        if (type == 2) {
                            ToastHelper.getInstance().displayToastCenterShort(getString(R.string.error_not_update));
                        }
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                wv.dismissWait();
            }
        });
    }


    /**
     * 版本提示弹窗
     */
    private void showVersionDialog(String downUrl, Integer type) {
        // An isUpdate value of 1 gives dialog type 1, and every other value gives type 2.
        versionDetectionDialog = new VersionDetectionDialog.Builder(this)
                .setType(type == 1 ? 1 : 2)
                .setOnYesClickListener((View view) -> {
                    // Without write storage permission, an explanation dialog comes first, and the
                    // system request only starts after the user agrees.
                    if (ActivityCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        new AlertMsgDialog.Builder(mContext).setType(0).setTitle("系统权限申请").setContent("哈佛管理导师将申请访问手机存储，以完成文件的上传/下载。").setOnYesClickListener(view12 -> {
                            // requestEachCombined reports one result for both permissions
                            // together: granted starts the APK download, a denial that may still
                            // be asked again shows a toast, and a denial that can't be asked again
                            // opens the app settings.
                            new RxPermissions(this).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(permission -> {
                                if (permission.granted) {
                                    DownLoadutil.startApkDownLoad(SourceActivity.this, downUrl);
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    ToastHelper.getInstance().displayToastCenterShort(getString(R.string.error_permission_not_have));
                                } else {
                                    DisplayUtils.gotoSetting(SourceActivity.this);
                                }
                            });
                            // The update dialog is closed right after the permission request
                            // starts; the request's answer arrives later and is handled by the
                            // subscriber.
                            versionDetectionDialog.dismiss();
                        }, "同意").setOnNoClickListener(view1 -> {
                            versionDetectionDialog.dismiss();
                        }, "取消").create().show();

                    } else {
                        DownLoadutil.startApkDownLoad(SourceActivity.this, downUrl);
                    }
                })
                .create();
        versionDetectionDialog.show();
    }


    /**
     * Only the first call creates and shows the dialog; later calls do nothing while the field
     * still holds it.
     */
    private void showPrivacyDialog() {
        if (privacyDialog == null) {
            privacyDialog = new PrivacyDialog(this, loginFlag);
            privacyDialog.show();
        }
    }

    /**
     * Back is handled on key-up and consumed by returning true, so the default back handling never
     * finishes the activity; jsBack decides what back means.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                jsBack();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the new Intent, so the "from" extra below is read
        // from the launch that just arrived.
        setIntent(intent);
        // A missing "from" extra defaults to 1, which leaves the current page alone; only 2
        // switches to the tab given by tabIndex=1.
        int type = getIntent().getIntExtra("from", 1);//跳转页面的
        if (type == 2) {
            if (!url.contains("tabIndex")) {
                wv.go(url + "?tabIndex=1");
            } else {
                wv.go(url);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, and onStart runs again after
        // every stop, hence the check. Unregistering happens only in onDestroy, so events keep
        // arriving while the activity is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_source;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getColor(R.color.red), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        wv = findViewById(R.id.wvv);
        video_fullView = findViewById(R.id.videoContainer);
        ll_source_main = findViewById(R.id.ll_source_main);
        mWebChormeclient = new mWebChormeclient();
        // Same "from" rule as onNewIntent, applied to the first launch before the page loads.
        int type = getIntent().getIntExtra("from", 1);//跳转页面的
        if (type == 2) {
            url = url + "?tabIndex=1";
        }
        wv.setChormClient(mWebChormeclient);
        wv.go(url);
        setupMediaSession();

        // The consent key includes the version name, so each new app version shows the privacy
        // dialog again until its own key is stored; when nothing is stored, the default false
        // counts as not agreed.
        if (!SPUtils.getBoolean(" flag_privacy" + DisplayUtils.getVersionName(mContext), false)) {//def 没有同意
            runOnUiThread(() -> showPrivacyDialog());
        }
        // Automatic check: no toast when the app is already current.
        checkVersion(1);

        // The app-start statement is sent only when user info is stored, since the statement
        // describes a known user.
        if (SPUtils.getUserInfo() != null) {
            //发送打开应用statement
            JsonObject object = StatementHttpUtil.getNormalObj();
            object.addProperty("verb", "http://lrs.example/xapi/verbs/app-start");
            object.addProperty("objectType", "http://activitystrea.ms/schema/1.0/application");
            object.addProperty("object", "APP");
            StatementHttpUtil.sendStatement(object);

        }


    }

    private void setupMediaSession() {
        // FLAG_HANDLES_MEDIA_BUTTONS and FLAG_HANDLES_TRANSPORT_CONTROLS ask the system to route
        // hardware media buttons and transport controls to this session's callback.
        mediaSession = new MediaSessionCompat(this, "WebViewAudio");
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setActive(true);
        // The callbacks only publish a new playback state, at position 1000 and speed 1; they do
        // not start or pause any audio in the WebView.
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                Log.e("zpp","123");
                PlaybackStateCompat state =
                        new PlaybackStateCompat.Builder()
                                .setState(PlaybackStateCompat.STATE_PLAYING, 1000, 1)
                                .setActions(
                                        PlaybackStateCompat.ACTION_PLAY_PAUSE |
                                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                                .build();
                mediaSession.setPlaybackState(state);
            }

            @Override
            public void onPause() {
                Log.e("zpp","456");
                PlaybackStateCompat state =
                        new PlaybackStateCompat.Builder()
                                .setState(PlaybackStateCompat.STATE_PAUSED, 1000, 1)
                                .setActions(
                                        PlaybackStateCompat.ACTION_PLAY_PAUSE |
                                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                                .build();
                mediaSession.setPlaybackState(state);
            }
        });
        // The initial state advertises play, pause, stop and play-from-media-id actions. It sets
        // no state, so the builder's default of none applies.
        PlaybackStateCompat.Builder initialState = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                        PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_STOP);
        mediaSession.setPlaybackState(initialState.build());
        // The same initial state is posted once more 100 ms later on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            mediaSession.setPlaybackState(initialState.build());
            Log.d("AudioService", "华为设备播放状态二次更新完成");
        }, 100);
        mediaSession.setActive(true);

        // Create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("test",
                    "Media Playback", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Audio playback controls");
            notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }


    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initDatas() {
        // Swaps in SourceWebClient so a crashed renderer is replaced rather than taking the app
        // down.
        wv.setWebViewClient(new SourceWebClient(this, wv));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // With waivedWhenNotVisible set to false, the renderer keeps its important priority
            // even while the page is hidden, for example behind the full-screen video container.
            wv.getWebView().setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false);
        }
    }

    /**
     * WebViewClient that rebuilds the WebView inside the MWebView container when its renderer
     * process dies.
     */
    class SourceWebClient extends MWebView.MyWebClient {

        public SourceWebClient(Context context, MWebView mWebView) {
            super(context, mWebView);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            wv.removeView(view);
            WebView webView = new WebView(mContext);
            webView.setId(R.id.wv);
            wv.addView(webView);
            wv.initWebViewSettings();
            wv.go(view.getUrl());
            return true;
        }
    }

    /**
     * Back has four steps, tried in order: the Jzvd player may consume it (for example to leave
     * its own full screen), then an open custom view is closed, then the WebView goes back one
     * history entry, and only with no history left does the activity finish.
     */
    private void jsBack() {
        if (Jzvd.backPress()) {
            return;
        }
        if (inCustomView()) {
            hideCustomView();
        } else if (wv.getWebView().canGoBack()) {
            // The history copy is used only to log the entry that back will return to.
            WebBackForwardList webBackForwardList = wv.getWebView().copyBackForwardList();
            if (webBackForwardList.getCurrentIndex() - 1 >= 0) {
                LogUtil.d("有退出" + webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1).getOriginalUrl());
            }
            // The native player is attached to the WebView's content, so it is removed and
            // released before navigating; otherwise it would stay over the previous page.
            if (jzVideo != null) {//视频播放的销毁
                wv.getWebView().removeView(jzVideo);
                Jzvd.releaseAllVideos();
                jzVideo = null;
            }
            wv.getWebView().goBack();
        } else {
            finish();
        }
    }

    public boolean inCustomView() {
        return (xCustomView != null);
    }

    /**
     * After the custom view is hidden, the screen is locked back to portrait, matching the lock
     * applied in onResume.
     */
    public void hideCustomView() {
        mWebChormeclient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Chrome client handling HTML5 full-screen views, file inputs and media permission prompts
     * from the page.
     */
    class mWebChormeclient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Log.e("zpp","进入了这个方法");
            // Full screen, the saved scroll offset and the hidden page layout are all set before
            // the duplicate check below.
            setFullScreen(true);
            scrollY = wv.getWebView().getScrollY();
            ll_source_main.setVisibility(View.INVISIBLE);
            // if a view already exists then immediately terminate the new one
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // A black background fills the area around video that doesn't cover the whole
            // container.
            view.setBackgroundColor(Color.BLACK);
            video_fullView.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            video_fullView.setVisibility(View.VISIBLE);

        }

        @Override
        public void onHideCustomView() {
            // 退出全屏事件后的布局
            if (xCustomView == null)
                return;
            // The calls undo onShowCustomView: the window leaves full screen and the view is
            // detached. The WebView is then told through its callback, and the page is shown
            // again.
            setFullScreen(false);
            //隐藏该view
            xCustomView.setVisibility(View.GONE);
            // 从视图移除
            video_fullView.removeView(xCustomView);
            xCustomView = null;
            video_fullView.setVisibility(View.GONE);
            //调用退出全屏的回调
            xCustomViewCallback.onCustomViewHidden();
            //显示web_view
            ll_source_main.setVisibility(View.VISIBLE);
            // The scroll offset is restored after a 500 ms delay so that the page has laid out
            // again after becoming visible; scrolling at once could be undone by that layout.
            ll_source_main.postDelayed(() -> wv.getWebView().scrollTo(0, scrollY), 500);

        }


        /**
         * These openFileChooser overloads are not overrides. Older WebView versions look them up
         * by name and call them for file inputs. All three keep the single-Uri callback and open
         * the same any-type chooser, ignoring acceptType and capture.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadMessage = valueCallback;
            openImageChooserActivity(REQUEST_GALLARY);

        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            uploadMessage = valueCallback;
            openImageChooserActivity(REQUEST_GALLARY);

        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                                    String capture) {
            uploadMessage = valueCallback;
            openImageChooserActivity(REQUEST_GALLARY);

        }

        /**
         * Returning true promises the WebView that filePathCallback will be answered later;
         * onActivityResult or receiveNoFile does that. fileChooserParams is ignored, and the same
         * chooser opens every time.
         */
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            openImageChooserActivity(REQUEST_GALLARY);
            return true;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            Uri origin = request.getOrigin();
            // Requests are judged against the start page, so only pages with the same scheme and
            // authority, here the bundled file pages, get access.
            Uri startPage = Uri.parse(url);
            // A null or empty authority is mapped to "" on both sides before comparing, so a file
            // origin with no authority matches the start page whichever of the two the parser
            // returns. Any https origin fails on the scheme and is denied.
            if (origin != null
                    && TextUtils.equals(origin.getScheme(), startPage.getScheme())
                    && TextUtils.equals(TextUtils.isEmpty(origin.getAuthority()) ? "" : origin.getAuthority(),
                    TextUtils.isEmpty(startPage.getAuthority()) ? "" : startPage.getAuthority())) {
                Log.d(TAG, "GRANTED");
                // Grant permissions for the requested resources to the app's own pages.
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        }
    }

    /**
     * Request code under which the chooser's answer comes back in onActivityResult.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Pending multi-URI callback from onShowFileChooser; uploadMessage below is the single-URI one
     * from openFileChooser. Each is set to null once it has been answered.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private ValueCallback<Uri> uploadMessage;

    private void openImageChooserActivity(int type) {

        // permissionMissing becomes true if any permission in PERMISSIONS_EXTER is missing.
        boolean permissionMissing = false;
        for (String permission : PERMISSIONS_EXTER) {
            if (ActivityCompat.checkSelfPermission(MyApplication.getInstance(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionMissing = true;
            }
        }
        // The explanation dialog comes before the system prompt. Agreeing passes the type as the
        // request code, so onRequestPermissionsResult can resume the same action. Declining or
        // cancelling answers every pending chooser callback with no file.
        if (permissionMissing) {
            new AlertMsgDialog.Builder(mContext).setType(0).setTitle("系统权限申请").setContent("哈佛管理导师将申请访问手机存储，以完成文件的上传/下载。").setOnYesClickListener(view1 -> {
                requestPermissions(PERMISSIONS_EXTER, type);
            }, "同意").setOnNoClickListener(view1 -> receiveNoFile(), "取消").setCancelListener(dialog -> receiveNoFile()).create().show();
        } else {
            // With permissions already held, the action runs at once: the chooser for
            // REQUEST_GALLARY, the download of downLoadObj for REQUEST_DOWNLOAD; any other type
            // does nothing.
            if (type == REQUEST_GALLARY) {
                startActivityForResult(
                        Intent.createChooser(createFileItent(),
                                "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
            } else if (type == REQUEST_DOWNLOAD) {
                downLoadFile(downLoadObj);
            }
        }

    }

    /**
     * Answers the pending file chooser callbacks with no file, so the page can open the chooser
     * again.
     */
    private void receiveNoFile() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    private Intent createFileItent() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        return i;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {//上传图片

            // On cancel, both callbacks are answered. onActivityResultAboveL sends null in this
            // case because results is only built for RESULT_OK.
            if (resultCode == Activity.RESULT_CANCELED) {
                try {
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                    if (uploadMessageAboveL != null) {
                        onActivityResultAboveL(requestCode, resultCode, intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {

                    // With no pending callback there is nothing to answer, and the method returns
                    // before reaching super.onActivityResult.
                    if (uploadMessage == null && uploadMessageAboveL == null)
                        return;
                    Uri result = null;
                    if (intent != null && resultCode == RESULT_OK)
                        result = intent.getData();

                    // The multi-URI callback takes priority; the single-URI callback is answered
                    // only when it is the one pending.
                    if (uploadMessageAboveL != null) {
                        onActivityResultAboveL(requestCode, resultCode, intent);
                    } else if (uploadMessage != null) {
                        // An OK result with no Intent at all is taken as a camera capture: the
                        // file at mCameraFilePath is decoded and inserted into MediaStore, and the
                        // resulting content URI is returned.
                        if (result == null && intent == null && resultCode == RESULT_OK) {
                            Bitmap imgBitmap = getimage(new File(mCameraFilePath).getPath());// 由路径获取 bitmap
                            result = Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(), imgBitmap, null, null));
                        }
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CUPREQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    return;
                }

                {
                    Bundle bundle = intent.getExtras();
                    Uri imgUri = null;
                    // On the matched manufacturer, the crop app writes to uritempFile. Other
                    // devices return the cropped bitmap in the "data" extra, which is saved to
                    // MediaStore to get a URI.
                    if (Build.MANUFACTURER.contains("Xiaomi")) {
                        if (uritempFile != null) {
                            imgUri = uritempFile;
                        }
                    } else {
                        if (bundle != null) {
                            //保存剪切的图像
                            Bitmap bitmap = bundle.getParcelable("data");
                            imgUri = Uri.parse(MediaStore.Images.Media.insertImage(SourceActivity.this.getContentResolver(), bitmap, null, null));
                        }

                    }

                    if (imgUri != null) {
                        try {
                            uploadMessageAboveL.onReceiveValue(new Uri[]{imgUri});
                            uploadMessageAboveL = null;    //千万不可遗漏
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            if (uritempFile != null) {
                                uploadMessageAboveL.onReceiveValue(new Uri[]{uritempFile});
                            }

                            uploadMessageAboveL.onReceiveValue(null);
                            uploadMessageAboveL = null;    //千万不可遗漏
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            } else {
                try {
                    //直接剪切的时候如果取消返回
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Builds the URI array for onShowFileChooser's callback from a chooser result. Ignores any
     * other request code and returns early when no multi-URI callback is pending.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        // Use RESULT_OK only if you're implementing WebView inside an Activity
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {

                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // ClipData carries a multi-selection: picking three files yields a three-element
                // array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A data URI on the Intent replaces any array built from ClipData, so a single URI
                // wins when both are present.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            } else {

                // No Intent data is taken as a camera capture; the method returns early when that
                // file doesn't exist.
                File mCameraFile = new File(mCameraFilePath);

                if (!mCameraFile.exists()) {
                    return;
                }
                Uri muri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    muri = FileProvider.getUriForFile(MyApplication.getInstance(), MyApplication.getInstance().getPackageName() + ".FileProvider", mCameraFile);
                } else {
                    muri = Uri.fromFile(mCameraFile);
                }
                results = new Uri[]{muri};
            }
        }
        // An empty array is turned into null, so the page gets one consistent "nothing picked"
        // value.
        if (results != null && results.length > 0) {
            uploadMessageAboveL.onReceiveValue(results);
        } else {
            uploadMessageAboveL.onReceiveValue(null);
        }
        // Every path that reaches this line clears the callback, so a later file input can
        // register a new one.
        uploadMessageAboveL = null;
    }

    /**
     * Starts the system crop action on an image; the result returns under CUPREQUEST.
     */
    private void startPhotoZoom(Uri uri) {
        //构建隐式Intent来启动裁剪程序
        Intent intent = new Intent("com.android.camera.action.CROP");
        //设置数据uri和类型为图片裁剪
        intent.setDataAndType(uri, "image/*");
        // From API 24 the source is a content URI, so the crop app needs read and write grants to
        // open it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        //显示View为可裁剪的
        intent.putExtra("crop", "true");
        // A different aspect-ratio pair is sent for the matched device model; every other model
        // gets a square 1:1 crop.
        if (Build.MODEL.contains("HUAWEI")) {
            //    华为单独配置
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            //裁剪的宽高的比例为1:1
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }

        //输出图片的宽高均为800
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);

        // For the matched manufacturer, the crop is written to a new JPEG with a random UUID name
        // in the app's external "images" folder, and the folder is created if missing. Other
        // devices ask for the bitmap back with return-data, read from the "data" extra in
        // onActivityResult.
        if (Build.MANUFACTURER.contains("Xiaomi")) {
            //小米特有
            File file = getExternalFilesDir("images");
            if (!file.exists()) {
                file.mkdirs();
            }
            uritempFile = Uri.parse("file:///" + file.getPath() + "/" + UUID.randomUUID().toString() + ".jpg");
            //将剪切后的图片输出到指定的文件
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        } else {
            //返回数据
            intent.putExtra("return-data", true);
        }
        //输出的格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, CUPREQUEST);
    }

    /**
     * Decodes the whole file at full size, with no sampling.
     */
    private Bitmap getimage(String srcPath) {
        return BitmapFactory.decodeFile(srcPath);
    }

    /**
     * Re-encodes the bitmap as JPEG with falling quality until the encoded size is at most 100 KB,
     * then decodes it back into a bitmap.
     */
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Integer division means the loop stops below 101 × 1024 bytes: 103,000 bytes gives 100
        // and stops, while 104,000 gives 101 and continues.
        while (baos.toByteArray().length / 1024 > 100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            // The quality drops after each encode, so the first pass in the loop encodes again at
            // 100, and real reduction starts at 90, then 80, and so on.
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }


    /**
     * Teardown order: playback stops and both containers are emptied first. Open dialogs are
     * dismissed so their windows don't outlive the activity, and the WebView is destroyed. Pending
     * chooser callbacks get a null answer, then the receiver, EventBus and media session are
     * released, and super runs last.
     */
    @Override
    protected void onDestroy() {
        //页面销毁时结束播放
        Jzvd.releaseAllVideos();
        video_fullView.removeAllViews();
        ll_source_main.removeAllViews();
        ll_source_main = null;
        video_fullView = null;
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (sharePersionDialog != null && sharePersionDialog.isShowing()) {
            sharePersionDialog.dismiss();
        }
        if (wv != null) {
            wv.destroy();
        }
        receiveNoFile();
        if (mHeadsetPlugReceiver != null) {
            unregisterReceiver(mHeadsetPlugReceiver);
        }
        if (shareTipsDialog != null && shareTipsDialog.isShowing()) {
            shareTipsDialog.dismiss();
            shareTipsDialog = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mediaSession != null) {
            mediaSession.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // goOnPlayOnPause pauses the native player; onResume resumes it with goOnPlayOnResume.
        Jzvd.goOnPlayOnPause();
        wv.onPause();
        // The layout listener added in onResume goes with the screen's pause, so they never pile up.
        getWindow().getDecorView().removeOnLayoutChangeListener(layoutListener);
        super.onPause();
    }

    @Override
    protected void onResume() {
        Jzvd.goOnPlayOnResume();
        if (wv != null) {
            // resumeTimers restarts JavaScript timers for all WebViews in the process, not just
            // this one.
            wv.getWebView().onResume();
            wv.getWebView().resumeTimers();
        }

        // Every screen except one already locked to landscape is forced to portrait on resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏显示
        try {
            // Read before the listener is attached; it is 0 if the decor view has not been laid
            // out yet.
            screenHeight = this.getWindow().getDecorView().getHeight();
            this.getWindow().getDecorView().addOnLayoutChangeListener(layoutListener = new View.OnLayoutChangeListener() {

                //当view的位置发生变化时回调
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    //get rect contain window display frame
                    Rect r = new Rect();
                    SourceActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    // Zero bottoms are skipped so the first layout pass doesn't count. Focus moves
                    // to the video container only when the visible frame reaches the decor bottom,
                    // meaning no soft keyboard covers it. Example: bottom 2340 with r.bottom 2340
                    // gives 0 and focus is requested, while a keyboard lowering r.bottom to 1500
                    // gives 840 and nothing happens.
                    if (bottom != 0 && oldBottom != 0 && bottom - r.bottom <= 0) {
                        video_fullView.setFocusable(true);
                        video_fullView.setFocusableInTouchMode(true);
                        video_fullView.requestFocus();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 权限完成后的操作回调，
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is checked, which for PERMISSIONS_EXTER is the write permission.
        if (requestCode == REQUEST_GALLARY) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The chooser is started on the UI thread, answering the callback that
                // openImageChooserActivity left pending.
                runOnUiThread(() -> {
                    startActivityForResult(
                            Intent.createChooser(createFileItent(),
                                    "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
                });
            } else {
                // On denial, the pending callbacks are answered with no file, and the user may be
                // sent to settings if the system will no longer ask.
                receiveNoFile();
                Toast.makeText(MyApplication.getInstance(), getString(R.string.camera_permission), Toast.LENGTH_SHORT).show();
                checkPermissionRation(PERMISSIONS_EXTER);
            }
        } else if (requestCode == REQUEST_DOWNLOAD) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downLoadFile(downLoadObj);
            } else {
                Toast.makeText(MyApplication.getInstance(), getString(R.string.camera_permission), Toast.LENGTH_SHORT).show();
                checkPermissionRation(PERMISSIONS_EXTER);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Expects "link" and "title" members; an empty link ends the call silently, before the
     * "download started" toast.
     */
    private void downLoadFile(JsonObject obj) {
        if (TextUtils.isEmpty(obj.get("link").getAsString())) {
            return;
        }
        ToastHelper.getInstance().displayToastCenterShort(getString(R.string.start_download));//文件下载开始的时候
        DownLoadutil.startDownLoad(SourceActivity.this, obj.get("link").getAsString(), obj.get("title").getAsString());
    }

    /**
     * 检查权限是否被拒绝
     */
    public void checkPermissionRation(String[] permissions) {
        AtomicBoolean ab = new AtomicBoolean(false);
        for (String permission : permissions) {
            if (SourceActivity.this.shouldShowRequestPermissionRationale(permission)) {
                ab.set(true);
            }
        }
        if (!ab.get()) {
            // new Handler() binds to the calling thread's looper; callers here run on the main
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DisplayUtils.gotoSetting(SourceActivity.this);
                }
            }, 1000);
        }
    }


    //设置全屏播放
    private void setFullScreen(boolean fullScreen) {
        // Only the FLAG_FULLSCREEN bit changes; OR sets it and AND with its complement clears it,
        // leaving the other window flags as they were.
        if (fullScreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendVideoToActive(VideoActiveBean bean) {
        // Runs on the main thread because it adds a view to the WebView.
        initWebView(bean);
    }

    /**
     * 分享的方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(ShareBean bean) {
        Log.e("zpp", new Gson().toJson(bean));
        // With no link, the person-share dialog opens; with a link, the full share dialog gets the
        // bean's fields, passed singly and also as the whole bean.
        if (TextUtils.isEmpty(bean.link)) {
            sharePersionDialog = new SharePersionDialog(this, bean);
            sharePersionDialog.show();
        } else {
            shareDialog = new ShareDialog(this, bean.link, bean.desc, bean.imgUrl, bean.title, null, 1, bean.xapi, bean.miniImageUrl, bean.sharetype, bean.hasShareReason, bean);
            shareDialog.show();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareSeminar(UserSeminarBean bean) {
        // Opens the invitation dialog in mode 1 for the given seminar.
        new SeminarInviteDialog(mContext, 1, bean).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeColor(ChangeStatusBarColorBean bean) {
        LogUtil.e("修改颜色：" + new Gson().toJson(bean));
        // Type 1 sets a dark bar, black by default, with light text; type 2 sets a light bar,
        // white by default, with dark text; other types change nothing. bean.color must be a
        // string that Color.parseColor accepts, such as "#RRGGBB".
        if (bean.type == 1) {
            StatusBarUtil.setColor(this, bean.color == null ? Color.BLACK : Color.parseColor(bean.color), 0);
            StatusBarUtil.setAndroidNativeLightStatusBar(this, false);//字体设置成白色
        } else if (bean.type == 2) {
            StatusBarUtil.setColor(this, bean.color == null ? Color.WHITE : Color.parseColor(bean.color), 0);
            StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        }
    }


    /**
     * 从web端跳转到打卡页面
     *
     * @param meeting 带入打卡页面的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toMeetingPage(MeetingPageBean meeting) {
        // Camera, microphone and audio-settings permissions are requested together and reported as
        // one result; only a full grant opens the clock-in screen with the meeting as the
        // serializable "data" extra.
        new RxPermissions(this).requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS)
                .subscribe(permission -> {
                    if (permission.granted) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", meeting);
                        toActivity(VideoClockInActivity.class, bundle);
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastHelper.getInstance().displayToastCenterShort("要使用此功能，请先允许相机以及麦克风使用权限");
                    } else {
                        ToastHelper.getInstance().displayToastCenterShort("要使用此功能，请先允许相机以及麦克风使用权限");
                        DisplayUtils.gotoSetting(this);
                    }
                });
    }


    /**
     * 接收事件api
     *
     * @param messageBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNormalMethod(MessageBean messageBean) {
        int type = messageBean.getType();
        switch (type) {
            case 1:
                // For type 1, getObj() must be a JsonObject with "link" and "title". The
                // permission flow mirrors the update download in showVersionDialog.
                if (ActivityCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    new AlertMsgDialog.Builder(mContext).setType(0).setTitle("系统权限申请").setContent("哈佛管理导师将申请访问手机存储，以完成文件的上传/下载。").setOnYesClickListener(view12 -> {
                        new RxPermissions(this).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(permission -> {
                            if (permission.granted) {
                                downLoadFile((JsonObject) messageBean.getObj());
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                ToastHelper.getInstance().displayToastCenterShort(getString(R.string.error_permission_not_have));
                            } else {
                                DisplayUtils.gotoSetting(SourceActivity.this);
                            }
                        });
                    }, "同意").setOnNoClickListener(null, "取消").create().show();

                } else {
                    downLoadFile((JsonObject) messageBean.getObj());
                }

                break;
            case 2:
                break;
            case 3:
                LogUtil.e("准备跳转新页面：" + new Gson().toJson(messageBean));
                // For type 3, getObj() is the URL to open in WebActivity; an empty value opens
                // nothing.
                String url = (String) messageBean.getObj();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(this, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case 5:
                // While the privacy dialog is open, the login screen isn't started; the request is
                // kept in loginFlag instead.
                if (privacyDialog != null && privacyDialog.isShowing()) {
                    loginFlag = true;
                    return;
                }
                loginFlag = false;
                LogUtil.e("跳转到登录页");
                Intent mintent = new Intent(this, LoginActivity.class);
                startActivity(mintent);
                break;
            case 6://通知web传递数据
                LogUtil.e("传递数据");
                UserInfoBean user = SPUtils.getUserInfo();
                // Gson serializes the stored user, and a second toJson turns that text into a
                // quoted JS string. Example: {"name":"a"} becomes "{\"name\":\"a\"}", so the page
                // receives a string it must parse itself. With no stored user, the page gets the
                // string "null".
                String json = new Gson().toJson(user);
                // 以转义后的JS字符串字面量传入，防止数据中的引号破坏脚本
                String url1 = "window.web.sendUserInfo(" + new Gson().toJson(json) + ")";
                LogUtil.e(url1);
                wv.getWebView().evaluateJavascript(url1, null);
                break;
            case 7:
                LogUtil.e("传递数据");
                UserInfoBean user1 = SPUtils.getUserInfo();
                String json1 = new Gson().toJson(user1);
                String url2 = "window.web.sendUserInfo(" + new Gson().toJson(json1) + ")";
                LogUtil.e(url2);
                wv.getWebView().evaluateJavascript(url2, null);

                break;
            case 11:
                Log.e("zp", "刷新");
                // The reload is delayed by 200 ms and skipped if the WebView is gone by then.
                new Handler().postDelayed(() -> {
                    if (wv != null && wv.getWebView() != null) {
                        wv.getWebView().reload();
                    }
                }, 200);
                break;
            case 14://版本检测
                // The wait indicator shown here is cleared in both checkVersion callbacks.
                wv.showWait();
                checkVersion(2);
                break;
            case 15:
                // The language read from SPUtils is saved through LocalManageUtil; the page takes
                // effect on a later restart, such as type 16.
                LocalManageUtil.saveSelectLanguage(this, SPUtils.getLang(this));
                break;
            case 16://重启
                Intent intentReset = new Intent(this, SourceActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task and starts a fresh
                // SourceActivity as its root; finish ends this instance as well.
                intentReset.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentReset);
                finish();
                break;
            case 17:
                break;
            case 18:
                // For type 18, getObj() must be a String of JavaScript, run in the page with its
                // result ignored.
                wv.getWebView().evaluateJavascript((String) messageBean.getObj(), null);
                break;
            // Lets the page close the native player the same way jsBack does before navigating.
            case 116://用来中退出视频用的
                if (jzVideo != null) {
                    wv.getWebView().removeView(jzVideo);
                    Jzvd.releaseAllVideos();
                    jzVideo = null;
                }
                break;
            case 19:
                Log.e("zpp", "播放了");
                // 添加播放控制按钮
                Intent playIntent = new Intent(this, MediaButtonReceiver.class);
                playIntent.putExtra("action", "play");
                // The two PendingIntents differ only in an extra, which PendingIntent matching
                // ignores, so distinct request codes 0 and 1 keep them apart. FLAG_IMMUTABLE is
                // required from API 31.
                PendingIntent playPendingIntent = PendingIntent.getBroadcast(this, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                Intent pauseIntent = new Intent(this, MediaButtonReceiver.class);
                pauseIntent.putExtra("action", "pause");
                PendingIntent pausePendingIntent = PendingIntent.getBroadcast(this, 1, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


                // Uses channel "test" from setupMediaSession and links the session token.
                // setShowActionsInCompactView(0, 1) shows both Play and Pause in the collapsed
                // view. Notification id 1 replaces any earlier one.
                Notification notification = new NotificationCompat.Builder(this, "test")
                        .setContentTitle("title")
                        .setContentText("artist")
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setStyle(new MediaStyle()
                                .setMediaSession(mediaSession.getSessionToken())
                                .setShowActionsInCompactView(0, 1))
                        .addAction(R.drawable.ic_launcher, "Play", playPendingIntent)
                        .addAction(R.drawable.ic_launcher, "Pause", pausePendingIntent)
                        .build();

                NotificationManagerCompat notificationManager1 = NotificationManagerCompat.from(this);
                notificationManager1.notify(1, notification);

                break;
            case 20:
                Log.e("zpp", "暂停了");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareTips(EveryTipsBean info) {
        // The share config is fetched without cache and tagged with its URL, which OkGo can use to
        // cancel it. The progress dialog is dismissed on every outcome.
        OkGo.<String>get(ApiConstants.API_GET_SHARE_CONFIG).cacheMode(CacheMode.NO_CACHE).tag(ApiConstants.API_GET_SHARE_CONFIG).execute(new MyCallBack() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissWaitProgressDialog();
            }

            @Override
            public void onMySuccess(Response<String> response) {
                dismissWaitProgressDialog();
                // A failed status or a parse error goes to onError; a tips dialog already on
                // screen is left alone instead of being stacked.
                if (SystemUtil.getStatus(response.body())) {
                    try {
                        ShareConfigBean data = new Gson().fromJson(SystemUtil.getJsData(response.body()), ShareConfigBean.class);
                        if (shareTipsDialog == null || !shareTipsDialog.isShowing()) {
                            shareTipsDialog = new ShareTipsDialog(mContext, data, info);
                            shareTipsDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(response);
                    }
                } else {
                    onError(response);
                }
            }
        });
    }


    private void initWebView(VideoActiveBean bean) {
        // The first three play URLs fill keys ld, sd and hd in that order, and any further URLs
        // are ignored. LinkedHashMap keeps that insertion order, so the index chosen below matches
        // the list position.
        LinkedHashMap map = new LinkedHashMap<String, String>();
        if (bean.getPlayUrls().size() >= 1) {
            map.put("ld", bean.getPlayUrls().get(0));
        }
        if (bean.getPlayUrls().size() >= 2) {
            map.put("sd", bean.getPlayUrls().get(1));
        }
        if (bean.getPlayUrls().size() >= 3) {
            map.put("hd", bean.getPlayUrls().get(2));
        }
        // A player from an earlier event is removed and released first, so only one is ever
        // attached.
        if (jzVideo != null) {
            wv.getWebView().removeView(jzVideo);
            Jzvd.releaseAllVideos();
            jzVideo = null;
        }
        //初始化视频，添加到webView中去
        jzVideo = new HmmVideoPlayer(mContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(lp);
        // Offsets of 0 place the player at the top left of the WebView's content; since WebView
        // lays out children with AbsoluteLayout parameters, it scrolls with the page.
        params.y = DisplayUtils.dp2px(mContext, 0);
        params.x = DisplayUtils.dp2px(mContext, 0);
        int width = DisplayUtils.getScreenWidth(mContext);
        // Height uses 16:9 with integer division done first. Example: a width of 1080 gives 1080 /
        // 16 = 67, then 67 × 9 = 603.
        int height = width / 16 * 9;
        params.height = height;
        params.width = width;
        wv.getWebView().addView(jzVideo, params);
        JZDataSource jzDataSource = new JZDataSource(map, bean.getTitle());
        // Playback starts at index 1 of the map, the second entry, or at the only one there is.
        jzDataSource.currentUrlIndex = map.size() > 1 ? 1 : 0;

        // Subtitle mode 1 is used only when the default subtitle is exactly "en"; an empty,
        // missing or other value gives 2.
        jzVideo.setUp(jzDataSource, Jzvd.SCREEN_NORMAL, bean.getSubtitles(), TextUtils.isEmpty(bean.getDefaultSubtitle()) || !bean.getDefaultSubtitle().equals("en") ? 2 : 1, bean.getVideoBaseId());
        // ExoPlayer-based playback through JZMediaExo is chosen for this player.
        jzVideo.setMediaInterface(JZMediaExo.class);
        Glide.with(jzVideo.posterImageView).load(bean.getPoster()).centerCrop().into(jzVideo.posterImageView);
        jzVideo.titleTextView.setText(bean.getTitle());
        // Playback is started 500 ms later by clicking the play control, and only if the player
        // still exists then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (jzVideo != null && jzVideo.playAndPauseView != null) {
                    jzVideo.playAndPauseView.callOnClick();
                }
            }
        }, 500);

        // The player's own back button behaves like the system back key.
        jzVideo.nomalBack.setOnClickListener(view -> {
            jsBack();
        });
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Routes call audio by headset state: the earpiece when a headset is connected, the speaker
     * when a Bluetooth headset is disconnected.
     */
    private void openSco() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }


        // The default is true, so if the Bluetooth query throws, for example on a device without
        // an adapter, the headset branch below is taken.
        boolean connected = true;
        try {
            // 检测是否蓝牙连接上
            connected = (BluetoothProfile.STATE_DISCONNECTED != BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET));
        } catch (Exception e) {
        }

        // With a Bluetooth headset that isn't fully disconnected, or a wired headset plugged in,
        // the mode is set to communication with SCO and speaker both off.
        if (connected || audioManager.isWiredHeadsetOn()) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setBluetoothScoOn(false);
            audioManager.setSpeakerphoneOn(false);
        }

        mHeadsetPlugReceiver = new HeadsetPlugReceiver(new HeadsetPlugReceiver.HeadsetPlugListener() {
            @Override
            public void onHeadsetPlug(boolean onConnect) {
                // On a connect event, a connected Bluetooth headset keeps communication mode with
                // the speaker off; a disconnected or any other Bluetooth state switches to normal
                // mode with SCO and the speaker on.
                if (onConnect) {
                    // 有线 或 蓝牙
                    if (BluetoothProfile.STATE_CONNECTED == BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET)) {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        audioManager.setBluetoothScoOn(false);
                        audioManager.setSpeakerphoneOn(false);
                    } else if (BluetoothProfile.STATE_DISCONNECTED == BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET)) {
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                        audioManager.setBluetoothScoOn(true);
                        audioManager.setSpeakerphoneOn(true);
                    } else {
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                        audioManager.setBluetoothScoOn(true);
                        audioManager.setSpeakerphoneOn(true);
                    }
                } else {
                    // 有线或者蓝牙拔出的情况
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setBluetoothScoOn(false);
                    audioManager.setSpeakerphoneOn(false);
                }
            }
        });

        // The receiver listens for wired plug changes and Bluetooth headset connection changes;
        // onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(mHeadsetPlugReceiver, filter);
    }

    public void updateNotification(long currentPosition, long duration) {
    }


}
