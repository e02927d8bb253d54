package com.renvofen.hmm2cproject.utils;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renvofen.hmm2cproject.bean.UserInfoBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sends xAPI statements (learning records) to ApiConstants.API_XAPI_STATEMENTS. Sending is fire and
 * forget: a failure is only logged, the user sees nothing.
 */
public class StatementHttpUtil {

    /**
     * The common part of a statement: who did it and when, from which platform. Callers add verb,
     * objectType and object.
     */
    public static JsonObject getNormalObj() {
        JsonObject object = new JsonObject();
        UserInfoBean userInfo = SPUtils.getUserInfo();
        if (userInfo != null) {
            object.addProperty("actor", userInfo.getUserId());
            object.addProperty("actorName", TextUtils.isEmpty(userInfo.getRealname()) ? userInfo.getUserName() : userInfo.getRealname());
        }
        object.addProperty("platform", "Android");
        object.addProperty("timestamp", System.currentTimeMillis());
        return object;
    }

    /**
     * 发送statement
     */
    public static void sendStatement(JsonObject statement) {
        OkGo.<String>post(ApiConstants.API_XAPI_STATEMENTS)
                .upRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), statement.toString()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.e("statement", response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        LogUtil.e("statement", "send failed: " + statement);
                    }
                });
    }
}
