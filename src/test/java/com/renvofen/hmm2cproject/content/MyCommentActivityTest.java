/*
 * Opens the my-comments screen as the demo user and checks the one row of the discussions tab. It
 * then switches to the questions tab by its label and checks that tab's one row. A discussion row
 * shows the Aha and reply counts and hides the good-question panel. A question row shows the
 * good-question count and hides the Aha panel and the path block.
 */
package com.renvofen.hmm2cproject.content;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.MyCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest extends ContentTestBase {

    /** The first row of the list now in the frame, once it has one. */
    private static View firstRow(MyCommentActivity a, String content) {
        // Matches on the end of the text because the content may carry a prefix, as the question
        // row's text starts with "[img]"; requiring exactly one row keeps the previous tab's row
        // from matching.
        Wait.until(() -> {
            RecyclerView rv = a.findViewById(R.id.rv_my_talk);
            return rv != null && rv.getChildCount() == 1 && text(rv.getChildAt(0), R.id.tv_my_comment_content).endsWith(content);
        });
        return ((RecyclerView) a.findViewById(R.id.rv_my_talk)).getChildAt(0);
    }

    @Test
    public void discussionsTabThenQuestionsTabListTheUsersComments() throws Exception {
        signInDemo();
        MyCommentActivity a = fromPage(js -> js.goToMyComment("{}"), MyCommentActivity.class);
        View talk = firstRow(a, "复盘时先讲事实，再讲感受，效果好很多。");
        assertEquals("Aha 12", text(talk, R.id.tv_aha_num));
        assertEquals("3", text(talk, R.id.tv_ext_num));
        // Its lesson source has no ossImageUrl, only ossImagePcUrl.
        assertEquals("相关课程", text(talk, R.id.tv_my_comment_resource_type));
        // The discussion row hides the good-question panel; the question row below hides the Aha
        // panel and the path block instead.
        assertEquals(View.GONE, talk.findViewById(R.id.rl_my_comment_good_point).getVisibility());

        withText(a.findViewById(R.id.indicator_my_comment), "我的提问").performClick();
        View ask = firstRow(a, "跨部门协作时，目标不一致怎么办？");
        assertEquals("[img]跨部门协作时，目标不一致怎么办？", text(ask, R.id.tv_my_comment_content));
        assertEquals("好问题 8", text(ask, R.id.tv_good_point_num));
        assertEquals(View.GONE, ask.findViewById(R.id.rl_my_comment_aha).getVisibility());
        assertEquals(View.GONE, ask.findViewById(R.id.cl_my_comment_path).getVisibility());
    }
}
