/*
 * Collects sign-up answers from a chain of fragments in one container with a back stack, keeping
 * nick, avatar and password in fields until the label step posts its value. saveUserInfo then
 * sends them as JSON and replaces userData with the server's answer. It either calls savePassWord
 * or goes straight to finishSignUp, which stores the user and opens the next screen. The fragments
 * steer the title bar through setMainTitle, setRightTitle and setBackVisibility.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.EventBean;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.ui.fragment.BaseFragment;
import com.renvofen.hmm2cproject.ui.fragment.LoginNickFragment;
import com.renvofen.hmm2cproject.ui.fragment.UserFormFragment;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.SystemUtil;
import com.renvofen.hmm2cproject.utils.TitleBuilder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sign-up flow, started by SplashActivity with "userData" (the stored user) and "type" 1 (the
 * whole flow, nick -> password -> labels). The fragments post their
 * values as EventBean (1 nick, 2 avatar, 3 password, 4 labels); the labels end the flow: the user
 * info is saved, then the password unless it was skipped with the right title, then SourceActivity
 * opens.
 */
public class MainActivity extends BaseActivity {

    private TitleBuilder titleBuilder;
    private View titleLeftIco;
    private TextView titleRightText;
    private UserInfoBean userData;
    private String nickName;
    private String avatarPath;
    private String passWord;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        userData = (UserInfoBean) getIntent().getSerializableExtra("userData");
        // Back pops the previous step off the stack that goTrack builds, rather than finishing the
        // activity.
        titleBuilder = new TitleBuilder(this).setLeftIco(R.mipmap.ic_back).setBack(1)
                .setLeftIcoListening(v -> getSupportFragmentManager().popBackStack());
        titleLeftIco = findViewById(R.id.title_leftIco);
        titleRightText = findViewById(R.id.title_rightText);
    }

    @Override
    protected void initListeners() {
        // "以后再说" on the password step: no password is kept, the labels come next.
        titleRightText.setOnClickListener(v -> {
            // Clearing passWord makes saveUserInfo skip savePassWord even if a password was posted
            // earlier.
            passWord = null;
            goTrack(new UserFormFragment());
        });
    }

    @Override
    protected void initDatas() {
        goTrack(new LoginNickFragment());
    }

    public UserInfoBean getUserData() {
        return userData;
    }

    public void setMainTitle(String title) {
        titleBuilder.setTitleText(title);
    }

    public void setRightTitle(String title) {
        titleRightText.setText(title);
        // An empty or null title hides the right-hand text, and with it the skip action.
        titleRightText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setBackVisibility(boolean visible) {
        titleLeftIco.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void goTrack(BaseFragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Every step goes on the back stack, so the back arrow walks through the earlier steps.
        ft.replace(R.id.fl_main, fragment).addToBackStack(null).commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignUpData(EventBean event) {
        // Other types are ignored; a repeated post overwrites the earlier value, so the latest
        // nick, avatar or password wins.
        if (event.type == 1) {
            nickName = (String) event.data;
        } else if (event.type == 2) {
            avatarPath = (String) event.data;
        } else if (event.type == 3) {
            passWord = (String) event.data;
        } else if (event.type == 4) {
            saveUserInfo((String) event.data);
        }
    }

    private void saveUserInfo(String labels) {
        JsonObject jsonBody = new JsonObject();
        // An empty nick or avatar is left out of the body rather than sent blank.
        if (!TextUtils.isEmpty(nickName)) {
            jsonBody.addProperty("username", nickName);
        }
        if (!TextUtils.isEmpty(avatarPath)) {
            jsonBody.addProperty("avatar", avatarPath);
        }
        jsonBody.addProperty("hopeLabel", labels);
        // The wait dialog spans both requests and closes only in finishSignUp or in an onError.
        showWaitProgressDialog();
        OkGo.<String>post(ApiConstants.API_UPDATE_USER_INFO)
                .headers("token", userData.getToken())
                .upRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString()))
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        // A failed status goes to this callback's onError, which closes the wait
                        // dialog; nothing is stored and the screen stays on the current step.
                        if (!SystemUtil.getStatus(response.body())) {
                            onError(response);
                            return;
                        }
                        // The backend answers the updated user (name, avatar, userInfoStatus 2) with its token.
                        userData = new Gson().fromJson(SystemUtil.getJsData(response.body()), UserInfoBean.class);
                        // The profile is saved before the password, so a failed password save
                        // still leaves the profile updated on the server while nothing is stored
                        // locally.
                        if (TextUtils.isEmpty(passWord)) {
                            finishSignUp();
                        } else {
                            savePassWord();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissWaitProgressDialog();
                    }
                });
    }

    private void savePassWord() {
        JsonObject jsonBody = new JsonObject();
        // The password is tied to the phone when the user has one, and otherwise to the e-mail.
        if (TextUtils.isEmpty(userData.getPhone())) {
            jsonBody.addProperty("email", userData.getEmail());
        } else {
            jsonBody.addProperty("phone", userData.getPhone());
        }
        jsonBody.addProperty("passWord", passWord);
        OkGo.<String>post(ApiConstants.API_CHANGE_PWD)
                .headers("token", userData.getToken())
                .upRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString()))
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        if (SystemUtil.getStatus(response.body())) {
                            // Only the flag is set locally, so the stored user reports a password
                            // without holding it.
                            userData.setPassWord("1");
                            finishSignUp();
                        } else {
                            onError(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissWaitProgressDialog();
                    }
                });
    }

    private void finishSignUp() {
        dismissWaitProgressDialog();
        // The stored copy is overwritten with the server's updated user, including its token.
        SPUtils.saveUserInfo(new Gson().toJson(userData));
        toActivity(SourceActivity.class);
        // finish removes the sign-up screen, so Back from SourceActivity does not return into it.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard keeps a repeated onStart from registering twice; registration lasts until
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
