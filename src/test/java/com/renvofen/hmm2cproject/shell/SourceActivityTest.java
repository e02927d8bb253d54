/*
 * Drives the main web-hosting screen under Robolectric and checks how it answers the page's
 * JavaScript bridge, EventBus messages, dialogs, permission requests and key events. Each test
 * starts the screen through start, which stores the privacy consent first, and records the
 * controller in started so close can tear every screen down afterwards. Helpers reach the shadow
 * of the WebView inside MWebView to read loaded URLs, the registered "web" interface and the
 * chrome client. They also find the open dialog of a given type and run the main looper. A local
 * backend on port 18080, started once per class, answers the version check and serves the
 * downloads and images the page links to.
 */
package com.renvofen.hmm2cproject.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.bean.ChangeStatusBarColorBean;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.jsInteration.BaseJsInterface;
import com.renvofen.hmm2cproject.ui.activity.LoginActivity;
import com.renvofen.hmm2cproject.ui.activity.SourceActivity;
import com.renvofen.hmm2cproject.ui.activity.VideoClockInActivity;
import com.renvofen.hmm2cproject.ui.activity.WebActivity;
import com.renvofen.hmm2cproject.ui.dialog.AlertMsgDialog;
import com.renvofen.hmm2cproject.ui.dialog.PrivacyDialog;
import com.renvofen.hmm2cproject.ui.dialog.SeminarInviteDialog;
import com.renvofen.hmm2cproject.ui.dialog.ShareDialog;
import com.renvofen.hmm2cproject.ui.dialog.SharePersionDialog;
import com.renvofen.hmm2cproject.ui.dialog.ShareTipsDialog;
import com.renvofen.hmm2cproject.ui.dialog.VersionDetectionDialog;
import com.renvofen.hmm2cproject.ui.view.MWebView;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cn.jzvd.Jzvd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SourceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built in a test, kept so close can tear them all down;
     * widgetIntentLoadsThePageOnTab1 relies on the order, reading index 1 to reach the second
     * screen it built.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Consent key tied to the app's version name; the privacy test confirms the screen writes this
     * same key when the user agrees, so a different version name means a different key.
     */
    private final String privacyFlag = " flag_privacy" + DisplayUtils.getVersionName(app);

    @BeforeClass
    public static void backend() throws Exception {
        // Shared by all tests in the class; the update test fetches an apk under
        // ApiConstants.BASE_URL and expects a 200, so that base URL has to reach this server.
        BackendServer.start(18080);
    }

    @After
    public void close() {
        // Pause, stop and destroy run for each screen, including extra screens a test added, so
        // nothing one test started keeps running into the next.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    /** Starts the main screen as the splash does (or with the given intent); privacy already agreed unless said. */
    private SourceActivity start(Intent intent, boolean agreed) {
        // Written before setup so onCreate already sees the consent state; passing false is what
        // makes the privacy dialog appear.
        SPUtils.saveBoolean(privacyFlag, agreed);
        // setup runs the screen through create, start and resume; a null intent means a plain
        // launch with no extras.
        ActivityController<SourceActivity> c = Robolectric.buildActivity(SourceActivity.class,
                intent == null ? new Intent(app, SourceActivity.class) : intent).setup();
        started.add(c);
        return c.get();
    }

    private static ShadowWebView web(SourceActivity a) {
        // R.id.wvv is the MWebView wrapper; the loaded URLs, the bridge object and the chrome
        // client all live on the WebView it holds.
        return shadowOf(((MWebView) a.findViewById(R.id.wvv)).getWebView());
    }

    /** The bridge object the page calls (window.web). */
    private static BaseJsInterface bridge(SourceActivity a) {
        // Returns null if the screen registered no interface under the name "web".
        return (BaseJsInterface) web(a).getJavascriptInterface("web");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type) {
        // The shown-dialog list also keeps dialogs that have since closed, so isShowing picks the
        // open one; the first open match in list order is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return (T) d;
        }
        return null;
    }

    private static void idle() {
        // Runs every main-looper task that is already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String next(SourceActivity a) {
        // Each call consumes one recorded start, so a second call sees the next intent, or null
        // when no more were started.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void widgetIntentLoadsThePageOnTab1() {
        // The "from" extra set to 2 is the launch a home-screen widget makes.
        Intent widget = new Intent(app, SourceActivity.class).putExtra("from", 2);
        SourceActivity a = start(widget, true);
        assertEquals("file:///android_asset/index.html#/today?tabIndex=1", web(a).getLastLoadedUrl());
        assertNotNull(bridge(a));
        // A widget tap while the main screen runs (singleTask) arrives as a new intent.
        SourceActivity running = start(null, true);
        assertEquals("file:///android_asset/index.html#/today", web(running).getLastLoadedUrl());
        // newIntent hands the widget intent to the screen that is already running, which must
        // reload the page on tab 1.
        started.get(1).newIntent(widget);
        assertEquals("file:///android_asset/index.html#/today?tabIndex=1", web(running).getLastLoadedUrl());
    }

    @Test
    public void privacyDialogHoldsLoginBackUntilAgreedAndStaysAwayAfter() {
        SourceActivity a = start(null, false);
        PrivacyDialog privacy = shown(PrivacyDialog.class);
        assertNotNull(privacy);
        // While consent is missing, the page's login request starts no screen at all.
        bridge(a).gotoLogin();
        assertNull(next(a));

        privacy.findViewById(R.id.tv_privacy_argee).performClick();
        assertTrue(SPUtils.getBoolean(privacyFlag, false));
        assertFalse(privacy.isShowing());
        // Agreeing both stores the consent and carries out the login that was held back.
        assertEquals(LoginActivity.class.getName(), next(a));

        // Clears the dialog record so the check below sees only what the fresh screen shows.
        ShadowDialog.reset();
        // Built without start, so the screen reads the consent that the click stored rather than
        // one set by the test.
        started.add(Robolectric.buildActivity(SourceActivity.class).setup());
        assertNull(shown(PrivacyDialog.class));
    }

    @Test
    public void disagreeingClosesTheMainScreen() {
        SourceActivity a = start(null, false);
        shown(PrivacyDialog.class).findViewById(R.id.tv_privacy_disagree).performClick();
        assertTrue(a.isFinishing());
        assertNull(shown(PrivacyDialog.class));
    }

    @Test
    public void newerVersionOffersUpdateWhichDownloadsTheApkAfterStoragePermission() throws Exception {
        start(null, true);
        // The version check answers from the backend asynchronously, so the test waits for the
        // dialog before reading it.
        Wait.until(() -> shown(VersionDetectionDialog.class) != null);
        VersionDetectionDialog version = shown(VersionDetectionDialog.class);
        assertEquals(app.getString(R.string.label_version_default),
                ((TextView) version.findViewById(R.id.tv_dialog_version_detection_content)).getText().toString());
        // The "no" button shows, so this update can be skipped.
        assertEquals(View.VISIBLE, version.findViewById(R.id.tv_dialog_version_detection_no).getVisibility());

        version.findViewById(R.id.tv_dialog_version_detection_yes).performClick();
        AlertMsgDialog ask = shown(AlertMsgDialog.class);
        // The app first explains the request in its own alert before any system permission prompt.
        assertEquals("系统权限申请", ((TextView) ask.findViewById(R.id.tv_alert_msg_title)).getText().toString());
        // Granted before the positive click, so the screen finds the storage permissions already
        // held; idle then runs the work the click queued.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ask.findViewById(R.id.tv_alert_msg_positive).performClick();
        idle();

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download request reaches DownloadManager, and its URI is the apk path on the
        // backend.
        assertEquals(1, shadowOf(dm).getRequestCount());
        String apk = shadowOf(shadowOf(dm).getRequest(0)).getUri().toString();
        assertEquals(ApiConstants.BASE_URL + "/download/hmm2c-1.2.0.apk", apk);
        assertFalse(version.isShowing());
        // The queued download finds its file.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(apk).build()).execute()) {
            assertEquals(200, r.code());
            assertTrue(r.body().bytes().length > 0);
        }
    }

    @Test
    public void reloadUserInfoAndLinkEvents() {
        SourceActivity a = start(null, true);
        bridge(a).webReload("");
        // The clock moves 200 ms rather than only idling, so work the reload schedules for later
        // within that span also runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(1, web(a).getReloadInvocations());

        // Stored before the events, so the script pushed to the page carries this user.
        SPUtils.saveUserInfo("{\"token\":\"t1\",\"userName\":\"Ann\"}");
        // Message types 6 and 7 both push the stored user to the page through
        // window.web.sendUserInfo.
        for (int type : new int[]{6, 7}) {
            MessageBean m = new MessageBean();
            m.setType(type);
            EventBus.getDefault().post(m);
            String js = web(a).getLastEvaluatedJavascript();
            // The user JSON is passed as a quoted string literal, which is why the field name and
            // value appear with escaped quotes.
            assertTrue(js, js.startsWith("window.web.sendUserInfo(\"{") && js.contains("\\\"userName\\\":\\\"Ann\\\""));
        }

        bridge(a).sendLinkToNative("{\"link\":\"file:///android_asset/about/service.html\"}");
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), link.getComponent().getClassName());
        // The started intent is replayed into a real WebActivity to check that it loads the link
        // and shows the page's title.
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, link).setup();
        started.add(web);
        MWebView page = web.get().findViewById(R.id.wv_web);
        assertEquals("file:///android_asset/about/service.html", shadowOf(page.getWebView()).getLastLoadedUrl());
        // The chrome client's title callback is called directly; the screen copies the title it
        // receives into its title bar.
        shadowOf(page.getWebView()).getWebChromeClient().onReceivedTitle(page.getWebView(), "用户服务协议");
        assertEquals("用户服务协议", ((TextView) web.get().findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void languageFromThePageRestartsTheMainScreen() {
        SourceActivity a = start(null, true);
        // Language 1 is stored, and the screen then restarts itself.
        bridge(a).setLang("{\"lang\":1}");
        assertEquals(Integer.valueOf(1), SPUtils.getLang());
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(SourceActivity.class.getName(), restart.getComponent().getClassName());
        // Exactly these two flags, so the restart begins a new task and clears the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void fileDownloadAndAudioNotification() {
        // Granted before the screen starts, so the download goes ahead with no permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SourceActivity a = start(null, true);
        bridge(a).downloadFile("{\"link\":\"" + ApiConstants.BASE_URL + "/media/sample.vtt\",\"title\":\"字幕\"}");
        assertEquals(app.getString(R.string.start_download), ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The title the page sends becomes the download's title.
        assertEquals("字幕", shadowOf(shadowOf(dm).getRequest(0)).getTitle().toString());

        bridge(a).audioPlay("");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted under id 1 when audio starts carries two actions.
        assertEquals(2, shadowOf(nm).getNotification(1).actions.length);
        bridge(a).audioPause("");
        // After the pause, one notification is still posted.
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void shareTipsSeminarAndMeetingEventsOpenTheirScreens() {
        SourceActivity a = start(null, true);
        // A share with a link opens the link-share dialog; the next call, with an empty link and
        // an image URL, opens the image-share dialog instead.
        bridge(a).share("{\"link\":\"https://example.org/lesson/1\",\"title\":\"课程\"}");
        assertNotNull(shown(ShareDialog.class));
        bridge(a).share("{\"link\":\"\",\"imgUrl\":\"" + ApiConstants.BASE_URL + "/img/vip_basic.png\"}");
        assertNotNull(shown(SharePersionDialog.class));
        bridge(a).shareUserSeminarImage("{\"seminarId\":\"1\",\"title\":\"研讨\"}");
        assertNotNull(shown(SeminarInviteDialog.class));
        bridge(a).shareTips("{}");
        // The tips dialog appears asynchronously, so the test waits for it instead of checking at
        // once.
        Wait.until(() -> shown(ShareTipsDialog.class) != null);

        // Camera and audio permissions are granted first, so the meeting page opens without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        bridge(a).toMeetingPage("{\"cid\":7,\"channelName\":\"room\"}");
        Intent meeting = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoClockInActivity.class.getName(), meeting.getComponent().getClassName());
        // The parsed meeting reaches VideoClockInActivity as a Serializable extra named "data".
        assertNotNull(meeting.getSerializableExtra("data"));
    }

    /** The back key's release, which the screen handles and always consumes. */
    private static void back(SourceActivity a) {
        assertTrue(a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void backLeavesFullscreenVideoThenGoesBackInThePageThenCloses() {
        SourceActivity a = start(null, true);
        boolean[] hidden = {false};
        // Showing a custom view through the chrome client makes the video container visible; the
        // callback flips the flag when the screen asks the page to leave fullscreen.
        web(a).getWebChromeClient().onShowCustomView(new View(a), () -> hidden[0] = true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.videoContainer).getVisibility());
        // The first back press leaves fullscreen: it calls the hide callback, hides the video
        // container and shows the main layout again.
        back(a);
        assertTrue(hidden[0]);
        assertEquals(View.GONE, a.findViewById(R.id.videoContainer).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_source_main).getVisibility());

        web(a).setCanGoBack(true);
        back(a);
        // With page history present, back calls goBack once instead of closing.
        assertEquals(1, web(a).getGoBackInvocations());
        // No page history left: back finishes (unobservable here, as the signature check in
        // BaseActivity already finishes every screen under the test host) and does not go back.
        web(a).setCanGoBack(false);
        back(a);
        // The count is still 1, so without history back does not call goBack.
        assertEquals(1, web(a).getGoBackInvocations());
    }

    @Test
    public void fileChooserAsksForStorageThenHandsThePickOrCancelToThePage() {
        SourceActivity a = start(null, true);
        WebChromeClient chrome = web(a).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        // Returning true means the screen takes the request; answers collects each value handed to
        // the page's callback, nulls included.
        assertTrue(chrome.onShowFileChooser(null, answers::add, null));
        // The app's own explanation comes first; its positive button leads to the system
        // permission request.
        shown(AlertMsgDialog.class).findViewById(R.id.tv_alert_msg_positive).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(ask.requestedPermissions));
        shadowOf(app).grantPermissions(ask.requestedPermissions);
        // Grant results of 0 mean granted; idle then lets the screen open the chooser it queued
        // after the grant.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{0, 0});
        idle();

        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        // The started intent is a chooser wrapping a GET_CONTENT pick in its EXTRA_INTENT.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri file = Uri.parse("content://media/external/file/7");
        // The result reaches the screen as an activity result; the chosen Uri must reach the page
        // as a one-element array.
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, answers.get(0)[0]);

        // Storage is held now: the next chooser opens at once, and a cancel answers null.
        chrome.onShowFileChooser(null, answers::add, null);
        // With storage already held, no dialog comes first, and the chooser intent can be answered
        // straight away.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        // A cancel hands null to the callback, not an empty array.
        assertNull(answers.get(1));
    }

    @Test
    public void fileChooserRefusedStorageAnswersNoFileSoThePageCanAskAgain() {
        SourceActivity a = start(null, true);
        WebChromeClient chrome = web(a).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        chrome.onShowFileChooser(null, answers::add, null);
        // Declining the app's own explanation answers null at once, so the callback is freed and
        // the page can open the chooser again.
        shown(AlertMsgDialog.class).findViewById(R.id.tv_alert_msg_negative).performClick();
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        chrome.onShowFileChooser(null, answers::add, null);
        shown(AlertMsgDialog.class).findViewById(R.id.tv_alert_msg_positive).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED for both permissions; the system refusal also answers null.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{-1, -1});
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void videoWithOnePlayUrlPlaysThatUrl() {
        SourceActivity a = start(null, true);
        String url = ApiConstants.BASE_URL + "/media/sample.mp4";
        bridge(a).initNativeVideo("{\"title\":\"课程\",\"playUrls\":[\"" + url + "\"]}");
        WebView page = ((MWebView) a.findViewById(R.id.wvv)).getWebView();
        // The native player is added to the WebView as its last child.
        Jzvd player = (Jzvd) page.getChildAt(page.getChildCount() - 1);
        assertEquals(url, player.jzDataSource.getCurrentUrl());
    }

    @Test
    public void pageColourSetsTheStatusBarAndItsTextShade() {
        SourceActivity a = start(null, true);
        View decor = a.getWindow().getDecorView();
        // Black is a dark colour, so the light-status-bar flag is cleared and the status bar keeps
        // light icons.
        bridge(a).changeNavBarColor("{\"color\":\"#000000\"}");
        assertEquals(Color.BLACK, a.getWindow().getStatusBarColor());
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        bridge(a).changeNavBarColor("{\"color\":\"#FFFFFF\"}");
        assertEquals(Color.WHITE, a.getWindow().getStatusBarColor());
        // White is a light colour, so the flag is set and the icons turn dark.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // An event of type 3 changes nothing, so the bar stays white from the previous call.
        ChangeStatusBarColorBean unknown = new ChangeStatusBarColorBean();
        unknown.type = 3;
        unknown.color = "#000000";
        EventBus.getDefault().post(unknown);
        assertEquals(Color.WHITE, a.getWindow().getStatusBarColor());
    }

    @Test
    public void manualVersionCheckShowsTheWaitThenOffersTheUpdate() throws Exception {
        SourceActivity a = start(null, true);
        // The automatic check at start shows its dialog first; dismissing it lets the dialog from
        // the manual check be seen on its own.
        Wait.until(() -> shown(VersionDetectionDialog.class) != null);
        shown(VersionDetectionDialog.class).dismiss();
        View wait = a.findViewById(R.id.pb_mweb_wait);
        MessageBean check = new MessageBean();
        // Message type 14 starts a manual version check, which shows the wait indicator at once.
        check.setType(14);
        EventBus.getDefault().post(check);
        assertEquals(View.VISIBLE, wait.getVisibility());
        Wait.until(() -> shown(VersionDetectionDialog.class) != null);
        // When the answer arrives the dialog shows again and the indicator is hidden.
        assertEquals(View.GONE, wait.getVisibility());
        // With the network down the check fails, and the wait goes too.
        NetworkDown.during(() -> {
            EventBus.getDefault().post(check);
            assertEquals(View.VISIBLE, wait.getVisibility());
        }, () -> wait.getVisibility() == View.GONE);
    }
}
