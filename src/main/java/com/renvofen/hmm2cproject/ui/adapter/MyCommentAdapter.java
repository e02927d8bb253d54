/*
 * Renders one comment row per MyCommentBean and switches between a question style and an aha style
 * on isAsk. For questions, the comment text is prefixed with an inline icon drawn by the nested
 * CenterImageSpan, and the like counter uses the good-point icons. Other comments use the aha
 * icons instead. When the item carries source data, a path block shows whether the comment came
 * from a lesson or an article and loads that source's cover.
 */
package com.renvofen.hmm2cproject.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.MyCommentBean;
import com.renvofen.hmm2cproject.utils.DisplayUtils;

public class MyCommentAdapter extends BaseQuickAdapter<MyCommentBean, BaseViewHolder> {

    public MyCommentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyCommentBean item) {
        // An isAsk of 1 shows the good-point block and hides the aha block, and any other value
        // does the reverse, so exactly one of the two is visible.
        holder.getView(R.id.rl_my_comment_good_point).setVisibility(item.getIsAsk() == 1 ? View.VISIBLE : View.GONE);
        holder.getView(R.id.rl_my_comment_aha).setVisibility(item.getIsAsk() == 1 ? View.GONE : View.VISIBLE);
        // For questions, the plain comment set here is replaced below by the version with the icon
        // span.
        holder.setText(R.id.tv_my_comment_name, item.getUserName())
                .setText(R.id.tv_ext_num, item.getCommentCount() + "")
                .setText(R.id.tv_my_comment_content, item.getComment());
        if (item.getIsAsk() == 1) {
            Drawable drawable =getContext().getDrawable(R.mipmap.ic_ask_icon);
            drawable.setBounds(0, 0, DisplayUtils.dp2px(getContext(),16), DisplayUtils.dp2px(getContext(),16));//这一步必须要做,否则不会显示.
            // The five-character placeholder [img] is exactly the range 0 to 5 covered by the
            // span, so the icon replaces it and the comment text follows directly.
            String strImag = "[img]"+item.getComment();
            SpannableString spannableString = new SpannableString(strImag);
            ImageSpan imageSpan = new CenterImageSpan(drawable);
            spannableString.setSpan(imageSpan, 0,5, ImageSpan.ALIGN_BASELINE);
            holder.setText(R.id.tv_my_comment_content,spannableString);
            holder.setImageResource(R.id.iv_good_point, item.getIsAha() == 1 ? R.mipmap.good_point_checked : R.mipmap.good_point_normal);
            holder.setText(R.id.tv_good_point_num, "好问题 " + item.getThumbUp());
        } else {
            holder.setImageResource(R.id.iv_aha, item.getIsAha() == 1 ? R.mipmap.aha_checked : R.mipmap.aha_normal);
            holder.setText(R.id.tv_aha_num, "Aha " + item.getThumbUp());
        }
        // Avatars are cropped to a circle, and a failed load shows the default header image.
        Glide.with(holder.itemView)
                .load(item.getAvatarUrl())
                .transform(new CircleCrop())
                .error(R.mipmap.ic_header_defaut)
                .into((ImageView) holder.getView(R.id.iv_my_comment_head));
        /*to show comment source*/
        if (item.getSourceData() != null) {
            holder.getView(R.id.cl_my_comment_path).setVisibility(View.VISIBLE);
            JsonObject jo = item.getSourceData();
            // A missing, null or empty ossImageUrl falls back to ossImagePcUrl; with neither no
            // cover is loaded.
            JsonElement cover = jo.get("ossImageUrl") instanceof JsonPrimitive && !TextUtils.isEmpty(jo.get("ossImageUrl").getAsString()) ? jo.get("ossImageUrl") : jo.get("ossImagePcUrl");
            // A lesson code takes precedence over an article code. When neither is non-empty, the
            // block stays visible but its type label and cover are not set for this item.
            if (jo.has("lessonCode") && !TextUtils.isEmpty(jo.get("lessonCode").getAsString())) {
                holder.setText(R.id.tv_my_comment_resource_type, "相关课程");
                Glide.with(holder.itemView)
                        .load(
                                cover instanceof JsonPrimitive ? cover.getAsString() : null
                        ).centerCrop()
                        .into((ImageView) holder.getView(R.id.iv_my_comment_cover));
            } else if (jo.has("articleCode") && !TextUtils.isEmpty(jo.get("articleCode").getAsString())) {
                holder.setText(R.id.tv_my_comment_resource_type, "相关洞察");
                Glide.with(holder.itemView)
                        .load(
                                cover instanceof JsonPrimitive ? cover.getAsString() : null
                        ).centerCrop()
                        .into((ImageView) holder.getView(R.id.iv_my_comment_cover));
            }
        } else {
            // Hiding the block when there is no source data keeps a recycled row from showing
            // another comment's source.
            holder.getView(R.id.cl_my_comment_path).setVisibility(View.GONE);
        }
    }

    /**
     * Draws its drawable vertically centred on the text line rather than resting on the baseline.
     */
    public class CenterImageSpan extends ImageSpan {

        public CenterImageSpan(Drawable b) {
            super(b);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centres the drawable on the midpoint between ascent and descent. For example, with
            // baseline y of 100, ascent of -40, descent of 10 and a bound 48 px tall,
            // (100+10+100-40)/2 = 85, and 85 - 24 gives a top of 61.
            int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
            // Save and restore keep the translation from affecting later drawing on the same
            // canvas.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
