/*
 * Shows a two-tab strip above a frame and puts a new MyAhaFragment into the frame for whichever
 * tab is tapped. initViews sets up the status bar, builds a CommonNavigator whose adapter makes
 * one coloured title per entry of titles, attaches it to the indicator and loads tab 0. Each
 * title's click moves the indicator itself and then calls changeFragment, which replaces whatever
 * the frame holds.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.ui.fragment.MyAhaFragment;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Two tabs that swap a MyAhaFragment into a frame: the comments marked Aha and the questions
 * marked good. No pager is bound, so the tab strip is driven by hand.
 */
public class MyAhaActivity extends BaseActivity {
    @BindView(R.id.title_leftIco)
    ImageView titleLeftIco;
    @BindView(R.id.indicator_my_aha)
    MagicIndicator indicatorMyAha;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.top_bar)
    LinearLayout topBar;
    @BindView(R.id.fr_my_aha)
    FrameLayout frMyAha;

    /**
     * The array order is the tab order. changeFragment maps index 0 to type 2 and every other
     * index to type 1, so a third title would also get type 1 unless that mapping changes.
     */
    private String[] titles = {"我的Aha", "我的好问题"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_aha;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With adjust mode off, titles keep their own text width instead of sharing the strip's
        // width equally.
        commonNavigator.setAdjustMode(false);
        // Over-scroll is turned off on the root view too, not only on the navigator.
        commonNavigator.getRootView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#FF333333"));
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setText(titles[i]);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setOnClickListener(v -> {
                    // Nothing else feeds page events to the indicator. onPageSelected switches the
                    // title colours, and onPageScrolled with offset 0 puts the line under title i.
                    // Without the second call the line would stay under the old tab.
                    indicatorMyAha.onPageSelected(i);
                    indicatorMyAha.onPageScrolled(i, 0, 0);
                    // A tap on the tab that is already selected still builds and swaps in a new
                    // fragment, so its content loads again.
                    changeFragment(i);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.BLACK);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // The line height is converted from 4dp, while the Y offset of 3 is passed
                // unconverted.
                indicator.setLineHeight(DisplayUtils.dp2px(context,4));
                indicator.setYOffset(3);
                return indicator;
            }
        });
        indicatorMyAha.setNavigator(commonNavigator);
        // The indicator starts at position 0, so loading tab 0 here makes the frame match the
        // highlighted title.
        changeFragment(0);
    }

    // Tab 0 shows type 2 (Aha comments), tab 1 shows type 1 (good questions)
    private void changeFragment(int type) {
        // replace removes the previous fragment from fr_my_aha. commitAllowingStateLoss does not
        // throw if the activity has already saved its state, but that change may be missing after
        // a restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fr_my_aha, MyAhaFragment.newInstance(type == 0 ? 2 : 1))
                .commitAllowingStateLoss();
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initListeners() {

    }
}
