/*
 * Provides a drawable that fills its bounds left to right with line segments separated by filled
 * circles, all centered on the vertical midline. Two paints share color, alpha and color filter.
 * They are created by init, and the setters change geometry that draw reads on its next call.
 */
package com.renvofen.hmm2cproject.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class LineCircleRepeatDrawable extends Drawable {

    private Paint linePaint;
    private Paint circlePaint;
    private float lineWidth = 30;
    private float circleRadius = 6;
    private float lineHeight = 3;
    /**
     * Holds one line-plus-circle unit, recomputed whenever lineWidth or circleRadius changes.
     */
    private float unitSpacing = lineWidth + circleRadius * 2;

    public LineCircleRepeatDrawable() {
        init();
    }

    public LineCircleRepeatDrawable(float lineWidth, float circleRadius, int color) {
        this.lineWidth = lineWidth;
        this.circleRadius = circleRadius;
        unitSpacing = lineWidth + circleRadius * 2;
        init();
        // This must follow init, which creates the paints and gives them the default blue that
        // this call replaces.
        setColor(color);
    }

    private void init() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#2196F3"));
        linePaint.setStrokeWidth(lineHeight);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#2196F3"));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float awayRightBorder = bounds.width();
        float lineY = bounds.height() / 2f;
        // Each iteration assigns this before the loop update reads it; the next segment starts one
        // circle diameter later.
        float lineStopX;
        // Repeat line, circle, line, ... until the right border is reached
        for (float lineStartX = 0; lineStartX < awayRightBorder; lineStartX = lineStopX + circleRadius * 2) {
            // A segment that would overrun the right edge is clipped to the edge, and the pattern
            // ends. For example, width 100 with defaults gives segments 0–30 and 42–72, then 84
            // runs only to 100.
            if (!(lineStartX + lineWidth <= awayRightBorder)) {
                canvas.drawLine(lineStartX, lineY, awayRightBorder, lineY, linePaint);
                break;
            }
            canvas.drawLine(lineStartX, lineY, lineStartX + lineWidth, lineY, linePaint);
            lineStopX = lineStartX + lineWidth;
            // A circle is drawn only if its center fits inside the bounds, so the last circle may
            // be cut off on its right half.
            if (!(lineStopX + circleRadius <= awayRightBorder)) {
                break;
            }
            canvas.drawCircle(lineStopX + circleRadius, lineY, circleRadius, circlePaint);
        }
    }

    @Override
    public void setAlpha(int i) {
        linePaint.setAlpha(i);
        circlePaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        linePaint.setColorFilter(colorFilter);
        circlePaint.setColorFilter(colorFilter);
    }

    /**
     * Translucent because pixels between and around the strokes stay uncovered.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setColor(int color) {
        linePaint.setColor(color);
        circlePaint.setColor(color);
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
        unitSpacing = lineWidth + circleRadius * 2;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
        unitSpacing = lineWidth + circleRadius * 2;
    }

    /**
     * Updates the paint directly, because the paint's stroke width is what draw uses as the line
     * thickness.
     */
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        linePaint.setStrokeWidth(lineHeight);
    }
}
