/*
 * Glide transformation that clips a bitmap to a rounded rectangle with a separate radius for each
 * corner. The radii are given in dp and converted to pixels once, at construction. transform draws
 * the source through a BitmapShader onto a pooled ARGB_8888 bitmap of the source's own size, so
 * outWidth and outHeight are not used. updateDiskCacheKey includes all four radii, so different
 * radii are cached separately.
 */
package com.renvofen.hmm2cproject.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    private final int topLeftRadius;
    private final int topRightRadius;
    private final int bottomLeftRadius;
    private final int bottomRightRadius;

    public RoundedCornersTransformation(Context context, int topLeft, int topRight, int bottomLeft, int bottomRight) {
        this.topLeftRadius = dpToPx(context, topLeft);
        this.topRightRadius = dpToPx(context, topRight);
        this.bottomLeftRadius = dpToPx(context, bottomLeft);
        this.bottomRightRadius = dpToPx(context, bottomRight);
    }

    private int dpToPx(Context context, int dp) {
        // Example: 8 dp at density 2.75 gives Math.round(22.0), which is 22 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        // The area outside the path is never drawn, so the bitmap needs alpha for the corners to
        // show as transparent.
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        // addRoundRect takes x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so bottom-right comes before bottom-left here.
        float[] radii = new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        };

        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key uses pixel radii, so the same dp values on screens of different density produce
        // different keys.
        messageDigest.update(("custom_rounded_" + topLeftRadius + "_" + topRightRadius + "_" + bottomLeftRadius + "_" + bottomRightRadius).getBytes(CHARSET));
    }
}
