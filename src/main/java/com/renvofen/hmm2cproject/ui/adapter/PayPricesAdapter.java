/*
 * Shows purchasable goods as selectable price rows in one of two display modes fixed at
 * construction. selectIndex is public and is compared with each row's binding position, so a
 * caller moves the highlight by changing it and refreshing the affected rows. Items whose isMine
 * is non-null are shown as a redeem-code entry instead of a price.
 */
package com.renvofen.hmm2cproject.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.GoodsListBean;
import com.renvofen.hmm2cproject.utils.Constants;

import java.util.List;

public class PayPricesAdapter extends BaseQuickAdapter<GoodsListBean, BaseViewHolder> {

    /**
     * Binding position of the highlighted row, starting on the first item; a value outside the
     * list highlights nothing.
     */
    public int selectIndex = 0;

    /**
     * Mode 1 shows a checkbox, a top-right tag and the struck-through original price. Mode 2
     * toggles between two inner blocks. Any other value only sets the selected state and the font.
     */
    private final int displayMode;

    public PayPricesAdapter(int layoutResId, List<GoodsListBean> data, int displayMode) {
        super(layoutResId, data);
        this.displayMode = displayMode;
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsListBean item) {
        ((TextView) holder.getView(R.id.tv_item_price_count)).setTypeface(Constants.dingbold);

        holder.getView(R.id.cl_item_pay_price).setSelected(holder.getBindingAdapterPosition() == selectIndex);
        if (displayMode == 1) {
            ((CheckBox) holder.getView(R.id.cb_item_price_isselect)).setChecked(holder.getBindingAdapterPosition() == selectIndex);
            // Only the row at position 0 shows the top-right tag.
            holder.setVisible(R.id.tv_item_price_right_top, 0 == holder.getBindingAdapterPosition());
            if (item.getIsMine() != null) {
                holder.setText(R.id.tv_item_price_count, "")
                        .setImageResource(R.id.iv_item_price_icon, R.mipmap.ic_convert_code)
                        .setText(R.id.tv_item_price_name, R.string.label_code_hinat);
            } else {
                // The price is divided by 100 before display, and the same expression feeds the
                // struck-through field below.
                holder.setText(R.id.tv_item_price_count, "¥" + item.getPrice() / 100)
                        .setText(R.id.tv_item_price_name, item.getName());
                SpannableString spanText = new SpannableString("¥" + item.getPrice() / 100);
                // The strikethrough spans the whole string, currency sign included.
                spanText.setSpan(new StrikethroughSpan(), 0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_item_price_origin, spanText);
            }
        } else if (displayMode == 2) {
            // A non-null isMine hides the price block and shows the alternative block, and no
            // price text is set for that row.
            if (item.getIsMine() != null) {
                holder.getView(R.id.ll_main).setVisibility(View.GONE);
                holder.getView(R.id.ll_main2).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.ll_main).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_main2).setVisibility(View.GONE);
                holder.setText(R.id.tv_item_price_count, "¥" + item.getPrice() / 100)
                        .setText(R.id.tv_item_price_name, "/" + item.getName())
                        .setTextColor(R.id.tv_item_price_name, Color.parseColor("#999999"));
            }
        }
    }


}
