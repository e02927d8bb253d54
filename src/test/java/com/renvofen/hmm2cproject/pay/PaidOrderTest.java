/*
 * Follows orders after Alipay reports success. The PaidAlipay shadow replaces PayTask.payV2 so
 * every call returns resultStatus 9000, and com.alipay.sdk.app is instrumented so Robolectric can
 * apply that shadow. The first test pays from LegalActivity's dialog and checks that the wait
 * dialog keeps waiting while the order has flag 0. It then marks the order paid and expects the
 * success dialog, init 2 both stored and on the backend, and event 7. The second test starts
 * orders from PayActivity, LegalActivity and LegalActivity2, destroys all three, then pays every
 * order and expects neither.
 */
package com.renvofen.hmm2cproject.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.LegalActivity;
import com.renvofen.hmm2cproject.ui.activity.LegalActivity2;
import com.renvofen.hmm2cproject.ui.activity.PayActivity;
import com.renvofen.hmm2cproject.ui.dialog.PayContentDialog;
import com.renvofen.hmm2cproject.ui.dialog.PaySuccessDialog;
import com.renvofen.hmm2cproject.ui.dialog.PayWaitDialog;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
        /**
         * Ignores both arguments and always answers with the same single-entry map.
         */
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
        // Picks the second price, which shows ¥599.00 in the dialog.
        prices.getChildAt(1).performClick();
        assertEquals("¥599.00", text(pay.getWindow().getDecorView(), R.id.tv_pay_content_pay_price));

        String before = BackendServer.lastOrderId();
        pay.findViewById(R.id.tv_pay_content_submit).performClick();
        PayWaitDialog wait = (PayWaitDialog) dialog();
        // Polls until submitting has created a new order in BackendServer.
        Wait.until(() -> BackendServer.lastOrderId() != null && !BackendServer.lastOrderId().equals(before));
        // The real sleep lets off-thread requests run, and then the looper is advanced 3 s so
        // delayed main-thread posts also run; the order still has flag 0 and the wait dialog stays
        // up.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, order(BackendServer.lastOrderId()).get("flag").getAsInt());
        assertTrue(wait.isShowing());
        assertEquals("正在支付…", text(pay.getWindow().getDecorView(), R.id.tv_pay_content_submit));

        // Marking the order paid is what lets the waiting dialog turn into PaySuccessDialog.
        paid(BackendServer.lastOrderId());
        Wait.until(() -> dialog() instanceof PaySuccessDialog);
        assertEquals("支付成功，您已成为会员", text(dialog().getWindow().getDecorView(), R.id.tv));
        assertEquals(2, SPUtils.getUserInfo().getInit());
        assertEquals(2, BackendServer.user("13900008003").get("init").getAsInt());
        assertTrue(events.contains(7));
    }

    @Test
    public void closingAPayScreenWhileItPollsEndsItsPoll() throws Exception {
        signIn("phone", "13900008008");
        // Controllers are kept for each screen so each one can be paused, stopped and destroyed
        // later.
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, screen(PayActivity.class)).setup();
        RecyclerView prices = pay.get().findViewById(R.id.rv_pay_prices);
        Wait.until(() -> prices.getChildCount() == 2);
        String before = BackendServer.lastOrderId();
        pay.get().findViewById(R.id.tv_pay_submit).performClick();
        Wait.until(() -> BackendServer.lastOrderId() != null && !BackendServer.lastOrderId().equals(before));
        String payOrder = BackendServer.lastOrderId();

        ActivityController<LegalActivity> legal = Robolectric.buildActivity(LegalActivity.class, screen(LegalActivity.class)).setup();
        legal.get().findViewById(R.id.tv_legal_submit).performClick();
        PayContentDialog dialog = (PayContentDialog) dialog();
        RecyclerView dialogPrices = dialog.findViewById(R.id.rv_pay_prices);
        Wait.until(() -> dialogPrices.getChildCount() == 2);
        dialog.findViewById(R.id.tv_pay_content_submit).performClick();
        Wait.until(() -> !BackendServer.lastOrderId().equals(payOrder));
        String legalOrder = BackendServer.lastOrderId();

        ActivityController<LegalActivity2> vip = Robolectric.buildActivity(LegalActivity2.class, screen(LegalActivity2.class)).setup();
        // showPay opens the pay panel directly, without the tier page's button.
        vip.get().showPay();
        View panel = vip.get().findViewById(R.id.cl_pay_include);
        RecyclerView vipPrices = panel.findViewById(R.id.rv_pay_prices);
        Wait.until(() -> vipPrices.getChildCount() == 2);
        panel.findViewById(R.id.tv_vip_bottom_submit).performClick();
        Wait.until(() -> !BackendServer.lastOrderId().equals(legalOrder));
        // The sleep and idle let the third order's requests settle before the screens are closed.
        Thread.sleep(1000);
        idle();

        // All three screens are destroyed before any order is paid, so any success seen afterwards
        // would come from a poll that outlived its screen.
        pay.pause().stop().destroy();
        legal.pause().stop().destroy();
        vip.pause().stop().destroy();
        paid(payOrder);
        paid(legalOrder);
        paid(BackendServer.lastOrderId());
        // Uses the same sleep-then-advance timing as the first test, which there was enough for a
        // live poll to reach success.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(500);
        idle();
        assertFalse(events.contains(7));
        assertFalse(dialog() instanceof PaySuccessDialog);
    }
}
