/*
 * Draws a 40dp back button over an Activity's content that the user can drag around the screen and
 * tap. The constructor adds the button to the window while it is hidden, and show() posts a
 * runnable through a LoginHelper that makes it visible. Touch events move the button with the
 * finger through layout(), clamped to the screen size measured in onMeasure. Running totals of
 * that movement decide on release whether the touch counts as a click. A click calls the
 * BackClickListener, and when the constructor's text is non-empty it also docks the button so
 * later layout passes keep the dragged position.
 */
package com.ss.union.sdk.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ss.union.game.sdk.R;
import com.ss.union.gamecommon.util.LoginHelper;
import com.ss.union.gamecommon.util.ScreenUtils;
import com.ss.union.sdk.article.base.util.DimenUtil;

public class BackButtonView extends ImageView implements LoginHelper.MessageCallback {
    private BackClickListener backClickListener;

    private int screenHeight;
    private int screenWidth;
    private int viewHeight;
    private int viewWidth;
    private Context context;
    /**
     * Last clamped bounds from a drag. All four fields stay zero until the first drag, and
     * snapToEdge relies on that.
     */
    private int savedRight;
    /**
     * Sum of the offsets applied during one touch. It is reset on ACTION_DOWN and checked on
     * ACTION_UP.
     */
    private float totalDeltaX;
    private float totalDeltaY;

    private int savedLeft;
    private int savedBottom;
    private int savedTop;

    private float downY;
    private float downX;

    /**
     * Set on each ACTION_UP. The click listener acts only when this is true, so releasing after a
     * drag does not fire the back action.
     */
    private boolean clicked = false;
    public boolean hidden = false;
    /**
     * Once true, layout() ignores the bounds it is given and reuses the saved ones. Nothing shown
     * here sets it back to false.
     */
    private boolean docked = false;
    /**
     * Read by showRunnable when it runs. show() sets it before posting.
     */
    private boolean pendingShow = false;
    private LoginHelper handler = new LoginHelper(this);

    public BackButtonView(Context context, AttributeSet attrs, String text) {
        super(context, attrs);
        this.context = context;
        // The view starts GONE, so it is added to the window but stays unseen until show() runs.
        setVisibility(View.GONE);
        init(text);
    }

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingShow) {
                hidden = false;
                setVisibility(VISIBLE);
            }
        }
    };

    private void init(final String text) {

        // Without a context the button is never sized or added to a window. Otherwise the context
        // must be an Activity for the addContentView cast.
        if (context == null) {
            return;
        }
        // A 40dp square anchored bottom-right, 65dp above the bottom and 16dp from the right edge.
        // This is where the button sits before any drag.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 40.0F), DimenUtil.dpToPx(context, 40.0F));
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        lp.bottomMargin = DimenUtil.dpToPx(context, 65.0F);
        lp.rightMargin = DimenUtil.dpToPx(context, 16.0F);
        setLayoutParams(lp);
        setScaleType(ScaleType.CENTER_CROP);

        Glide.with(context).load(R.drawable.lg_ic_webview_micro_main_back).into(this);

        ((Activity) context).getWindow().addContentView(this, lp);
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clicked) {
                    handleClick();
                }
            }

            private void handleClick() {

                // Both branches notify the listener. Only a non-empty text also docks the button
                // at its last dragged bounds.
                if (TextUtils.isEmpty(text)) {
                    if (backClickListener != null) {
                        backClickListener.onBackClick();
                    }
                } else {
                    if (backClickListener != null) {
                        backClickListener.onBackClick();
                    }
                    snapToEdge();
                }
            }
        });
    }

    public void setBackClickListener(BackClickListener listener) {
        this.backClickListener = listener;
    }

    /**
     * The button starts GONE; this shows it on the next pass of the main loop.
     */
    public void show() {
        // The flag is set before posting, so the runnable sees it when the main loop runs it.
        pendingShow = true;
        handler.post(showRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        screenWidth = ScreenUtils.getScreenWidth(context);
        // The usable height leaves out the status bar, so the bottom clamp in onTouchEvent stops
        // short of the full screen height.
        screenHeight = ScreenUtils.getScreenHeight(context) - getStatusBarHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call keeps the view's own press and click handling. While enabled, this method
        // returns true for every action so the rest of the gesture keeps arriving here.
        super.onTouchEvent(event);
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    totalDeltaX = 0;
                    totalDeltaY = 0;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // downX and downY stay fixed at the touch-down point inside the view. Since
                    // the view moves with the finger, each delta is the finger's offset from that
                    // point, not the step since the last move. Only a delta that moves the view is
                    // added to the totals, as a smaller one is seen again on the next move.
                    float deltaX = event.getX() - downX;
                    float deltaY = event.getY() - downY;
                    // Drag the view, keeping it inside the screen bounds
                    if (Math.abs(deltaX) > 5 || Math.abs(deltaY) > 5) {
                        totalDeltaX += deltaX;
                        totalDeltaY += deltaY;
                        int left = (int) (getLeft() + deltaX);
                        int right = left + viewWidth;
                        int top = (int) (getTop() + deltaY);
                        int bottom = top + viewHeight;
                        // Example: with screenWidth 1080 and viewWidth 120, a left of 1000 gives
                        // right 1120, so right becomes 1080 and left becomes 960.
                        if (left < 0) {
                            left = 0;
                            right = left + viewWidth;
                        } else if (right > screenWidth) {
                            right = screenWidth;
                            left = right - viewWidth;
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + viewHeight;
                        } else if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - viewHeight;
                        }
                        // These stored bounds are reused by layout() once the button is docked.
                        savedLeft = left;
                        savedTop = top;
                        savedRight = right;
                        savedBottom = bottom;
                        this.layout(left, top, right, bottom);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a touch that barely moved counts as a click
                    clicked = Math.abs(totalDeltaX) + Math.abs(totalDeltaY) < 6;
                    setPressed(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    break;
                default:
                    break;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // When docked, every layout pass, including the parent's own, puts the view back at the
        // saved drag bounds instead of its gravity position.
        if (docked) {
            super.layout(savedLeft, savedTop, savedRight, savedBottom);
        } else {
            super.layout(l, t, r, b);
        }
    }

    public void snapToEdge() {
        // All four bounds start at zero, so before any drag this does nothing and the button stays
        // undocked.
        if (savedLeft > 0 || savedTop > 0 || savedRight > 0 || savedBottom > 0) {
            docked = true;
            this.layout(savedLeft, savedTop, savedRight, savedBottom);
        }
    }

    public interface BackClickListener {
        void onBackClick();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    public void release() {
        // Cancels a posted show that has not run yet.
        handler.removeCallbacks(showRunnable);
        handler = null;
    }
}
