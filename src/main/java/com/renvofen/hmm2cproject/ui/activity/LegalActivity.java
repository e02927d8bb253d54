/*
 * Shows the membership screen: three tappable level cards, a profile card with the user's name, ID
 * and study-date range, a detail image for the selected level, and a submit button that either
 * opens login, payment or a mentor-role dialog. Selecting a card, whether by tap or by the
 * programmatic callOnClick in initDatas, runs onClick, which records index and calls
 * setVipDeitalImg and changeSubmitText to restyle the page. The stored user from SPUtils drives
 * every branch, and is re-read on each call rather than cached. EventBus messages received between
 * onStart and onDestroy either redraw the page or pass a payment result to the open
 * PayContentDialog.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.EnvUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.ui.dialog.AlertMsgDialog;
import com.renvofen.hmm2cproject.ui.dialog.PayContentDialog;
import com.renvofen.hmm2cproject.ui.dialog.PaySuccessDialog;
import com.renvofen.hmm2cproject.ui.dialog.VipRoledialog;
import com.renvofen.hmm2cproject.utils.Constants;
import com.renvofen.hmm2cproject.utils.DateUtils;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Card numbers 1, 2 and 3 match the user's init level (1 ordinary member, 2 student, 3 mentor), so
 * index, the card views and the init value are compared directly throughout.
 */
public class LegalActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_legal_username)
    TextView tvLegalUsername;
    @BindView(R.id.view_name_line)
    View viewNameLine;
    @BindView(R.id.tv_legal_studyId_label)
    TextView tvLegalStudyIdLabel;
    @BindView(R.id.tv_legal_studyId)
    TextView tvLegalStudyId;
    @BindView(R.id.tv_legal_submit)
    TextView tvLegalSubmit;
    @BindView(R.id.cl_legal_xueji)
    ConstraintLayout clLegalXueji;
    @BindView(R.id.tv_legal_study_date_label)
    TextView tvLegalStudyDateLabel;
    @BindView(R.id.tv_legal_study_date)
    TextView tvLegalStudyDate;
    @BindView(R.id.tv_legal_time)
    TextView tvLegalTime;
    @BindView(R.id.iv_legal_vip_detail)
    ImageView ivLegalVipDetail;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.rl_vip_1)
    ConstraintLayout rlVip1;
    @BindView(R.id.rl_vip_2)
    ConstraintLayout rlVip2;
    @BindView(R.id.rl_vip_3)
    ConstraintLayout rlVip3;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.iv_status_1)
    ImageView ivStatus1;
    @BindView(R.id.iv_status_2)
    ImageView ivStatus2;
    @BindView(R.id.iv_status_3)
    ImageView ivStatus3;
    @BindView(R.id.ll_legal_vip_tab)
    LinearLayout llLegalVipTab;
    @BindView(R.id.iv_legal_vip_type)
    ImageView ivLegalVipType;
    @BindView(R.id.iv_legal_head)
    ImageView ivLegalHead;
    @BindView(R.id.sr)
    NestedScrollView sr;
    @BindView(R.id.cl_vip)
    ConstraintLayout clVip;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.top_bar)
    LinearLayout topBar;
    @BindView(R.id.iv_pay_close)
    ImageView ivPayClose;
    /**
     * Card currently selected, 1 to 3; stays 0 until a card is selected.
     */
    int index = 0;
    /**
     * Holds the last dialog opened by showPay, so payment events and onDestroy can reach it.
     */
    private PayContentDialog payContentDialog;
    /**
     * Copy of index taken at the moment submit is pressed.
     */
    private int lastIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding here, after super.onCreate, assumes the base class has already set the content
        // view from getLayoutId.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_legal;
    }

    @Override
    protected void initViews() {
        // Lets the header image run under a transparent status bar, with top_bar padded down so
        // its content is not covered.
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, false);

        // Debug builds point the Alipay SDK at its sandbox environment instead of live payments.
        if (Constants.is_debug) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }

        //得到屏幕宽度
        double width = DisplayUtils.getScreenWidth(mContext);
        //宽度
        double taskItemWidth = width * 0.91;
        //16:9
        double taskItemHeight = taskItemWidth / 16d * 9d;

        // Margins are scaled from a card 91% of the screen wide with a 16:9 height; for a 1080 px
        // screen that is 982.8 x 552.8, giving a name top margin of 5 px and left margin of 29 px.
        ConstraintLayout.LayoutParams tvLegalUsernameLP = (ConstraintLayout.LayoutParams) tvLegalUsername.getLayoutParams();
        tvLegalUsernameLP.topMargin = (int) (taskItemHeight * 0.01);
        tvLegalUsernameLP.leftMargin = (int) (taskItemWidth * 0.03);
        // Caps the name at the card width less 16 dp so a long name cannot run past the card edge.
        tvLegalUsername.setMaxWidth((int) (taskItemWidth - DisplayUtils.dp2px(mContext, 16)));

        // On the 1080 px example this gives bottomMargin 110 px and leftMargin 58 px. The
        // LayoutParams are changed in place rather than reassigned, so they apply when the view is
        // next laid out.
        ConstraintLayout.LayoutParams tvLegalStudyIdLabelLP = (ConstraintLayout.LayoutParams) tvLegalStudyIdLabel.getLayoutParams();
        tvLegalStudyIdLabelLP.bottomMargin = (int) (taskItemHeight * 0.2);
        tvLegalStudyIdLabelLP.leftMargin = (int) (taskItemWidth * 0.06);

        tvLegalStudyId.setTypeface(Constants.dingbold);

        ConstraintLayout.LayoutParams ivLegalHeadLP = (ConstraintLayout.LayoutParams) ivLegalHead.getLayoutParams();
        // Both head-image margins use 5% of the card width, 49 px on the 1080 px example.
        ivLegalHeadLP.topMargin = (int) (taskItemWidth * 0.05);
        ivLegalHeadLP.leftMargin = (int) (taskItemWidth * 0.05);

        tvLegalStudyDate.setTypeface(Constants.dingbold);
    }

    @Override
    protected void initDatas() {
        // Also re-run for event types 6 and 7, so it must fully reset badges and selection rather
        // than assume a fresh screen.
        UserInfoBean user = SPUtils.getUserInfo();
        if (user == null) {
            // No stored user: show a placeholder ID and name and select card 1.
            tvLegalStudyId.setText("CN0000000");
            tvLegalUsername.setText("小哈同学");
            // callOnClick only reaches onClick if initListeners has already attached this activity
            // as the click listener.
            rlVip1.callOnClick();
        } else {
            // All three current-level badges are hidden first so that, after a redraw, only the
            // badge for the user's present level is visible.
            ivStatus1.setVisibility(View.INVISIBLE);
            ivStatus2.setVisibility(View.INVISIBLE);
            ivStatus3.setVisibility(View.INVISIBLE);
            int vipRes = 0;
            // Language value 2 selects the non-English badge image; any other value uses the _en
            // image.
            if (SPUtils.getLang(mContext).intValue() == 2) {
                vipRes = R.mipmap.ic_vip_now;
            } else {
                vipRes = R.mipmap.ic_vip_now_en;
            }
            ivStatus1.setImageResource(vipRes);
            ivStatus2.setImageResource(vipRes);
            ivStatus3.setImageResource(vipRes);
            Glide.with(mContext).load(user.getAvatar()).centerCrop().into(ivLegalHead);
            // Student IDs are shown upper-cased.
            tvLegalStudyId.setText(user.getStudentId().toUpperCase());

            // Display-name fallback: userName, else realname, else the fixed placeholder when both
            // are empty.
            tvLegalUsername.setText(TextUtils.isEmpty(user.getUserName()) ? (TextUtils.isEmpty(user.getRealname()) ? "无名氏" : user.getRealname()) : user.getUserName());
            // An init value outside 1 to 3 leaves every badge hidden and no card selected.
            switch (user.getInit()) {
                //1.普通会员 2.学员 3.导师
                case 1:
                    ivStatus1.setVisibility(View.VISIBLE);
                    rlVip1.callOnClick();
                    break;
                case 2:
                    rlVip2.callOnClick();
                    ivStatus2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    rlVip3.callOnClick();
                    ivStatus3.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void initListeners() {
        rlVip1.setOnClickListener(this);
        rlVip2.setOnClickListener(this);
        rlVip3.setOnClickListener(this);

        ivPayClose.setOnClickListener(this);
        tvLegalSubmit.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dismissing the pay dialog ends its order poll.
        if (payContentDialog != null && payContentDialog.isShowing()) {
            payContentDialog.dismiss();
        }
    }


    /**
     * Runs on the main thread, so it may touch views directly. Types 6 and 7 reload the user and
     * redraw the selected card. Types 112 and 113 forward the payment result to the dialog opened
     * by showPay, if one was opened here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNormalMethod(MessageBean messageBean) {

        switch (messageBean.getType()) {
            case 6:
            case 7:
                initDatas();
                break;
            case 112:
                if (payContentDialog != null) {
                    payContentDialog.paySuccess();
                }
                break;
            case 113:
                if (payContentDialog != null) {
                    payContentDialog.payFailed();
                }
                break;
        }
    }

    /**
     * A user with no phone number is sent to the bind-phone dialog first; payment only opens once
     * a phone is stored.
     */
    private void showPay() {
        if (TextUtils.isEmpty(SPUtils.getUserInfo().getPhone())) {
            new AlertMsgDialog.Builder(mContext)
                    .setType(0)
                    .setTitle(getString(R.string.error_first_bind_phone))
                    .setContent(getString(R.string.alert_for_safe_1) + getString(R.string.alert_for_safe_2))
                    .setOnYesClickListener(v1 -> {
                        toActivity(BindPhoneActivity.class); // 立即绑定
                    }, getString(R.string.label_go_bind))
                    .setOnNoClickListener(null, getString(R.string.label_cancel)).create().show();
        } else {
            // A new dialog is created on every call and replaces the reference kept for payment
            // events.
            payContentDialog = new PayContentDialog(mContext);
            payContentDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Each card branch whitens the chosen card, greys the other two with the same colour, then
        // restyles the detail image and the submit text for that level.
        switch (v.getId()) {
            case R.id.rl_vip_1:
                index = 1;
                rlVip1.setBackgroundColor(Color.WHITE);
                rlVip2.setBackgroundColor(Color.parseColor("#FFF4F4F4"));
                rlVip3.setBackgroundColor(Color.parseColor("#FFF4F4F4"));
                setVipDeitalImg(1);
                changeSubmitText(1);
                break;
            case R.id.rl_vip_2:
                index = 2;
                rlVip2.setBackgroundColor(Color.WHITE);
                rlVip1.setBackgroundColor(Color.parseColor("#FFF4F4F4"));
                rlVip3.setBackgroundColor(Color.parseColor("#FFF4F4F4"));
                setVipDeitalImg(2);
                changeSubmitText(2);
                break;
            case R.id.rl_vip_3:
                index = 3;
                rlVip3.setBackgroundColor(Color.WHITE);
                rlVip2.setBackgroundColor(Color.parseColor("#FFF4F4F4"));
                rlVip1.setBackgroundColor(Color.parseColor("#FFF4F4F4"));
                setVipDeitalImg(3);
                changeSubmitText(3);
                break;
            case R.id.tv_legal_submit:


                // Login is checked before index is looked at, so a signed-out user always goes to
                // login whatever card is selected.
                lastIndex = index;

                if (SPUtils.getUserInfo() == null) {
                    toActivity(LoginActivity.class);
                } else {
                    // Buying the mentor level goes straight to payment only for a user who is
                    // already a mentor (a renewal); other users get the role dialog, which is
                    // shown only when the language value is 2.
                    if (index == 3) {
                        //升级为导师，需要有登录信息呀
                        if (SPUtils.getUserInfo() != null && SPUtils.getUserInfo().getInit() == 3) {
                            //如果用户本身是导师，直接去购买
                            showPay();
                        } else {
                            //判断用户语言
                            if (SPUtils.getLang(mContext).intValue() == 2) {
                                new VipRoledialog().show(getSupportFragmentManager(), "tag");
                            }
                        }
                    } else {
                        // Cards 1 and 2, and the initial index 0, go straight to payment.
                        showPay();
                    }
                }
                break;
            case R.id.iv_pay_close:
                finish();
                break;
        }
    }

    private void changeSubmitText(int i) {
        // For a signed-out user only the button label changes; the date block and expiry text are
        // left as they were.
        String txtStr = "";
        UserInfoBean userInfoBean = SPUtils.getUserInfo();
        if (userInfoBean == null) {
            switch (i) {
                case 1:
                    txtStr = getString(R.string.label_to_scholar);
                    break;
                case 2:
                    txtStr = getString(R.string.label_post_now);
                    break;
                case 3:
                    txtStr = getString(R.string.label_to_mentor);
                    break;
                default:
                    txtStr = getString(R.string.label_to_scholar);
                    break;
            }
            tvLegalSubmit.setText(txtStr);
        } else {

            // Expiry text is hidden and the button shown by default; the branches below re-show or
            // hide them.
            tvLegalTime.setVisibility(View.GONE);
            tvLegalSubmit.setVisibility(View.VISIBLE);

            clLegalXueji.setVisibility(View.INVISIBLE);
            // The study-date block is visible only on the card matching the user's own level.
            if (i == userInfoBean.getInit()) {
                clLegalXueji.setVisibility(View.VISIBLE);
                String rangeEnd = "";
                String range = "";
                // The range always starts at the account's add time; level 1 ends it at today,
                // higher levels at the membership deadline, which is passed to Date as epoch
                // milliseconds.
                String rangeStart = DateUtils.getXuejiTime(userInfoBean.getAddTime()) + " - ";
                switch (userInfoBean.getInit()) {
                    case 1:
                        rangeEnd = DateUtils.getXuejiTime(new Date());
                        break;
                    default:
                        rangeEnd = DateUtils.getXuejiTime(new Date(userInfoBean.getViptypeDeadline()));
                        break;
                }
                range = rangeStart + rangeEnd;
                //设置日期
                tvLegalStudyDate.setText(range);
            }

            // Example: a student (init 2) tapping card 1 hides the button, and txtStr stays empty,
            // so it is also blanked; tapping card 2 shows the expiry date and a re-buy label.
            switch (i) {
                case 1:
                    if (userInfoBean.getInit() == 1) {
                        txtStr = getString(R.string.label_post_now);
                    } else {
                        tvLegalSubmit.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 2:
                    if (userInfoBean.getInit() == 2) {
                        tvLegalTime.setVisibility(View.VISIBLE);
                        if (SPUtils.getLang(mContext).intValue() == 2) {
                            // The expiry line is built from hard-coded text in two languages, each
                            // with its own date format, rather than from string resources.
                            tvLegalTime.setText("菁英学员于" + DateUtils.getYmdDate(new Date(userInfoBean.getViptypeDeadline())) + "到期");
                        } else {
                            tvLegalTime.setText("Scholar membership will expire on:" + DateUtils.getYmdDate2(new Date(userInfoBean.getViptypeDeadline())));
                        }
                        txtStr = getString(R.string.label_re_buy);
                    } else if (userInfoBean.getInit() == 3) {
                        tvLegalSubmit.setVisibility(View.INVISIBLE);
                    } else {
                        txtStr = getString(R.string.label_post_now);
                    }
                    break;
                case 3:
                    if (userInfoBean.getInit() == 3) {
                        txtStr = getString(R.string.label_re_buy);
                    } else {
                        txtStr = getString(R.string.label_to_mentor);
                    }
                    break;
                default:
                    txtStr = "";
                    break;
            }
            tvLegalSubmit.setText(txtStr);
        }
    }

    private void setVipDeitalImg(int i) {
        // Returns the detail scroll view to the top so a newly selected level is seen from its
        // start.
        sr.scrollTo(0, 0);
        int detailRes = 0;
        int vipRes = 0;
        // Card 1 uses dark text on a light card and cards 2 and 3 use white text; the default
        // branch repeats card 1 for any other value.
        switch (i) {
            case 1:
                if (SPUtils.getLang(mContext).intValue() == 2) {
                    detailRes = R.mipmap.ic_vip_detail1;
                } else {
                    detailRes = R.mipmap.ic_vip_detail1_en;
                }
                vipRes = R.mipmap.ic_vip_1;
                tvLegalUsername.setTextColor(Color.BLACK);
                tvLegalStudyId.setTextColor(Color.BLACK);
                tvLegalStudyIdLabel.setTextColor(Color.BLACK);
                tvLegalStudyDate.setTextColor(Color.parseColor("#FF333333"));
                tvLegalStudyDateLabel.setTextColor(Color.parseColor("#FF333333"));
                viewNameLine.setBackgroundColor(Color.parseColor("#FF979797"));
                break;
            case 2:
                if (SPUtils.getLang(mContext).intValue() == 2) {
                    detailRes = R.mipmap.ic_vip_detail2;
                } else {
                    detailRes = R.mipmap.ic_vip_detail2_en;
                }
                vipRes = R.mipmap.ic_vip_2;
                tvLegalUsername.setTextColor(Color.WHITE);
                tvLegalStudyId.setTextColor(Color.WHITE);
                tvLegalStudyIdLabel.setTextColor(Color.WHITE);
                tvLegalStudyDate.setTextColor(Color.WHITE);
                tvLegalStudyDateLabel.setTextColor(Color.WHITE);
                viewNameLine.setBackgroundColor(Color.WHITE);
                break;
            case 3:
                if (SPUtils.getLang(mContext).intValue() == 2) {
                    detailRes = R.mipmap.ic_vip_detail_3;
                } else {
                    detailRes = R.mipmap.ic_vip_detail3_en;
                }

                vipRes = R.mipmap.ic_vip_3;
                tvLegalUsername.setTextColor(Color.WHITE);
                tvLegalStudyId.setTextColor(Color.WHITE);
                tvLegalStudyIdLabel.setTextColor(Color.WHITE);
                tvLegalStudyDate.setTextColor(Color.WHITE);
                tvLegalStudyDateLabel.setTextColor(Color.WHITE);
                viewNameLine.setBackgroundColor(Color.WHITE);
                break;
            default:
                if (SPUtils.getLang(mContext).intValue() == 2) {
                    detailRes = R.mipmap.ic_vip_detail1;
                } else {
                    detailRes = R.mipmap.ic_vip_detail1_en;
                }
                vipRes = R.mipmap.ic_vip_1;
                tvLegalUsername.setTextColor(Color.BLACK);
                tvLegalStudyId.setTextColor(Color.BLACK);
                tvLegalStudyIdLabel.setTextColor(Color.BLACK);
                tvLegalStudyDate.setTextColor(Color.parseColor("#FF333333"));
                tvLegalStudyDateLabel.setTextColor(Color.parseColor("#FF333333"));
                viewNameLine.setBackgroundColor(Color.parseColor("#FF979797"));
                break;
        }
        double width = DisplayUtils.getScreenWidth(mContext);
        // Captured as a final local so the anonymous Glide target below can read it.
        final double targetWidht = width * 0.91;
        // Glide decodes the image asynchronously; the callback sizes the view to the bitmap
        // instead of letting the layout stretch it.
        Glide.with(mContext).asBitmap().load(detailRes).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (resource != null) {
                    //得到bitmap的宽和高
                    int w = resource.getWidth();
                    int h = resource.getHeight();
                    double zw = targetWidht;

                    //图片比目标宽度宽时按比例缩小
                    if (w > zw) {
                        // zw is cast to int before the multiply, so the maths is integer: a 1242 x
                        // 3000 bitmap on a 1080 px screen (target 982.8) gives h = 982 * 3000 /
                        // 1242 = 2371 and w = 982.
                        h = (int) zw * h / w;
                        w = (int) zw;
                    }
                    //将ImageView控件大小设置新的高度和宽度。
                    ViewGroup.LayoutParams layoutParams = ivLegalVipDetail.getLayoutParams();
                    layoutParams.height = h;
                    layoutParams.width = w;
                    //设置图片显示ImageView控件上
                    ivLegalVipDetail.setImageBitmap(resource);
                    // Reassigning the params makes the view lay out again at the new size.
                    ivLegalVipDetail.setLayoutParams(layoutParams);
                }
            }
        });
        // The card image is set at once, while the detail image arrives later from the Glide
        // callback.
        ivLegalVipType.setImageResource(vipRes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK opens the payment-success dialog, using the result's
        // "type" extra, or 1 if it is missing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                PaySuccessDialog paySuccessDialog = new PaySuccessDialog(mContext, data.getIntExtra("type", 1));
                paySuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                paySuccessDialog.show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
