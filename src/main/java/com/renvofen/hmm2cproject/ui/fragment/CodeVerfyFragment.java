/*
 * Lets the user enter a code sent to a phone or email, check it with the server and ask for a new
 * one once a countdown ends. newInstance fixes the address (data) and the mode (type). initData
 * labels the screen, starts a countdown of 60 on the countdown text, and wires code completion to
 * verfyCode and the countdown text to sendCode. verfyCode either posts the result on EventBus or
 * writes the new address into the stored profile, depending on type. The fragment listens on
 * EventBus for paste events while its view exists.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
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
import com.renvofen.hmm2cproject.ui.view.CopyEditText;
import com.renvofen.hmm2cproject.ui.view.VerificationCodeInput;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.BindTimerHandler;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CodeVerfyFragment extends BaseFragment {
    @BindView(R.id.tv_verfy_code_label)
    TextView tvVerfyCodeLabel;
    @BindView(R.id.tv_verfy_code_label2)
    TextView tvVerfyCodeLabel2;
    @BindView(R.id.tv_verfy_code_phone)
    TextView tvVerfyCodePhone;
    @BindView(R.id.et_verfy_code)
    VerificationCodeInput etVerfyCode;
    @BindView(R.id.tv_verfy_code_countdown)
    TextView tvVerfyCodeCountdown;

    /**
     * The address the code went to; it is shown on screen and sent with both requests.
     */
    private String data;
    /**
     * Types 1 and 2 use the phone parameter and label, any other value the email. The type also
     * decides what a successful check does.
     */
    private int type;
    Unbinder unbinder;
    /**
     * The current countdown; it is replaced after each successful resend. A pending message 2 on
     * it is what marks the countdown as still running.
     */
    private BindTimerHandler phoneCodehandler;

    public static CodeVerfyFragment newInstance(String data, int type) {
        CodeVerfyFragment fragment = new CodeVerfyFragment();
        fragment.data = data;
        fragment.type = type;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Integer initView() {
        return R.layout.fragment_verfy_code;
    }

    @Override
    protected void initData() {
        // Types 1 and 2 get the phone-sent label, every other type the email-sent label.
        tvVerfyCodeLabel2.setText(getString(type == 1 || type == 2 ? R.string.label_send_phone_success : R.string.label_send_email_success));
        tvVerfyCodePhone.setText(data);
        // Verification starts as soon as the input reports a complete code; there is no separate
        // submit button.
        etVerfyCode.setOnCompleteListener(code -> {
            verfyCode(code);
        });
        // The countdown starts at once, so the first resend has to wait for it to end.
        phoneCodehandler = new BindTimerHandler(tvVerfyCodeCountdown, 60);
        phoneCodehandler.sendEmptyMessage(2);

        // resend only when the countdown is no longer running
        tvVerfyCodeCountdown.setOnClickListener(v -> {
            if (phoneCodehandler != null && phoneCodehandler.hasMessages(2)) {
                return;
            }
            sendCode(data);
        });
    }

    private void sendCode(String data) {
        // Uses the same endpoint as ChangeVerfyFragment but with type 4, together with the stored
        // token header.
        OkGo.<String>get(ApiConstants.API_SEND_CODE)
                .params(type == 1 || type == 2 ? "phone" : "email", data)
                .params("type", 4)
                .headers("token", SPUtils.getUserInfo().getToken())
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        Type jsonType = new TypeToken<BaseBean<JsonObject>>() {
                        }.getType();
                        BaseBean<JsonObject> baseBean = new Gson().fromJson(response.body(), jsonType);
                        if (baseBean.getCode() == 10001) {
                            // No countdown once the user has left and the views are unbound.
                            if (tvVerfyCodeCountdown == null) {
                                return;
                            }
                            // Only a successful resend starts a fresh countdown. After a failed
                            // one the text stays tappable, so the user can try again at once.
                            phoneCodehandler = new BindTimerHandler(tvVerfyCodeCountdown, 60);
                            phoneCodehandler.sendEmptyMessage(2);
                        } else {
                            ToastHelper.getInstance().displayToastCenterShort(baseBean.getMessage());
                        }
                    }
                });
    }

    private void verfyCode(String code) {

        // Checks the code with the address, the code and type 4. Unlike sendCode, it sends no
        // token header and handles the reply with a plain StringCallback.
        OkGo.<String>get(ApiConstants.API_CHECK_CODE)
                .params(type == 1 || type == 2 ? "phone" : "email", data)
                .params("code", code)
                .params("type", 4)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Type jsonType = new TypeToken<BaseBean<JsonObject>>() {
                        }.getType();
                        BaseBean<JsonObject> baseBean = new Gson().fromJson(response.body(), jsonType);
                        // A wrong code leaves the screen open and shows only a retry toast. The
                        // strings come from mActivity, as the user may have left (the fragment
                        // detached) before the reply; a right code is still saved and announced.
                        if (baseBean.getCode() == 10001) {
                            ToastHelper.getInstance().displayToastCenterShort(mActivity.getString(R.string.very_sucess));
                            // Types 2 and 4 leave the profile alone and post a MessageBean of type
                            // 12, with obj 1 for type 2 or 2 for type 4 and the address as
                            // message.
                            if (type == 2 || type == 4) {
                                MessageBean messageBean = new MessageBean();
                                messageBean.setObj(type == 2 ? 1 : 2);
                                messageBean.setMessage(data);
                                messageBean.setType(12);
                                EventBus.getDefault().post(messageBean);
                            } else {
                                // Type 1 stores the new phone and type 3 the new email. The
                                // profile is then saved as JSON and a type 7 event is posted. Any
                                // other type saves the profile unchanged and still posts type 7.
                                UserInfoBean info = SPUtils.getUserInfo();
                                if (type == 1) {
                                    info.setPhone(data);
                                } else if (type == 3) {
                                    info.setEmail(data);
                                }
                                SPUtils.saveUserInfo(new Gson().toJson(info));
                                MessageBean bean = new MessageBean();
                                bean.setType(7);
                                EventBus.getDefault().post(bean);
                            }
                        } else {
                            ToastHelper.getInstance().displayToastCenterShort(mActivity.getString(R.string.verify_error_retry));
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, inflate);
        // The check keeps a recreated view from registering twice on the same EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown writes into the views, so it ends with them; initData starts a new one
        // when the view is created again.
        if (phoneCodehandler != null) {
            phoneCodehandler.removeCallbacksAndMessages(null);
        }
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any CopyEditText posted on the bus fills the code input with the first clipboard item's
     * text. With no clip or no text, the exception is caught and the input is left as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditTextPaste(CopyEditText editText) {
        ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
        try {
            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
            etVerfyCode.setText(item.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
