/*
 * Checks the study card screen that the web page opens through the bridge call goToStudyCard. A
 * signed-in user gets a pager of three level cards, and a guest is forwarded to the login screen.
 * Both tests open the screen the same way: the bridge starts an activity from a throwaway host
 * activity, and the captured intent is then started.
 */
package com.renvofen.hmm2cproject.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.jsInteration.BaseJsInterface;
import com.renvofen.hmm2cproject.ui.activity.LegalActivity;
import com.renvofen.hmm2cproject.ui.activity.LoginActivity;
import com.renvofen.hmm2cproject.ui.activity.StudyCardActivity;
import com.renvofen.hmm2cproject.utils.DateUtils;
import com.renvofen.hmm2cproject.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StudyCardActivityTest extends SettingsTestBase {

    @Test
    public void showsThreeLevelCardsAndLinksToMembership() throws Exception {
        // The sign-in time becomes the start of the first card's date range, so it is kept for the
        // comparison after the loop.
        long added = signIn("phone", "13600000006").getAddTime();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The bridge needs a WebView bound to a live activity. The started intent is read back
        // from that host's shadow rather than built by hand, so the extras the bridge sets are
        // part of the test.
        new BaseJsInterface(new WebView(page)).goToStudyCard("");
        StudyCardActivity a = start(StudyCardActivity.class, shadowOf(page).getNextStartedActivity());

        ViewPager2 pager = a.findViewById(R.id.vp_main);
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, which gives
        // access to the adapter count and the view holders.
        RecyclerView cards = (RecyclerView) pager.getChildAt(0);
        assertEquals(3, cards.getAdapter().getItemCount());
        String[] dates = new String[3];
        for (int i = 0; i < 3; i++) {
            // Jumping without smooth scrolling and then idling the main looper lays out page i, so
            // its view holder exists and its widths are measured.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            View card = cards.findViewHolderForAdapterPosition(i).itemView;
            dates[i] = ((TextView) card.findViewById(R.id.tv_study_card_date)).getText().toString();
            int frameWidth = card.findViewById(R.id.iv_item_banner).getWidth();
            assertTrue(frameWidth > 0);
            // The head image is expected to be 37% of the banner frame's width, truncated to an
            // int: a 1000 px frame gives 370.
            assertEquals((int) (frameWidth * 0.37), card.findViewById(R.id.iv_study_card_head).getLayoutParams().width);
        }
        // Only the first card shows a date range, from sign-in to now; the other two show a fixed
        // level name.
        assertEquals(DateUtils.getXuejiTime(added) + " - " + DateUtils.getXuejiTime(new Date()), dates[0]);
        assertEquals("Scholar莁英学籍", dates[1]);
        assertEquals("ScholarX学仕学籍", dates[2]);

        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("成为Scholar莁英即可拥有专属学生证", text(a, R.id.tv_study_card_label));
        assertTrue(a.findViewById(R.id.rl_study_card_go).getVisibility() == View.VISIBLE);
        // The join button on a higher level card is checked only through the intent it starts,
        // which must target LegalActivity.
        assertEquals(LegalActivity.class.getName(), clickTo(a, R.id.rl_study_card_go).getComponent().getClassName());
    }

    @Test
    public void guestIsSentToLogin() {
        // An empty saved user record counts as signed out.
        SPUtils.saveUserInfo("");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new BaseJsInterface(new WebView(page)).goToStudyCard("");
        StudyCardActivity a = start(StudyCardActivity.class, shadowOf(page).getNextStartedActivity());
        // The screen is expected to start the login screen on its own, during creation.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
