/*
 * Builds a full-screen share dialog with a two-page carousel of share cards, lets the user send a
 * snapshot of the visible card to one of two share targets or save it to storage, and reports each
 * completed share. The three buttons slide in one after another through a main-thread handler.
 * Each carousel page is filled in by NetViewHolder.bindData, whose Glide listeners set three
 * readiness flags. onClick does nothing until all three flags are true. It then draws the current
 * card into a bitmap and sends, saves or reports it. MyBitmapTranform is a Glide transformation
 * that scales an image to fill its target size.
 */
package com.renvofen.hmm2cproject.ui.dialog;

import android.Manifest;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.renvofen.hmm2cproject.R;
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

public class ShareFootholdDialog extends CustomFitDialog implements View.OnClickListener {

    private String title;
    private ImageView iv_share_persion_close;
    private LinearLayout iv_share_persion_vx;
    private LinearLayout iv_share_persion_friend;
    private LinearLayout iv_share_save;
    private String description;
    private String imgUrl;
    /**
     * Used as the QR code content; the QR block is shown only when this is non-empty and the
     * config's QR switch is 1.
     */
    private String url = "";
    private BannerViewPager banner_foot;
    /**
     * Every switch read from this config counts as on only when it equals 1; any other value hides
     * the matching element.
     */
    private ShareConfigBean shareConfig;
    /**
     * Assigned in init by casting the dialog context. It is used for the wait dialog and for dp
     * conversions.
     */
    private BaseActivity activity;
    /**
     * When non-null, gets a "shareType" property added and is sent as a statement after a
     * successful share.
     */
    private JsonObject xapi;
    /**
     * The three readiness flags are shared by both carousel pages. Each bindData call sets them to
     * false, so they reflect the loads started by the most recent bind.
     */
    private boolean headerStatus;
    private boolean enterLogoStatus;
    private boolean topImgStatus;

    /**
     * Only stores the arguments. Views are built in init and filled in per page by bindData.
     */
    public ShareFootholdDialog(Context context, ShareConfigBean shareConfig, String title, String description, String imgUrl, String url, JsonObject xapi) {
        super(context);
        this.shareConfig = shareConfig;
        this.title = title;
        this.description = description;
        this.imgUrl = imgUrl;
        this.url = url;
        this.xapi = xapi;
    }

    /**
     * The list order is the animation order. The first button starts at 100 ms, the next at 200 ms
     * and the last at 300 ms, because each handler step schedules the next one 100 ms later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        views = new ArrayList<>();
        views.add(findViewById(R.id.iv_share_persion_vx));
        views.add(findViewById(R.id.iv_share_persion_friend));
        views.add(findViewById(R.id.iv_share_save));
        Message msg1 = Message.obtain();
        msg1.arg1 = 0;
        msg1.what = 0;
        animHandler.sendMessageDelayed(msg1, 100);
    }

    /**
     * Indexed by the handler through Message.arg1.
     */
    ArrayList<View> views;
    /**
     * Bound to the main looper so that view animations and visibility changes run on the UI
     * thread.
     */
    private Handler animHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(final Message msg) {//消息处理
            int pos = msg.arg1;
            // Stops the chain once arg1 reaches the list size. With three views, messages 0, 1 and
            // 2 animate and message 3 does nothing.
            if (pos < views.size()) {
                // Starts each view 200 px below its laid-out spot and slides it up into place over
                // 500 ms. Keeping the end state is not needed, because the end is the view's real
                // position.
                Animation translate = new TranslateAnimation(0, 0, 200, 0);
                translate.setDuration(500);
                translate.setRepeatCount(0);
                translate.setFillAfter(false);
                View itemView = views.get(pos);
                itemView.startAnimation(translate);
                itemView.setVisibility(View.VISIBLE);
                Message nextMsg = Message.obtain();
                nextMsg.what = msg.what;
                nextMsg.arg1 = pos + 1;
                // Reuses what and passes pos + 1, so a single initial message drives the whole
                // staggered sequence.
                animHandler.sendMessageDelayed(nextMsg, 100);
            }

        }
    };


    @Override
    public View init(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_foothold, null);
        // The context must be a BaseActivity, or this cast throws. Later, for the save button, it
        // must also be a SourceActivity.
        activity = (BaseActivity) context;
        StatusBarUtil.setViewTopPadding((Activity) context, contentView, R.id.rv_share_persion_content);
        iv_share_persion_close = contentView.findViewById(R.id.iv_share_persion_close);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_share_persion_close.getLayoutParams();
        // Adds the status bar height to the close button's top margin so it sits below the status
        // bar. The cast requires the button's parent to be a RelativeLayout.
        layoutParams.topMargin += StatusBarUtil.getStatusBarHeight(activity);
        iv_share_persion_close.setLayoutParams(layoutParams);
        iv_share_persion_vx = contentView.findViewById(R.id.iv_share_persion_vx);
        iv_share_persion_friend = contentView.findViewById(R.id.iv_share_persion_friend);
        iv_share_save = contentView.findViewById(R.id.iv_share_save);

        ArrayList<Integer> data = new ArrayList<>();
        // Produces the data [1, 2], which gives two pages. Page value 1 is the card with the
        // user's avatar and nickname. Page value 2 is the card without them.
        for (int i = 1; i <= 2; i++) data.add(i);
        banner_foot = contentView.findViewById(R.id.banner_foot);
        // Reaches the banner's inner ViewPager2 by its id. Child 0 of a ViewPager2 is its
        // RecyclerView, and overscroll glow is turned off on it.
        ViewPager2 viewPager2 = banner_foot.getRootView().findViewById(R.id.vp_main);
        View child = viewPager2.getChildAt(0);
        child.setOverScrollMode(View.OVER_SCROLL_NEVER);
        FootholdAdapter footholdAdapter = new FootholdAdapter();
        // Indicator and page sizes are given in dp and converted to pixels. The 23 dp reveal width
        // leaves the edges of neighbouring cards visible beside the current one.
        banner_foot
                .setIndicatorSliderGap(DisplayUtils.dp2px(context, 6))
                .setIndicatorHeight(DisplayUtils.dp2px(context, 6))
                .setIndicatorSliderWidth(DisplayUtils.dp2px(context, 12), DisplayUtils.dp2px(context, 22))
                .setIndicatorMargin(0, 0, 0, 0)
                .setRevealWidth(DisplayUtils.dp2px(context, 23))
                .setPageMargin(DisplayUtils.dp2px(context, 20))
                .setPageStyle(8, 0.94f)
                .setAdapter(footholdAdapter).create(data);


        // Because cancelling is turned off below, the back key and taps outside do not close the
        // dialog; this button does.
        iv_share_persion_close.setOnClickListener(v -> dismiss());
        iv_share_persion_vx.setOnClickListener(this);
        iv_share_persion_friend.setOnClickListener(this);
        iv_share_save.setOnClickListener(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // A transparent window background lets only the inflated layout's own background show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(contentView);
        return contentView;
    }


    @Override
    public void onClick(View v) {
        // Taps are ignored until the avatar, the top image and the enterprise logo have all
        // reported ready. A failed load leaves its flag false, so the buttons stay inactive.
        if (!headerStatus || !topImgStatus || !enterLogoStatus) return;
        activity.showWaitProgressDialog();
        ViewPager2 viewPager2 = banner_foot.getRootView().findViewById(R.id.vp_main);
        View child = viewPager2.getChildAt(0);
        // Finds the current page's item view through the RecyclerView layout manager at the
        // banner's current index, then takes the card root inside it. Only that card is drawn, not
        // the page margins.
        final View view = ((RecyclerView) child).getLayoutManager().findViewByPosition(banner_foot.getCurrentItem()).findViewById(R.id.cl_share_foothold_main);
        // The bitmap uses the card's measured size. It is cleared to transparent first so that
        // areas the card does not paint stay transparent in the saved image.
        final Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        //用PorterDuff.Mode.CLEAR清空画布背景
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        view.draw(c);
        // Drawing happens synchronously on this thread, so the wait dialog only wraps the draw
        // call.
        activity.dismissWaitProgressDialog();
        // -1 means nothing is reported. 0 and 1 are passed to sharePic as the target and reported
        // as shareType.
        int type = -1;
        switch (v.getId()) {
            case R.id.iv_share_persion_vx:
                type = 0;
                // If sharePic returns false, a toast is shown and type is reset to -1, so no
                // statement is sent. The dialog is dismissed in both cases.
                if (!ShareUtil.sharePic(context, bitmap, 0)) {
                    ToastHelper.getInstance().displayToastCenterShort(getString(R.string.wechat_not_install));
                    type = -1;
                }
                dismiss();
                break;
            case R.id.iv_share_persion_friend:
                type = 1;
                if (!ShareUtil.sharePic(context, bitmap, 1)) {
                    ToastHelper.getInstance().displayToastCenterShort(getString(R.string.wechat_not_install));
                    type = -1;
                }
                dismiss();
                break;
            // Requests both storage permissions as one combined result. If granted, the image is
            // saved. If denied but the system can ask again, a toast is shown. If permanently
            // denied, the app settings are opened. The dialog stays open, and type stays -1, so
            // saving is never reported.
            case R.id.iv_share_save:
                // This local variable hides the activity field inside this case.
                SourceActivity activity = (SourceActivity) context;
                new RxPermissions(activity).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(
                        permission -> {  //检查存储权限
                            if (permission.granted) {  //用户同意获取存储权限
                                toSavePic(bitmap);
                            } else if (permission.shouldShowRequestPermissionRationale) { //用户拒绝获取存储权限，但接受下次再次询问
                                ToastHelper.getInstance().displayToastCenterShort(activity.getString(R.string.error_permission_not_have));
                            } else {  //用户拒绝获取存储权限并选中了"下次不再询问"
                                DisplayUtils.gotoSetting(activity);
                            }

                        }
                );
        }
        // Sent at most once per tap, and only after a share call returned true.
        if (type != -1&&xapi!=null) {
            xapi.addProperty("shareType", type);
            StatementHttpUtil.sendStatement(xapi);
        }

    }


    /**
     * Also closes the wait dialog, so it cannot outlive this dialog.
     */
    @Override
    public void dismiss() {
        activity.dismissWaitProgressDialog();
        super.dismiss();
    }


    /**
     * Holds the views of one carousel page and fills them from the dialog's fields and the current
     * user.
     */
    public class NetViewHolder extends BaseViewHolder<Integer> {
        private final ImageView iv_share_foothold_ava_back;
        private final NiceImageView iv_share_foothold_top;
        private final ImageView ic_share_foothold_logo;
        private final ImageView iv_share_foothold_enterlogo;
        private final TextView tv_share_foothold_desc;
        private final RelativeLayout rl_share_foothold_qrcode;
        private final ImageView iv_share_foothold_qrcode;
        private final TextView tv_share_foothold_qrlabel;
        private final TextView tv_share_foothold_nick;
        private final ImageView iv_share_foothold_avatar;
        private final TextView tv_share_foothold_title;
        private final TextView tv_share_foothold_description;
        private final NestedScrollView sl_main;
        private final ConstraintLayout cl_share_foothold_main;
        private final View tv_share_foothold_label;

        public NetViewHolder(View view) {
            super(view);
            cl_share_foothold_main = view.findViewById(R.id.cl_share_foothold_main);
            iv_share_foothold_ava_back = view.findViewById(R.id.iv_share_foothold_ava_back);
            iv_share_foothold_top = view.findViewById(R.id.iv_share_foothold_top);
            ic_share_foothold_logo = view.findViewById(R.id.ic_share_foothold_logo);
            iv_share_foothold_enterlogo = view.findViewById(R.id.iv_share_foothold_enterlogo);
            tv_share_foothold_desc = view.findViewById(R.id.tv_share_foothold_desc);
            rl_share_foothold_qrcode = view.findViewById(R.id.rl_share_foothold_qrcode);
            iv_share_foothold_qrcode = view.findViewById(R.id.iv_share_foothold_qrcode);
            tv_share_foothold_qrlabel = view.findViewById(R.id.tv_share_foothold_qrlabel);
            tv_share_foothold_nick = view.findViewById(R.id.tv_share_foothold_nick);
            iv_share_foothold_avatar = view.findViewById(R.id.iv_share_foothold_avatar);
            tv_share_foothold_title = view.findViewById(R.id.tv_share_foothold_title);
            tv_share_foothold_description = view.findViewById(R.id.tv_share_foothold_description);
            sl_main = view.findViewById(R.id.sl_main);
            tv_share_foothold_label = view.findViewById(R.id.tv_share_foothold_label);
        }


        /**
         * page is the data value 1 or 2, not the adapter position. It decides whether the avatar
         * section is shown.
         */
        @Override
        public void bindData(Integer page, int position, int pageSize) {
            if (shareConfig.getHmmLogoSwitch() == 1) {
                ic_share_foothold_logo.setVisibility(View.VISIBLE);
            } else {
                ic_share_foothold_logo.setVisibility(View.GONE);
            }

            // The campus text can show only when the enterprise logo is on. With the logo switch
            // off, both are hidden whatever the campus switch says.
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

            // Each flag is reset before its load starts. A listener that fires afterwards is what
            // lets onClick proceed.
            headerStatus = false;
            enterLogoStatus = false;
            topImgStatus = false;
            UserInfoBean userinfo = SPUtils.getUserInfo();
            // Uses the real name when it is non-empty and falls back to the user name.
            String nickname = TextUtils.isEmpty(userinfo.getRealname()) ? userinfo.getUserName() : userinfo.getRealname();

            //加载logo
            if (shareConfig.getEnterpriseLogoSwitch() == 1 && !TextUtils.isEmpty(shareConfig.getLogoUrl())) {
                // Loaded as a bitmap only so the listener can flag success. If the switch is off
                // or the URL is empty, the flag is set to true at once, because there is nothing
                // to wait for.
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
                        }).into(iv_share_foothold_enterlogo);
            } else {
                enterLogoStatus = true;
            }

            tv_share_foothold_desc.setText(shareConfig.getCampInfo());

            tv_share_foothold_title.setText(title);
            // An empty or null description hides the view. Its text is still set, which keeps the
            // view consistent if it is shown again.
            if (TextUtils.isEmpty(description))
                tv_share_foothold_description.setVisibility(View.GONE);
            else tv_share_foothold_description.setVisibility(View.VISIBLE);
            tv_share_foothold_description.setText(description);

            // Page 1 shows the avatar block. On success the avatar listener sets headerStatus. If
            // loading fails, the error drawable is shown but the flag stays false.
            if (page == 1) {
                iv_share_foothold_avatar.setVisibility(View.VISIBLE);
                iv_share_foothold_ava_back.setVisibility(View.VISIBLE);
                tv_share_foothold_nick.setVisibility(View.VISIBLE);
                tv_share_foothold_label.setVisibility(View.VISIBLE);
                tv_share_foothold_nick.setText(nickname);
                //加载自己头像
                Glide.with(iv_share_foothold_avatar)
                        .load(userinfo.getAvatar())
                        .placeholder(R.mipmap.ic_header_defaut)
                        .error(R.mipmap.ic_header_defaut)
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


                // With a QR code, the avatar background is pinned 16 dp from the top image's left
                // edge and the QR block 17 dp from its right edge, so the two sit side by side.
                // The left anchor is cleared so the right anchor decides the QR block's position.
                if (shareConfig.getQrCodeSwitch() == 1 && !TextUtils.isEmpty(url)) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_share_foothold_ava_back.getLayoutParams();
                    layoutParams.leftToLeft = R.id.iv_share_foothold_top;
                    layoutParams.leftMargin = DisplayUtils.dp2px(sl_main.getContext(), 16);
                    iv_share_foothold_ava_back.setLayoutParams(layoutParams);

                    rl_share_foothold_qrcode.setVisibility(View.VISIBLE);
                    tv_share_foothold_qrlabel.setVisibility(View.VISIBLE);
                    tv_share_foothold_qrlabel.setText(getString(R.string.share_scan_label));
                    ConstraintLayout.LayoutParams qr_layoutparams = (ConstraintLayout.LayoutParams) rl_share_foothold_qrcode.getLayoutParams();
                    qr_layoutparams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
                    qr_layoutparams.rightToRight = R.id.iv_share_foothold_top;
                    qr_layoutparams.rightMargin = DisplayUtils.dp2px(sl_main.getContext(), 17);
                    rl_share_foothold_qrcode.setLayoutParams(qr_layoutparams);
                } else {
                    // Without a QR code, the avatar background is constrained to both edges of the
                    // top image, which centres it horizontally.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_share_foothold_ava_back.getLayoutParams();
                    layoutParams.leftToLeft = R.id.iv_share_foothold_top;
                    layoutParams.rightToRight = R.id.iv_share_foothold_top;
                    iv_share_foothold_ava_back.setLayoutParams(layoutParams);

                    rl_share_foothold_qrcode.setVisibility(View.GONE);
                    tv_share_foothold_qrlabel.setVisibility(View.GONE);
                }
            } else {
                // No avatar is loaded on this page, so headerStatus is set to true immediately.
                // Otherwise it would block sharing.
                headerStatus = true;
                iv_share_foothold_avatar.setVisibility(View.GONE);
                iv_share_foothold_ava_back.setVisibility(View.GONE);
                tv_share_foothold_nick.setVisibility(View.GONE);
                tv_share_foothold_label.setVisibility(View.GONE);

                if (shareConfig.getQrCodeSwitch() == 1 && !TextUtils.isEmpty(url)) {

                    ConstraintLayout.LayoutParams qr_layoutparams = (ConstraintLayout.LayoutParams) rl_share_foothold_qrcode.getLayoutParams();
                    // Constraining both sides to the card root with no right margin centres the QR
                    // block horizontally. This undoes the right-side placement that page 1 uses.
                    qr_layoutparams.leftToLeft = R.id.cl_share_foothold_main;
                    qr_layoutparams.rightToRight = R.id.cl_share_foothold_main;
                    qr_layoutparams.rightMargin = 0;
                    rl_share_foothold_qrcode.setLayoutParams(qr_layoutparams);

                    rl_share_foothold_qrcode.setVisibility(View.VISIBLE);
                    tv_share_foothold_qrlabel.setVisibility(View.VISIBLE);
                    tv_share_foothold_qrlabel.setText(getString(R.string.share_scan_label2));
                } else {
                    rl_share_foothold_qrcode.setVisibility(View.GONE);
                    tv_share_foothold_qrlabel.setVisibility(View.GONE);
                }
            }

            // Center-crops the image to the view and then rounds the corners by 5 dp, with a
            // cross-fade. Its listener sets topImgStatus to false on failure and to true when
            // ready.
            Glide.with(iv_share_foothold_top)
                    .load(imgUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(DisplayUtils.dp2px(activity, 5))))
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


            // The QR bitmap is 200 dp square, encoded from url. If the encoder returns null, a
            // RuntimeException is thrown out of bindData.
            if (shareConfig.getQrCodeSwitch() == 1 && !TextUtils.isEmpty(url)) {
                int qrCodeWidth = DisplayUtils.dp2px(activity, 200);
                Bitmap bitmap = SimpleUtils.encodeAsBitmap(url, qrCodeWidth, qrCodeWidth);
                if (bitmap != null) {
                    iv_share_foothold_qrcode.setImageBitmap(bitmap);
                } else {
                    throw new RuntimeException();
                }
            }
        }


    }

    /**
     * Passes each page value straight to bindData. Every view type uses the same item layout.
     */
    public class FootholdAdapter extends BaseBannerAdapter<Integer, NetViewHolder> {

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
            return R.layout.item_share_foothold;
        }
    }

    /**
     * The file name is "hmm" followed by the current time in milliseconds, so separate saves get
     * different names. The result is shown as a toast.
     */
    private void toSavePic(Bitmap bitmap) {
        if (SimpleUtils.saveBitmapToSdCard(context, bitmap, "hmm" + System.currentTimeMillis())) {
            ToastHelper.getInstance().displayToastCenterShort(context.getString(R.string.error_save_success));
        } else {
            ToastHelper.getInstance().displayToastCenterShort(context.getString(R.string.error_save_failed));
        }

    }

    /**
     * Bitmap.getConfig can return null. This falls back to ARGB_8888 so the pool is always asked
     * for a concrete config.
     */
    private Bitmap.Config getNonNullConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    /**
     * Scales a bitmap to fill the requested size, cropping whatever overflows, and draws it into a
     * pooled bitmap.
     */
    class MyBitmapTranform extends BitmapTransformation {

        /**
         * The class name is the only input to the disk cache key, so every instance produces the
         * same key.
         */
        private final String TAG = this.getClass().getName();

        @Override
        protected Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap toTransform, int width, int height) {

            // An input that already has the target size is returned unchanged, with no pooled
            // bitmap or drawing.
            if (toTransform.getWidth() == width && toTransform.getHeight() == height) {
                return toTransform;
            }
            final Matrix matrix = new Matrix();
            final float scale;
            final float dx;
            final float dy;
            int outWidth = toTransform.getWidth();
            int outHeight = toTransform.getHeight();
            // Compares aspect ratios by cross-multiplying, which avoids division. For example, for
            // 400x200 into 100x100, 40000 > 20000, so the scale is 0.5. The scaled width is 200
            // and dx = (100 - 200) * 0.5 = -50, which keeps the middle 100 px.
            if (outWidth * height > outHeight * width) {
                scale = (float) height / (float) toTransform.getHeight();
                dx = (width - toTransform.getWidth() * scale) * 0.5f;
                dy = 0;
            } else {
                Log.e("hhh", "img");
                // A taller or equal-ratio source is scaled to the target width, with dy = 0, so it
                // stays top-aligned. For example, 200x400 into 100x100 is scaled by 0.5 to
                // 100x200, and the bottom 100 px fall outside.
                scale = (float) width / (float) toTransform.getWidth();
                dx = 0;
                dy = 0;
            }
            matrix.setScale(scale, scale);
            // Adds 0.5 and then casts to int, which truncates toward zero. For example, -50
            // becomes -49.5 and then -49.
            matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

            // The result has exactly the target size, and the draw below covers it. Alpha is
            // copied so transparent sources stay transparent.
            Bitmap result = bitmapPool.get(width, height, getNonNullConfig(toTransform));
            result.setHasAlpha(toTransform.hasAlpha());
            Canvas canvas = new Canvas(result);
            // Bitmap filtering gives smoother results when scaling than nearest-pixel sampling.
            Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(toTransform, matrix, paint);
            // Detaches the canvas from the pooled bitmap before returning it.
            canvas.setBitmap(null);

            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // CHARSET comes from Glide's Key interface. Hashing only the class name means results
            // cached by one instance are reused by any other.
            messageDigest.update(TAG.getBytes(CHARSET));
        }
    }


}
