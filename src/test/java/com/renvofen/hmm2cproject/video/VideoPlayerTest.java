/*
 * Robolectric tests that build SourceActivity, call the page bridge's initNativeVideo with a
 * lesson JSON, and then drive the HmmVideoPlayer the bridge adds to the WebView through clicks,
 * seeks and popups. Each test first installs a connected network with network(), then open() or
 * play() builds the activity, finds the player and hands it a surface. close() tears down the
 * controller that open() stored, so every test must go through open(). The media and subtitle
 * addresses point at BackendServer, started once for the class. Playback conditions are passed to
 * Players.spin, and popup views are looked up with Players.window.
 */
package com.renvofen.hmm2cproject.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.jsInteration.BaseJsInterface;
import com.renvofen.hmm2cproject.ui.activity.SourceActivity;
import com.renvofen.hmm2cproject.ui.video.HmmVideoPlayer;
import com.renvofen.hmm2cproject.ui.video.JZMediaExo;
import com.renvofen.hmm2cproject.ui.video.MySeekBar2;
import com.renvofen.hmm2cproject.ui.video.PlayAndPauseView;
import com.renvofen.hmm2cproject.ui.view.MWebView;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import backend.BackendServer;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

/** HmmVideoPlayer as the main screen embeds it for the page's initNativeVideo. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * Prefix of every media address. BackendServer answers /media/ paths from its /backend
     * resources, so each file named here must exist there.
     */
    static final String MEDIA = ApiConstants.BASE_URL + "/media/";
    /**
     * Lesson JSON with three playUrls (ld, sd, hd) and two subtitle tracks (zh is the default, en
     * is the other). The videoBaseId v-1001 is the key the resume test saves progress under. The
     * regex in aVideoWithoutSubtitlesPlaysAndOffersNone relies on the subtitles array holding no
     * ']' before its own end.
     */
    static final String VIDEO = "{\"videoBaseId\":\"v-1001\",\"title\":\"高效沟通的四个步骤\",\"poster\":\"" + ApiConstants.BASE_URL + "/img/lesson_1.png\","
            + "\"playUrls\":[\"" + MEDIA + "sample.mp4?q=ld\",\"" + MEDIA + "sample.mp4?q=sd\",\"" + MEDIA + "sample.mp4?q=hd\"],"
            + "\"subtitles\":[{\"language\":\"zh\",\"url\":\"" + MEDIA + "sample.vtt\"},{\"language\":\"en\",\"url\":\"" + MEDIA + "sample_en.vtt\"}],"
            + "\"defaultSubtitle\":\"zh\",\"pageLocation\":\"file:///android_asset/index.html#/lesson?lessonCode=L1001\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(); close() uses it after every test.
     */
    private ActivityController<SourceActivity> controller;
    private SourceActivity a;

    /**
     * Runs once for the class. start returns the server already running in this class loader; if
     * port 18080 is taken, it binds a free port and sets the backend.port system property instead.
     */
    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.start(18080);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Makes the shadow ConnectivityManager report a connected network of the given type, such as
     * TYPE_WIFI. Tests call it before open() so the player finds it when it starts.
     */
    private void network(int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private BaseJsInterface bridge() {
        // The object the activity registered on the WebView under the name "web". Calling it here
        // runs the bridge directly on the test thread rather than from page script.
        return (BaseJsInterface) shadowOf(page()).getJavascriptInterface("web");
    }

    private WebView page() {
        return ((MWebView) a.findViewById(R.id.wvv)).getWebView();
    }

    /** The page asks for the native player; it autoplays once the surface is there. */
    private HmmVideoPlayer open() {
        return open(VIDEO);
    }

    private HmmVideoPlayer open(String video) {
        // Stored before the activity is built. The key is used exactly as written, with its
        // leading space and the version name.
        SPUtils.saveBoolean(" flag_privacy" + DisplayUtils.getVersionName(app), true);
        controller = Robolectric.buildActivity(SourceActivity.class).setup();
        a = controller.get();
        bridge().initNativeVideo(video);
        HmmVideoPlayer player = null;
        // Keeps the last HmmVideoPlayer among the WebView's direct children. If there is none,
        // player stays null and is passed to Players.surface as it is.
        for (int i = 0; i < page().getChildCount(); i++) {
            if (page().getChildAt(i) instanceof HmmVideoPlayer) player = (HmmVideoPlayer) page().getChildAt(i);
        }
        // Advances the paused main looper by 500 ms, so work the player posted with a delay of up
        // to half a second runs before the surface is supplied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Players.surface(player);
        return player;
    }

    private HmmVideoPlayer play() {
        HmmVideoPlayer p = open();
        // play() returns only after the condition holds, so callers start from STATE_PLAYING.
        Players.spin(() -> p.state == Jzvd.STATE_PLAYING);
        return p;
    }

    private static String text(View v) {
        // A popup view that is not found compares as null in an assertion instead of throwing.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    @Test
    public void pageEmbedsThePlayerWhichPlaysPausesAndGoesAway() {
        network(ConnectivityManager.TYPE_WIFI);
        HmmVideoPlayer p = play();
        assertSame(page(), p.getParent());
        assertEquals("高效沟通的四个步骤", text(p.findViewById(R.id.title)));
        // On Wi-Fi, the second of the three playUrls (sd) is the expected starting quality, and
        // TYPE_PAUSE is the icon shown while playing.
        assertEquals(MEDIA + "sample.mp4?q=sd", p.jzDataSource.getCurrentUrl());
        assertEquals(PlayAndPauseView.TYPE_PAUSE, p.playAndPauseView.getAnimationType());

        // One click pauses both the player state and the ExoPlayer underneath, whose playWhenReady
        // turns false.
        p.playAndPauseView.performClick();
        assertEquals(Jzvd.STATE_PAUSE, p.state);
        assertEquals(PlayAndPauseView.TYPE_PLAY, p.playAndPauseView.getAnimationType());
        assertFalse(((JZMediaExo) p.mediaInterface).simpleExoPlayer.getPlayWhenReady());

        // The argument is an empty string; the player is expected to leave the WebView, so its
        // parent becomes null.
        bridge().destroyNativeVideo("");
        assertNull(p.getParent());
    }

    @Test
    public void qualityChoiceSwitchesToThatUrl() {
        network(ConnectivityManager.TYPE_WIFI);
        HmmVideoPlayer p = play();
        p.findViewById(R.id.iv_qingxi_normal).performClick();
        // The quality popup opens with hd_level_2 checked, which matches sd; hd_level_1 stands for
        // hd.
        assertTrue(((RadioButton) Players.window(R.id.hd_level_2)).isChecked());
        Players.window(R.id.hd_level_1).performClick();

        assertEquals(MEDIA + "sample.mp4?q=hd", p.jzDataSource.getCurrentUrl());
        // After the switch, the player needs a surface again before it plays. The final check
        // reads the URI ExoPlayer actually loaded, not only jzDataSource.
        Players.surface(p);
        Players.spin(() -> p.state == Jzvd.STATE_PLAYING);
        JZMediaExo media = (JZMediaExo) p.mediaInterface;
        assertEquals(MEDIA + "sample.mp4?q=hd", media.simpleExoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void subtitlesFollowThePositionLanguageAndSize() {
        network(ConnectivityManager.TYPE_WIFI);
        HmmVideoPlayer p = play();
        TextView zimu = p.findViewById(R.id.tv_zimu);
        // Pauses first, so the first cue stays on screen while its text is checked.
        p.playAndPauseView.performClick();
        Players.spin(() -> "第一句：红色画面".equals(text(zimu)));
        assertEquals(View.VISIBLE, zimu.getVisibility());

        SeekBar bar = p.findViewById(R.id.bottom_seek_progress);
        // Mirrors a drag: start tracking, set 75, stop tracking, which is where the player seeks.
        // The expected result is the second cue of sample.vtt.
        p.onStartTrackingTouch(bar);
        bar.setProgress(75);
        p.onStopTrackingTouch(bar);
        Players.spin(() -> "第二句：绿色画面".equals(text(zimu)));

        p.findViewById(R.id.iv_zimu_normal).performClick();
        // Choosing hd_level_en shows the English text of the same cue, since the position is
        // unchanged.
        Players.window(R.id.hd_level_en).performClick();
        Players.spin(() -> "Second line: a green picture".equals(text(zimu)));

        p.findViewById(R.id.fullscreen).performClick();
        p.findViewById(R.id.iv_zimu_full).performClick();
        MySeekBar2 size = (MySeekBar2) Players.window(R.id.seek_zimu_level);
        // The size bar never went through layout in its popup, so it is measured at an exact 600
        // px width and laid out by hand. The touch then lands on its last pixel (x = width − 1),
        // the top end of the bar.
        size.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        size.layout(0, 0, size.getMeasuredWidth(), size.getMeasuredHeight());
        float x = size.getMeasuredWidth() - 1;
        long t = SystemClock.uptimeMillis();
        size.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        size.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
        // With a default of 1, the check fails if nothing was saved. Level 3 is expected to give a
        // 22sp subtitle size, compared in pixels for the test display.
        assertEquals(3, SPUtils.getInt(app, "zimulevel", 1));
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, app.getResources().getDisplayMetrics()), zimu.getTextSize(), 0.01);
    }

    @Test
    public void aVideoWithoutSubtitlesPlaysAndOffersNone() {
        network(ConnectivityManager.TYPE_WIFI);
        // Removes "subtitles":[...] together with its trailing comma. [^\]]* stops at the first
        // ']', which closes the subtitles array because the track objects contain none, leaving
        // valid JSON with no subtitles key.
        HmmVideoPlayer p = open(VIDEO.replaceFirst("\"subtitles\":\\[[^\\]]*\\],", ""));
        Players.spin(() -> p.state == Jzvd.STATE_PLAYING);
        p.findViewById(R.id.iv_zimu_normal).performClick();
        // With no tracks, the popup preselects hd_level_null and disables the English choice.
        assertTrue(((RadioButton) Players.window(R.id.hd_level_null)).isChecked());
        assertFalse(Players.window(R.id.hd_level_en).isEnabled());
    }

    @Test
    public void lockHoldsFullscreenUntilUnlocked() {
        network(ConnectivityManager.TYPE_WIFI);
        HmmVideoPlayer p = play();
        p.findViewById(R.id.fullscreen).performClick();
        assertEquals(Jzvd.SCREEN_FULLSCREEN, p.screen);
        // Fullscreen moves the player from the WebView to the decor view and requests
        // FULLSCREEN_ORIENTATION.
        assertSame(a.getWindow().getDecorView(), p.getParent());
        assertEquals(Jzvd.FULLSCREEN_ORIENTATION, a.getRequestedOrientation());

        CheckBox lock = p.findViewById(R.id.lock);
        lock.performClick();
        // Runs what the lock posted before the bottom bar is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, p.findViewById(R.id.layout_bottom).getVisibility());
        // While locked, back followed by the fullscreen button leaves the player in fullscreen.
        p.findViewById(R.id.back).performClick();
        p.findViewById(R.id.fullscreen).performClick();
        assertEquals(Jzvd.SCREEN_FULLSCREEN, p.screen);

        lock.performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.layout_bottom).getVisibility());
        // Once unlocked, back returns the player to SCREEN_NORMAL inside the WebView.
        p.findViewById(R.id.back).performClick();
        assertEquals(Jzvd.SCREEN_NORMAL, p.screen);
        assertSame(page(), p.getParent());
    }

    @Test
    public void savedPositionResumesWithItsNoticeAndWifiShowsNoDataTip() {
        network(ConnectivityManager.TYPE_WIFI);
        // Saves 6000 ms for v-1001, which the notice shows as 00:06. On Wi-Fi the popup is
        // expected to hold this resume notice rather than a data tip.
        JZUtils.saveProgress(app, "v-1001", 6000);
        open();
        Players.spin(() -> Players.window(R.id.tv_network_pop) != null);
        assertEquals("上次观看至 00:06，已为您续播", text(Players.window(R.id.tv_network_pop)));
    }
}
