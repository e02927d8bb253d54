/*
 * Screen step that takes an email address, asks the server to send a verification code to it, and
 * on success hands control to the host activity with a CodeVerfyFragment for that address. Input
 * goes from the text field through a light check in sendCode to an OkGo GET, and the parsed reply
 * code picks the next step. The host must be a BindEmailActivity, since initData casts to it and
 * the success path calls its goTrack.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.BaseBean;
import com.renvofen.hmm2cproject.ui.activity.BindEmailActivity;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

public class BindEmailFragment extends BaseFragment {

    private BindEmailActivity bindEmailActivity;
    /**
     * Kept from the bind in onCreateView so onDestroyView can clear the bound view fields.
     */
    Unbinder unbinder;

    @BindView(R.id.tv_bind_email_label)
    TextView tvBindEmailLabel;
    @BindView(R.id.tv_bind_email_label2)
    TextView tvBindEmailLabel2;
    @BindView(R.id.et_bind_email)
    EditText etBindEmail;
    @BindView(R.id.tv_bind_email_submit)
    TextView tvBindEmailSubmit;

    @Override
    public Integer initView() {
        return R.layout.fragment_bind_email;
    }

    @Override
    protected void initData() {
        // Cached here because the request callback runs later and needs the host to push the next
        // fragment.
        bindEmailActivity = (BindEmailActivity) mActivity;

        etBindEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables submit for any non-empty text, whitespace included; sendCode trims the
                // text and checks it again.
                tvBindEmailSubmit.setEnabled(s.toString().length() > 0);
            }
        });

        tvBindEmailSubmit.setOnClickListener(view -> sendCode());
    }

    private void sendCode() {
        final String email = etBindEmail.getText().toString().trim();
        // Only checks for an '@'. For example, " a@b " passes as "a@b", while "ab.com" shows the
        // invalid-email toast and sends nothing.
        if (!email.contains("@")) {
            ToastHelper.getInstance().displayToastCenterShort("请输入正确的邮箱");
            return;
        }

        OkGo.<String>get(ApiConstants.API_SEND_CODE)
                .params("email", email)
                .params("type", 4)
                .headers("token", SPUtils.getUserInfo().getToken())
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        Type type = new TypeToken<BaseBean<JsonObject>>() {
                        }.getType();
                        BaseBean<JsonObject> baseBean = new Gson().fromJson(response.body(), type);
                        // 10001 moves on to code entry with the trimmed email and 3; 10003 means
                        // the address is already taken; any other code shows the server's own
                        // message.
                        if (baseBean.getCode() == 10001) {
                            bindEmailActivity.goTrack(CodeVerfyFragment.newInstance(email, 3));
                        } else if (baseBean.getCode() == 10003) {
                            ToastHelper.getInstance().displayToastCenterShort("该邮箱已被使用，请填写其他邮箱");
                        } else {
                            ToastHelper.getInstance().displayToastCenterShort(baseBean.getMessage());
                        }
                    }
                });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds this fragment again to keep an Unbinder, which the base class does not store.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
