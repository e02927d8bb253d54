/*
 * Drives the rich text editor screen without a real page. It checks which asset the RichEditor
 * loads, calls onPageFinished by hand to see the padding script, then checks the JavaScript that
 * each toolbar button and the heading dialog evaluate. Last, it calls the RichEditorState bridge
 * as the page script would, passing the HTML and a comma list of decorations. It then checks that
 * the toolbar icons and the heading label follow each state, including the fall back to paragraph
 * when no heading is reported.
 */
package com.renvofen.hmm2cproject.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.ui.activity.RichActivity;
import com.renvofen.hmm2cproject.ui.view.richView.RichEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class RichActivityTest extends ContentTestBase {

    /**
     * Returns the resource id that the ImageView's current drawable was created from, so the test
     * can tell a selected icon from a normal one.
     */
    private static int icon(RichActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void toolbarAndHeadingsReachTheEditorAndIconsFollowItsState() {
        RichActivity a = fromPage(js -> js.goToRich("{}"), RichActivity.class);
        RichEditor editor = a.findViewById(R.id.editor);
        ShadowWebView web = shadowOf(editor);
        assertEquals("file:///android_asset/editor/rich_editor.html", web.getLastLoadedUrl());
        // Robolectric's WebView loads no page, so the page-finished callback is called by hand to
        // run the editor's setup script.
        web.getWebViewClient().onPageFinished(editor, web.getLastLoadedUrl());
        assertEquals("richEditor.setPadding(18,18,18,18)", web.getLastEvaluatedJavascript());

        // Buttons and commands are parallel arrays: each click must leave exec with the matching
        // editing command as the last script evaluated.
        int[] buttons = {R.id.num, R.id.point, R.id.bold, R.id.underline, R.id.bias, R.id.left, R.id.center, R.id.right};
        String[] commands = {"insertOrderedList", "insertUnorderedList", "bold", "underline", "italic",
                "justifyLeft", "justifyCenter", "justifyRight"};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals("richEditor.exec('" + commands[i] + "')", web.getLastEvaluatedJavascript());
        }
        // The link button inserts a fixed link, passing the same URL twice with its slashes
        // escaped as in a JSON string.
        a.findViewById(R.id.link).performClick();
        assertEquals("richEditor.insertLink(\"https:\\/\\/github.com\\/wasabeef\",\"https:\\/\\/github.com\\/wasabeef\")",
                web.getLastEvaluatedJavascript());

        a.findViewById(R.id.rl_edit_label).performClick();
        // Idling lets the dialog opened by the label click show, so it becomes the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sizes = ShadowDialog.getLatestDialog();
        RecyclerView rv = sizes.findViewById(R.id.rv_choose);
        // The third choice in the list sends setHeading(2), sets the label to the second-level
        // heading text and closes the dialog.
        rv.getChildAt(2).performClick();
        assertEquals("richEditor.setHeading(2)", web.getLastEvaluatedJavascript());
        assertEquals("二级标题", text(a.findViewById(R.id.rl_edit_label), R.id.tv_edit_label));
        assertFalse(sizes.isShowing());

        // What the page's script reports after a change: the HTML and the decorations at the cursor.
        RichEditor.StateBridge page = (RichEditor.StateBridge) web.getJavascriptInterface("RichEditorState");
        // The state names BOLD, ORDEREDLIST, JUSTIFYCENTER and H2, so bold, numbered list and
        // center switch to their selected icons while underline and left stay unselected; idling
        // runs any update the bridge hands to the main looper.
        page.onStateChange("<h2><b>x</b></h2>", "BOLD,ORDEREDLIST,JUSTIFYCENTER,H2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.ic_rich_bold_select, icon(a, R.id.bold));
        assertEquals(R.mipmap.ic_rich_underline_normal, icon(a, R.id.underline));
        assertEquals(R.mipmap.ic_rich_num_select, icon(a, R.id.num));
        assertEquals(R.mipmap.ic_rich_center_select, icon(a, R.id.center));
        assertEquals(R.mipmap.ic_rich_left, icon(a, R.id.left));
        assertEquals("二级标题", text(a.findViewById(R.id.rl_edit_label), R.id.tv_edit_label));

        // With only JUSTIFYLEFT reported, bold goes back to normal, left is selected, center
        // clears, and since no heading is named the label shows the paragraph text.
        page.onStateChange("<p>x</p>", "JUSTIFYLEFT");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.ic_rich_bold_normal, icon(a, R.id.bold));
        assertEquals(R.mipmap.ic_rich_left_select, icon(a, R.id.left));
        assertEquals(R.mipmap.ic_rich_center, icon(a, R.id.center));
        assertEquals("段落", text(a.findViewById(R.id.rl_edit_label), R.id.tv_edit_label));
    }
}
