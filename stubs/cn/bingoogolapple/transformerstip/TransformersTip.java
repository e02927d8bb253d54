// Stand-in for BGATransformersTip (cn.bingoogolapple.transformerstip): a PopupWindow showing the given
// layout in a bubble with an arrow, placed at the anchor view.
// Gravity flags, those the app uses: 1 above the anchor, 4 centred vertically, 64 start-aligned, 128
// centred horizontally (centred is the fallback). For the arrow, 16 puts it on the bubble's bottom edge
// and 512 on its end edge, centred along it.
package cn.bingoogolapple.transformerstip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Shows the inflated layout in a popup bubble, placed from the anchor's position in its window;
 * only the above and start-aligned tip flags move it, so other placements, such as below the
 * anchor, fall back to centred on it.
 */
public abstract class TransformersTip {
    private static final int TO_TOP = 1, TO_BOTTOM = 16, ALIGN_START = 64, TO_END = 512;

    private final View anchor;
    private final PopupWindow popupWindow;
    private final Bubble bubble;
    private final float density;
    private int tipGravity;

    public TransformersTip(View anchorView, int layoutId) {
        anchor = anchorView;
        Context context = anchorView.getContext();
        density = context.getResources().getDisplayMetrics().density;
        bubble = new Bubble(context);
        View contentView = LayoutInflater.from(context).inflate(layoutId, bubble, false);
        bubble.addView(contentView);
        popupWindow = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView(contentView);
    }

    protected abstract void initView(View contentView);

    public TransformersTip setArrowHeightDp(int dp) {
        bubble.arrowHeight = dp * density;
        bubble.updatePadding();
        return this;
    }

    public TransformersTip setBgColor(int color) {
        bubble.bgColor = color;
        return this;
    }

    public TransformersTip setShadowColor(int color) {
        bubble.shadowColor = color;
        return this;
    }

    public TransformersTip setShadowSizeDp(int dp) {
        bubble.shadowSize = dp * density;
        bubble.updatePadding();
        return this;
    }

    public TransformersTip setRadiusDp(int dp) {
        bubble.radius = dp * density;
        return this;
    }

    public TransformersTip setTipGravity(int gravity) {
        tipGravity = gravity;
        return this;
    }

    /** -1 or 0: no arrow. */
    public TransformersTip setArrowGravity(int gravity) {
        bubble.arrowGravity = gravity;
        bubble.updatePadding();
        return this;
    }

    public TransformersTip setBackgroundDimEnabled(boolean enabled) {
        // Only the popup's own background gets the translucent fill, so just the bubble's area
        // darkens; passing false leaves an earlier fill in place.
        if (enabled) popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        return this;
    }

    public TransformersTip setDismissOnTouchOutside(boolean dismiss) {
        popupWindow.setOutsideTouchable(dismiss);
        popupWindow.setFocusable(dismiss);
        return this;
    }

    public void show() {
        if (anchor.getWindowToken() == null || anchor.getWidth() == 0) {
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    if (anchor.getWindowToken() != null) show();
                }
            });
            return;
        }
        bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = bubble.getMeasuredWidth();
        int h = bubble.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int left = loc[0], top = loc[1], right = left + anchor.getWidth(), bottom = top + anchor.getHeight();
        int x = (tipGravity & ALIGN_START) != 0 ? left : (left + right - w) / 2;
        int y = (tipGravity & TO_TOP) != 0 ? top - h : (top + bottom - h) / 2;
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /** The bubble: a rounded rectangle in bgColor with a shadow and an arrow on one edge, around the content. */
    private static class Bubble extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF rect = new RectF();
        int bgColor = Color.WHITE;
        int shadowColor = Color.TRANSPARENT;
        float shadowSize;
        float radius;
        float arrowHeight;
        int arrowGravity = -1;

        Bubble(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        private boolean hasArrow() {
            return arrowGravity > 0 && arrowHeight > 0;
        }

        void updatePadding() {
            int s = (int) Math.ceil(shadowSize);
            int a = hasArrow() ? (int) Math.ceil(arrowHeight) : 0;
            setPadding(s, s, s + ((arrowGravity & TO_END) != 0 ? a : 0), s + ((arrowGravity & TO_BOTTOM) != 0 ? a : 0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float a = hasArrow() ? arrowHeight : 0;
            rect.set(shadowSize, shadowSize, getWidth() - shadowSize - ((arrowGravity & TO_END) != 0 ? a : 0),
                    getHeight() - shadowSize - ((arrowGravity & TO_BOTTOM) != 0 ? a : 0));
            path.reset();
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            if (a > 0) {
                float cx = rect.centerX();
                float cy = rect.centerY();
                Path arrow = new Path();
                // Only bottom and end arrows are drawn; an arrow gravity for the top or start edge
                // gives no arrow here.
                if ((arrowGravity & TO_BOTTOM) != 0) {
                    arrow.moveTo(cx - a, rect.bottom);
                    arrow.lineTo(cx, rect.bottom + a);
                    arrow.lineTo(cx + a, rect.bottom);
                } else if ((arrowGravity & TO_END) != 0) {
                    arrow.moveTo(rect.right, cy - a);
                    arrow.lineTo(rect.right + a, cy);
                    arrow.lineTo(rect.right, cy + a);
                }
                arrow.close();
                path.op(arrow, Path.Op.UNION);
            }
            paint.setColor(bgColor);
            paint.setShadowLayer(shadowSize, 0, 0, shadowColor);
            canvas.drawPath(path, paint);
            super.onDraw(canvas);
        }
    }
}
