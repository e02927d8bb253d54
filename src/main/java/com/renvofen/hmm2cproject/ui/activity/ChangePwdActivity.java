/*
 * Runs the set or change password flow in one fragment container. It opens only if the stored user
 * has a phone or an email, starting with ChangeVerfyFragment; otherwise it shows a toast and
 * finishes. EventBus MessageBean events, registered in onStart and removed in onDestroy, move the
 * flow to ChangePwdFragment or CodeVerfyFragment, or close it. Every step is put on the back
 * stack, so the back key and the title icon pop one step at a time and close the activity at the
 * first step.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.ui.fragment.BaseFragment;
import com.renvofen.hmm2cproject.ui.fragment.ChangePwdFragment;
import com.renvofen.hmm2cproject.ui.fragment.ChangeVerfyFragment;
import com.renvofen.hmm2cproject.ui.fragment.CodeVerfyFragment;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.TitleBuilder;
import com.renvofen.hmm2cproject.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChangePwdActivity extends BaseActivity {

    /**
     * Title bar views bound by ChangePwdActivity_ViewBinding; the visible title itself is set
     * through TitleBuilder in initViews.
     */
    @BindView(R.id.title_leftIco)
    ImageView titleLeftIco;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_rightIco)
    ImageView titleRightIco;
    @BindView(R.id.title_rightText)
    TextView titleRightText;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.top_bar)
    LinearLayout topBar;
    @BindView(R.id.fl_change_pwd)
    FrameLayout flChangePwd;

    @Override
    protected void onStart() {
        super.onStart();
        // Skips registering when a stop and restart run onStart again, since EventBus throws if
        // the same subscriber registers twice and unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {
        UserInfoBean user = SPUtils.getUserInfo();

        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(ChangePwdActivity.this, true);

        // A password value of exactly "1" gives the change title, and any other value gives the
        // set title. equals is called directly, so getPassWord must not return null.
        new TitleBuilder(this)
                .setTitleText(user.getPassWord().equals("1") ? "修改密码" : "设置密码")
                .setLeftIco(R.mipmap.ic_back)
                .setBack(1)
                .setLeftIcoListening(view -> myFinish());


        // When both phone and email are empty, a toast is shown and the activity finishes without
        // adding any fragment.
        if (TextUtils.isEmpty(user.getPhone()) && TextUtils.isEmpty(user.getEmail())) {
            ToastHelper.getInstance().displayToastCenterShort("请先绑定手机号或邮箱");
            finish();
        }else {
            goTrack(new ChangeVerfyFragment());
        }

    }

    @Override
    protected void initListeners() {

    }

    public void goTrack(BaseFragment fragment){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Events also arrive while the app is in the background, after the state was saved, where
        // commit() would throw and the step would be lost.
        ft.replace(R.id.fl_change_pwd, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    private void myFinish() {
        FragmentManager fm = getSupportFragmentManager();
        // For example, verification followed by ChangePwdFragment gives a count of 2, so back
        // returns to verification. At a count of 1 the activity finishes instead.
        if (fm.findFragmentById(R.id.fl_change_pwd) == null || fm.getBackStackEntryCount() <= 1) {
            finish();
        } else {
            fm.popBackStack();
        }
    }

    @Subscribe
    public void postSuccess(MessageBean message) {
        // Type 7 closes the screen. Type 12 passes obj (1 phone, 2 email) to
        // ChangePwdFragment. Type 13 needs an Integer obj.
        if (message.getType()==7) {
            finish();
        }else if (message.getType()==12){
            // For type 12, obj is cast to Integer before it reaches ChangePwdFragment, so an obj
            // of any other type throws ClassCastException.
            goTrack(ChangePwdFragment.newInstance(message.getMessage(),(Integer) message.getObj()));
        }else if (message.getType() == 13){
            goTrack(CodeVerfyFragment.newInstance(message.getMessage(),(Integer) message.getObj()));
        }
    }


    @Override
    public void onBackPressed() {
        myFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
