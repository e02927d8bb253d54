/*
 * Shows a share panel that, for type 1, fetches an invitation image from the server and lays out a
 * card with the user's avatar, name and seminar details. Two flags record when the avatar and QR
 * images finish loading through Glide; the share buttons do nothing until both are set. Once both
 * are ready, a click captures the scrollable card as a bitmap and halves its size. It then either
 * saves the bitmap after a storage permission request or hands it to ShareUtil. A wait progress
 * dialog on the host BaseActivity is shown in init and closed by the request callbacks or the two
 * close buttons. Detaching from the window cancels the request by its tag.
 */
package com.renvofen.hmm2cproject.ui.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.bean.UserSeminarBean;
import com.renvofen.hmm2cproject.ui.activity.BaseActivity;
import com.renvofen.hmm2cproject.ui.activity.SourceActivity;
import com.renvofen.hmm2cproject.ui.view.NiceImageView;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.ShareUtil;
import com.renvofen.hmm2cproject.utils.SimpleUtils;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.SystemUtil;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class SeminarInviteDialog extends CustomFitDialog implements View.OnClickListener {

    /**
     * Set only from Glide's onResourceReady callbacks; a failed load leaves the flag false, so
     * sharing stays disabled.
     */
    private boolean headReady = false;
    private boolean picReady = false;

    private BaseActivity activity;
    private RelativeLayout rl_content;
    private final UserSeminarBean bean;
    /**
     * Must be non-null, since init unboxes it to compare with 1.
     */
    private final Integer type;

    public SeminarInviteDialog(@NonNull Context context, Integer type, UserSeminarBean bean) {
        super(context);
        this.type = type;
        this.bean = bean;
    }

    @Override
    public View init(Context context) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_seminar_invite, null);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        activity = (BaseActivity) context;
        StatusBarUtil.setViewTopPadding((Activity) context, view, R.id.content);
        LinearLayout share = view.findViewById(R.id.share);
        rl_content = view.findViewById(R.id.rl_content);
        //弹起动画
        TranslateAnimation animation = new TranslateAnimation(0, 0, 200, 0);
        // Slides the share panel up from 200 pixels below its resting position over 700 ms, just
        // once. Because fillAfter is false, the panel stays at its normal layout position after
        // the animation.
        animation.setDuration(700);
        animation.setRepeatCount(0);
        animation.setFillAfter(false);
        share.startAnimation(animation);
        // This wait dialog is closed only by the request callbacks below or by the cancel and
        // close buttons.
        activity.showWaitProgressDialog();
        share.setVisibility(View.VISIBLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
        if (type == 1) { //生成邀请二维码
            getQrCodeData();
        }
        //分享的取消按钮
        View tv_cancel = view.findViewById(R.id.share_dialog_cancel);
        tv_cancel.setOnClickListener(v -> {
            activity.dismissWaitProgressDialog();
            dismiss();
        });
        View iv_close = view.findViewById(R.id.iv_share_seminar_close);
        iv_close.setOnClickListener(v -> {
            activity.dismissWaitProgressDialog();
            dismiss();
        });
        TextView tv_wechat = view.findViewById(R.id.share_dialog_wechat);
        TextView tv_friends = view.findViewById(R.id.share_dialog_friends);
        TextView tv_copy = view.findViewById(R.id.share_dialog_copy);
        tv_wechat.setOnClickListener(this);
        tv_friends.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        return view;
    }


    /**
     * Requests the invite image with type 2 and the seminar identifiers. The tag is the same one
     * cancelled in onDetachedFromWindow.
     */
    private void getQrCodeData() {
        OkGo.<String>get(ApiConstants.API_GET_SEMINAR_PIC)
                .tag(ApiConstants.API_GET_SEMINAR_PIC)
                .params("type", 2)
                .params("seminarId", bean.seminarId)
                .params("usId", bean.usId)
                .params("param", bean.param)
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        activity.dismissWaitProgressDialog();
                        //请求成功时显示，否则关闭
                        if (SystemUtil.getStatus(response.body())) {
                            View seminarView = View.inflate(activity, R.layout.view_seminar, null);
                            LinearLayout ll_main = seminarView.findViewById(R.id.ll_main);
                            // onClick finds the card again by this tag and casts it to
                            // NestedScrollView, so the inflated root must be one.
                            seminarView.setTag("scroll");
                            //设置一个不用的上边距，避免内容太靠前
                            View marginTop = new View(context);
                            // The spacer goes in at index 0, above all card content, with 65dp
                            // converted to pixels.
                            ll_main.addView(marginTop, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 65f)));
                            rl_content.addView(seminarView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            UserInfoBean infoBean = SPUtils.getUserInfo();
                            NiceImageView iv_header = seminarView.findViewById(R.id.iv_header);
                            ImageView iv_qrcode = seminarView.findViewById(R.id.iv_qrcode);
                            TextView tv_nick = seminarView.findViewById(R.id.tv_nick);
                            TextView tv_invite_label = seminarView.findViewById(R.id.tv_invite_label);
                            TextView tv_require = seminarView.findViewById(R.id.tv_require);
                            TextView tv_title = seminarView.findViewById(R.id.tv_title);
                            TextView tv_intro = seminarView.findViewById(R.id.tv_intro);
                            TextView tv_time = seminarView.findViewById(R.id.tv_time);
                            TextView tv_address = seminarView.findViewById(R.id.tv_address);
                            // Both listeners return false so that Glide still sets the drawable
                            // into the view; returning true would leave the view unchanged.
                            Glide.with(iv_header).load(infoBean.getAvatar()).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    headReady = true;
                                    return false;
                                }
                            }).circleCrop().into(iv_header);
                            // The QR image is loaded from whatever SystemUtil.getJsData extracts
                            // from the response body.
                            Glide.with(iv_qrcode).load(SystemUtil.getJsData(response.body())).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    picReady = true;
                                    return false;
                                }
                            }).into(iv_qrcode);
                            // The real name is preferred; a null or empty real name falls back to
                            // the user name.
                            tv_nick.setText(TextUtils.isEmpty(infoBean.getRealname()) ? infoBean.getUserName() : infoBean.getRealname());
                            // A language setting of 1 selects the English label; any other value
                            // builds a label around the nickname just set.
                            if (SPUtils.getLang().intValue() == 1) {
                                tv_invite_label.setText("We hope to see your presence");
                            } else {
                                tv_invite_label.setText("接受邀请和" + tv_nick.getText() + "一起研讨吧");
                            }
                            // demand is parsed as HTML so that its markup renders as styled text.
                            tv_require.setText(Html.fromHtml(bean.demand));
                            tv_title.setText(bean.title);
                            tv_intro.setText(bean.intro);
                            tv_address.setText(bean.address);
                            // The start and end times are joined as "start-end" with no spaces.
                            tv_time.setText(bean.startTime + "-" + bean.endTime);
                        } else {
                            // A failed status closes the dialog without ever showing the card.
                            dismiss();
                        }
                    }

                    // The base handler runs first, then the wait dialog and this dialog are both
                    // closed.
                    @Override
                    public void onGoLogin(Response<String> response) {
                        super.onGoLogin(response);
                        activity.dismissWaitProgressDialog();
                        dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        activity.dismissWaitProgressDialog();
                        dismiss();
                    }
                });
    }

    /**
     * Cancels any request still pending under the invite-image tag once the dialog leaves the
     * window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        OkGo.getInstance().cancelTag(ApiConstants.API_GET_SEMINAR_PIC);
    }

    /**
     * Clicks before both images are ready are ignored with no feedback. The capture is halved in
     * each dimension, e.g. 1080 by 3000 becomes 540 by 1500. The full-size bitmap is recycled
     * right after scaling, so only scaledBitmap may be used below.
     */
    @Override
    public void onClick(View v) {
        if (headReady && picReady) {
            activity.showWaitProgressDialog();
            // Searches rl_content's subtree for the card that getQrCodeData added under this tag.
            NestedScrollView view = rl_content.findViewWithTag("scroll");
            Bitmap bitmap = SimpleUtils.shotNestedScrollView(view);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            bitmap.recycle();
            activity.dismissWaitProgressDialog();
            if (scaledBitmap != null) {
                switch (v.getId()) {
                    case R.id.share_dialog_copy: {
                        SourceActivity sourceActivity = (SourceActivity) context;
                        // Both storage permissions are requested together and yield one combined
                        // result. If granted, the bitmap is saved; if denied with a rationale
                        // still allowed, a toast is shown; otherwise the app settings open. This
                        // branch leaves the dialog open, and the cast requires the context to be a
                        // SourceActivity.
                        new RxPermissions(sourceActivity).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(permission -> {
                                    if (permission.granted) {
                                        toSavePic(scaledBitmap);
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        ToastHelper.getInstance().displayToastCenterShort(sourceActivity.getString(R.string.error_permission_not_have));
                                    } else {
                                        DisplayUtils.gotoSetting(sourceActivity);
                                    }
                                });
                    }
                    break;
                    case R.id.share_dialog_friends:
                        // A false result from sharePic shows the not-installed message; the dialog
                        // is dismissed either way.
                        if (!ShareUtil.sharePic(context, scaledBitmap, 1)) {
                            ToastHelper.getInstance().displayToastCenterShort(getString(R.string.wechat_not_install));
                        }
                        dismiss();
                        break;
                    case R.id.share_dialog_wechat:
                        if (!ShareUtil.sharePic(context, scaledBitmap, 0)) {
                            ToastHelper.getInstance().displayToastCenterShort(getString(R.string.wechat_not_install));
                        }
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Names the file "hmm" followed by the current time in milliseconds, so saves made in
     * different milliseconds get different names; the toast reports the boolean result of the
     * save.
     */
    private void toSavePic(Bitmap savePic) {
        String picName = "hmm" + System.currentTimeMillis();
        if (SimpleUtils.saveBitmapToSdCard(context, savePic, picName)) {
            ToastHelper.getInstance().displayToastCenterShort(context.getString(R.string.error_save_success));
        } else {
            ToastHelper.getInstance().displayToastCenterShort(context.getString(R.string.error_save_failed));
        }
    }
}
