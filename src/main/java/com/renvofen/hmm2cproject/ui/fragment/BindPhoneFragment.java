/*
 * Screen step that takes a phone number, asks the server to send a verification code to it, and on
 * success hands control to the host activity with a CodeVerfyFragment for that number. Input goes
 * from the text field through a length check in sendCode to an OkGo GET, and the parsed reply code
 * picks the next step. The host must be a BindPhoneActivity, because initData casts to it and the
 * success path calls its goTrack.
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
import com.renvofen.hmm2cproject.ui.activity.BindPhoneActivity;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

public class BindPhoneFragment extends BaseFragment {

    private BindPhoneActivity bindPhoneActivity;
    /**
     * Set in onCreateView and used in onDestroyView to null the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_bind_phone_label)
    TextView tvBindPhoneLabel;
    @BindView(R.id.tv_bind_phone_label2)
    TextView tvBindPhoneLabel2;
    @BindView(R.id.et_bind_phone)
    EditText etBindPhone;
    @BindView(R.id.tv_bind_phone_submit)
    TextView tvBindPhoneSubmit;

    @Override
    public Integer initView() {
        return R.layout.fragment_bind_phone;
    }

    @Override
    protected void initData() {
        // Cached so the request callback can reach the host after the click handler has returned.
        bindPhoneActivity = (BindPhoneActivity) mActivity;
        etBindPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables submit for any non-empty input, even spaces only; the real check happens
                // in sendCode.
                tvBindPhoneSubmit.setEnabled(s.toString().length() > 0);
            }
        });

        tvBindPhoneSubmit.setOnClickListener(view -> sendCode());
    }

    private void sendCode() {
        final String phone = etBindPhone.getText().toString().trim();
        // Only the trimmed length is checked, and it must be exactly 11. Characters are not
        // checked, so " 12345678901 " passes and so would 11 letters; 10 or 12 characters show the
        // wrong-phone toast.
        if (phone.length() != 11) {
            ToastHelper.getInstance().displayToastCenterShort(getString(R.string.error_phone_is_wrong));
            return;
        }

        OkGo.<String>get(ApiConstants.API_SEND_CODE)
                .params("phone", phone)
                .params("type", 2)
                .headers("token", SPUtils.getUserInfo().getToken())
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        Type type = new TypeToken<BaseBean<JsonObject>>() {
                        }.getType();
                        BaseBean<JsonObject> baseBean = new Gson().fromJson(response.body(), type);
                        // 10001 goes on to code entry with the trimmed number and 1; 10003 means
                        // the number is already in use; other codes show the server message.
                        if (baseBean.getCode() == 10001) {
                            bindPhoneActivity.goTrack(CodeVerfyFragment.newInstance(phone, 1));
                        } else if (baseBean.getCode() == 10003) {
                            ToastHelper.getInstance().displayToastCenterShort(getString(R.string.error_phone_is_used));
                        } else {
                            ToastHelper.getInstance().displayToastCenterShort(baseBean.getMessage());
                        }
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Rebinds to capture the Unbinder, since the base class discards the one from its own
        // bind.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
