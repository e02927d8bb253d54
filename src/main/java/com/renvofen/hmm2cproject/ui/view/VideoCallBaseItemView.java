/*
 * Inflates one tile layout and fills it from a UserStatusInfo. The owning adapter builds the tile,
 * sets its listener, and calls setData on every rebind. The full-screen click always passes on the
 * member bound last. It does nothing until setData has run and a listener is set.
 */
package com.renvofen.hmm2cproject.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.UserStatusInfo;

/**
 * One member tile of a video call: name, leader mark, microphone state, and the avatar while the
 * member's camera is off.
 */
public class VideoCallBaseItemView extends FrameLayout {

    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvLeader;
    private ImageView ivMic;
    private UserStatusInfo userStatusInfo;
    /**
     * Read when the click happens, not when init runs, so a listener set after construction still
     * takes effect.
     */
    private FullScreenButtonClickListener fullScreenButtonClickListener;

    public VideoCallBaseItemView(Context context) {
        super(context);
        init(context);
    }

    public VideoCallBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.video_call_base_item_layout, this);
        ivAvatar = findViewById(R.id.iv_video_avatar);
        tvName = findViewById(R.id.tv_video_name);
        tvLeader = findViewById(R.id.tv_video_leader);
        ivMic = findViewById(R.id.iv_video_mic);
        // Both fields are checked on each click, so a tile clicked before setData, or with no
        // listener, stays silent.
        findViewById(R.id.iv_video_full_screen).setOnClickListener(v -> {
            if (fullScreenButtonClickListener != null && userStatusInfo != null) {
                fullScreenButtonClickListener.fullScreenButtonClick(userStatusInfo);
            }
        });
    }

    public void setData(UserStatusInfo userStatusInfo) {
        this.userStatusInfo = userStatusInfo;
        tvName.setText(userStatusInfo.nickName);
        tvLeader.setVisibility(userStatusInfo.isLeader ? VISIBLE : GONE);
        ivMic.setSelected(userStatusInfo.enableMicphone);
        // The avatar only covers the tile while video is off. It is still loaded below in either
        // case, so turning video off shows it at once.
        ivAvatar.setVisibility(userStatusInfo.enableVideo ? GONE : VISIBLE);
        // A null or empty URL skips Glide and shows the default header. A failed load ends on the
        // same image through error().
        if (!TextUtils.isEmpty(userStatusInfo.avatar)) {
            Glide.with(this).load(userStatusInfo.avatar).apply(RequestOptions.circleCropTransform()).error(R.mipmap.ic_header_defaut).into(ivAvatar);
        } else {
            ivAvatar.setImageResource(R.mipmap.ic_header_defaut);
        }
    }

    public void setFullScreenButtonClickListener(FullScreenButtonClickListener fullScreenButtonClickListener) {
        this.fullScreenButtonClickListener = fullScreenButtonClickListener;
    }

    public interface FullScreenButtonClickListener {
        void fullScreenButtonClick(UserStatusInfo userStatusInfo);
    }
}
