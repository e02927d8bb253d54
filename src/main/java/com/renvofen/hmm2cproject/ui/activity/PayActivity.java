/*
 * Lets a signed-in user pick a membership plan and pay for it through Alipay or WeChat. initViews
 * builds a picture carousel and the price grid, and initDatas shows the user and loads the plans;
 * submitPay does nothing until that list has arrived. Both pay methods ask the server for order
 * data. Success leads to paySuccess, which polls the server for the order's state, while each
 * failure path ends in payFailed, which restores the button and offers a retry. WeChat outcomes
 * arrive later as EventBus messages in setNormalMethod, which relies on the orderId field.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.BaseBean;
import com.renvofen.hmm2cproject.bean.GoodsListBean;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.ui.adapter.PayPricesAdapter;
import com.renvofen.hmm2cproject.ui.dialog.PayFailedDialog;
import com.renvofen.hmm2cproject.ui.dialog.PaySuccessDialog;
import com.renvofen.hmm2cproject.ui.dialog.PayWaitDialog;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.Constants;
import com.renvofen.hmm2cproject.utils.DateUtils;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.LogUtil;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.PayResult;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.SpaceItemDecoration;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;
import com.zhpan.indicator.IndicatorView;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.indicator_view)
    IndicatorView indicatorView;
    /**
     * Resource ids of the six carousel pictures. create passes them as the banner's data list, and
     * NetViewHolder hands each id to Glide.
     */
    private Integer[] imgs = {R.mipmap.ic_pay_1, R.mipmap.ic_pay_2, R.mipmap.ic_pay_3, R.mipmap.ic_pay_4,
            R.mipmap.ic_pay_5, R.mipmap.ic_pay_6};
    @BindView(R.id.banner_pay)
    BannerViewPager bannerPay;
    @BindView(R.id.iv_pay_user_head)
    ImageView ivPayUserHead;
    @BindView(R.id.tv_pay_user_name)
    TextView tvPayUserName;
    @BindView(R.id.cl_pay_user)
    ConstraintLayout clPayUser;
    @BindView(R.id.pay_view1)
    View payView1;
    @BindView(R.id.tv_pay_expire_time)
    TextView tvPayExpireTime;
    @BindView(R.id.iv_pay_duihuanma)
    ImageView ivPayDuihuanma;
    @BindView(R.id.cl_pay_duihuanma)
    ConstraintLayout clPayDuihuanma;
    @BindView(R.id.rv_pay_prices)
    RecyclerView rvPayPrices;
    @BindView(R.id.pay_view2)
    View payView2;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.ll_pay_alipay)
    LinearLayout llPayAlipay;
    @BindView(R.id.cb_weixin)
    CheckBox cbWeixin;
    @BindView(R.id.ll_pay_weixin)
    LinearLayout llPayWeixin;
    @BindView(R.id.tv_pay_submit)
    TextView tvPaySubmit;
    @BindView(R.id.iv_pay_close)
    ImageView ivPayClose;

    /**
     * Created only when the goods list request succeeds and stays null until then, which submitPay
     * checks. Its selectIndex holds the chosen plan and is read by both pay methods and by
     * payFailed.
     */
    private PayPricesAdapter payPricesAdapter;


    /**
     * Created anew on each WeChat attempt; the order request's success callback later uses it to
     * send the pay request.
     */
    private IWXAPI api;
    /**
     * Holds the latest failure dialog so a new attempt can close it and onDestroy can dismiss it.
     */
    private PayFailedDialog payFailedDialog;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so without this check a second call
        // would try to register the same subscriber again, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initViews() {
        // Points the Alipay SDK at its sandbox environment in debug builds, before any payment can
        // start.
        if (Constants.is_debug) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);//沙箱支付
        }
        StatusBarUtil.setTransparentForImageView(this, null);
        // Carousel scrolls horizontally and advances itself every 3000 ms. Its indicator dots have
        // a 4 dp radius and 9 dp gaps, light grey for other pages and black for the current page.
        bannerPay.setIndicatorSliderGap(DisplayUtils.dp2px(this, 9))
                .setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
                .setIndicatorSlideMode(0) //设置指示器的模式
                .setIndicatorSliderRadius(DisplayUtils.dp2px(this, 4))
                .setInterval(3000)//设置自动播放间隔
                .setAutoPlay(true)//设置自动播放
                .setIndicatorView(indicatorView)//设置指示器
                .setAdapter(new HomeAdapter())
                .setIndicatorSliderColor(Color.parseColor("#FFE4E4E4"), getColor(android.R.color.black))
                .create(Arrays.asList(imgs));
        UserInfoBean userInfo = SPUtils.getUserInfo();
        // With no saved user the screen closes and the login screen opens.
        if (userInfo == null) {
            finish();
            toActivity(LoginActivity.class);
        }
        // Three plans per row.
        rvPayPrices.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void initDatas() {
        UserInfoBean userInfo = SPUtils.getUserInfo();
        // Without a user initViews has already sent the user to login.
        if (userInfo == null) {
            return;
        }
        // The shown name falls back in order: user name, then real name, then student id. Each is
        // used only when the one before it is empty.
        tvPayUserName.setText(TextUtils.isEmpty(userInfo.getUserName()) ?
                TextUtils.isEmpty(userInfo.getRealname()) ? userInfo.getStudentId() : userInfo.getRealname() :
                userInfo.getUserName());
        Glide.with(mContext).load(userInfo.getAvatar())
                .error(R.mipmap.ic_header_defaut)
                .transform(new CircleCrop())
                .into(ivPayUserHead);
        // When getInit returns 2, getViptypeDeadline is read as epoch milliseconds and shown as
        // the membership end date. Any other value shows a not-yet-a-member message.
        if (userInfo.getInit() == 2) {
            tvPayExpireTime.setText("会员于" + DateUtils.getDateString1(new Date(userInfo.getViptypeDeadline())) + "到期");
        } else {
            tvPayExpireTime.setText("您还未开通会员");
        }
        getGoodsData();
    }

    private void getGoodsData() {
        // The wait dialog is closed again in each of the three callback outcomes.
        showWaitProgressDialog();
        OkGo.<String>get(ApiConstants.API_GOODS_LIST)
                .headers("token", SPUtils.getUserInfo().getToken())
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        dismissWaitProgressDialog();
                        Type type = new TypeToken<BaseBean<List<GoodsListBean>>>() {
                        }.getType();
                        BaseBean<List<GoodsListBean>> bean = new Gson().fromJson(response.body(), type);
                        // Only code 10001 fills the grid. With any other code payPricesAdapter
                        // stays null, so the submit button does nothing.
                        if (bean.getCode() == 10001) {
                            // The first plan starts selected. The submit label shows its real
                            // price divided by 100, put through the label_pay_submit format.
                            tvPaySubmit.setText(String.format(mContext.getString(R.string.label_pay_submit),
                                    bean.getData().get(0).getRealPrice() / 100));
                            payPricesAdapter = new PayPricesAdapter(R.layout.item_pay_price, bean.getData(), 1);
                            // Added inside the callback, so the spacing decoration is attached
                            // once for each successful load.
                            rvPayPrices.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(mContext, 8)));
                            rvPayPrices.setAdapter(payPricesAdapter);
                            // A plan tap stores its index in the adapter and redraws the grid so
                            // the selection mark moves. It also puts that plan's price, divided by
                            // 100, into the submit label.
                            payPricesAdapter.setOnItemClickListener((adapter1, view, selectIndex) -> {
                                payPricesAdapter.selectIndex = selectIndex;
                                payPricesAdapter.notifyDataSetChanged();
                                tvPaySubmit.setText(String.format(mContext.getString(R.string.label_pay_submit),
                                        bean.getData().get(selectIndex).getRealPrice() / 100));
                            });
                        }
                    }

                    @Override
                    public void onGoLogin(Response<String> response) {
                        dismissWaitProgressDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissWaitProgressDialog();
                    }
                });
    }

    @Override
    protected void initListeners() {
        llPayAlipay.setOnClickListener(this);
        llPayWeixin.setOnClickListener(this);
        clPayDuihuanma.setOnClickListener(view -> {
            // Opens the redemption code screen with request code 1. onActivityResult closes this
            // screen when that screen returns RESULT_OK.
            startActivityForResult(new Intent(this, InviteCodeActivity.class), 1);
        });
        tvPaySubmit.setOnClickListener(view -> submitPay());
        ivPayClose.setOnClickListener(view -> finish());
    }

    private void submitPay() {
        // Nothing to pay for until the goods list has loaded.
        if (payPricesAdapter == null) {
            return;
        }
        // Closes the previous failure dialog. This matters when submitPay runs from that dialog's
        // retry button.
        if (payFailedDialog != null) {
            payFailedDialog.dismiss();
        }
        // The button stays disabled until payFailed enables it again, so further taps cannot start
        // a second payment in parallel.
        tvPaySubmit.setText("正在支付...");
        tvPaySubmit.setEnabled(false);
        payWaitDialog = new PayWaitDialog(mContext);
        payWaitDialog.show();
        // Pays by Alipay when its box is checked, otherwise by WeChat; onClick keeps the two boxes
        // exclusive once either row has been tapped.
        if (cbAlipay.isChecked()) {
            postAliPay();

        } else {
            postWechatPay();
        }
    }

    private void postWechatPay() {
        // The plan to pay for is the one at the adapter's selectIndex.
        GoodsListBean goodsListBean = payPricesAdapter.getData().get(payPricesAdapter.selectIndex);
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Without WeChat installed, the attempt fails at once and the server is never asked for an
        // order.
        if (!api.isWXAppInstalled()) {
            ToastHelper.getInstance().displayToastCenterShort("微信未安装");
            payWaitDialog.dismiss();
            payFailed();
            return;
        }
        // The request body is JSON holding the plan's goodsId and its real price as payPrice, and
        // the user token goes in a header.
        JsonObject params = new JsonObject();
        params.addProperty("goodsId", goodsListBean.getGoodsId());
        params.addProperty("payPrice", goodsListBean.getRealPrice());
        OkGo.<String>post(ApiConstants.API_GET_WECHAT_INFO)
                .upRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString()))
                .headers("token", SPUtils.getUserInfo().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Type type = new TypeToken<BaseBean<JsonObject>>() {
                        }.getType();
                        BaseBean<JsonObject> bean = new Gson().fromJson(response.body(), type);
                        LogUtil.e("zp", response.body());
                        // Any code other than 10001 counts as failure and re-enables the button
                        // via payFailed.
                        if (bean.getCode() != 10001) {
                            payWaitDialog.dismiss();
                            payFailed();
                            return;
                        }
                        JsonObject data = bean.getData();
                        // Copies the server's prepay fields one by one into the PayReq. The wait
                        // dialog stays open, because the outcome only comes back later as an
                        // EventBus message.
                        PayReq request = new PayReq();
                        request.appId = data.get("appid").getAsString();
                        request.partnerId = data.get("mch_id").getAsString();
                        request.prepayId = data.get("prepay_id").getAsString();
                        request.nonceStr = data.get("nonce_str").getAsString();
                        request.timeStamp = data.get("timestamp").getAsString();
                        request.packageValue = data.get("package").getAsString();
                        request.sign = data.get("sign").getAsString();
                        // Saved to the field because setNormalMethod needs it to start polling
                        // once WeChat reports back.
                        orderId = data.get("orderId").getAsString();
                        api.sendReq(request);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        payWaitDialog.dismiss();
                        payFailed();
                    }
                });
    }

    private void postAliPay() {
        GoodsListBean goodsListBean = payPricesAdapter.getData().get(payPricesAdapter.selectIndex);
        JsonObject params = new JsonObject();
        params.addProperty("goodsId", goodsListBean.getGoodsId());
        params.addProperty("payPrice", goodsListBean.getRealPrice());
        OkGo.<String>post(ApiConstants.API_GET_ALIPAY_INFO)
                .upRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString()))
                .headers("token", SPUtils.getUserInfo().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.e("pay", response.body());
                        Type type = new TypeToken<BaseBean<JsonObject>>() {
                        }.getType();
                        BaseBean<JsonObject> bean = new Gson().fromJson(response.body(), type);
                        // payV2 blocks until the Alipay flow ends, so it runs on the io scheduler
                        // below, and the consumer gets the result map on the main thread.
                        Observable<Map<String, String>> observable = Observable.create(emitter -> {
                            PayTask aliPay = new PayTask(PayActivity.this);
                            Map<String, String> result = aliPay.payV2(bean.getData().get("body").getAsString(), true);
                            emitter.onNext(result);
                        });

                        Consumer<Map<String, String>> consumer = map -> {
                            PayResult result = new PayResult(map);
                            /**
                             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                             */

                            String resultInfo = result.getResult(); // 同步返回需要验证的信息
                            String resultStatus = result.getResultStatus();
                            LogUtil.e("zp", result.toString());
                            // 判断resultStatus 为9000则代表支付成功
                            if (TextUtils.equals(resultStatus, "9000")) {
                                // The order id comes from this server response rather than the
                                // orderId field, which only postWechatPay sets.
                                paySuccess(bean.getData().get("orderId").getAsString());
                                LogUtil.e("zp", "支付成功");
                            } else {
                                LogUtil.e("zp", "失败");
                                payWaitDialog.dismiss();
                                payFailed();

                            }
                        };
                        observable.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(consumer, throwable -> {
                                    payWaitDialog.dismiss();
                                    payFailed();
                                });
                    }

                    @Override
                    public void onError(Response<String> response) {
                        payWaitDialog.dismiss();
                        payFailed();
                    }
                });
    }

    private void payFailed() {
        // Puts back the selected plan's price label, divided by 100, and re-enables the button.
        // Its new dialog's retry calls submitPay, which closes this dialog first.
        tvPaySubmit.setText(String.format(mContext.getString(R.string.label_pay_submit),
                payPricesAdapter.getData().get(payPricesAdapter.selectIndex).getRealPrice() / 100));
        tvPaySubmit.setEnabled(true);
        payFailedDialog = new PayFailedDialog(mContext) {
            @Override
            public void retry() {
                submitPay();
            }
        };
        payFailedDialog.show();
    }

    private void paySuccess(String orderId) {
        // Emits 90 ticks, the first at once and then one every 2 seconds, so the last request goes
        // out about 178 seconds (89 × 2) in. If the stream is not disposed by then, completion
        // closes the wait dialog and reports failure.
        subscribe = Flowable.intervalRange(0, 90, 0, 2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    // Each tick sends its own request without waiting for the previous one, so
                    // answers for several ticks can be in flight at once.
                    OkGo.<String>get(ApiConstants.API_ORDER_CALL_BACK)
                            .params("orderId", orderId)
                            .headers("token", SPUtils.getUserInfo().getToken())
                            .execute(new MyCallBack() {
                                @Override
                                public void onMySuccess(Response<String> response) {
                                    Type type = new TypeToken<BaseBean<JsonObject>>() {
                                    }.getType();
                                    BaseBean<JsonObject> bean = new Gson().fromJson(response.body(), type);
                                    // A flag of 1 ends the wait. The success dialog finishes the
                                    // activity when it closes, the user object from the response
                                    // replaces the saved one, and a message of type 7 is posted.
                                    // Disposing the poll then stops further requests and keeps
                                    // doOnComplete from reporting failure.
                                    if (bean.getData().get("flag").getAsInt() == 1) {
                                        payWaitDialog.dismiss();
                                        paySuccessDialog = new PaySuccessDialog(mContext, SPUtils.getUserInfo().getInit());
                                        paySuccessDialog.setOnDismissListener(dialog -> {
                                            finish();
                                        });
                                        paySuccessDialog.show();
                                        UserInfoBean userInfoBean = new Gson().fromJson(bean.getData().get("user"),
                                                UserInfoBean.class);
                                        SPUtils.saveUserInfo(new Gson().toJson(userInfoBean));
                                        MessageBean messageBean = new MessageBean();
                                        messageBean.setType(7);
                                        EventBus.getDefault().post(messageBean);
                                        subscribe.dispose();
                                    }
                                }
                            });
                })
                .doOnComplete(() -> {
                    payWaitDialog.dismiss();
                    payFailed();
                })
                .subscribe();
    }

    @Override
    public void onClick(View view) {
        // The two rows act like radio buttons: tapping one checks its own box and clears the
        // other.
        if (view == llPayAlipay || view == llPayWeixin) {
            cbAlipay.setChecked(view == llPayAlipay);
            cbWeixin.setChecked(view == llPayWeixin);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the redemption code screen started in initListeners.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Both are created inside the pay flow and dismissed in onDestroy if still showing.
     */
    PaySuccessDialog paySuccessDialog;
    PayWaitDialog payWaitDialog;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNormalMethod(MessageBean messageBean) {
        // Type 112 starts order polling with the orderId saved by postWechatPay, and type 113 is
        // handled as a failed payment.
        if (messageBean.getType() == 112) {
            paySuccess(orderId);
        } else if (messageBean.getType() == 113) {
            payWaitDialog.dismiss();
            payFailed();
        }
    }

    private String orderId;
    /**
     * Handle of the order poll. It is disposed once the server reports the order paid, or in
     * onDestroy.
     */
    Disposable subscribe;

    @Override
    protected void onDestroy() {
        // Unregistered only here, not in onStop, so messages still reach this screen while it is
        // in the background. The order poll ends and open dialogs are dismissed so no window
        // outlives the activity.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (subscribe != null) {
            subscribe.dispose();
        }
        if (payWaitDialog != null && payWaitDialog.isShowing()) {
            payWaitDialog.dismiss();
        }
        if (paySuccessDialog != null && paySuccessDialog.isShowing()) {
            paySuccessDialog.dismiss();
        }
        if (payFailedDialog != null && payFailedDialog.isShowing()) {
            payFailedDialog.dismiss();
        }

    }

    /**
     * Banner adapter that inflates item_banner for each page and leaves binding to NetViewHolder.
     */
    public class HomeAdapter extends BaseBannerAdapter<Object, NetViewHolder> {

        @Override
        protected void onBind(NetViewHolder holder, Object data, int position, int pageSize) {
            holder.bindData(data, position, pageSize);
        }

        @Override
        public NetViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new NetViewHolder(itemView);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_banner;
        }
    }

    public class NetViewHolder extends BaseViewHolder<Object> {
        private final ImageView iv_item_banner;

        public NetViewHolder(View view) {
            super(view);
            iv_item_banner = view.findViewById(R.id.iv_item_banner);
        }

        @Override
        public void bindData(Object data, int position, int pageSize) {
            // Each data item is one of the imgs resource ids, which Glide loads as a drawable
            // resource.
            Glide.with(PayActivity.this).load(data).into(iv_item_banner);
        }
    }

}
