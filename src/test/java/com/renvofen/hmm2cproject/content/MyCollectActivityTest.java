/*
 * Checks the collections screen for the demo user: the all tab lists four rows, and the test reads
 * their topic, time, title and content fields. Each of the four type tabs, picked by its label,
 * shows one row of its own adapter view type. A new account gets the empty text on the first two
 * pages. The h800dp qualifier gives the screen enough height for all four rows to be laid out,
 * since RecyclerView's getChildCount counts only laid-out rows.
 */
package com.renvofen.hmm2cproject.content;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.Wait;
import com.renvofen.hmm2cproject.ui.activity.MyCollectActivity;
import com.renvofen.hmm2cproject.ui.adapter.ExplorePageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MyCollectActivityTest extends ContentTestBase {

    /**
     * Fetches the list inside the fragment that the pager adapter holds for position i, so the
     * test reads each tab's own page rather than whatever the pager shows now.
     */
    private static RecyclerView page(MyCollectActivity a, int i) {
        ViewPager vp = a.findViewById(R.id.vp_my_collect);
        return ((ExplorePageAdapter) vp.getAdapter()).getItem(i).getView().findViewById(R.id.rv_collect);
    }

    @Test
    public void fiveTabsListTheCollectionsByTypeInTheirRowKindsOrTheEmptyView() throws Exception {
        signInDemo();
        MyCollectActivity a = fromPage(js -> js.goToMyCollect("{}"), MyCollectActivity.class);
        assertEquals("我的收藏", text(a.findViewById(R.id.title_bar), R.id.title_text));
        RecyclerView all = page(a, 0);
        Wait.until(() -> all.getChildCount() == 4);
        assertEquals("来自主题：沟通力", text(all.getChildAt(0), R.id.tv_collect_topic));
        assertEquals("14:05  03-21", text(all.getChildAt(0), R.id.tv_collect_time));
        assertEquals("为什么好团队都在复盘", text(all.getChildAt(1), R.id.tv_collect_title));
        assertEquals("包含12门课程", text(all.getChildAt(2), R.id.tv_collect_content));
        assertEquals("授权不是放手不管，而是明确目标后给出空间。", text(all.getChildAt(3), R.id.tv_collect_content));

        // The two arrays run in parallel: tab i's label selects pager page i + 1, page 0 being the
        // all tab, and kinds[i] is the view type that page's adapter must report for its only row.
        String[] tabs = {"课程", "洞察", "主题", "每日管理贴士"};
        int[] kinds = {1401, 1402, 1501, 1118};
        for (int i = 0; i < tabs.length; i++) {
            withText(a.findViewById(R.id.magicIndicator), tabs[i]).performClick();
            RecyclerView rv = page(a, i + 1);
            Wait.until(() -> rv.getChildCount() == 1);
            assertEquals(i + 1, ((ViewPager) a.findViewById(R.id.vp_my_collect)).getCurrentItem());
            assertEquals(kinds[i], rv.getAdapter().getItemViewType(0));
        }

        // A newly made code-login account has no collections, so a screen opened for it must show
        // the empty text; only pages 0 and 1 are checked for it.
        signIn("phone", "13900007001");
        MyCollectActivity empty = fromPage(js -> js.goToMyCollect("{}"), MyCollectActivity.class);
        Wait.until(() -> withText(page(empty, 0), "还没有收藏内容") != null);
        Wait.until(() -> withText(page(empty, 1), "还没有收藏内容") != null);
    }
}
