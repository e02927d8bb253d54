/*
 * Runs a video group-discussion call screen. It builds the call settings and room data from the
 * intent's meeting bean, adds the local user to the main view and starts an on-screen call clock,
 * then fetches the group to set the title and mark the leader. `initDatas` starts the NERtc SDK
 * and joins the channel using the room data built in `initViews`. SDK callbacks then drive the UI:
 * a remote user who joins is looked up over HTTP and added, leaving users are removed, and audio
 * and video changes are pushed to both views. Users sit either in the main view's adapter or in
 * the speaker view's adapter, and `isSpeakerMode` decides which list gets new users. The `status`
 * field controls whether pressing back asks for confirmation before leaving.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.BaseBean;
import com.renvofen.hmm2cproject.bean.ClockUserBean;
import com.renvofen.hmm2cproject.bean.MeetingPageBean;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.bean.UserStatusInfo;
import com.renvofen.hmm2cproject.bean.VideoGroupBean;
import com.renvofen.hmm2cproject.ui.dialog.AlertMsgDialog;
import com.renvofen.hmm2cproject.ui.view.NERtcStatsDelegateManager;
import com.renvofen.hmm2cproject.ui.view.RoomInfo;
import com.renvofen.hmm2cproject.ui.view.RtcSetting;
import com.renvofen.hmm2cproject.ui.view.VideoGroupMainView;
import com.renvofen.hmm2cproject.ui.view.VideoGroupSpeakerView;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.Constants;
import com.renvofen.hmm2cproject.utils.DateUtils;
import com.renvofen.hmm2cproject.utils.LogUtil;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.rd.PageIndicatorView;

import java.lang.reflect.Type;

public class VideoClockInActivity extends BaseActivity implements NERtcCallbackEx, VideoGroupSpeakerView.OnSpeakerItemClickListener {
    private String appKey;
    public static final String TRANS_RTC_PARAMS = "rtc_params";
    private static final int REQUEST_CODE_PERMISSION = 10000;
    private NERtcEx neRtcEx;
    /**
     * Stays null until the group request succeeds. Users added before that get no leader flag at
     * creation; the group response marks the leader afterwards by searching the current list.
     */
    private String leaderId = null;

    private ImageView ivMicphone, ivCameraOpen, ivCameraSwitch, ivBeauty, ivLeave, ivSetting, ivRealTimeData, title_leftIco;
    private LinearLayout llExtraSetting, llOperation;
    private PageIndicatorView indicator;
    private RelativeLayout indicator_contain;
    private TextView tv_audio_label, time_text, title_text;

    private RtcSetting rtcSetting;
    private RoomInfo roomInfo;

    private int cameraFacing = 1;
    private boolean isFirstInit = true;
    private static final int STATUS_INIT = 0;
    private static final int STATUS_CALLING = 1;
    private static final int STATUS_CALL_END = 2;
    private static final int STATUS_COMMENTING = 3;
    private static final int STATUS_COMMENT_END = 4;
    /**
     * Starts at 0, which equals `STATUS_INIT`. A successful join sets it to `STATUS_CALLING` and
     * `leave` sets it to `STATUS_CALL_END`. Only `STATUS_CALLING` changes what `onBackPressed`
     * does.
     */
    private int status;
    private Handler rtcHandler = null;

    /**
     * After a speaker item is clicked, the main view's list holds just that user and the speaker
     * view holds everyone else. When the speaker list is empty, every user lives in the main view.
     */
    public VideoGroupMainView videoGroupMainView;
    public VideoGroupSpeakerView videoGroupSpeakerView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_clock_in_video;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, false);
        ivMicphone = findViewById(R.id.iv_audio_control);
        ivCameraOpen = findViewById(R.id.iv_video_control);
        ivCameraSwitch = findViewById(R.id.iv_switch_camera);
        ivBeauty = findViewById(R.id.iv_beauty_control);
        ivLeave = findViewById(R.id.iv_leave);
        ivSetting = findViewById(R.id.iv_setting);
        ivRealTimeData = findViewById(R.id.iv_real_time_data);
        llExtraSetting = findViewById(R.id.ll_extra_setting);
        llOperation = findViewById(R.id.lly_dialog_operation);
        videoGroupMainView = findViewById(R.id.rcv_video_view);
        title_text = findViewById(R.id.title_text);
        time_text = findViewById(R.id.time_text);
        title_leftIco=findViewById(R.id.title_leftIco);
        tv_audio_label = findViewById(R.id.tv_audio_label);
        videoGroupSpeakerView = findViewById(R.id.speaker_view);
        indicator_contain = findViewById(R.id.indicator_contain);
        indicator = findViewById(R.id.indicator);

        videoGroupSpeakerView.setOnSpeakerItemClickListener(this);


        // The intent must carry a `MeetingPageBean` under "data"; with no extras at all this line
        // throws a NullPointerException.
        MeetingPageBean meetingPageBean = (MeetingPageBean) getIntent().getExtras().getSerializable("data");

        rtcSetting = new RtcSetting();
        // Both flags are on only when the bean reports exactly 1; any other value, such as 0 or 2,
        // starts that device off.
        rtcSetting.enableCamera = (meetingPageBean.getIsStop() == 1);
        rtcSetting.enableMicphone = (meetingPageBean.getIsSilence() == 1);

        roomInfo = new RoomInfo();
        roomInfo.avRoomCid = meetingPageBean.getCid();
        roomInfo.avRoomCName = meetingPageBean.getChannelName();
        roomInfo.avRoomUid = meetingPageBean.getUid();
        roomInfo.avRoomCheckSum = meetingPageBean.getcToken();
        // Seconds since the epoch, truncated; for example 1700000000123 ms becomes 1700000000.
        roomInfo.createTime = (int) (System.currentTimeMillis() / 1000);
        roomInfo.duration = 0;

        // At this point `leaderId` is still null, so the local user is never flagged as leader
        // here. The group response, which arrives later, sets that flag if the accIds match.
        addSelf();

        getGroupInfo(meetingPageBean.getGroupId());

    }

    private void getGroupInfo(String groupId) {
        OkGo.<String>get(ApiConstants.API_GET_GROUP_BY_ID)
                .params("groupId", groupId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The anonymous `TypeToken` subclass keeps the generic argument
                        // `VideoGroupBean` at runtime, so Gson can fill `getData()` with the right
                        // type instead of a map.
                        Type jsonType = new TypeToken<BaseBean<VideoGroupBean>>() {
                        }.getType();
                        BaseBean<VideoGroupBean> bean = new Gson().fromJson(response.body(), jsonType);
                        // Only code 10001 carries the group; a group that is gone has none.
                        if (bean.getCode() != 10001) {
                            return;
                        }
                        VideoGroupBean data = bean.getData();
                        leaderId = data.getLeaderId();
                        // The title is the group name followed by a fixed suffix.
                        title_text.setText(data.getName() + "视频研讨");

                        // Users live in the speaker adapter or the main adapter depending on the
                        // current mode. The leader flag is searched for only in that one list, and
                        // only the first matching accId is marked; a user whose lookup failed has
                        // no accId and is skipped.
                        if (isSpeakerMode()) {
                            VideoGroupSpeakerView.SpeakerAdapter speakerAdapter = videoGroupSpeakerView.getSpeakerAdapter();
                            for (UserStatusInfo userStatusInfo : speakerAdapter.list) {
                                if (userStatusInfo.accId != null && userStatusInfo.accId.equals(data.getLeaderId())) {
                                    userStatusInfo.isLeader = true;
                                    break;
                                }
                            }
                            speakerAdapter.notifyDataSetChanged();
                        } else {
                            VideoGroupMainView.VideoViewAdapter videoViewAdapter = videoGroupMainView.getVideoViewAdapter();
                            for (UserStatusInfo userStatusInfo : videoViewAdapter.userStatusInfoList) {
                                if (userStatusInfo.accId != null && userStatusInfo.accId.equals(data.getLeaderId())) {
                                    userStatusInfo.isLeader = true;
                                    break;
                                }
                            }
                            videoViewAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {

                    }
                });
    }

    /**
     * Shows or hides the page indicator container; hiding uses GONE, so the container also gives
     * up its layout space.
     */
    public void showPage(boolean isShow) {
        if (isShow) {
            indicator_contain.setVisibility(View.VISIBLE);
            videoGroupMainView.getLayoutManager();
        } else {
            indicator_contain.setVisibility(View.GONE);

        }
    }

    /**
     * Builds the local user's tile. The name falls back from real name to user name to student id:
     * an empty real name with user name "li" gives "li", and both empty gives the student id. The
     * user's RTC id comes from `roomInfo`, and its camera and mic state from `rtcSetting`. Both
     * are already built when `initViews` calls this, so neither null check skips anything there.
     */
    private void addSelf() {
        UserInfoBean userInfo = SPUtils.getUserInfo();
        String userName = TextUtils.isEmpty( userInfo.getRealname() ) ? TextUtils.isEmpty( userInfo.getUserName() )? userInfo.getStudentId(): userInfo.getUserName(): userInfo.getRealname();
        UserStatusInfo statusInfo = new UserStatusInfo(true, userName, userInfo.getAvatar());
        statusInfo.accId = userInfo.getUserId();

        if (null != leaderId) {
            statusInfo.isLeader = leaderId.equals(statusInfo.accId);
        }


        statusInfo.joinRoomTimeStamp = System.currentTimeMillis();
        if (roomInfo != null) {
            statusInfo.userId = roomInfo.avRoomUid;
        }
        if (rtcSetting != null) {
            statusInfo.enableVideo = rtcSetting.enableCamera;
            statusInfo.enableMicphone = rtcSetting.enableMicphone;

        }

        // The local user always goes into the main view, never the speaker view.
        videoGroupMainView.addUser(statusInfo);

        //开始计时
        timerHandler.sendEmptyMessage(1);

    }

    /**
     * Goes through `NERtcEx.getInstance()` rather than the `neRtcEx` field; `setupNERtc` stores
     * that same singleton, so both refer to one engine.
     */
    private void joinChannel(String checksum, String channelName, long uid) {
        NERtcEx.getInstance().joinChannel(checksum, channelName, uid);
    }

    /**
     * The first call fetches the singleton; a later call releases the existing engine before
     * initialising it again. If `init` throws, the engine is released and initialised once more.
     * If that second attempt also throws, the activity finishes. `initRtcParams` runs only after
     * an `init` call has returned without throwing.
     */
    private void setupNERtc(String appKey) {
        if (neRtcEx != null) {
            neRtcEx.release();
        } else {
            neRtcEx = NERtcEx.getInstance();
        }

        // The parameters object is passed as freshly constructed, with no keys set.
        NERtcParameters neRtcParameters = new NERtcParameters();

        neRtcEx.setParameters(neRtcParameters);

        NERtcOption option = new NERtcOption();
        option.logLevel = 2;

        try {
            //sdk初始化方法
            neRtcEx.init(getApplicationContext(), appKey, this, option);

            initRtcParams();

        } catch (Exception e) {
            Log.e("zp", "SDK初始化失败第一次：" + e.toString());

            long start2 = System.currentTimeMillis();
            NERtcEx.getInstance().release();
            long end2 = System.currentTimeMillis();
            LogUtil.e("release Cost:" + (end2 - start2));

            try {
                neRtcEx.init(getApplicationContext(), appKey, this, option);
                long end3 = System.currentTimeMillis();
                LogUtil.e("neRtcEx init method second Cost:" + (end3 - end2));
                initRtcParams();
            } catch (Exception exception) {
                exception.printStackTrace();
                LogUtil.e("SDK初始化失败第二次：" + e.toString());
                finish();
            }


        }

    }

    /**
     * Applies `rtcSetting` to the engine and mirrors the mic and camera flags into the buttons'
     * selected state, which the click listeners later flip. In this activity only `enableCamera`
     * and `enableMicphone` are assigned, so resolution, fps and the audio fields keep whatever a
     * new `RtcSetting` holds.
     */
    private void initRtcParams() {
        if (null != rtcSetting) {
            neRtcEx.setChannelProfile(0);//通信模式
            neRtcEx.enableLocalAudio(rtcSetting.enableMicphone);
            neRtcEx.enableLocalVideo(rtcSetting.enableCamera);
            ivMicphone.setSelected(rtcSetting.enableMicphone);
            ivCameraOpen.setSelected(rtcSetting.enableCamera);
            NERtcVideoConfig videoConfig = new NERtcVideoConfig();
            if (!TextUtils.isEmpty(rtcSetting.resolution)) {
                // The split is on a literal '*', so "640*480" gives width 640 and height 480. A
                // value with a different number of parts, or a non-numeric part, leaves the
                // config's default size.
                String[] resolution = rtcSetting.resolution.split("\\*");
                if (resolution.length == 2) {
                    try {
                        videoConfig.width = Integer.parseInt(resolution[0]);
                        videoConfig.height = Integer.parseInt(resolution[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            // `fps` is matched as a string against the five supported rates. Any other value,
            // including null, leaves the default frame rate; the constant-first `equals` makes
            // null harmless here.
            if ("7".equals(rtcSetting.fps)) {
                videoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
            } else if ("10".equals(rtcSetting.fps)) {
                videoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
            } else if ("15".equals(rtcSetting.fps)) {
                videoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
            } else if ("24".equals(rtcSetting.fps)) {
                videoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
            } else if ("30".equals(rtcSetting.fps)) {
                videoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
            }
            neRtcEx.setLocalVideoConfig(videoConfig);
            // The scenario defaults to 2, so any `audioScene` other than the two names listed
            // keeps 2.
            int audioScenario = 2;
            if ("音乐".equals(rtcSetting.audioScene)) {
                audioScenario = 2;//音乐,NERtcConstants.AudioScenario.MUSIC
            } else if ("语音".equals(rtcSetting.audioScene)) {
                audioScenario = 1;//语音,NERtcConstants.AudioScenario.SPEECH
            }
            // 按音质和场景选择音频配置
            int type = 0;
            // A switch on a String throws a NullPointerException when `audioQuality` is null, so
            // that field must be set. An unlisted value keeps type 0. Example: "高清" with scene
            // "语音" gives scenario 1, the music test fails, and the call becomes
            // `setAudioProfile(3, 1)`.
            switch (rtcSetting.audioQuality) {
                case "极致":
                    type = 6;
                    break;
                case "高清":
                    if (audioScenario == 2/*NERtcConstants.AudioScenario.MUSIC*/) {
                        type = 5;
                    } else {
                        type = 3;
                    }
                    break;
                case "清晰":

                    if (audioScenario == 2/*NERtcConstants.AudioScenario.MUSIC*/) {
                        type = 4;
                    } else {
                        type = 2;
                    }
                    break;
                case "一般":
                    type = 1;
                    break;
            }

            neRtcEx.setAudioProfile(type, audioScenario);
        }

    }

    @Override
    protected void initDatas() {
        // The order matters: the engine must be set up before joining, and the join reads
        // `roomInfo`, which `initViews` must already have filled.
        setupNERtc(Constants.NET_EASE_APPKEY);

        joinChannel(roomInfo.avRoomCheckSum, roomInfo.avRoomCName, roomInfo.avRoomUid);

        // The stats observer is a shared singleton manager; `onDestroy` calls its `clearAll`.
        neRtcEx.setStatsObserver(NERtcStatsDelegateManager.getInstance());

    }

    /**
     * Maps the SDK's device code to a label and an icon shown on `ivCameraSwitch`. Code 1 and code
     * 3 get their own icons; codes 0 and 2 keep the normal icon. An unlisted code shows an empty
     * label with the normal icon.
     */
    @Override
    public void onAudioDeviceChanged(int audioDevice) {
        String deviceStr = "";
        Integer drawable = R.mipmap.ic_client_normal;
        switch (audioDevice) {
            case 0:
                deviceStr = "扬声器";
                break;
            case 1:
                deviceStr = "耳机";
                drawable = R.mipmap.ic_client_headphone;

                break;
            case 2:
                //听筒
                deviceStr = "听筒";
                break;
            case 3:
                drawable = R.mipmap.ic_client_bluetooth;

                deviceStr = "蓝牙";
                break;
        }

        ivCameraSwitch.setImageResource(drawable);
        tv_audio_label.setText(deviceStr);
    }

    @Override
    protected void initListeners() {

        ivMicphone.setOnClickListener((v) -> {
            // The selected state is flipped first, and the new state is what gets sent to the SDK.
            // The tiles are updated only when the SDK returns 0. The local user is addressed as id
            // 0, with the trailing `true` marking it as the local entry.
            ivMicphone.setSelected(!ivMicphone.isSelected());
            int audioRes = neRtcEx.enableLocalAudio(ivMicphone.isSelected());
            if (audioRes == 0) {
                videoGroupSpeakerView.enableMicphone(ivMicphone.isSelected(), 0, true);
                videoGroupMainView.enableMicphone(ivMicphone.isSelected(), 0, true);
            }
        });

        ivCameraOpen.setOnClickListener((v) -> {
            // Follows the same pattern as the mic button: flip, ask the SDK, and update both
            // views' local tile (id 0, local flag `true`) only on a 0 result.
            ivCameraOpen.setSelected(!ivCameraOpen.isSelected());
            int videoRes = neRtcEx.enableLocalVideo(ivCameraOpen.isSelected());

            if (videoRes == 0) {
                videoGroupSpeakerView.enableVideo(0, true, ivCameraOpen.isSelected());
                videoGroupMainView.enableVideo(0, true, ivCameraOpen.isSelected());

            }

        });

        ivLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        title_leftIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * True only when the main list is non-null and non-empty and the speaker list is non-empty.
     * The speaker list is not null-checked, so it must always exist.
     */
    public boolean isSpeakerMode() {
        return videoGroupMainView.getVideoViewAdapter().userStatusInfoList != null &&
                !videoGroupMainView.getVideoViewAdapter().userStatusInfoList.isEmpty() &&
                !videoGroupSpeakerView.getSpeakerAdapter().list.isEmpty();
    }

    @Override
    public void onJoinChannel(int res, long cid, long userID) {
        // Only a zero result moves `status` to calling; a failed join is just logged and `status`
        // keeps its previous value, so back exits without a prompt.
        if (res == 0) {
            status = STATUS_CALLING;
        } else {
            Log.e("zp", "" + res + "ssss" + cid + "wwww" + userID);
        }
    }

    @Override
    public void onReJoinChannel(int res, long cid) {

    }

    @Override
    public void onLeaveChannel(int i) {

    }

    @Override
    public void onUserJoined(long userID) {
        Log.e("zp", "uid为" + userID + "的用户加入房间");

        // Looks up the joining uid to get a display name, avatar and accId. The tile is added only
        // after the response arrives, so its position reflects the answer's arrival order rather
        // than the join order.
        OkGo.<String>get(ApiConstants.API_GET_USER_BY_UID)
                .params("uid", userID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Type jsonType = new TypeToken<BaseBean<ClockUserBean>>() {
                        }.getType();
                        BaseBean<ClockUserBean> bean = new Gson().fromJson(response.body(), jsonType);
                        // Only code 10001 carries the user; any other answer is a failed lookup.
                        if (bean.getCode() != 10001) {
                            onError(response);
                            return;
                        }

                        ClockUserBean data = bean.getData();
                        // A looked-up remote user starts with video and mic marked on; later start
                        // and stop callbacks adjust these flags.
                        UserStatusInfo statusInfo = new UserStatusInfo(data.getDisplayName(), data.getAvatarUrl(), userID);

                        statusInfo.joinRoomTimeStamp = System.currentTimeMillis();
                        statusInfo.enableVideo = true;
                        statusInfo.enableMicphone = true;
                        statusInfo.accId = data.getAccid();


                        if (null != leaderId) {
                            statusInfo.isLeader = leaderId.equals(statusInfo.accId);
                        }

                        // The target list is chosen when the response arrives, not when the user
                        // joined, so a speaker click in between changes where the new user lands.
                        if (isSpeakerMode()) {
                            videoGroupSpeakerView.addUser(statusInfo);
                        } else {
                            videoGroupMainView.addUser(statusInfo);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed or rejected lookup still adds a tile, with the placeholder name
                        // "null" and no accId. Such a user can never be marked as leader.
                        UserStatusInfo statusInfo = new UserStatusInfo("null", userID);
                        statusInfo.joinRoomTimeStamp = System.currentTimeMillis();
                        statusInfo.enableVideo = true;
                        statusInfo.enableMicphone = true;
                        if (isSpeakerMode()) {
                            videoGroupSpeakerView.addUser(statusInfo);
                        } else {
                            videoGroupMainView.addUser(statusInfo);
                        }
                    }
                });


    }

    @Override
    public void onUserLeave(long userID, int userRole) {
        Log.e("zp", "uid为" + userID + "的用户离开房间");
        // The user is removed from both views because the callback does not tell which list holds
        // them.
        videoGroupSpeakerView.deleteUser(userID);
        videoGroupMainView.deleteUser(userID);
        // If the main list empties while speakers remain, every speaker moves back into the main
        // list and the speaker view is cleared. Example: main [A], speaker [B, C]; when A leaves,
        // the main list gets B and C and the speaker list ends up empty.
        if (videoGroupMainView.getVideoViewAdapter().userStatusInfoList.isEmpty() && !videoGroupSpeakerView.getSpeakerAdapter().list.isEmpty()) {
            for (UserStatusInfo userStatusInfo : videoGroupSpeakerView.getSpeakerAdapter().list) {
                videoGroupMainView.addUser(userStatusInfo);
            }
            videoGroupSpeakerView.clear();
        }
        //videoGroupMainView如果只剩下一个人
        if (videoGroupMainView.getVideoViewAdapter().userStatusInfoList.size() == 1) {
            videoGroupMainView.getVideoViewAdapter().notifyItemChanged(0);
        }

    }

    @Override
    public void onUserAudioStart(long userID) {
        // The remote audio is subscribed before the mic icons are updated. The `false` flag marks
        // a remote user, addressed by uid, in each view.
        neRtcEx.subscribeRemoteAudioStream(userID, true);
        videoGroupSpeakerView.enableMicphone(true, userID, false);
        videoGroupMainView.enableMicphone(true, userID, false);

    }

    @Override
    public void onUserAudioStop(long userID) {
        videoGroupSpeakerView.enableMicphone(false, userID, false);
        videoGroupMainView.enableMicphone(false, userID, false);

    }

    @Override
    public void onUserVideoStart(long userID, int maxProfile) {
        // Always subscribes to the high-quality remote stream, then marks video on for that uid in
        // both views.
        neRtcEx.subscribeRemoteVideoStream(userID, NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, true);

        videoGroupSpeakerView.enableVideo(userID,false, true);
        videoGroupMainView.enableVideo(userID, false, true);
    }

    @Override
    public void onUserVideoStop(long userID) {
        // Only the tiles change here; the remote subscription is left as it is.
        videoGroupSpeakerView.enableVideo(userID,false, false);
        videoGroupMainView.enableVideo(userID,false, false);

    }


    @Override
    public void onFirstVideoFrameDecoded(long userId, int width, int height) {
    }

    @Override
    public void onDisconnect(int reason) {
        Log.e("zp", "断开连接");
    }

    @Override
    public void onClientRoleChange(int oldRole, int newRole) {

    }

    @Override
    public void onUserVideoProfileUpdate(long cid, int maxProfile) {

    }

    @Override
    public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volumes, int totalVolume) {

    }

    @Override
    public void onUserSubStreamVideoStart(long cid, int maxProfile) {

    }

    @Override
    public void onUserSubStreamVideoStop(long cid) {

    }

    @Override
    public void onUserAudioMute(long cid, boolean muted) {

    }

    @Override
    public void onUserVideoMute(long cid, boolean mute) {

    }

    @Override
    public void onFirstAudioDataReceived(long uid) {

    }

    @Override
    public void onFirstVideoDataReceived(long uid) {

    }

    @Override
    public void onFirstAudioFrameDecoded(long uid) {

    }

    @Override
    public void onAudioMixingTimestampUpdate(long timestampMs) {

    }

    @Override
    public void onLocalAudioVolumeIndication(int volume) {

    }

    @Override
    public void onLiveStreamState(String s, String dstURL, int state) {

    }

    @Override
    public void onConnectionTypeChanged(int newType) {

    }

    @Override
    public void onReconnectingStart() {

    }

    @Override
    public void onCameraFocusChanged(Rect focusRect) {

    }

    @Override
    public void onCameraExposureChanged(Rect exposureRect) {

    }

    @Override
    public void onAudioEffectFinished(int effectId) {

    }

    @Override
    public void onVideoDeviceStageChange(int state) {

    }

    @Override
    public void onAudioDeviceStateChange(int deviceType, int deviceState) {

    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {

    }

    @Override
    public void onAudioMixingStateChanged(int reason) {

    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void onWarning(int warning) {

    }

    @Override
    public void onRecvSEIMsg(long l, String s) {

    }

    /********************************* UI逻辑  **************************************************/



    private void leave() {
        // Leaves the channel and marks the call ended, so a later back press no longer prompts.
        neRtcEx.leaveChannel();
        status = STATUS_CALL_END;
    }

    @Override
    public void onBackPressed() {
        // While the call is active, back shows a dialog; only the confirm button leaves the
        // channel and finishes. In any other status the screen simply closes without calling
        // `leave`.
        if (status == STATUS_CALLING) {
            // 正在研讨中的情况,确认后退出
            new AlertMsgDialog.Builder(mContext)
                    .setType(0)
                    .setContent("是否退出当前研讨")
                    .setOnYesClickListener((v) -> {
                        leave();
                        finish();
                    }, "退出研讨")
                    .setOnNoClickListener(null, "取消")
                    .create()
                    .show();

        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The engine is released whether or not `leave` ran; it can be null only if `initDatas`
        // never ran.
        if (neRtcEx != null) {
            neRtcEx.release();
        }
        NERtcStatsDelegateManager.getInstance().clearAll();
        // The call clock stops with the screen.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Makes the clicked user the only entry in the main list. The clicked user is removed from the
     * speaker list, and every other user in the main list moves into the speaker list. Example:
     * main [A], speaker [B, C]; clicking B leaves the main list as [B] and the speaker list
     * holding C and A. Order and UI properties are then recomputed for the one-user main list, and
     * item 0 is redrawn.
     */
    @Override
    public void onSpeakerItemClick(UserStatusInfo userStatusInfo) {
        if (videoGroupMainView.getVideoViewAdapter().userStatusInfoList == null) {
            return;
        }
        videoGroupSpeakerView.deleteUser(userStatusInfo.userId);
        for (UserStatusInfo user : videoGroupMainView.getVideoViewAdapter().userStatusInfoList) {
            // The clicked user is skipped by `userId`, and null entries are skipped, so neither is
            // copied into the speaker list.
            if (user != null && userStatusInfo.userId != user.userId) {
                videoGroupSpeakerView.addUser(user);
            }

        }
        videoGroupMainView.getVideoViewAdapter().userStatusInfoList.clear();
        videoGroupMainView.getVideoViewAdapter().addUser(userStatusInfo);
        videoGroupMainView.getVideoViewAdapter().resetUserOrderAndUIPropertyByUserCount(videoGroupMainView.getVideoViewAdapter().userStatusInfoList);
        videoGroupMainView.getVideoViewAdapter().notifyItemChanged(0);
    }

    /**
     * Elapsed call time in milliseconds, counted from the first tick; it is shown before being
     * increased, so the first display is zero.
     */
    private Long clockTime = 0L;

    /**
     * The no-argument `Handler` uses the looper of the thread that builds the activity. Each
     * message shows `clockTime`, adds one second, and posts message 1 again after 1000 ms. The
     * loop runs until `onDestroy` removes its callbacks; otherwise it would keep touching
     * `time_text` after the screen is gone.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String secondTime = DateUtils.getSecondTime(clockTime);

            time_text.setText(secondTime);
            clockTime += 1000;
            timerHandler.sendEmptyMessageDelayed(1, 1000);


        }
    };



}
