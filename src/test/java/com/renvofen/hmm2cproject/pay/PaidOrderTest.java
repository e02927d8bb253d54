package com.renvofen.hmm2cproject.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.LegalActivity;
import com.renvofen.hmm2cproject.ui.dialog.PayContentDialog;
import com.renvofen.hmm2cproject.ui.dialog.PaySuccessDialog;
import com.renvofen.hmm2cproject.ui.dialog.PayWaitDialog;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import backend.BackendServer;

/** The paid path: Alipay answers paid here (a test-only switch), then the order poll waits for the stand-in's order. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidOrderTest.PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
public class PaidOrderTest extends PayTestBase {

    @Implements(PayTask.class)
    public static class PaidAlipay {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    @Test
    public void payDialogPollsTheUnpaidOrderThenShowsSuccessOnceItIsPaid() throws Exception {
        signIn("phone", "13900008003");
        LegalActivity a = start(LegalActivity.class, screen(LegalActivity.class));
        a.findViewById(R.id.tv_legal_submit).performClick();
        PayContentDialog pay = (PayContentDialog) dialog();
        RecyclerView prices = pay.findViewById(R.id.rv_pay_prices);
        Wait.until(() -> prices.getChildCount() == 2);
        prices.getChildAt(1).performClick();
        assertEquals("¥599.00", text(pay.getWindow().getDecorView(), R.id.tv_pay_content_pay_price));

        String before = BackendServer.lastOrderId();
        pay.findViewById(R.id.tv_pay_content_submit).performClick();
        PayWaitDialog wait = (PayWaitDialog) dialog();
        Wait.until(() -> BackendServer.lastOrderId() != null && !BackendServer.lastOrderId().equals(before));
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, order(BackendServer.lastOrderId()).get("flag").getAsInt());
        assertTrue(wait.isShowing());
        assertEquals("正在支付…", text(pay.getWindow().getDecorView(), R.id.tv_pay_content_submit));

        paid(BackendServer.lastOrderId());
        Wait.until(() -> dialog() instanceof PaySuccessDialog);
        assertEquals("支付成功，您已成为会员", text(dialog().getWindow().getDecorView(), R.id.tv));
        assertEquals(2, SPUtils.getUserInfo().getInit());
        assertEquals(2, BackendServer.user("13900008003").get("init").getAsInt());
        assertTrue(events.contains(7));
    }
}
