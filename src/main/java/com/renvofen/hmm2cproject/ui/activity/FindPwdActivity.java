/*
 * Drives password recovery inside one container. sendCode asks the backend to send a code to the
 * typed account; on success the account form is hidden and the verification fragment takes the
 * container. Later steps arrive as EventBus events, which either swap in the next fragment or
 * close the screen. Registration happens in onStart and ends only in onDestroy, so events still
 * arrive while the screen is stopped.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentTransaction;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.ui.fragment.BaseFragment;
import com.renvofen.hmm2cproject.ui.fragment.ChangePwdFragment;
import com.renvofen.hmm2cproject.ui.fragment.CodeVerfyFragment;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.SystemUtil;
import com.renvofen.hmm2cproject.utils.TitleBuilder;
import com.renvofen.hmm2cproject.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Forgotten password (LoginByPwdActivity), for a user who is not logged in: the code goes to the
 * typed phone or e-mail, CodeVerfyFragment checks it (event 12), ChangePwdFragment sets the new
 * password (event 7 closes the screen).
 */
public class FindPwdActivity extends BaseActivity {

    private EditText etAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        new TitleBuilder(this).setTitleText(getString(R.string.login_find_pwd))
                .setLeftIco(R.mipmap.ic_back).setBack(1).setLeftIcoListening(v -> finish());
        etAccount = findViewById(R.id.et_find_pwd_account);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.tv_find_pwd_submit).setOnClickListener(v -> sendCode());
    }

    @Override
    protected void initDatas() {

    }

    private void sendCode() {
        String account = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // An "@" anywhere decides e-mail versus phone; no other format check is made, so any text
        // without "@" goes out as a phone number.
        boolean isEmail = account.contains("@");
        // The code is sent as for a login (no token is needed); type 4 is the type
        // CodeVerfyFragment checks it with.
        OkGo.<String>get(ApiConstants.API_REGIST)
                .params(isEmail ? "email" : "phone", account)
                .params("type", 4)
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        // On a failed status the server's message is shown and the account form
                        // stays visible for another try.
                        if (SystemUtil.getStatus(response.body())) {
                            findViewById(R.id.ll_find_pwd_account).setVisibility(View.GONE);
                            // The type handed on is 4 for e-mail and 2 for phone, while the
                            // request always sent 4; the fragment also gets the account, so the
                            // code is checked against the same address.
                            goTrack(CodeVerfyFragment.newInstance(account, isEmail ? 4 : 2));
                        } else {
                            ToastHelper.getInstance().displayToastCenterShort(SystemUtil.getJsMessage(response.body()));
                        }
                    }
                });
    }

    public void goTrack(BaseFragment fragment) {
        // The replace is not added to the back stack, so Back leaves the whole screen rather than
        // returning to the account form, which stays hidden once the code was sent.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_find_pwd, fragment).commit();
    }

    @Subscribe
    public void postSuccess(MessageBean message) {
        if (message.getType() == 7) {
            finish();
        } else if (message.getType() == 12) {
            // The event's message and obj go unchanged to ChangePwdFragment; obj has to be an
            // Integer or the cast throws.
            goTrack(ChangePwdFragment.newInstance(message.getMessage(), (Integer) message.getObj()));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen comes back, so the guard keeps it from registering
        // twice.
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
