// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule): DingTalk is not
// installed here, so no intent ever carries a DingTalk request or response and handleIntent finds none.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;

public class DDShareApiFactory {
    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                return false;
            }

            @Override
            public void unregisterApp() {
            }
        };
    }
}
