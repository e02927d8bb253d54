/*
 * Checks the tier pages of LegalActivity2, reached through the page bridge's goToPay, for three
 * cases: a user with an enterpriseId, an elite member, and a guest. pages waits for the
 * ViewPager's adapter, moves to the middle page and returns each page's view in adapter order. The
 * first test goes from the elite page's button to the in-screen pay panel and its two prices. The
 * second buys through the Alipay info endpoint and marks the order paid before opening the screen.
 * The third clears the stored user first.
 */
package com.renvofen.hmm2cproject.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.renvofen.hmm2cproject.MyApplication;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.ui.activity.LegalActivity2;
import com.renvofen.hmm2cproject.ui.dialog.PayFailedDialog;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.DateUtils;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class LegalActivity2Test extends PayTestBase {

    /** The tier pages of the membership screen the page's goToPay opens, once they are built. */
    private View[] pages(LegalActivity2 a) {
        ViewPager pager = a.findViewById(R.id.wv_legal);
        Wait.until(() -> pager.getAdapter() != null);
        // With ViewPager's default offscreen limit of one, sitting on page 1 keeps pages 0 to 2
        // attached, which gives the three pages views to read.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        View[] pages = new View[adapter.getCount()];
        for (int i = 0; i < pages.length; i++) pages[i] = adapter.getItem(i).getView();
        return pages;
    }

    @Test
    public void onePagePerTierAndTheEliteButtonOpensThePayPanel() throws Exception {
        JsonObject user = codeLogin("phone", "13900008004");
        user.addProperty("enterpriseId", "610f14cf52e70d8f2ef89c4a25743e83");
        store(user);
        // goToPay receives an empty JSON object; the enterpriseId set above is what the stored
        // user carries into the screen.
        LegalActivity2 a = fromPage(js -> js.goToPay("{}"), LegalActivity2.class);
        View[] pages = pages(a);
        assertEquals(3, pages.length);
        View button = pages[1].findViewById(R.id.tv_vip_bottom_submit);
        assertEquals("升级为菁英", ((android.widget.TextView) button).getText().toString());
        button.performClick();

        View panel = a.findViewById(R.id.cl_pay_include);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView prices = panel.findViewById(R.id.rv_pay_prices);
        // The two price rows load asynchronously; the first is selected at start (999) and
        // clicking the second switches the button to 599.
        Wait.until(() -> prices.getChildCount() == 2);
        assertEquals("立即支付 ¥999", text(panel, R.id.tv_vip_bottom_submit));
        prices.getChildAt(1).performClick();
        assertEquals("立即支付 ¥599", text(panel, R.id.tv_vip_bottom_submit));
        // The last order id is kept so the check below can prove that submitting created a new
        // order.
        String before = BackendServer.lastOrderId();
        panel.findViewById(R.id.tv_vip_bottom_submit).performClick();
        Wait.until(() -> dialog() instanceof PayFailedDialog);
        // The new order is left with flag 0, and the failure dialog is what the panel shows after
        // submit.
        assertEquals(0, order(BackendServer.lastOrderId()).get("flag").getAsInt());
        assertFalse(BackendServer.lastOrderId().equals(before));

        a.findViewById(R.id.iv_pull_down).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void eliteMemberSeesOwnCardWithStudyPeriodAndOtherCardsStates() throws Exception {
        signIn("phone", "13900008005");
        JsonObject goods = new JsonObject();
        goods.addProperty("goodsId", "goods-elite-year");
        goods.addProperty("payPrice", 99900);
        // goodsId and payPrice are posted with the user's token straight to the Alipay info
        // endpoint, which records an order in BackendServer that paid then settles.
        new OkHttpClient().newCall(new Request.Builder().url(ApiConstants.API_GET_ALIPAY_INFO)
                .header("token", SPUtils.getUserInfo().getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), goods.toString())).build()).execute().close();
        paid(BackendServer.lastOrderId());
        // The paid order's user object replaces the stored user, so the screen reads the
        // membership fields that payment set.
        SPUtils.saveUserInfo(order(BackendServer.lastOrderId()).get("user").toString());
        UserInfoBean user = SPUtils.getUserInfo();

        LegalActivity2 a = fromPage(js -> js.goToPay("{}"), LegalActivity2.class);
        View[] pages = pages(a);
        View elite = pages[1];
        assertEquals(View.VISIBLE, elite.findViewById(R.id.tv_vip_my_status).getVisibility());
        // The study id is shown upper-cased, and the study period runs from the add time to the
        // tier deadline.
        assertEquals(user.getStudentId().toUpperCase(), text(elite, R.id.tv_legal_studyId));
        assertEquals(DateUtils.getXuejiTime(user.getAddTime()) + " - "
                + DateUtils.getXuejiTime(new Date(user.getViptypeDeadline())), text(elite, R.id.tv_legal_study_date));
        assertEquals("菁英学员于" + DateUtils.getYmdDate(new Date(user.getViptypeDeadline())) + "到期",
                text(elite, R.id.tv_vip_bottom_label));
        assertEquals("当前学籍", text(elite, R.id.tv_vip_bottom_submit));
        assertFalse(elite.findViewById(R.id.tv_vip_bottom_submit).isEnabled());
        // The lower tier shows neither the member badge nor a buy button, and the higher tier's
        // button states the requirement instead.
        assertEquals(View.GONE, pages[0].findViewById(R.id.tv_vip_my_status).getVisibility());
        assertEquals("已获得更高学籍", text(pages[0], R.id.tv_vip_bottom_submit));
        assertEquals("需3个核心能力徽章与200个Aha", text(pages[2], R.id.tv_vip_bottom_submit));
        assertTrue(text(pages[1], R.id.tv_legal_username).length() > 0);

        // recreate replaces the activity instance, so the check goes through the app manager's
        // current activity rather than the old reference.
        a.recreate();
        idle();
        assertNotNull(withText(MyApplication.appManager.currentActivity().getWindow().getDecorView(), "当前学籍"));
    }

    @Test
    public void guestSeesTheTierPagesWithoutOwnCardOrButton() throws Exception {
        SPUtils.saveUserInfo("");
        View[] pages = pages(fromPage(js -> js.goToPay("{}"), LegalActivity2.class));
        assertEquals(3, pages.length);
        // With no user, every page hides both the member badge and the bottom button.
        for (View page : pages) {
            assertEquals(View.GONE, page.findViewById(R.id.tv_vip_my_status).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.tv_vip_bottom_submit).getVisibility());
        }
    }
}
