/*
 * Base RecyclerView decoration whose subclasses return a Decoration for each position, giving its
 * offsets and painting the gap. getItemOffsets, which RecyclerView calls during layout, writes the
 * position into the child's tag, applies the Decoration's four offsets to outRect and stores it in
 * a map by position. onDraw later reads each child's tag back, finds the stored Decoration and has
 * it paint strips around the child. The bottom strip is inset by the dp margins given to the
 * constructor.
 */
package com.renvofen.hmm2cproject.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvofen.hmm2cproject.MyApplication;

import java.util.HashMap;
import java.util.Map;

public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {
    /** 底部分隔线左右缩进(dp) */
    private int leftMargin = 0;
    /**
     * Right inset in dp for the bottom strip, converted to pixels on every draw. It stays 0 with
     * the one-argument constructor.
     */
    private int rightMargin = 0;
    /** 对应条目的偏移量信息 */
    private Map<Integer, Decoration> decorations;
    private static final String TAG = "UniversalItemDecoration";


    public UniversalItemDecoration(int leftMargin) {
        decorations = new HashMap<>();
        this.leftMargin = leftMargin;
    }

    public UniversalItemDecoration(int leftMargin,int rightMargin) {
        decorations = new HashMap<>();
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    /**
     * 获取条目的偏移量
     *
     * @param position 条目索引
     * @return Decoration类型的值 ，如果返回null则没有偏移
     */
    public abstract Decoration getItemOffsets(int position);

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            // The tag holds the adapter position set in getItemOffsets; a tag that does not parse
            // as an integer falls back to position 0.
            int index = string2Int(childAt.getTag().toString(), 0);
            Decoration decoration = decorations.get(index);
            if (decoration != null) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();

                int bottom = childAt.getBottom() + layoutParams.bottomMargin;
                int left = childAt.getLeft() - layoutParams.leftMargin;
                int right = childAt.getRight() + layoutParams.rightMargin;
                // These edges include the child's layout margins. Example for the bottom strip:
                // with leftMargin 16 dp at density 3, a child edge at x 0 and a Decoration whose
                // left and lMargin are 0, the strip starts at x 48. The top, left and right strips
                // get no insets.
                int top = childAt.getTop() - layoutParams.topMargin;

                /** 上下左右的偏移量 当设置背景色时，可以从视觉上观察到 */

                // 底部
                decoration.drawItemOffsets(c, left - decoration.left +  DisplayUtils.dp2px(MyApplication.getInstance(),leftMargin) + decoration.lMargin,
                        bottom,
                        right + decoration.right -  DisplayUtils.dp2px(MyApplication.getInstance(),rightMargin) - decoration.rMargin,
                        bottom + decoration.bottom);

                // 顶部
                decoration.drawItemOffsets(c,
                        left - decoration.left,
                        top - decoration.top,
                        right + decoration.right,
                        top);

                //左边
                decoration.drawItemOffsets(c,
                        left - decoration.left,
                        top,
                        left,
                        bottom);

                //右边
                decoration.drawItemOffsets(c,
                        right,
                        top,
                        right + decoration.right,
                        bottom);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1), which is passed
        // unchanged to the subclass and used as the key.
        int position = parent.getChildAdapterPosition(view);
        view.setTag(position);// 设置 Tag 和 Key
        Decoration offsets = getItemOffsets(position);
        if (offsets != null) {
            // 设置四个方向偏移量
            outRect.set(offsets.left, offsets.top, offsets.right, offsets.bottom);
        } else {
            offsets = null;
        }
        // A null is stored as well, so onDraw skips this position instead of painting a Decoration
        // left over from an earlier layout.
        decorations.put(position, offsets);
    }

    /**
     * 获取条目每一个位置的偏移量
     */
    public static abstract class Decoration {
        /**
         * Pixel offsets on each side of the item. lMargin and rMargin only narrow the bottom
         * strip.
         */
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int lMargin;
        public int rMargin;

        public abstract void drawItemOffsets(Canvas canvas, int l, int t, int r, int b);

    }

    /**
     * 使用颜色填充的偏移量
     */
    public static class ColorDecoration extends Decoration {
        private Paint mPaint;

        /**
         * 画笔填充的颜色值 ，这个值会显示在条目的偏移量区域
         */
        public int decorationColor = Color.BLACK;

        public ColorDecoration() {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);// 填充模式
        }

        @Override
        public void drawItemOffsets(Canvas canvas, int l, int t, int r, int b) {
            // The color is read on each draw, so a change to decorationColor shows at the next
            // redraw.
            mPaint.setColor(decorationColor);
            canvas.drawRect(l, t, r, b, mPaint);
        }
    }

    public static int string2Int(String string, int defaultValue) {
        try {
            // Any parse failure, including a null string, returns defaultValue; for example, "12"
            // gives 12 and "abc" gives 0 when the default is 0.
            return Integer.parseInt(string);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
