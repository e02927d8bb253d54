/*
 * Glide bitmap transformation that rounds the two top corners of an image and leaves the bottom
 * corners square. transform paints the source through a BitmapShader into a pooled bitmap of the
 * source's own size, filling only the outline built by createTopRoundedPath. updateDiskCacheKey
 * puts the radius into the cache key, so images with different radii are cached apart.
 */
package com.renvofen.hmm2cproject.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class TopRoundedCornersTransformation extends BitmapTransformation {
    private int cornerRadius;

    public TopRoundedCornersTransformation(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public TopRoundedCornersTransformation(Context context, float dpValue) {
        // Converts dp to pixels using the display density; for example, 8 dp at density 2.75 gives
        // 22 px after rounding.
        this.cornerRadius = dpToPx(context, dpValue);
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool,
                               @NonNull Bitmap toTransform,
                               int outWidth,
                               int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // Uses the source's own size and ignores outWidth and outHeight. ARGB_8888 with alpha
        // keeps the area outside the path transparent.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));

        Path path = createTopRoundedPath(width, height);
        canvas.drawPath(path, paint);

        return bitmap;
    }

    private Path createTopRoundedPath(int width, int height) {
        Path path = new Path();
        // With radius 16 and width 200, the left arc lies in the box from x 0 to 32 and the top
        // edge runs to x 184. The right arc lies in the box from x 168 to 200, and both arcs sit
        // within the top 32 px.
        path.moveTo(cornerRadius, 0);

        // 左上角
        path.arcTo(0, 0,
                cornerRadius * 2, cornerRadius * 2,
                180, 90,
                false);

        // 顶边
        path.lineTo(width - cornerRadius, 0);

        // 右上角
        path.arcTo(width - cornerRadius * 2, 0,
                width, cornerRadius * 2,
                270, 90,
                false);

        // 右边和底边
        path.lineTo(width, height);
        path.lineTo(0, height);

        // 左边
        path.lineTo(0, cornerRadius);
        path.close();

        return path;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        String key = "top_rounded_" + cornerRadius;
        messageDigest.update(key.getBytes(CHARSET));
    }
}
