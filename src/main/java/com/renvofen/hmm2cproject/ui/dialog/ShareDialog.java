/*
 * Shows a bottom sheet for sharing one page URL to WeChat chat or Moments, copying the link, or
 * making a share image. The constructor stores the share data and reads an optional ugcId from the
 * URL, and init decides which buttons are visible and wires their clicks. Chat and Moments
 * download the thumbnail on an IO thread, halve its size, share it on the main thread through
 * ShareUtil, and then report the share through StatementHttpUtil with the shared xapi object. The
 * make-image button leads to a UGC recommend dialog and a POST, to ShareReasionActivity, or to a
 * share-config GET that opens ShareFootholdDialog. dismiss cancels both tagged OkGo requests and
 * closes any pending UGC wait dialog.
 */
package com.renvofen.hmm2cproject.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.ShareBean;
import com.renvofen.hmm2cproject.bean.ShareConfigBean;
import com.renvofen.hmm2cproject.ui.activity.BaseActivity;
import com.renvofen.hmm2cproject.ui.activity.ShareReasionActivity;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.ShareUtil;
import com.renvofen.hmm2cproject.utils.StatementHttpUtil;
import com.renvofen.hmm2cproject.utils.SystemUtil;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 分享弹框
 */

public class ShareDialog extends Dialog {

    private final Context context;
    /**
     * Cast from the constructor's context, so this dialog can only be created from a BaseActivity;
     * any other Context throws ClassCastException here.
     */
    private final BaseActivity activity;
    private final String url;            //如果没有直接分享图片  就分享url 下面的
    private final String description;
    private final String imgUrl;
    private final String title;
    private final String path;
    private final int lp;
    /**
     * The same object is changed in place: each share writes its own shareType into it before it
     * is sent, so a later share overwrites the earlier value.
     */
    private final JsonObject xapi;
    private final String miniImageUrl;        //分享微信需要的 小图片
    /**
     * 2 hides both make-image and copy, and 3 hides only make-image; null or any other value
     * leaves them as they are.
     */
    private final Integer shareType;
    /**
     * Only the value 1 sends the make-image click to ShareReasionActivity.
     */
    private final Integer hasShareResion;     //是否录入分享理由
    private final ShareBean info;           //分享数据信息

    private int lang;
    /**
     * True only while the UGC share-image POST is in flight. It blocks repeat taps on Generate and
     * tells dismiss that a wait dialog is still showing.
     */
    private boolean isUgcSharePicLoading; //分享UGC生成分享图片
    /**
     * Null rather than empty when absent, so every later check is a plain isEmpty test.
     */
    private final String ugcId; //从url中解析的UGC id，有值时就是分享UGC

    public ShareDialog(Context context, String url, String description, String imgUrl, String title, String path, int lp, JsonObject xapi, String miniImageUrl, Integer shareType, Integer hasShareResion, ShareBean shareBean) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.activity = (BaseActivity) context;
        this.url = url;
        this.description = description;
        this.imgUrl = imgUrl;
        this.title = title;
        this.path = path;
        this.lp = lp;
        this.xapi = xapi;
        this.miniImageUrl = miniImageUrl;
        this.shareType = shareType;
        this.hasShareResion = hasShareResion;
        this.info = shareBean;
        // Any failure while parsing the URL is swallowed, and the dialog then behaves as a non-UGC
        // share. For example, a query of "?ugcId=42" gives "42", while "?ugcId=" or no query gives
        // null.
        String ugcIdParam = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                ugcIdParam = Uri.parse(url).getQueryParameter("ugcId");
            }
        } catch (Exception e) {
            ugcIdParam = null;
        }
        this.ugcId = !TextUtils.isEmpty(ugcIdParam) ? ugcIdParam : null;
        // init reads every field, so it must stay after all assignments, including ugcId.
        init();
    }

    private void init() {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(view);
        TextView cancel = view.findViewById(R.id.share_dialog_cancel);     //取消
        TextView wechat = view.findViewById(R.id.share_dialog_wechat);       //微信聊天
        TextView friends = view.findViewById(R.id.share_dialog_friends);//微信朋友圈
        TextView copy = view.findViewById(R.id.share_dialog_copy);            //拷贝
        TextView shareTitle = view.findViewById(R.id.share_dialog_title);
        TextView makeimg = view.findViewById(R.id.share_dialog_makeimg);      //生成分享图片
        // With no title, neither WeChat target nor make-image is offered; only copy and cancel
        // remain.
        if (TextUtils.isEmpty(title)) {
            wechat.setVisibility(View.GONE);
            friends.setVisibility(View.GONE);
            makeimg.setVisibility(View.GONE);
        }
        if (shareType != null && shareType == 2) {
            makeimg.setVisibility(View.GONE);
            copy.setVisibility(View.GONE);
        } else if (shareType != null && shareType == 3) {
            makeimg.setVisibility(View.GONE);
        }
        // Runs after the title and shareType rules and overrides them. A UGC share always shows
        // both WeChat targets and make-image, and always hides copy, even with an empty title or
        // shareType 2.
        if (!TextUtils.isEmpty(ugcId)) {
            wechat.setVisibility(View.VISIBLE);
            friends.setVisibility(View.VISIBLE);
            makeimg.setVisibility(View.VISIBLE);
            copy.setVisibility(View.GONE);
        }

        //点击取消
        cancel.setOnClickListener(view1 -> dismiss());
        // The small image is preferred for WeChat and imgUrl is the fallback; if both are empty,
        // chat shares without a thumbnail.
        final String rShareImageUrl = TextUtils.isEmpty(miniImageUrl) ? imgUrl : miniImageUrl;
        //点击微信聊天
        wechat.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(rShareImageUrl)) {
                activity.showWaitProgressDialog();
                // The download runs on Schedulers.io and the result is handled on the main thread,
                // so the blocking execute call never touches the UI thread.
                Observable
                        .create((ObservableOnSubscribe<Bitmap>) emitter -> {
                            OkHttpClient client = new OkHttpClient();
                            Request request;//图片链接

                            request = new Request
                                    .Builder()
                                    .url(rShareImageUrl)
                                    .build();
                            try (Response response = client.newCall(request).execute()) {
                                if (!response.isSuccessful())
                                    throw new IOException("Unexpected code " + response);

                                // The image is halved in each dimension to shrink the WeChat
                                // thumbnail; for example, 800x600 becomes 400x300. The full-size
                                // bitmap is recycled once the scaled copy exists.
                                Bitmap bitmapFix = BitmapFactory.decodeStream(response.body().byteStream());
                                int w = bitmapFix.getWidth() / 2;
                                int h = bitmapFix.getHeight() / 2;
                                Bitmap bitmap = Bitmap.createScaledBitmap(bitmapFix, w, h, true);
                                bitmapFix.recycle();
                                emitter.onNext(bitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                                emitter.onError(e);
                            } catch (Exception e) {
                                // Catches everything else, such as a failed decode, so every
                                // failure reaches the toast handler on the main thread.
                                emitter.onError(e);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bitmap -> {
                            activity.dismissWaitProgressDialog();
                            // Strips the known host prefixes to leave a path, encodes it, then
                            // encodes "redirect=" plus that result again. For example, /a?b=1
                            // becomes %2Fa%3Fb%3D1, and then redirect%3D%252Fa%253Fb%253D1, which
                            // is appended to the page route.
                            String encodedPath = URLEncoder.encode(url.replace("https://web-test.example", "").replace("https://web.example", "").replace("https://mobile.example", "").replace("https://mobile-test.example", ""), "utf-8");
                            String path = "/pages/ViewPage/index?url=" + URLEncoder.encode("redirect=" + encodedPath, "utf-8");
                            ShareUtil.shareProgram(activity, path, url, title, bitmap, description);
                            // shareType 0 marks a chat share; it is set only after ShareUtil
                            // returns, just before the statement is sent.
                            xapi.addProperty("shareType", 0);
                            StatementHttpUtil.sendStatement(xapi);
                            dismiss();
                        }, throwable -> {
                            // A failed download closes the wait dialog but keeps the sheet open,
                            // so the user can try again.
                            activity.dismissWaitProgressDialog();
                            ToastHelper.getInstance().displayToastCenterShort(context.getString(R.string.dingtalk_share_error));
                        });
            } else {
                // Same page route as the image branch, but with a null bitmap; an encoding failure
                // shows the share-error toast and leaves the sheet open.
                String domainReplace = url.replace("https://web-test.example", "")
                        .replace("https://web.example", "")
                        .replace("https://mobile.example", "")
                        .replace("https://mobile-test.example", "");
                try {
                    String encodedPath = URLEncoder.encode(domainReplace, "utf-8");
                    String path = "/pages/ViewPage/index?url=" + URLEncoder.encode("redirect=" + encodedPath, "utf-8");
                    ShareUtil.shareProgram(activity, path, url, title, null, description);
                    xapi.addProperty("shareType", 0);
                    StatementHttpUtil.sendStatement(xapi);
                    dismiss();
                } catch (Exception e) {
                    ToastHelper.getInstance().displayToastCenterShort(context.getString(R.string.dingtalk_share_error));
                }
            }
        });

        //点击微信朋友圈
        friends.setOnClickListener(view14 -> {
            // Unlike chat, Moments always downloads a thumbnail before sharing.
            activity.showWaitProgressDialog();
            Observable
                    .create((ObservableOnSubscribe<Bitmap>) emitter -> {
                        OkHttpClient client = new OkHttpClient();
                        Request request;//图片链接
                        request = new Request
                                .Builder()
                                .url(rShareImageUrl)
                                .build();
                        try (Response response = client.newCall(request).execute()) {
                            if (!response.isSuccessful())
                                throw new IOException("Unexpected code " + response);

                            Bitmap bitmapFix = BitmapFactory.decodeStream(response.body().byteStream());
                            int w = bitmapFix.getWidth() / 2;
                            int h = bitmapFix.getHeight() / 2;
                            Bitmap bitmap = Bitmap.createScaledBitmap(bitmapFix, w, h, true);
                            bitmapFix.recycle();
                            emitter.onNext(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        activity.dismissWaitProgressDialog();
                        // The current time in milliseconds is appended as a stamp parameter, after
                        // '&' when url has a query and after '?' when it has none.
                        String url1 = url + (url.contains("?") ? "&" : "?") + "stamp=" + System.currentTimeMillis();
                        // A false result is reported as WeChat not being installed; in that case
                        // no statement is sent and the sheet stays open.
                        boolean isShareSuccess = ShareUtil.shareUrl(context, url1, title, bitmap, description, 1);
                        if (!isShareSuccess) {
                            ToastHelper.getInstance().displayToastCenterShort(context.getResources().getString(R.string.wechat_not_install));
                        } else {
                            // shareType 1 marks a Moments share.
                            xapi.addProperty("shareType", 1);
                            StatementHttpUtil.sendStatement(xapi);
                            dismiss();
                        }
                    }, throwable -> {
                        activity.dismissWaitProgressDialog();
                        ToastHelper.getInstance().displayToastCenterShort(context.getString(R.string.dingtalk_share_error));
                    });
        });

        //复制链接按钮
        copy.setOnClickListener(view13 -> {
            // Copies the raw url unchanged, with no stamp. The confirmation toast appears only if
            // the clipboard service exists, but the sheet closes either way.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", url);
            if (cmb != null) {
                cmb.setPrimaryClip(mClipData);
                ToastHelper.getInstance().displayToastCenterShort(context.getResources().getString(R.string.copy_url));
            }
            dismiss();
        });


        // Order matters: a UGC share always goes to the recommend dialog, even when hasShareResion
        // is 1.
        makeimg.setOnClickListener(view12 -> {
            if(!TextUtils.isEmpty(ugcId)){
                showUgcRecommendDialog();
                return ;
            }
            if (hasShareResion != null && hasShareResion == 1) {
                Intent reasionIntent = new Intent(context, ShareReasionActivity.class);
                // The whole ShareBean travels to the activity as JSON in the "shareData" extra,
                // and the sheet closes once the activity is launched.
                reasionIntent.putExtra("shareData", new Gson().toJson(info));
                context.startActivity(reasionIntent);
                ShareDialog.this.dismiss();
            } else {
                // Checks the same two images that chat and Moments use, so a share image is never
                // requested without one.
                if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(miniImageUrl)) {
                    ToastHelper.getInstance().displayToastCenterShort(context.getString(R.string.dingtalk_share_error));
                } else {
                    // The wait dialog opened here is closed by getShareConfig's callbacks, on both
                    // success and error.
                    activity.showWaitProgressDialog();
                    getShareConfig();
                }
            }
        });

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Widens the sheet to the full screen width in pixels.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        this.setCancelable(true); //默认是true
        this.setCanceledOnTouchOutside(true);//点击窗体外部是否消失
        view.setLayoutParams(layoutParams);

        //获取当前Activity所在的窗体 动画
        Window dialogWindow = this.getWindow();
        // This local lp shadows the int field of the same name; only the window attributes change
        // here.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // Cancelling by tag stops a pending config or UGC image request once the sheet is gone.
        OkGo.getInstance().cancelTag(ApiConstants.API_GET_SHARE_CONFIG);
        OkGo.getInstance().cancelTag(ApiConstants.API_GET_RECOMMENDUGC_SHARE_PIC);
        // Only the UGC flow is tracked here; the flag is cleared first so that a late callback
        // does not treat the request as still loading.
        if(isUgcSharePicLoading){
            isUgcSharePicLoading = false;
            activity.dismissWaitProgressDialog();
        }
        super.dismiss();
    }

    private void showUgcRecommendDialog() {
        // A separate dialog; the share sheet stays open behind it until a generated image arrives.
        Dialog dialog = new Dialog(context, R.style.VersionDetectionDialog);
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ugc_recommend_reason, null);
        EditText etInput = view.findViewById(R.id.et_ugc_recommend_reason);
        TextView tvCancel = view.findViewById(R.id.tv_ugc_recommend_cancel);
        TextView tvGenerate = view.findViewById(R.id.tv_ugc_recommend_generate);

        // 100 字符限制（1个中文算1个字符）
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvGenerate.setOnClickListener(v -> {
            // Ignores taps while a POST is pending, so one Generate press sends at most one
            // request at a time.
            if(isUgcSharePicLoading){
                return;
            }
            // The reason is trimmed and may be empty; it is sent as is, without a check.
            getUgcSharePic(dialog, etInput.getText().toString().trim());
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Example: a 1080 px screen at density 3 gives a maximum of 1080 - 96 = 984 and a
            // desired width of 912, so 912 is used; a 720 px screen at density 2.5 caps the 760 px
            // width at 640.
            int maxWidth = screenWidth - (int) (32 * context.getResources().getDisplayMetrics().density); // 左右各 16dp 边距

            int dialogWidth = (int) (304 * context.getResources().getDisplayMetrics().density);
            lp.width = Math.min(maxWidth, dialogWidth);

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialogWindow.setDimAmount(0.55f);
            dialogWindow.setWindowAnimations(R.style.detectionDialog_Animation);
        }
        dialog.show();
    }

    private void getUgcSharePic(Dialog recommendDialog, String recommendReason){
        String qrCodeUrlEnc;
        try {
            // The full url, host included, is encoded once to serve as the QR code target; an
            // encoding failure shows the network-error toast before any loading state is set.
            qrCodeUrlEnc = URLEncoder.encode(url, "UTF-8");
        }catch (Exception e){
            ToastHelper.getInstance().displayToastCenterShort(context.getString(R.string.error_net));
            return;
        }
        JsonObject postObj = new JsonObject();
        postObj.addProperty("qrCodeUrl", qrCodeUrlEnc);
        postObj.addProperty("recommendReason", recommendReason);
        postObj.addProperty("ugcId", ugcId);

        // Set before the request starts, so a dismiss during the request also closes the wait
        // dialog opened next.
        isUgcSharePicLoading = true;

        activity.showWaitProgressDialog();
        OkGo.<String>post(ApiConstants.API_GET_RECOMMENDUGC_SHARE_PIC)
                .tag(ApiConstants.API_GET_RECOMMENDUGC_SHARE_PIC)
                .upRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postObj.toString()))
                .execute(new MyCallBack() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // Every outcome, including error, login redirect and success, clears the
                        // flag and closes the wait dialog before doing anything else.
                        isUgcSharePicLoading = false;
                        activity.dismissWaitProgressDialog();
                        super.onError(response);
                    }

                    @Override
                    public void onGoLogin(com.lzy.okgo.model.Response<String> response) {
                        // Unlike onError, super is not called here, so only the loading state is
                        // cleared.
                        isUgcSharePicLoading = false;
                        activity.dismissWaitProgressDialog();
                    }

                    @Override
                    public void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                        isUgcSharePicLoading = false;
                        activity.dismissWaitProgressDialog();
                        String ugcShareImgStr = SystemUtil.getJsData(response.body());
                        // Success needs a true status, a non-empty data string and not the literal
                        // text "null"; otherwise the server's message, or the generic network
                        // error, is shown.
                        if(SystemUtil.getStatus(response.body()) && !TextUtils.isEmpty(ugcShareImgStr) && !"null".equalsIgnoreCase(ugcShareImgStr)){
                            ShareBean shareBean = new ShareBean();
                            shareBean.imgUrl = ugcShareImgStr;
                            // Prefers the xapi carried by the original ShareBean and falls back to
                            // this dialog's own xapi.
                            shareBean.xapi = (info!=null && info.xapi!=null ? info.xapi : xapi);
                            // Both the recommend dialog and the share sheet close before
                            // SharePersionDialog opens, so only the new dialog remains.
                            recommendDialog.dismiss();
                            ShareDialog.this.dismiss();
                            SharePersionDialog shareDialog = new SharePersionDialog(activity, shareBean);
                            shareDialog.show();
                        }else{
                            String msg = SystemUtil.getJsMessage(response.body());
                            ToastHelper.getInstance().displayToastCenterShort(TextUtils.isEmpty(msg) ? context.getString(R.string.error_net) : msg);
                        }
                    }
                });
    }

    /**
     * 获取分享的配置信息
     */
    private void getShareConfig() {
        // NO_CACHE forces a fresh config on every make-image tap.
        OkGo.<String>get(ApiConstants.API_GET_SHARE_CONFIG)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(ApiConstants.API_GET_SHARE_CONFIG)
                .execute(new MyCallBack() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // Closes the wait dialog opened by the make-image click; success paths
                        // that fail also end up here.
                        super.onError(response);
                        activity.dismissWaitProgressDialog();
                    }

                    @Override
                    public void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                        if (SystemUtil.getStatus(response.body())) {
                            try {
                                // The sheet closes before parsing. If parsing or building
                                // ShareFootholdDialog throws, onError still closes the wait
                                // dialog, but the sheet stays dismissed.
                                ShareDialog.this.dismiss();
                                String jsData = SystemUtil.getJsData(response.body());
                                ShareConfigBean shareConfigBean = new Gson().fromJson(jsData, ShareConfigBean.class);
                                ShareFootholdDialog shareFootholdDialog = new ShareFootholdDialog(activity, shareConfigBean, title, description, imgUrl, url, xapi);
                                shareFootholdDialog.show();
                                // The wait dialog closes only after the new dialog is shown.
                                activity.dismissWaitProgressDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                                onError(response);
                            }
                        } else {
                            // A false status is handled like a network error, which closes the
                            // wait dialog.
                            onError(response);
                        }
                    }
                });
    }

}
