/*
 * Provides a text span that paints a solid colored bar where its characters would be, inset
 * vertically by a gap, and never draws the characters themselves.
 */
package com.renvofen.hmm2cproject.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class LineBackgroundSpan extends ReplacementSpan {

    private int mBackgroundColor;
    private int mGapHeight;

    public LineBackgroundSpan(int backgroundColor, int gapHeight) {
        mBackgroundColor = backgroundColor;
        mGapHeight = gapHeight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The bar runs from the span start to the full canvas width rather than the span end,
        // shrunk by the gap at both edges; for example, top 0, bottom 40 and gap 5 fill 5 to 35.
        RectF rect = new RectF(x, top + mGapHeight, canvas.getWidth(), bottom - mGapHeight);
        paint.setColor(mBackgroundColor);
        canvas.drawRect(rect, paint);
    }

    /**
     * Reserves exactly the measured text width; fm is never modified.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Return the text width
        return Math.round(paint.measureText(text, start, end));
    }
}
