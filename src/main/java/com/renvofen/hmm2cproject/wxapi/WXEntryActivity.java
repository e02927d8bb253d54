/*
 * Receives callbacks from the WeChat open SDK and relays them to the rest of the app over
 * EventBus. onResume creates and registers the IWXAPI once, then passes the launching intent to
 * handleIntent, which calls back onResp; onNewIntent does the same for later intents. onResp posts
 * a MessageBean of type 115 for any nonzero error code, or type 114 with the auth code for a
 * successful login, and then closes the activity.
 */
package com.renvofen.hmm2cproject.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onResume and released in onDestroy. onNewIntent and onDestroy use it without a
     * null check, so they rely on onResume having run first.
     */
    private IWXAPI mIwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null guard stops later resumes from handling the same intent again. If handleIntent
        // throws, the activity closes without posting anything.
        if (mIwxapi == null) {
            mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            mIwxapi.registerApp("YOUR_WECHAT_APP_ID");
            try {
                mIwxapi.handleIntent(getIntent(), this);
            } catch (Exception e) {
                mFinish();
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 means success; any other value, whatever the request type, is reported as type
        // 115 with no payload.
        Log.d("zp", "onPayFinish, errCode = " + resp.errCode);
        if (resp.errCode != 0) {
            MessageBean messageBean = new MessageBean();
            messageBean.setType(115);
            EventBus.getDefault().post(messageBean);
        } else {
            // Only COMMAND_SENDAUTH responses are cast to SendAuth.Resp and post type 114 carrying
            // the auth code; other successful types post nothing.
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {    // 登陆回调
                SendAuth.Resp apiResp = (SendAuth.Resp) resp;
                String code = apiResp.code;
                MessageBean messageBean = new MessageBean();
                messageBean.setType(114);
                messageBean.setObj(code);
                EventBus.getDefault().post(messageBean);
                finish();
            }
        }

        // Runs for every response, so the activity closes after each callback.
        mFinish();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        mIwxapi.handleIntent(intent, this);

    }

    /**
     * On API 21 and above, the activity finishes after any exit transition; older versions finish
     * directly.
     */
    public void mFinish() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            finishAfterTransition();
        }else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIwxapi.unregisterApp();
        mIwxapi = null;
    }

    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            mFinish();
        }
    }
}
