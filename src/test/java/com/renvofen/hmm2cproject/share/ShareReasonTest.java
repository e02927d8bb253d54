/*
 * Tests the lesson share-reason flow that follows the share sheet. ShareReasionActivity edits the
 * reason, PreviewShareReasionActivity renders the card with or without it, and DDShareActivity
 * handles the DingTalk reply. Every screen is started straight from intents built on shareData, so
 * no test goes through the sheet.
 */
package com.renvofen.hmm2cproject.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.ddshare.DDShareActivity;
import com.renvofen.hmm2cproject.ui.activity.PreviewShareReasionActivity;
import com.renvofen.hmm2cproject.ui.activity.ShareReasionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The share reason of a lesson, its preview card, and the DingTalk callback screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareReasonTest extends ShareTestBase {
    /** What ShareDialog hands on for a lesson (hasShareReason 1). */
    private final String shareData = "{\"link\":\"https://web.example/lesson?id=7\",\"title\":\"管理课\","
            + "\"xapi\":{\"verb\":\"share\"},\"hasShareReason\":1,\"lesson\":{\"name\":\"管理课\",\"introduction\":\"第一讲\","
            + "\"lessonType\":2,\"ossImagePc\":\"" + img + "\",\"extension\":{\"topic\":{\"topicName\":\"领导力\"}}}}";

    /**
     * The preview tests reuse this intent with setClass, so the same shareData extra goes along.
     */
    private Intent reasonIntent() {
        return new Intent(app, ShareReasionActivity.class).putExtra("shareData", shareData);
    }

    @Test
    public void reasonIsCountedUpTo100AndCommitOpensThePreview() {
        ShareReasionActivity a = start(ShareReasionActivity.class, reasonIntent());
        // lessonType 2 in shareData is shown as the article type, and the origin is the topicName
        // under extension.topic.
        assertEquals("文章", ((TextView) a.findViewById(R.id.tv_resources_type)).getText().toString());
        assertEquals("领导力", ((TextView) a.findViewById(R.id.tv_resources_origin_name)).getText().toString());
        EditText edit = a.findViewById(R.id.et_share_reasion_edit);
        // Two leading spaces plus 120 characters still give 100/100, so the field caps the reason
        // at 100 characters.
        edit.setText("  " + new String(new char[120]).replace('\0', '学'));
        assertEquals("100/100", ((TextView) a.findViewById(R.id.tv_share_reasion_count)).getText().toString());
        edit.setText("值得一读");
        // Four Chinese characters count as 4, one per character.
        assertEquals("4/100", ((TextView) a.findViewById(R.id.tv_share_reasion_count)).getText().toString());

        a.findViewById(R.id.tv_share_reasion_commit).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewShareReasionActivity.class.getName(), next.getComponent().getClassName());
        // The committed reason reaches the preview as the reason extra.
        assertEquals("值得一读", next.getStringExtra("reason"));
    }

    @Test
    public void nullTopicOrTopicNameLeavesTheOriginEmpty() {
        // Tries a null topic and a topic with a null name. The replace swaps only the topic object
        // inside shareData, leaving the rest of the payload unchanged.
        for (String topic : new String[]{"null", "{\"topicName\":null}"}) {
            ShareReasionActivity a = start(ShareReasionActivity.class, new Intent(app, ShareReasionActivity.class)
                    .putExtra("shareData", shareData.replace("{\"topicName\":\"领导力\"}", topic)));
            assertEquals("管理课", text(a, R.id.tv_resources_name));
            assertEquals("", text(a, R.id.tv_resources_origin_name));
        }
    }

    @Test
    public void previewCardWithReasonIsSavedAsPicture() throws Exception {
        PreviewShareReasionActivity a = start(PreviewShareReasionActivity.class,
                reasonIntent().setClass(app, PreviewShareReasionActivity.class).putExtra("reason", "值得一读"));
        assertEquals("值得一读", ((TextView) a.findViewById(R.id.tv_reasion)).getText().toString());
        assertEquals("张晓哈", ((TextView) a.findViewById(R.id.tv_nick)).getText().toString());
        assertEquals("向你推荐了一篇文章", ((TextView) a.findViewById(R.id.tv_preview_type_1)).getText().toString());
        // The QR code is expected as a bitmap drawable made on the device.
        assertTrue(((ImageView) a.findViewById(R.id.iv_preview_qrcode)).getDrawable() instanceof BitmapDrawable);

        a.findViewById(R.id.iv_share_persion_friend).performClick();
        assertEquals(app.getString(R.string.wechat_not_install), ShadowToast.getTextOfLatestToast());
        // A failed WeChat share leaves the result at RESULT_CANCELED and records no share
        // statement.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(shareStatements().isEmpty());

        // Saving needs storage permission, which is granted on the Robolectric application before
        // the tap.
        grantStorage();
        a.findViewById(R.id.iv_share_save).performClick();
        assertEquals(app.getString(R.string.error_save_success), ShadowToast.getTextOfLatestToast());
        assertSavedPng();
        // Only a successful save sets RESULT_OK for the caller to read.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void previewCardWithoutReasonHasNoReasonPart() {
        PreviewShareReasionActivity a = start(PreviewShareReasionActivity.class,
                reasonIntent().setClass(app, PreviewShareReasionActivity.class).putExtra("reason", ""));
        // With an empty reason the reason view is missing from the layout, while the title and the
        // QR code still show.
        assertNull(a.findViewById(R.id.tv_reasion));
        assertEquals("管理课", ((TextView) a.findViewById(R.id.tv_preview_title)).getText().toString());
        assertTrue(((ImageView) a.findViewById(R.id.iv_preview_qrcode)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void dingTalkResponseClosesItsScreen() {
        DDShareActivity a = start(DDShareActivity.class, new Intent(app, DDShareActivity.class));
        assertFalse(a.isFinishing());
        // Any DingTalk response, even a bare BaseResp, finishes the callback screen.
        a.onResp(new BaseResp());
        assertTrue(a.isFinishing());
    }
}
