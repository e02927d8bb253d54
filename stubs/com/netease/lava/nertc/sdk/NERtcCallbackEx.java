// Stand-in for NetEase NERTC (com.netease.lava.nertc.sdk): the engine's further callbacks (media,
// devices, connection, errors).
package com.netease.lava.nertc.sdk;

import android.graphics.Rect;

import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;

public interface NERtcCallbackEx extends NERtcCallback {
    void onAudioDeviceChanged(int audioDevice);

    void onFirstVideoFrameDecoded(long uid, int width, int height);

    void onUserVideoProfileUpdate(long uid, int maxProfile);

    void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volumes, int totalVolume);

    void onUserSubStreamVideoStart(long uid, int maxProfile);

    void onUserSubStreamVideoStop(long uid);

    void onUserAudioMute(long uid, boolean muted);

    void onUserVideoMute(long uid, boolean muted);

    void onFirstAudioDataReceived(long uid);

    void onFirstVideoDataReceived(long uid);

    void onFirstAudioFrameDecoded(long uid);

    void onAudioMixingTimestampUpdate(long timestampMs);

    void onLocalAudioVolumeIndication(int volume);

    void onLiveStreamState(String taskId, String pushUrl, int liveState);

    void onConnectionTypeChanged(int newConnectionType);

    void onReconnectingStart();

    void onCameraFocusChanged(Rect rect);

    void onCameraExposureChanged(Rect rect);

    void onAudioEffectFinished(int effectId);

    void onVideoDeviceStageChange(int deviceState);

    void onAudioDeviceStateChange(int deviceType, int deviceState);

    void onConnectionStateChanged(int state, int reason);

    void onAudioMixingStateChanged(int reason);

    void onError(int code);

    void onWarning(int code);

    void onRecvSEIMsg(long uid, String seiMsg);
}
