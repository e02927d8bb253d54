/*
 * Shows the account security screen. initDatas reads the stored user info from SPUtils and fills
 * three status rows, for password, phone and email. Tapping a row sends onClick to the matching
 * edit screen. Views are injected by ButterKnife in onCreate, and the title bar's back icon closes
 * the screen with RESULT_CANCELED.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.TitleBuilder;

public class SafeActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.back1)
    ImageView back1;
    @BindView(R.id.tv_safe_password)
    TextView tvSafePassword;
    @BindView(R.id.cl_safe_change_pwd)
    ConstraintLayout clSafeChangePwd;
    @BindView(R.id.back2)
    ImageView back2;
    @BindView(R.id.tv_safe_phone)
    TextView tvSafePhone;
    @BindView(R.id.cl_safe_change_phone)
    ConstraintLayout clSafeChangePhone;
    @BindView(R.id.back3)
    ImageView back3;
    @BindView(R.id.tv_safe_email)
    TextView tvSafeEmail;
    @BindView(R.id.cl_safe_change_email)
    ConstraintLayout clSafeChangeEmail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe;
    }

    @Override
    protected void initViews() {
        //设置状态栏相关设置
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);

        new TitleBuilder(this)
                .setTitleText("账号安全设置")
                .setLeftIco(R.mipmap.ic_back)
                .setBack(1)
                .setLeftIcoListening(v-> {
                    setResult(RESULT_CANCELED);
                    finish();
                });
    }

    @Override
    protected void initDatas() {
        UserInfoBean user = SPUtils.getUserInfo();
        // Only a stored password exactly equal to "2" gets the "未设置" (not set) label. Any other
        // value leaves the row blank; TextUtils.equals treats null versus "2" as unequal, so a
        // null password is blank too.
        if(TextUtils.equals(user.getPassWord(), "2")){
            tvSafePassword.setText("未设置");
        }else{
            tvSafePassword.setText("");
        }
        if(TextUtils.isEmpty(user.getPhone())){
            tvSafePhone.setText("未绑定");
        }else{
            // Numbers shorter than 7 characters are shown whole, because substring(7) would throw
            // on them. Longer ones keep the first three characters and everything from index 7 on:
            // "13812345678" becomes "138****5678", and a 7-character "1234567" becomes "123****".
            if(user.getPhone().length() < 7){
                tvSafePhone.setText(user.getPhone());
            }else{
                tvSafePhone.setText(user.getPhone().substring(0, 3) + "****" + user.getPhone().substring(7));
            }
        }
        // A null or empty email shows "未绑定" (not bound), the same label used for a missing phone.
        if(TextUtils.isEmpty(user.getEmail())){
            tvSafeEmail.setText("未绑定");
        }else{
            tvSafeEmail.setText(user.getEmail());
        }
    }

    @Override
    protected void initListeners() {
        // All three rows share this activity as their listener; onClick tells them apart by view
        // id.
        clSafeChangePwd.setOnClickListener(this);
        clSafeChangePhone.setOnClickListener(this);
        clSafeChangeEmail.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate and searches the window's decor view, so the layout
        // must already be set here or the required-view lookups fail.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id, such as the back arrows, which get no listener here, falls through and
        // does nothing.
        switch (v.getId()){
            case R.id.cl_safe_change_email:
                toActivity(BindEmailActivity.class);
                break;
            case R.id.cl_safe_change_phone:
                toActivity(BindPhoneActivity.class);
                break;
            case R.id.cl_safe_change_pwd:
                toActivity(ChangePwdActivity.class);
                break;
        }
    }
}
