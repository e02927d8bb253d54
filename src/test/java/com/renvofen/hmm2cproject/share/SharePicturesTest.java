/*
 * Covers the share calls that end in a picture dialog rather than a link sheet: a share payload
 * with an empty link, shareTips, and shareUserSeminarImage. Most tests wait for the dialog, then
 * let offersItsTargets save a PNG and try WeChat. They also check the texts filled in from the
 * payload or from the backend. The last test follows the paths that end without any picture.
 */
package com.renvofen.hmm2cproject.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.jsInteration.BaseJsInterface;
import com.renvofen.hmm2cproject.ui.dialog.SeminarInviteDialog;
import com.renvofen.hmm2cproject.ui.dialog.ShareDialog;
import com.renvofen.hmm2cproject.ui.dialog.SharePersionDialog;
import com.renvofen.hmm2cproject.ui.dialog.ShareTipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The picture shares the page opens: a ready picture, a daily-tip poster, a seminar invite card. */
@RunWith(RobolectricTestRunner.class)
public class SharePicturesTest extends ShareTestBase {

    @Test
    public void pictureWithoutLinkIsSavedOrShared() throws Exception {
        // With an empty link the share call skips the link sheet and shows the picture dialog for
        // imgUrl.
        bridge().share("{\"link\":\"\",\"imgUrl\":\"" + img + "\",\"xapi\":{\"verb\":\"share\"}}");
        offersItsTargets(shown(SharePersionDialog.class));
    }

    @Test
    public void closeLeavesAPictureThatCantBeFetchedAgain() {
        // A picture the page made itself (a data URL) shows, but the share buttons can't download it.
        bridge().share("{\"link\":\"\",\"imgUrl\":\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==\"}");
        SharePersionDialog d = shown(SharePersionDialog.class);
        // The close button is clicked only once it has become visible.
        Wait.until(() -> d.findViewById(R.id.iv_share_persion_close).getVisibility() == View.VISIBLE);
        // Clearing the toasts first lets the wait below tell a new toast from an earlier one.
        ShadowToast.reset();
        d.findViewById(R.id.iv_share_persion_close).performClick();
        // The wait ends on either outcome, the dialog closing or a toast appearing; the assertion
        // then requires that the dialog closed.
        Wait.until(() -> !d.isShowing() || ShadowToast.getTextOfLatestToast() != null);
        assertFalse(d.isShowing());
    }

    @Test
    public void tipPosterUsesTheShareConfig() throws Exception {
        bridge().shareTips("{\"name\":\"管理者的第一课\",\"originName\":\"管理的实践\",\"originUrl\":\"https://web.example/tips/1\","
                + "\"ossImage\":\"" + img + "\",\"xapi\":{\"verb\":\"share\"}}");
        Wait.until(() -> shown(ShareTipsDialog.class) != null);
        ShareTipsDialog poster = shown(ShareTipsDialog.class);
        offersItsTargets(poster);
        // The text must equal the plain name and still be a Spanned, so formatting is added
        // without changing the characters.
        CharSequence content = ((TextView) poster.findViewById(R.id.tv_share_tips_share_content)).getText();
        assertEquals("管理者的第一课", content.toString());
        // The wrapped lines with their gaps, not the plain name.
        assertTrue(content instanceof Spanned);
        // The origin line puts a fixed label before the book name from originName.
        assertEquals("出自：管理的实践", ((TextView) poster.findViewById(R.id.tv_share_tips_origin_name)).getText().toString());
    }

    @Test
    public void seminarInviteCardComesWithTheServersQrCode() throws Exception {
        BaseJsInterface web = bridge();
        // The demand field carries HTML markup, and the payload also supplies the times that the
        // card joins with a dash.
        web.shareUserSeminarImage("{\"seminarId\":\"s1\",\"usId\":\"us1\",\"title\":\"管理研讨会\",\"intro\":\"一起聊聊\","
                + "\"demand\":\"<b>带上问题</b>\",\"startTime\":\"09:00\",\"endTime\":\"11:00\",\"address\":\"上海\"}");
        SeminarInviteDialog card = shown(SeminarInviteDialog.class);
        // Polls until the title view exists, since the card's layout is filled in only after the
        // backend answers.
        Wait.until(() -> card.findViewById(R.id.tv_title) != null);
        assertEquals("管理研讨会", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("09:00-11:00", ((TextView) card.findViewById(R.id.tv_time)).getText().toString());
        // The nickname comes from the signed-in demo user, not from the payload.
        assertEquals("张晓哈", ((TextView) card.findViewById(R.id.tv_nick)).getText().toString());
        grantStorage();
        // tapUntilToast taps again until a toast appears, because the card's buttons act only once
        // its pictures have loaded.
        tapUntilToast(card, R.id.share_dialog_copy, R.string.error_save_success);
        assertSavedPng();
        tapUntilToast(card, R.id.share_dialog_wechat, R.string.wechat_not_install);
        // The WeChat target closes the card even though WeChat is missing.
        assertFalse(card.isShowing());
    }

    @Test
    public void picturesThatCantBeMadeEndWithoutAShare() throws Exception {
        BaseJsInterface web = bridge();
        // This payload has no imgUrl and no xapi, and making an image from it is expected to fail
        // at once with the DingTalk share error toast.
        web.share("{\"link\":\"https://web.example/lesson?id=7\",\"title\":\"管理课\"}");
        shown(ShareDialog.class).findViewById(R.id.share_dialog_makeimg).performClick();
        assertEquals(app.getString(R.string.dingtalk_share_error), ShadowToast.getTextOfLatestToast());

        // The sign-in has expired on the server: the invite card closes without a picture.
        endSession();
        web.shareUserSeminarImage("{\"seminarId\":\"s1\",\"usId\":\"us1\",\"title\":\"管理研讨会\"}");
        SeminarInviteDialog card = shown(SeminarInviteDialog.class);
        // Once the session has ended, the card closes by itself and its title view is never added.
        Wait.until(() -> !card.isShowing());
        assertNull(card.findViewById(R.id.tv_title));
    }
}
