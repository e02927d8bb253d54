/*
 * Shows dialog_vip_role as a bottom sheet. Part of its text is colored red, and the close icon
 * dismisses the fragment. onCreateDialog builds the sheet and sets up the text and the close icon.
 * onStart then stretches the window to the display's full pixel width.
 */
package com.renvofen.hmm2cproject.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renvofen.hmm2cproject.R;

public class VipRoledialog extends BottomSheetDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after the dialog exists, so the window can be resized here.
        Window window = getDialog().getWindow();
        if (window != null) {
            //必须进行此操作否则背景无法占满屏幕
            window.setBackgroundDrawableResource(android.R.color.transparent);
            DisplayMetrics dm = new DisplayMetrics();
            // Reads the display size through the hosting activity's window manager.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            //必须进行此操作，否则View无法占满屏幕宽度
            WindowManager.LayoutParams p = window.getAttributes();
            // The full screen width in pixels. WRAP_CONTENT makes the height follow the content.
            p.width = dm.widthPixels;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(p);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When no activity is attached, the base class's default dialog is returned without this
        // layout.
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.Theme_MaterialComponents_BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.dialog_vip_role);
        TextView textView = bottomSheetDialog.findViewById(R.id.content1);
        ImageView imageView = bottomSheetDialog.findViewById(R.id.iv_vip_role_close);
        // The span is built from the text already set in the layout, so the colored range depends
        // on that text.
        SpannableString spannableString = new SpannableString(textView.getText());
        ForegroundColorSpan ss = new ForegroundColorSpan(getContext().getColor(R.color.red));//定义前景颜色
        // The end index is exclusive, so characters 30 through 48 are colored, 19 in all. The text
        // must have at least 49 characters, or setSpan throws.
        spannableString.setSpan(ss, 30, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字符串的30到49个字 变成这个字体颜色

        textView.setText(spannableString);
        // Dismissing the fragment also closes its bottom sheet dialog.
        imageView.setOnClickListener(v -> {
            this.dismiss();
        });
        return bottomSheetDialog;
    }

}
