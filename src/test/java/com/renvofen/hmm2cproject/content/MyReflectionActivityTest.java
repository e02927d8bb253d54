/*
 * Tests deleting a reflection from the my-reflections screen. deleteFirst drives the row's more
 * button, then the action sheet, then the confirm alert, idling the main looper between steps so
 * that each dialog has opened or closed. One test checks that a confirmed delete removes the row
 * and the backend entry. It then deletes the last entry by a direct HTTP call and checks that the
 * screen shows the empty text. The other test deletes the entry directly first, so the screen's
 * own delete is refused, and checks that the row stays and an error toast shows.
 */
package com.renvofen.hmm2cproject.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.MyReflectionActivity;
import com.renvofen.hmm2cproject.ui.dialog.AlertMsgDialog;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class MyReflectionActivityTest extends ContentTestBase {

    /** more -> 删除 in the action sheet -> 确认 in the alert, on the first row. */
    private static void deleteFirst(RecyclerView rv) {
        // The latest dialog is read straight after the click, so the action sheet has to be shown
        // during the click itself.
        rv.getChildAt(0).findViewById(R.id.iv_my_reflection_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        withText(sheet.getWindow().getDecorView(), "删除").performClick();
        // Idling runs the work queued by the delete click, so the sheet is dismissed and the alert
        // is shown before the next getLatestDialog; without it the latest dialog could still be
        // the sheet.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        Dialog alert = ShadowDialog.getLatestDialog();
        // The class check makes sure the latest dialog is the confirm alert and not the action
        // sheet again.
        assertEquals(AlertMsgDialog.class, alert.getClass());
        assertEquals("确认删除吗？", text(alert.getWindow().getDecorView(), R.id.tv_alert_msg_title));
        alert.findViewById(R.id.tv_alert_msg_positive).performClick();
        // This idle runs only the main-looper work from the confirm click; the HTTP answer comes
        // later, which is why callers wait on the list with Wait.until.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsReflectionsDeletesOneOnTheBackendAndShowsTheEmptyView() throws Exception {
        signInDemo();
        MyReflectionActivity a = fromPage(js -> js.goToMyReflection("{}"), MyReflectionActivity.class);
        assertEquals("我的思考", text(a.findViewById(R.id.title_bar), R.id.title_text));
        RecyclerView rv = a.findViewById(R.id.rv_my_reflection);
        // The demo user's seeded data holds two reflections; reading the first row's content and
        // question and the second row's path name pins their order.
        Wait.until(() -> rv.getChildCount() == 2);
        assertEquals("没有先确认对方的目标。", text(rv.getChildAt(0), R.id.tv_my_reflection_content));
        assertEquals("你最近一次无效沟通的原因是什么？", text(rv.getChildAt(0), R.id.tv_my_reflection_think_name));
        assertEquals("新经理的第一年", text(rv.getChildAt(1), R.id.tv_my_reflection_path_name));

        deleteFirst(rv);
        Wait.until(() -> rv.getChildCount() == 1);
        assertEquals("值得信任，说到做到。", text(rv.getChildAt(0), R.id.tv_my_reflection_content));
        // data() asks the backend directly with the stored token, so this confirms the delete
        // reached the server and left only the entry with id r-2.
        assertEquals(1, data(ApiConstants.API_MY_REFLECT).getAsJsonArray().size());
        assertEquals("r-2", data(ApiConstants.API_MY_REFLECT).getAsJsonArray().get(0).getAsJsonObject().get("userQuestionAnswerId").getAsString());

        // The last one deleted elsewhere: the screen opened again shows the empty view.
        new OkHttpClient().newCall(new Request.Builder().url(ApiConstants.API_DELE_MY_REFLECT)
                .header("token", SPUtils.getUserInfo().getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"userQuestionAnswerId\":\"r-2\"}"))
                .build()).execute().close();
        // Entry r-2 was deleted by the direct request above, so this newly opened screen gets an
        // empty list and must show the empty text.
        MyReflectionActivity again = fromPage(js -> js.goToMyReflection("{}"), MyReflectionActivity.class);
        RecyclerView empty = again.findViewById(R.id.rv_my_reflection);
        Wait.until(() -> withText(empty, "还没有思考记录") != null);
        assertEquals(0, data(ApiConstants.API_MY_REFLECT).getAsJsonArray().size());
    }

    @Test
    public void aDeleteTheBackendRefusesKeepsTheRowAndToastsTheError() throws Exception {
        signInDemo();
        MyReflectionActivity a = fromPage(js -> js.goToMyReflection("{}"), MyReflectionActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_my_reflection);
        Wait.until(() -> rv.getChildCount() == 2);
        // Deleted elsewhere meanwhile: the stand-in no longer has it and answers 10002.
        new OkHttpClient().newCall(new Request.Builder().url(ApiConstants.API_DELE_MY_REFLECT)
                .header("token", SPUtils.getUserInfo().getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"userQuestionAnswerId\":\"r-1\"}"))
                .build()).execute().close();
        // r-1 is already gone from the backend, so the screen's own delete of the first row is
        // refused.
        deleteFirst(rv);
        // The expected toast is the app's network error string, looked up from the screen's
        // resources.
        String error = a.getString(R.string.error_net);
        Wait.until(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // The adapter still counts two items, because a refused delete must not drop the row
        // locally.
        assertEquals(2, rv.getAdapter().getItemCount());
    }
}
