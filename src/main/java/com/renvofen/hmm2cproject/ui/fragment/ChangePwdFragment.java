/*
 * Screen for entering a new password twice and sending it to the server for the phone number or
 * email held in data. This class is the TextWatcher and click listener for both fields. Typing
 * toggles each field's clear and show/hide icons, and submit checks the two entries before
 * postChangePwd sends a JSON POST. A global-layout listener on the window's decor view scrolls the
 * window so submit stays above the soft keyboard; initData adds it, and onDestroyView removes it
 * before the views are unbound. On success the stored user record is updated and an EventBus
 * message is posted.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ChangePwdFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    Unbinder unbinder;
    @BindView(R.id.tv_pwd_title1)
    TextView tvPwdTitle1;
    @BindView(R.id.tv_pwd_title2)
    TextView tvPwdTitle2;
    @BindView(R.id.et_pwd_pwd1)
    EditText etPwdPwd1;
    @BindView(R.id.iv_input_delete)
    ImageView ivInputDelete;
    @BindView(R.id.iv_input_visible)
    ImageView ivInputVisible;
    @BindView(R.id.et_pwd_pwd2)
    EditText etPwdPwd2;
    @BindView(R.id.iv_input_delete1)
    ImageView ivInputDelete1;
    @BindView(R.id.iv_input_visible1)
    ImageView ivInputVisible1;
    @BindView(R.id.tv_pwd_error)
    TextView tvPwdError;
    @BindView(R.id.tv_pwd_submit)
    TextView tvPwdSubmit;
    /**
     * Phone number or email address the new password belongs to; type decides which.
     */
    private String data;
    /**
     * 1 means data is a phone number and is sent under "phone"; any other value sends it under
     * "email".
     */
    private int type;
    /**
     * Kept as a field so onDestroyView can remove the same instance from the decor view's
     * observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;

    /**
     * Sets the fields directly on the new instance; nothing is put into the fragment's arguments.
     */
    public static ChangePwdFragment newInstance(String data, int type) {
        ChangePwdFragment fragment = new ChangePwdFragment();
        fragment.data = data;
        fragment.type = type;
        return fragment;
    }

    @Override
    public Integer initView() {
        return R.layout.fragment_change_pwd;
    }

    @Override
    protected void initData() {

        // The same watcher serves both fields, so any edit refreshes the icons of both.
        etPwdPwd1.addTextChangedListener(this);
        etPwdPwd2.addTextChangedListener(this);


        mLayoutChangeListener = () -> {
            Rect rect = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Treats the keyboard as open when the hidden part of the window is more than a
            // quarter of the screen. For example, a 2000 px screen with a 1200 px visible frame
            // hides 800 px, which is more than 500, so the keyboard counts as open.
            boolean keyboardShown = (DisplayUtils.getScreenHeight(mActivity) - (rect.bottom - rect.top)) > (DisplayUtils.getScreenHeight(mActivity) / 4);
            if (keyboardShown) {
                int[] location = new int[2];
                tvPwdSubmit.getLocationInWindow(location);
                float targetY = (float) location[1];
                float screenY = (float) (rect.bottom - rect.top);
                // Submit counts as covered when its top edge, in window coordinates, lies below
                // the visible frame's height. For example, a top edge at 1300 with 1200 visible
                // scrolls the decor view by 100 + 40 = 140 px.
                boolean isCover = targetY > screenY;
                if (isCover) {
                    int dis = (int) (targetY - screenY);
                    mActivity.getWindow().getDecorView().scrollTo(0, dis + 40);
                }
            } else {
                // Once the keyboard closes, any earlier shift is undone.
                mActivity.getWindow().getDecorView().scrollTo(0, 0);
            }
        };

        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);

        ivInputDelete.setOnClickListener(this);
        ivInputVisible.setOnClickListener(this);
        ivInputDelete1.setOnClickListener(this);
        ivInputVisible1.setOnClickListener(this);
        tvPwdSubmit.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed before unbind because the listener reads tvPwdSubmit, which unbind sets to null,
        // and the decor view outlives this fragment's view.
        mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        unbinder.unbind();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String pwd1 = etPwdPwd1.getText().toString().trim();
        String pwd2 = etPwdPwd2.getText().toString().trim();
        // Uses trimmed text, so a field of only spaces hides its icons; INVISIBLE keeps their
        // space, so the layout does not shift.
        ivInputDelete.setVisibility(pwd1.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        ivInputVisible.setVisibility(pwd1.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        ivInputDelete1.setVisibility(pwd2.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        ivInputVisible1.setVisibility(pwd2.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void showError(String error) {
        tvPwdError.setVisibility(View.VISIBLE);
        tvPwdError.setText(error);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_input_delete:
                etPwdPwd1.setText("");
                break;
            case R.id.iv_input_visible:
                // Any type other than exactly text plus password variation counts as visible and
                // is switched back to masked.
                if (etPwdPwd1.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    etPwdPwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivInputVisible.setImageResource(R.mipmap.ic_et_invisible);
                } else {
                    etPwdPwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivInputVisible.setImageResource(R.mipmap.ic_et_visible);
                }
                // Moves the cursor back to the end after the input type change.
                etPwdPwd1.setSelection(etPwdPwd1.getText().toString().length());
                break;
            case R.id.iv_input_delete1:
                etPwdPwd2.setText("");
                break;
            case R.id.iv_input_visible1:
                if (etPwdPwd2.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    etPwdPwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivInputVisible1.setImageResource(R.mipmap.ic_et_invisible);
                } else {
                    etPwdPwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivInputVisible1.setImageResource(R.mipmap.ic_et_visible);
                }
                etPwdPwd2.setSelection(etPwdPwd2.getText().toString().length());
                break;
            case R.id.tv_pwd_submit:
                final String pwd1 = etPwdPwd1.getText().toString().trim();
                String pwd2 = etPwdPwd2.getText().toString().trim();
                // Match is checked before format, so mismatched entries always show the mismatch
                // message first.
                if (!pwd1.equals(pwd2)) {
                    showError("两次密码不一致");
                    return;
                }

                // Accepts 6 to 16 non-whitespace characters of any kind. For example, "abc12!"
                // passes, while "abc12" (5 characters) and "abc 123" (inner space) fail.
                if (!Pattern.matches("^\\S{6,16}$", pwd1)) {
                    showError("请输入6-16位数字或字母组合");
                    return;
                }

                postChangePwd(pwd1);
                break;
        }
    }

    private void postChangePwd(final String pwd) {
        JsonObject jsonObject = new JsonObject();
        // The key follows type; for example, type 1 with data "12345678901" gives
        // {"phone":"12345678901","passWord":...}.
        jsonObject.addProperty(type == 1 ? "phone" : "email", data);
        jsonObject.addProperty("passWord", pwd);
        OkGo.<String>post(ApiConstants.API_CHANGE_PWD)
                .headers("token", SPUtils.getUserInfo() == null ? "" : SPUtils.getUserInfo().getToken())
                .upRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()))
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        // This local type shadows the fragment's int type field inside the
                        // callback.
                        Type type = new TypeToken<BaseBean<JsonObject>>() {
                        }.getType();
                        BaseBean<JsonObject> baseBean = new Gson().fromJson(response.body(), type);
                        if (baseBean.getCode() == 10001) {
                            // FindPwdActivity resets the password of a user who is not logged in.
                            UserInfoBean userInfoBean = SPUtils.getUserInfo();
                            if (userInfoBean != null) {
                                // Replaces the stored password field with "1" and saves the record
                                // back as JSON; this is skipped when no user is stored.
                                userInfoBean.setPassWord("1");
                                SPUtils.saveUserInfo(new Gson().toJson(userInfoBean));
                            }
                            MessageBean messageBean = new MessageBean();
                            // Posted on every success, logged in or not; what type 7 triggers is
                            // up to its EventBus subscribers.
                            messageBean.setType(7);
                            EventBus.getDefault().post(messageBean);
                        } else if (tvPwdError != null) {
                            // Any other code shows the server message in the error view, unless the
                            // user has left the screen and the views are unbound.
                            showError(baseBean.getMessage());
                        }
                    }
                });
    }


}
