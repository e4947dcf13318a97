/*
 * Draws a WebView with rounded corners. Each frame, its normal content is drawn into an off-screen
 * bitmap, the four square patches outside quarter circles of the set radius are erased, and the
 * result is copied to the real canvas. onMeasure keeps the size used for the bitmap and the corner
 * paths, and setRadius sets the corner size.
 */
package com.ss.union.sdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import com.ss.union.gamecommon.util.LogUtils;

public class CircleWebview extends WebView {

    /**
     * Shared by all four corner methods and built once in initPaints, so draw makes no paint per
     * frame.
     */
    private Paint cornerPaint;
    /**
     * Has no transfer mode, so the finished bitmap is blended with default source-over and the
     * erased corners show whatever lies beneath.
     */
    private Paint layerPaint;

    /**
     * Used directly as pixels in the corner geometry; no dp conversion is applied.
     */
    private float radius;
    private int viewWidth;
    private int viewHeight;
    /**
     * Captured at the start of each draw; the corner methods read them, so they must be set before
     * those methods run.
     */
    private int scrollX;
    private int scrollY;

    public CircleWebview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        //DST_OUT模式是后者对前者进行裁剪，相交部分被挖空
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size sets the bitmap and corner geometry; both are 0 until the first
        // measure.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // The bitmap spans from the origin to the scrolled bottom-right of the visible area so
            // content at scrolled positions fits; scrollY 300 and height 800 give a bitmap 1100
            // pixels tall with bottom corners ending at y 1100.
            scrollX = getScrollX();
            scrollY = getScrollY();
            //先绘制到离屏位图，再挖去四个圆角
            Bitmap webBmp = Bitmap.createBitmap(scrollX+viewWidth, scrollY+viewHeight, Bitmap.Config.ARGB_8888);
            Canvas cacheCanvas = new Canvas(webBmp);
            // Corners are erased only after all content is in the bitmap; erasing first would let
            // the content cover the holes again.
            super.draw(cacheCanvas);
            drawTopLeftCorner(cacheCanvas);
            drawTopRightCorner(cacheCanvas);
            drawBottomLeftCorner(cacheCanvas);
            drawBottomRightCorner(cacheCanvas);
            // A bitmap is created and recycled every frame; if creation throws, for example on a
            // zero size, the exception is logged and nothing is drawn.
            canvas.drawBitmap(webBmp, 0, 0, layerPaint);
            webBmp.recycle();
        } catch (Exception e) {
            LogUtils.error("CircleWebview", Log.getStackTraceString(e));
        }
    }

    /**
     * Traces the patch between the corner point and the arc, then close joins the ends; DST_OUT
     * clears what it encloses.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX, radius);
        path.lineTo(scrollX,  scrollY);
        path.lineTo(radius,  scrollY);
        path.arcTo(new RectF(
                        scrollX,
                        scrollY,
                        radius *2f+scrollX ,
                        radius *2f+scrollY),
                -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * Sweeps 90° to 180°, the lower-left quarter, with edges on scrollY+viewHeight, the visible
     * bottom in the bitmap.
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX, scrollY+viewHeight - radius);
        path.lineTo(scrollX, scrollY+viewHeight);
        path.lineTo(scrollX + radius, scrollY+viewHeight);
        path.arcTo(new RectF(
                        scrollX,
                        scrollY+viewHeight - radius *2f,
                        scrollX + radius *2f,
                        scrollY+viewHeight),
                90,
                90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * Sweeps 0° to 90°, the lower-right quarter of a circle boxed into the last 2·radius pixels on
     * both axes.
     */
    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX + viewWidth - radius, scrollY+viewHeight);
        path.lineTo(scrollX + viewWidth, scrollY+viewHeight);
        path.lineTo(scrollX + viewWidth, scrollY +viewHeight- radius);
        path.arcTo(new RectF(
                        scrollX + viewWidth - radius *2f,
                        scrollY+viewHeight - radius *2f,
                        scrollX + viewWidth,
                        scrollY +viewHeight),
                0,
                90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * Sweeps -90° to 0°, the upper-right quarter, flush with the visible right edge at
     * scrollX+viewWidth.
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(scrollX + viewWidth, scrollY + radius);
        path.lineTo(scrollX + viewWidth, scrollY);
        path.lineTo(scrollX + viewWidth - radius, scrollY);
        path.arcTo(new RectF(
                        scrollX + viewWidth - radius *2f,
                        scrollY,
                        scrollX + viewWidth,
                        radius *2f+scrollY),
                -90,
                90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }
}
