/*
 * Runs the start screen in one pass through onCreate. It checks the APK signature, pads the
 * window, calls checkToken, then fills the guide banner and attaches its click and page-change
 * listeners. checkToken sets toSignUp before it calls goMain: at once for guests and unfinished
 * profiles, or after a token reply for finished ones. So the timer starts only once that answer is
 * in. The timer and the last-page click share toSignUp and the preference key made of the version
 * name plus flag_guide, which is how both exits agree on where to go.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.renvofen.hmm2cproject.MyApplication;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.SystemUtil;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * First screen. It shows a five-page guide and also schedules a 3-second delayed jump, which only
 * fires while spMain is still visible and once the guide has been seen. Both ways out open
 * MainActivity (the sign-up flow) for a stored user whose profile is not finished (userInfoStatus
 * other than 2), SourceActivity otherwise.
 */
public class SplashActivity extends AppCompatActivity{
    @BindView(R.id.sp_bn)
    BGABanner spBn;
    @BindView(R.id.sp_main)
    RelativeLayout spMain;
    @BindView(R.id.iv_skip)
    ImageView ivSkip;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;
    /**
     * Skip-button images. There are four of them against five pages, so the fifth page (index 4)
     * keeps the image it already had.
     */
    private  int[] imgs = {R.mipmap.ic_guide_1, R.mipmap.ic_guide_2, R.mipmap.ic_guide_3, R.mipmap.ic_guide_4};
    /**
     * Dot drawables for the selected state, indexed by the dot's own position, one for each page.
     */
    private int[] point = {
            R.drawable.shape_guide_1,
            R.drawable.shape_guide_2,
            R.drawable.shape_guide_3,
            R.drawable.shape_guide_4,
            R.drawable.shape_guide_5
    };
    /**
     * Starts false and is read when the timer fires or the last page is clicked. Users whose
     * profile is finished never set it to true, so a click that comes before their token reply
     * still picks SourceActivity.
     */
    private boolean toSignUp=false;//判断跳转的终点


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.sp_bn);
        StatusBarUtil.setViewTopPadding(this, R.id.sp_main);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, false);
        //签名校验
        if (!SystemUtil.verifyApkSignature(this, "20:49:F5:25:35:87:4F:A7:3E:25:41:52:94:50:86:CD:35:8F:F3:B7")) {
            // When SystemUtil.verifyApkSignature rejects the package against the given string, a
            // centered toast is shown and the activity is asked to finish.
            ToastHelper.getInstance().displayToastCenterShort("签名不正确，请前往官方渠道下载正版app");
            finish();
        }
        spMain.setVisibility(View.VISIBLE);
        //以负的导航栏高度作为根布局的底部内边距
        Window window = this.getWindow();
        window.getAttributes();
        // For example, a 126 px navigation bar gives the decor view a bottom padding of -126 px.
        int bottomPadding=-DisplayUtils.getNavigationBarHeight(this);
        window.getDecorView().setPadding(0, 0, 0, bottomPadding);
        checkToken();
        // Five layouts are inflated in order and passed to the banner, so getItemCount() is 5 and
        // the last index is 4.
        List<View> views = new ArrayList<>();
        View sp = View.inflate(this, R.layout.layout_guide_one, null);
        views.add(sp);
        sp = View.inflate(this, R.layout.layout_guide_two, null);
        views.add(sp);
        sp = View.inflate(this, R.layout.layout_guide_three, null);
        views.add(sp);
        sp = View.inflate(this, R.layout.layout_guide_for, null);
        views.add(sp);
        sp = View.inflate(this, R.layout.layout_guide_five, null);
        views.add(sp);

        //设置引导页进入/跳过的点击事件
        spBn.setData(views);
        spBn.setEnterSkipViewIdAndDelegate(R.id.tv_go, R.id.iv_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                // tv_go and iv_skip both step forward one page until the last. With 5 pages, a
                // click on index 2 shows index 3, and only a click on index 4 ends the guide.
                if (spBn.getCurrentItem()<spBn.getItemCount()-1){
                    spBn.setCurrentItem(spBn.getCurrentItem()+1);
                }else {
                    // Marks the guide as seen for this version name only. A different version name
                    // builds a different key, so the guide check in goMain starts closed again.
                    SPUtils.saveBoolean(DisplayUtils.getVersionName(MyApplication.getInstance()) + "flag_guide", true);
                    if (toSignUp) {
                        Intent it = new Intent(SplashActivity.this, MainActivity.class);
                        it.putExtra("userData", SPUtils.getUserInfo());
                        it.putExtra("type", 1);
                        SplashActivity.this.startActivity(it);

                    }else {
                        Intent it = new Intent(SplashActivity.this, SourceActivity.class);
                        SplashActivity.this.startActivity(it);
                    }
                    // Finishing removes the splash from the back stack; hiding spMain stops the
                    // pending delayed jump from opening the next screen a second time.
                    spMain.setVisibility(View.GONE);
                    finish();
                }
            }
        });

        //切换页面时更新跳过按钮的图片和指示点
        spBn.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads getCurrentItem rather than position. The guard skips the image change on
                // index 4, because imgs has only four entries.
                if (spBn.getCurrentItem()<imgs.length){
                    ivSkip.setImageResource(imgs[spBn.getCurrentItem()]);
                }
                // Every dot is reset on each page change. The dot at the current index gets its
                // own drawable from point, and all the others get the shared normal shape.
                for (int i = 0; i < llPoint.getChildCount(); i++) {
                    if (i==spBn.getCurrentItem()){
                        llPoint.getChildAt(i).setBackground(getDrawable(point[i]));
                    }else {
                        llPoint.getChildAt(i).setBackground(getDrawable(R.drawable.shape_guide_normal));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 检查 token
     */
    private void checkToken() {
        // Only a stored user with userInfoStatus 2 triggers a token request, sent with the stored
        // token as a header.
        if (SPUtils.getUserInfo() != null && SPUtils.getUserInfo().getUserInfoStatus() == 2) {
            OkGo.<String>get(ApiConstants.AP_CHECK_TOKEN)
                    .headers("token", SPUtils.getUserInfo().getToken())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // A true or false result from SystemUtil.getStatus ends in the same
                            // branch, so the request only delays the timer until the reply
                            // arrives.
                            if (SystemUtil.getStatus(response.body())) {
                                toSignUp = false;
                                goMain();
                            } else {
                                //校验失败时同样继续跳转
                                toSignUp = false;
                                goMain();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            //校验请求失败时同样继续跳转
                            toSignUp = false;
                            goMain();
                        }
                    });
        } else {
            // No stored user gives false, so a guest goes to SourceActivity. A stored user with
            // any status other than 2 goes to MainActivity.
            toSignUp = SPUtils.getUserInfo() != null;
            goMain();
        }
    }
    /**
     * 3秒后启动
     */
    private void goMain() {
        // Runs 3000 ms later on the UI thread. It acts only if spMain is still VISIBLE at that
        // moment, so hiding spMain before then prevents the jump, and only once the guide has been
        // seen, so a first start stays on the guide until its last page.
        spMain.postDelayed(() -> {
            if (spMain.getVisibility() == View.VISIBLE && SPUtils.getBoolean(DisplayUtils.getVersionName(MyApplication.getInstance()) + "flag_guide", false)) {
                // Builds the same intent as the last-page click, adding the userData and type 1
                // extras only in the sign-up case.
                Intent intent = new Intent(this, toSignUp ? MainActivity.class : SourceActivity.class);
                if (toSignUp) intent.putExtra("userData", SPUtils.getUserInfo()).putExtra("type", 1);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }
}
