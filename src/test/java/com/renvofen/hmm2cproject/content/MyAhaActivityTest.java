/*
 * Opens the Aha screen from the web bridge as the demo user, waits for the one row on each of its
 * two tabs, and checks that row's Aha count, source label and good-question badge; ContentTestBase
 * puts the seeded backend data back after the test.
 */
package com.renvofen.hmm2cproject.content;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.MyAhaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAhaActivityTest extends ContentTestBase {

    /**
     * Polls until the list holds exactly one row with this name, so the previous tab's row cannot
     * pass; the list is looked up again on every round because it may not exist yet, which is what
     * the null check covers.
     */
    private static View onlyRow(MyAhaActivity a, String name) {
        Wait.until(() -> {
            RecyclerView rv = a.findViewById(R.id.rv_my_talk);
            return rv != null && rv.getChildCount() == 1 && text(rv.getChildAt(0), R.id.tv_my_comment_name).equals(name);
        });
        return ((RecyclerView) a.findViewById(R.id.rv_my_talk)).getChildAt(0);
    }

    @Test
    public void ahaCommentsThenGoodQuestions() throws Exception {
        signInDemo();
        MyAhaActivity a = fromPage(js -> js.goToMyAha("{}"), MyAhaActivity.class);
        View aha = onlyRow(a, "李老师");
        assertEquals("Aha 40", text(aha, R.id.tv_aha_num));
        // Its article source has no ossImageUrl, only ossImagePcUrl.
        assertEquals("相关洞察", text(aha, R.id.tv_my_comment_resource_type));

        // Clicking the tab label found by its text switches tabs as a user would, and onlyRow then
        // waits for the other tab's row to take the first one's place.
        withText(a.findViewById(R.id.indicator_my_aha), "我的好问题").performClick();
        View question = onlyRow(a, "王同学");
        assertEquals("好问题 6", text(question, R.id.tv_good_point_num));
        assertEquals(View.VISIBLE, question.findViewById(R.id.rl_my_comment_good_point).getVisibility());
    }
}
