/*
 * Exercises LegalActivity, the tier screen that leads to the pay dialog. A guest is sent to
 * LoginActivity and an email user without a phone to BindPhoneActivity. A phone user gets the pay
 * dialog, the mentor tier's rules and the success dialog for a redeemed code. A WeChat pay event
 * posted with no dialog open is checked for subscriber failures. The class also serves as an
 * EventBus handler: onSubscriberFailure collects the throwables of SubscriberExceptionEvent into
 * subscriberFailures.
 */
package com.renvofen.hmm2cproject.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.ui.activity.BindPhoneActivity;
import com.renvofen.hmm2cproject.ui.activity.InviteCodeActivity;
import com.renvofen.hmm2cproject.ui.activity.LegalActivity;
import com.renvofen.hmm2cproject.ui.activity.LoginActivity;
import com.renvofen.hmm2cproject.ui.dialog.PayContentDialog;
import com.renvofen.hmm2cproject.ui.dialog.PayFailedDialog;
import com.renvofen.hmm2cproject.ui.dialog.PaySuccessDialog;
import com.renvofen.hmm2cproject.ui.dialog.VipRoledialog;
import com.renvofen.hmm2cproject.utils.DateUtils;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LegalActivityTest extends PayTestBase {

    /**
     * Idles only the main looper after the click.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void guestBrowsesTiersAndIsSentToLoginAndUserWithoutPhoneToBinding() throws Exception {
        SPUtils.saveUserInfo("");
        LegalActivity guest = start(LegalActivity.class, screen(LegalActivity.class));
        assertEquals("升级为菁英学员", text(guest.getWindow().getDecorView(), R.id.tv_legal_submit));
        // Choosing the second tier changes the submit text and the card image; the image is
        // checked by the resource it was created from.
        click(guest, R.id.rl_vip_2);
        assertEquals("立即开通", text(guest.getWindow().getDecorView(), R.id.tv_legal_submit));
        ImageView card = guest.findViewById(R.id.iv_legal_vip_type);
        assertEquals(R.mipmap.ic_vip_2, shadowOf(card.getDrawable()).getCreatedFromResId());
        click(guest, R.id.tv_legal_submit);
        assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());

        // The same test continues signed in by email, an account with no phone, so submit asks to
        // bind one.
        signIn("email", "pay-nophone@example.com");
        LegalActivity a = start(LegalActivity.class, screen(LegalActivity.class));
        click(a, R.id.tv_legal_submit);
        Dialog bind = dialog();
        assertEquals("请先绑定手机号", text(bind.getWindow().getDecorView(), R.id.tv_alert_msg_title));
        bind.findViewById(R.id.tv_alert_msg_positive).performClick();
        assertEquals(BindPhoneActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void memberOpensPayDialogMentorTierShowsRulesAndRedeemedCodeShowsSuccess() throws Exception {
        long added = signIn("phone", "13900008001").getAddTime();
        SPUtils.saveInt(org.robolectric.RuntimeEnvironment.getApplication(), "client_lang", 2);
        LegalActivity a = start(LegalActivity.class, screen(LegalActivity.class));
        View root = a.getWindow().getDecorView();
        assertEquals("立即开通", text(root, R.id.tv_legal_submit));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_status_1).getVisibility());
        // The study period runs from the account's add time to today's date.
        assertEquals(DateUtils.getXuejiTime(added) + " - " + DateUtils.getXuejiTime(new Date()),
                text(root, R.id.tv_legal_study_date));

        click(a, R.id.rl_vip_3);
        assertEquals("升级为导师", text(root, R.id.tv_legal_submit));
        click(a, R.id.tv_legal_submit);
        // The mentor tier shows VipRoledialog as a fragment tagged "tag", so it is looked up in
        // the fragment manager rather than as the latest Dialog.
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("tag") instanceof VipRoledialog);

        click(a, R.id.rl_vip_1);
        click(a, R.id.tv_legal_submit);
        PayContentDialog pay = (PayContentDialog) dialog();
        RecyclerView prices = pay.findViewById(R.id.rv_pay_prices);
        // Prices arrive asynchronously; two rows are expected, and the first one's ¥999.00 is
        // shown by default.
        Wait.until(() -> prices.getAdapter() != null);
        assertEquals(2, prices.getAdapter().getItemCount());
        assertEquals("¥999.00", text(pay.getWindow().getDecorView(), R.id.tv_pay_content_pay_price));

        pay.findViewById(R.id.cl_pay_duihuanma).performClick();
        Intent invite = next(a);
        assertEquals(InviteCodeActivity.class.getName(), invite.getComponent().getClassName());
        // The invite-code screen's result is fed back with type 2, and the activity answers with
        // PaySuccessDialog and the renewal text.
        shadowOf(a).receiveResult(invite, Activity.RESULT_OK, new Intent().putExtra("type", 2));
        assertTrue(dialog() instanceof PaySuccessDialog);
        assertEquals("支付成功，会员已续期", text(dialog().getWindow().getDecorView(), R.id.tv));
    }

    /**
     * JUnit creates a new test instance per method, so each test starts with an empty list.
     */
    private final List<Throwable> subscriberFailures = new ArrayList<>();

    @Subscribe
    public void onSubscriberFailure(SubscriberExceptionEvent e) {
        subscriberFailures.add(e.throwable);
    }

    @Test
    public void wechatResultWithoutPayDialogIsIgnoredAndPayDialogFailuresLeaveSubmitUsable() throws Exception {
        signIn("phone", "13900008007");
        LegalActivity a = start(LegalActivity.class, screen(LegalActivity.class));
        MessageBean wechatPaid = new MessageBean();
        wechatPaid.setType(112);
        // A MessageBean of type 112 is posted while no pay dialog is open; the empty failure list
        // shows no subscriber threw on it.
        EventBus.getDefault().post(wechatPaid);
        assertEquals(Collections.emptyList(), subscriberFailures);

        a.findViewById(R.id.tv_legal_submit).performClick();
        PayContentDialog pay = (PayContentDialog) dialog();
        View submit = pay.findViewById(R.id.tv_pay_content_submit);
        // Submitting before the prices have loaded leaves the same dialog on top.
        submit.performClick();
        idle();
        assertSame(pay, dialog());

        RecyclerView prices = pay.findViewById(R.id.rv_pay_prices);
        Wait.until(() -> prices.getChildCount() == 2);
        pay.findViewById(R.id.ll_pay_weixin).performClick();
        submit.performClick();
        // With WeChat selected, the failure dialog is present right after the click with no
        // waiting, and submit remains enabled.
        assertTrue(dialog() instanceof PayFailedDialog);
        assertTrue(submit.isEnabled());

        dialog().findViewById(R.id.tv_dialog_pay_failed_cancel).performClick();
        pay.findViewById(R.id.ll_pay_alipay).performClick();
        // The Alipay attempt after endSession is awaited with Wait, and submit must again be
        // enabled after it fails.
        endSession();
        submit.performClick();
        Wait.until(() -> dialog() instanceof PayFailedDialog);
        assertTrue(submit.isEnabled());
    }
}
