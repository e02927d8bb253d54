/*
 * Builds a full-screen dialog that shows a tip as a shareable card on a two-page banner, draws the
 * card on the current page into a bitmap, and then passes it to ShareUtil with target 0 or 1, or
 * saves it to storage once storage permission is granted. init inflates the layout, wires the
 * buttons and builds the banner, whose TipsAdapter hands each page to a NetViewHolder that fills
 * the card from shareConfig, the tip and the stored user. onCreate starts a staggered slide-in of
 * the three action buttons through animHandler. Three flags are reset in bindData and raised by
 * Glide callbacks, and onClick acts only when all three are true.
 */
package com.renvofen.hmm2cproject.ui.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.LineHeightSpan;
import android.text.style.ReplacementSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.EveryTipsBean;
import com.renvofen.hmm2cproject.bean.ShareConfigBean;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.ui.activity.BaseActivity;
import com.renvofen.hmm2cproject.ui.activity.SourceActivity;
import com.renvofen.hmm2cproject.ui.view.NiceImageView;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.ShareUtil;
import com.renvofen.hmm2cproject.utils.SimpleUtils;
import com.renvofen.hmm2cproject.utils.StatementHttpUtil;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.security.MessageDigest;
import java.util.ArrayList;

public class ShareTipsDialog extends CustomFitDialog implements View.OnClickListener {

    /**
     * Supplies the card text, the origin name and URL, the top image and the optional xapi
     * statement that is reported after a share.
     */
    private final EveryTipsBean everyTipsBean;
    /**
     * Each switch read from this config counts as on only when it equals 1; any other value hides
     * that part of the card.
     */
    private final ShareConfigBean shareConfig;
    private LinearLayout iv_share_persion_vx, iv_share_persion_friend, iv_share_save;
    private ImageView iv_share_persion_close;
    private BannerViewPager<Integer, NetViewHolder> banner_foot;

    private BaseActivity activity;
    /**
     * Readiness flags for the avatar, the top image and the enterprise logo. They are dialog
     * fields, so every bindData call resets them and they follow the most recently bound page.
     */
    private boolean headerStatus, topImgStatus, enterLogoStatus;

    public ShareTipsDialog(Context context, ShareConfigBean shareConfig, EveryTipsBean everyTipsBean) {
        super(context);
        this.shareConfig = shareConfig;
        this.everyTipsBean = everyTipsBean;
    }

    /**
     * Holds the three action buttons in the order they slide in; filled in onCreate and read by
     * animHandler.
     */
    ArrayList<View> views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        views = new ArrayList<>();
        views.add(findViewById(R.id.iv_share_persion_vx));
        views.add(findViewById(R.id.iv_share_persion_friend));
        views.add(findViewById(R.id.iv_share_save));
        // Starts the animation chain at index 0 after 100 ms; each handled message posts the next
        // index.
        Message msg = Message.obtain();
        msg.arg1 = 0;
        msg.what = 0;
        animHandler.sendMessageDelayed(msg, 100);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored, with no feedback, until the avatar, top image and enterprise logo have
        // all reported ready.
        if (headerStatus && topImgStatus && enterLogoStatus) {
            activity.showWaitProgressDialog();
            // The ViewPager2 inside the banner keeps its pages in a RecyclerView at child 0, so
            // the page view is looked up by the banner's current item and the card is taken from
            // it.
            ViewPager2 viewPager2 = banner_foot.getRootView().findViewById(R.id.vp_main);
            // capture the card of the currently shown page
            ConstraintLayout cl_share_foothold_main = ((RecyclerView) viewPager2.getChildAt(0)).getLayoutManager()
                    .findViewByPosition(banner_foot.getCurrentItem()).findViewById(R.id.cl_share_foothold_main);
            // The bitmap matches the card's measured size; ARGB_8888 keeps alpha, and the CLEAR
            // fill leaves the background transparent where the card draws nothing.
            Bitmap bitmap = Bitmap.createBitmap(cl_share_foothold_main.getMeasuredWidth(), cl_share_foothold_main.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            cl_share_foothold_main.draw(canvas);
            // The progress dialog is closed as soon as the drawing finishes, before any share or
            // save starts.
            activity.dismissWaitProgressDialog();

            // shareType stays -1 for the save branch and for a failed share, and -1 means no
            // statement is sent below.
            int shareType = -1;
            switch (v.getId()) {
                case R.id.iv_share_persion_vx:
                    shareType = 0;
                    // When sharePic returns false, the "not installed" toast is shown and the
                    // statement is skipped; the dialog is dismissed either way.
                    if (!ShareUtil.sharePic(context, bitmap, 0)) {
                        ToastHelper.getInstance().displayToastCenterShort(getString(R.string.wechat_not_install));
                        shareType = -1;
                    }
                    ShareTipsDialog.this.dismiss();
                    break;
                case R.id.iv_share_persion_friend:
                    shareType = 1;
                    if (!ShareUtil.sharePic(context, bitmap, 1)) {
                        ToastHelper.getInstance().displayToastCenterShort(getString(R.string.wechat_not_install));
                        shareType = -1;
                    }
                    ShareTipsDialog.this.dismiss();
                    break;
                case R.id.iv_share_save:
                    // This local shadows the activity field; the save path needs the dialog's
                    // context to be a SourceActivity, and any other context throws
                    // ClassCastException here.
                    SourceActivity activity = (SourceActivity) context;
                    // requestEachCombined gives one result for both permissions: granted only if
                    // both are granted, rationale if one can still be asked for, otherwise the
                    // user is sent to the app settings. The dialog stays open on this path.
                    new RxPermissions(activity).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(permission -> {
                        if (permission.granted) {
                            // 已同意授权，去截屏，保存屏幕
                            toSavePic(bitmap);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 仅仅询问权限
                            ToastHelper.getInstance().displayToastCenterShort(activity.getString(R.string.error_permission_not_have));
                        } else {
                            // 拒绝权限并勾选了不再询问
                            DisplayUtils.gotoSetting(activity);
                        }
                    });
                    break;
            }
            // The property is written into the bean's own xapi object, so a second share
            // overwrites shareType before the statement is sent again.
            if (shareType != -1 && everyTipsBean.xapi != null) {
                everyTipsBean.xapi.addProperty("shareType", shareType);
                StatementHttpUtil.sendStatement(everyTipsBean.xapi);
            }
        }
    }

    /**
     * The file name is "hmm" plus the current time in milliseconds, so saves made in different
     * milliseconds get different names.
     */
    private void toSavePic(Bitmap bitmap) {
        boolean isSuccess = SimpleUtils.saveBitmapToSdCard(context, bitmap, "hmm" + System.currentTimeMillis());
        if (isSuccess){
            ToastHelper.getInstance().displayToastCenterShort(context.getString(R.string.error_save_success));
        }else {
            ToastHelper.getInstance().displayToastCenterShort(context.getString(R.string.error_save_failed));
        }

    }

    /**
     * Runs on the main looper. Each message slides views[arg1] up from 200 px below over 500 ms,
     * makes it visible, and posts arg1 + 1 after 100 ms; the chain stops once arg1 reaches the
     * list size, so the three buttons start at 100, 200 and 300 ms after onCreate.
     */
    private Handler animHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            final int current = msg.arg1;
            if (current < views.size()) {
                Animation animation = new TranslateAnimation(0, 0, 200, 0);
                animation.setDuration(500);
                animation.setRepeatCount(0);
                animation.setFillAfter(false);
                View view = views.get(current);
                view.startAnimation(animation);
                views.get(current).setVisibility(View.VISIBLE);
                Message msg2 = Message.obtain();
                msg2.what = msg.what;
                msg2.arg1 = current + 1;
                animHandler.sendMessageDelayed(msg2, 100);
            }
        }
    };

    @Override
    public void dismiss() {
        // Relies on activity having been set in init; the progress dialog is closed so it cannot
        // outlive the dialog.
        activity.dismissWaitProgressDialog();
        super.dismiss();

    }

    @Override
    public View init(Context context) {
        // Inflated with no parent, so the root's layout params from XML are not applied; the
        // content is set explicitly at the end.
        @SuppressLint("InflateParams") final View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_tips, null);
        activity = (BaseActivity) context;
        // The content gets top padding and the close button gets extra top margin equal to the
        // status bar height, so both clear the status bar.
        StatusBarUtil.setViewTopPadding((Activity) context, view, R.id.rv_share_persion_content);
        iv_share_persion_close = view.findViewById(R.id.iv_share_persion_close);
        RelativeLayout.LayoutParams iv_share_persion_close_layoutParams = (RelativeLayout.LayoutParams) iv_share_persion_close.getLayoutParams();
        iv_share_persion_close_layoutParams.topMargin += StatusBarUtil.getStatusBarHeight(activity);
        iv_share_persion_close.setLayoutParams(iv_share_persion_close_layoutParams);

        iv_share_persion_vx = view.findViewById(R.id.iv_share_persion_vx);
        iv_share_persion_friend = view.findViewById(R.id.iv_share_persion_friend);
        iv_share_save = view.findViewById(R.id.iv_share_save);

        iv_share_persion_close.setOnClickListener(view1 -> ShareTipsDialog.this.dismiss());
        iv_share_persion_vx.setOnClickListener(this);
        iv_share_persion_friend.setOnClickListener(this);
        iv_share_save.setOnClickListener(this);

        // The two page values 1 and 2 choose the card variant in bindData: 1 shows the user's
        // avatar and name, 2 hides them.
        ArrayList<Integer> datas = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            datas.add(i);
        }
        banner_foot = view.findViewById(R.id.banner_foot);

        // The view is not attached yet, so getRootView returns the inflated view and vp_main is
        // found inside it; child 0 is the pager's RecyclerView, whose over-scroll glow is turned
        // off.
        ViewPager2 pager2 = banner_foot.getRootView().findViewById(R.id.vp_main);
        pager2.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

        TipsAdapter tipsAdapter = new TipsAdapter();
        // All sizes are converted from dp; the 23 dp reveal width lets the neighbouring page show
        // at the sides, and create(datas) builds the two pages.
        banner_foot.setIndicatorSliderGap(DisplayUtils.dp2px(context, 6))
                .setIndicatorHeight(DisplayUtils.dp2px(context, 6))
                .setIndicatorSliderWidth(DisplayUtils.dp2px(context, 12), DisplayUtils.dp2px(context, 22))
                .setIndicatorMargin(0, 0, 0, 0)
                .setRevealWidth(DisplayUtils.dp2px(context, 23))
                .setPageMargin(DisplayUtils.dp2px(context, 20))
                .setPageStyle(8, 0.94f)
                .setAdapter(tipsAdapter)
                .create(datas);

        // 不可用取消
        setCancelable(false);
        // 点击模态框外部不可用取消
        setCanceledOnTouchOutside(false);
        // The transparent window background lets the layout's own background and the card's
        // rounded corners show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(view);
        return view;
    }

    /**
     * 获取非空的Bitmap Config
     *
     * @param bitmap
     * @see Bitmap.Config
     */
    private Bitmap.Config getNonNullConfig(Bitmap bitmap) {
        // getConfig can return null for some bitmaps; falling back to ARGB_8888 gives the pool a
        // valid config.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    /**
     * Scales the source to cover the output size. A source wider than the output ratio is fitted
     * to the output height and centered horizontally; otherwise it is fitted to the width and
     * aligned to the top, so the bottom is cut off. Example: 1000x500 into 300x300 gives scale
     * 0.6, width 600, offset -150; 500x1000 into 300x300 gives scale 0.6, height 600, and the
     * lower 300 px are cut off.
     */
    class MyBitmapTranform extends BitmapTransformation {
        private final String TAG = getClass().getName();

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // When the size already matches, the input is returned unchanged and no pooled bitmap
            // is taken.
            if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
                return toTransform;
            }
            final Bitmap bitmap;

            if (toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth) {
                float scale = (float) outHeight / toTransform.getHeight();
                float deltaX = (outWidth - toTransform.getWidth() * scale) * 0.5f;
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                // Adding 0.5 before the int cast rounds positive offsets to the nearest pixel; the
                // vertical offset is always 0.
                matrix.postTranslate((int) (deltaX + 0.5f), (int) (0 + 0.5f));

                bitmap = pool.get(outWidth, outHeight, getNonNullConfig(toTransform));
                // 设置透明
                bitmap.setHasAlpha(toTransform.hasAlpha());

                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                canvas.drawBitmap(toTransform, matrix, paint);
                // Detaches the canvas from the pooled bitmap before the bitmap is returned to
                // Glide.
                canvas.setBitmap(null);
            } else {
                Log.e("hhh", "img");
                float scale = (float) outWidth / toTransform.getWidth();
                float deltaX = 0;
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate((int) (deltaX + 0.5f), (int) (0 + 0.5f));

                bitmap = pool.get(outWidth, outHeight, getNonNullConfig(toTransform));
                // 设置透明
                bitmap.setHasAlpha(toTransform.hasAlpha());

                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                canvas.drawBitmap(toTransform, matrix, paint);
                canvas.setBitmap(null);
            }
            return bitmap;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key is only the class name in Glide's key charset, so every instance shares one
            // disk-cache key; the transform takes no parameters.
            messageDigest.update(TAG.getBytes(CHARSET));
        }

    }

    /**
     * Each banner page inflates item_share_tips and passes its value 1 or 2 to
     * NetViewHolder.bindData.
     */
    public class TipsAdapter extends BaseBannerAdapter<Integer, NetViewHolder> {
        @Override
        protected void onBind(NetViewHolder holder, Integer data, int position, int pageSize) {
            holder.bindData(data, position, pageSize);
        }

        @Override
        public NetViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new NetViewHolder(itemView);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_share_tips;
        }
    }

    public class NetViewHolder extends BaseViewHolder<Integer> {
        private final NiceImageView iv_share_foothold_top;
        private final ImageView ic_share_foothold_logo;
        private final ImageView iv_share_foothold_enterlogo;
        private final TextView tv_share_foothold_desc;
        private final ImageView iv_share_foothold_qrcode;
        private final RelativeLayout rl_share_foothold_qrcode;
        private final TextView tv_share_foothold_qrlabel;
        private final TextView tv_share_foothold_nick;
        private final TextView tv_share_foothold_label;
        private final ImageView iv_share_foothold_ava_back;
        private final ImageView iv_share_foothold_avatar;
        private final TextView tv_share_tips_share_content;
        private final TextView tv_share_tips_origin_name;
        private final NestedScrollView sl_main;
        private final ConstraintLayout cl_share_foothold_main;

        public NetViewHolder(View itemView) {
            super(itemView);
            iv_share_foothold_ava_back = itemView.findViewById(R.id.iv_share_foothold_ava_back);
            iv_share_foothold_top = itemView.findViewById(R.id.iv_share_foothold_top);
            ic_share_foothold_logo = itemView.findViewById(R.id.ic_share_foothold_logo);
            iv_share_foothold_enterlogo = itemView.findViewById(R.id.iv_share_foothold_enterlogo);
            tv_share_foothold_desc = itemView.findViewById(R.id.tv_share_foothold_desc);
            rl_share_foothold_qrcode = itemView.findViewById(R.id.rl_share_foothold_qrcode);
            iv_share_foothold_qrcode = itemView.findViewById(R.id.iv_share_foothold_qrcode);
            tv_share_foothold_qrlabel = itemView.findViewById(R.id.tv_share_foothold_qrlabel);
            tv_share_foothold_nick = itemView.findViewById(R.id.tv_share_foothold_nick);
            iv_share_foothold_avatar = itemView.findViewById(R.id.iv_share_foothold_avatar);
            tv_share_tips_share_content = itemView.findViewById(R.id.tv_share_tips_share_content);
            tv_share_tips_origin_name = itemView.findViewById(R.id.tv_share_tips_origin_name);
            sl_main = itemView.findViewById(R.id.sl_main);
            cl_share_foothold_main = itemView.findViewById(R.id.cl_share_foothold_main);
            tv_share_foothold_label = itemView.findViewById(R.id.tv_share_foothold_label);
        }

        @SuppressLint("CheckResult")
        @Override
        public void bindData(Integer data, int position, int pageSize) {
            // Wrapping the text needs the top image's measured width, which exists only after
            // layout, so a one-shot global layout listener removes itself and then calls
            // setContentText.
            tv_share_tips_share_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tv_share_tips_share_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    setContentText();
                }
            });
            tv_share_tips_origin_name.setText(activity.getString(R.string.label_tips_origin) + everyTipsBean.getOriginName());

            // The description line is shown only when both the enterprise logo switch and the
            // campus info switch are 1.
            if (shareConfig.getHmmLogoSwitch() == 1) {
                ic_share_foothold_logo.setVisibility(View.VISIBLE);
            } else {
                ic_share_foothold_logo.setVisibility(View.GONE);
            }
            if (shareConfig.getEnterpriseLogoSwitch() == 1) {
                iv_share_foothold_enterlogo.setVisibility(View.VISIBLE);
                if (shareConfig.getCampusInfoSwitch() == 1) {
                    tv_share_foothold_desc.setVisibility(View.VISIBLE);
                } else {
                    tv_share_foothold_desc.setVisibility(View.GONE);
                }
            } else {
                iv_share_foothold_enterlogo.setVisibility(View.GONE);
                tv_share_foothold_desc.setVisibility(View.GONE);
            }

            // All flags are cleared before the loads start. With no stored user the method returns
            // here, leaving them false, so sharing stays blocked and the top image, logo and QR
            // code are never loaded.
            headerStatus = false;
            enterLogoStatus = false;
            topImgStatus = false;
            UserInfoBean user = SPUtils.getUserInfo();
            if (user == null) return;
            // The real name is used when it is non-empty; otherwise the user name is shown.
            String username = TextUtils.isEmpty(user.getRealname()) ? user.getUserName() : user.getRealname();
            if (data == 1) {
                iv_share_foothold_avatar.setVisibility(View.VISIBLE);
                iv_share_foothold_ava_back.setVisibility(View.VISIBLE);
                tv_share_foothold_nick.setVisibility(View.VISIBLE);
                tv_share_foothold_label.setVisibility(View.VISIBLE);

                tv_share_foothold_nick.setText(username);
                // The avatar is circle-cropped. headerStatus is set only on success; on failure
                // the error image is shown but the flag stays false, which keeps sharing blocked.
                // Returning false lets Glide still set the image into the view.
                Glide.with(iv_share_foothold_avatar)
                        .load(user.getAvatar())
                        .placeholder(R.mipmap.ic_header_defaut)//图片加载出来前，显示的图片
                        .error(R.mipmap.ic_header_defaut) //图片加载失败后，显示的图片
                        .circleCrop()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                headerStatus = true;
                                return false;
                            }
                        }).into(iv_share_foothold_avatar);

                // With a QR code, the avatar block is pinned to the left of the top image with a
                // 16 dp margin and the QR code to its right with 17 dp; without one, the avatar
                // block is centered between the top image's edges.
                if (shareConfig.getQrCodeSwitch() == 1 && !TextUtils.isEmpty(everyTipsBean.getOriginUrl())) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_share_foothold_ava_back.getLayoutParams();
                    layoutParams.leftToLeft = R.id.iv_share_foothold_top;
                    layoutParams.leftMargin = DisplayUtils.dp2px(activity, 16);
                    iv_share_foothold_ava_back.setLayoutParams(layoutParams);

                    rl_share_foothold_qrcode.setVisibility(View.VISIBLE);
                    tv_share_foothold_qrlabel.setVisibility(View.VISIBLE);
                    tv_share_foothold_qrlabel.setText(getString(R.string.share_scan_label));

                    ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) rl_share_foothold_qrcode.getLayoutParams();
                    layoutParams1.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
                    layoutParams1.rightToRight = R.id.iv_share_foothold_top;
                    layoutParams1.rightMargin = DisplayUtils.dp2px(sl_main.getContext(), 17);
                    rl_share_foothold_qrcode.setLayoutParams(layoutParams1);
                } else {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_share_foothold_ava_back.getLayoutParams();
                    layoutParams.leftToLeft = R.id.iv_share_foothold_top;
                    layoutParams.rightToRight = R.id.iv_share_foothold_top;
                    iv_share_foothold_ava_back.setLayoutParams(layoutParams);

                    rl_share_foothold_qrcode.setVisibility(View.GONE);
                    tv_share_foothold_qrlabel.setVisibility(View.GONE);
                }
            } else {
                // Page 2 has no avatar, so its flag is set at once; a QR code here is centered
                // across the whole card.
                headerStatus = true;
                iv_share_foothold_avatar.setVisibility(View.GONE);
                iv_share_foothold_ava_back.setVisibility(View.GONE);
                tv_share_foothold_nick.setVisibility(View.GONE);
                tv_share_foothold_label.setVisibility(View.GONE);
                if (shareConfig.getQrCodeSwitch() == 1 && !TextUtils.isEmpty(everyTipsBean.getOriginUrl())) {
                    ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) rl_share_foothold_qrcode.getLayoutParams();
                    layoutParams1.leftToLeft = R.id.cl_share_foothold_main;
                    layoutParams1.rightToRight = R.id.cl_share_foothold_main;
                    layoutParams1.rightMargin = 0;
                    rl_share_foothold_qrcode.setLayoutParams(layoutParams1);
                    rl_share_foothold_qrcode.setVisibility(View.VISIBLE);
                    tv_share_foothold_qrlabel.setVisibility(View.VISIBLE);
                    tv_share_foothold_qrlabel.setText(getString(R.string.share_scan_label2));
                } else {
                    rl_share_foothold_qrcode.setVisibility(View.GONE);
                    tv_share_foothold_qrlabel.setVisibility(View.GONE);
                }
            }

            // The logo is fetched only when its switch is 1 and a URL is present; otherwise
            // enterLogoStatus is set at once so the logo does not block sharing.
            if (shareConfig.getEnterpriseLogoSwitch() == 1 && !TextUtils.isEmpty(shareConfig.getLogoUrl())) {
                Glide.with(iv_share_foothold_enterlogo)
                        .asBitmap()
                        .load(shareConfig.getLogoUrl())
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                enterLogoStatus = true;
                                return false;
                            }
                        })
                        .into(iv_share_foothold_enterlogo);

            } else {
                enterLogoStatus = true;
            }
            tv_share_foothold_desc.setText(shareConfig.getCampInfo());
            // The transforms run in order: the top image is first scaled to cover the view, then
            // given 5 dp rounded corners, with a cross-fade. A failed load sets topImgStatus to
            // false, which keeps sharing blocked.
            Glide.with(iv_share_foothold_top)
                    .load(everyTipsBean.getOssImage())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .transform(
                            new MultiTransformation<>(
                                    new MyBitmapTranform(),
                                    new RoundedCorners(DisplayUtils.dp2px(activity, 5))
                            )
                    )
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            topImgStatus = false;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            topImgStatus = true;
                            return false;
                        }
                    })
                    .into(iv_share_foothold_top);

            // The QR code encodes the origin URL at 200 dp square; a null result from the encoder
            // throws a RuntimeException out of bindData.
            if (shareConfig.getQrCodeSwitch() == 1 && !TextUtils.isEmpty(everyTipsBean.getOriginUrl())) {
                final int size = DisplayUtils.dp2px(activity, 200);
                Bitmap qrcode = SimpleUtils.encodeAsBitmap(everyTipsBean.getOriginUrl(), size, size);
                if (qrcode == null) throw new RuntimeException();
                iv_share_foothold_qrcode.setImageBitmap(qrcode);
            }
        }

        /**
         * Chooses the text size and gap from the name's length: up to 39 chars uses 20 sp with an
         * 8 dp gap, 40 to 64 uses 17 sp with 11 dp, and longer uses 14 sp with 9 dp, so a 50-char
         * name gets 17 sp and 11 dp. A null bean or empty name yields an empty text.
         */
        private void setContentText() {
            String contentText = "";
            if (everyTipsBean != null && !TextUtils.isEmpty(everyTipsBean.getName())) {
                contentText = everyTipsBean.getName();
            }
            final int len = contentText.length();
            int textSize;
            final int line_height;
            if (len <= 39) {
                textSize = 20;
                line_height = 8;
            } else if (len <= 64) {
                textSize = 17;
                line_height = 11;
            } else {
                textSize = 14;
                line_height = 9;
            }
            // The size is set before the paint is read, so the StaticLayout measures with the new
            // size.
            tv_share_tips_share_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            TextPaint paint = tv_share_tips_share_content.getPaint();
            // The wrap width is the top image's width minus 36 dp; it is 0 if the image has not
            // been measured.
            final int textViewWidth = iv_share_foothold_top.getMeasuredWidth() - DisplayUtils.dp2px(activity, 36);
            StaticLayout staticLayout = new StaticLayout(contentText, paint, textViewWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);

            StringBuilder wrappedText = new StringBuilder();
            int line_gap = DisplayUtils.dp2px(activity, line_height);
            int lines = staticLayout.getLineCount();
            // At most five lines are kept; the rest of the text is dropped without an ellipsis.
            if (lines > 5) lines = 5;
            for (int i = 0; i < lines; i++) {
                wrappedText.append(contentText, staticLayout.getLineStart(i), staticLayout.getLineEnd(i));
                // Lines are joined with two newlines so an empty line sits between them; its
                // height is set by the span below.
                if (i < lines - 1) {
                    wrappedText.append("\n");
                    wrappedText.append("\n");
                }
            }
            SpannableString spanString = new SpannableString(wrappedText.toString());
            final int length = wrappedText.length();
            // A span is added only where a newline is directly followed by another, and it covers
            // that second newline, which forms the empty line. Example: in "ab\n\ncd" the span
            // covers index 3. The end-of-text branch never adds a span, because no character
            // follows it.
            for (int i = 0; i < length; i++) {
                if (wrappedText.charAt(i) == '\n' || i == wrappedText.length() - 1) {
                    final int node = wrappedText.charAt(i) == '\n' ? i : wrappedText.length();
                    if (i < wrappedText.length() - 1 && wrappedText.charAt(i + 1) == '\n') {
                        spanString.setSpan(new CustomLineHeightSpan(line_gap), node + 1, node + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            tv_share_tips_share_content.setText(spanString);
        }
    }


    /**
     * Draws its text in black over a colored rectangle that reaches 2 x padding past each side and
     * half the line space above and below. getSize reports only the text width, so the rectangle
     * reaches past that width. Example: x 10, width 100, padding 4, top 0, bottom 40, line space
     * 10 gives a rectangle from 2 to 118 and from -5 to 45, with the text drawn at x 14.
     */
    public static class CustomBackgroundSpan extends ReplacementSpan {
        private final int mBackgroundColor;
        private final int mPadding;
        private final int lineSpace;

        public CustomBackgroundSpan(int mBackgroundColor, int mPadding, int lineSpace) {
            this.mBackgroundColor = mBackgroundColor;
            this.mPadding = mPadding;
            this.lineSpace = lineSpace;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            return (int) (paint.measureText(text, start, end));
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text,
                         int start, int end, float x, int top, int y, int bottom,
                         @NonNull Paint paint) {

            int textWidth = (int) paint.measureText(text, start, end);
            int mPadding = this.mPadding;
            // The shared paint's color is overwritten here and left black after drawing.
            paint.setColor(mBackgroundColor);
            canvas.drawRect((int) x - (mPadding * 2), top - (lineSpace / 2), x + textWidth + (mPadding * 2), bottom + (lineSpace / 2), paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(text, start, end, x + mPadding, y, paint);
        }
    }

    /**
     * Sets the line's ascent and top to -mLineHeight and its descent and bottom to 0, so a spanned
     * line is exactly mLineHeight pixels tall whatever the font; setContentText uses it to size
     * the empty lines between wrapped lines.
     */
    class CustomLineHeightSpan implements LineHeightSpan {
        private final int mLineHeight;

        public CustomLineHeightSpan(int mLineHeight) {
            this.mLineHeight = mLineHeight;
        }

        @Override
        public void chooseHeight(CharSequence charSequence, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
            fm.top = -mLineHeight;
            fm.bottom = 0;
            fm.ascent = -mLineHeight;
            fm.descent = 0;
        }
    }
}
