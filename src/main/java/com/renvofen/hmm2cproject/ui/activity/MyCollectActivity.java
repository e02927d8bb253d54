/*
 * Shows the user's saved items as five swipeable pages under a tab strip. initViews sets a
 * transparent status bar and a back-arrow title, then fills a ViewPager with five CollectFragment
 * pages. It builds a MagicIndicator navigator whose tabs come from titles and binds it to the
 * pager, so swipes and tab taps keep both in step. titles and the fragment list are matched by
 * index, so both must keep the same length and order.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.ui.adapter.ExplorePageAdapter;
import com.renvofen.hmm2cproject.ui.fragment.CollectFragment;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MyCollectActivity extends BaseActivity {
    @BindView(R.id.title_leftIco)
    ImageView titleLeftIco;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_rightIco)
    ImageView titleRightIco;
    @BindView(R.id.title_rightText)
    TextView titleRightText;
    @BindView(R.id.title_leftText)
    TextView titleLeftText;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.top_bar)
    LinearLayout topBar;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.vp_my_collect)
    ViewPager vpMyCollect;

    /**
     * Tab labels, one per page: label i names the fragment added i-th in initViews, and getCount
     * returns this length, so it decides how many tabs are drawn.
     */
    private String[] titles = {"全部", "课程", "洞察", "主题","每日管理贴士"};


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        // Tapping the back icon ends the screen with RESULT_CANCELED.
        new TitleBuilder(this)
                .setTitleText("我的收藏")
                .setLeftIco(R.mipmap.ic_back)
                .setBack(1)
                .setLeftIcoListening(v -> {
                    setResult(RESULT_CANCELED);
                    finish();
                });

        // Each page gets its own CollectFragment built from a fixed number, and the order here
        // must match titles: for example, the second label names the fragment made with 1401.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CollectFragment.newInstance(0));
        fragments.add(CollectFragment.newInstance(1401));
        fragments.add(CollectFragment.newInstance(1402));
        fragments.add(CollectFragment.newInstance(1501));
        fragments.add(CollectFragment.newInstance(1118));
        ExplorePageAdapter  adapter = new ExplorePageAdapter(getSupportFragmentManager(), fragments);
        vpMyCollect.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Adjust mode spreads the tabs across the whole strip in proportion to getTitleWeight,
        // instead of keeping their natural widths.
        commonNavigator.setAdjustMode(true);
        commonNavigator.getRootView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                // ColorTransitionPagerTitleView blends the text between the normal and selected
                // colours as the pager scrolls, so during a swipe both tabs show in-between greys.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#FF666666"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FF333333"));
                simplePagerTitleView.setText(titles[i]);
                simplePagerTitleView.setTextSize(14);

                // A tap only moves the pager, and the indicator follows through the
                // ViewPagerHelper binding made at the end of initViews. i is final so each
                // listener keeps its own tab's index.
                simplePagerTitleView.setOnClickListener(v -> vpMyCollect.setCurrentItem(i));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.BLACK);
                // WRAP_CONTENT sizes the underline to the title text rather than the whole tab.
                // The 4 dp height is converted to pixels, while the Y offset of 3 is passed as raw
                // pixels.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(DisplayUtils.dp2px(context,4));
                indicator.setYOffset(3);
                return indicator;
            }

            // The last title is longer, so it gets a double-width tab
            @Override
            public float getTitleWeight(Context context, int index) {
                // With five fragments only index 4 returns 2, so the weights add up to 6. The last
                // tab then takes 2/6 of the width and each of the others takes 1/6. The check uses
                // fragments.size(), so it only picks the last title while fragments and titles
                // have equal length.
                if (index == fragments.size()-1){
                    return 2;
                }
                return 1;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, and that is
        // what moves the underline and colours on swipes and taps alike.
        ViewPagerHelper.bind(magicIndicator, vpMyCollect);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields from this activity's views.
        ButterKnife.bind(this);
    }

}
