/*
 * A JzvdStd video player subclass that adds a lock toggle for fullscreen, 15-second skip buttons,
 * an animated play/pause view, popups for picking the subtitle file and the stream URL, WebVTT
 * subtitles, resume-from-last-position per videoId and a countdown that plays the next episode on
 * its own. init finds the views of getLayoutId's layout and wires them to onClick or to lambdas.
 * setUp stores the subtitle list, language and videoId. onStatePreparing downloads the subtitle
 * file, onProgress draws the matching cue, reset saves the position and onCompletion clears it.
 * The lock and countdown timers fire on java.util.Timer threads and post their view work to the
 * main thread. Playback events go out as VideoReportBean posts on the default EventBus.
 */
package com.renvofen.hmm2cproject.ui.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.VideoActiveBean;
import com.renvofen.hmm2cproject.bean.VideoReportBean;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.LogUtil;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.SystemUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * The host screen receives back, next, speed, part selection and screen-cast taps through
 * JzVideoListener, and stream or subtitle changes are handled inside the view.
 */
public class HmmVideoPlayer extends JzvdStd {
    /**
     * While true, the back button and the fullscreen exit do nothing, touchActionMove is skipped,
     * and taps on the surface only show or hide the lock icon. Set by the lock CheckBox and
     * cleared by gotoNormalScreen.
     */
    private boolean isLock=false;
    private ImageView fastForward;
    private ImageView quickRetreat;
    private CheckBox lock;
    private TextView next_set;
    /**
     * Seconds left before the next episode starts. startDismissNextViewTimer resets it to 3, and
     * DismissNextViewTimerTask shows and decrements it once per tick.
     */
    private int nextTimerSeconds=3;
    /**
     * Set through changeNextBottonUi. When true, completion shows next_set and starts the
     * next-episode countdown.
     */
    private boolean isNext;
    public PlayAndPauseView playAndPauseView;
    protected DismissLockViewTimerTask mDismissLockViewTimerTask;
    private Timer mDismissLockViewTimer;
    private LinearLayout ll_top;
    private LinearLayout ll_bottom;
    private ImageView start_bottom;
    private TextView tvSpeed;
    private TextView tvSelectPart;
    private String videoId;
    /**
     * Subtitle entries passed to setUp. May be null, which getZimuUrl and showNormalZimuDialog
     * treat as no subtitles.
     */
    private List<VideoActiveBean.SubtitlesBean> zimus;
    /**
     * Popup shared by showNormalZimuDialog and showNormalQingxiDialog. It is created once and gets
     * a new content view on each show.
     */
    private PopupWindow hdWindow;
    /**
     * Index of the data source URL in use: 0, 1 or 2. Starts at 1 and is changed only by changeHd.
     * It preselects the radio button in both qingxi dialogs.
     */
    private int nowHDLevel = 1;
    /**
     * Notice shown in onStatePreparing when there is no Wi-Fi. onStatePlaying checks it to place
     * the resume popup below it.
     */
    private PopupWindow netwindow;
    private ImageView iv_zimu_normal;
    private ImageView iv_qingxi_normal;
    private TextView tv_zimu;
    /**
     * Chosen subtitle language: 0 means none chosen yet, 1 loads the "en" file and 2 the "zh"
     * file. onStatePreparing replaces 0 with the stored "client_lang" value, default 2. getVtt
     * compares against it to drop late downloads.
     */
    private int lasLanguage=0;
    private ImageView iv_zimu_full;
    private ImageView iv_qingxi_full;
    /**
     * Whether subtitles are drawn. While false, onProgress skips showSRT and the dialogs preselect
     * "none".
     */
    private boolean zimuIsOpen = true;
    /**
     * Side panel shared by both fullscreen dialogs, created once and given fresh content on each
     * show.
     */
    private PopupWindow verticalCialog;
    /**
     * Cues in file order, replaced as a whole by parseSrt and read by showSRT.
     */
    ArrayList<SRT> srtList;
    /**
     * End time in ms of the last parsed cue. showSRT hides the subtitle past it. It is 0 before
     * any file is parsed and after completion, so any positive position hides the text then.
     */
    int lastEndTime;
    private boolean clickPlayOrPause;
    public ImageView nomalBack;
    private Timer mDismissNextViewTimer;
    private DismissNextViewTimerTask mDismissNextViewTimerTask;
    /**
     * Resume-position notice built anew in onStatePlaying each time a saved position is applied.
     */
    private PopupWindow lastTimeWindow;
    private RelativeLayout videoPlayControlLayout;
    private ProgressBar loadingView;
    private ImageView screenIV;

    public JzVideoListener getJzVideoListener() {
        return jzVideoListener;
    }

    public void setJzVideoListener(JzVideoListener jzVideoListener) {
        this.jzVideoListener = jzVideoListener;
    }
    /**
     * Every call on this listener in the class is guarded by a null check, so an unset listener
     * just makes those buttons do nothing.
     */
    private JzVideoListener jzVideoListener;
    private LinearLayout startLayout;

    /**
     * cloneAJzvd builds the fullscreen placeholder through this constructor by reflection, so it
     * has to stay public and take only a Context.
     */
    public HmmVideoPlayer(Context context) {
        super(context);

    }

    public HmmVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs inside super.init after the layout from getLayoutId is inflated, which is why the
     * findViewById calls come after the super call.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        // With this flag set, the Wi-Fi conditions in onClick's start and poster branches are
        // false and the retry branch's condition is true, so those paths play or retry instead of
        // calling showWifiDialog.
        WIFI_TIP_DIALOG_SHOWED = true;
        loadingView = findViewById(R.id.player_newLoading);
        videoPlayControlLayout = findViewById(R.id.video_control_layout);
        tvSpeed = findViewById(R.id.tv_speed);
        tvSelectPart = findViewById(R.id.tv_select_parts);
        screenIV = findViewById(R.id.screen);
        startLayout = findViewById(R.id.start_layout);
        quickRetreat = findViewById(R.id.quick_retreat);
        fastForward = findViewById(R.id.fast_forward);
        ll_bottom = findViewById(R.id.layout_bottom);
        ll_top = findViewById(R.id.layout_top);
        start_bottom = findViewById(R.id.start_bottom);
        playAndPauseView = findViewById(R.id.playAndPauseView);
        lock = findViewById(R.id.lock);
        next_set = findViewById(R.id.next_set);
        iv_zimu_normal = findViewById(R.id.iv_zimu_normal);
        iv_qingxi_normal = findViewById(R.id.iv_qingxi_normal);
        tv_zimu = findViewById(R.id.tv_zimu);
        iv_zimu_full = findViewById(R.id.iv_zimu_full);
        iv_qingxi_full = findViewById(R.id.iv_qingxi_full);
        next_set.setOnClickListener(this);
        // Replay taps go through onClick's replay_text branch, which acts only after completion.
        replayTextView.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        tvSelectPart.setOnClickListener(this);
        start_bottom.setOnClickListener(this);
        playAndPauseView.setOnClickListener(this);
        quickRetreat.setOnClickListener(this);
        fastForward.setOnClickListener(this);
        screenIV.setOnClickListener(this);
        // Exiting through the back button is blocked while the lock is on.
        backButton.setOnClickListener(v -> {
            if(!isLock){
                backPress();
            }
        });
        nomalBack =  findViewById(R.id.nomal_back);
        // Checking hides the controls and schedules the lock icon to hide after 2.5 s. Unchecking
        // restarts the control auto-hide timer, cancels the pending lock hide, and calls
        // onClickUiToggle, which with isLock now false shows the controls if they are hidden.
        lock.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isLock = isChecked;
            if (isChecked) {
                goneLock();
                dissmissControlView();
            } else {
                cancelDismissControlViewTimer();
                startDismissControlViewTimer();
                cancelGoneLock();
                onClickUiToggle();
            }
        });
        // The two normal-screen icons open inline popups over the video, and the two fullscreen
        // icons open the right-side panel.
        iv_qingxi_normal.setOnClickListener(view -> {
            showNormalQingxiDialog();
        });
        iv_zimu_normal.setOnClickListener(view -> {
            showNormalZimuDialog();
        });
        iv_qingxi_full.setOnClickListener(view -> {
            showFullQingxiDialog();
        });
        iv_zimu_full.setOnClickListener(view -> {
            showFullZimuDialog();
        });
        // Picks the library's adapter mode for fitting the video image into the view.
        setVideoImageDisplayType(VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
    }

    /**
     * After the library handles the drag end, the bar's progress is reported as a JUMP event. The
     * gesture path in onTouch reports the same event with a percentage.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        EventBus.getDefault().post(new VideoReportBean().setCode(VideoReportBean.JUMP).setData(seekBar.getProgress()));

    }

    /**
     * Language 1 matches "en", and any other value matches "zh". Returns the first match, or null
     * if none (also when setUp was given no subtitle list).
     */
    private VideoActiveBean.SubtitlesBean getZimuUrl(int language) {
        if (zimus == null) {
            return null;
        }
        for (VideoActiveBean.SubtitlesBean zimuBean : zimus) {
            if (zimuBean.getLanguage().equals(language==1?"en":"zh")) {
                return zimuBean;
            }
        }
        return null;
    }

    /**
     * Opens the fullscreen subtitle panel: hides the controls, enables "en" and "cn" only when
     * getZimuUrl finds a file for them, and offers a text size level stored as "zimulevel". The
     * current language is preselected when subtitles are on; with lasLanguage 0 nothing is
     * checked. Choosing a language loads its file, choosing "none" hides the text, and any choice
     * closes the panel.
     */
    private void showFullZimuDialog(){
        dissmissControlView();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_zimu_vertical, null);
        RadioGroup radioGroup = contentView.findViewById(R.id.rg_zimu_v);
        TextView tv_title = contentView.findViewById(R.id.tv_vet_zimu_title);
        RadioButton en = contentView.findViewById(R.id.tv_zimu_v_en);
        RadioButton ch = contentView.findViewById(R.id.tv_zimu_v_cn);
        RadioButton none = contentView.findViewById(R.id.tv_zimu_v_null);
        TextView tv_title_zimu_size = contentView.findViewById(R.id.tv_vet_title_size);
        MySeekBar2 seekBar2 = contentView.findViewById(R.id.seek_zimu_level);
        en.setEnabled(getZimuUrl(1)!=null);
        ch.setEnabled(getZimuUrl(2)!=null);
        // The stored level, default 1, sets the seek bar position. Level 1 maps to 16 sp in
        // getZimuTextSize.
        seekBar2.setProgress(SPUtils.getInt(getContext(),"zimulevel",1));
        // Each new level is saved and applied to the subtitle text at once. For example level 3
        // gives 22 sp, and later fullscreen entries read the same value in changeStartButtonSize.
        seekBar2.setResponseOnTouch(level -> {
            SPUtils.saveInt(getContext(),"zimulevel",level);
            tv_zimu.setTextSize(TypedValue.COMPLEX_UNIT_SP,getZimuTextSize(level));
        });
        if (zimuIsOpen) {
            switch (lasLanguage) {
                case 0:
                    break;
                case 1:
                    radioGroup.check(R.id.tv_zimu_v_en);
                    break;
                case 2:
                    radioGroup.check(R.id.tv_zimu_v_cn);
                    break;
            }

        } else {
            radioGroup.check(R.id.tv_zimu_v_null);
        }
        // The listener is attached after the preselection above, so checking the current language
        // does not fire a reload and does not close the panel at once.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tv_zimu_v_en:
                        zimuIsOpen = true;
                        lasLanguage = 1;
                        // getVtt downloads in the background. The text shown changes on a later
                        // progress tick, after parseSrt has replaced srtList.
                        getVtt(lasLanguage);
                        break;
                    case R.id.tv_zimu_v_cn:
                        zimuIsOpen = true;
                        lasLanguage = 2;
                        getVtt(lasLanguage);
                        break;
                    case R.id.tv_zimu_v_null:
                        zimuIsOpen = false;
                        // Turning subtitles off stops onProgress from calling showSRT, so the text
                        // stays hidden until a language is picked again.
                        tv_zimu.setVisibility(GONE);
                        break;
                }
                verticalCialog.dismiss();
            }
        });

        // Created lazily and reused by showFullQingxiDialog: wrap width, full height, dismissed by
        // outside touches.
        if (verticalCialog == null) {
            verticalCialog = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            verticalCialog.setTouchable(true);
            verticalCialog.setOutsideTouchable(true);
            verticalCialog.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }
        verticalCialog.setAnimationStyle(R.style.verticalHd_Animation);
        verticalCialog.setContentView(contentView);
        // The panel is anchored to the right edge of the window that holds this view.
        verticalCialog.showAtLocation(this, Gravity.RIGHT, 0, 500);
    }

    /**
     * Opens the fullscreen panel for picking a stream. The radio buttons run opposite to the level
     * numbers: level 0 is tv_hd_v_3 and level 2 is tv_hd_v_1. A choice closes the panel and
     * restarts playback on that URL at the current position through changeHd.
     */
    private void showFullQingxiDialog() {
        dissmissControlView();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hd_vertical, null);
        RadioGroup radioGroup = contentView.findViewById(R.id.rg_hd_v);
        TextView tv_title = contentView.findViewById(R.id.tv_vet_title);
        RadioButton low = contentView.findViewById(R.id.tv_hd_v_3);
        RadioButton normal = contentView.findViewById(R.id.tv_hd_v_2);
        RadioButton hight = contentView.findViewById(R.id.tv_hd_v_1);
        // Any nowHDLevel outside 0 to 2 leaves the group with nothing checked.
        switch (nowHDLevel) {
            case 0:
                radioGroup.check(R.id.tv_hd_v_3);
                break;
            case 1:
                radioGroup.check(R.id.tv_hd_v_2);
                break;
            case 2:
                radioGroup.check(R.id.tv_hd_v_1);
                break;
        }
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // An unknown checked id falls back to level 1.
            int hdLevel = 1;
            switch (checkedId) {
                case R.id.tv_hd_v_1:
                    hdLevel = 2;
                    break;
                case R.id.tv_hd_v_2:
                    hdLevel = 1;
                    break;
                case R.id.tv_hd_v_3:
                    hdLevel = 0;
                    break;
                default:
                    break;
            }
           // The panel is closed before changeHd so it is not left up while the player switches to
           // preparing.
           verticalCialog.dismiss();
            changeHd(hdLevel);
        });


        if (verticalCialog == null) {
            verticalCialog = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            verticalCialog.setTouchable(true);
            verticalCialog.setOutsideTouchable(true);
            verticalCialog.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }
        verticalCialog.setAnimationStyle(R.style.verticalHd_Animation);
        verticalCialog.setContentView(contentView);
        verticalCialog.showAtLocation(this, Gravity.RIGHT, 0, 500);
    }

    /**
     * Inline subtitle popup for the normal screen: same language choices as the fullscreen panel,
     * without the size control, and it does not hide the controls first. With a null or empty
     * subtitle list it turns subtitles off, so "none" is preselected and onProgress stops drawing
     * cues.
     */
    private void showNormalZimuDialog() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_zimu, null);
        RadioGroup radioGroup = contentView.findViewById(R.id.rg_zimu_h);
        TextView tv_title = contentView.findViewById(R.id.tv_hd_dia_title);
        RadioButton en = contentView.findViewById(R.id.hd_level_en);
        RadioButton ch = contentView.findViewById(R.id.hd_level_cn);
        RadioButton none = contentView.findViewById(R.id.hd_level_null);
        // This switch-off persists after the popup closes, until a language is picked again.
        if (zimus == null || zimus.size() == 0) {
            zimuIsOpen = false;
        }
        en.setEnabled(getZimuUrl(1)!=null);
        ch.setEnabled(getZimuUrl(2)!=null);

        if (zimuIsOpen) {
            switch (lasLanguage) {
                case 0:
                    break;
                case 1:
                    radioGroup.check(R.id.hd_level_en);
                    break;
                case 2:
                    radioGroup.check(R.id.hd_level_cn);
                    break;


            }

        } else {
            radioGroup.check(R.id.hd_level_null);
        }
        // The listener is added after the preselection so opening the popup does not reload or
        // close it.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.hd_level_null:
                    zimuIsOpen = false;
                    tv_zimu.setVisibility(GONE);
                    break;
                case R.id.hd_level_cn:
                    zimuIsOpen = true;
                    lasLanguage = 2;
                    getVtt(lasLanguage);
                    break;
                case R.id.hd_level_en:
                    zimuIsOpen = true;
                    lasLanguage = 1;
                    getVtt(lasLanguage);
                    break;
            }
            hdWindow.dismiss();

        });


        // Created once with a plain pop animation. showNormalQingxiDialog reuses the same window
        // and replaces its content.
        if (hdWindow == null) {
            hdWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            hdWindow.setTouchable(true);
            hdWindow.setOutsideTouchable(true);
            hdWindow.setAnimationStyle(R.style.detectionDialog_Animation);
            hdWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }
        hdWindow.setContentView(contentView);
        int[] location = new int[2];
        topContainer.getLocationOnScreen(location);
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        textureViewContainer.measure(0, 0);
        int height = textureViewContainer.getMeasuredHeight();
        // The popup covers 60% of the screen width from the top of topContainer, with the video
        // container's laid-out height. On a 1080 px wide screen it is 648 px wide.
        hdWindow.setWidth((int) (screenWidth * 0.6));
        hdWindow.setHeight(textureViewContainer.getHeight());
        hdWindow.update();
        // location[1] is topContainer's y on screen, so the popup's top lines up with the top of
        // the player.
        hdWindow.showAtLocation(topContainer, Gravity.TOP, 0, location[1]);
    }

    /**
     * Inline stream popup for the normal screen. It uses the same reversed id mapping as the
     * fullscreen panel (hd_level_3 is level 0, hd_level_1 is level 2), and a choice closes it and
     * calls changeHd.
     */
    private void showNormalQingxiDialog() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hd, null);
        TextView tv_title = contentView.findViewById(R.id.tv_hd_dia_title);
        RadioButton low = contentView.findViewById(R.id.hd_level_3);
        RadioButton normal = contentView.findViewById(R.id.hd_level_2);
        RadioButton hight = contentView.findViewById(R.id.hd_level_1);
        RadioGroup radioGroup = contentView.findViewById(R.id.rg_hd_h);

        switch (nowHDLevel) {
            case 0:
                radioGroup.check(R.id.hd_level_3);
                break;
            case 1:
                radioGroup.check(R.id.hd_level_2);
                break;
            case 2:
                radioGroup.check(R.id.hd_level_1);
                break;
        }
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                // An unknown checked id falls back to level 1.
                int hdLevel = 1;
                switch (checkedId) {
                    case R.id.hd_level_1:
                        hdLevel = 2;
                        break;
                    case R.id.hd_level_2:
                        hdLevel = 1;
                        break;
                    case R.id.hd_level_3:
                        hdLevel = 0;
                        break;
                    default:
                        break;
                }
                hdWindow.dismiss();
               changeHd(hdLevel);
            });


        if (hdWindow == null) {
            hdWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            hdWindow.setTouchable(true);
            hdWindow.setOutsideTouchable(true);
            hdWindow.setAnimationStyle(R.style.detectionDialog_Animation);
            hdWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }
        hdWindow.setContentView(contentView);
        int[] location = new int[2];
        topContainer.getLocationOnScreen(location);
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        textureViewContainer.measure(0, 0);
        int height = textureViewContainer.getMeasuredHeight();
        hdWindow.setWidth((int) (screenWidth * 0.6));
        hdWindow.setHeight(textureViewContainer.getHeight());
        hdWindow.update();
        hdWindow.showAtLocation(topContainer, Gravity.TOP, 0, location[1]);
    }

    /**
     * Switches the data source to the URL at hdLevel and restarts playback there at the old
     * position. Playing at 95000 ms and choosing level 2 sets currentUrlIndex to 2 and passes
     * 95000 to changeUrl, which seeks there once the new stream is playing.
     */
    private void changeHd(int hdLevel) {
        nowHDLevel = hdLevel;
        jzDataSource.currentUrlIndex = hdLevel;
        // The position has to be read before changeUrl, which releases the current media engine.
        long currentPositionWhenPlaying = getCurrentPositionWhenPlaying();
        changeUrl(jzDataSource, currentPositionWhenPlaying);

    }

    /**
     * Maps a stored level to sp: 0 is 14, 1 is 16, 2 is 19, 3 is 22, and any other value gives 16.
     */
    private float getZimuTextSize(int level){
        int textSize = 16;
        switch (level) {
            case 0:
                textSize = 14;
                break;
            case 1:
                textSize = 16;
                break;
            case 2:
                textSize = 19;
                break;
            case 3:
                textSize = 22;
                break;

        }
       return textSize;
    }
    /**
     * Cancels a pending hide of the lock icon.
     */
    private void cancelGoneLock(){
       cancelDismissLockViewTimer();
    }
    /**
     * Schedules the lock icon to hide 2.5 s from now, replacing any pending hide.
     */
    private void goneLock()
    {
        startDismissLockViewTimer();
    }

    /**
     * Replaces the library's click handling. Clicks on ids not handled here do nothing. A
     * surface_container click restarts the auto-hide timer and then still runs through the chain
     * below, where no branch matches it.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if(i == R.id.surface_container){
            startDismissControlViewTimer();
        }
        if (i == R.id.fast_forward) {
            //快进
            //得到视频总时长
            long totalTimeDuration = getDuration();
            //得到当前播放位置
            long currentPositionWhenPlaying = getCurrentPositionWhenPlaying();
            // Fast forward moves 15000 ms but stops at the end. With duration 600000 and position
            // 590000, 605000 is past the end, so it seeks to 600000.
            if (totalTimeDuration > currentPositionWhenPlaying + 1000 * 15) {
                mediaInterface.seekTo(currentPositionWhenPlaying + 1000 * 15);
            } else {//如果当前时间 大于视频的总时间  快进到视频末尾
                mediaInterface.seekTo(totalTimeDuration);
            }

        } else if (i == R.id.quick_retreat) {
            //快退
            long currentPositionWhenPlaying = getCurrentPositionWhenPlaying();
            // Rewind moves back 15000 ms but not below 0. From 10000 ms the target is -5000, so it
            // seeks to 0.
            if (currentPositionWhenPlaying - 1000 * 15 > 0) {
                mediaInterface.seekTo(currentPositionWhenPlaying - 1000 * 15);

            } else {//回退到头
                mediaInterface.seekTo(0);

            }
        } else if (i == R.id.tv_select_parts) {
            if (jzVideoListener != null) {
                jzVideoListener.selectPartsClick();
            }
        } else if (i == R.id.tv_speed) {
            if (jzVideoListener != null) {
                jzVideoListener.speedClick();
            }
        } else if (i == R.id.start || i == R.id.start_bottom || i == R.id.playAndPauseView) {

            // The play/pause animation flips before the URL is checked, so it also flips on a tap
            // that ends in the no-URL toast.
            clickPlayOrPause = true;
            playAndPauseView.playOrPause();
            //开始或者停止
            if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                // A null data source, an empty URL map or a null current URL ends the click with
                // this toast.
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            // From NORMAL it starts playing, PLAYING pauses, PAUSE resumes, and after completion
            // it starts again from the beginning. Taps while preparing or in error do nothing.
            if (state == STATE_NORMAL) {
                // URLs starting with "file" or "/" are local and skip the network check. For
                // remote URLs the check is passed as well, because init sets
                // WIFI_TIP_DIALOG_SHOWED.
                if (!jzDataSource.getCurrentUrl().toString().startsWith("file") &&
                        !jzDataSource.getCurrentUrl().toString().startsWith("/") &&
                        !JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                    showWifiDialog();
                    return;
                }
                startVideo();

            } else if (state == STATE_PLAYING) {
                LogUtil.d("JZVD", "pauseVideo [" + this.hashCode() + "] ");
                mediaInterface.pause();
                onStatePause();

            } else if (state == STATE_PAUSE) {
                mediaInterface.start();
                onStatePlaying();
            } else if (state == STATE_AUTO_COMPLETE) {
                startVideo();
            }
        } else if (i == R.id.poster) {
            // The poster starts playback only from NORMAL. After completion a poster tap toggles
            // the controls instead.
            if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            if (state == STATE_NORMAL) {
                if (!jzDataSource.getCurrentUrl().toString().startsWith("file") &&
                        !jzDataSource.getCurrentUrl().toString().startsWith("/") &&
                        !JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                    showWifiDialog();
                    return;
                }
                startVideo();
            } else if (state == STATE_AUTO_COMPLETE) {
                onClickUiToggle();
            }
        } else if (i == R.id.replay_text) {
            // Replay works only after completion: it hides replay and next, stops the countdown so
            // it cannot start the next episode, and restarts the same source from 0 through
            // changeUrl.
            if (state == STATE_AUTO_COMPLETE) {
                replayTextView.setVisibility(GONE);
                next_set.setVisibility(GONE);
                dismissNextView();
                cancelDismissNextViewTimer();
                changeUrl(jzDataSource, 0);
                return;
            } else {
                return;
            }
        } else if (i == R.id.next_set) {
            // The countdown is stopped before nextClick so its timer cannot call nextClick a
            // second time.
            dismissNextView();
            cancelDismissNextViewTimer();
            if (jzVideoListener != null) {
                jzVideoListener.nextClick();
            }
        } else if (i == R.id.retry_btn) {
            if (jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            if (jzDataSource.getCurrentUrl().toString().startsWith("file") || jzDataSource.getCurrentUrl().toString().startsWith("/") ||
                    JZUtils.isWifiConnected(getContext()) || WIFI_TIP_DIALOG_SHOWED) {
                // Retry re-adds the rendering surface and goes back to preparing with the current
                // URL.
                addTextureView();
                onStatePreparing();
            } else {
                showWifiDialog();
            }
        } else if (i == R.id.back) {
            if (jzVideoListener != null) {
                jzVideoListener.backClick();
            }
        } else if (i == R.id.top_back) {
            if (jzVideoListener != null) {
                jzVideoListener.backClick();
            }
        } else if (i == R.id.screen) {
            // Screen casting is left to the listener. The icon is hidden while preparing and shown
            // again in onStatePlaying.
            if (jzVideoListener != null) {
                jzVideoListener.throwingScreenClick();
            }
        } else if (i == R.id.back_tiny) {
            clearFloatScreen();
        } else if (i == R.id.fullscreen) {
            // The fullscreen button does nothing after completion. In fullscreen it exits through
            // backPress unless locked, otherwise it enters fullscreen.
            if (state == STATE_AUTO_COMPLETE) return;
            if (screen == SCREEN_FULLSCREEN) {
                //quit fullscreen
                if(!isLock){
                    backPress();
                }
            } else {
                gotoFullscreen();
            }

        }
    }


    /**
     * Moves this view from its parent into the activity's decor view. The parent, index, layout
     * params and size are saved first, because after removeView the index can no longer be read
     * and gotoNormalScreen needs it to put the view back. A clone fills the old slot, and the
     * parent is pushed on CONTAINER_LIST for the way back.
     */
    @Override
    public void gotoFullscreen() {
        gotoFullscreenTime = System.currentTimeMillis();
        ViewGroup vg = (ViewGroup) getParent();
        jzvdContext = vg.getContext();
        blockLayoutParams = this.getLayoutParams();
        blockIndex = vg.indexOfChild(this);
        blockWidth = this.getWidth();
        blockHeight = this.getHeight();
        vg.removeView(this);
        cloneAJzvd(vg);
        // Pushed after the clone is in place so the last entry is the container whose blockIndex
        // slot holds the placeholder.
        CONTAINER_LIST.add(vg);
        ViewGroup vp = (ViewGroup) (JZUtils.scanForActivity(jzvdContext)).getWindow().getDecorView();
        vp.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The fullscreen UI is set before the system bars and orientation change so the controls
        // are already arranged when the layout changes.
        setScreenFullscreen();

        JZUtils.hideStatusBar(jzvdContext);
        JZUtils.setRequestedOrientation(jzvdContext, FULLSCREEN_ORIENTATION);
        JZUtils.hideSystemUI(jzvdContext);
    }

    /**
     * Undoes gotoFullscreen. It needs a container pushed there: it removes the placeholder at
     * blockIndex in the last container, puts this view back at that index with its saved layout
     * params, then pops the container. The lock is cleared so the normal screen does not start
     * locked.
     */
    @Override
    public void gotoNormalScreen() {
        gobakFullscreenTime = System.currentTimeMillis();
        isLock=false;
        lock.setVisibility(INVISIBLE);
        ViewGroup vp = (ViewGroup) (JZUtils.scanForActivity(jzvdContext)).getWindow().getDecorView();
        vp.removeView(this);

        CONTAINER_LIST.getLast().removeViewAt(blockIndex);
        CONTAINER_LIST.getLast().addView(this, blockIndex, blockLayoutParams);
        CONTAINER_LIST.pop();

        setScreenNormal();

        JZUtils.showStatusBar(jzvdContext);
        JZUtils.setRequestedOrientation(jzvdContext, NORMAL_ORIENTATION);
        JZUtils.showSystemUI(jzvdContext);
    }

    /**
     * Builds the placeholder through the public Context constructor of the runtime class, so a
     * subclass clones as itself. It takes the same id, minimum size and slot, and gets a copy of
     * the data source plus the subtitle list, language and videoId. Reflection failures are
     * printed and no placeholder is added.
     */
    @Override
    public void cloneAJzvd(ViewGroup vg) {
        try {
            Constructor<HmmVideoPlayer> constructor = (Constructor<HmmVideoPlayer>) HmmVideoPlayer.this.getClass().getConstructor(Context.class);
            HmmVideoPlayer jzvd = constructor.newInstance(getContext());
            jzvd.setId(getId());
            jzvd.setMinimumWidth(blockWidth);
            jzvd.setMinimumHeight(blockHeight);
            vg.addView(jzvd, blockIndex, blockLayoutParams);
            jzvd.setUp(jzDataSource.cloneMe(), SCREEN_NORMAL, mediaInterfaceClass, zimus, lasLanguage, videoId);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the surface in two passes. The first pass handles the auto-hide timer, the JUMP
     * report and taps. The second pass tracks the drag and applies seek, volume or brightness. On
     * ACTION_UP the report runs before the seek, using the target from the last move. Returning
     * false lets other listeners and click detection still see the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // mAudioManager may not be initialized yet
        if (mAudioManager == null) {
            // Created lazily because volume drags read it. Transient audio focus is also requested
            // at this point.
            mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        int id = v.getId();
        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    if (mChangePosition) {
                        long duration = getDuration();
                        // Progress is a percentage of the duration. A target of 150000 in 600000
                        // gives 25, and a duration of 0 is replaced by 1 to avoid dividing by
                        // zero.
                        int progress = (int) (mSeekTimePosition * 100 / (duration == 0 ? 1 : duration));
                        bottomProgressBar.setProgress(progress);
                        EventBus.getDefault().post(new VideoReportBean().setCode(VideoReportBean.JUMP).setData(progress));
                    }
                    // An up with no seek or volume gesture counts as a tap and toggles the
                    // controls. A brightness drag ends up here too.
                    if (!mChangePosition && !mChangeVolume) {
                        onClickUiToggle();
                    }
                    break;
            }
        } else if (id == R.id.bottom_seek_progress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Touching the seek bar holds the controls on screen, and letting go restarts
                    // the auto-hide countdown.
                    cancelDismissControlViewTimer();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    break;

            }
        }
        float x = event.getX();
        float y = event.getY();

        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.i("JZVD", "onTouch surfaceContainer actionDown [" + this.hashCode() + "] ");
                    mTouchingProgressBar = true;

                    mDownX = x;
                    mDownY = y;
                    // The mode flags are cleared on each down, so each drag picks its own gesture
                    // on its first large move.
                    mChangeVolume = false;
                    mChangePosition = false;
                    mChangeBrightness = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtil.i("JZVD", "onTouch surfaceContainer actionMove [" + this.hashCode() + "] ");
                    float deltaX = x - mDownX;
                    float deltaY = y - mDownY;
                    // While locked no gesture mode is chosen, so the branches below stay idle for
                    // a new drag.
                    if(!isLock){
                        touchActionMove(x,y);
                    }
                    if (mChangePosition) {
                        long duration = getDuration();
                        // A horizontal drag maps linearly onto the whole duration, so a full-width
                        // swipe spans the full video. With duration 600000 ms, width 1080 and
                        // deltaX 540 the target moves by 300000 ms. The result is kept within 0
                        // and duration.
                        mSeekTimePosition = (int) (mGestureDownPosition + duration * deltaX / mScreenWidth);
                        if (mSeekTimePosition > duration) {
                            mSeekTimePosition = duration;
                        }
                        if (mSeekTimePosition < 0) {
                            mSeekTimePosition = 0;
                        }
                        String seekTime = JZUtils.stringForTime(mSeekTimePosition);
                        String totalTime = JZUtils.stringForTime(duration);

                        showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, duration);
                    }
                    // An upward drag becomes positive here. The factor 3 means a third of the
                    // screen height covers the full range. With max 15 and screen height 1920, a
                    // 640 px drag up adds 15*640*3/1920 = 15 steps.
                    if (mChangeVolume) {
                        deltaY = -deltaY;
                        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        int deltaV = (int) (max * deltaY * 3 / mScreenHeight);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0);
                        //dialog中显示百分比
                        int volumePercent = (int) (mGestureDownVolume * 100 / max + deltaY * 3 * 100 / mScreenHeight);
                        showVolumeDialog(-deltaY, volumePercent);
                    }
                    if (mChangeBrightness) {
                        deltaY = -deltaY;
                        // Same factor of 3 on a 0 to 255 scale. Starting at 128 and dragging up
                        // 480 of 1920 px gives 191, so (128+191)/255 is 1.25 and the window
                        // brightness is capped at 1. Results at or below 0 become 0.01.
                        int deltaV = (int) (255 * deltaY * 3 / mScreenHeight);
                        WindowManager.LayoutParams params = JZUtils.getWindow(getContext()).getAttributes();
                        if (((mGestureDownBrightness + deltaV) / 255) >= 1) {//这和声音有区别，必须自己过滤一下负值
                            params.screenBrightness = 1;
                        } else if (((mGestureDownBrightness + deltaV) / 255) <= 0) {
                            params.screenBrightness = 0.01f;
                        } else {
                            params.screenBrightness = (mGestureDownBrightness + deltaV) / 255;
                        }
                        JZUtils.getWindow(getContext()).setAttributes(params);
                        int brightnessPercent = (int) (mGestureDownBrightness * 100 / 255 + deltaY * 3 * 100 / mScreenHeight);
                        showBrightnessDialog(brightnessPercent);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtil.i("JZVD", "onTouch surfaceContainer actionUp [" + this.hashCode() + "] ");
                    // Lifting the finger clears the touch flag and closes the three gesture
                    // dialogs whatever mode was active.
                    mTouchingProgressBar = false;
                    dismissProgressDialog();
                    dismissVolumeDialog();
                    dismissBrightnessDialog();
                    if (mChangePosition) {
                        if (mediaInterface != null) {
                            // The seek is applied only on release. Moves before that only update
                            // the dialog.
                            mediaInterface.seekTo(mSeekTimePosition);
                        }
                        long duration = getDuration();
                        int progress = (int) (mSeekTimePosition * 100 / (duration == 0 ? 1 : duration));
                        progressBar.setProgress(progress);
                    }
                    // Restarts the progress timer, which moveChange cancels when a gesture begins.
                    startProgressTimer();
                    break;
            }
        }
        return false;
    }

    /**
     * Setup variant that also picks the media engine class, used by cloneAJzvd. The subtitle list,
     * language and videoId are stored after the library setup. A null lasLanguage throws when
     * unboxed into the int field.
     */
    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass, List<VideoActiveBean.SubtitlesBean> zimus, Integer lasLanguage, String videoId) {
        super.setUp(jzDataSource, screen, mediaInterfaceClass);
        this.zimus = zimus;
        this.lasLanguage = lasLanguage;
        this.videoId = videoId;
    }

    /**
     * Same as the previous setUp but with the library's default media engine.
     */
    public void setUp(JZDataSource jzDataSource, int screen, List<VideoActiveBean.SubtitlesBean> zimus, Integer lasLanguage, String videoId) {
        super.setUp(jzDataSource, screen);
        this.zimus = zimus;
        this.lasLanguage = lasLanguage;
        this.videoId = videoId;
    }

    /**
     * Restarts playback on the data source's current URL: the old engine is released, startVideo
     * creates a new one, and the poster is hidden while title, battery/time and back stay visible
     * during loading.
     */
    @Override
    public void onStatePreparingChangeUrl() { //切换视频流播放
        LogUtil.i("JZVD", "onStatePreparingChangeUrl  [" + this.hashCode() + "] ");
        state = STATE_PREPARING_CHANGE_URL;
        if (mediaInterface != null) {
            mediaInterface.release();
        }
        startVideo();
        changeUIToPreparingChangeUrl();
        LogUtil.e("zp", "换了url");
        posterImageView.setVisibility(View.INVISIBLE);
        titleTextView.setVisibility(View.VISIBLE);
        batteryTimeLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(VISIBLE);
    }

    /**
     * Stores the seek target for onStatePlaying, which seeks there when the new stream first
     * reaches PLAYING. A second seek is posted after 300 ms; it reads mediaInterface when it runs,
     * so it reaches the engine created by startVideo.
     */
    @Override
    public void changeUrl(JZDataSource jzDataSource, long seekToInAdvance) {
        this.jzDataSource = jzDataSource;
        this.seekToInAdvance = seekToInAdvance;
        onStatePreparingChangeUrl();
        if (mediaInterface != null) {

            postDelayed(() -> mediaInterface.seekTo(seekToInAdvance), 300);

        }
    }

    /**
     * Hides the controls except in NORMAL, ERROR and AUTO_COMPLETE, where they stay visible. The
     * work is posted so callers on timer threads change views on the main thread. The lock icon
     * stays while locked, and the thin progress bar shows only outside tiny and fullscreen modes.
     */
    @Override
    public void dissmissControlView() {
        if (state != STATE_NORMAL
                && state != STATE_ERROR
                && state != STATE_AUTO_COMPLETE) {
            post(() -> {
                bottomContainer.setVisibility(INVISIBLE);
                topContainer.setVisibility(INVISIBLE);
                startButton.setVisibility(INVISIBLE);
                fastForward.setVisibility(INVISIBLE);
                quickRetreat.setVisibility(INVISIBLE);
                if (!isLock) {
                    lock.setVisibility(INVISIBLE);
                }
                if (clarityPopWindow != null) {
                    clarityPopWindow.dismiss();
                }
                if (screen != SCREEN_TINY && screen != SCREEN_FULLSCREEN) {
                    bottomProgressBar.setVisibility(View.VISIBLE);
                }
                // With the bottom bar hidden, the subtitle sits 15 dp above the bottom, the same
                // value setAllControlsVisiblity uses for INVISIBLE.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_zimu.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, JZUtils.dip2px(getContext(), 15));
                tv_zimu.setLayoutParams(layoutParams);


            });
        }
    }


    /**
     * Called from DismissLockViewTimerTask on a Timer thread, so the change is posted. It uses
     * GONE, unlike the INVISIBLE used by dissmissControlView, and does nothing in NORMAL, ERROR or
     * AUTO_COMPLETE.
     */
    public void dismissLockView() {
        if (state != STATE_NORMAL
                && state != STATE_ERROR
                && state != STATE_AUTO_COMPLETE) {
            post(() -> {
                lock.setVisibility(GONE);
            });
        }
    }


    @Override
    public void changeUiToNormal() {
        LogUtil.e("zp", "1");
        switch (screen) {
            case SCREEN_NORMAL:
            case SCREEN_FULLSCREEN:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, VISIBLE,
                        INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUIToPreparingChangeUrl() {
        super.changeUIToPreparingChangeUrl();
        LogUtil.e("zp", "4");

    }

    @Override
    public void changeUIToPreparingPlaying() {
        super.changeUIToPreparingPlaying();
        LogUtil.e("zp", "3");

    }

    @Override
    public void changeUiToPreparing() {
        LogUtil.e("zp", "2");
        switch (screen) {
            case SCREEN_NORMAL:
            case SCREEN_FULLSCREEN:
                screenIV.setVisibility(GONE);
                batteryTimeLayout.setVisibility(GONE);
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE,
                        VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
        }
    }


    @Override
    public void updateStartImage() {
        if (state == STATE_PLAYING) {
            // Entering PLAYING is where the loading view is removed after onStatePreparingPlaying
            // showed it.
            hideProgress();
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.mipmap.ag_btn_movie_suspend);
            start_bottom.setImageResource(R.mipmap.ag_btn_movie_stop_bottom);
            if(playAndPauseView.getAnimationType()!=PlayAndPauseView.TYPE_PAUSE) {
                playAndPauseView.pause();
            }
            fastForward.setVisibility(GONE);
            quickRetreat.setVisibility(GONE);
            replayTextView.setVisibility(GONE);
        } else if (state == STATE_PREPARING) {
            // While preparing only the back button is hidden, and the other views are left as they
            // are.
            backButton.setVisibility(GONE);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(GONE);
            fastForward.setVisibility(GONE);
            quickRetreat.setVisibility(GONE);
        } else if (state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(GONE);
            replayTextView.setVisibility(VISIBLE);
            // The next-episode button appears after completion only when the host enabled it
            // through changeNextBottonUi.
            if (isNext) {
                next_set.setVisibility(VISIBLE);
            }
            fastForward.setVisibility(GONE);
            quickRetreat.setVisibility(GONE);
        } else {
            startButton.setImageResource(R.mipmap.ag_btn_movie_play);
            start_bottom.setImageResource(R.mipmap.ag_btn_movie_play_bottom);
            if(playAndPauseView.getAnimationType()!=PlayAndPauseView.TYPE_PLAY) {
                playAndPauseView.play();
            }
            replayTextView.setVisibility(GONE);
            fastForward.setVisibility(GONE);
            quickRetreat.setVisibility(GONE);
        }
    }

    /**
     * Although the parameter is named state, callers pass screen. In fullscreen the title and back
     * button show and nomalBack hides; otherwise nomalBack shows and the back button hides.
     */
    private void updateConfigChanged(int state) {

        LogUtil.d("JZVD", "updateConfigChanged state: " + (state == SCREEN_FULLSCREEN));
        if (state == SCREEN_FULLSCREEN) {
            ll_top.setBackgroundResource(R.drawable.jz_title_bg);
            ll_bottom.setBackgroundResource(R.drawable.jz_bottom_bg);
            titleTextView.setVisibility(VISIBLE);
            backButton.setVisibility(VISIBLE);
            nomalBack.setVisibility(INVISIBLE);
        } else {
            ll_top.setBackgroundResource(R.drawable.jz_title_bg);
            ll_bottom.setBackgroundResource(R.drawable.jz_bottom_bg);
            backButton.setVisibility(View.INVISIBLE);
            nomalBack.setVisibility(VISIBLE);
        }


    }

    /**
     * Replaces the library version entirely. It swaps the fullscreen-only views (lock, back
     * button, fullscreen dialog icons) for the normal-screen ones, then shows the playing controls
     * if playback has started or the idle layout if not, and restarts the auto-hide timer.
     */
    @Override
    public void setScreenNormal() {
        screen = SCREEN_NORMAL;
        fullscreenButton.setImageResource(R.drawable.jz_enlarge);
        tinyBackImageView.setVisibility(View.INVISIBLE);
        changeStartButtonSize((int) getResources().getDimension(R.dimen.jz_start_button_w_h_normal));
        batteryTimeLayout.setVisibility(GONE);
        clarity.setVisibility(GONE);
        fullscreenButton.setVisibility(View.VISIBLE);
        tvSpeed.setVisibility(View.GONE);
        tvSelectPart.setVisibility(View.GONE);
        lock.setVisibility(View.GONE);
        backButton.setVisibility(GONE);
        iv_zimu_normal.setVisibility(VISIBLE);
        iv_qingxi_normal.setVisibility(VISIBLE);
        iv_zimu_full.setVisibility(GONE);
        iv_qingxi_full.setVisibility(GONE);
        if (state != STATE_NORMAL) {
            changeUiToPlayingShow();
        } else {
            changeUiToNormal();
        }
        startDismissControlViewTimer();
    }

    /**
     * Runs the library setup first and then applies this player's fullscreen views: lock and
     * fullscreen dialog icons shown, normal icons and clarity hidden.
     */
    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        tvSpeed.setVisibility(View.GONE);
        tvSelectPart.setVisibility(View.GONE);
        clarity.setVisibility(INVISIBLE);
        iv_zimu_normal.setVisibility(GONE);
        iv_qingxi_normal.setVisibility(GONE);
        titleTextView.setVisibility(VISIBLE);
        lock.setVisibility(View.VISIBLE);
        changeUiToPlayingShow();
        startDismissControlViewTimer();
        // A data source without extra objects gets one holding SCREEN_FULLSCREEN. Existing objects
        // are kept.
        if (jzDataSource.objects == null) {
            jzDataSource.objects = new Object[]{SCREEN_FULLSCREEN};
        }
        backButton.setVisibility(VISIBLE);
        iv_zimu_full.setVisibility(VISIBLE);
        iv_qingxi_full.setVisibility(VISIBLE);
    }

    /**
     * Tears playback down. The position is saved under videoId only from PLAYING or PAUSE, and
     * onStatePlaying reads it back on the next start. Timers and dialogs stop, the surface is
     * removed, audio focus is given up, keep-screen-on is cleared and the engine is released.
     */
    @Override
    public void reset() {
        Log.i("JZVD", "reset  [" + this.hashCode() + "] ");
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            long position = getCurrentPositionWhenPlaying();
            LogUtil.e("zp", jzDataSource.getCurrentUrl() + String.valueOf(position));
            // Keyed by videoId and not by URL, so switching streams keeps the same resume point.
            JZUtils.saveProgress(getContext(), videoId, position);
        }
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateNormal();

        textureViewContainer.removeAllViews();

        AudioManager mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        JZUtils.scanForActivity(getContext()).getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mediaInterface != null) {
            mediaInterface.release();
        }
    }


    @Override
    public void onStatePlaying() {
        LogUtil.i("JZVD", "onStatePlaying  [" + this.hashCode() + "] ");
        LogUtil.e("zp", "当前的状态" + state);
        if (state == STATE_PREPARING_PLAYING) {
            mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (seekToInAdvance != 0) {
                mediaInterface.seekTo(seekToInAdvance);
                seekToInAdvance = 0;
            } else {
                long position = JZUtils.getSavedProgress(getContext(), videoId);
                LogUtil.e("zp", jzDataSource.getCurrentUrl() + String.valueOf(position));
                // A saved 0 means start from the beginning with no notice. onCompletion stores 0
                // for this.
                if (position != 0) {
                    mediaInterface.seekTo(position);
                        lastTimeWindow  = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_pop_lasttime, null);
                        TextView label = contentView.findViewById(R.id.tv_network_pop);
                        // The notice shows the resume time through stringForTime: a saved 125000
                        // ms is shown as 02:05.
                        label.setText(String.format(getContext().getString(R.string.label_video_last_time),JZUtils.stringForTime(position)));
                        lastTimeWindow.setTouchable(false);
                        lastTimeWindow.setOutsideTouchable(false);
                        lastTimeWindow.setBackgroundDrawable(new ColorDrawable(getContext().getColor(android.R.color.transparent)));
                        int[] location = new int[2];
                    topContainer.getLocationOnScreen(location);

                    lastTimeWindow.setAnimationStyle(R.style.net_pop_animation);
                        lastTimeWindow.setContentView(contentView);
                        // When the network notice is up, the resume notice goes 65 dp below the
                        // player top instead of 24 dp so the two do not overlap.
                        if (netwindow!=null&&netwindow.isShowing()){
                            lastTimeWindow.showAtLocation(topContainer, Gravity.TOP|Gravity.LEFT,  DisplayUtils.dp2px(getContext(),16),location[1]+DisplayUtils.dp2px(getContext(),65));

                        }else {
                            lastTimeWindow.showAtLocation(topContainer, Gravity.TOP|Gravity.LEFT,  DisplayUtils.dp2px(getContext(),16),location[1]+DisplayUtils.dp2px(getContext(),24));

                        }
                    postDelayed(()->{
                        // The cast assumes the view's context is an Activity. A finishing activity
                        // skips the dismiss.
                        if (((Activity)getContext()).isFinishing()){
                            return;
                        }
                        if (lastTimeWindow!=null&&lastTimeWindow.isShowing()){
                            lastTimeWindow.dismiss();
                        }
                    },3000);

                }
            }
        }
        state = STATE_PLAYING;
        startProgressTimer();
        screenIV.setVisibility(View.VISIBLE);
        changeUiToPlayingShow();
        startDismissControlViewTimer();
    }

    /**
     * Playback ran to the end: timers and dialogs stop, keep-screen-on is cleared and the saved
     * position goes back to 0 so the next start is from the beginning. lastEndTime and the
     * subtitle text are cleared, and the auto-hide timer is cancelled so the replay and next
     * controls stay visible.
     */
    @Override
    public void onCompletion() {
        Runtime.getRuntime().gc();
        LogUtil.i("JZVD", "onAutoCompletion  [" + this.hashCode() + "] ");
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateAutoComplete();
        JZUtils.scanForActivity(getContext()).getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        JZUtils.saveProgress(getContext(), videoId, 0);
        lastEndTime=0;
        tv_zimu.setText("");
        cancelDismissControlViewTimer();
    }

    /**
     * After the library's completion handling, the next-episode countdown starts when the host
     * enabled it.
     */
    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (isNext) {
            startDismissNextViewTimer();
        }
    }

    /**
     * Shows the playing controls for the screen mode. In fullscreen while locked only the lock
     * icon is shown. It posts START every time it runs, and it is also called from taps and screen
     * changes, not just when playback starts.
     */
    @Override
    public void changeUiToPlayingShow() {
        LogUtil.e("zp", "9");
        switch (screen) {
            case SCREEN_NORMAL:
                setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                updateConfigChanged(screen);
                batteryTimeLayout.setVisibility(GONE);
                break;
            case SCREEN_FULLSCREEN:
                if(!isLock) {
                    setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE,
                            INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                    updateStartImage();
                    updateConfigChanged(screen);
                }
                lock.setVisibility(VISIBLE);
                break;

        }
        if (zimuIsOpen) {

          tv_zimu.setVisibility(VISIBLE);

        }
        EventBus.getDefault().post(new VideoReportBean().setCode(VideoReportBean.START));

    }

    @Override
    public void changeUiToPlayingClear() {
        LogUtil.e("zp", "8");
        switch (screen) {
            case SCREEN_NORMAL:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                break;
            case SCREEN_FULLSCREEN:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                lock.setVisibility(INVISIBLE);
                break;
        }
    }

    @Override
    public void changeUiToPauseShow() {
        LogUtil.e("zp", "7");
        switch (screen) {
            case SCREEN_NORMAL:
                setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
            case SCREEN_FULLSCREEN:
                setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                lock.setVisibility(VISIBLE);
                updateStartImage();
                break;

        }
        EventBus.getDefault().post(new VideoReportBean().setCode(VideoReportBean.PAUSE));
    }

    @Override
    public void changeUiToPauseClear() {
        LogUtil.e("zp", "6");
        switch (screen) {
            case SCREEN_NORMAL:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                break;
            case SCREEN_FULLSCREEN:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                lock.setVisibility(INVISIBLE);
                break;

        }
    }

    @Override
    public void cancelDismissControlViewTimer() {
        super.cancelDismissControlViewTimer();
    }

    /**
     * After completion the start button and poster show, the subtitle is hidden, an open
     * normal-screen popup is closed and COMPLETE is posted.
     */
    @Override
    public void changeUiToComplete() {
        LogUtil.e("zp", "5");
        switch (screen) {
            case SCREEN_NORMAL:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, VISIBLE,
                        INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
            case SCREEN_FULLSCREEN:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, VISIBLE,
                        INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
        }
        tv_zimu.setVisibility(INVISIBLE);
        if (hdWindow != null && hdWindow.isShowing()) {
            hdWindow.dismiss();
        }
        EventBus.getDefault().post(new VideoReportBean().setCode(VideoReportBean.COMPLETE));
    }





    /**
     * Tap handling by state. Time and battery refresh when the bottom bar is about to appear.
     * While locked in PLAYING or PAUSE a tap only toggles the lock icon, and showing it schedules
     * it to hide again. Other states, such as NORMAL, ERROR or AUTO_COMPLETE, do nothing here.
     */
    @Override
    public void onClickUiToggle() {

        if(bottomContainer.getVisibility()!=VISIBLE){
            setSystemTimeAndBattery();
        }
        if (state == STATE_PREPARING) {
            changeUiToPreparing();
            if(bottomContainer.getVisibility()!=VISIBLE) {
                setSystemTimeAndBattery();
            }
        } else if (state == STATE_PLAYING) {
            if(isLock) {
                if (lock.getVisibility() == VISIBLE) {
                    lock.setVisibility(INVISIBLE);
                } else {
                    lock.setVisibility(VISIBLE);
                    goneLock();
                }
               return;
            }
            if (bottomContainer.getVisibility() == VISIBLE) {
                changeUiToPlayingClear();
            } else {
                changeUiToPlayingShow();
            }

        } else if (state == STATE_PAUSE) {
            if(isLock) {
                if (lock.getVisibility() == VISIBLE) {
                    lock.setVisibility(INVISIBLE);
                } else {
                    lock.setVisibility(VISIBLE);
                    goneLock();
                }
                return;
            }
            if (bottomContainer.getVisibility() == VISIBLE) {
                changeUiToPauseClear();
            } else {
                changeUiToPauseShow();
            }

        }
    }

    /**
     * The size argument is not used: the start button and loading bar both get 50 dp. The subtitle
     * style is also set here: 13 sp with smaller padding on the normal screen, and the stored
     * "zimulevel" size in fullscreen.
     */
    @Override
    public void changeStartButtonSize(int size) {
        int dp2px = DisplayUtils.dp2px(getContext(), 50);
        ViewGroup.LayoutParams lp = startButton.getLayoutParams();
        lp.height = dp2px;
        lp.width = dp2px;
        ViewGroup.LayoutParams lp1 = loadingProgressBar.getLayoutParams();
        lp1.height = dp2px;
        lp1.width = dp2px;
        if (screen == SCREEN_NORMAL) {
            int padding_h = JZUtils.dip2px(getContext(), 13);
            int padding_v = JZUtils.dip2px(getContext(), 3);
            tv_zimu.setPadding(padding_h, padding_v, padding_h, padding_v);
            tv_zimu.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        } else if (screen == SCREEN_FULLSCREEN) {
            int padding_h = JZUtils.dip2px(getContext(), 16);
            int padding_v = JZUtils.dip2px(getContext(), 4);
            int zimulevel = SPUtils.getInt(getContext(), "zimulevel", 1);
            tv_zimu.setTextSize(TypedValue.COMPLEX_UNIT_SP,getZimuTextSize(zimulevel));
            tv_zimu.setPadding(padding_h, padding_v, padding_h, padding_v);
        }
    }


    /**
     * Uses this player's loadingView in place of the library's loading bar and hides both skip
     * buttons on each call. The subtitle is lifted by the bottom bar's layout height when the bar
     * is VISIBLE, set 15 dp from the bottom when INVISIBLE, and left unchanged for GONE.
     */
    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        this.loadingView.setVisibility(loadingPro);
        posterImageView.setVisibility(posterImg);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);
        fastForward.setVisibility(GONE);
        quickRetreat.setVisibility(GONE);
        if (bottomCon == View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_zimu.getLayoutParams();
            params.setMargins(0, 0, 0, bottomContainer.getLayoutParams().height);
            tv_zimu.setLayoutParams(params);
        } else if (bottomCon == INVISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_zimu.getLayoutParams();
            params.setMargins(0, 0, 0, JZUtils.dip2px(getContext(), 15));
            tv_zimu.setLayoutParams(params);
        }
    }
    /**
     * Picks one gesture mode per drag once the finger has moved more than 80 px on either axis. A
     * horizontal move of at least 80 px seeks, except after completion. Otherwise the left half of
     * the screen sets brightness and the right half sets volume. A move of dx 30 and dy 120 that
     * started at x 200 on a 1080 px screen chooses brightness.
     */
    private void moveChange(MotionEvent event) {
        if (screen == SCREEN_NORMAL || screen == SCREEN_FULLSCREEN) {
            float x = event.getX();
            float y = event.getY();
            float deltaX = x - mDownX;
            float deltaY = y - mDownY;
            float absDeltaX = Math.abs(deltaX);
            float absDeltaY = Math.abs(deltaY);
            // Once a mode is set the check is skipped, so a drag cannot switch between seek,
            // volume and brightness.
            if (!mChangePosition && !mChangeVolume && !mChangeBrightness) {
                if (absDeltaX > 80 || absDeltaY > 80) {
                    cancelProgressTimer();
                    if (absDeltaX >= 80) {
                        if (state != STATE_AUTO_COMPLETE) {
                            mChangePosition = true;
                            mGestureDownPosition = getCurrentPositionWhenPlaying();
                        }
                    } else {
                        //如果y轴滑动距离超过设置的处理范围，那么进行滑动事件处理
                        if (mDownX < mScreenWidth * 0.5f) {//左侧改变亮度
                            mChangeBrightness = true;
                            WindowManager.LayoutParams lp = JZUtils.getWindow(getContext()).getAttributes();
                            // A negative window brightness means the window follows the system
                            // setting, so the start value is read from Settings on the 0 to 255
                            // scale; otherwise the window's 0 to 1 value is scaled by 255.
                            if (lp.screenBrightness < 0) {
                                try {
                                    mGestureDownBrightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                    LogUtil.i("JZVD", "current system brightness: " + mGestureDownBrightness);
                                } catch (Settings.SettingNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mGestureDownBrightness = lp.screenBrightness * 255;
                                LogUtil.i("JZVD", "current activity brightness: " + mGestureDownBrightness);
                            }
                        } else {//右侧改变声音
                            mChangeVolume = true;
                            mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                    }
                }
            }
        }
    }

    /**
     * Must be set before completion, since updateStartImage and onStateAutoComplete read it then.
     */
    public void changeNextBottonUi(boolean isNext) {
        this.isNext = isNext;
    }

    public void hideProgress() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * Replaces the library's preparing-playing step with just the state change and this player's
     * loading view. onStatePlaying relies on this state to apply the start position.
     */
    @Override
    public void onStatePreparingPlaying() {
        LogUtil.e("zp", "准备播放中");
        state = STATE_PREPARING_PLAYING;
        showProgress();

    }

    public void showProgress() {
        if (loadingView.getVisibility() != VISIBLE) {
            loadingView.setVisibility(VISIBLE);
        }
    }

    /**
     * Runs on the Timer's thread, and dismissLockView posts the actual view change.
     */
    public class DismissLockViewTimerTask extends TimerTask {

        @Override
        public void run() {
            dismissLockView();
        }
    }

    /**
     * A new Timer is made each time because a cancelled java.util.Timer cannot schedule again.
     * Cancelling first keeps just one hide pending, 2500 ms out.
     */
    public void startDismissLockViewTimer() {
        cancelDismissLockViewTimer();
        mDismissLockViewTimer = new Timer();
        mDismissLockViewTimerTask = new DismissLockViewTimerTask();
        mDismissLockViewTimer.schedule(mDismissLockViewTimerTask, 2500);
    }

    public void cancelDismissLockViewTimer() {
        if (mDismissLockViewTimer != null) {
            mDismissLockViewTimer.cancel();
        }
        if (mDismissLockViewTimerTask != null) {
            mDismissLockViewTimerTask.cancel();
        }
    }
    /**
     * Each tick is posted to the main thread. From 3 the label shows 3, 2 and 1 on ticks at 0, 1
     * and 2 seconds, and the tick at 3 seconds finds 0, stops the timer and calls nextClick.
     */
    public class DismissNextViewTimerTask extends TimerTask {

        @Override
        public void run() {
            post(() -> {
                if (nextTimerSeconds<=0){
                    dismissNextView();
                    cancelDismissNextViewTimer();
                    if (jzVideoListener != null) {
                        jzVideoListener.nextClick();
                    }
                }else {
                    next_set.setText(nextTimerSeconds+"秒后播放下一集");
                    nextTimerSeconds--;
                }
            });
        }
    }

    /**
     * The first tick runs at once and then once per second, with the count reset to 3 so a
     * restarted countdown begins from the top.
     */
    public void startDismissNextViewTimer() {
        cancelDismissNextViewTimer();
        nextTimerSeconds=3;
        mDismissNextViewTimer = new Timer();
        mDismissNextViewTimerTask = new DismissNextViewTimerTask();
        mDismissNextViewTimer.schedule(mDismissNextViewTimerTask, 0,1000);
    }

    public void cancelDismissNextViewTimer() {
        if (mDismissNextViewTimer != null) {
            mDismissNextViewTimer.cancel();
        }
        if (mDismissNextViewTimerTask != null) {
            mDismissNextViewTimerTask.cancel();
        }
    }

    /**
     * Hides the replay and next buttons together.
     */
    private void dismissNextView() {
        replayTextView.setVisibility(GONE);
        next_set.setVisibility(GONE);
    }

    /**
     * Left empty, so the library's Wi-Fi dialog does not appear from these calls.
     */
    @Override
    public void showWifiDialog() {
    }

    public interface JzVideoListener {

        public void nextClick();

        public void backClick();

        public void speedClick();

        public void selectPartsClick();
        public void throwingScreenClick();
    }

    /**
     * Exactly 1 shows the "倍数" label. Any other value shows the float with an X, so 1.5 gives
     * "1.5X" and 2 gives "2.0X".
     */
    public void speedChange(float speed) {
        if (speed == 1) {
            tvSpeed.setText("倍数");
        } else {
            tvSpeed.setText(speed + "X");
        }
    }

    public boolean isHaveNetWork(){
        return true;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        LogUtil.e("zp", "准备" );
    }

    /**
     * After the library's preparing step, a lasLanguage of 0 is replaced from "client_lang"
     * (default 2), and the subtitle file is requested when subtitles are on. Off Wi-Fi, a network
     * notice appears 500 ms later unless one is already showing, and it closes itself 3 s after
     * that. The delayed work casts the context to Activity.
     */
    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        LogUtil.e("zp", "准备中");
        if (lasLanguage == 0) {
            lasLanguage = SPUtils.getInt(getContext(), "client_lang", 2);

        }
        if (zimuIsOpen) {
            getVtt(lasLanguage);
        }
        if (!JZUtils.isWifiConnected(getContext())) {
            postDelayed(()->{
                if (((Activity)getContext()).isFinishing()){
                    return;
                }
                if (netwindow!=null&&netwindow.isShowing()){
                    return;
                }
                netwindow  = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_pop_network, null);
                TextView label = contentView.findViewById(R.id.tv_network_pop);
                label.setText(R.string.dialog_net_work_pop);
                netwindow.setTouchable(false);
                netwindow.setOutsideTouchable(false);
                netwindow.setBackgroundDrawable(new ColorDrawable(getContext().getColor(android.R.color.transparent)));
                int[] location = new int[2];
                topContainer.getLocationOnScreen(location);
                netwindow.setAnimationStyle(R.style.net_pop_animation);
                netwindow.setContentView(contentView);
                netwindow.showAtLocation(topContainer, Gravity.TOP | Gravity.LEFT, DisplayUtils.dp2px(getContext(), 16), location[1] + DisplayUtils.dp2px(getContext(), 24));
                postDelayed(()->{
                    if (((Activity)getContext()).isFinishing()){
                        return;
                    }
                    if (netwindow!=null&&netwindow.isShowing()){
                        netwindow.dismiss();
                    }
                },3000);
            },500);

        }
    }

    /**
     * Each library progress tick also redraws the subtitle while subtitles are on.
     */
    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (zimuIsOpen) {
            showSRT(tv_zimu);
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);

    }

    private void getVtt(int language) {
        // If there is no file for this language, the current cues stay untouched. If opening the
        // URL throws, srtList also keeps the previous cues. The file is read on a background
        // thread and parsed back on the main thread, unless another language was chosen meanwhile.
        if (getZimuUrl(language)==null){
            return;
        }
        String url = getZimuUrl(language).getUrl();

        new Thread(() -> {
            // The whole file is buffered in memory in 8 KB reads, and the stream is closed by
            // try-with-resources.
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream vtt = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    vtt.write(buffer, 0, n);
                }
                // Parsing is posted so that srtList, which showSRT reads on the main thread, is
                // written on that thread.
                post(() -> {
                    if (language == lasLanguage) {
                        parseSrt(new ByteArrayInputStream(vtt.toByteArray()));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Line-based WebVTT reader. Text lines build up in sb joined by "@". A blank line, a "WEBVTT"
     * line or a numeric line closes the block: the first part is the timing line and the rest is
     * the cue text. srtList is replaced at the start, so a failed parse leaves the cues read
     * before the failure.
     */
    public void parseSrt(InputStream in) {
        SRT srt = null;
        BufferedReader br = null;
        String read = "";
        try {
            br = new BufferedReader(new InputStreamReader(in));
            srtList = new ArrayList<>();
            StringBuffer sb = new StringBuffer();
            while ((read = br.readLine()) != null) {
                try {
                    if (read.equals("") || read.contains("WEBVTT") || SystemUtil.isNumeric(read)) {
                        // Fewer than two parts means a block without both a timing line and text,
                        // such as the space after the header, and it is discarded.
                        String[] split = sb.toString().split("@");
                        if (split.length < 2) {
                            sb.delete(0, sb.length());
                            continue;
                        }
                        srt = new SRT();
                        String time = split[0];
                        // A block that does not start with a timing line (a NOTE or a named cue) is
                        // dropped with its buffer.
                        if (!SystemUtil.isNumeric(time.substring(0, 2))) {
                            sb.delete(0, sb.length());
                            continue;
                        }
                        // Offsets assume the full form "HH:MM:SS.mmm --> HH:MM:SS.mmm".
                        // "00:01:02.500 --> 00:01:05.000" gives 0+60000+2000+500 = 62500 for the
                        // start and 65000 for the end, with the second time starting at index 17.
                        int beginTime = Integer.parseInt(time.substring(0, 2)) * 60 * 60 * 1000 +
                                Integer.parseInt(time.substring(3, 5)) * 60 * 1000 + Integer.parseInt(time.substring(6, 8)) * 1000 + Integer.parseInt(time.substring(9, 12));
                        int endTime = Integer.parseInt(time.substring(17, 19)) * 60 * 60 * 1000 +
                                Integer.parseInt(time.substring(20, 22)) * 60 * 1000 + Integer.parseInt(time.substring(23, 25)) * 1000 + Integer.parseInt(time.substring(26, 29));
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 1; i < split.length; i++) {
                            stringBuilder.append(split[i] + "\n");
                        }
                        srt.setBeginTime(beginTime);
                        srt.setEndTime(endTime);
                        if (!TextUtils.isEmpty(stringBuilder.toString())) {
                            // The cue's lines are joined with newlines, and the trailing one is
                            // removed.
                            srt.setSrtBody((stringBuilder.substring(0, stringBuilder.length() - 1)));
                        } else {
                            srt.setSrtBody("");
                        }
                        srtList.add(srt);
                        sb.delete(0, sb.length());
                    } else {
                        sb.append(read);
                        sb.append("@");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Handles a last cue that has no blank line after it, which the loop never closes.
            if (sb.length() != 0) {
                String[] split = sb.toString().split("@");
                srt = new SRT();
                String time = split[0];
                if (SystemUtil.isNumeric(time.substring(0, 2))) {

                    int beginTime = Integer.parseInt(time.substring(0, 2)) * 60 * 60 * 1000 +
                            Integer.parseInt(time.substring(3, 5)) * 60 * 1000 + Integer.parseInt(time.substring(6, 8)) * 1000 + Integer.parseInt(time.substring(9, 12));
                    int endTime = Integer.parseInt(time.substring(17, 19)) * 60 * 60 * 1000 +
                            Integer.parseInt(time.substring(20, 22)) * 60 * 1000 + Integer.parseInt(time.substring(23, 25)) * 1000 + Integer.parseInt(time.substring(26, 29));
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 1; i < split.length; i++) {
                        stringBuilder.append(split[i] + "\n");
                    }
                    srt.setBeginTime(beginTime);
                    srt.setEndTime(endTime);
                    if (!TextUtils.isEmpty(stringBuilder.toString())) {
                        srt.setSrtBody((stringBuilder.substring(0, stringBuilder.length() - 1)));
                    } else {
                        srt.setSrtBody("");
                    }
                    srtList.add(srt);
                }
            }
            // The end of the last cue in file order becomes the cut-off that showSRT checks first.
            lastEndTime=srtList.get(srtList.size()-1).getEndTime();
            br.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * 显示Srt字幕
     *
     * @param mSubtile
     */
    public void showSRT(TextView mSubtile) {
        //获得当前进度
        long progress = getCurrentPositionWhenPlaying();
        // Past the cut-off the subtitle is hidden without scanning the list.
        if (progress>lastEndTime){
            mSubtile.setVisibility(GONE);
            return;
        }
        //遍历集合通过时间进行显示
        if (srtList != null && srtList.size() != 0) {

            // Linear scan with both ends included: at 64000 ms a cue from 62500 to 65000 is shown.
            // The first matching cue wins, and a gap between cues hides the text.
            for (int i = 0; i < srtList.size(); i++) {
                SRT srt = srtList.get(i);

                if (progress >= srt.getBeginTime() && progress <= srt.getEndTime()) {
                    mSubtile.setVisibility(VISIBLE);
                    mSubtile.setText(srt.getSrtBody());
                    return;
                }
            }

            mSubtile.setVisibility(GONE);
        } else {
            mSubtile.setVisibility(GONE);
        }

    }


    /**
     * Replaces the library layout. The ids looked up in init must exist in this layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_video;
    }
}
