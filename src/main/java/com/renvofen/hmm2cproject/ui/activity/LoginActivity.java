/*
 * Runs the login screen, which switches between two panels: a one-tap login built on a prefetched,
 * masked phone number from the QuickLogin SDK, and a phone/email verification-code form with tabs.
 * initView prefetches the number and falls back to the code form after 3 seconds or on error.
 * initListeners wires the tabs, buttons, keyboard scrolling and the WeChat authorization request.
 * Each successful path (code, one-tap or WeChat) saves the user info and a last_login_type value,
 * posts a MessageBean of type 6 on EventBus and finishes. WeChat results arrive later as EventBus
 * messages 114 and 115, which the activity receives between onStart and onDestroy.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.bingoogolapple.transformerstip.TransformersTip;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.renvofen.hmm2cproject.MyApplication;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.bean.NoRefCopySpan;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.ui.view.MyLinkMovementMethod;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.AppManager;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.LogUtil;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.SystemUtil;
import com.renvofen.hmm2cproject.utils.TimerHandler;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.contain)
    ConstraintLayout contain;
    @BindView(R.id.iv_login_close)
    ImageView ivLoginClose;
    @BindView(R.id.tv_login_title)
    TextView tvLoginTitle;
    @BindView(R.id.et_input_account)
    EditText etInputAccount;
    @BindView(R.id.et_input_code)
    EditText etInputCode;
    @BindView(R.id.tv_tv_input_sendcode)
    TextView tvTvInputSendcode;
    @BindView(R.id.tv_login_error)
    TextView tvLoginError;
    @BindView(R.id.tv_login_go_to_account2)
    TextView tvLoginGotoAccount2;
    @BindView(R.id.tv_login_submit)
    TextView tvLoginSubmit;
    @BindView(R.id.tv_login_goto_account)
    TextView tvLoginGotoAccount;
    @BindView(R.id.tv_login_label_bottom)
    TextView tvLoginLabelBottom;
    @BindView(R.id.cb_login_privacy)
    CheckBox cbLoginPrivacy;
    @BindView(R.id.login_tab)
    TabLayout loginTab;
    @BindView(R.id.cl_phone_emain)
    ConstraintLayout clPhoneEmail;
    @BindView(R.id.tv_login_phone_hint)
    TextView tvLoginPhoneHint;
    @BindView(R.id.tv_login_exchange_phone)
    TextView tvLoginExchangePhone;
    @BindView(R.id.tv_login_quick_login)
    TextView tvLoginQuickLogin;
    @BindView(R.id.cl_quick_login)
    ConstraintLayout clQuickLogin;
    @BindView(R.id.rl_login_phone_hint)
    RelativeLayout rlLoginPhoneHint;
    @BindView(R.id.ll_login_choose_email)
    LinearLayout llLoginChooseEmail;
    @BindView(R.id.ll_login_choose_wechat)
    LinearLayout llLoginChooseWechat;
    @BindView(R.id.tv_login_goto_quick)
    TextView tvLoginGoToQuick;
    @BindView(R.id.cb_login_privacy_2)
    CheckBox cbLoginPrivacy2;
    @BindView(R.id.tv_login_label_bottom_2)
    TextView tvLoginLabelBottom2;

    /**
     * Countdown handler for the send-code button, created only after the server accepts a
     * send-code request. While it still has message 2 queued, taps on the button are ignored.
     */
    private TimerHandler phoneCodehandler;
    private IWXAPI api;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    private SendAuth.Req req;
    /**
     * Keeps the account text typed on each tab, keyed by tab position, so switching between the
     * phone and email tabs brings back what was typed there.
     */
    private HashMap<Integer, String> history = new HashMap<>();
    /**
     * Becomes true only when a number prefetch succeeds. It decides whether the one-tap panel may
     * be shown, and the 3-second fallback timer checks it.
     */
    private Boolean isQuick = false;
    /**
     * Written by a successful prefetch; postQuickLogin receives its token from the onePass
     * callback instead.
     */
    private String YDToken = "";
    /**
     * Kept so onDestroy can unregister the receiver that initWx registers.
     */
    private BroadcastReceiver wxRefreshReceiver;


    /**
     * Clickable span for the terms-of-service part of the agreement label; a tap opens the bundled
     * HTML page in WebActivity through the "url" extra.
     */
    private NoRefCopySpan serviceSpan = new NoRefCopySpan() {
        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "file:///android_asset/about/service.html");
            Intent intent = new Intent(LoginActivity.this, WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getColor(R.color.red));
            ds.setUnderlineText(false);
        }
    };
    /**
     * Same as serviceSpan, but it opens the bundled privacy page. Both spans draw red text with no
     * underline.
     */
    private NoRefCopySpan privacySpan = new NoRefCopySpan() {
        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "file:///android_asset/about/private.html");
            Intent intent = new Intent(LoginActivity.this, WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getColor(R.color.red));
            ds.setUnderlineText(false);
        }
    };


    /**
     * Builds the agreement labels, registers with WeChat and starts the number prefetch that
     * decides which login panel appears first.
     */
    private void initView() {

        StatusBarUtil.setTransparentForImageView(this, null);

        tvLoginLabelBottom.setMovementMethod(MyLinkMovementMethod.getInstance());
        tvLoginLabelBottom2.setMovementMethod(MyLinkMovementMethod.getInstance());
        // One spannable holds plain text, the service link, "and" and the privacy link.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span to its own appended text. The same builder goes
        // to both labels, so the one-tap panel and the code panel show identical links.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getString(R.string.privacy_lable_1))
                .append(getString(R.string.privacy_lable_2), serviceSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(getString(R.string.privycy_label_and))
                .append(getString(R.string.privacy_lable_3), privacySpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLoginLabelBottom.setText(spannableStringBuilder);
        tvLoginLabelBottom2.setText(spannableStringBuilder);
        initWx();

        // With the flag unset, a 3-second timer and the prefetch run side by side. Whichever acts
        // first picks the panel, and a success that arrives after the timeout still switches to
        // the one-tap panel through changeUiStatus(1).
        if (!SPUtils.getBoolean("flag_location_not_allowed", false)) {
            // Fall back to the phone/email login if prefetching the number takes too long
            new Handler().postDelayed(() -> {
                // Skips the fallback if the activity is already closing or the prefetch has
                // already succeeded, so a quick success is not overwritten by the code form.
                if (!isFinishing() && !isQuick) {
                    dismissWaitProgressDialog();
                    changeUiStatus(2);
                }
            }, 3000);

            QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {
                @Override
                public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                    Log.e("zp", "手机掩码：" + mobileNumber);
                    boolean isQuickVertiy = true;
                    // A number with no '*' is not shown as a masked hint: its row is hidden and
                    // the last-login tip is not offered. The panel still switches to one-tap
                    // because isQuick becomes true.
                    if (!mobileNumber.contains("*")) {
                        rlLoginPhoneHint.setVisibility(View.GONE);
                        isQuickVertiy = false;
                    } else {
                        tvLoginPhoneHint.setText(mobileNumber);
                    }
                    isQuick = true;
                    LoginActivity.this.YDToken = YDToken;
                    changeUiStatus(1);
                    // The tip appears only if a previous successful login stored a type, for
                    // example 3 after a WeChat login.
                    int loginType = SPUtils.getInt(mContext, "last_login_type", -1);
                    if (loginType != -1 && isQuickVertiy) {
                        showLastLoginTip(loginType);
                    }
                }

                @Override
                public void onGetMobileNumberError(String YDToken, String msg) {
                    changeUiStatus(2);
                }
            });
        } else {
            // With the flag set, the prefetch and the 3-second fallback run only when
            // READ_PHONE_STATE is denied. Otherwise the code form is shown at once.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {
                    @Override
                    public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                        Log.e("zp", "手机掩码：" + mobileNumber);
                        boolean isQuickVertiy = true;
                        if (!mobileNumber.contains("*")) {
                            rlLoginPhoneHint.setVisibility(View.GONE);
                            isQuickVertiy = false;
                        } else {
                            tvLoginPhoneHint.setText(mobileNumber);
                        }
                        isQuick = true;
                        LoginActivity.this.YDToken = YDToken;
                        changeUiStatus(1);
                        int loginType = SPUtils.getInt(mContext, "last_login_type", -1);
                        if (loginType != -1 && isQuickVertiy) {
                            showLastLoginTip(loginType);
                        }
                    }

                    @Override
                    public void onGetMobileNumberError(String YDToken, String msg) {
                        changeUiStatus(2);
                    }
                });


                // Same timeout guard as in the first branch, started here after the prefetch call.
                new Handler().postDelayed(() -> {
                    if (!isFinishing() && !isQuick) {
                        dismissWaitProgressDialog();
                        changeUiStatus(2);
                    }
                }, 3000);

            } else {
                changeUiStatus(2);
            }

        }


    }

    /**
     * Creates the WeChat API object and registers the app id. It also listens for the WeChat
     * refresh broadcast so the registration is repeated with the same id.
     */
    private void initWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The app is registered again each time the refresh action is broadcast, using the same id
        // as at creation. onDestroy unregisters it.
        registerReceiver(wxRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Shows a tip next to the entry matching the last used login type.
     */
    private void showLastLoginTip(int loginType) {
        // Maps the stored login type to the view that gets the tip: 1 to the masked phone hint, 2
        // to the password-login link, 3 to WeChat, 4 to email. Types 3 and 4 keep the default tip
        // gravity. Any other value leaves view null, so nothing is shown.
        View view = null;
        int gravity = 129;
        int arrowGravity = -1;
        switch (loginType) {
            case 1:
                view = tvLoginPhoneHint;
                gravity = 65;
                arrowGravity = 144;
                break;
            case 2:
                view = tvLoginGotoAccount2;
                gravity = 68;
                arrowGravity = 516;
                break;
            case 3:
                view = llLoginChooseWechat;
                arrowGravity = 144;
                break;
            case 4:
                view = llLoginChooseEmail;
                arrowGravity = 144;
                break;
            default:
                gravity = -1;
                break;
        }

        // The tip content comes entirely from the layout resource; initView adds nothing. A touch
        // outside dismisses it, and the background is not dimmed.
        if (view != null) {
            TransformersTip tip = new TransformersTip(view, R.layout.view_last_login_type_tip) {

                @Override
                protected void initView(View contentView) {
                }
            }.setArrowHeightDp(8)
                    .setBgColor(Color.parseColor("#FFA41034"))
                    .setShadowColor(Color.parseColor("#14000000"))
                    .setShadowSizeDp(5)
                    .setRadiusDp(0)
                    .setTipGravity(gravity)
                    .setArrowGravity(arrowGravity)
                    .setBackgroundDimEnabled(false)
                    .setDismissOnTouchOutside(true);
            tip.show();
        }
    }

    /**
     * Shortcut that always selects the first tab (index 1) when the code form is shown.
     */
    private void changeUiStatus(int type) {
        changeUiStatus(type, 1);
    }

    /**
     * 1 一键登录
     * 2 手机邮箱登录
     *
     * @param type  login mode to show
     * @param index 1-based tab to select for the phone/email mode
     */
    private void changeUiStatus(int type, int index) {
        // Asking for the one-tap panel without a successful prefetch shows the code form on the
        // phone tab and a toast instead. Any type other than 1 or 2 changes nothing.
        if (type == 1) {
            if (!isQuick) {
                changeUiStatus(2, 1);
                ToastHelper.getInstance().displayToastCenterShort(getString(R.string.phone_error));
                return;
            }
            clQuickLogin.setVisibility(View.VISIBLE);
            clPhoneEmail.setVisibility(View.GONE);
            llLoginChooseEmail.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            clPhoneEmail.setVisibility(View.VISIBLE);
            clQuickLogin.setVisibility(View.GONE);
            llLoginChooseEmail.setVisibility(View.GONE);
            // A prefetch that finishes after the timeout brings the go-to-quick button back.
            tvLoginGoToQuick.setVisibility(isQuick ? View.VISIBLE : View.GONE);
            // index is 1-based, so index 2 selects the email tab at position 1. An out-of-range
            // index makes getTabAt return null, and the exception that follows is caught below.
            try {
                loginTab.getTabAt(index - 1).select();
            } catch (Exception e) {
                // Falls back to the last tab; an empty TabLayout is left untouched.
                if (loginTab.getTabCount() != 0) {
                    loginTab.getTabAt(loginTab.getTabCount() - 1).select();
                }
            }
        }
    }


    /**
     * Sends the account and code to the captcha-login endpoint, after first requiring the
     * agreement checkbox on the code panel.
     */
    private void captchaLogin() {

        if (!cbLoginPrivacy.isChecked()) {
            ToastHelper.getInstance().displayToastCenterShort(getString(R.string.error_not_allowed_privcal));
            return;
        }

        // Position 0 is the phone tab, and anything else is treated as email. This decides both
        // the request parameter name and the saved login type.
        int position = loginTab.getSelectedTabPosition();

        String account = etInputAccount.getText().toString().trim();
        String code = etInputCode.getText().toString().trim();


        // A GET request with type 2, the same type that sendCode sends when requesting the code.
        GetRequest getRequest = OkGo.get(ApiConstants.API_CAPTCHLOGIN)
                .params(position == 0 ? "phone" : "email", account)
                .params("type", 2)
                .params("code", code);

        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtil.e(SystemUtil.getJsData(response.body()));
                if (SystemUtil.getStatus(response.body())) {
                    // Saves 1 for a phone login and 4 for an email login. These are the values
                    // showLastLoginTip reads on the next visit.
                    SPUtils.saveInt(mContext, "last_login_type", position == 0 ? 1 : 4);
                    UserInfoBean userInfoBean = new Gson().fromJson(SystemUtil.getJsData(response.body()), UserInfoBean.class);
                    SPUtils.saveUserInfo(SystemUtil.getJsData(response.body()));
                    MessageBean messageBean = new MessageBean();
                    messageBean.setType(6);
                    // Type 6 tells subscribers that login finished. setNormalMethod in this
                    // activity also finishes on it.
                    EventBus.getDefault().post(messageBean);
                    finish();
                } else {
                    showError(getString(R.string.error_account_code));
                }
            }
        });
    }

    /**
     * Asks the server to send a code to the account on the selected tab. An empty or
     * whitespace-only account sends nothing.
     */
    private void sendCode() {

        int position = loginTab.getSelectedTabPosition();

        String account = etInputAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            return;
        }

        GetRequest getRequest = OkGo.get(ApiConstants.API_REGIST)
                .params(position == 0 ? "phone" : "email", account)
                .params("type", 2);

        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (SystemUtil.getStatus(response.body())) {
                    // The countdown starts only after the server reports success, so a failed send
                    // leaves the button free for another tap. The handler gets the button and the
                    // value 60.
                    phoneCodehandler = new TimerHandler(tvTvInputSendcode, 60);
                    phoneCodehandler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void showError(String message) {
        ToastHelper.getInstance().displayToastCenterShort(message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        initView();
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {

        // On each switch, the text in the field belongs to the tab that was left. It is saved
        // under that tab's key before the field is refilled.
        loginTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        etInputAccount.setHint(getString(R.string.hint_account_phone));
                        history.put(1, etInputAccount.getText().toString().trim());
                        break;
                    case 1:
                        etInputAccount.setHint(getString(R.string.hint_account_email));
                        history.put(0, etInputAccount.getText().toString().trim());
                        break;

                }
                // The code field is cleared on every switch, so afterTextChanged disables submit
                // until a new code is typed.
                etInputAccount.setText(
                        history.containsKey(tab.getPosition()) ? history.get(tab.getPosition()) : ""
                );
                etInputAccount.setSelection(etInputAccount.getText().toString().length());
                etInputCode.setText("");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Detects the soft keyboard from the visible window frame. Example: a screen 2000 px tall
        // with a visible frame of 1200 px gives a difference of 800. That exceeds 2000 / 4 = 500,
        // so the keyboard counts as shown.
        mLayoutChangeListener = () -> {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int screenHeight = DisplayUtils.getScreenHeight(this);
            int heightDifference = screenHeight - (r.bottom - r.top);
            boolean isKeyboardShowing = heightDifference > screenHeight / 4;

            if (isKeyboardShowing) {
                //键盘弹起
                int[] ints = new int[2];
                tvLoginGotoAccount.getLocationInWindow(ints);
                float login = ints[1];
                float max = (r.bottom - r.top);//工作区
                // If the link's top (say y = 1300) lies below the visible bottom (1200), the decor
                // view scrolls by 1300 - 1200 + 20 = 120 px to bring it into view. When the
                // keyboard hides, the scroll resets to 0.
                if (login > max) {
                    getWindow().getDecorView().scrollTo(0, (int) (login - max) + 20);
                }
            } else {
                getWindow().getDecorView().scrollTo(0, 0);
            }
        };

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);


        // Repeat taps are dropped while the countdown handler still has message 2 pending.
        tvTvInputSendcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneCodehandler != null && phoneCodehandler.hasMessages(2)) {
                    return;
                }
                sendCode();
            }
        });

        // Marks the container as selected while the code field has focus, so a selector drawable
        // on it can react.
        etInputCode.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                contain.setSelected(true);
            } else {
                contain.setSelected(false);
            }
        });

        // Opens password login with request code 1, passing isQuick. onActivityResult handles the
        // result with the same request code.
        tvLoginGotoAccount.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, LoginByPwdActivity.class);
            intent.putExtra("isQuick", isQuick);
            startActivityForResult(intent, 1);
        });

        // The activity itself is the watcher for both fields, so a change in either re-checks
        // whether submit is enabled.
        etInputCode.addTextChangedListener(this);
        etInputAccount.addTextChangedListener(this);

        tvLoginSubmit.setOnClickListener(v -> {
            captchaLogin();
        });

        ivLoginClose.setOnClickListener(v -> {
            finish();
        });

        tvLoginExchangePhone.setOnClickListener(v -> {
            changeUiStatus(2, 1);
        });

        llLoginChooseEmail.setOnClickListener(v -> {
            changeUiStatus(2, 2);
        });

        tvLoginGoToQuick.setOnClickListener(v -> {
            changeUiStatus(1, 1);
        });

        tvLoginGotoAccount2.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, LoginByPwdActivity.class);
            intent.putExtra("isQuick", isQuick);
            startActivityForResult(intent, 1);
        });

        // The agreement check depends on which panel is visible. The one-tap panel uses
        // cbLoginPrivacy2, and the code panel uses cbLoginPrivacy.
        llLoginChooseWechat.setOnClickListener(v -> {
            //判断是否同意了隐私协议
            if (clQuickLogin.getVisibility() == View.VISIBLE && !cbLoginPrivacy2.isChecked()) {
                //没有同意
                ToastHelper.getInstance().displayToastCenterShort(getString(R.string.error_not_allowed_privcal));
                return;
            }
            if (clPhoneEmail.getVisibility() == View.VISIBLE && !cbLoginPrivacy.isChecked()) {
                //没有同意
                ToastHelper.getInstance().displayToastCenterShort(getString(R.string.error_not_allowed_privcal));
                return;
            }

            if (!api.isWXAppInstalled()) {
                ToastHelper.getInstance().displayToastCenterShort(getString(R.string.wechat_not_install));
                return;
            }
            // The authorization result does not come back here. A MessageBean of type 114 (with
            // the code) or type 115 arrives later through setNormalMethod, which ends the progress
            // dialog shown below.
            req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
            showWaitProgressDialog();
        });

        // Starts the SDK's one-tap flow. It needs the one-tap agreement box ticked and a prefetch
        // that already succeeded.
        tvLoginQuickLogin.setOnClickListener(v -> {
            //判断是否同意了隐私协议
            if (!cbLoginPrivacy2.isChecked()) {
                //没有同意
                ToastHelper.getInstance().displayToastCenterShort(getString(R.string.error_not_allowed_privcal));
                return;
            }
            if (!isQuick) {
                return;
            }

            showWaitProgressDialog(null);
            QuickLogin instance = QuickLogin.getInstance();
            UnifyUiConfig.Builder ydUnify = MyApplication.getYDUnify();

            // A 14 dp value serves as both the size of the close icon and its top and right
            // margins, placing it at the top-right corner.
            int padding = DisplayUtils.dp2px(mContext, 14);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(padding, padding);
            ImageView imageView = new ImageView(mContext);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.topMargin = padding;
            layoutParams.rightMargin = padding;

            imageView.setImageResource(R.mipmap.ic_role_change_close);
            imageView.setLayoutParams(layoutParams);
            // A tap on the custom close view exits the SDK's page and dismisses the progress
            // dialog. Without it the dialog would stay up after the user leaves.
            ydUnify.addCustomView(imageView, "close", 0, (context, realOrientation, appView) -> {
                instance.quitActivity();
                dismissWaitProgressDialog();
            });

            instance.setUnifyUiConfig(ydUnify.build(mContext));


            // On success the SDK page is closed first and both returned strings are checked by the
            // server. Errors and cancellation only close the page and the dialog.
            instance.onePass(new QuickLoginTokenListener() {
                @Override
                public void onGetTokenSuccess(String s, String s1) {
                    instance.quitActivity();
                    //第二次的请求数据传给服务器进行校验
                    postQuickLogin(s, s1);
                }

                @Override
                public void onGetTokenError(String s, int i, String s1) {
                    dismissWaitProgressDialog();
                    instance.quitActivity();
                }

                @Override
                public void onCancelGetToken() {
                    dismissWaitProgressDialog();
                    instance.quitActivity();
                    QuickLoginTokenListener.super.onCancelGetToken();
                }
            });
        });

    }

    /**
     * Sends the one-tap token and access code to the server. A success saves login type 1 and
     * finishes like the other paths. Any failure dismisses the dialog.
     */
    final void postQuickLogin(String YDToken, String code) {
        PostRequest postRequest = OkGo.post(ApiConstants.API_LOGIN_QUICK)
                .params("YDToken", YDToken)
                .params("accessCode", code);
        postRequest.execute(new MyCallBack() {


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissWaitProgressDialog();
            }

            @Override
            public void onMySuccess(Response<String> response) {
                dismissWaitProgressDialog();
                if (SystemUtil.getStatus(response.body())) {
                    SPUtils.saveInt(mContext, "last_login_type", 1);
                    UserInfoBean userInfoBean = new Gson().fromJson(SystemUtil.getJsData(response.body()), UserInfoBean.class);
                    SPUtils.saveUserInfo(SystemUtil.getJsData(response.body()));
                    MessageBean messageBean = new MessageBean();
                    messageBean.setType(6);
                    EventBus.getDefault().post(messageBean);
                    finish();
                } else {
                    // Shows the server's "message" field, then passes the response to onError,
                    // which also dismisses the dialog.
                    ToastHelper.getInstance().displayToastCenterShort(SystemUtil.getJsString("message", response.body()));
                    onError(response);
                }
            }
        });
    }


    /**
     * Undoes what this activity registered: the layout listener, the WeChat refresh receiver,
     * pending countdown messages and the EventBus subscription. The receiver was registered in
     * initWx, so initView must have run before this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        unregisterReceiver(wxRefreshReceiver);
        if (phoneCodehandler != null) {
            phoneCodehandler.removeCallbacksAndMessages(null);
            phoneCodehandler = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Registers with EventBus on start, and only onDestroy unregisters. WeChat results and the
     * type-6 finish event therefore still arrive while the activity is stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Submit is enabled only when both trimmed fields are non-empty. An account made only of
     * spaces keeps it disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String account = etInputAccount.getText().toString().trim();
        String code = etInputCode.getText().toString().trim();
        if (account.length() > 0 && code.length() > 0) {
            tvLoginSubmit.setEnabled(true);
        } else {
            tvLoginSubmit.setEnabled(false);
        }
    }

    /**
     * Exchanges the WeChat authorization code with the server. Success saves login type 3 and
     * finishes. Response code 10012 opens WechatBindActivity with the server's "code" field. Other
     * results go to onError.
     */
    private void postWechatLogin(String code) {
        PostRequest postRequest = OkGo.post(ApiConstants.API_LOGIN_WECHAT)
                .params("code", code);
        postRequest.execute(new MyCallBack() {
            @Override
            public void onError(Response<String> response) {
                dismissWaitProgressDialog();
                super.onError(response);
            }

            @Override
            public void onMySuccess(Response<String> response) {
                dismissWaitProgressDialog();
                if (SystemUtil.getStatus(response.body())) {
                    SPUtils.saveInt(mContext, "last_login_type", 3);
                    SPUtils.saveUserInfo(SystemUtil.getJsData(response.body()));
                    MessageBean messageBean = new MessageBean();
                    messageBean.setType(6);
                    EventBus.getDefault().post(messageBean);
                    finish();
                } else if (SystemUtil.getCode(response.body()) == 10012) {
                    Intent intent = new Intent(LoginActivity.this, WechatBindActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("code", SystemUtil.getJsString("code", response.body()));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    onError(response);
                }
            }
        });
    }

    /**
     * Type 6 closes this screen. Types 114 and 115 carry the WeChat authorization outcome, with
     * 114 holding the code as a String in getObj.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void setNormalMethod(MessageBean messageBean) {
        if (messageBean.getType() == 6) {
            finish();
        } else if (messageBean.getType() == 114) {
            // When password login is the foreground activity, this screen ignores the WeChat
            // result and leaves it to that activity.
            if (AppManager.getAppManager().currentActivity().getClass().equals(LoginByPwdActivity.class)) {
                return;
            }
            postWechatLogin(((String) messageBean.getObj()));
        } else if (messageBean.getType() == 115) {
            if (AppManager.getAppManager().currentActivity().getClass().equals(LoginByPwdActivity.class)) {
                return;
            }
            ToastHelper.getInstance().displayToastCenterShort("授权取消");
            dismissWaitProgressDialog();
        }
    }

    /**
     * Handles the password-login screen's answer for request code 1. A RESULT_OK with no extras
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                int type = bundle.getInt("type", 1);
                // The "type" extra picks the panel: 2 shows the code form on the email tab, and
                // any other value uses tab 1. A type of 1 without a successful prefetch falls back
                // to the phone tab with a toast.
                changeUiStatus(type, type == 2 ? 2 : 1);
            }
        }
    }
}
