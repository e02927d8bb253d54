/*
 * Draws either a white play triangle or two white pause bars, placed as fractions of the view's
 * current size so it scales with its bounds. play(), pause() and playOrPause() only change the
 * stored type and invalidate, and onDraw reads the type back.
 */
package com.renvofen.hmm2cproject.ui.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The big play/pause button of the player. Type 1 shows the play triangle (play()), type 2 the
 * two pause bars (pause()); playOrPause() switches to the other one.
 */
public class PlayAndPauseView extends View {
    public static final int TYPE_PLAY = 1;
    public static final int TYPE_PAUSE = 2;

    /**
     * A new view shows the play triangle.
     */
    private int animationType = TYPE_PLAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public PlayAndPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public int getAnimationType() {
        return animationType;
    }

    public void play() {
        animationType = TYPE_PLAY;
        invalidate();
    }

    public void pause() {
        animationType = TYPE_PAUSE;
        invalidate();
    }

    /**
     * Any type other than TYPE_PLAY switches to play.
     */
    public void playOrPause() {
        if (animationType == TYPE_PLAY) {
            pause();
        } else {
            play();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (animationType == TYPE_PLAY) {
            // The path is reset on each draw so the triangle is not added on top of the previous
            // one.
            path.reset();
            // In a 100×100 view the triangle's corners are (30,20), (80,50) and (30,80).
            path.moveTo(w * 0.3f, h * 0.2f);
            path.lineTo(w * 0.8f, h * 0.5f);
            path.lineTo(w * 0.3f, h * 0.8f);
            path.close();
            canvas.drawPath(path, paint);
        } else {
            // In a 100×100 view the bars cover x 25–42 and 58–75, both from y 20 to 80, leaving a
            // gap of 16 between them.
            canvas.drawRect(w * 0.25f, h * 0.2f, w * 0.42f, h * 0.8f, paint);
            canvas.drawRect(w * 0.58f, h * 0.2f, w * 0.75f, h * 0.8f, paint);
        }
    }
}
