/*
 * Runs MyCallBack against the local backend through a code login, a token check, a logout and a
 * request made after logout. The test registers itself on EventBus and records every MessageBean,
 * so it can check the message sent when the app is sent back to login. call runs one OkGo request
 * and polls the main looper until either callback fills the result.
 */
package com.renvofen.hmm2cproject.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renvofen.hmm2cproject.bean.MessageBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyCallBackBackendTest {
    /**
     * Every MessageBean posted while the test is registered, in posting order.
     */
    private final List<MessageBean> events = new ArrayList<>();

    @Subscribe
    public void onMessage(MessageBean message) {
        events.add(message);
    }

    @Before
    public void setUp() throws Exception {
        BackendServer.start(18080);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The token header sits on the shared OkGo instance and would otherwise carry into later
        // tests.
        OkGo.getInstance().getCommonHeaders().remove("token");
    }

    /** Runs the request with a MyCallBack until it answers: the body, or "login" when sent to login. */
    private String call(Request<String, ?> request) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        request.execute(new MyCallBack() {
            @Override
            public void onMySuccess(Response<String> response) {
                result.set(response.body());
            }

            @Override
            public void onGoLogin(Response<String> response) {
                result.set("login");
            }
        });
        // Up to 250 rounds of 20 ms, about five seconds, idling the main looper each round so
        // callbacks posted there can run; null is returned if neither callback fired in that time.
        for (int i = 0; i < 250 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void tokenFromCodeLoginIsCheckedAndOnceLoggedOutSendsTheAppToLogin() throws Exception {
        String phone = "13912345678";
        // Registering the phone first makes the backend issue a code, which lastCode reads back
        // for the code login.
        call(OkGo.<String>get(ApiConstants.API_REGIST).params("phone", phone).params("type", 2));
        String login = call(OkGo.<String>get(ApiConstants.API_CAPTCHLOGIN).params("phone", phone).params("type", 2)
                .params("code", BackendServer.lastCode(phone)));
        assertTrue(SystemUtil.getStatus(login));
        // As the login screens do: stores the user and sends its token with every request.
        SPUtils.saveUserInfo(SystemUtil.getJsData(login));

        String checked = call(OkGo.<String>get(ApiConstants.AP_CHECK_TOKEN));
        assertEquals(SPUtils.getUserInfo().getUserId(), SystemUtil.getJsString("userId", checked));

        assertTrue(SystemUtil.getStatus(call(OkGo.<String>post(ApiConstants.API_LOGOUT))));
        // Once logged out, the same token is refused: MyCallBack takes the login path, posts a
        // type-5 message and clears the stored user.
        assertEquals("login", call(OkGo.<String>get(ApiConstants.API_MY_COLLECT)));
        assertEquals(5, events.get(events.size() - 1).getType());
        assertNull(SPUtils.getUserInfo());
    }
}
