/*
 * Opens the video group call screen with a meeting bean built the way the main screen builds it,
 * and checks it against the local backend. The checks cover the group title, member tiles as users
 * join and leave, the mic and camera buttons, the audio route label, moving a member to the main
 * tile, and the leave confirmation. Join events are called directly on the activity. Each new uid
 * is looked up on the backend, so tests wait for the tile count before reading names. open stores
 * the logged-in user first and keeps the newest controller, which the leave test uses to destroy
 * the screen.
 */
package com.renvofen.hmm2cproject.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.bean.MeetingPageBean;
import com.renvofen.hmm2cproject.bean.UserStatusInfo;
import com.renvofen.hmm2cproject.ui.activity.VideoClockInActivity;
import com.renvofen.hmm2cproject.ui.view.VideoGroupMainView;
import com.renvofen.hmm2cproject.ui.view.VideoGroupSpeakerView;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VideoClockInActivityTest {
    /**
     * Controller of the screen opened most recently; each call to open replaces it.
     */
    private ActivityController<VideoClockInActivity> controller;

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.start(18080);
    }

    /** Opens the seeded group's call and waits for its title. */
    private VideoClockInActivity join() {
        VideoClockInActivity a = open("group-1001");
        TextView title = a.findViewById(R.id.title_text);
        // The title comes from a backend lookup, so join waits until it is filled.
        Wait.until(() -> title.getText().length() > 0);
        return a;
    }

    /** Opens the call as SourceActivity does for the page's meeting: Bundle "data" = MeetingPageBean; logged in as the leader. */
    private VideoClockInActivity open(String groupId) {
        // The stored userId is the one the backend treats as the group's leader, which is why the
        // local tile shows the leader mark.
        SPUtils.saveUserInfo("{\"userId\":\"5c7e1f0a9b3d4e6f8a1b2c3d4e5f6a7b\",\"token\":\"t\",\"realname\":\"张晓哈\",\"userName\":\"小哈\"}");
        // The channel name and group id are the same string, and isStop and isSilence are both 1.
        MeetingPageBean meeting = new Gson().fromJson("{\"cid\":7,\"channelName\":\"" + groupId + "\",\"uid\":10001,"
                + "\"cToken\":\"ct\",\"groupId\":\"" + groupId + "\",\"isStop\":1,\"isSilence\":1}", MeetingPageBean.class);
        Bundle data = new Bundle();
        data.putSerializable("data", meeting);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoClockInActivity.class).putExtras(data);
        controller = Robolectric.buildActivity(VideoClockInActivity.class, intent).setup();
        return controller.get();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Main tiles and strip tiles keep the name in different views, chosen by the list's
            // class.
            TextView name = list.getChildAt(i).findViewById(list instanceof VideoGroupSpeakerView ? R.id.tv_speaker_name : R.id.tv_video_name);
            names.add(name.getText().toString());
        }
        return names;
    }

    private static View tile(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // names is rebuilt on every round, so the lookup follows the list's current children
            // in their order.
            if (names(list).get(i).equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError(name + " not in " + names(list));
    }

    @Test
    public void groupCallJoinsAndShowsMembersAsTheyComeAndGo() {
        VideoClockInActivity a = join();
        assertEquals("管理实践小组视频研讨", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        VideoGroupMainView main = a.findViewById(R.id.rcv_video_view);
        // At first only the local user is shown, and that tile carries the leader mark.
        assertEquals(List.of("张晓哈"), names(main));
        assertEquals(View.VISIBLE, tile(main, "张晓哈").findViewById(R.id.tv_video_leader).getVisibility());

        a.onUserJoined(10002);
        // Each join triggers a backend lookup, so the test waits for the tile count before going
        // on.
        Wait.until(() -> main.getChildCount() == 2);
        a.onUserJoined(10003);
        Wait.until(() -> main.getChildCount() == 3);
        assertEquals(List.of("张晓哈", "李老师", "王同学"), names(main));
        assertEquals(View.GONE, tile(main, "李老师").findViewById(R.id.tv_video_leader).getVisibility());

        a.onUserLeave(10003, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // A leave removes that tile once the looper has run briefly.
        assertEquals(List.of("张晓哈", "李老师"), names(main));

        // A uid the backend does not know (answered 10002): the failed lookup's tile.
        a.onUserJoined(90001);
        Wait.until(() -> main.getChildCount() == 3);
        // The failed lookup still adds a tile, and its name shows the text "null".
        assertEquals(List.of("张晓哈", "李老师", "null"), names(main));
    }

    @Test
    public void aGroupTheServerNoLongerHasLeavesTheCallWithoutTitle() {
        VideoClockInActivity a = open("group-gone");
        // The group lookup fails for this id; the test waits until OkGo has no calls running, then
        // idles the looper so the answer is applied.
        Wait.until(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The title stays empty while the local tile is still shown.
        assertEquals("", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        assertEquals(List.of("张晓哈"), names(a.findViewById(R.id.rcv_video_view)));
    }

    @Test
    public void micCameraAndAudioRouteFollowTheButtonsAndJoinedDevice() {
        VideoClockInActivity a = join();
        VideoGroupMainView main = a.findViewById(R.id.rcv_video_view);
        View mic = a.findViewById(R.id.iv_audio_control);
        View camera = a.findViewById(R.id.iv_video_control);
        assertTrue(mic.isSelected() && camera.isSelected());
        // Mic and camera start on, so the local avatar is hidden behind the video.
        assertEquals(View.GONE, tile(main, "张晓哈").findViewById(R.id.iv_video_avatar).getVisibility());

        mic.performClick();
        camera.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(mic.isSelected() || camera.isSelected());
        // The first entry in the adapter's status list is the local user.
        UserStatusInfo self = main.getVideoViewAdapter().userStatusInfoList.get(0);
        assertFalse(self.enableMicphone || self.enableVideo);
        assertFalse(tile(main, "张晓哈").findViewById(R.id.iv_video_mic).isSelected());
        // With the camera off, the avatar shows in place of the video.
        assertEquals(View.VISIBLE, tile(main, "张晓哈").findViewById(R.id.iv_video_avatar).getVisibility());

        // Joining reports where the sound goes: the earpiece on a plain machine, the headset once one is plugged in.
        assertEquals("听筒", ((TextView) a.findViewById(R.id.tv_audio_label)).getText().toString());
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Set before the second join, so that join finds a headset plugged in.
        audio.setWiredHeadsetOn(true);
        VideoClockInActivity withHeadset = join();
        assertEquals("耳机", ((TextView) withHeadset.findViewById(R.id.tv_audio_label)).getText().toString());
        ImageView route = withHeadset.findViewById(R.id.iv_switch_camera);
        // The route button shows the headphone icon while a headset is in.
        assertEquals(R.mipmap.ic_client_headphone, shadowOf(route.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void memberMovesToTheMainTileAndTheOthersToTheStrip() {
        VideoClockInActivity a = join();
        VideoGroupMainView main = a.findViewById(R.id.rcv_video_view);
        VideoGroupSpeakerView strip = a.findViewById(R.id.speaker_view);
        a.onUserJoined(10002);
        Wait.until(() -> main.getChildCount() == 2);
        a.onUserJoined(10003);
        Wait.until(() -> main.getChildCount() == 3);
        // The strip stays hidden until a member is moved to the main tile.
        assertEquals(View.GONE, strip.getVisibility());

        tile(main, "李老师").findViewById(R.id.iv_video_full_screen).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The chosen member fills the main list alone and everyone else moves to the strip, in
        // their earlier order.
        assertEquals(List.of("李老师"), names(main));
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(List.of("张晓哈", "王同学"), names(strip));

        // Tapping a strip tile swaps that member into the main list, and the one who was there
        // returns to the strip.
        tile(strip, "王同学").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(List.of("王同学"), names(main));
        assertEquals(List.of("张晓哈", "李老师"), names(strip));
    }

    @Test
    public void leavingAsksFirstThenLeavesTheChannel() {
        VideoClockInActivity a = join();
        a.findViewById(R.id.iv_leave).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否退出当前研讨", ((TextView) ask.findViewById(R.id.tv_alert_msg_content)).getText().toString());
        // The negative button only closes the dialog; the screen stays in the call.
        ask.findViewById(R.id.tv_alert_msg_negative).performClick();
        assertFalse(ask.isShowing());

        // Still in the call, so back asks again; agreeing leaves the channel, after which back no longer asks.
        a.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != ask && again.isShowing());
        // Agreeing closes the dialog and leaves the channel.
        again.findViewById(R.id.tv_alert_msg_positive).performClick();
        assertFalse(again.isShowing());
        a.onBackPressed();
        // After leaving, back shows no new dialog and finishes the screen instead.
        assertSame(again, ShadowDialog.getLatestDialog());
        assertTrue(a.isFinishing());

        // Once the screen is gone its call clock stands still.
        controller.pause().stop().destroy();
        TextView clock = a.findViewById(R.id.time_text);
        String shown = clock.getText().toString();
        // If the clock's updates were still scheduled, three seconds of looper time would change
        // the shown text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, clock.getText().toString());
    }
}
