/*
 * Builds a dialog pinned to the bottom of the screen that lists text choices above a cancel
 * button. builder() must run first: it inflates the layout and creates the Dialog, and
 * setCancelable, setCanceledOnTouchOutside, setCancelText and show all use what it made.
 * addSheetItem only records a choice. show turns the recorded choices into rows, and a tap on a
 * row calls its listener and then closes the dialog.
 */
package com.renvofen.hmm2cproject.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices sliding up from the bottom, with a cancel button under them:
 * new ActionSheetDialog(ctx).builder().addSheetItem(...).setCancelText(...).show().
 */
public class ActionSheetDialog {

    /**
     * Each constant carries a colour resource id, which show resolves with context.getColor.
     */
    public enum SheetItemColor {
        Blue(R.color.core_sheet_blue), Dred(R.color.core_sheet_red);

        private final int colorRes;

        SheetItemColor(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout lLayoutContent;
    private TextView txtCancel;
    /**
     * Choices stay here in the order they were added until show builds their rows.
     */
    private final List<SheetItem> sheetItems = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        lLayoutContent = view.findViewById(R.id.lLayout_content);
        txtCancel = view.findViewById(R.id.txt_cancel);
        // Cancel only dismisses the dialog and calls no item listener.
        txtCancel.setOnClickListener(v -> dialog.dismiss());

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The transparent window background lets the inflated layout's own background show. Bottom
        // gravity with full width makes the sheet span the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog setCancelText(String text) {
        txtCancel.setText(text);
        return this;
    }

    /**
     * Adds a choice; its listener gets the choice's number, counted from 1 in the order added.
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        for (int i = 0; i < sheetItems.size(); i++) {
            // Numbering starts at 1, so three choices report 1, 2 and 3.
            final int which = i + 1;
            SheetItem item = sheetItems.get(i);
            // Dividers go only between rows, so n choices get n − 1 dividers.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(context.getColor(R.color.core_divider));
                // The divider height is 1 raw pixel, not dp.
                lLayoutContent.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView textView = new TextView(context);
            textView.setText(item.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(context.getColor(item.color.colorRes));
            textView.setBackgroundResource(R.drawable.core_sheet_item_bg);
            // The click calls the item's listener without a null check, so addSheetItem needs a
            // non-null listener. The dialog is dismissed after the listener returns.
            textView.setOnClickListener(v -> {
                item.listener.onClick(which);
                dialog.dismiss();
            });
            // Each row is 50dp high and as wide as the sheet.
            lLayoutContent.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dp2px(context, 50)));
        }
        // Nothing clears lLayoutContent, so a second call to show appends every row again below
        // the first set.
        dialog.show();
    }
}
