// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule): DingTalk's answer to a
// share, with its error code.
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseResp {
    public int mErrCode;
}
