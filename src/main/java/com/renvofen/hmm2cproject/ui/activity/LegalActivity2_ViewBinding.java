/*
 * ButterKnife binding for LegalActivity2: it looks up 13 views by id and writes them into that
 * activity's fields, using the window's decor view when no root is given. Each lookup throws if
 * the id is missing or the view has the wrong class. unbind clears every field and allows one call
 * per binding.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LegalActivity2_ViewBinding implements Unbinder {
  private LegalActivity2 target;

  public LegalActivity2_ViewBinding(LegalActivity2 target) {
    // The decor view is the window's whole hierarchy, so any id in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public LegalActivity2_ViewBinding(LegalActivity2 target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    // The field named wvLegal is bound as a ViewPager.
    target.wvLegal = Utils.findRequiredViewAsType(source, R.id.wv_legal, "field 'wvLegal'", ViewPager.class);
    target.rvPayPrices = Utils.findRequiredViewAsType(source, R.id.rv_pay_prices, "field 'rvPayPrices'", RecyclerView.class);
    target.ll_pay_chooser = Utils.findRequiredViewAsType(source, R.id.ll_pay_chooser, "field 'll_pay_chooser'", LinearLayout.class);
    target.tv_vip_bottom_submit = Utils.findRequiredViewAsType(source, R.id.tv_vip_bottom_submit, "field 'tv_vip_bottom_submit'", AppCompatButton.class);
    target.tv_legal_info = Utils.findRequiredViewAsType(source, R.id.tv_legal_info, "field 'tv_legal_info'", TextView.class);
    target.llPayAlipay = Utils.findRequiredViewAsType(source, R.id.ll_pay_alipay, "field 'llPayAlipay'", LinearLayout.class);
    target.llPayWeixin = Utils.findRequiredViewAsType(source, R.id.ll_pay_weixin, "field 'llPayWeixin'", LinearLayout.class);
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
    target.cbWeixin = Utils.findRequiredViewAsType(source, R.id.cb_weixin, "field 'cbWeixin'", CheckBox.class);
    target.cl_pay_include = Utils.findRequiredViewAsType(source, R.id.cl_pay_include, "field 'cl_pay_include'", ConstraintLayout.class);
    // back_view is bound as a plain View, so no type check is made on it.
    target.back_view = Utils.findRequiredView(source, R.id.back_view, "field 'back_view'");
    target.iv_pull_down = Utils.findRequiredViewAsType(source, R.id.iv_pull_down, "field 'iv_pull_down'", ImageView.class);
  }

  @Override
  public void unbind() {
    LegalActivity2 target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding holds no
    // reference to the activity afterwards.
    this.target = null;

    target.magicIndicator = null;
    target.wvLegal = null;
    target.rvPayPrices = null;
    target.ll_pay_chooser = null;
    target.tv_vip_bottom_submit = null;
    target.tv_legal_info = null;
    target.llPayAlipay = null;
    target.llPayWeixin = null;
    target.cbAlipay = null;
    target.cbWeixin = null;
    target.cl_pay_include = null;
    target.back_view = null;
    target.iv_pull_down = null;
  }
}
