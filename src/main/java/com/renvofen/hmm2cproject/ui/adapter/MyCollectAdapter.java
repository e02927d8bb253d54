/*
 * Binds a mixed list of collected items to rows, choosing a layout by type code. 1401 and 1402
 * share one binding path, while 1501 and 1118 each have their own. The constructor registers the
 * type-to-layout pairs, and convert first sets the collected time common to all rows, then reads
 * type-specific fields from the item's JSON source data. Every case of the switch loads a cover
 * image with Glide, falling back from ossImageUrl to ossImagePcUrl.
 */
package com.renvofen.hmm2cproject.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.MyCollectBean;
import com.renvofen.hmm2cproject.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCollectAdapter extends BaseMultiItemQuickAdapter<MyCollectBean, BaseViewHolder> {

    public MyCollectAdapter(List data) {
        super(data);
        // These four codes are the same ones convert switches on; a code added here also needs a
        // case below, or its rows get nothing beyond the time text.
        addItemType(1401, R.layout.item_my_collect_lesson);
        addItemType(1402, R.layout.item_my_collect_insight);
        addItemType(1501, R.layout.item_my_collect_topic);
        addItemType(1118, R.layout.item_my_collect_tips);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyCollectBean item) {
        // addTime is parsed through DateUtils and shown as hour:minute then month-day with two
        // spaces between, e.g. 14:05  03-21.
        Date date = DateUtils.getFormatDate(item.getAddTime());
        holder.setText(R.id.tv_collect_time, new SimpleDateFormat("HH:mm  MM-dd").format(date));
        JsonObject jo = item.getSourceData();
        switch (holder.getItemViewType()) {
            case 1501:
                holder.setText(R.id.tv_collect_title, jo.get("name").getAsString())
                        .setText(R.id.tv_collect_content, "包含" + jo.get("lessonCount").getAsInt() + "门课程");

                // An empty ossImageUrl selects ossImagePcUrl. Both keys must exist with non-null
                // values, because JsonObject.get returns null for a missing key and getAsString
                // would then fail.
                Glide.with(holder.itemView)
                        .load(
                                (TextUtils.isEmpty(jo.get("ossImageUrl").getAsString()) ? jo.get("ossImagePcUrl") : jo.get("ossImageUrl")).getAsString()
                        ).centerCrop()
                        .into((ImageView) holder.getView(R.id.iv_collect_img));
                break;
            case 1401:
            case 1402:
                holder.setText(R.id.tv_collect_topic, "来自主题：" + jo.get("topicName").getAsString())
                        .setText(R.id.tv_collect_title, jo.get("name").getAsString());
                Glide.with(holder.itemView)
                        .load(
                                (TextUtils.isEmpty(jo.get("ossImageUrl").getAsString()) ? jo.get("ossImagePcUrl") : jo.get("ossImageUrl")).getAsString()
                        ).centerCrop()
                        .into((ImageView) holder.getView(R.id.iv_collect_img));
                break;
            case 1118:
                // pushTime is read as epoch milliseconds, and the title is that date in yyyy-MM-dd
                // form followed by the daily-tip label.
                Date date1 = new Date(jo.get("pushTime").getAsLong());
                holder.setText(R.id.tv_collect_title, new SimpleDateFormat("yyyy-MM-dd").format(date1)+ "每日管理贴士")
                        .setText(R.id.tv_collect_content, jo.get("content").getAsString());
                Glide.with(holder.itemView)
                        .load(
                                (TextUtils.isEmpty(jo.get("ossImageUrl").getAsString()) ? jo.get("ossImagePcUrl") : jo.get("ossImageUrl")).getAsString()
                        ).centerCrop()
                        .into((ImageView) holder.getView(R.id.iv_collect_img));
                break;
        }
    }
}
