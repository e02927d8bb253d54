// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule): the share API.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

public interface IDDShareApi {
    /** Passes a request or response found in the intent to the handler; false when there is none. */
    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);

    void unregisterApp();
}
