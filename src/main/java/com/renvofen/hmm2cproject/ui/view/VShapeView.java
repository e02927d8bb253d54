/*
 * Draws a filled shape in a fixed peach color. It has rounded top corners and straight sides, and
 * its bottom edge forms a V whose tip rises to the horizontal center. One Path is reused and
 * rebuilt from the current size on every draw.
 */
package com.renvofen.hmm2cproject.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class VShapeView extends View {
    private Paint paint;
    private Path path;

    public VShapeView(Context context) {
        super(context);
        init();
    }

    public VShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#FFEFE7"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        setBackgroundColor(Color.TRANSPARENT);
        // Makes sure onDraw is called for this View.
        setWillNotDraw(false);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Converts dp to pixels. At density 2, the corner radius is 32 px and the V depth is 40
        // px.
        float dp = getResources().getDisplayMetrics().density;
        float outerRadius = 16 * dp;
        float trianglesize = 20 * dp;

        path.reset();

        // 从左上角绘制外弧
        path.moveTo(0, outerRadius);
        path.lineTo(0, outerRadius);
        // The control point at the corner (0,0) turns the corner into a curve from (0,r) to (r,0).
        path.quadTo(0, 0, outerRadius, 0);

        // 绘制矩形部分
        path.lineTo(width - outerRadius, 0);
        path.quadTo(width, 0, width, outerRadius);
        path.lineTo(width, height);

        // 绘制外角：底边中间向上凸起的三角形
        path.lineTo(width / 2, height-trianglesize);
        path.lineTo(0, height);

        // 闭合路径
        path.close();

        canvas.drawPath(path, paint);
    }
}
