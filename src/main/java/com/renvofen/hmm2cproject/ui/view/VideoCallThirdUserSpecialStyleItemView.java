/*
 * Wraps one inflated base video-call item view and sizes it to half the screen width and half the
 * display height, each reduced by 2dp before halving. Full-screen button clicks from the inner
 * view are relayed to an optional outer listener, and setData passes user status straight through
 * to the inner view.
 */
package com.renvofen.hmm2cproject.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.UserStatusInfo;
import com.renvofen.hmm2cproject.utils.DisplayUtils;

/**
 * 视频通话第三方特殊样式显示界面
 */

public class VideoCallThirdUserSpecialStyleItemView extends FrameLayout {

    /**
     * Inner view found by id in the inflated layout; it is assigned in init, so every constructor
     * path leaves it non-null before setData is called.
     */
    private VideoCallBaseItemView videoCallBaseItemView;

    public VideoCallThirdUserSpecialStyleItemView(Context context) {
        super(context);
        init(context);
    }

    public VideoCallThirdUserSpecialStyleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoCallThirdUserSpecialStyleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.video_group_listitem_third_user_special_style_layout, this);
        videoCallBaseItemView = findViewById(R.id.video_call_base_view);
        ViewGroup.LayoutParams layoutParams = videoCallBaseItemView.getLayoutParams();
        // Integer division truncates; for example, a 1080px screen at density 3 gives (1080 - 6) /
        // 2 = 537px.
        layoutParams.width = (DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dp2px(getContext(), 2)) / 2;
        layoutParams.height = (DisplayUtils.getDisplayHeight(context) - DisplayUtils.dp2px(getContext(), 2)) / 2;
        videoCallBaseItemView.setLayoutParams(layoutParams);
        // The lambda reads the field at click time, so a listener set after construction still
        // receives clicks, and a click while it is null is dropped.
        videoCallBaseItemView.setFullScreenButtonClickListener(userStatusInfo -> {
            if (fullScreenButtonClickListener != null) {
                fullScreenButtonClickListener.fullScreenButtonClick(userStatusInfo);
            }
        });
    }

    public void setData(UserStatusInfo userStatusInfo) {
        videoCallBaseItemView.setData(userStatusInfo);
    }


    private FullScreenButtonClickListener fullScreenButtonClickListener;

    public void setFullScreenButtonClickListener(FullScreenButtonClickListener fullScreenButtonClickListener) {
        this.fullScreenButtonClickListener = fullScreenButtonClickListener;
    }

    public interface FullScreenButtonClickListener {
        void fullScreenButtonClick(UserStatusInfo userStatusInfo);
    }


}
