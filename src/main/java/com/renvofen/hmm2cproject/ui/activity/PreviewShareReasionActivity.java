/*
 * Shows a share card for a lesson or article and turns it into an image for sharing or saving. The
 * reason text and the JSON share data come from the intent. initViews inflates one of two card
 * layouts depending on whether a reason is present, and initDatas then fills that card with user
 * details, lesson details and a QR code of the share link, so it must run after initViews. When a
 * button is clicked, the card is redrawn in capture colours into a bitmap with a coloured border,
 * its normal look is restored, and the bitmap is then shared to target 0 or 1 or saved after a
 * storage permission check.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.LessonItemBean;
import com.renvofen.hmm2cproject.bean.ShareBean;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.ui.view.LineCircleRepeatDrawable;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.ShareUtil;
import com.renvofen.hmm2cproject.utils.SimpleUtils;
import com.renvofen.hmm2cproject.utils.StatementHttpUtil;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.TitleBuilder;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.renvofen.hmm2cproject.utils.TopRoundedCornersTransformation;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class PreviewShareReasionActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_share_preview_content)
    LinearLayout llSharePreviewContent;
    /**
     * A null or empty value selects the layout without a reason block and skips the user-info
     * filling in initDatas.
     */
    private String shareReasion;
    /**
     * Parsed from the intent's JSON; initDatas and onClick read its lesson, link and xapi fields.
     */
    private ShareBean shareData;
    /**
     * Root of the inflated card; both card layouts must provide the middle, left, right and main
     * ids and the preview views that initDatas and onClick look up.
     */
    private View inflate;
    @BindView(R.id.iv_share_persion_vx)
    LinearLayout ivSharePersionVx;
    @BindView(R.id.iv_share_persion_friend)
    LinearLayout ivSharePersionFriend;
    @BindView(R.id.iv_share_save)
    LinearLayout ivShareSave;
    private View middle;
    private View left;
    private View right;
    /**
     * Shared separator background for middle. onClick sets its colour to the capture background
     * and then back to the light grey set here.
     */
    private LineCircleRepeatDrawable pointDrawable;

    @Override
    protected void initViews() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);

        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);

        new TitleBuilder(this)
                .setLeftIco(R.drawable.round_back)
                .setTitleText(getString(R.string.title_share_preview))
                .setBack(1)
                .setLeftIcoListening(view -> {
                    finish();
                });

        shareReasion = getIntent().getStringExtra("reason");
        Log.e("zpp", String.valueOf(shareReasion));
        // The shareData extra is required, because initDatas reads shareData.lesson without
        // checking for null.
        shareData = new Gson().fromJson(getIntent().getStringExtra("shareData"), ShareBean.class);
        pointDrawable = new LineCircleRepeatDrawable();
        pointDrawable.setColor(Color.parseColor("#FFF5F6F7"));
        pointDrawable.setLineWidth(DisplayUtils.dp2px(this, 9));
        pointDrawable.setCircleRadius(DisplayUtils.dp2px(this, 3));
        pointDrawable.setLineHeight(DisplayUtils.dp2px(this, 2));
        LinearLayout.LayoutParams layoutParams;
        // Without a reason the card is 313dp wide and centred both ways; with a reason it is 343dp
        // wide and centred only horizontally, so it starts at the top.
        if (TextUtils.isEmpty(shareReasion)) {
            inflate = View.inflate(this, R.layout.view_no_reasion, null);
            middle = inflate.findViewById(R.id.middle);
            middle.setBackground(pointDrawable);
            left = inflate.findViewById(R.id.left);
            right = inflate.findViewById(R.id.right);
            llSharePreviewContent.setGravity(Gravity.CENTER);
            layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(this, 313),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            inflate = View.inflate(this, R.layout.view_has_reasion, null);

            middle = inflate.findViewById(R.id.middle);
            middle.setBackground(pointDrawable);
            left = inflate.findViewById(R.id.left);
            right = inflate.findViewById(R.id.right);
            llSharePreviewContent.setGravity(Gravity.CENTER_HORIZONTAL);

            layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(this, 343),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        llSharePreviewContent.addView(inflate, layoutParams);
    }

    @Override
    protected void initDatas() {
        // The avatar, nick, reason and type views exist only in the layout with a reason, so they
        // are looked up only in this branch.
        if (!TextUtils.isEmpty(shareReasion)) {
            UserInfoBean userInfo = SPUtils.getUserInfo();

            ImageView ivAvatar = inflate.findViewById(R.id.iv_avatar);
            TextView tvNick = inflate.findViewById(R.id.tv_nick);
            TextView tvReasion = inflate.findViewById(R.id.tv_reasion);
            TextView tvPreviewType = inflate.findViewById(R.id.tv_preview_type_1);
            // When no user info is stored, the avatar and nick keep whatever the layout defines.
            if (userInfo != null) {
                //获取分享理由和用户信息
                Glide.with(this).load(userInfo.getAvatar())
                        .circleCrop()
                        .error(R.mipmap.ic_header_defaut)
                        .into(ivAvatar);

                // Shows the real name, falling back to the user name when the real name is empty.
                tvNick.setText(TextUtils.isEmpty(userInfo.getRealname()) ? userInfo.getUserName() : userInfo.getRealname());
            }
            tvReasion.setText(shareReasion);
            // lessonType 2 is labelled as an article and any other value as a lesson; the same
            // rule sets the resource type label below.
            tvPreviewType.setText(shareData.lesson.lessonType == 2 ? getString(R.string.label_preview_type_article)
                    : getString(R.string.label_preview_type_lesson));
        }

        ImageView ivPreviewImage = inflate.findViewById(R.id.iv_preview_image);
        TextView tvPreviewTitle = inflate.findViewById(R.id.tv_preview_title);
        TextView tvPreviewContent = inflate.findViewById(R.id.tv_preview_content);
        TextView tvResourcesType = inflate.findViewById(R.id.tv_resources_type);
        ImageView ivPreviewQrcode = inflate.findViewById(R.id.iv_preview_qrcode);
        //分享课程或文章信息

        LessonItemBean lesson = shareData.lesson;
        // The cover is centre-cropped first and then has only its top corners rounded, so the
        // rounding applies to the cropped bounds.
        Glide.with(this).load(lesson.ossImagePc)
                .transform(new MultiTransformation(new CenterCrop(), new TopRoundedCornersTransformation(mContext, 16)))
                .into(ivPreviewImage);
        tvPreviewTitle.setText(lesson.name);
        tvPreviewContent.setText(lesson.introduction);

        if (lesson.lessonType == 2) {
            tvResourcesType.setText(R.string.label_type_article);
        } else {
            tvResourcesType.setText(R.string.label_type_lesson);
        }

        // The QR code encodes the share link as a 90dp square bitmap; if encoding returns null,
        // the image view keeps its layout default.
        int qrcodeSize = DisplayUtils.dp2px(this, 90);
        Bitmap bitmap = SimpleUtils.encodeAsBitmap(shareData.link, qrcodeSize, qrcodeSize);
        if (bitmap != null) {
            ivPreviewQrcode.setImageBitmap(bitmap);
        }

    }

    @Override
    protected void initListeners() {
        ivSharePersionVx.setOnClickListener(this);
        ivSharePersionFriend.setOnClickListener(this);
        ivShareSave.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_share_reasion;
    }

    @Override
    public void onClick(View v) {
        // The wait dialog is dismissed at the end of this method even when an exception is thrown,
        // because the catch block only logs.
        showWaitProgressDialog();
        Bitmap bgBitmap = null;

        // Border width drawn around the card in the captured image.
        int px = DisplayUtils.dp2px(this, 10);
        int bgColor = Color.parseColor("#EECCBC");
        try {
            //绘制背景
            View mainView = inflate.findViewById(R.id.main);
            mainView.setBackgroundColor(bgColor);

            pointDrawable.setColor(bgColor);
            middle.setBackground(pointDrawable);
            left.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_preview_dark_round_2, null));
            right.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_preview_dark_round_2, null));

            // Uses the measured size, so the card must already be laid out. For example, a card
            // measured at 1000×1500 px with a 30 px border gives a 1060×1560 bitmap; a zero
            // measured size makes createBitmap throw, which is caught below and leaves the
            // activity open.
            int width = mainView.getMeasuredWidth();
            int height = mainView.getMeasuredHeight();

            // RGB_565 has no alpha channel, which does not matter here because the whole bitmap is
            // first filled with bgColor.
            bgBitmap = Bitmap.createBitmap(width + px * 2, height + px * 2, Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bgBitmap);
            Paint paint = new Paint();

            paint.setColor(bgColor);
            paint.setAntiAlias(true);

            canvas.drawRect(0, 0, width + px * 2, height + px * 2, paint);
            // Translating by px draws the card inset by the border on every side, and restore
            // undoes the translation.
            canvas.save();
            canvas.translate(px, px);

            mainView.draw(canvas);
            canvas.restore();

            mainView.setBackgroundColor(Color.TRANSPARENT);
            pointDrawable.setColor(Color.parseColor("#FFF5F6F7"));
            middle.setBackground(pointDrawable);
            left.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_preview_dark_round, null));
            right.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_preview_dark_round, null));

            // weChat stays -1 for saving and for a failed share, and only 0 or 1 leads to the
            // statement report and finish below.
            int weChat = -1;
            switch (v.getId()) {
                case R.id.iv_share_persion_vx:
                    //微信好友
                    weChat = 0;
                    // sharePic returning false shows the not-installed toast and resets weChat so
                    // nothing is reported.
                    if (!ShareUtil.sharePic(this, bgBitmap, 0)) {
                        ToastHelper.getInstance().displayToastCenterShort(getString(R.string.wechat_not_install));
                        weChat = -1;
                    }
                    break;
                case R.id.iv_share_persion_friend:
                    //微信朋友圈
                    weChat = 1;
                    if (!ShareUtil.sharePic(this, bgBitmap, 1)) {
                        ToastHelper.getInstance().displayToastCenterShort(getString(R.string.wechat_not_install));
                        weChat = -1;
                    }
                    break;
                case R.id.iv_share_save:
                    //保存本地
                    Bitmap finalBgBitmap = bgBitmap;
                    // With the combined request a single result is delivered for both storage
                    // permissions: granted saves the image, a denial that can still be asked again
                    // shows a toast, and any other denial opens the app settings.
                    new RxPermissions(this).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(permission -> {
                                if (permission.granted) {
                                    //授予权限
                                    toSavePic(finalBgBitmap);
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    //拒绝权限
                                    ToastHelper.getInstance().displayToastCenterShort(getString(R.string.error_permission_not_have));
                                } else {
                                    //不再询问, 设置里面打开权限
                                    DisplayUtils.gotoSetting(this);
                                }
                            });
                    break;
            }
            // Sharing is reported and the activity is finished with RESULT_OK only when xapi is
            // present; the shareType property records the share target.
            if (weChat != -1) {
                if (shareData.xapi != null) {
                    shareData.xapi.addProperty("shareType", weChat);
                    StatementHttpUtil.sendStatement(shareData.xapi);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissWaitProgressDialog();
    }

    /**
     * Saves under a name made from "hmm" and the current time in milliseconds, shows a success or
     * failure toast, and in both cases finishes with RESULT_OK.
     */
    private void toSavePic(Bitmap bgBitmap) {
        if (SimpleUtils.saveBitmapToSdCard(mContext, bgBitmap, "hmm" + System.currentTimeMillis())) {
            ToastHelper.getInstance().displayToastCenterShort(mContext.getString(R.string.error_save_success));
        } else {
            ToastHelper.getInstance().displayToastCenterShort(mContext.getString(R.string.error_save_failed));
        }
        setResult(Activity.RESULT_OK);
        finish();
    }
}
