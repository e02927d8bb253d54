/*
 * Drives the link share sheet that the bridge's share call opens, using a JSON payload built
 * around LINK and the shared cover image. Each test opens the sheet, picks one target, and checks
 * the outcome: the toast, the clipboard, the started screen or the next dialog, and whether the
 * sheet stays open. The xAPI statements the backend recorded show whether a share was reported,
 * counting only those that carry a shareType.
 */
package com.renvofen.hmm2cproject.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.bean.ShareBean;
import com.renvofen.hmm2cproject.jsInteration.BaseJsInterface;
import com.renvofen.hmm2cproject.ui.activity.ShareReasionActivity;
import com.renvofen.hmm2cproject.ui.dialog.ShareDialog;
import com.renvofen.hmm2cproject.ui.dialog.ShareFootholdDialog;
import com.renvofen.hmm2cproject.ui.dialog.SharePersionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The link share sheet the page opens with share(...), and what its targets lead to. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest extends ShareTestBase {
    /**
     * Compared later with what the clipboard and the share-reason intent carry.
     */
    private static final String LINK = "https://web.example/lesson?id=7";

    /**
     * extra is spliced in raw before the closing brace. It must therefore be empty, or start with
     * a comma and hold valid JSON members.
     */
    private ShareDialog open(BaseJsInterface web, String extra) {
        web.share("{\"link\":\"" + LINK + "\",\"title\":\"管理课\",\"desc\":\"第一讲\",\"imgUrl\":\"" + img
                + "\",\"xapi\":{\"verb\":\"share\"}" + extra + "}");
        return shown(ShareDialog.class);
    }

    @Test
    public void wechatTargetsTellThatWeChatIsMissing() {
        BaseJsInterface web = bridge();
        ShareDialog d = open(web, "");
        // Robolectric has no WeChat installed, so the moments target ends in the not-installed
        // toast, leaves the sheet open and records no statement.
        clickUntilToast(d, R.id.share_dialog_friends, R.string.wechat_not_install);
        assertTrue(d.isShowing());
        assertTrue(shareStatements().isEmpty());

        // Chat shares the mini program; its statement (shareType 0) reaches the stand-in even so.
        clickUntilToast(d, R.id.share_dialog_wechat, R.string.wechat_not_install);
        // The statement is sent in the background, so the test polls for it instead of asserting
        // right after the toast.
        Wait.until(() -> shareStatements().size() == 1);
        assertEquals(0, shareStatements().get(0).get("shareType").getAsInt());
        assertEquals("share", shareStatements().get(0).get("verb").getAsString());
        // Unlike the moments target, the chat target closes the sheet.
        assertFalse(d.isShowing());
    }

    @Test
    public void copyPutsTheLinkOnTheClipboard() {
        ShareDialog d = open(bridge(), "");
        d.findViewById(R.id.share_dialog_copy).performClick();
        // The copy target writes to the system clipboard, read back here through its primary clip.
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy_url), ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
    }

    @Test
    public void makeImageOfALessonOpensTheShareReason() {
        BaseJsInterface web = bridge();
        // A lesson object in the payload makes the image target open ShareReasionActivity instead
        // of building a poster at once.
        ShareDialog d = open(web, ",\"lesson\":{\"name\":\"管理课\",\"lessonType\":1}");
        d.findViewById(R.id.share_dialog_makeimg).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareReasionActivity.class.getName(), next.getComponent().getClassName());
        // The whole payload travels as JSON in the shareData extra. It is parsed back into a
        // ShareBean to check that the lesson and the link survived.
        ShareBean data = new Gson().fromJson(next.getStringExtra("shareData"), ShareBean.class);
        assertEquals("管理课", data.lesson.name);
        assertEquals(LINK, data.link);
    }

    @Test
    public void makeImageFetchesTheShareConfigIntoThePoster() throws Exception {
        BaseJsInterface web = bridge();
        // A page may send the share-reason flag as null: it means no reason, as when it is left out.
        open(web, ",\"hasShareReason\":null").findViewById(R.id.share_dialog_makeimg).performClick();
        // The poster shows only after the share config has come back from the backend, hence the
        // wait.
        Wait.until(() -> shown(ShareFootholdDialog.class) != null);
        ShareFootholdDialog poster = shown(ShareFootholdDialog.class);
        assertEquals("管理课", ((TextView) poster.findViewById(R.id.tv_share_foothold_title)).getText().toString());
        // A drawable in the QR code view shows that a code was made for the poster.
        assertNotNull(((ImageView) poster.findViewById(R.id.iv_share_foothold_qrcode)).getDrawable());
        offersItsTargets(poster);
    }

    @Test
    public void ugcLinkMakesTheRecommendReasonPicture() {
        BaseJsInterface web = bridge();
        // A link carrying a ugcId parameter takes a third route: the image target opens a
        // recommend-reason dialog.
        web.share("{\"link\":\"https://web.example/ugc?ugcId=u9\",\"title\":\"心得\",\"xapi\":{\"verb\":\"share\"}}");
        shown(ShareDialog.class).findViewById(R.id.share_dialog_makeimg).performClick();
        idle();
        android.app.Dialog reason = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        EditText input = reason.findViewById(R.id.et_ugc_recommend_reason);
        // 120 characters are typed but the field keeps 100, so the limit truncates the input
        // rather than rejecting it.
        input.setText(new String(new char[120]).replace('\0', '好'));
        assertEquals(100, input.length());
        reason.findViewById(R.id.tv_ugc_recommend_generate).performClick();
        Wait.until(() -> shown(SharePersionDialog.class) != null);
        assertFalse(reason.isShowing());
        // Generating the picture closes both the reason dialog and the share sheet before the
        // picture dialog appears.
        assertFalse(shown(ShareDialog.class) != null);
    }
}
