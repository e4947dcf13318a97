/*
 * Clips the drawing of its children to a rectangle with 6 dp rounded corners covering the measured
 * size.
 */
package com.ss.union.sdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ss.union.sdk.article.base.util.DimenUtil;

public class FilletFrameLayout extends FrameLayout {

    public FilletFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilletFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clipping in dispatchDraw affects only the children; the layout's own background is drawn
     * before this and is not rounded.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(
                new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                DimenUtil.dpToPx(getContext(), 6f),
                DimenUtil.dpToPx(getContext(), 6f),
                Path.Direction.CW);
        // On newer platforms with a matching target SDK, the single-argument clipPath, which
        // intersects, is used; older ones pass Region.Op.REPLACE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.REPLACE);
        }
        super.dispatchDraw(canvas);
    }
}
