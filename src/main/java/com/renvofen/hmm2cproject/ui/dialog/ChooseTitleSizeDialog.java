/*
 * Shows a bottom sheet that lists a paragraph style and three heading levels, each drawn at its
 * own size, with a mark beside the row at the given index. Tapping a row reports its position
 * through the abstract onIndexChange and then dismisses the sheet. All setup runs in the
 * constructor, so the list and window are ready before show().
 */
package com.renvofen.hmm2cproject.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvofen.hmm2cproject.R;

import java.util.Arrays;

public abstract class ChooseTitleSizeDialog extends Dialog {

    /**
     * Positions in this array match the font sizes in convert and the index passed to
     * onIndexChange.
     */
    private String[] titles = {"段落", "一级标题", "二级标题", "三级标题"};
    private Context context;
    /**
     * Position to mark as current; a value outside 0 to 3 marks no row.
     */
    private int index;

    public ChooseTitleSizeDialog(Context context, int index) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.index = index;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_title_size, null);
        setContentView(view);

        RecyclerView rvChoose = view.findViewById(R.id.rv_choose);
        rvChoose.setLayoutManager(new LinearLayoutManager(context));
        ChooseAdapter adapter = new ChooseAdapter(R.layout.item_choose_size);
        rvChoose.setAdapter(adapter);
        adapter.setNewInstance(Arrays.asList(titles));
        // The callback runs before dismiss and gets the tapped position, for example 2 for the
        // second heading level.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            onIndexChange(position);
            dismiss();
        });

        //调整dialog背景大小
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // getLayoutParams is non-null here because setContentView has already attached the view,
        // and the width becomes the full display width in pixels.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        view.setLayoutParams(layoutParams);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置显示位置
        params.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        window.setAttributes(params);
    }

    public abstract void onIndexChange(Integer index);

    class ChooseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ChooseAdapter(int layoutResId) {
            super(layoutResId);
        }


        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.title, item);
            TextView title = helper.getView(R.id.title);
            // Sizes are in sp, the TextView default: position 0 gives 16, 1 gives 22, 2 gives 20
            // and 3 gives 18, so higher headings read larger, and any other position keeps 16.
            int fontSize=16;
            switch (helper.getAdapterPosition()){
                case 0:
                    fontSize=16;
                    break;
                case 1:
                    fontSize=22;
                    break;
                case 2:
                    fontSize=20;
                    break;
                case 3:
                    fontSize=18;
                    break;
            }
            title.setTextSize(fontSize);
            // Each bind sets the mark either way, so a recycled row never keeps a stale mark.
            if (helper.getAdapterPosition() == index) {
                helper.setVisible(R.id.status, true);
            } else {
                helper.setVisible(R.id.status, false);
            }
        }
    }
}
