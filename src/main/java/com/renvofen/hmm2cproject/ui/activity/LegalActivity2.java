/*
 * Builds a tabbed membership screen with a pay panel that slides over it. initDatas fetches the
 * tiers once, and setPages turns each one into a VipFragment in a ViewPager linked to a
 * MagicIndicator tab bar. showPay, called from a card, reveals the panel and fetches the prices
 * the first time; from then on payPricesAdapter holds both the list and the selected index.
 * Submitting hands that adapter and the pay method to a new PayContentDialog, which the EventBus
 * handler later feeds pay results to; onDestroy dismisses it.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alipay.sdk.app.EnvUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.BaseBean;
import com.renvofen.hmm2cproject.bean.GoodsListBean;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.bean.VipTypeBean;
import com.renvofen.hmm2cproject.ui.adapter.ExplorePageAdapter;
import com.renvofen.hmm2cproject.ui.adapter.PayPricesAdapter;
import com.renvofen.hmm2cproject.ui.dialog.PayContentDialog;
import com.renvofen.hmm2cproject.ui.fragment.VipFragment;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.Constants;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.SpaceItemDecoration;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Membership pages opened from the web page (BaseJsInterface.goToPay): one VipFragment card per
 * tier from the server, under a tab indicator. showPay (the card's button) opens the pay panel:
 * the price list, the Alipay/WeChat choice and submit, which pays through PayContentDialog's
 * order, wait, poll and result steps, as LegalActivity does.
 */
public class LegalActivity2 extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.wv_legal)
    ViewPager wvLegal;
    @BindView(R.id.rv_pay_prices)
    RecyclerView rvPayPrices;
    @BindView(R.id.ll_pay_chooser)
    LinearLayout ll_pay_chooser;
    @BindView(R.id.tv_vip_bottom_submit)
    AppCompatButton tv_vip_bottom_submit;
    @BindView(R.id.tv_legal_info)
    TextView tv_legal_info;
    @BindView(R.id.ll_pay_alipay)
    LinearLayout llPayAlipay;
    @BindView(R.id.ll_pay_weixin)
    LinearLayout llPayWeixin;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.cb_weixin)
    CheckBox cbWeixin;
    @BindView(R.id.cl_pay_include)
    ConstraintLayout cl_pay_include;
    @BindView(R.id.back_view)
    View back_view;
    @BindView(R.id.iv_pull_down)
    ImageView iv_pull_down;

    private final List<Fragment> fragments = new ArrayList<>();
    private PayPricesAdapter payPricesAdapter;
    private PayContentDialog payContentDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_legal2;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setTransparentForImageView(this, null);
        // In debug builds the Alipay SDK is switched to its sandbox before any payment can start,
        // so test orders go to the sandbox environment.
        if (Constants.is_debug) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }
        // Prices show three per row.
        rvPayPrices.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * Loads the membership tiers (with the signed-in user's term) and makes one page per tier.
     */
    @Override
    protected void initDatas() {
        // The stored user's token rides on OkGo's common headers.
        OkGo.<String>get(ApiConstants.API_VIP_TYPE_LIST).execute(new MyCallBack() {
            @Override
            public void onMySuccess(Response<String> response) {
                Type type = new TypeToken<BaseBean<List<VipTypeBean>>>() {
                }.getType();
                BaseBean<List<VipTypeBean>> bean = new Gson().fromJson(response.body(), type);
                // Any other code leaves the pager empty and no tabs appear.
                if (bean.getCode() == 10001) {
                    setPages(bean.getData());
                }
            }
        });
    }

    private void setPages(List<VipTypeBean> tiers) {
        // fragments is only ever appended to; setPages runs once, from the success of initDatas.
        for (VipTypeBean tier : tiers) {
            fragments.add(VipFragment.newInstance(tier));
        }
        wvLegal.setAdapter(new ExplorePageAdapter(getSupportFragmentManager(), fragments));
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles evenly across the indicator's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tabs and pages come from the same tiers list, so tab i always matches page i.
                return tiers.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.parseColor("#FF666666"));
                titleView.setSelectedColor(Color.parseColor("#FF333333"));
                titleView.setText(tiers.get(i).getName());
                // Tapping a title moves the pager; ViewPagerHelper.bind below makes swiping move
                // the indicator in turn.
                titleView.setOnClickListener(v -> wvLegal.setCurrentItem(i));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.BLACK);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, wvLegal);
    }

    @Override
    protected void initListeners() {
        llPayAlipay.setOnClickListener(this);
        llPayWeixin.setOnClickListener(this);
        tv_vip_bottom_submit.setOnClickListener(this);
        back_view.setOnClickListener(this);
        iv_pull_down.setOnClickListener(this);
    }

    /**
     * Opens the pay panel; the price list loads on the first opening.
     */
    public void showPay() {
        back_view.setVisibility(View.VISIBLE);
        cl_pay_include.setVisibility(View.VISIBLE);
        // payPricesAdapter stays null until the first successful price load, so each opening
        // retries the fetch until one succeeds; later openings reuse the loaded list and its
        // selection.
        if (payPricesAdapter == null) {
            getGoodsData();
        }
    }

    private void getGoodsData() {
        // SPUtils.getUserInfo() is dereferenced directly, so this needs a stored user; without one
        // the call throws.
        OkGo.<String>get(ApiConstants.API_GOODS_LIST)
                .headers("token", SPUtils.getUserInfo().getToken())
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        Type type = new TypeToken<BaseBean<List<GoodsListBean>>>() {
                        }.getType();
                        BaseBean<List<GoodsListBean>> bean = new Gson().fromJson(response.body(), type);
                        if (bean.getCode() == 10001) {
                            payPricesAdapter = new PayPricesAdapter(R.layout.item_pay_price, bean.getData(), 1);
                            // The spacing decoration is added here only, and this runs once
                            // because the adapter is created once, so the spacing does not pile
                            // up.
                            rvPayPrices.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(mContext, 8)));
                            rvPayPrices.setAdapter(payPricesAdapter);
                            // The button first shows the first price; an empty price list makes
                            // get(0) throw.
                            setSubmitText(0);
                            payPricesAdapter.setOnItemClickListener((adapter, view, position) -> {
                                // The selection lives in the adapter's selectIndex field, and the
                                // adapter is what submit hands to PayContentDialog; the full
                                // redraw moves the highlight.
                                payPricesAdapter.selectIndex = position;
                                payPricesAdapter.notifyDataSetChanged();
                                setSubmitText(position);
                            });
                        }
                    }
                });
    }

    private void setSubmitText(int index) {
        // realPrice is in cents and divided with integer division, so fractions drop: 9990 shows
        // as 99.
        tv_vip_bottom_submit.setText(String.format(getString(R.string.label_pay_submit),
                payPricesAdapter.getData().get(index).getRealPrice() / 100));
    }

    @Override
    public void onClick(View v) {
        if (v == llPayAlipay || v == llPayWeixin) {
            // The two rows act as a radio pair; at submit only cbAlipay.isChecked() is passed on.
            cbAlipay.setChecked(v == llPayAlipay);
            cbWeixin.setChecked(v == llPayWeixin);
        } else if (v == tv_vip_bottom_submit) {
            // Submit does nothing until prices have loaded.
            if (payPricesAdapter != null) {
                // Each submit makes a new dialog and replaces the field, so pay results posted
                // later reach the most recently created one.
                payContentDialog = new PayContentDialog(mContext, payPricesAdapter, cbAlipay.isChecked());
                payContentDialog.submitPay();
            }
        } else if (v == back_view || v == iv_pull_down) {
            // Hiding the panel keeps the loaded prices and selection for the next showPay.
            back_view.setVisibility(View.GONE);
            cl_pay_include.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard stops double registration when onStart repeats; unregistering waits until
        // onDestroy, so results posted while another app is in front still arrive.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Ends the pay steps' order poll.
        if (payContentDialog != null) {
            payContentDialog.dismiss();
        }
    }

    /**
     * 6/7 (login, user changed after a purchase) redraw the cards; 112/113 (WeChat pay result)
     * go to the dialog that sent the order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNormalMethod(MessageBean messageBean) {
        // Any other event type is ignored.
        switch (messageBean.getType()) {
            case 6:
            case 7:
                for (Fragment fragment : fragments) {
                    // Pages whose views are not created yet are skipped.
                    if (fragment.getView() != null) {
                        ((VipFragment) fragment).refreshData();
                    }
                }
                break;
            case 112:
                // Null until the first submit, so a result that arrives before any order is
                // dropped.
                if (payContentDialog != null) {
                    payContentDialog.paySuccess();
                }
                break;
            case 113:
                if (payContentDialog != null) {
                    payContentDialog.payFailed();
                }
                break;
        }
    }
}
