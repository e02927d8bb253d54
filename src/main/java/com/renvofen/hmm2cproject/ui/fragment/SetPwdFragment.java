/*
 * Second of three steps in a form inside MainActivity: the user types a password and then types it
 * again. Two TextWatchers keep each field's clear and show/hide icons in step with its content.
 * They also enable submit only while both fields hold non-blank text. One click handler serves the
 * icons and the submit button. On submit the two values must match and satisfy the length pattern;
 * the password is then posted on EventBus and the host moves on to UserFormFragment.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.EventBean;
import com.renvofen.hmm2cproject.ui.activity.MainActivity;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置密码
 */

public class SetPwdFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_pwd_title1)
    TextView tvPwdTitle1;
    @BindView(R.id.tv_pwd_title2)
    TextView tvPwdTitle2;
    @BindView(R.id.iv_pwd_delete)
    ImageView ivPwdDelete;
    @BindView(R.id.iv_pwd_visible)
    ImageView ivPwdVisible;
    @BindView(R.id.et_pwd_content)
    EditText etPwdContent;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.iv_repwd_delete)
    ImageView ivRepwdDelete;
    @BindView(R.id.iv_repwd_visible)
    ImageView ivRepwdVisible;

    @BindView(R.id.et_pwd_recontent)
    EditText etPwdRecontent;
    @BindView(R.id.view_line2)
    View viewLine2;
    @BindView(R.id.tv_pwd_submit)
    TextView tvPwdSubmit;
    @BindView(R.id.tv_error)
    TextView tvError;
    Unbinder unbinder;
    /**
     * Cached cast of the host activity; this fragment works only inside MainActivity.
     */
    private MainActivity mainActivity;

    @Override
    public Integer initView() {
        return R.layout.fragment_set_pwd;
    }

    @Override
    protected void initData() {
        // Throws ClassCastException if the fragment is attached to any other activity.
        mainActivity = (MainActivity) mActivity;
        mainActivity.setMainTitle("2/3");
        mainActivity.setRightTitle("以后再说");
        mainActivity.setBackVisibility(true);

        etPwdContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming makes a field of only spaces count as empty; for example, "   " gives
                // length 0, which hides the icons and disables submit.
                int length = etPwdContent.getText().toString().trim().length();
                if (length > 0) {
                    ivPwdDelete.setVisibility(View.VISIBLE);
                    ivPwdVisible.setVisibility(View.VISIBLE);
                    // Submit needs both fields filled, so here the other field is checked too.
                    tvPwdSubmit.setEnabled(etPwdRecontent.getText().toString().trim().length() > 0);
                } else {
                    ivPwdDelete.setVisibility(View.INVISIBLE);
                    ivPwdVisible.setVisibility(View.INVISIBLE);
                    tvPwdSubmit.setEnabled(false);
                }
            }
        });
        etPwdRecontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirror of the first watcher for the confirmation field; the submit rule checks
                // the first field.
                int length = etPwdRecontent.getText().toString().trim().length();
                if (length > 0) {
                    ivRepwdDelete.setVisibility(View.VISIBLE);
                    ivRepwdVisible.setVisibility(View.VISIBLE);
                    tvPwdSubmit.setEnabled(etPwdContent.getText().toString().trim().length() > 0);
                } else {
                    ivRepwdDelete.setVisibility(View.INVISIBLE);
                    ivRepwdVisible.setVisibility(View.INVISIBLE);
                    tvPwdSubmit.setEnabled(false);
                }
            }
        });

        // All five views share onClick, which tells them apart by reference.
        ivPwdDelete.setOnClickListener(this);
        ivRepwdDelete.setOnClickListener(this);
        ivPwdVisible.setOnClickListener(this);
        ivRepwdVisible.setOnClickListener(this);
        tvPwdSubmit.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void showError(String s) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(s);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        if (view == ivPwdDelete) {
            // Clearing the text fires afterTextChanged, which hides this field's icons and
            // disables submit.
            etPwdContent.setText("");
        } else if (view == ivRepwdDelete) {
            etPwdRecontent.setText("");
        } else if (view == ivPwdVisible) {
            // The check compares the whole input type for an exact match, so any type other than
            // plain text-password falls to the else branch and switches the field to password
            // mode.
            if (etPwdContent.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                etPwdContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivPwdVisible.setImageResource(R.mipmap.ic_et_invisible);
            } else {
                etPwdContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivPwdVisible.setImageResource(R.mipmap.ic_et_visible);
            }
            //将光标挪到最后
            etPwdContent.setSelection(etPwdContent.getText().toString().length());
        } else if (view == ivRepwdVisible) {
            // Same toggle for the confirmation field with its own icon.
            if (etPwdRecontent.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                etPwdRecontent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivRepwdVisible.setImageResource(R.mipmap.ic_et_invisible);
            } else {
                etPwdRecontent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivRepwdVisible.setImageResource(R.mipmap.ic_et_visible);
            }
            //将光标挪到最后
            etPwdRecontent.setSelection(etPwdRecontent.getText().toString().length());
        } else if (view == tvPwdSubmit) {
            // Both values are trimmed, so leading and trailing spaces are dropped before comparing
            // and before posting.
            String pwd = etPwdContent.getText().toString().trim();
            String repwd = etPwdRecontent.getText().toString().trim();
            // The match check runs before the length check; "abc" and "abcd" report a mismatch
            // even though both are too short.
            if (!pwd.equals(repwd)) {
                showError("两次密码不一致");
                return;
            }
            // The pattern accepts 6 to 16 characters that are not whitespace, symbols included;
            // "abc123" passes, while "abc12" and "ab c123" fail.
            boolean matches = Pattern.matches("^\\S{6,16}$", pwd);
            if (!matches) {
                showError("请输入6-16位数字或字母组合");
                return;
            }
            // The trimmed password is posted with type 3 on the default EventBus before the screen
            // changes.
            EventBus.getDefault().post(EventBean.setData(pwd, 3));
            mainActivity.goTrack(new UserFormFragment());
        }
    }
}
