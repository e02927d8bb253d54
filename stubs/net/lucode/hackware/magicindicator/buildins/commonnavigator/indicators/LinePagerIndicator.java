// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a line under the current tab's text that
// slides towards the next tab as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a line under the tab text, sliding towards the next tab while scrolling. setMode is
 * ignored, so the line always spans the text, and only the first colour is used, whereas the
 * library supports other modes and blends several colours.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the tab's text (the one mode the app asks for). */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int color = 0xFF000000;
    private float lineHeight;
    private float yOffset;
    private List<RectF> contentBounds = new ArrayList<>();
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    /** The app gives one colour. */
    public void setColors(Integer... colors) {
        color = colors[0];
        invalidate();
    }

    public void setMode(int mode) {
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<RectF> contentBounds) {
        this.contentBounds = contentBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<RectF> bounds = contentBounds;
        if (bounds.isEmpty()) return;
        RectF current = bounds.get(Math.min(position, bounds.size() - 1));
        RectF next = bounds.get(Math.min(position + 1, bounds.size() - 1));
        float left = current.left + (next.left - current.left) * positionOffset;
        float right = current.right + (next.right - current.right) * positionOffset;
        float bottom = getHeight() - yOffset;
        line.set(left, bottom - lineHeight, right, bottom);
        paint.setColor(color);
        canvas.drawRoundRect(line, lineHeight / 2, lineHeight / 2, paint);
    }
}
