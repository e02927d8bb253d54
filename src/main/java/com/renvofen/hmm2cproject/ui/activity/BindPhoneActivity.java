/*
 * Runs the phone binding flow inside the fl_bind_phone container. If the stored user has no phone
 * it starts with BindPhoneFragment; otherwise it starts with ChangeVerfyFragment with argument 1.
 * MessageBean events from EventBus, subscribed from onStart until onDestroy, either move the flow
 * to a new fragment or finish the activity. Steps go on the back stack, so going back pops one
 * step and closes the screen only from the first step.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.ui.fragment.BaseFragment;
import com.renvofen.hmm2cproject.ui.fragment.BindPhoneFragment;
import com.renvofen.hmm2cproject.ui.fragment.ChangeVerfyFragment;
import com.renvofen.hmm2cproject.ui.fragment.CodeVerfyFragment;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.TitleBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BindPhoneActivity extends BaseActivity {
    /**
     * Filled by BindPhoneActivity_ViewBinding from fl_bind_phone, the same container that goTrack
     * replaces.
     */
    @BindView(R.id.fl_bind_phone)
    FrameLayout flBindPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {

        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(BindPhoneActivity.this, true);

        // getPhone is called on this value with no null check, so a stored user must exist when
        // this screen opens.
        UserInfoBean user = SPUtils.getUserInfo();
        // The title comes from string resources: the bind label when there is no phone, the change
        // label otherwise.
        new TitleBuilder(this)
                .setTitleText(getString(TextUtils.isEmpty(user.getPhone()) ? R.string.label_bind_phone : R.string.label_change_phone))
                .setLeftIco(R.mipmap.ic_back)
                .setBack(1)
                .setLeftIcoListening(view -> myFinish());


        if (TextUtils.isEmpty(user.getPhone())) {
            goTrack(new BindPhoneFragment());
        } else {
            goTrack(ChangeVerfyFragment.newInstance(1));
        }

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Each replace is added to the back stack, so the entry count tracks how many steps have been
     * shown, and myFinish uses that count.
     */
    public void goTrack(BaseFragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.fl_bind_phone, fragment).addToBackStack(null).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guards against registering twice when onStart repeats after the activity was stopped;
        // EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void postSuccess(MessageBean message) {
        // Type 7 finishes the activity, type 12 goes back to BindPhoneFragment, and type 13 opens
        // CodeVerfyFragment with the message text and obj cast to Integer, so any other obj type
        // throws ClassCastException.
        if (message.getType() == 7) {
            finish();
        } else if (message.getType() == 12) {
            goTrack(new BindPhoneFragment());
        } else if (message.getType() == 13) {
            goTrack(CodeVerfyFragment.newInstance(message.getMessage(), (Integer) message.getObj()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        myFinish();
    }

    private void myFinish() {
        FragmentManager fm = getSupportFragmentManager();
        BaseFragment f = (BaseFragment) fm.findFragmentById(R.id.fl_bind_phone);
        // If nothing is in the container, or only the first step is stacked (count 1 or less), the
        // activity closes. With a count of 3, for example, one pop leaves 2 and the previous step
        // shows again.
        if (f == null || fm.getBackStackEntryCount() <= 1) {
            finish();
        } else {
            fm.popBackStack();
        }
    }
}
