/*
 * Drives the pay screen in Robolectric against the BackendServer test backend. The first test
 * selects a price, submits an Alipay order, retries it, then checks the WeChat branch. The second
 * covers a signed-out user, a session ended before submit, and a submit made before the prices are
 * awaited. Each test opens the screen through the page bridge with fromPage, polls with
 * Wait.until, and checks label text, the latest dialog and the order ids the backend recorded.
 */
package com.renvofen.hmm2cproject.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.LoginActivity;
import com.renvofen.hmm2cproject.ui.activity.PayActivity;
import com.renvofen.hmm2cproject.ui.dialog.PayFailedDialog;
import com.renvofen.hmm2cproject.ui.dialog.PayWaitDialog;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest extends PayTestBase {

    @Test
    public void goodsGridRelabelsSubmitAlipayOrderStaysUnpaidAndWechatIsNotInstalled() throws Exception {
        signIn("phone", "13900008002");
        PayActivity a = fromPage(js -> js.goToPayPage("{}"), PayActivity.class);
        View root = a.getWindow().getDecorView();
        RecyclerView prices = a.findViewById(R.id.rv_pay_prices);
        // Both rows must be bound before reading them. The first row is the initial selection, so
        // the label already shows 999 before any click.
        Wait.until(() -> prices.getAdapter() != null && prices.getChildCount() == 2);
        assertEquals("立即支付 ¥999", text(root, R.id.tv_pay_submit));
        assertEquals("年", text(prices.getChildAt(0), R.id.tv_item_price_name));
        prices.getChildAt(1).performClick();
        // Idling the main looper runs any work the row click posted, so the label is read after it
        // is relabelled to 599.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("立即支付 ¥599", text(root, R.id.tv_pay_submit));

        // The last order id before submit lets the assertion below prove that this click created a
        // new order.
        String before = BackendServer.lastOrderId();
        a.findViewById(R.id.tv_pay_submit).performClick();
        // The wait dialog is checked right after the click, before any backend reply, so it must
        // be shown synchronously.
        assertTrue(dialog() instanceof PayWaitDialog);
        // Nothing marks this order paid, so the poll returns flag 0 (flag 1 means paid) and the
        // flow ends on the failed dialog.
        Wait.until(() -> dialog() instanceof PayFailedDialog);
        String orderId = BackendServer.lastOrderId();
        assertNotEquals(before, orderId);
        assertEquals(0, order(orderId).get("flag").getAsInt());
        // A failed payment keeps the chosen price; the selection is not reset to the first row.
        assertEquals("立即支付 ¥599", text(root, R.id.tv_pay_submit));

        dialog().findViewById(R.id.tv_dialog_pay_failed_retry).performClick();
        // Retry must create yet another order, so the wait requires a new last order id as well as
        // the failed dialog.
        Wait.until(() -> !orderId.equals(BackendServer.lastOrderId()) && dialog() instanceof PayFailedDialog);

        dialog().findViewById(R.id.tv_dialog_pay_failed_cancel).performClick();
        a.findViewById(R.id.ll_pay_weixin).performClick();
        assertTrue(((CheckBox) a.findViewById(R.id.cb_weixin)).isChecked());
        // Holding the last order id proves below that the WeChat branch creates no order when
        // WeChat is missing.
        String last = BackendServer.lastOrderId();
        a.findViewById(R.id.tv_pay_submit).performClick();
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        assertEquals(last, BackendServer.lastOrderId());
        // The latest dialog is still the cancelled failed one, so no wait dialog was opened and
        // the submit button stays enabled.
        assertTrue(dialog() instanceof PayFailedDialog);
        assertTrue(a.findViewById(R.id.tv_pay_submit).isEnabled());
    }

    @Test
    public void guestIsSentToLoginAndAnEndedSessionFailsThePaymentOrLeavesSubmitIdle() throws Exception {
        // An empty saved user info counts as signed out, so opening the pay page starts
        // LoginActivity instead.
        SPUtils.saveUserInfo("");
        PayActivity guest = fromPage(js -> js.goToPayPage("{}"), PayActivity.class);
        assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());

        signIn("phone", "13900008006");
        PayActivity a = fromPage(js -> js.goToPayPage("{}"), PayActivity.class);
        RecyclerView prices = a.findViewById(R.id.rv_pay_prices);
        Wait.until(() -> prices.getChildCount() == 2);
        // The session ends only after the prices load, so the submit request itself meets the
        // ended session. The price label and the enabled button stay as they were.
        endSession();
        a.findViewById(R.id.tv_pay_submit).performClick();
        Wait.until(() -> dialog() instanceof PayFailedDialog);
        assertEquals("立即支付 ¥999", text(a, R.id.tv_pay_submit));
        assertTrue(a.findViewById(R.id.tv_pay_submit).isEnabled());

        PayActivity b = fromPage(js -> js.goToPayPage("{}"), PayActivity.class);
        // This waits only for event 5 and not for the price rows. The submit below then leaves the
        // button enabled.
        Wait.until(() -> events.contains(5));
        b.findViewById(R.id.tv_pay_submit).performClick();
        // Idling runs anything the click posted before the enabled state is read.
        idle();
        assertTrue(b.findViewById(R.id.tv_pay_submit).isEnabled());
    }
}
