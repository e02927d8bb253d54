/*
 * Fills one reflection row from a MyReflectionBean with its text fields, a circular avatar that
 * falls back to a default image on error, a cover image and the time the reflection was added.
 */
package com.renvofen.hmm2cproject.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.MyReflectionBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyReflectionAdapter extends BaseQuickAdapter<MyReflectionBean, BaseViewHolder> {

    public MyReflectionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyReflectionBean item) {
        holder.setText(R.id.tv_my_reflection_name, item.getUsername())
                .setText(R.id.tv_my_reflection_content, item.getAnswer())
                .setText(R.id.tv_my_reflection_think_name, item.getTopic())
                .setText(R.id.tv_my_reflection_path_name, item.getName());
        Glide.with(holder.itemView)
                .load(item.getAvatarUrl())
                .transform(new CircleCrop())
                .error(R.mipmap.ic_header_defaut)
                .into((ImageView) holder.getView(R.id.iv_my_reflection_head));
        // An empty ossImageUrl falls back to ossImagePcUrl for the cover.
        Glide.with(holder.itemView)
                .load(
                        TextUtils.isEmpty(item.getOssImageUrl()) ? item.getOssImagePcUrl() : item.getOssImageUrl()
                ).centerCrop()
                .into((ImageView) holder.getView(R.id.iv_my_reflection_cover));
        // addTime is treated as epoch milliseconds and formatted in the device's default time zone
        // as hour:minute then month-day, e.g. 09:30  11-02.
        Date date = new Date(item.getAddTime());
        holder.setText(R.id.tv_my_reflection_time, new SimpleDateFormat("HH:mm  MM-dd").format(date));
    }
}
