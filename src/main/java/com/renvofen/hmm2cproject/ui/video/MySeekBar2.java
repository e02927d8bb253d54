/*
 * A horizontal selector with four labelled stops: onMeasure sets the spacing between stops and the
 * view's size, onDraw paints the labels, tick marks, a baseline and a round thumb at the selected
 * stop, and touches snap the finger's x to the nearest stop. The selected index cur_sections is
 * the shared state. Touches and setProgress change it and redraw, and only lifting the finger
 * vibrates and reports it to the ResponseOnTouch listener. Drawing and touch handling read
 * perWidth and heightSize, so onMeasure must have run first.
 */
package com.renvofen.hmm2cproject.ui.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Vibrator;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZUtils;

import com.renvofen.hmm2cproject.MyApplication;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.utils.DisplayUtils;

public class MySeekBar2 extends View {
    private RectF rectF;// 外背景
    private Bitmap bgBitmap;
    private int bgWidth, bgHeight;
    private int thumbWidth = 16; //圆点宽度
    private Paint bgPaint, thumbPaint, linePaint;
    /**
     * Index of the highlighted stop; onDraw indexes titles with it, so it must stay between 0 and
     * titles.length - 1.
     */
    private int cur_sections = 0;//0~titles.length-1
    private int marginKeduLeft = 20;//刻度左右边距
    private int marginKeduRight = 20;//刻度左右边距
    /**
     * Distance in px from the view's bottom edge up to the baseline that the ticks and the thumb
     * sit on.
     */
    private int marginKeduBottom = JZUtils.dip2px(getContext(), 20f);//刻度底部边距
    private String[] titles = {"小", "中", "大", "特大"};
    private TextPaint textPint;
    private int textColor = 0xffffffff;//默认颜色为白色，外部通过xml属性可修改
    /**
     * Field initialisers run after the View super constructor, so getContext() is already usable
     * here; the constructor then replaces these defaults with any XML attribute values.
     */
    private int seleColor = this.getContext().getColor(R.color.zimu_selected);
    private int lineColor = this.getContext().getColor(R.color.dark_white);
    /**
     * Horizontal spacing between stops, set in onMeasure; the label, tick and thumb of stop i are
     * all placed from i * perWidth + marginKeduLeft.
     */
    float perWidth;
    private Vibrator mVibrator;

    public MySeekBar2(Context context) {
        this(context, null);
    }

    public MySeekBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySeekBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MySeekBar2);
            textColor = typedArray.getColor(R.styleable.MySeekBar2_zimuBarTextColor, 0xffffffff);
            seleColor = typedArray.getColor(R.styleable.MySeekBar2_zimuBarSelectedColor, this.getContext().getColor(R.color.zimu_selected));
            lineColor = typedArray.getColor(R.styleable.MySeekBar2_zimuBarLineColor, this.getContext().getColor(R.color.dark_white));
            // Read as a plain integer, so it is used as raw pixels: it is both the tick height and
            // the thumb radius.
            thumbWidth = typedArray.getInt(R.styleable.MySeekBar2_zimuBarThumbWidth, 16);
            typedArray.recycle();
        }
        textPint = new TextPaint();
        textPint.setAntiAlias(true);
        // The size is in raw pixels, not scaled by density; onMeasure derives the label line
        // height from this paint's font metrics.
        textPint.setTextSize(36f);
        textPint.setColor(textColor);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(0xffffffff);
        linePaint = new Paint();
        linePaint.setStrokeWidth(2f);
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);

        mVibrator = (Vibrator) MyApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

    }


    private int widthSize;
    private int heightSize;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        Paint.FontMetrics fontMetrics = textPint.getFontMetrics();
        // The height stacks the label line, a 20dp gap, the bottom margin and bgHeight, so the
        // baseline ends up marginKeduBottom above the bottom edge.
        heightSize = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent) + DisplayUtils.dp2px(getContext(), 20f) + marginKeduBottom + bgHeight;
        rectF = new RectF(marginKeduLeft, heightSize - bgHeight - marginKeduBottom, widthSize - marginKeduRight, heightSize - marginKeduBottom);
        // The integer division happens before the value is stored as a float: with widthSize 1000
        // and four titles, perWidth is 250.
        perWidth = widthSize / titles.length;//要计算每一等分的份额，最后一个因子不做等分
        // Width is cut down to the start of the last stop, plus the last title's width, plus
        // thumbWidth.
        widthSize = (int) ((titles.length - 1) * perWidth + textPint.measureText(titles[titles.length - 1]) + thumbWidth);
        // widthSize now holds this reduced width, which responseTouch uses as its right edge; for
        // example, if the last title measures 72 px, the width is 3 * 250 + 72 + 16 = 838.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //对于长度不等和间隔不等的 文字，要累积估算距离
        for (int i = 0; i < titles.length; i++) {
            float textLen = textPint.measureText(titles[i]);
            textAllWidth += textLen;
            // A single TextPaint is shared by all labels, so its colour is set on every pass, and
            // only the selected stop uses seleColor.
            if (i == cur_sections) {
                textPint.setColor(seleColor);
                // Labels sit on a fixed baseline y of 40 px and start at the stop's x, so each
                // tick drawn below is centred under its label.
                canvas.drawText(titles[i], i * perWidth + marginKeduLeft, 40, textPint);
            } else {
                textPint.setColor(textColor);
                canvas.drawText(titles[i], i * perWidth + marginKeduLeft, 40, textPint);
            }
            //画刻度
            canvas.drawLine(i * perWidth + textLen / 2 + marginKeduLeft
                    , heightSize - marginKeduBottom - thumbWidth
                    , i * perWidth + textLen / 2 + marginKeduLeft
                    , heightSize - marginKeduBottom, linePaint);
        }

        //画横线
        canvas.drawLine(textPint.measureText(titles[0]) / 2 + marginKeduLeft
                , heightSize - marginKeduBottom
                , (titles.length - 1) * perWidth + textPint.measureText(titles[titles.length - 1]) / 2 + marginKeduLeft
                , heightSize - marginKeduBottom, linePaint);

        // The thumb is centred on the same x as the current stop's tick, and thumbWidth is its
        // radius.
        canvas.drawCircle(perWidth * cur_sections + textPint.measureText(titles[cur_sections]) / 2 + marginKeduLeft
                , heightSize - marginKeduBottom, thumbWidth, thumbPaint);
    }

    private int textAllWidth;
    private int downX, downY;
    private int moveX, moveY;
    private int upX, upY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because true is returned for every event, this view keeps receiving the MOVE and UP
        // events of a gesture that started on it.
        super.onTouchEvent(event);
        int ac = event.getAction();
        switch (ac) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                responseTouch(downX, downY);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getX();
                moveY = (int) event.getY();
                //响应处理：找到对应的title
                responseTouch(moveX, moveY);
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                responseTouch(upX, upY);
                // The vibration and the listener call happen only when the finger lifts; DOWN and
                // MOVE just move the thumb and redraw.
                mVibrator.vibrate(200);//震动
                if (responseOnTouch != null) {
                    responseOnTouch.onTouchResponse(cur_sections);
                }
                break;
        }
        return true;
    }

    /*
     * 这里有点复杂， 分类讨论刻度之间的判定。。。
     * */
    private void responseTouch(int x, int y) {
        // The checks run in order. Touches right of the measured width minus half the thumb go to
        // the last stop, touches at or left of the margin go to the first, and touches past the
        // last stop's x go to the last. Any other touch is rounded to the nearest stop.
        if (x> widthSize -thumbWidth/ 2) {//圆点右边放到最右边
            cur_sections = titles.length - 1;
        } else if (x <= marginKeduLeft) {
            cur_sections = 0;
        } else if (x > (titles.length - 1) * perWidth) {
            cur_sections = titles.length - 1;
        } else {
            int left = (x - marginKeduLeft) / (int) perWidth;
            int right = (x - marginKeduLeft) % (int) perWidth;
            if (right == 0) {
                cur_sections = left;
            } else {
                // This test reduces to right > perWidth / 2, so a tie stays on the left stop. With
                // perWidth 250, x = 170 gives left 0 and right 150, and 100 < 150 picks stop 1; x
                // = 120 gives right 100 and stays on stop 0.
                if ((left + 1) * perWidth - right < left * perWidth + right) {
                    cur_sections = left + 1;
                } else {
                    cur_sections = left;
                }
            }
        }
        invalidate();
    }

    /**
     * Receives the final stop index each time a touch gesture ends.
     */
    public interface ResponseOnTouch {
        void onTouchResponse(int cur_sections);
    }

    private ResponseOnTouch responseOnTouch;

    public void setResponseOnTouch(ResponseOnTouch responseOnTouch) {
        this.responseOnTouch = responseOnTouch;
    }

    /**
     * Sets the selected stop directly, with no vibration or listener call; onDraw uses the value
     * as an index into titles.
     */
    public void setProgress(int cur) {
        this.cur_sections = cur;
        invalidate();
    }
}
