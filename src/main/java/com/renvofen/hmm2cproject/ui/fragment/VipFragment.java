/*
 * Builds one membership-tier card for a user: a header card with avatar, name, student id and
 * study period, a tier detail image, and a bottom button with a status label. The tier arrives as
 * JSON in the fragment arguments from newInstance. initData decodes it and sizes the header from
 * the screen width. It then maps the tier's root type id to a flag from 0 to 4 (or -1). A nested
 * switch on the viewing user's own root type id picks the button's text and its enabled and
 * selected state. Only a selected button in the tier that maps to flag 2 reacts to a click,
 * opening payment or login on the host activity.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.bean.VipTypeBean;
import com.renvofen.hmm2cproject.ui.activity.LegalActivity2;
import com.renvofen.hmm2cproject.ui.activity.LoginActivity;
import com.renvofen.hmm2cproject.utils.Constants;
import com.renvofen.hmm2cproject.utils.DateUtils;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.SPUtils;

import java.util.Date;

public class VipFragment extends BaseFragment {
    @BindView(R.id.iv_legal_vip_type)
    ImageView ivLegalVipType;
    @BindView(R.id.iv_legal_head)
    ImageView ivLegalHead;
    @BindView(R.id.tv_legal_username)
    TextView tvLegalUsername;
    @BindView(R.id.tv_legal_studyId)
    TextView tvLegalStudyId;
    @BindView(R.id.cl_vip)
    ConstraintLayout clVip;
    @BindView(R.id.tv_legal_studyId_label)
    TextView tvLegalStudyIdLabel;
    @BindView(R.id.tv_legal_study_date)
    TextView tvLegalStudyDate;
    @BindView(R.id.tv_vip_my_status)
    TextView tvVipMyStatus;
    @BindView(R.id.tv_vip_bottom_submit)
    AppCompatButton tvVipBottomSubmit;
    @BindView(R.id.tv_vip_bottom_label)
    TextView tvVipBottomLabel;
    @BindView(R.id.cl_legal_xueji)
    ConstraintLayout clLegalXueji;
    @BindView(R.id.tv_legal_study_date_label)
    TextView tvLegalStudyDateLabel;
    @BindView(R.id.iv_legal_vip_detail)
    ImageView ivLegalVipDetail;

    /**
     * Re-read from the arguments on every initData call, and also read by the click listener when
     * the button is tapped.
     */
    private VipTypeBean vipTypeBean;

   /**
    * The bean goes into the arguments, which a fragment the system recreates gets back; initData
    * reads it from there.
    */
   public static VipFragment newInstance(VipTypeBean bean) {

        VipFragment fragment = new VipFragment();
        Bundle args = new Bundle();
        // Stored under the key "bean" as a JSON string; initData parses it back with the same key,
        // so the two must stay in step.
        args.putString("bean", new Gson().toJson(bean));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Integer initView() {
        return R.layout.fragment_vip;
    }

    @Override
    protected void initData() {
        // Depends on the arguments that newInstance sets; a VipFragment built any other way has no
        // "bean" entry to parse.
        vipTypeBean = new Gson().fromJson(getArguments().getString("bean"), VipTypeBean.class);
        double width = DisplayUtils.getScreenWidth(mActivity) * 0.92;
        // The card height is derived from its width at a 16:9 ratio rather than measured. On a
        // 1080 px screen the width is 993.6 and the height is 558.9, so the name gets a top margin
        // of 5 and a left margin of 19. The id label gets a bottom margin of 111 and a left margin
        // of 59. The avatar gets 49 on both sides.
        double height = width / 16 * 9;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvLegalUsername.getLayoutParams();
        layoutParams.topMargin = (int) (0.01 * height);
        layoutParams.leftMargin = (int) (0.02 * width);
        // Keeps the name inside the card: the card width minus 16 dp converted to pixels.
        tvLegalUsername.setMaxWidth((int) (width - DisplayUtils.dp2px(mActivity, 16)));
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) tvLegalStudyIdLabel.getLayoutParams();
        layoutParams1.bottomMargin = (int) (0.2 * height);
        layoutParams1.leftMargin = (int) (0.06 * width);
        tvLegalStudyId.setTypeface(Constants.dingbold);
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) ivLegalHead.getLayoutParams();
        layoutParams2.topMargin = layoutParams2.leftMargin = (int) (width * 0.05);

        tvLegalStudyDate.setTypeface(Constants.dingbold);

        // Read from local storage; null means a guest, and every user-specific step below checks
        // this before using it.
        UserInfoBean userInfo = SPUtils.getUserInfo();
        Glide.with(mActivity).load(vipTypeBean.getBgImage()).into(ivLegalVipType);
        if (userInfo != null) {
            Glide.with(mActivity).load(userInfo.getAvatar()).centerCrop().into(ivLegalHead);
            tvLegalStudyId.setText(userInfo.getStudentId().toUpperCase());
            // Prefers the user name. If that is empty it falls back to the real name, and if both
            // are empty it shows a fixed placeholder.
            tvLegalUsername.setText(TextUtils.isEmpty(userInfo.getUserName()) ? (TextUtils.isEmpty(userInfo.getRealname()) ? "无名氏" : userInfo.getRealname()) : userInfo.getUserName());
        }
        // A guest has no root type and is not enterprise.
        String userUserRootTypeId = userInfo == null ? "" : userInfo.getRootViptypeId();
        // Enterprise is true only for a logged-in user whose enterprise id equals this fixed id.
        Boolean enterprise = userInfo != null && userInfo.getEnterpriseId().equals("610f14cf52e70d8f2ef89c4a25743e83");
        // The button is hidden in both branches, GONE without enterprise and INVISIBLE (still
        // taking space) with it, yet its text and state are set further down regardless.
        if (!enterprise) {
            tvVipBottomSubmit.setVisibility(View.GONE);
        } else {
            tvVipBottomSubmit.setVisibility(View.INVISIBLE);
        }

        String rootViptypeId = vipTypeBean.getRootViptypeId();
        // Stays -1 when the tier's root id matches none of the five cases, which leaves black text
        // and no detail image.
        int flag = -1;
        switch (rootViptypeId) {
            case "96f0455e368a8bf8450e13e58f1ad508":
                flag = 0;
                break;
            case "96f0455e368a8bf8450e13e58f1ad507":
                flag = 1;
                break;
            case "96f0455e368a8bf8450e13e58f1ad509":
                flag = 2;
                break;
            case "96f0455e368a8bf8450e13e58f1ad511":
                flag = 3;
                break;
            case "96f0455e368a8bf8450e13e58f1ad510":
                flag = 4;
                break;
        }
        int textColor = Color.parseColor("#000000");
        String btnTxt = "";
        Integer imgBg = null;
        // Each case from 1 to 4 switches to white text and names its own detail drawable, then
        // branches on the viewer's own root id. A viewer id outside the inner cases, such as a
        // guest's empty string, leaves the enabled state untouched and the text empty. Example: an
        // enterprise user with root "…508" viewing the flag 2 tier gets a button that is enabled
        // and selected. setSelected(true) is called only inside the flag 2 case, and only
        // enterprise branches there reach it.
        switch (flag) {
            case 1:
                textColor = Color.parseColor("#FFFFFF");
                imgBg = R.drawable.vip_index_1_bg;
                switch (userUserRootTypeId) {
                    case "96f0455e368a8bf8450e13e58f1ad507":
                        if (enterprise) {
                            tvVipBottomSubmit.setSelected(false);
                            tvVipBottomSubmit.setEnabled(true);
                        } else {
                            tvVipBottomSubmit.setEnabled(false);
                        }
                        btnTxt = "当前学籍";
                        break;
                    case "96f0455e368a8bf8450e13e58f1ad508":
                        if (enterprise) {
                            tvVipBottomSubmit.setSelected(false);
                            tvVipBottomSubmit.setEnabled(true);
                            btnTxt = "联系小哈老师";
                        } else {
                            tvVipBottomSubmit.setEnabled(false);
                            btnTxt = "联系企业管理员";
                        }
                        break;
                    case "96f0455e368a8bf8450e13e58f1ad509":
                        tvVipBottomSubmit.setEnabled(false);
                        btnTxt = "已获得更高学籍";
                        break;
                    case "96f0455e368a8bf8450e13e58f1ad511":
                        tvVipBottomSubmit.setEnabled(false);
                        btnTxt = enterprise ? "已获得更高学籍" : "联系企业管理员";
                        break;
                    case "96f0455e368a8bf8450e13e58f1ad510":
                        tvVipBottomSubmit.setEnabled(false);
                        btnTxt = enterprise ? "已获得更高学籍" : "联系企业管理员";
                        break;
                }
                break;
            case 2:
                textColor = Color.parseColor("#FFFFFF");
                imgBg = R.drawable.vip_index_2_bg;
                switch (userUserRootTypeId) {
                    case "96f0455e368a8bf8450e13e58f1ad507":
                        if (enterprise) {
                            tvVipBottomSubmit.setSelected(true);
                            tvVipBottomSubmit.setEnabled(true);
                        } else {
                            tvVipBottomSubmit.setEnabled(false);
                        }
                        btnTxt = "升级为菁英";
                        break;
                    case "96f0455e368a8bf8450e13e58f1ad508":
                        if (enterprise) {
                            tvVipBottomSubmit.setSelected(true);
                            tvVipBottomSubmit.setEnabled(true);
                            btnTxt = "升级为菁英";
                        } else {
                            tvVipBottomSubmit.setEnabled(false);
                            btnTxt = "联系企业管理员";
                        }
                        break;
                    case "96f0455e368a8bf8450e13e58f1ad509":
                        if (enterprise) {
                            tvVipBottomSubmit.setEnabled(true);
                            tvVipBottomSubmit.setSelected(true);
                            btnTxt = "立即续费";
                        } else {
                            tvVipBottomSubmit.setEnabled(false);
                            btnTxt = "当前学籍";
                        }
                        break;
                    case "96f0455e368a8bf8450e13e58f1ad511":
                        tvVipBottomSubmit.setEnabled(false);
                        btnTxt = "已获得更高学籍";
                        break;
                    case "96f0455e368a8bf8450e13e58f1ad510":
                        if (enterprise) {
                            tvVipBottomSubmit.setEnabled(true);
                            tvVipBottomSubmit.setSelected(true);
                            btnTxt = "立即续费";
                        } else {
                            tvVipBottomSubmit.setEnabled(false);
                            btnTxt = "已获得更高学籍";
                        }
                        break;
                }
                break;
            case 3:
                textColor = Color.parseColor("#FFFFFF");
                imgBg = R.drawable.vip_index_3_bg;
                switch (userUserRootTypeId) {
                    case "96f0455e368a8bf8450e13e58f1ad507":
                        tvVipBottomSubmit.setEnabled(false);
                        btnTxt = enterprise ? "需3个核心能力徽章与200个Aha" : "成为菁英后，可升级为学仕";
                        break;
                    case "96f0455e368a8bf8450e13e58f1ad508":
                        if (enterprise) {
                            tvVipBottomSubmit.setSelected(false);
                            tvVipBottomSubmit.setEnabled(true);
                            btnTxt = "联系小哈老师";
                        } else {
                            tvVipBottomSubmit.setEnabled(false);
                            btnTxt = "成为菁英后，可升级为学仕";
                        }
                        break;
                    case "96f0455e368a8bf8450e13e58f1ad509":
                        tvVipBottomSubmit.setEnabled(false);
                        btnTxt = "需3个核心能力徽章与200个Aha";
                        break;
                    case "96f0455e368a8bf8450e13e58f1ad511":
                        tvVipBottomSubmit.setEnabled(false);
                        btnTxt = "当前学籍";
                        break;
                    case "96f0455e368a8bf8450e13e58f1ad510":
                        tvVipBottomSubmit.setEnabled(false);
                        btnTxt = "已获得更高学籍";
                        break;
                }
                break;
            case 4:
                textColor = Color.parseColor("#FFFFFF");
                imgBg = R.drawable.vip_index_4_bg;
                switch (userUserRootTypeId) {
                    case "96f0455e368a8bf8450e13e58f1ad507":
                    case "96f0455e368a8bf8450e13e58f1ad508":
                    case "96f0455e368a8bf8450e13e58f1ad509":
                    case "96f0455e368a8bf8450e13e58f1ad511":
                        if (enterprise) {
                            tvVipBottomSubmit.setSelected(false);
                            tvVipBottomSubmit.setEnabled(true);
                            btnTxt = "联系小哈老师";
                        } else {
                            tvVipBottomSubmit.setEnabled(false);
                            btnTxt = "联系企业管理员";
                        }
                        break;
                    case "96f0455e368a8bf8450e13e58f1ad510":
                        tvVipBottomSubmit.setEnabled(false);
                        btnTxt = "当前学籍";
                        break;
                }
                break;
            case 0:
                textColor = Color.parseColor("#FFFFFF");
                break;
            case -1:
                break;

        }
        // The study date and its label are white for every flag, unlike the name and id, which
        // follow textColor.
        tvLegalStudyDate.setTextColor(Color.parseColor("#FFFFFF"));
        tvLegalStudyDateLabel.setTextColor(Color.parseColor("#FFFFFF"));
        //会员状态
        if (userUserRootTypeId.equals("96f0455e368a8bf8450e13e58f1ad508")) {
            tvVipBottomLabel.setText("你尚未入学，选择一个学籍加入哈佛管理导师数字校园吧");
        } else if (userUserRootTypeId.equals("96f0455e368a8bf8450e13e58f1ad507")) {
            tvVipBottomLabel.setText("");
        } else if (userInfo != null) {
            // Shows the tier's deadline, a millisecond timestamp, formatted by
            // DateUtils.getYmdDate.
            tvVipBottomLabel.setText("菁英学员于" + DateUtils.getYmdDate(new Date(vipTypeBean.getDeadline())) + "到期");
        }


        tvLegalUsername.setTextColor(textColor);
        tvLegalStudyId.setTextColor(textColor);
        tvLegalStudyIdLabel.setTextColor(textColor);
        // The study period and the status marker appear only on the card whose tier root id equals
        // the viewer's own. The period runs from the user's add time to the tier deadline.
        if (userUserRootTypeId.equals(vipTypeBean.getRootViptypeId())) {
            tvVipMyStatus.setVisibility(View.VISIBLE);

            clLegalXueji.setVisibility(View.VISIBLE);
            String one = DateUtils.getXuejiTime(userInfo.getAddTime());
            String two = DateUtils.getXuejiTime(new Date(vipTypeBean.getDeadline()));
            tvLegalStudyDate.setText(one + " - " + two);
        } else {
            tvVipMyStatus.setVisibility(View.GONE);
            clLegalXueji.setVisibility(View.INVISIBLE);
        }
        // Equals 81% of the screen width, e.g. 874.8 on a 1080 px screen.
        double targetWidht = DisplayUtils.getScreenWidth(mActivity) * 0.81;
        // Loads the drawable chosen above as a Bitmap and hands it to ivLegalVipDetail in the
        // callback. For flags 0 and -1 imgBg is still null, so no drawable resource is named.
        Glide.with(ivLegalVipDetail).asBitmap()
                .load(imgBg).into(new SimpleTarget<Bitmap>() { //获取到bitmap
                                      @Override
                                      public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                          if (bitmap != null) {
                                              //原bitmap的宽高
                                              int bitmapWidth = bitmap.getWidth();
                                              int bitmapHeight = bitmap.getHeight();
                                              //目标宽度
                                              double maxWidth = targetWidht;
                                              if (bitmapWidth > maxWidth) {
                                                  int maxHeight = (int) maxWidth * bitmapHeight / bitmapWidth;
                                              }
                                              ivLegalVipDetail.setImageBitmap(bitmap);
                                          }
                                      }
                                  }
                );
        // Applied last, so the text chosen in the switch is set even while the button is hidden.
        tvVipBottomSubmit.setText(btnTxt);
        tvVipBottomSubmit.setOnClickListener(v -> {
            // Acts only on the tier that maps to flag 2 and only when the button is selected, so
            // every other tier, and any unselected state, ignores taps.
            if (vipTypeBean.getRootViptypeId().equals("96f0455e368a8bf8450e13e58f1ad509") && tvVipBottomSubmit.isSelected()) {
                // The cast requires the host activity to be LegalActivity2; any other host throws
                // ClassCastException here.
                LegalActivity2 activity = (LegalActivity2) mActivity;

                // User info is read again at tap time rather than reused from initData, so a login
                // or logout since then decides between payment and login.
                UserInfoBean userInfo1 = SPUtils.getUserInfo();
                if (userInfo1 != null) {
                    activity.showPay();
                } else {
                    activity.toActivity(LoginActivity.class);
                }

            }
        });

    }

    /**
     * Runs the whole of initData again: the arguments are re-parsed, Glide loads are issued again
     * and the click listener is replaced. Views that a branch does not touch keep their earlier
     * state.
     */
    public void refreshData() {
        initData();
    }
}
