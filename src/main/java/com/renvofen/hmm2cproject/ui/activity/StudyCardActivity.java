/*
 * Shows the stored user's student cards, three levels in a pager whose neighbouring pages peek in
 * from the sides, with a label and a link to LegalActivity under the higher-level cards. initViews
 * builds imgs, the list of level and image maps. initDatas hands imgs to the banner and
 * onPageSelected reads it by position, so initDatas needs initViews to have filled it first.
 * HomeAdapter draws each page through NetViewHolder.bindData. bindData reads the stored user again
 * on each call, colours the text by card level and sizes the avatar and text offsets from the
 * frame width. It fills record dates only on the card matching the user's own level.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.EdgeEffectCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.utils.Constants;
import com.renvofen.hmm2cproject.utils.DateUtils;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.TitleBuilder;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StudyCardActivity extends BaseActivity{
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
    @BindView(R.id.banner_study_card)
    BannerViewPager bannerStudyCard;
    @BindView(R.id.tv_study_card_label)
    TextView tvStudyCardLabel;
    @BindView(R.id.rl_study_card_go)
    RelativeLayout rlStudyCardGo;

    /**
     * One map per card level, with key init (1 to 3) and key img (the card drawable). The pager
     * position is used as its index directly.
     */
    private ArrayList<Map> imgs;
    private EdgeEffectCompat rightEdge;
    private EdgeEffectCompat leftEdge;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_card;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        //设置titlebar
        TitleBuilder mTitleBuilder = new TitleBuilder(this);
        mTitleBuilder.setTitleText("我的学生证")
                .setLeftIco(R.mipmap.ic_back)
                .setBack(1)
                .setLeftIcoListening(view -> finish());
        //初始化数据，选择相对应的学生证框
        UserInfoBean user = SPUtils.getUserInfo();
        // A guest has no card: the screen closes, goes to login and shows no pages.
        if (user == null) {
            finish();
            toActivity(LoginActivity.class);
            return;
        }
        imgs = new ArrayList<>();
        // Levels go in ascending order, so index 0 holds level 1, index 1 level 2 and index 2
        // level 3.
        HashMap<String, Object> hashMap_order1 = new HashMap<>();
        HashMap<String, Object> hashMap_order2 = new HashMap<>();
        HashMap<String, Object> hashMap_order3 = new HashMap<>();
        hashMap_order1.put("init", 1);
        hashMap_order1.put("img", R.mipmap.study_card_1);
        hashMap_order2.put("init", 2);
        hashMap_order2.put("img", R.mipmap.study_card_2);
        hashMap_order3.put("init", 3);
        hashMap_order3.put("img", R.mipmap.study_card_3);
        imgs.add(hashMap_order1);
        imgs.add(hashMap_order2);
        imgs.add(hashMap_order3);
        imgs.subList(user.getInit() - 1, imgs.size());

        //关闭内部RecyclerView的越界回弹效果
        ViewPager2 vpMain = bannerStudyCard.getRootView().findViewById(R.id.vp_main);
        View child = vpMain.getChildAt(0);
        if (child instanceof RecyclerView) {
            child.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    protected void initDatas() {
        HomeAdapter homeAdapter = new HomeAdapter();
        // The indicator is hidden with zero size and GONE. Auto-play and looping are off, so pager
        // positions match imgs indexes 0 to 2 one to one, as imgs.get(position) in onPageSelected
        // requires. The reveal width keeps 22 dp of each neighbouring card visible, with 16 dp
        // between pages.
        bannerStudyCard.setIndicatorSliderGap(DisplayUtils.dp2px(this, 9))
                .setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderWidth(0)
                .setIndicatorHeight(0)
                .setIndicatorVisibility(View.GONE)
                .setIndicatorSliderRadius(DisplayUtils.dp2px(this, 4))
                .setAutoPlay(false)
                .setCanLoop(false)
                .setAdapter(homeAdapter)
                .setRevealWidth(DisplayUtils.dp2px(this, 22), DisplayUtils.dp2px(this, 22))
                .setPageMargin(DisplayUtils.dp2px(this, 16))
                .create(imgs);

        bannerStudyCard.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Level 1 hides the label and link row with INVISIBLE, so the layout keeps their
                // space. Levels 2 and 3 show both, each with its own label text. For example,
                // moving to index 2 (init 3) shows the ScholarX text.
                Map objectMap_item = imgs.get(position);
                Integer init = ((Integer) objectMap_item.get("init"));
                if (init == 1) {
                    tvStudyCardLabel.setVisibility(View.INVISIBLE);
                    rlStudyCardGo.setVisibility(View.INVISIBLE);
                } else {
                    tvStudyCardLabel.setVisibility(View.VISIBLE);
                    rlStudyCardGo.setVisibility(View.VISIBLE);
                    if (init == 3) {
                        tvStudyCardLabel.setText("成为ScholarX学仕即可拥有专属学生证");
                    } else if (init == 2) {
                        tvStudyCardLabel.setText("成为Scholar莁英即可拥有专属学生证");
                    }
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        //跳转法律声明
        rlStudyCardGo.setOnClickListener(v -> {
            toActivity(LegalActivity.class);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Every page uses item_study_card whatever its viewType, and onBind passes the map, position
     * and page count straight to the holder.
     */
    public class HomeAdapter extends BaseBannerAdapter<Map<String, Object>, NetViewHolder> {

        @Override
        protected void onBind(NetViewHolder holder,
                              Map<String, Object> map,
                              int position,
                              int pageSize) {
            holder.bindData(map, position, pageSize);
        }

        @Override
        public NetViewHolder createViewHolder(ViewGroup parent,
                                              View itemView,
                                              int viewType) {
            return new NetViewHolder(itemView);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_study_card;
        }
    }

    /**
     * Looks up the card's views once per inflated page and reuses them for each map the adapter
     * binds.
     */
    public class NetViewHolder extends BaseViewHolder<Map<String, Object>> {
        private final ImageView iv_item_banner;
        private final ImageView iv_study_card_head;
        private final TextView tv_study_card_name;
        private final ConstraintLayout cl_study_card_xueji;
        private final TextView tv_study_card_date;
        private final TextView tv_study_card_date_label;
        private final TextView tv_study_card_studyId;
        private final TextView tv_study_card_studyId_label;

        public NetViewHolder(View itemView) {
            super(itemView);
            iv_item_banner = itemView.findViewById(R.id.iv_item_banner);
            iv_study_card_head = itemView.findViewById(R.id.iv_study_card_head);
            tv_study_card_name = itemView.findViewById(R.id.tv_study_card_name);
            cl_study_card_xueji = itemView.findViewById(R.id.cl_study_card_xueji);
            tv_study_card_date = itemView.findViewById(R.id.tv_study_card_date);
            tv_study_card_date_label = itemView.findViewById(R.id.tv_study_card_date_label);
            tv_study_card_studyId = itemView.findViewById(R.id.tv_study_card_studyId);
            tv_study_card_studyId_label = itemView.findViewById(R.id.tv_study_card_studyId_label);

        }

        @Override
        public void bindData(Map<String, Object> data, int position, int pageSize) {
            UserInfoBean user = SPUtils.getUserInfo();
            // Level 1 cards get a black name and dark grey details. Any other level makes all five
            // texts white.
            if ((int) data.get("init") == 1) {
                tv_study_card_name.setTextColor(Color.BLACK);
                tv_study_card_date.setTextColor(Color.parseColor("#FF333333"));
                tv_study_card_date_label.setTextColor(Color.parseColor("#FF333333"));
                tv_study_card_studyId_label.setTextColor(Color.parseColor("#FF333333"));
                tv_study_card_studyId.setTextColor(Color.parseColor("#FF333333"));
            } else {
                tv_study_card_name.setTextColor(Color.WHITE);
                tv_study_card_date.setTextColor(Color.WHITE);
                tv_study_card_date_label.setTextColor(Color.WHITE);
                tv_study_card_studyId_label.setTextColor(Color.WHITE);
                tv_study_card_studyId.setTextColor(Color.WHITE);
            }
            // The date and the ID use the Constants.dingbold typeface on every card.
            tv_study_card_date.setTypeface(Constants.dingbold);
            tv_study_card_studyId.setTypeface(Constants.dingbold);
            // The card image is loaded as a bitmap into a SimpleTarget and set on the frame only
            // once it is ready.
            Glide.with(mContext).asBitmap()
                    .load(data.get("img"))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            iv_item_banner.setImageBitmap(resource);
                        }
                    });


            // Avatar and text offsets scale with the measured frame width. For example, at 1000 px
            // the avatar is 370×370 px with 74 px left and top margins, the record block sits 190
            // px down, and the ID label gets a 200 px bottom margin. The frame fills the page, so it
            // is measured at the pages' width inside their padding, whether or not its bitmap is in.
            RecyclerView pages = (RecyclerView) ((ViewPager2) bannerStudyCard.findViewById(R.id.vp_main)).getChildAt(0);
            iv_item_banner.measure(View.MeasureSpec.makeMeasureSpec(pages.getWidth() - pages.getPaddingLeft() - pages.getPaddingRight(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = iv_item_banner.getMeasuredWidth();
            ConstraintLayout.LayoutParams pp = (ConstraintLayout.LayoutParams) iv_study_card_head.getLayoutParams();
            //设置头像宽/高
            pp.width = pp.height = (int) (width * 0.37);
            //头像距离左边和上边的值
            pp.leftMargin = pp.topMargin = (int) (width * 0.074);

            ((ConstraintLayout.LayoutParams) cl_study_card_xueji.getLayoutParams()).topMargin = (int) (width * 0.19);
            ((ConstraintLayout.LayoutParams) tv_study_card_studyId_label.getLayoutParams()).bottomMargin = (int) (width * 0.2);


            //设置头像
            Glide.with(mContext).load(user.getAvatar())
                    .centerCrop()
                    .error(com.renvofen.hmm2cproject.R.mipmap.ic_header_defaut)
                    .into(iv_study_card_head);
            // The name falls back from userName to realname to 无名氏. An empty userName with a
            // non-empty realname shows the realname; both empty shows 无名氏.
            tv_study_card_name.setText(TextUtils.isEmpty(user.getUserName()) ? (TextUtils.isEmpty(user.getRealname()) ? "无名氏" : user.getRealname()) : user.getUserName());
            tv_study_card_studyId.setText(user.getStudentId());
            //当前等级的学生证显示学籍期限，其他等级显示暂未建立
            if ((int) data.get("init") == user.getInit()) {
                String s1 = DateUtils.getXuejiTime(user.getAddTime());
                // The range starts at the user's addTime. It ends at viptypeDeadline for any level
                // but 1, and at today's date for level 1, so a level 1 card runs up to the day it
                // is shown.
                String s2 = user.getInit() != 1 ? DateUtils.getXuejiTime(new Date(user.getViptypeDeadline())) : DateUtils.getXuejiTime(new Date());
                tv_study_card_date.setText(s1 + " - " + s2);
            } else {
                tv_study_card_date_label.setText("暂未建立");
                // The wording follows the card's level: level 2 gets the Scholar莁英 text, any
                // other level the ScholarX text.
                tv_study_card_date.setText((int) data.get("init") == 2 ? "Scholar莁英学籍" : "ScholarX学仕学籍");

            }

        }
    }
}
