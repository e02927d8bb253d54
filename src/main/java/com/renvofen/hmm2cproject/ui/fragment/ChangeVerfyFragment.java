/*
 * Shows a prompt asking the user to confirm their phone or email, then requests a verification
 * code for the chosen channel. newInstance fixes the mode in type. initData reads the stored
 * profile from SPUtils, builds the title and content text, and decides which of the three buttons
 * are visible. onClick maps the tapped button to a channel and calls sendCode. On code 10001 the
 * outcome is posted on EventBus as a MessageBean instead of being handled here; any other code
 * shows the server message as a toast.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.BaseBean;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

/**
 * Both initData and onClick work on the views bound in onCreateView, and those views are released
 * again in onDestroyView.
 */
public class ChangeVerfyFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_change_verfy_title)
    TextView tvChangeVerfyTitle;
    @BindView(R.id.tv_change_verfy_content)
    TextView tvChangeVerfyContent;
    @BindView(R.id.tv_change_verfy_submit)
    TextView tvChangeVerfySubmit;
    @BindView(R.id.tv_change_verfy_submit_phone)
    TextView tvChangeVerfySubmitPhone;
    @BindView(R.id.tv_change_verfy_submit_email)
    TextView tvChangeVerfySubmitEmail;
    /**
     * Holds the binding made in onCreateView so that onDestroyView can clear the view fields.
     */
    Unbinder unbinder;
    /**
     * Mode 0 picks the channel from what the profile holds, 1 forces the phone and 2 forces the
     * email; any other value appends nothing and sends nothing. Only newInstance assigns it.
     */
    private int type = 0;

    public static ChangeVerfyFragment newInstance(int type) {
        ChangeVerfyFragment fragment = new ChangeVerfyFragment();
        fragment.type = type;
        return fragment;
    }

    @Override
    public Integer initView() {
        return R.layout.fragment_change_verfy;
    }

    @Override
    protected void initData() {
        // Each builder starts with a fixed prompt; the branches below append the channel wording
        // and, when only one channel applies, the target address.
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder("为账号安全，我们需要验证你的");
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder("点击发送验证按钮，将会发送一条有验证码的短信至");
        UserInfoBean userInfo = SPUtils.getUserInfo();
        // Mode 0 tests the profile: with both phone and email, two buttons let the user choose;
        // with only one, the single button is used. With neither, no branch matches, so the text
        // keeps only its prefix and visibility stays as the layout sets it.
        if (type == 0) {
            if (!TextUtils.isEmpty(userInfo.getPhone()) && !TextUtils.isEmpty(userInfo.getEmail())) {
                titleBuilder.append("手机或者邮箱");
                contentBuilder.append("邮箱或手机");
                tvChangeVerfySubmit.setVisibility(View.GONE);
                tvChangeVerfySubmitPhone.setVisibility(View.VISIBLE);
                tvChangeVerfySubmitEmail.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(userInfo.getPhone()) && TextUtils.isEmpty(userInfo.getEmail())) {
                titleBuilder.append("手机");
                contentBuilder.append("手机");
                // A phone of 7 or more characters keeps the first three and everything from index
                // 7 and is coloured red, e.g. 13812345678 becomes 138****5678. A shorter number is
                // appended whole and uncoloured, which also keeps substring(7) from throwing.
                if (userInfo.getPhone().length() < 7) {
                    contentBuilder.append(userInfo.getPhone());
                } else {
                    contentBuilder.append(userInfo.getPhone().substring(0, 3) + "****" + userInfo.getPhone().substring(7),
                            new ForegroundColorSpan(mActivity.getColor(R.color.red)),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvChangeVerfySubmit.setVisibility(View.VISIBLE);
                tvChangeVerfySubmitPhone.setVisibility(View.GONE);
                tvChangeVerfySubmitEmail.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(userInfo.getPhone()) && !TextUtils.isEmpty(userInfo.getEmail())) {
                titleBuilder.append("邮箱");
                contentBuilder.append("邮箱");
                // The email is shown in full, in red.
                contentBuilder.append(userInfo.getEmail(), new ForegroundColorSpan(mActivity.getColor(R.color.red)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvChangeVerfySubmit.setVisibility(View.VISIBLE);
                tvChangeVerfySubmitPhone.setVisibility(View.GONE);
                tvChangeVerfySubmitEmail.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            // Mode 1 applies the same masking as the phone-only case above, but without first
            // checking the profile's email.
            titleBuilder.append("手机");
            contentBuilder.append("手机");
            if (userInfo.getPhone().length() < 7) {
                contentBuilder.append(userInfo.getPhone());
            } else {
                contentBuilder.append(userInfo.getPhone().substring(0, 3) + "****" + userInfo.getPhone().substring(7),
                        new ForegroundColorSpan(mActivity.getColor(R.color.red)),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvChangeVerfySubmit.setVisibility(View.VISIBLE);
            tvChangeVerfySubmitPhone.setVisibility(View.GONE);
            tvChangeVerfySubmitEmail.setVisibility(View.GONE);
        } else if (type == 2) {
            titleBuilder.append("邮箱");
            contentBuilder.append("邮箱");
            contentBuilder.append(userInfo.getEmail(), new ForegroundColorSpan(mActivity.getColor(R.color.red)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvChangeVerfySubmit.setVisibility(View.VISIBLE);
            tvChangeVerfySubmitPhone.setVisibility(View.GONE);
            tvChangeVerfySubmitEmail.setVisibility(View.GONE);
        }
        tvChangeVerfyTitle.setText(titleBuilder);
        tvChangeVerfyContent.setText(contentBuilder);
        // All three buttons get the listener whatever their visibility; only the visible ones can
        // be tapped.
        tvChangeVerfySubmit.setOnClickListener(this);
        tvChangeVerfySubmitPhone.setOnClickListener(this);
        tvChangeVerfySubmitEmail.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Reads the profile again at click time rather than reusing the copy from initData.
        UserInfoBean info = SPUtils.getUserInfo();
        switch (v.getId()) {
            case R.id.tv_change_verfy_submit:
                // In mode 0 the single button is visible only when exactly one channel is set, so
                // an empty phone means email-only and the email is sent; otherwise the phone is
                // sent.
                if (type == 0) {
                    if (TextUtils.isEmpty(info.getPhone())) {
                        sendCode(2, info.getEmail());
                    } else {
                        sendCode(1, info.getPhone());
                    }
                } else {
                    // Modes 1 and 2 pass the mode itself as sendType, so 1 sends the phone and 2
                    // the email.
                    sendCode(type, type == 1 ? info.getPhone() : info.getEmail());
                }
                break;
            case R.id.tv_change_verfy_submit_email:
                sendCode(2, info.getEmail());
                break;
            case R.id.tv_change_verfy_submit_phone:
                sendCode(1, info.getPhone());
                break;
        }
    }

    // sendType: 1 = phone, otherwise email
    private void sendCode(int sendType, String data) {
        // GET to the send-code endpoint with either a phone or an email parameter, a fixed type of
        // 1 and the stored token as a header.
        OkGo.<String>get(ApiConstants.API_SEND_CODE)
                .params(sendType == 1 ? "phone" : "email", data)
                .params("type", 1)
                .headers("token", SPUtils.getUserInfo().getToken())
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        Type jsonType = new TypeToken<BaseBean<JsonObject>>() {
                        }.getType();
                        BaseBean<JsonObject> baseBean = new Gson().fromJson(response.body(), jsonType);
                        // On 10001 a MessageBean of type 13 is posted, with obj 2 for the phone or
                        // 4 for the email and the address as message. The next step is left to
                        // whoever subscribes to these events.
                        if (baseBean.getCode() == 10001) {
                            MessageBean messageBean = new MessageBean();
                            messageBean.setObj(sendType == 1 ? 2 : 4);
                            messageBean.setMessage(data);
                            messageBean.setType(13);
                            EventBus.getDefault().post(messageBean);
                        } else {
                            // Any other code shows only the server message, and no event is
                            // posted.
                            ToastHelper.getInstance().displayToastCenterShort(baseBean.getMessage());
                        }
                    }
                });
    }
}
