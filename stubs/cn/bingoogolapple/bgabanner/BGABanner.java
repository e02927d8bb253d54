// Stand-in for BGABanner (cn.bingoogolapple.bgabanner): pages through the views it is given on an
// androidx ViewPager; the guide's enter and skip views (found by id in the banner's view tree) report
// their clicks to the GuideDelegate.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the views given to setData as the pages of a ViewPager that it adds to itself and that
 * fills it; the item count and current page come from that pager and list.
 */
public class BGABanner extends RelativeLayout {
    private final ViewPager viewPager;
    private final List<View> views = new ArrayList<>();

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(List<View> data) {
        views.clear();
        if (data != null) views.addAll(data);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = views.get(position);
                if (page.getParent() != null) ((ViewGroup) page.getParent()).removeView(page);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /** Either view (0 = none) calls the delegate when clicked. */
    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, final GuideDelegate delegate) {
        // Only click listeners are set: BGABanner also shows the skip view on earlier pages and
        // the enter view on the last, but this stub never changes their visibility.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) delegate.onClickEnterOrSkip();
            }
        };
        View root = getRootView();
        for (int id : new int[]{enterResId, skipResId}) {
            View v = id == 0 ? null : root.findViewById(id);
            if (v != null) v.setOnClickListener(listener);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public int getItemCount() {
        return views.size();
    }
}
