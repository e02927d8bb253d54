// Stand-in for NetEase quick login (com.netease.nis.quicklogin): the look of the authorisation page and
// its privacy dialog. The app sets no privacy-dialog options, so each reads as unset (0, null, false)
// and the dialog keeps its layout's defaults.
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.view.View;

import com.netease.nis.quicklogin.listener.CustomViewListener;

public class UnifyUiConfig {
    public static class Builder {
        /** The view would go on the authorisation page, which never opens here (no carrier). */
        public Builder addCustomView(View view, String viewId, int type, CustomViewListener listener) {
            return this;
        }

        /**
         * Every setting made on this builder is dropped, so the returned config answers 0, null or
         * false from each getter, whereas the SDK's builder carries its settings into the config
         * it builds.
         */
        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig();
        }
    }

    public int getPrivacyDialogWidth() {
        return 0;
    }

    public int getPrivacyDialogHeight() {
        return 0;
    }

    public String getPrivacyDialogBg() {
        return null;
    }

    public int getPrivacyDialogBtnWidth() {
        return 0;
    }

    public int getPrivacyDialogBtnHeight() {
        return 0;
    }

    public float getPrivacyDialogBtnTextSize() {
        return 0;
    }

    public int getPrivacyDialogBtnAgreeTextColor() {
        return 0;
    }

    public int getPrivacyDialogBtnDisagreeTextColor() {
        return 0;
    }

    public String getPrivacyDialogBtnAgreeText() {
        return null;
    }

    public String getPrivacyDialogBtnDisagreeText() {
        return null;
    }

    public String getPrivacyDialogBtnAgreeBg() {
        return null;
    }

    public String getPrivacyDialogBtnDisagreeBg() {
        return null;
    }

    public int getPrivacyDialogBtnMarginTop() {
        return 0;
    }

    public int getPrivacyDialogBtnMarginBottom() {
        return 0;
    }

    public int getPrivacyDialogBtnMarginLeft() {
        return 0;
    }

    public int getPrivacyDialogBtnMarginRight() {
        return 0;
    }

    public CharSequence getPrivacyDialogTitle() {
        return null;
    }

    public int getPrivacyDialogTitleColor() {
        return 0;
    }

    public float getPrivacyDialogTitleSize() {
        return 0;
    }

    public boolean isPrivacyDialogTitleBold() {
        return false;
    }

    public int getPrivacyDialogTitleMarginTop() {
        return 0;
    }

    public CharSequence getPrivacyDialogText() {
        return null;
    }

    public String getPrivacyDialogContentStart() {
        return null;
    }

    public String getPrivacyDialogContentEnd() {
        return null;
    }

    public float getPrivacyDialogTextSize() {
        return 0;
    }

    public int getPrivacyDialogContentMarginLeft() {
        return 0;
    }

    public int getPrivacyDialogContentMarginRight() {
        return 0;
    }

    public int getPrivacyDialogContentMarginTop() {
        return 0;
    }

    public boolean isPrivacyDialogContentBold() {
        return false;
    }
}
