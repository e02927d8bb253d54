/*
 * Lets a signed-in user redeem a code, with a background validity check while typing and a post
 * when submit is pressed. Every edit clears the message line. Once the text is exactly 12
 * characters long, a delayed message to the handler sends a GET check, and its reply fills that
 * line. Submit trims the input, disables the button and posts JSON with the stored token. On
 * response code 10001 it stores the returned user info, posts an EventBus event, returns RESULT_OK
 * and closes. Each request carries a tag so that a newer request, and onDestroy, can cancel it.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.SystemUtil;
import com.renvofen.hmm2cproject.utils.TitleBuilder;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 激活码兑换页面
 */
public class InviteCodeActivity extends BaseActivity {

    @BindView(R.id.title_leftIco)
    ImageView titleLeftIco;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_rightIco)
    ImageView titleRightIco;
    @BindView(R.id.title_rightText)
    TextView titleRightText;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.top_bar)
    LinearLayout topBar;
    @BindView(R.id.tv_invite_title)
    TextView tvInviteTitle;
    @BindView(R.id.tv_invite_title_2)
    TextView tvInviteTitle2;
    @BindView(R.id.et_invite_content)
    EditText etInviteContent;
    @BindView(R.id.tv_invite_title_3)
    TextView tvInviteTitle3;
    @BindView(R.id.tv_invite_submit)
    TextView tvInviteSubmit;
    @BindView(R.id.tv_invite_title_4)
    TextView tvInviteTitle4;
    @BindView(R.id.tv_invite_title_5)
    TextView tvInviteTitle5;
    @BindView(R.id.tv_invite_error_message)
    TextView tvInviteErrorMessage;

    /**
     * Built with no Looper argument, so messages run on the thread that constructs the activity,
     * the main thread, which lets the callbacks update views. A message with what 1 carries the
     * code text in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Drops any check still in flight, so only the answer for the latest code reaches the
            // message line.
            OkGo.getInstance().cancelTag(ApiConstants.API_CHECK_CONVERT_CODE);

            OkGo.<String>get(ApiConstants.API_CHECK_CONVERT_CODE)
                    .tag(ApiConstants.API_CHECK_CONVERT_CODE)
                    .params("convertCode", (String) msg.obj)
                    .execute(new MyCallBack() {
                        @Override
                        public void onMySuccess(Response<String> response) {
                            // On code 10001 the text comes from the RedemptionMessage field, with
                            // each "<br/>" turned into a CRLF line break for the TextView; any
                            // other code shows the reply's general message.
                            if (SystemUtil.getCode(response.body()) == 10001) {
                                String errorMessage = SystemUtil.getJsString("RedemptionMessage", response.body()).replace("<br/>", "\r\n");
                                tvInviteErrorMessage.setText(errorMessage);
                            } else {
                                tvInviteErrorMessage.setText(SystemUtil.getJsMessage(response.body()));
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A failed check leaves the message line empty rather than showing
                            // text from an earlier code.
                            tvInviteErrorMessage.setText("");
                        }
                    });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this call assigns them.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        new TitleBuilder(this).setTitleText(getString(R.string.title_invite_code))
                .setLeftIco(R.mipmap.ic_back)
                .setBack(1)
                .setLeftIcoListening(v -> {
                    // The back icon reports RESULT_CANCELED, so the caller can tell a back press
                    // from a redemption.
                    setResult(RESULT_CANCELED);
                    finish();
                });

        //提示文字开头几个字标红
        SpannableString tv3sp = new SpannableString(tvInviteTitle3.getText());
        // Colours character 0 only, because the end index 1 is exclusive; the two spans below
        // cover characters 0 and 1. setSpan throws if a text is shorter than its end index, so
        // each hint text must be at least that long.
        tv3sp.setSpan(new ForegroundColorSpan(getColor(R.color.red)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInviteTitle3.setText(tv3sp);

        SpannableString tv4sp = new SpannableString(tvInviteTitle4.getText());
        tv4sp.setSpan(new ForegroundColorSpan(getColor(R.color.red)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInviteTitle4.setText(tv4sp);

        SpannableString tv5sp = new SpannableString(tvInviteTitle5.getText());
        tv5sp.setSpan(new ForegroundColorSpan(getColor(R.color.red)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInviteTitle5.setText(tv5sp);
    }

    private void submitCode() {
        // The button stays disabled while the request runs, so repeated taps cannot post twice;
        // every path that does not finish the activity enables it again.
        tvInviteSubmit.setEnabled(false);
        // The input is trimmed, so text of only spaces counts as empty and shows the toast.
        String codeStr = etInviteContent.getText().toString().trim();
        if (TextUtils.isEmpty(codeStr)) {
            ToastHelper.getInstance().displayToastCenterShort(getString(R.string.error_code_null));
            tvInviteSubmit.setEnabled(true);
            return;
        }

        // Cancels an earlier submit still running under the class-name tag, so only one submit is
        // in flight.
        OkGo.getInstance().cancelTag(getClass().getName());

        JsonObject json = new JsonObject();
        json.addProperty("convertCode", codeStr);
        OkGo.<String>post(ApiConstants.API_INVITE_CODE)
                .tag(getClass().getName())
                .headers("token", SPUtils.getUserInfo().getToken())
                .upRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()))
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                        }.getType();
                        // Gson parses the whole body as BaseBean<UserInfoBean>; the TypeToken
                        // keeps the generic argument, which a plain class literal would lose.
                        BaseBean<UserInfoBean> baseBean = new Gson().fromJson(response.body(), type);
                        if (baseBean.getCode() == 10001) {
                            // The old user info is read before saveUserInfo overwrites it, so the
                            // "type" extra carries the init value from before the redemption.
                            UserInfoBean info = SPUtils.getUserInfo();
                            Intent intent = new Intent();
                            intent.putExtra("type", info.getInit());
                            //保存新数据
                            SPUtils.saveUserInfo(new Gson().toJson(baseBean.getData()));
                            MessageBean messageBean = new MessageBean();
                            // The type 7 event is posted after the new info is saved, so
                            // subscribers that read the stored info see the new data.
                            messageBean.setType(7);
                            EventBus.getDefault().post(messageBean);
                            setResult(RESULT_OK, intent);
                            ToastHelper.getInstance().displayToastCenterShort(getString(R.string.code_convert_success));
                            finish();
                        } else {
                            // On any other code the user can edit the input and try again.
                            tvInviteSubmit.setEnabled(true);
                            ToastHelper.getInstance().displayToastCenterShort(getString(R.string.code_invalid));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastHelper.getInstance().displayToastCenterShort(getString(R.string.code_convert_neterr));
                        tvInviteSubmit.setEnabled(true);
                    }
                });
    }

    @Override
    protected void initDatas() {
        tvInviteSubmit.setOnClickListener(v -> submitCode());
    }

    @Override
    protected void initListeners() {
        etInviteContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, whatever its length, clears the previous check's message.
                tvInviteErrorMessage.setText("");
                //查询激活码是否有效
                etInviteContent.removeTextChangedListener(this);
                // The length is counted on untrimmed text, so 11 characters plus a trailing space
                // still trigger a check. If another 12-character text arrives within 200 ms, for
                // example after one character is replaced, the pending message is removed, and
                // only the last string is checked.
                if (s.toString().length() == 12) {
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = s.toString();
                    handler.sendMessageDelayed(message, 200);
                }
                etInviteContent.addTextChangedListener(this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the submit and, under their own tag, a pending or running validity check.
        OkGo.getInstance().cancelTag(getClass().getName());
        // Passing null removes every pending message, including a scheduled check that has not
        // started yet.
        handler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(ApiConstants.API_CHECK_CONVERT_CODE);
        super.onDestroy();
    }
}
