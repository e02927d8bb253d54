// Stand-in for NetEase NERTC (com.netease.lava.nertc.sdk): the video-call engine. No RTC service can be
// reached here, so it joins no real channel: init succeeds, joining reports the local user joined and
// then, to an NERtcCallbackEx, the audio route read from the init context's AudioManager at that moment
// (wired headset 1, Bluetooth SCO or A2DP 3, speakerphone 0, else earpiece 2); leaving reports the
// channel left (callbacks on the main thread); no remote user ever appears. Settings are accepted and
// answered with 0 (success); no statistics are sent to the stats observer.
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;

public class NERtcEx {
    private static final NERtcEx INSTANCE = new NERtcEx();
    /** Returned by calls made before init. */
    private static final int ERR_UNINITIALIZED = 30005;

    private NERtcCallback callback;
    private Context context;

    public static NERtcEx getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, NERtcCallback callback, NERtcOption option) throws Exception {
        if (appKey == null || appKey.isEmpty()) throw new IllegalArgumentException("appKey is empty");
        this.callback = callback;
        this.context = context;
    }

    public void release() {
        callback = null;
        context = null;
    }

    public void setParameters(NERtcParameters parameters) {
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int enableLocalAudio(boolean enable) {
        return 0;
    }

    public int enableLocalVideo(boolean enable) {
        return 0;
    }

    public int setLocalVideoConfig(NERtcVideoConfig config) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public void setStatsObserver(NERtcStatsObserver observer) {
    }

    public int joinChannel(String token, final String channelName, final long uid) {
        final NERtcCallback cb = callback;
        if (cb == null) return ERR_UNINITIALIZED;
        final long channelId = channelName == null ? 0 : channelName.hashCode() & 0xFFFFFFFFL;
        final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        post(new Runnable() {
            @Override
            public void run() {
                cb.onJoinChannel(0, channelId, uid);
                if (cb instanceof NERtcCallbackEx) ((NERtcCallbackEx) cb).onAudioDeviceChanged(audioDevice(audio));
            }
        });
        return 0;
    }

    public int leaveChannel() {
        final NERtcCallback cb = callback;
        if (cb == null) return ERR_UNINITIALIZED;
        post(new Runnable() {
            @Override
            public void run() {
                cb.onLeaveChannel(0);
            }
        });
        return 0;
    }

    public int subscribeRemoteAudioStream(long uid, boolean subscribe) {
        return 0;
    }

    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType streamType, boolean subscribe) {
        return 0;
    }

    /** The route the call's sound takes now: 1 wired headset, 3 Bluetooth, 0 speakerphone, 2 earpiece. */
    private static int audioDevice(AudioManager audio) {
        if (audio.isWiredHeadsetOn()) return 1;
        if (audio.isBluetoothScoOn() || audio.isBluetoothA2dpOn()) return 3;
        return audio.isSpeakerphoneOn() ? 0 : 2;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
