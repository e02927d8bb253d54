// Stand-in for BannerViewPager (com.zhpan.bannerview): a banner over an androidx ViewPager2 (id vp_main,
// resolved by name from the app's resources) with a page indicator - its own, or the IndicatorView it is
// given - optional auto play that wraps from the last page to the first, reveal width, page margin and
// the scaled multi-page style. Pages are not repeated virtually, so the current item is the adapter
// position.
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;

import java.util.List;

public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends RelativeLayout {
    /** Page style: neighbouring pages shown smaller at the sides. */
    private static final int PAGE_STYLE_MULTI_PAGE_SCALE = 8;

    private final ViewPager2 viewPager;
    private final IndicatorView ownIndicator;
    private IndicatorView indicatorView;
    private BaseBannerAdapter<T, VH> adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoPlay;
    private int interval = 3000;
    private int revealLeft = -1;
    private int revealRight = -1;
    private int pageMargin;
    private int pageStyle;
    private float pageScale;
    private int normalColor = 0xFFCCCCCC;
    private int checkedColor = 0xFF333333;
    private float normalWidth;
    private float checkedWidth;
    private float sliderHeight;
    private float sliderGap;
    private float sliderRadius = -1;

    /**
     * Auto play keeps running while the user drags a page here, whereas the library's banner stops
     * it on touch and resumes it on release.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next >= count ? 0 : next, next < count);
            }
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        normalWidth = checkedWidth = sliderHeight = sliderGap = 8 * dp;
        viewPager = new ViewPager2(context);
        int id = context.getResources().getIdentifier("vp_main", "id", context.getPackageName());
        viewPager.setId(id != 0 ? id : View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ownIndicator = new IndicatorView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (10 * dp);
        addView(ownIndicator, lp);
        indicatorView = ownIndicator;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrentPosition(position);
            }
        });
    }

    public BannerViewPager<T, VH> setIndicatorSliderGap(int gap) {
        sliderGap = gap;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorHeight(int height) {
        sliderHeight = height;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderWidth(int width) {
        return setIndicatorSliderWidth(width, width);
    }

    public BannerViewPager<T, VH> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        this.normalWidth = normalWidth;
        this.checkedWidth = checkedWidth;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderRadius(int radius) {
        sliderRadius = radius;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    /** Accepted; the indicator marks the current page without sliding animation. */
    public BannerViewPager<T, VH> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorMargin(int left, int top, int right, int bottom) {
        LayoutParams lp = (LayoutParams) ownIndicator.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        ownIndicator.setLayoutParams(lp);
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        ownIndicator.setVisibility(visibility);
        return this;
    }

    /** Uses the given view (placed by the caller's layout) instead of the banner's own indicator. */
    public BannerViewPager<T, VH> setIndicatorView(IndicatorView indicatorView) {
        this.indicatorView = indicatorView;
        ownIndicator.setVisibility(GONE);
        return this;
    }

    public BannerViewPager<T, VH> setOrientation(int orientation) {
        viewPager.setOrientation(orientation);
        return this;
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Accepted; pages never repeat virtually (auto play wraps to the first page instead). */
    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        return this;
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T, VH> setRevealWidth(int revealWidth) {
        return setRevealWidth(revealWidth, revealWidth);
    }

    public BannerViewPager<T, VH> setRevealWidth(int left, int right) {
        revealLeft = left;
        revealRight = right;
        return this;
    }

    public BannerViewPager<T, VH> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T, VH> setPageStyle(int pageStyle, float scale) {
        this.pageStyle = pageStyle;
        this.pageScale = scale;
        return this;
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /** Shows the pages for this data with the settings made so far. */
    public void create(List<T> data) {
        if (adapter == null) throw new IllegalStateException("setAdapter before create");
        adapter.setData(data);
        int count = adapter.getItemCount();

        indicatorView.setSliderColor(normalColor, checkedColor);
        indicatorView.setSliderWidth(normalWidth, checkedWidth);
        indicatorView.setSliderHeight(sliderHeight);
        indicatorView.setSliderGap(sliderGap);
        indicatorView.setSliderRadius(sliderRadius);
        indicatorView.setPageSize(count);
        indicatorView.setCurrentPosition(0);

        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        if (revealLeft >= 0 || revealRight >= 0) {
            int left = Math.max(revealLeft, 0) + pageMargin;
            int right = Math.max(revealRight, 0) + pageMargin;
            recyclerView.setPadding(left, 0, right, 0);
            recyclerView.setClipToPadding(false);
            viewPager.setOffscreenPageLimit(1);
        }
        CompositePageTransformer transformer = new CompositePageTransformer();
        transformer.addTransformer(new MarginPageTransformer(pageMargin));
        // Only the scaled multi-page style is applied here; any other style value, such as the
        // library's overlapping multi-page style, gets just the page margin.
        if (pageStyle == PAGE_STYLE_MULTI_PAGE_SCALE) {
            final float minScale = pageScale;
            transformer.addTransformer(new ViewPager2.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    float scale = 1 - (1 - minScale) * Math.min(Math.abs(position), 1);
                    page.setScaleY(scale);
                }
            });
        }
        viewPager.setPageTransformer(transformer);
        viewPager.setAdapter(adapter);

        handler.removeCallbacks(nextPage);
        if (autoPlay && count > 1) handler.postDelayed(nextPage, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(nextPage);
        if (autoPlay && adapter != null && adapter.getItemCount() > 1) handler.postDelayed(nextPage, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
