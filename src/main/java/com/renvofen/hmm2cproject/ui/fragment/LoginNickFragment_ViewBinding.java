/*
 * Binds LoginNickFragment's view fields to views found by id under a given root view, and releases
 * them again. The constructor assigns each field through Utils.findRequiredViewAsType, or
 * findRequiredView for the plain View field; the quoted field name ends up in the error when a
 * required view is missing or has the wrong type. LoginNickFragment gets this as its Unbinder from
 * ButterKnife.bind in onCreateView and calls unbind in onDestroyView, which nulls every bound
 * field.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

public class LoginNickFragment_ViewBinding implements Unbinder {
    private LoginNickFragment target;

    @UiThread
    public LoginNickFragment_ViewBinding(LoginNickFragment target, View source) {
        this.target = target;

        target.tvNickTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_nick_title1, "field 'tvNickTitle1'", TextView.class);
        target.tvNickTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_nick_title2, "field 'tvNickTitle2'", TextView.class);
        target.etNickContent = Utils.findRequiredViewAsType(source, R.id.et_nick_content, "field 'etNickContent'", EditText.class);
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.tvNickTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_nick_title3, "field 'tvNickTitle3'", TextView.class);
        target.tvNickTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_nick_title4, "field 'tvNickTitle4'", TextView.class);
        target.ivNickAvatar = Utils.findRequiredViewAsType(source, R.id.iv_nick_avatar, "field 'ivNickAvatar'", ImageView.class);
        target.tvLoginSubmit = Utils.findRequiredViewAsType(source, R.id.tv_login_submit, "field 'tvLoginSubmit'", TextView.class);
        target.ivNickDelete = Utils.findRequiredViewAsType(source, R.id.iv_nick_delete, "field 'ivNickDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
        LoginNickFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any second unbind call fails the check above
        // with IllegalStateException.
        this.target = null;

        target.tvNickTitle1 = null;
        target.tvNickTitle2 = null;
        target.etNickContent = null;
        target.viewLine = null;
        target.tvNickTitle3 = null;
        target.tvNickTitle4 = null;
        target.ivNickAvatar = null;
        target.tvLoginSubmit = null;
        target.ivNickDelete = null;
    }
}
