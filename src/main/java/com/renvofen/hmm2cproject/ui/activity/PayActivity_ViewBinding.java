/*
 * Butter Knife view binding for PayActivity: the constructor looks up seventeen views by id under
 * a root view and stores each in the matching activity field, and unbind nulls those same fields.
 * Construction must happen after the activity's layout is in place, and unbind may be called only
 * once per binding.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvofen.hmm2cproject.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null by unbind, which is how a second unbind
   * call is detected.
   */
  private PayActivity target;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    // Each required lookup throws instead of returning null when the id is absent under source or
    // the view is not of the requested class, so a layout change that drops or retypes one of
    // these views fails here at bind time.
    target.bannerPay = Utils.findRequiredViewAsType(source, R.id.banner_pay, "field 'bannerPay'", BannerViewPager.class);
    target.ivPayClose = Utils.findRequiredViewAsType(source, R.id.iv_pay_close, "field 'ivPayClose'", ImageView.class);
    // The two divider views are looked up without a type, so their fields only need to be a plain
    // View.
    target.payView1 = Utils.findRequiredView(source, R.id.pay_view1, "field 'payView1'");
    target.ivPayUserHead = Utils.findRequiredViewAsType(source, R.id.iv_pay_user_head, "field 'ivPayUserHead'", ImageView.class);
    target.tvPayUserName = Utils.findRequiredViewAsType(source, R.id.tv_pay_user_name, "field 'tvPayUserName'", TextView.class);
    target.tvPayExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_expire_time, "field 'tvPayExpireTime'", TextView.class);
    target.clPayUser = Utils.findRequiredViewAsType(source, R.id.cl_pay_user, "field 'clPayUser'", ConstraintLayout.class);
    target.rvPayPrices = Utils.findRequiredViewAsType(source, R.id.rv_pay_prices, "field 'rvPayPrices'", RecyclerView.class);
    target.ivPayDuihuanma = Utils.findRequiredViewAsType(source, R.id.iv_pay_duihuanma, "field 'ivPayDuihuanma'", ImageView.class);
    target.clPayDuihuanma = Utils.findRequiredViewAsType(source, R.id.cl_pay_duihuanma, "field 'clPayDuihuanma'", ConstraintLayout.class);
    target.payView2 = Utils.findRequiredView(source, R.id.pay_view2, "field 'payView2'");
    target.llPayAlipay = Utils.findRequiredViewAsType(source, R.id.ll_pay_alipay, "field 'llPayAlipay'", LinearLayout.class);
    target.llPayWeixin = Utils.findRequiredViewAsType(source, R.id.ll_pay_weixin, "field 'llPayWeixin'", LinearLayout.class);
    target.tvPaySubmit = Utils.findRequiredViewAsType(source, R.id.tv_pay_submit, "field 'tvPaySubmit'", TextView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", IndicatorView.class);
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
    target.cbWeixin = Utils.findRequiredViewAsType(source, R.id.cb_weixin, "field 'cbWeixin'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the activity's references to the view tree, in the same
    // order the fields were bound.
    target.bannerPay = null;
    target.ivPayClose = null;
    target.payView1 = null;
    target.ivPayUserHead = null;
    target.tvPayUserName = null;
    target.tvPayExpireTime = null;
    target.clPayUser = null;
    target.rvPayPrices = null;
    target.ivPayDuihuanma = null;
    target.clPayDuihuanma = null;
    target.payView2 = null;
    target.llPayAlipay = null;
    target.llPayWeixin = null;
    target.tvPaySubmit = null;
    target.indicatorView = null;
    target.cbAlipay = null;
    target.cbWeixin = null;
  }
}
