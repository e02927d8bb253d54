/*
 * Receives WeChat's pay callback on creation or on a new intent and hands it to the SDK, which
 * calls onResp. A pay-type response is published as a MessageBean on the default EventBus, and the
 * activity finishes after any response.
 */
package com.renvofen.hmm2cproject.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvofen.hmm2cproject.bean.MessageBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat delivers the pay result here. errCode 0 posts MessageBean 112 (paid: the screens poll
 * the order), any other code 113 (failed); then it closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses WeChat's intent and calls onReq or onResp on this handler.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This keeps getIntent in step with the latest callback when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses that are not payments post nothing but still finish the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            MessageBean messageBean = new MessageBean();
            messageBean.setType(resp.errCode == 0 ? 112 : 113);
            EventBus.getDefault().post(messageBean);
        }
        finish();
    }
}
