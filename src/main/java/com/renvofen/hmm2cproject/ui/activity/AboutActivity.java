/*
 * About screen that shows the app name with its version. Its rows dial the listed phone number,
 * open a mail app for the listed address, or ask the server for a newer release. The check fetches
 * a BaseBean<VersionBean> and pads the server and installed versions to the same number of parts.
 * It then compares them part by part and either toasts that the app is current or shows a dialog.
 * The dialog's confirm button requests storage permissions and starts the APK download. Views are
 * filled by ButterKnife.bind after super.onCreate, and the rest of the setup goes through the
 * overridden BaseActivity hooks.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvofen.hmm2cproject.MyApplication;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.BaseBean;
import com.renvofen.hmm2cproject.bean.VersionBean;
import com.renvofen.hmm2cproject.ui.dialog.VersionDetectionDialog;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.DownLoadutil;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.TitleBuilder;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.lang.reflect.Type;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.cl_about_check_version)
    ConstraintLayout clAboutCheckVersion;
    @BindView(R.id.cl_about_phone)
    ConstraintLayout clAboutPhone;
    @BindView(R.id.tv_abount_phone)
    TextView tvAbountPhone;
    @BindView(R.id.cl_about_email)
    ConstraintLayout clAboutEmail;
    @BindView(R.id.tv_about_agreement)
    TextView tvAboutAgreement;
    @BindView(R.id.tv_about_policy)
    TextView tvAboutPolicy;
    @BindView(R.id.tv_about_copyright)
    TextView tvAboutCopyright;
    @BindView(R.id.back1)
    ImageView back1;
    @BindView(R.id.back2)
    ImageView back2;
    @BindView(R.id.back3)
    ImageView back3;
    @BindView(R.id.iv_about_logo)
    ImageView ivAboutLogo;
    @BindView(R.id.tv_about_email)
    TextView tvAboutEmail;
    @BindView(R.id.tv_about_version)
    TextView tvAboutVersion;
    /**
     * Held so onDestroy can dismiss it if it is still showing.
     */
    private VersionDetectionDialog versionDetectionDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        new TitleBuilder(this).setTitleText("关于我们")
                .setLeftIco(R.mipmap.ic_back)
                .setBack(1)
                .setLeftIcoListening(v -> {
                    // Back reports RESULT_CANCELED to any caller before closing.
                    setResult(RESULT_CANCELED);
                    finish();
                });
    }

    @Override
    protected void initDatas() {
        // For example, a version name of 1.2.3 gives the app name followed by " V1.2.3".
        tvAboutVersion.setText(getString(R.string.app_name) + " V" + DisplayUtils.getVersionName(MyApplication.getInstance()));
    }

    @Override
    protected void initListeners() {
        clAboutCheckVersion.setOnClickListener(this);
        clAboutEmail.setOnClickListener(this);
        clAboutPhone.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through AboutActivity_ViewBinding.
        ButterKnife.bind(this);
    }


    private void checkVersion() {
        // Dismissed at the start of onMySuccess, before the body is parsed.
        showWaitProgressDialog();
        OkGo.<String>get(ApiConstants.API_CHECK_VERSION).execute(new MyCallBack() {
            @Override
            public void onMySuccess(Response<String> response) {
                dismissWaitProgressDialog();
                Type type = new TypeToken<BaseBean<VersionBean>>() {
                }.getType();
                BaseBean<VersionBean> baseBean = new Gson().fromJson(response.body(), type);
                // Only code 10001 is handled; any other code shows no message at all.
                if (baseBean.getCode() == 10001) {
                    String newVersion = baseBean.getData().getVersion();
                    String curVersion = DisplayUtils.getVersionName(MyApplication.getInstance());
                    // The dot is escaped because split takes a regex, where a bare "." matches
                    // every character.
                    String[] newVersionData = newVersion.split("\\.");
                    String[] curVersionData = curVersion.split("\\.");
                    // Pad the shorter version with ".0" so both have the same number of parts
                    if (curVersionData.length > newVersionData.length) {
                        int difference = curVersionData.length - newVersionData.length;
                        for (int i = 0; i < difference; i++) {
                            newVersion += ".0";
                        }
                        newVersionData = newVersion.split("\\.");
                    } else {
                        int difference = newVersionData.length - curVersionData.length;
                        for (int i = 0; i < difference; i++) {
                            curVersion += ".0";
                        }
                        curVersionData = curVersion.split("\\.");

                    }

                    boolean hasNewVersion = false;
                    // Parts are compared left to right as integers. The first larger server part
                    // means an update, the first smaller one ends the loop with none, and equal
                    // parts move on. "1.3.0" vs "1.2.5" stops at 3 > 2, and "1.2.0" vs "1.10.0"
                    // stops at 2 < 10. A part that is not a plain integer makes parseInt throw
                    // NumberFormatException.
                    for (int i = 0; i < curVersionData.length; i++) {
                        if (Integer.parseInt(newVersionData[i]) > Integer.parseInt(curVersionData[i])) {
                            hasNewVersion = true;
                            break;
                        } else if (Integer.parseInt(newVersionData[i]) == Integer.parseInt(curVersionData[i])) {
                            continue;
                        } else {
                            break;
                        }
                    }
                    if (hasNewVersion) {
                        showVersionDialog(baseBean.getData().getDownload_url());
                    } else {
                        ToastHelper.getInstance().displayToastCenterShort("暂无更新，当前是最新版本");
                    }
                }
            }
        });
    }

    private void showVersionDialog(String downloadUrl) {
        versionDetectionDialog = new VersionDetectionDialog.Builder(AboutActivity.this).setOnYesClickListener(v -> {
            RxPermissions rxPermissions = new RxPermissions(this);
            // Both permissions are requested together and reported as one combined result. It is
            // granted only when both are granted, and it carries the rationale flag while a denied
            // one can still be asked. Otherwise the app settings screen is opened.
            rxPermissions.requestEachCombined(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            DownLoadutil.startApkDownLoad(this, downloadUrl);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastHelper.getInstance().displayToastCenterShort("缺少权限，将影响后续的使用");
                        } else {
                            DisplayUtils.gotoSetting(this);
                        }
                    });
            // The dialog closes right after subscribing, without waiting for the permission
            // result.
            versionDetectionDialog.dismiss();
        })
                .create();
        versionDetectionDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_about_check_version:
                checkVersion();
                break;
            case R.id.cl_about_phone:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills in the dialer, so no call is placed; the number comes
                // from the displayed text.
                intent.setData(Uri.parse("tel:" + tvAbountPhone.getText().toString()));
                startActivity(intent);
                break;
            case R.id.cl_about_email:
                Intent data=new Intent(Intent.ACTION_SENDTO);
                // SENDTO with a mailto: URI targets mail apps, addressed to the displayed email
                // text.
                data.setData(Uri.parse("mailto:"+tvAboutEmail.getText().toString()));
                startActivity(data);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-open dialog from outliving its window when the activity is
        // destroyed.
        if (versionDetectionDialog != null && versionDetectionDialog.isShowing()) {
            versionDetectionDialog.dismiss();
        }
    }

}
