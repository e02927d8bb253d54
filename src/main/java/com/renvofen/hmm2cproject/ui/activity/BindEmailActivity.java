/*
 * Runs the email binding flow inside one fragment container. The first step depends on whether the
 * stored user already has an email: BindEmailFragment when there is none, ChangeVerfyFragment with
 * argument 2 otherwise. Later steps arrive as EventBus MessageBean events, which replace the
 * fragment or close the screen; the subscription starts in onStart and ends in onDestroy. Both the
 * back key and the title's back icon go through myFinish, which steps back one fragment at a time
 * until only the first remains.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.ui.fragment.BaseFragment;
import com.renvofen.hmm2cproject.ui.fragment.BindEmailFragment;
import com.renvofen.hmm2cproject.ui.fragment.ChangeVerfyFragment;
import com.renvofen.hmm2cproject.ui.fragment.CodeVerfyFragment;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.TitleBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BindEmailActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_email;
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {

        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(BindEmailActivity.this, true);

        // getEmail is called on the result with no null check, so this screen needs a stored user.
        UserInfoBean user = SPUtils.getUserInfo();
        new TitleBuilder(this)
                .setTitleText(TextUtils.isEmpty(user.getEmail()) ? "绑定邮箱" : "修改邮箱")
                .setLeftIco(R.mipmap.ic_back)
                .setBack(1)
                .setLeftIcoListening(view -> myFinish());


        if (TextUtils.isEmpty(user.getEmail())) {
            goTrack(new BindEmailFragment());
        } else {
            goTrack(ChangeVerfyFragment.newInstance(2));
        }

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Every step goes on the back stack, the first one included, so the stack count equals the
     * number of steps shown; myFinish relies on this.
     */
    public void goTrack(BaseFragment fragment){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.fl_bind_email, fragment).addToBackStack(null).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check keeps EventBus from throwing when onStart runs again after a stop
        // and restart, because registration is only removed in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Subscribe
    public void postSuccess(MessageBean message) {
        // Type 7 closes the screen, type 12 starts over at BindEmailFragment, and type 13 opens
        // CodeVerfyFragment with the message text. For type 13, obj must be an Integer or the cast
        // throws ClassCastException.
        if (message.getType() == 7) {
            finish();
        }else if(message.getType() == 12){
            goTrack(new BindEmailFragment());
        }else if (message.getType() == 13){
            goTrack(CodeVerfyFragment.newInstance(message.getMessage(),(Integer) message.getObj()));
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
        BaseFragment f = (BaseFragment)fm.findFragmentById(R.id.fl_bind_email);
        // With two steps on the back stack the count is 2, so the top step is popped. With one
        // step the activity finishes instead of leaving an empty container.
        if (f == null || fm.getBackStackEntryCount() <= 1) {
            finish();
        } else {
            fm.popBackStack();
        }
    }
}
