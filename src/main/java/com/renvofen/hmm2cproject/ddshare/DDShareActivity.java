/*
 * Receives share callbacks from the DingTalk share SDK. It builds an IDDShareApi for a fixed app
 * id and hands the launching Intent to handleIntent, with itself as handler, so a reply arrives
 * through onResp, which closes the screen. onCreate and onResume both rebuild the API and hand
 * over the same Intent, and onDestroy unregisters it.
 */
package com.renvofen.hmm2cproject.ddshare;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {

    private IDDShareApi mIDDShareApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any exception from creating the API or handling the Intent is only printed, and the
            // activity stays open.
            mIDDShareApi = DDShareApiFactory.createDDShareApi(DDShareActivity.this, "YOUR_DINGTALK_APP_ID", false);
            mIDDShareApi.handleIntent(this.getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onResume() {
        super.onResume();

        try {
            mIDDShareApi = DDShareApiFactory.createDDShareApi(this, "YOUR_DINGTALK_APP_ID", false);
            mIDDShareApi.handleIntent(this.getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any response closes the activity, success or not; baseResp is not inspected.
        mFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIDDShareApi.unregisterApp();
        mIDDShareApi = null;
    }


    public void mFinish() {
        // finishAfterTransition exists only from API 21, so older devices fall back to plain
        // finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            mFinish();
        }
    }
}
