/*
 * Binds a phone number to a WeChat login. The activity receives a WeChat code in the "code" extra,
 * asks the server to send a code to the entered phone number, and on submit posts phone, entered
 * code and WeChat code together. The activity's TextWatcher enables submit only while both fields
 * are non-blank, and a global layout listener scrolls the window so the submit button stays above
 * the soft keyboard. On success it saves login type 3 and the user info, posts a type 6
 * MessageBean on EventBus and closes.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.SystemUtil;
import com.renvofen.hmm2cproject.utils.TimerHandler;
import com.renvofen.hmm2cproject.utils.TitleBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import org.greenrobot.eventbus.EventBus;

public class WechatBindActivity extends BaseActivity implements TextWatcher {

	@BindView(R.id.title_leftIco)
	ImageView        titleLeftIco;
	@BindView(R.id.title_rightIco)
	ImageView        titleRightIco;
	@BindView(R.id.title_leftText)
	TextView         titleLeftText;
	@BindView(R.id.title_text)
	TextView         titleText;
	@BindView(R.id.title_rightText)
	TextView         titleRightText;
	@BindView(R.id.title_bar)
	RelativeLayout   titleBar;
	@BindView(R.id.top_bar)
	LinearLayout     topBar;
	@BindView(R.id.logo)
	ImageView        logo;
	@BindView(R.id.label)
	TextView         label;
	@BindView(R.id.sub_label)
	TextView         subLabel;
	@BindView(R.id.contain)
	ConstraintLayout contain;
	@BindView(R.id.et_input_account)
	EditText         etInputAccount;
	@BindView(R.id.et_input_code)
	EditText         etInputCode;
	@BindView(R.id.tv_tv_input_sendcode)
	TextView         tvTvInputSendcode;
	@BindView(R.id.tv_bind_submit)
	TextView         tvBindSubmit;
	/**
	 * Created only after a successful send, with the send-code view and 60; while it has message 2
	 * pending, clicks on send are ignored.
	 */
	private TimerHandler phoneCodehandler;
	/**
	 * Stays null when the activity has no extras, and becomes "" when the extras lack "code".
	 */
	private String       wechatCode;
	/**
	 * Kept in a field so that onDestroy removes the same listener instance that was added.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_wechat_bind;
	}

	@Override
	protected void initViews() {
		StatusBarUtil.setTransparentForImageView(this, null);
		//如果适配沉浸式状态栏在Activity中，通过在布局中给topView给一个ID值，通过下面方法调用进行设置
		StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
		StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
		TitleBuilder titleBuilder = new TitleBuilder(this);
		titleBuilder.setLeftIco(R.mipmap.ic_back).setBack(1).setLeftIcoListening(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			wechatCode = bundle.getString("code", "");
		}
	}

	@Override
	protected void initListeners() {
		mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				//判断窗口可视区域大小
				getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				//如果屏幕高度和Window可视区域高度差大于整个屏幕高度的1/4，则表示软键盘显示中，否则软键盘为隐藏状态。
				int heightDifference = DisplayUtils.getScreenHeight(WechatBindActivity.this) - (r.bottom - r.top);
				// For example, with a 2000 px screen and a visible height of 1200, the difference
				// of 800 is above 500, so the keyboard counts as shown; a visible height of 1900
				// leaves 100 and counts as hidden.
				boolean isKeyboardShown = heightDifference > DisplayUtils.getScreenHeight(WechatBindActivity.this) / 4;

				if (isKeyboardShown) {//软键盘弹出且提交按钮被遮挡时，滚动窗口使其可见
					int[] location = new int[2];
					tvBindSubmit.getLocationInWindow(location);
					// location[1] is the button's top in the window; if it is 1350 and the visible
					// height is 1200, the window scrolls to 150 + 20 = 170.
					if (location[1] > r.bottom - r.top) {
						getWindow().getDecorView().scrollTo(0, (location[1] - (r.bottom - r.top)) + 20);
					}
				} else {//否则滑动回初始位置
					getWindow().getDecorView().scrollTo(0, 0);
				}
			}
		};
		//添加布局监听事件，软键盘弹出时滚动窗口
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);

		tvTvInputSendcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeated taps during the countdown are dropped, so no second request is sent.
				if (phoneCodehandler != null && phoneCodehandler.hasMessages(2)) {
					return;
				}
				sendCode();
			}
		});
		etInputCode.addTextChangedListener(this);
		etInputAccount.addTextChangedListener(this);
		tvBindSubmit.setOnClickListener(v -> bindPhone());
	}

	private void bindPhone() {
		// The dialog is dismissed on every path: on error, on success, and on a failed status
		// through onError.
		showWaitProgressDialog(null);
		String phone = etInputAccount.getText().toString();
		String code = etInputCode.getText().toString();
		PostRequest<String> params = OkGo.<String>post(ApiConstants.API_LOGIN_WECHAT_BIND)
				.params("phone",phone)
				.params("code",code)
				.params("weChatCode",wechatCode);
		params.execute( new MyCallBack(){
			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				dismissWaitProgressDialog();
			}

			@Override
			public void onMySuccess(Response<String> response) {
				dismissWaitProgressDialog();
				// A body whose status is false is treated as an error, so it goes through onError
				// and its dismiss and base handling.
				if (SystemUtil.getStatus(response.body())) {
					SPUtils.saveInt(mContext,"last_login_type",3);
					SPUtils.saveUserInfo(SystemUtil.getJsData(response.body()));
					MessageBean messageBean = new MessageBean();
					messageBean.setType(6);
					// The bean is posted before finish, so EventBus subscribers receive type 6
					// while this activity is still alive.
					EventBus.getDefault().post(messageBean);
					finish();
				}else{
					onError(response);
				}
			}

		});

	}

	private void sendCode() {
		showWaitProgressDialog();
		String number = etInputAccount.getText().toString().trim();
		// With an empty or blank number nothing is sent, and the dialog that was just shown is
		// dismissed at once.
		if (!TextUtils.isEmpty(number)) {
			GetRequest<String> params = OkGo.<String>get(ApiConstants.API_REGIST)
					.params("phone", number)
					.params("type", 2);
			params.execute(new MyCallBack() {
				@Override
				public void onMySuccess(Response<String> response) {
					dismissWaitProgressDialog();
					if (SystemUtil.getStatus(response.body())) {
						// Each successful send replaces the previous handler with a fresh 60
						// count.
						phoneCodehandler = new TimerHandler(tvTvInputSendcode, 60);
						phoneCodehandler.sendEmptyMessage(2);
					} else {
						onError(response);
					}
				}

				@Override
				public void onError(Response<String> response) {
					dismissWaitProgressDialog();
					super.onError(response);
				}
			});

		} else {
			dismissWaitProgressDialog();
		}
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//销毁时需要移除，否则内存泄漏
		getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The same watcher is registered on both fields, so a change in either rechecks both; the
		// trim makes input of only spaces count as empty.
		String account = etInputAccount.getText().toString().trim();
		String code = etInputCode.getText().toString().trim();
		if (account.length() > 0 && code.length() > 0) {
			tvBindSubmit.setEnabled(true);
		} else {
			tvBindSubmit.setEnabled(false);
		}
	}
}
