/*
 * Shows a shared image in a dialog, lets its three action rows slide in one after another, and
 * acts on the image when a row is tapped. The image at info.imgUrl is loaded by Glide into the
 * content view. The close button is then moved down so it sits at the top of the image. On a tap,
 * onClick downloads the same URL again on an IO thread. myClick then runs on the main thread and
 * shares the bitmap or saves it to storage. A successful share writes shareType into info.xapi and
 * passes that JSON to StatementHttpUtil.
 */
package com.renvofen.hmm2cproject.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.renvofen.hmm2cproject.MyApplication;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.ShareBean;
import com.renvofen.hmm2cproject.ui.activity.BaseActivity;
import com.renvofen.hmm2cproject.ui.activity.SourceActivity;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.LogUtil;
import com.renvofen.hmm2cproject.utils.ShareUtil;
import com.renvofen.hmm2cproject.utils.SimpleUtils;
import com.renvofen.hmm2cproject.utils.StatementHttpUtil;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Needs a BaseActivity as its context, and the save row needs a SourceActivity, because both are
 * cast from the context.
 */
public class SharePersionDialog extends CustomFitDialog implements View.OnClickListener {
    /**
     * Its imgUrl feeds both the Glide display and the download done on each tap. Its xapi object
     * is changed in place and sent after a share.
     */
    private ShareBean info;

    public SharePersionDialog(Context context, ShareBean bean) {
        super(context);
        info = bean;
    }

    /**
     * The rows that animate in, in the order they appear. animHandler looks them up by index.
     */
    ArrayList<View> views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are found through the dialog itself, so the content view must already be set
        // when onCreate runs.
        views = new ArrayList<>();
        views.add(findViewById(R.id.iv_share_persion_vx));
        views.add(findViewById(R.id.iv_share_persion_friend));
        views.add(findViewById(R.id.iv_share_save));
        Message message = Message.obtain();
        message.arg1 = 0;
        message.what = 0;

        // Starts the chain at index 0. With three rows, the slides begin about 100, 200 and 300 ms
        // after onCreate.
        animHandler.sendMessageDelayed(message, 100);
    }

    /**
     * Each message carries a row index in arg1. The handler animates that row and posts the next
     * index 100 ms later. The chain stops once the index reaches views.size().
     */
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //得到要加载的数据下标
            int position = msg.arg1;
            if (position < views.size()) {
                // Moves the row from 200 px below its place back to its place.
                Animation anim = new TranslateAnimation(0, 0, 200, 0);
                // 基本属性
                anim.setDuration(500);
                anim.setRepeatCount(0);
                anim.setFillAfter(false);
                views.get(position).startAnimation(anim);
                // The row is made visible as its slide starts.
                views.get(position).setVisibility(View.VISIBLE);
                Message msg1 = Message.obtain();
                msg1.what = msg.what;
                // The pre-increment means the next message carries the following index. With three
                // rows, the message holding 3 adds nothing and ends the chain.
                msg1.arg1 = ++position;
                animHandler.sendMessageDelayed(msg1, 100);

            }
        }
    };

    private ImageView iv_share_persion_close;
    private LinearLayout iv_share_persion_dingtalk;
    private LinearLayout iv_share_persion_friend;
    private LinearLayout iv_share_persion_vx;
    private LinearLayout iv_share_account_vx;
    private LinearLayout iv_share_save;


    @Override
    public View init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_persion, null);
        // Throws ClassCastException if the context is not a BaseActivity. The field is later used
        // for the wait progress dialog.
        activity = (BaseActivity) context;
        StatusBarUtil.setViewTopPadding((Activity) context, view, R.id.iv_share_persion_content);
        ImageView iv_share_persion_content = view.findViewById(R.id.iv_share_persion_content);
        iv_share_persion_close = view.findViewById(R.id.iv_share_persion_close);
        iv_share_persion_vx = view.findViewById(R.id.iv_share_persion_vx);
        iv_share_persion_friend = view.findViewById(R.id.iv_share_persion_friend);
        iv_share_save = view.findViewById(R.id.iv_share_save);

        iv_share_persion_close.setOnClickListener(this);
        iv_share_persion_vx.setOnClickListener(this);
        iv_share_persion_friend.setOnClickListener(this);
        iv_share_save.setOnClickListener(this);
        // Back and outside taps are ignored. The dialog ends only through the close button, a
        // failed load or the action paths.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        // centerInside keeps the whole bitmap in view, which the close-button offset below depends
        // on.
        Glide.with(context).asBitmap().load(info.imgUrl).centerInside()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                                boolean isFirstResource) {
                        // A failed load shows an error toast and closes the dialog, so the close
                        // button is never positioned.
                        ToastHelper.getInstance().displayToastCenterShort(context.getString(R.string.error_save_failed));
                        dismiss();
                        // Returning false lets Glide go on with its own failure handling for the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // The sizing runs 200 ms later on the view's thread and reads the view's
                        // width and height as they are at that moment.
                        iv_share_persion_content.postDelayed(() -> {
                            if (resource != null) {
                                iv_share_persion_close.setVisibility(View.VISIBLE);
                                // Example: a 1000x500 bitmap gives aspectRatio = 2.0. A 1080 px wide view
                                // then shows it 540 px tall (shownHeight). A view 1920 px high leaves
                                // (1920-540)/2 = 690 px above the image, which is added to the
                                // close button's topMargin.
                                float aspectRatio = (float) resource.getWidth() / (float) resource.getHeight();

                                // Assumes the image fills the view's width, which is how
                                // centerInside shows an image whose height is limited by the
                                // width.
                                int shownHeight = (int) (iv_share_persion_content.getWidth() / aspectRatio);

                                int height = iv_share_persion_content.getHeight();
                                // If the image fills the height or more, the close button keeps
                                // its margin from the layout.
                                if (shownHeight < height) {
                                    // 图片未占满高度时，关闭按钮下移到图片顶部
                                    int spaceAbove = (height - shownHeight) / 2;
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_share_persion_close.getLayoutParams();
                                    // The offset adds to the layout's own margin and is applied
                                    // once per successful load.
                                    layoutParams.topMargin += spaceAbove;
                                    iv_share_persion_close.setLayoutParams(layoutParams);

                                }
                            }

                        }, 200);
                        // Returning false still lets Glide put the bitmap into
                        // iv_share_persion_content.
                        return false;
                    }
                })
                .dontAnimate()
                .into(iv_share_persion_content);

        // Removes the default dialog background so only the inflated layout shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setContentView(view);
        return view;
    }

    private BaseActivity activity;

    @Override
    public void onClick(View v) {
        // Close dismisses at once. Every other button first shows the progress dialog and downloads
        // the image again; its action runs only after a successful download. On failure only the
        // error toast appears.
        if (v.getId() == R.id.iv_share_persion_close) {
            dismiss();
            return;
        }
        // Both the success and the error consumer below hide this progress dialog again.
        activity.showWaitProgressDialog();
        // Opens the URL stream, decodes a bitmap, closes the stream and emits the bitmap. Any
        // exception, such as a bad URL or an I/O failure, goes to onError instead.
        Observable<Bitmap> up = Observable.create(e -> {
            try {
                URL url = new URL(info.imgUrl);
                InputStream inputStream = url.openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                e.onNext(bitmap);
            } catch (Exception ex) {
                e.onError(ex);
            }

        });


        // Runs on the main thread, so the dismiss and toast calls in myClick happen there.
        Consumer<Bitmap> onDownloaded = bitmap -> {
            activity.dismissWaitProgressDialog();

            myClick(v, bitmap);
        };

        // A failed download only shows the error toast and leaves the dialog open.
        Consumer<Throwable> error = (throwable) -> {
            activity.dismissWaitProgressDialog();
            ToastHelper.getInstance().displayToastCenterShort(getString(R.string.dingtalk_share_error));
        };

        // The download runs on the IO scheduler and the results come back on the Android main
        // thread.
        up.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onDownloaded, error);

    }

    /**
     * type becomes the shareType value that is sent. -1 means no statement is sent. The friend row
     * sets 1, and the vx row keeps the starting 0. Either share falls back to -1 when
     * ShareUtil.sharePic returns false.
     */
    private void myClick(View view, Bitmap bitmap1) {
        int type = 0;
        switch (view.getId()) {
            case R.id.iv_share_persion_close:
                //关闭
                dismiss();
                type = -1;
                break;
            case R.id.iv_share_persion_friend:
                //朋友圈
                type = 1;
                // The third argument picks the share target: 1 here and 0 for the vx row. The
                // dialog closes whether or not the share worked.
                if (!ShareUtil.sharePic(context, bitmap1, 1)) {
                    ToastHelper.getInstance().displayToastCenterShort(getString(R.string.wechat_not_install));
                    type = -1;
                }
                dismiss();
                break;
            case R.id.iv_share_persion_vx:
                if (!ShareUtil.sharePic(context, bitmap1, 0)) {
                    ToastHelper.getInstance().displayToastCenterShort(getString(R.string.wechat_not_install));
                    type = -1;
                }
                dismiss();
                break;
            case R.id.iv_share_save:
                //保存图片
                SourceActivity sourceActivity = (SourceActivity) context;
                // Permission is checked against the application context. If it is missing, an
                // explanation dialog is shown first, and its confirm button asks for write and
                // read storage together.
                if (ActivityCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    new AlertMsgDialog.Builder(sourceActivity)
                            .setType(0)
                            .setTitle("\u7cfb\u7edf\u6743\u9650\u7533\u8bf7")
                            .setContent("\u54c8\u4f5b\u7ba1\u7406\u5bfc\u5e08\u5c06\u7533\u8bf7\u8bbf\u95ee\u624b\u673a\u5b58\u50a8\uff0c\u4ee5\u5b8c\u6210\u6587\u4ef6\u7684\u4fdd\u5b58\u3002")
                            .setOnYesClickListener((v -> new RxPermissions(sourceActivity).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .subscribe(permission -> {
                                        // If granted, the image is saved. If denied but the
                                        // rationale may still be shown, a toast appears. If denied
                                        // for good, the user is sent to the settings screen.
                                        if (permission.granted) {
                                            toSavePic(bitmap1);
                                        } else if (permission.shouldShowRequestPermissionRationale) {
                                            ToastHelper.getInstance().displayToastCenterShort(sourceActivity.getString(R.string.error_permission_not_have));
                                        } else {
                                            DisplayUtils.gotoSetting(sourceActivity);
                                        }
                                    }))
                            , "\u540c\u610f")
                            .setOnNoClickListener(null, "\u53d6\u6d88")
                            .create().show();
                    // When permission is missing, the save happens only inside the callback, and
                    // no statement is sent.
                    return;
                }
                toSavePic(bitmap1);
                // Saving never sends a statement.
                type = -1;
                break;
            default:
                type = -1;
                break;
        }
        // Example: a successful vx share leaves type at 0. shareType 0 is written into info.xapi
        // and then sent.
        if (type != -1) {
            // result is the same object as info.xapi, so addProperty changes the JSON that
            // sendStatement sends. A repeated share overwrites the earlier shareType.
            JsonObject result = info.xapi;
            LogUtil.e("\u5206\u4eab\u4e86");
            result.addProperty("shareType", type);
            LogUtil.e("zp", "test" + info.xapi.toString());
            sendStatement();
        }
    }

    private void toSavePic(Bitmap bitmap1) {
        // The prefix is "hmm" plus the current time in milliseconds, so each save gets its own
        // name.
        String prefrix = "hmm" + System.currentTimeMillis();

        // The toast depends only on the boolean that SimpleUtils.saveBitmapToSdCard returns.
        if (SimpleUtils.saveBitmapToSdCard(context, bitmap1, prefrix)) {
            ToastHelper.getInstance().displayToastCenterShort(context.getString(R.string.error_save_success));
        } else {
            ToastHelper.getInstance().displayToastCenterShort(context.getString(R.string.error_save_failed));
        }
    }

    private void sendStatement() {
        StatementHttpUtil.sendStatement(info.xapi);
    }

    @Override
    public void show() {

        super.show();
    }


}
