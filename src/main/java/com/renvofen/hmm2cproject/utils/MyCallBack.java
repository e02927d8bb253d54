/*
 * OkGo string callback that parses each successful response body as a BaseBean and routes on its
 * code. A code of 401 clears the stored login info, posts a MessageBean of type 5 and calls
 * onGoLogin; any other code goes to onMySuccess. Subclasses implement onMySuccess and may override
 * onGoLogin, which does nothing by default; onError shows a network-error toast.
 */
package com.renvofen.hmm2cproject.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvofen.hmm2cproject.MyApplication;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.BaseBean;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

public abstract class MyCallBack  extends StringCallback {//自定义回调，过期的时候不用每个接口都进行操作
    @Override
    public void onSuccess(Response<String> response) {
        // The anonymous TypeToken subclass keeps the generic BaseBean<Object> type for Gson.
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        BaseBean<Object> baseBean = new Gson().fromJson(response.body(), type);

        if (baseBean.getCode()==401) {
            //过期处理
            if(SPUtils.getUserInfo()!=null){
                // This writes the key directly instead of going through saveUserInfo, so the OkGo
                // token header is left as it was.
                SPUtils.saveString("hmm2c_info","");//清理登录信息
            }
            MessageBean msg=new MessageBean();
            msg.setType(5);
            EventBus.getDefault().post(msg);
            onGoLogin(response);

        } else {//不然直接找我定义的抽象类
            onMySuccess(response);
        }

    }

    /**
     * 自定义回调正常的接口
     */
    public abstract void onMySuccess(Response<String> response);

    /**
     * token过期时回调
     */
    public void onGoLogin(Response<String> response)
    {

    }
    @Override
    public void onError(Response<String> response) {
        // super is called first so the library's default error handling still runs before the
        // toast.
        super.onError(response);
        ToastHelper.getInstance().displayToastCenterShort(MyApplication.getInstance().getResources().getString(R.string.error_net));
    }
}
