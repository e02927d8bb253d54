/*
 * A login screen that signs the user in with an account and password, or through WeChat
 * authorization, and only after the privacy checkbox is ticked. initViews builds the agreement
 * label with its two clickable spans and creates the WeChat API object; initListeners wires the
 * clicks, a text watcher on both fields and a keyboard-aware layout listener. A successful
 * password or WeChat login stores the user info, posts a type 6 MessageBean on EventBus and
 * finishes. The WeChat code returns to this activity as a type 114 EventBus message, which leads
 * to postWechatLogin. The email and go-back choices return RESULT_OK with a "type" extra of 2 or
 * 1. onStart registers with EventBus, and onDestroy removes the layout listener, the broadcast
 * receiver and the EventBus subscription.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.bean.NoRefCopySpan;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.ui.view.MyLinkMovementMethod;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.LogUtil;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.SystemUtil;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginByPwdActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    @BindView(R.id.iv_top_logo)
    ImageView ivTopLogo;
    @BindView(R.id.iv_login_close)
    ImageView ivLoginClose;
    @BindView(R.id.tv_login_title)
    TextView tvLoginTitle;
    @BindView(R.id.iv_login_content_back)
    ImageView ivLoginContentBack;
    @BindView(R.id.et_input_account)
    EditText etInputAccount;
    @BindView(R.id.et_input_pwd)
    EditText etInputPwd;
    @BindView(R.id.tv_login_label_bottom)
    TextView tvLoginLabelBottom;
    @BindView(R.id.tv_login_error)
    TextView tvLoginError;
    @BindView(R.id.tv_login_submit)
    TextView tvLoginSubmit;
    @BindView(R.id.tv_login_forget)
    TextView tvLoginForget;
    @BindView(R.id.tv_login_goback)
    TextView tvLoginGoback;

    @BindView(R.id.iv_input_delete)
    ImageView ivInputDelete;
    @BindView(R.id.iv_input_visible)
    ImageView ivInputVisible;
    @BindView(R.id.cb_login_privacy)
    CheckBox cbLoginPrivacy;
    @BindView(R.id.ll_login_choose_email)
    LinearLayout llLoginChooseEmail;

    @BindView(R.id.ll_login_choose_wechat)
    LinearLayout llLoginChooseWechat;
    /**
     * The same instance is added in initListeners and removed in onDestroy, so it must stay in
     * this field.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    /**
     * Created in initWx; the WeChat click handler uses it to check that WeChat is installed and to
     * send the auth request.
     */
    private IWXAPI api;
    private SendAuth.Req req;
    /**
     * Held so that onDestroy can unregister the receiver that initWx registered.
     */
    private BroadcastReceiver wxRefreshReceiver;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_by_pwd;
    }

    @Override
    protected void initDatas() {
    }

    /**
     * Joins four strings into one label, where only the second and fourth carry spans. The
     * movement method is set on the TextView so that taps on those spans reach their onClick.
     */
    private void initView() {
        tvLoginLabelBottom.setMovementMethod(MyLinkMovementMethod.getInstance());
        SpannableStringBuilder spannableStringBuilder =
                new SpannableStringBuilder();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended next to a span from joining it, so each
        // link covers only its own string.
        spannableStringBuilder.append(getString(R.string.privacy_lable_0))
                .append(getString(R.string.privacy_lable_2), serviceSpan,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(getString(R.string.privycy_label_and))
                .append(getString(R.string.privacy_lable_3), privacySpan,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        tvLoginLabelBottom.setText(spannableStringBuilder);
        // When the extra is missing, the default is false, so the go-back link is hidden.
        boolean isQuick = getIntent().getBooleanExtra("isQuick", false);
        if (!isQuick) {
            tvLoginGoback.setVisibility(View.GONE);
        }


    }


    /**
     * Field initializers run when the activity is constructed, so this span exists before initView
     * uses it. It draws red text with no underline and opens WebActivity on the bundled service
     * page, passed as the "url" extra.
     */
    private NoRefCopySpan serviceSpan = new NoRefCopySpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getColor(R.color.red));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "file:///android_asset/about/service.html");
            Intent intent = new Intent(LoginByPwdActivity.this, WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    };
    /**
     * Same as serviceSpan but opens the bundled privacy page.
     */
    private NoRefCopySpan privacySpan = new NoRefCopySpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getColor(R.color.red));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "file:///android_asset/about/private.html");
            Intent intent = new Intent(LoginByPwdActivity.this, WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * One handler for the views wired in initListeners. The WeChat row has its own lambda instead.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        Bundle bundle;
        switch (view.getId()) {
            // Returns type 1 to the caller with RESULT_OK. The result is set before finish so that
            // it is delivered.
            case R.id.tv_login_goback:
                intent = new Intent();
                bundle = new Bundle();
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;

            // Finishes without setting a result, so the caller gets the default RESULT_CANCELED.
            case R.id.iv_login_close:
                finish();
                break;
            case R.id.tv_login_submit:
                postLogin();
                break;

            case R.id.iv_input_delete:
                // Clearing the text fires afterTextChanged, which disables submit because the
                // password is now empty.
                etInputPwd.setText("");
                break;
            case R.id.iv_input_visible:
                // Toggles between the hidden and the visible password type. Any other current
                // type, such as one from the layout, switches to the hidden one first.
                if (etInputPwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    etInputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivInputVisible.setImageResource(R.mipmap.ic_et_invisible);
                } else {
                    etInputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivInputVisible.setImageResource(R.mipmap.ic_et_visible);
                }
                // Puts the cursor after the last character once the type has changed. For "abc"
                // the selection becomes 3.
                etInputPwd.setSelection(etInputPwd.getText().toString().length());
                break;
            case R.id.tv_login_forget:
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
            // Like go-back, but returns type 2.
            case R.id.ll_login_choose_email:
                intent = new Intent();
                bundle = new Bundle();
                bundle.putInt("type", 2);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Sends nothing unless the privacy box is checked; otherwise it shows a toast. There is no
     * empty check here, because it relies on afterTextChanged to enable submit only when both
     * fields have text. Both values are trimmed, so " bob " is sent as "bob".
     */
    private void postLogin() {
        if (!cbLoginPrivacy.isChecked()) {
            ToastHelper.getInstance().displayToastCenterShort(getString(R.string.error_not_allowed_privcal));
            return;
        }
        String account = etInputAccount.getText().toString().trim();
        String pwd = etInputPwd.getText().toString().trim();
        PostRequest request = OkGo.post(ApiConstants.API_LOGIN_BY_PWD)
                .params("username", account)
                .params("password", pwd);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // SystemUtil.getCode reads a code from the body. Only 200 counts as success, and
                // any other code shows the bad-account toast.
                if (SystemUtil.getCode(response.body()) == 200) {
                    // Records 2 as the last login type. The WeChat path records 3.
                    SPUtils.saveInt(mContext, "last_login_type", 2);
                    UserInfoBean bean = new Gson().fromJson(SystemUtil.getJsData(response.body()), UserInfoBean.class);
                    // Persists the data part of the response body as the saved user info.
                    SPUtils.saveUserInfo(SystemUtil.getJsData(response.body()));
                    LogUtil.e("zp", response.body());
                    MessageBean messageBean = new MessageBean();
                    messageBean.setType(6);

                    // Other subscribers for type 6 are notified of the login; setNormalMethod here
                    // also finishes on type 6.
                    EventBus.getDefault().post(messageBean);
                    finish();

                } else showError(getString(R.string.error_bad_account));


            }
        });
    }

    /**
     * Sends the WeChat authorization code, which arrives as a type 114 EventBus message, to the
     * server. Both the error path and the success path close the wait dialog that was shown when
     * the auth request was sent.
     */
    private void postWechatLogin(String code) {
        PostRequest request = OkGo.post(ApiConstants.API_LOGIN_WECHAT)
                .params("code", code);
        request.execute(new MyCallBack() {
            @Override
            public void onError(Response<String> response) {
                dismissWaitProgressDialog();
                super.onError(response);
            }

            @Override
            public void onMySuccess(Response<String> response) {
                dismissWaitProgressDialog();
                Log.e("zp", response.body());
                // Success is decided by SystemUtil.getStatus rather than by a code. If it is
                // false, code 10012 opens WechatBindActivity, and any other result is passed to
                // onError.
                if (SystemUtil.getStatus(response.body())) {
                    SPUtils.saveInt(mContext, "last_login_type", 3);
                    UserInfoBean bean = new Gson().fromJson(SystemUtil.getJsData(response.body()), UserInfoBean.class);
                    SPUtils.saveUserInfo(SystemUtil.getJsData(response.body()));
                    MessageBean messageBean = new MessageBean();
                    messageBean.setType(6);

                    EventBus.getDefault().post(messageBean);
                    finish();

                } else if (SystemUtil.getCode(response.body()) == 10012) {
                    Intent intent = new Intent(LoginByPwdActivity.this, WechatBindActivity.class);
                    Bundle bundle = new Bundle();
                    // The bind screen gets the code read from the server response, not the code
                    // that was sent.
                    bundle.putString("code", SystemUtil.getJsString("code", response.body()));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else
                    onError(response);
            }
        });
    }

    private void showError(String message) {
        ToastHelper.getInstance().displayToastCenterShort(message);
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Both EditTexts share this watcher, so an edit in either field re-checks both. Submit is
     * enabled only when both trimmed values are non-empty; for example, account "a" with password
     * "   " leaves it disabled. The delete and visibility icons are shown once the password has
     * text, and nothing here hides them when it empties.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String account = etInputAccount.getText().toString().trim();
        String pwd = etInputPwd.getText().toString().trim();
        if (account.length() > 0 && pwd.length() > 0)
            tvLoginSubmit.setEnabled(true);
        else
            tvLoginSubmit.setEnabled(false);
        if (pwd.length() > 0) {
            ivInputDelete.setVisibility(View.VISIBLE);
            ivInputVisible.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every start; the isRegistered check stops a restart from registering twice.
     * Unregistering happens only in onDestroy.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
    }

    /**
     * Sets up the status bar, builds the label, and creates the WeChat API object that the WeChat
     * click lambda needs.
     */
    @Override
    protected void initViews() {
        StatusBarUtil.setTransparentForImageView(this, null);
        initView();
        initWx();
    }

    private void initWx() {
        // Creates the API object and registers the app id with WeChat.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Re-registers the app id whenever WeChat broadcasts a refresh; onDestroy unregisters it.
        registerReceiver(wxRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    protected void initListeners() {
        tvLoginGoback.setOnClickListener(this);
        ivLoginClose.setOnClickListener(this);

        tvLoginSubmit.setOnClickListener(this);
        ivInputDelete.setOnClickListener(this);
        ivInputVisible.setOnClickListener(this);
        etInputAccount.addTextChangedListener(this);
        etInputPwd.addTextChangedListener(this);
        tvLoginForget.setOnClickListener(this);
        llLoginChooseEmail.setOnClickListener(this);
        // Runs on every layout pass of the decor view and scrolls the whole window so that submit
        // stays above the soft keyboard.
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = DisplayUtils.getScreenHeight(LoginByPwdActivity.this);
                //计算出可见屏幕的高度
                int displayHeight = r.bottom - r.top;
                //获得屏幕整体的高度差
                int heightDifference = screenHeight - displayHeight;
                //如果大于四分之一则是键盘弹出
                boolean isShowSoftBoard = heightDifference > DisplayUtils.getScreenHeight(LoginByPwdActivity.this) / 4;
                // Example: the screen is 2000 and the visible frame runs from 0 to 1100, so the
                // difference of 900 is more than 500 and the keyboard counts as shown. If submit's
                // top is at 1300, the window scrolls by 1300 - 1100 + 40 = 240.
                if (isShowSoftBoard) {
                    int[] submitLocation = new int[2];
                    tvLoginSubmit.getLocationInWindow(submitLocation);
                    // The top edge of the submit button in window coordinates.
                    float submitTop = submitLocation[1];
                    float visibleHeight = (r.bottom - r.top);

                    // When the button's top already lies within the visible height, no scroll is
                    // applied.
                    if (submitTop > visibleHeight) {
                        int offset = (int) (submitTop - visibleHeight) + 40;
                        getWindow().getDecorView().scrollTo(0, offset);
                    }
                } else {
                    // When the keyboard is hidden, any earlier scroll is reset.
                    getWindow().getDecorView().scrollTo(0, 0);
                }
            }
        };

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        // Uses the same privacy check as password login, then requires WeChat to be installed. It
        // sends a SendAuth request with the userinfo scope and shows a wait dialog, which is
        // dismissed by postWechatLogin or by a type 115 message.
        llLoginChooseWechat.setOnClickListener(view -> {
            if (!cbLoginPrivacy.isChecked()) {
                ToastHelper.getInstance().displayToastCenterShort(getString(R.string.error_not_allowed_privcal));
                return;
            }
            if (!api.isWXAppInstalled()) {
                ToastHelper.getInstance().displayToastCenterShort(getString(R.string.wechat_not_install));
                return;
            }
            req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
            showWaitProgressDialog();
        });

    }

    /**
     * Undoes the setup from initListeners, initWx and onStart, using the stored listener and
     * receiver instances.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        unregisterReceiver(wxRefreshReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }


    /**
     * Called on the main thread for each MessageBean posted on EventBus. Type 6 finishes the
     * activity. Type 114 casts obj to the WeChat code String and logs in with it. Type 115 shows a
     * cancellation toast and closes the wait dialog. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNormalMethod(MessageBean messageBean) {
        if (messageBean.getType() == 6) {
            finish();
        } else if (messageBean.getType() == 114) {
            postWechatLogin((String) messageBean.getObj());
        } else if (messageBean.getType() == 115) {
            ToastHelper.getInstance().displayToastCenterShort("授权取消");
            dismissWaitProgressDialog();
        }
    }
}
