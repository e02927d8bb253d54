/*
 * Gives every screen a shared startup order. onCreate sets the layout from getLayoutId, binds
 * views, checks the package signature, then calls initViews, initListeners and initDatas in that
 * order, and finally registers the activity with the application's activity manager; onDestroy
 * undoes that registration. The navigation helpers build an Intent with an optional Bundle, and
 * one overload first checks the stored user info and sends the user to LoginActivity when none is
 * stored. One wait dialog is created on first use and resized on each show, depending on whether a
 * label is given.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.renvofen.hmm2cproject.MyApplication;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.LocalManageUtil;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.SystemUtil;
import com.renvofen.hmm2cproject.utils.ToastHelper;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the simple name of the concrete subclass, because getClass() is resolved at runtime,
     * so it is "BindEmailActivity" inside that screen.
     */
    protected String TAG = this.getClass().getSimpleName();
    protected Context mContext;
    /**
     * Created on the first showWaitProgressDialog call and reused after that; it stays null until
     * then, which dismissWaitProgressDialog checks for.
     */
    private Dialog waitDialog;


    /**
     * 设置layout布局
     *
     * @return R.layout.xx
     */
    protected abstract int getLayoutId();


    /**
     * 初始化要显示的数据
     */
    protected abstract void initDatas();

    /**
     * 初始化组件
     */
    protected abstract void initViews();


    /**
     * 设置组件的监听器
     */
    protected abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before ButterKnife.bind, because binding looks up views
        // inside the content view.
        setContentView(getLayoutId());
        mContext = this;
        ButterKnife.bind(this);
        // 校验安装包签名
        if (!SystemUtil.verifyApkSignature(BaseActivity.this, "20:49:F5:25:35:87:4F:A7:3E:25:41:52:94:50:86:CD:35:8F:F3:B7")) {
            // Reached when the installed package's signature does not match the expected
            // fingerprint. finish() only schedules the close, so the init calls below still run.
            ToastHelper.getInstance().displayToastCenterShort("签名不正确，请前往官方渠道下载正版app");
            finish();
        }
        // Views are set up before listeners and data, so subclasses can rely on their views
        // existing when they attach listeners and load data.
        initViews();
        initListeners();
        initDatas();
        // Registered last, after the subclass hooks; onDestroy removes it through finishActivity.
        MyApplication.appManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
        MyApplication.appManager.finishActivity(this);
    }

    public void toActivity(Class<?> cls, boolean isLogin) {
        toActivity(cls, null, isLogin);
    }

    /**
     * Stores bundle in MyApplication.nextBundle before branching. When isLogin is true and SPUtils
     * has no user info, the user is sent to LoginActivity with the same bundle and both
     * MyApplication.next and nextBundle are cleared. In every other case cls is started directly.
     */
    public void toActivity(Class<?> cls, Bundle bundle, boolean isLogin) {
        MyApplication.nextBundle = bundle;
        if (isLogin) {
            //未登录
            if (SPUtils.getUserInfo() == null) {
                ToastHelper.getInstance().displayToastCenterShort("请先登陆");
                toActivity(LoginActivity.class, bundle);
                MyApplication.next = null;
                MyApplication.nextBundle = null;
            } else {//已登录
                toActivity(cls, bundle);
            }
        } else {
            toActivity(cls, bundle);
        }
    }

    /**
     * 跳转
     */
    public void toActivity(Class<?> cls) {
        this.toActivity(cls, null);
    }

    /**
     * A null bundle starts the activity with no extras.
     */
    public void toActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 带返回的跳转
     */
    public void toActivityWithResult(Class<?> cls, int requestCode) {
        this.toActivityWithResult(cls, null, requestCode);
    }

    /**
     * Works like toActivity, except the started screen's result returns to onActivityResult tagged
     * with requestCode.
     */
    public void toActivityWithResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }


    public void showWaitProgressDialog() {
        showWaitProgressDialog(null);
    }

    /**
     * A null label gives a compact box with only the spinner. Any non-null label, even an empty
     * one, switches to the larger layout with the text visible.
     */
    public void showWaitProgressDialog(String label) {
        if (waitDialog == null) {
            waitDialog = new Dialog(this);
            waitDialog.setContentView(R.layout.dialog_wait_progress);
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.setCancelable(false);
        }

        // The two views are looked up again on every call because their layout params are
        // rewritten below for the chosen mode.
        View progress = waitDialog.findViewById(R.id.net_wait_progress);
        TextView labelView = waitDialog.findViewById(R.id.net_wait_label);
        RelativeLayout.LayoutParams loadingProgressParams = (RelativeLayout.LayoutParams) progress
                .getLayoutParams();
        int w = DisplayUtils.dp2px(this, 60);

        int progressWidth = w, progressHeight = w;
        // With no label the window is 60dp square and the progress view is 38dp, centred.
        // ALIGN_PARENT_TOP and the top margin are removed so that alignment left by an earlier
        // labelled call does not carry over.
        if (label == null) {
            labelView.setVisibility(View.GONE);
            progressWidth = DisplayUtils.dp2px(this, 38);
            progressHeight = progressWidth;
            waitDialog.getWindow().setLayout(w, w);
            loadingProgressParams.width = progressWidth;
            loadingProgressParams.height = progressHeight;
            loadingProgressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingProgressParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            loadingProgressParams.topMargin = 0;
        } else {
            labelView.setVisibility(View.VISIBLE);
            // With a label the window is 82dp by 62dp and the progress view shrinks to 25dp,
            // pinned to the top with a 10dp margin so the label fits below it.
            w = DisplayUtils.dp2px(this, 82);
            int h = DisplayUtils.dp2px(this, 62);
            progressWidth = DisplayUtils.dp2px(this, 25);
            progressHeight = progressWidth;
            int topMargin = DisplayUtils.dp2px(this, 10);
            waitDialog.getWindow().setLayout(w, h);
            loadingProgressParams.width = progressWidth;
            loadingProgressParams.height = progressHeight;
            loadingProgressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            loadingProgressParams.topMargin = topMargin;
            labelView.setText(label);
        }
        // Setting the params again makes the view apply the new size and rules.
        progress.setLayoutParams(loadingProgressParams);

        Window window = waitDialog.getWindow();
        // A transparent background and zero dim leave only the dialog's own content visible, and
        // the screen behind is not darkened.
        window.setBackgroundDrawable(new ColorDrawable(
                getColor(android.R.color.transparent)));
        window.setDimAmount(0);
        window.setGravity(Gravity.CENTER);
        waitDialog.show();
    }

    public void dismissWaitProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        //绑定语言
        Context context = LocalManageUtil.setLocal(newBase);
        // attachBaseContext runs before onCreate, so every resource loaded later comes from the
        // context returned by LocalManageUtil.setLocal.
        super.attachBaseContext(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


}
