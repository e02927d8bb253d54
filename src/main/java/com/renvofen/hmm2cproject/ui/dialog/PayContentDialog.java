/*
 * Shows a bottom-sheet payment panel and runs a whole purchase: picking a product, ordering,
 * paying and confirming. It fetches the goods list into a three-column grid unless the caller
 * passes in an adapter, and shows the selected item's price and any discount. submitPay opens a
 * wait dialog and sends an order request for Alipay or WeChat, depending on cbAlipay. Alipay then
 * pays inline. The WeChat path stores orderId and waits for paySuccess() to be called. Either way,
 * paySuccess(orderId) polls the order endpoint until it reports success or its attempts run out,
 * which calls payFailed.
 */
package com.renvofen.hmm2cproject.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.BaseBean;
import com.renvofen.hmm2cproject.bean.GoodsListBean;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.ui.activity.BaseActivity;
import com.renvofen.hmm2cproject.ui.activity.InviteCodeActivity;
import com.renvofen.hmm2cproject.ui.adapter.PayPricesAdapter;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.PayResult;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.SpaceItemDecoration;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class PayContentDialog extends Dialog implements View.OnClickListener {

    /**
     * Used twice in postWechatPay: to create the IWXAPI and to register the app with it.
     */
    private static final String WECHAT_APIKEY = "YOUR_WECHAT_APP_ID";
    private RecyclerView rvPayPrices;
    private LinearLayout llPayAlipay;
    private LinearLayout llPayWeixin;
    private ConstraintLayout clDuihuanma;
    private CheckBox cbAlipay;
    private CheckBox cbWeixin;
    Context context;
    private PayPricesAdapter payPricesAdapter;
    private ConstraintLayout cl_pay_content_free;
    private TextView tv1;
    private TextView tv2;
    private TextView tv_pay_content_free_price;
    private IWXAPI api;
    TextView tv_pay_content_submit;
    /**
     * Set only from a successful WeChat order response. The no-argument paySuccess() reads it, so
     * that call must come after the order request has succeeded.
     */
    private String orderId;
    //正在进行支付过程中对话框
    PayWaitDialog payWaitDialog;
    private TextView tv_pay_content_pay_price;
    private TextView tv_pay_content_free_label;
    /**
     * The running order poll. It is disposed when the server reports success or when this dialog
     * is dismissed.
     */
    Disposable subscribe;
    /**
     * Kept so that a new submitPay, including one started by this dialog's retry, closes the
     * previous failure dialog first.
     */
    private PayFailedDialog payFailedDialog;

    /**
     * With no adapter passed in, initView goes on to fetch the goods list.
     */
    public PayContentDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        initView();
    }

    /**
     * Pays for the price selected in the host's own list (LegalActivity2's pay panel) by the chosen
     * method: submitPay runs this dialog's order, wait, poll and result steps without showing it.
     */
    public PayContentDialog(Context context, PayPricesAdapter payPricesAdapter, boolean alipay) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.payPricesAdapter = payPricesAdapter;
        initView();
        // submitPay reads only cbAlipay, so true picks Alipay and false picks WeChat. cbWeixin is
        // left unchanged.
        cbAlipay.setChecked(alipay);
    }

    private void initView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_pay_content, null);
        setContentView(inflate);
        rvPayPrices = inflate.findViewById(R.id.rv_pay_prices);
        llPayAlipay = inflate.findViewById(R.id.ll_pay_alipay);
        llPayWeixin = inflate.findViewById(R.id.ll_pay_weixin);
        clDuihuanma = inflate.findViewById(R.id.cl_pay_duihuanma);
        cbAlipay = inflate.findViewById(R.id.cb_alipay);
        cbWeixin = inflate.findViewById(R.id.cb_weixin);
        cl_pay_content_free = inflate.findViewById(R.id.cl_pay_content_free);
        tv1 = inflate.findViewById(R.id.tv1);
        tv2 = inflate.findViewById(R.id.tv2);
        tv_pay_content_free_price = inflate.findViewById(R.id.tv_pay_content_free_price);
        tv_pay_content_submit = inflate.findViewById(R.id.tv_pay_content_submit);
        tv_pay_content_pay_price = inflate.findViewById(R.id.tv_pay_content_pay_price);
        tv_pay_content_free_label = inflate.findViewById(R.id.tv_pay_content_free_label);

        // Three price cards per row.
        rvPayPrices.setLayoutManager(new GridLayoutManager(context, 3));
        llPayAlipay.setOnClickListener(this);
        llPayWeixin.setOnClickListener(this);
        clDuihuanma.setOnClickListener(this);
        tv_pay_content_submit.setOnClickListener(this);

        // The content view is stretched to the full screen width so that the bottom sheet spans
        // the display.
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        inflate.setLayoutParams(layoutParams);

        // An adapter passed in already holds the goods and the selectIndex, so no list is fetched
        // and the grid here stays empty.
        if (payPricesAdapter == null) {
            initData();
        }


        // Anchors the window to the bottom edge and applies the slide animation style.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        window.setAttributes(attributes);
    }

    /**
     * Loads the goods with the stored token. The adapter, item decoration and price views are set
     * up only when the response code equals 10001. Any other code leaves payPricesAdapter null, so
     * submitPay does nothing.
     */
    private void initData() {
        ((GetRequest<String>) OkGo.<String>get(ApiConstants.API_GOODS_LIST)
                .headers("token", SPUtils.getUserInfo().getToken()))
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        Type type = new TypeToken<BaseBean<List<GoodsListBean>>>() {
                        }.getType();
                        BaseBean<List<GoodsListBean>> goodsListBean = new Gson().fromJson(response.body(), type);
                        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                        if (goodsListBean.getCode() == 10001) {
                            payPricesAdapter = new PayPricesAdapter(R.layout.item_pay_price, goodsListBean.getData(),1);
                            // Adds 8dp spacing between cards; it is added once per successful
                            // load.
                            rvPayPrices.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(context, 8)));
                            rvPayPrices.setAdapter(payPricesAdapter);
                            payPricesAdapter.setOnItemClickListener((adapter, view, position) -> {
                                // selectIndex is the only record of the chosen product; postAliPay
                                // and postWechatPay read the item at this index.
                                payPricesAdapter.selectIndex=position;
                                GoodsListBean item = payPricesAdapter.getData().get(position);
                                //更新价格
                                tv_pay_content_pay_price.setText("¥" + decimalFormat.format((double) item.getRealPrice()/100));
                                //判断是否有优惠
                                if (item.getPrice() != item.getRealPrice()) {
                                    //有优惠
                                    cl_pay_content_free.setVisibility(View.VISIBLE);
                                    // Shows the discount block only when the list price differs
                                    // from the real price. For example, a price of 2990 and a real
                                    // price of 1990 shows "¥19.90" as the amount to pay.
                                    tv_pay_content_free_label.setVisibility(View.VISIBLE);
                                    setFreeLabel(item);
                                } else {
                                    //没优惠
                                    tv_pay_content_free_label.setVisibility(View.GONE);
                                    cl_pay_content_free.setVisibility(View.GONE);
                                }
                                // Redraws every card so that the adapter can restyle the new
                                // selection.
                                payPricesAdapter.notifyDataSetChanged();
                            });
                            // Before any tap, the first item's price is shown; get(0) needs at
                            // least one item in the list.
                            GoodsListBean item = goodsListBean.getData().get(0);
                            //更新价格
                            tv_pay_content_pay_price.setText("¥" + decimalFormat.format((double) item.getRealPrice()/100));
                            //判断是否有优惠
                            if (item.getPrice() != item.getRealPrice()) {
                                //有优惠
                                cl_pay_content_free.setVisibility(View.VISIBLE);
                                tv_pay_content_free_label.setVisibility(View.VISIBLE);
                                setFreeLabel(item);
                            } else {
                                //没优惠
                                tv_pay_content_free_label.setVisibility(View.GONE);
                                cl_pay_content_free.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * The discount is price minus realPrice, divided by 100 and shown with two decimals. For
     * example, 2990 - 1990 = 1000 shows "-¥10.00" and "奖学金计划优惠¥10.00".
     */
    private void setFreeLabel(GoodsListBean item) {
        tv1.setText(item.getActiveName());
        tv2.setText(item.getActiveTime());
        DecimalFormat format = new DecimalFormat("#0.00");
        tv_pay_content_free_price.setText("-¥" + format.format((double) (item.getPrice() - item.getRealPrice())/100));
        tv_pay_content_free_label.setText("奖学金计划优惠" + "¥" + format.format((double) (item.getPrice() - item.getRealPrice())/100));
    }

    @Override
    public void onClick(View v) {
        // The two method rows act as a radio pair: tapping one checks its box and unchecks the
        // other.
        if (v == llPayAlipay || v == llPayWeixin) {
            cbAlipay.setChecked(v == llPayAlipay);
            cbWeixin.setChecked(v == llPayWeixin);
        } else if (v == tv_pay_content_submit) {
            submitPay();
        } else if (v == clDuihuanma) {
            ((BaseActivity) context).toActivityWithResult(InviteCodeActivity.class,1);
        }
    }

    /**
     * Public so that a host can start a payment without a submit tap. The wait dialog shown here
     * closes in payFailed, in an Alipay non-success result or on a confirmed success.
     */
    public void submitPay() {
        // Nothing to pay for until the goods list has loaded.
        if (payPricesAdapter == null) {
            return;
        }
        // A retry arrives while the old failure dialog is still showing, since PayFailedDialog
        // does not close itself on retry.
        if (payFailedDialog != null) {
            payFailedDialog.dismiss();
        }
        // The button stays disabled until payFailed runs or the success dialog is dismissed. This
        // blocks a second order while one is in progress.
        tv_pay_content_submit.setText(R.string.pay_status_ing);
        tv_pay_content_submit.setEnabled(false);
        //支付等待
        payWaitDialog = new PayWaitDialog(context);
        payWaitDialog.show();
        if (cbAlipay.isChecked()) {
            postAliPay();
        } else {
            postWechatPay();
        }
    }

    /**
     * Posts the selected goodsId and realPrice as JSON with the token header. The response data is
     * expected to carry "body" (the Alipay order string) and "orderId".
     */
    private void postAliPay() {
        GoodsListBean goodsListBean = payPricesAdapter.getData().get(payPricesAdapter.selectIndex);
        JsonObject root = new JsonObject();
        root.addProperty("goodsId", goodsListBean.getGoodsId());
        root.addProperty("payPrice", goodsListBean.getRealPrice());
        ((PostRequest<String>) ((PostRequest<String>) OkGo.<String>post(ApiConstants.API_GET_ALIPAY_INFO)
                .upRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString())))
                .headers("token", SPUtils.getUserInfo().getToken()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("pay", response.body());
                        Type type = new TypeToken<BaseBean<JsonObject>>() {
                        }.getType();
                        BaseBean<JsonObject> payInfo = new Gson().fromJson(response.body(), type);
                        // payV2 blocks until the Alipay flow ends, so it runs on the io scheduler,
                        // and the result map is handled on the main thread. An error thrown here,
                        // such as a missing "body" field, reaches the error consumer and calls
                        // payFailed.
                        Observable.create((ObservableEmitter<Map<String, String>> e) -> {
                            PayTask alipay = new PayTask((BaseActivity) context);
                            Map<String, String> result = alipay.payV2(payInfo.getData().get("body").getAsString(), true);
                            e.onNext(result);
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, String>>() {
                            @Override
                            public void accept(Map<String, String> s) {
                                // PayResult wraps the raw map that payV2 returns; only its
                                // resultStatus decides which branch runs.
                                PayResult result = new PayResult(s);
                                result.getResult();// 同步返回需要验证的信息
                                String resultStatus = result.getResultStatus();
                                Log.e("zp", result.toString());
                                // 判断resultStatus 为9000则代表支付成功
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    //直接取得订单号
                                    paySuccess(payInfo.getData().get("orderId").getAsString());
                                    Log.e("zp", "支付成功");
                                } else {
                                    Log.e("zp", "失败");
                                    payWaitDialog.dismiss();
                                    payFailed();
                                    // 判断resultStatus 为非9000则代表可能支付失败
                                }
                            }
                        }, throwable -> payFailed());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed HTTP request skips Alipay entirely and goes straight to the
                        // failure path.
                        payFailed();
                    }
                });
    }

    /**
     * Public so that callers outside this class can report a failed payment. It is safe to call
     * when the wait dialog is already closed, because of the isShowing check. Each call builds a
     * new failure dialog whose retry runs submitPay again.
     */
    public void payFailed() {
        if (payWaitDialog != null && payWaitDialog.isShowing()) {
            payWaitDialog.dismiss();
        }
        tv_pay_content_submit.setText(context.getString(R.string.label_pay_submit_));
        tv_pay_content_submit.setEnabled(true);
        payFailedDialog = new PayFailedDialog(context) {
            @Override
            public void retry() {
                submitPay();
            }
        };
        payFailedDialog.show();
    }

    /**
     * Polls the order callback endpoint with orderId. Only a code of 10001 with flag 1 counts as
     * success; any other response waits for the next tick.
     */
    private void paySuccess(String orderId) {
        // intervalRange(0, 90, 0, 2 s) fires at once and then every 2 seconds, 90 times in all (0
        // s to 178 s). Each tick sends a request without waiting for the previous one to answer.
        subscribe = Flowable.intervalRange(0, 90, 0, 2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(aLong -> {
            ((GetRequest<String>) OkGo.<String>get(ApiConstants.API_ORDER_CALL_BACK).params("orderId", orderId)
                    .headers("token", SPUtils.getUserInfo().getToken()))
                    .execute(new MyCallBack() {
                        // Held by this callback object. A new callback is created on each tick, so
                        // every tick has its own field.
                        private PaySuccessDialog paySuccessDialog;

                        @Override
                        public void onMySuccess(Response<String> response) {
                            Type type = new TypeToken<BaseBean<JsonObject>>() {
                            }.getType();
                            BaseBean<JsonObject> bean = new Gson().fromJson(response.body(), type);
                            if (bean.getCode() == 10001) {
                                //取值判断是否回调以及支付成功
                                int flag = bean.getData().get("flag").getAsInt();
                                if (flag == 1) {
                                    //支付成功
                                    payWaitDialog.dismiss();
                                    // getInit() of the stored user selects which success message
                                    // PaySuccessDialog shows.
                                    paySuccessDialog = new PaySuccessDialog(context, SPUtils.getUserInfo().getInit());
                                    // On success, the submit button comes back only when the
                                    // success dialog closes.
                                    paySuccessDialog.setOnDismissListener(dialog -> {
                                        tv_pay_content_submit.setText(context.getString(R.string.label_pay_submit_));
                                        tv_pay_content_submit.setEnabled(true);
                                    });
                                    paySuccessDialog.show();
                                    //既然购买成功了，那么就刷新一下个人信息
                                    UserInfoBean userInfoBean = new Gson().fromJson(bean.getData().get("user"), UserInfoBean.class);
                                    String json = new Gson().toJson(userInfoBean);
                                    SPUtils.saveUserInfo(json);

                                    //通知其他页面刷新
                                    MessageBean messageBean = new MessageBean();
                                    // Posts a type 7 MessageBean on the default EventBus so that
                                    // subscribed screens can refresh.
                                    messageBean.setType(7);
                                    EventBus.getDefault().post(messageBean);

                                    // Disposing stops the remaining ticks, so doOnComplete never
                                    // runs and no failure dialog follows a success.
                                    subscribe.dispose();

                                }
                            }
                        }
                    });
        }).doOnComplete(() -> {
            // Reached only after all 90 ticks pass without flag 1; the purchase is then treated as
            // failed.
            payWaitDialog.dismiss();
            payFailed();
        }).subscribe();
    }

    /**
     * Checks for the WeChat app before sending anything. It then posts the goodsId and realPrice
     * with the token and a client IP header. The response fields are copied into a PayReq.
     */
    private void postWechatPay() {
        GoodsListBean goodsListBean = payPricesAdapter.getData().get(payPricesAdapter.selectIndex);
        api = WXAPIFactory.createWXAPI(context, WECHAT_APIKEY, true);
        api.registerApp(WECHAT_APIKEY);
        boolean wxAppInstalled = api.isWXAppInstalled();
        // Without WeChat installed, no request is sent and the payment fails.
        if (!wxAppInstalled) {
            ToastHelper.getInstance().displayToastCenterShort(context.getString(R.string.error_wechat_not_install));
            payFailed();
            return;
        }
        JsonObject root = new JsonObject();
        root.addProperty("goodsId", goodsListBean.getGoodsId());
        root.addProperty("payPrice", goodsListBean.getRealPrice());
        ((PostRequest<String>) ((PostRequest<String>) ((PostRequest<String>) OkGo.<String>post(ApiConstants.API_GET_WECHAT_INFO)
                .upRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), root.toString())))
                .headers("token", SPUtils.getUserInfo().getToken()))
                .headers("x-real-ip", DisplayUtils.getIp()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Type type = new TypeToken<BaseBean<JsonObject>>() {
                        }.getType();
                        BaseBean<JsonObject> payInfo = new Gson().fromJson(response.body(), type);
                        Log.e("zp", response.body());
                        // Only a code of 10001 builds the request; any other code closes the wait
                        // dialog and fails.
                        if (payInfo.getCode() == 10001) {
                            JsonObject data = payInfo.getData();
                            PayReq req = new PayReq();
                            req.appId = data.get("appid").getAsString();
                            req.partnerId = data.get("mch_id").getAsString();
                            req.prepayId = data.get("prepay_id").getAsString();
                            req.nonceStr = data.get("nonce_str").getAsString();
                            req.timeStamp = data.get("timestamp").getAsString();
                            req.packageValue = data.get("package").getAsString();
                            req.sign = data.get("sign").getAsString();
                            // Stored before sendReq so that a later paySuccess() call can poll
                            // this order.
                            orderId = data.get("orderId").getAsString();
                            // sendReq hands control to WeChat, and no result comes back into this
                            // method. Polling starts only when paySuccess() is called.
                            api.sendReq(req);
                        } else {
                            payWaitDialog.dismiss();
                            payFailed();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        payFailed();
                    }
                });
    }

    /**
     * Entry point for the WeChat flow: it starts the poll with the orderId stored by
     * postWechatPay. If no WeChat order has succeeded, it passes orderId's current value.
     */
    public void paySuccess() {
        paySuccess(orderId);
    }

    @Override
    public void dismiss() {
        // The order poll ends with the dialog (also one never shown, as LegalActivity2's), so it
        // touches no views of a closed screen.
        if (subscribe != null) {
            subscribe.dispose();
        }
        super.dismiss();
    }
}
