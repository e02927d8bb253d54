/*
 * Runs the settings screen. initDatas loads the stored user's avatar into the round header image.
 * onClick opens the profile, security, invite-code and about screens, and for the logout text it
 * posts a logout request. When the response code is 10001, the logout callback clears the stored
 * user info, posts a MessageBean of type 7 on the default EventBus and closes this screen. Views
 * are injected in onCreate, and the title bar's back icon returns RESULT_CANCELED.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.BaseBean;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.ui.view.NiceImageView;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.TitleBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.iv_setting_head)
    NiceImageView ivSettingHead;
    @BindView(R.id.back1)
    ImageView back1;
    @BindView(R.id.cl_setting_self)
    ConstraintLayout clSettingSelf;
    @BindView(R.id.back2)
    ImageView back2;
    @BindView(R.id.cl_setting_safe)
    ConstraintLayout clSettingSafe;
    @BindView(R.id.back3)
    ImageView back3;
    @BindView(R.id.cl_setting_invite)
    ConstraintLayout clSettingInvite;
    @BindView(R.id.back4)
    ImageView back4;
    @BindView(R.id.cl_setting_about)
    ConstraintLayout clSettingAbout;
    @BindView(R.id.title_leftIco)
    ImageView titleLeftIco;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_rightIco)
    ImageView titleRightIco;
    @BindView(R.id.title_rightText)
    TextView titleRightText;
    @BindView(R.id.title_leftText)
    TextView titleLeftText;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.top_bar)
    LinearLayout topBar;
    @BindView(R.id.tv_setting_logout)
    TextView tvSettingLogout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        //设置状态栏相关设置
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);

        new TitleBuilder(this)
                .setTitleText("设置")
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
        // With no stored user the load is skipped, and the header keeps whatever the layout gives
        // it.
        if(user != null){
            // The image is cropped to a circle, and if the avatar URL is null or fails to load,
            // Glide shows ic_header_defaut instead.
            Glide.with(mContext).load(user.getAvatar()).apply(RequestOptions.circleCropTransform()).error(R.mipmap.ic_header_defaut).into(ivSettingHead);
        }
    }

    @Override
    protected void initListeners() {
        // Five views route to onClick; the title bar views and back arrows get no listener here.
        clSettingAbout.setOnClickListener(this);
        clSettingInvite.setOnClickListener(this);
        clSettingSafe.setOnClickListener(this);
        clSettingSelf.setOnClickListener(this);
        tvSettingLogout.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow super.onCreate, because it resolves all seventeen fields from the
        // window's decor view, and any missing id throws.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cl_setting_about:
                toActivity(AboutActivity.class);
                break;
            case R.id.cl_setting_invite:
                toActivity(InviteCodeActivity.class, true);
                break;
            case R.id.cl_setting_safe:
                toActivity(SafeActivity.class,true);
                break;
            case R.id.cl_setting_self:
                toActivity(ChangeUserInfoActivity.class,true);
                break;
            case R.id.tv_setting_logout:
                // Logout goes to the server first; nothing local is cleared until the callback
                // accepts the reply.
                logout();
                break;
        }
    }

    /**
     * Posts to API_LOGOUT with no parameters and acts only in MyCallBack.onMySuccess. The body is
     * parsed as a BaseBean whose data is a raw JsonObject, and only its code is read.
     */
    private void logout(){
        OkGo.<String>post(ApiConstants.API_LOGOUT)
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        Type type = new TypeToken<BaseBean<JsonObject>>(){}.getType();
                        BaseBean<JsonObject> bean = new Gson().fromJson(response.body(), type);
                        // Any code other than 10001 does nothing, so the screen stays open and the
                        // stored user info is kept.
                        if(bean.getCode() == 10001){
                            SPUtils.saveUserInfo("");
                            MessageBean messageBean = new MessageBean();
                            messageBean.setType(7);
                            // EventBus subscribers receive this type-7 message before the screen
                            // finishes.
                            EventBus.getDefault().post(messageBean);
                            // Inside the anonymous callback, plain this would be the callback, so
                            // the activity is named explicitly.
                            SettingActivity.this.finish();
                        }
                    }
                });
    }
}
