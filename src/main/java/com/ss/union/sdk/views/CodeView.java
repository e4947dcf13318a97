/*
 * Shows one input box: a 60 dp square container holding a horizontally centred text view, with a
 * thin cursor line to its right. applyStyle builds these children from a CodeViewStyle. activate,
 * setText and clearInput then switch between a gray empty box, a yellow box with an optional
 * cursor, and a yellow box showing text. A repeating animator blinks the cursor while active and
 * is cancelled by every method that hides the cursor and when the view is detached.
 */
package com.ss.union.sdk.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.union.gamecommon.util.ResourceHelper;

public class CodeView extends RelativeLayout {
    /**
     * Repeats forever once started, so every path that hides the cursor also cancels it.
     */
    private ValueAnimator cursorAnimator;
    private RelativeLayout container;
    private TextView textView;
    private View cursorView;
    private CodeViewStyle style;

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCursorAnimator();
    }

    /**
     * The listener ignores the animated float and only compares the fraction with 0.5, so the
     * cursor switches hard between transparent and the style colour instead of fading.
     */
    private void initCursorAnimator() {
        cursorAnimator = ValueAnimator.ofFloat(1, 0);
        cursorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        cursorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        cursorAnimator.setDuration(600);
        cursorAnimator.setInterpolator(new LinearInterpolator());
        cursorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // style and cursorView are set only by applyStyle; the animator is only started
                // from activate after cursorView is checked.
                if (animation.getAnimatedFraction() < 0.5) {
                    cursorView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    cursorView.setBackgroundColor(style.cursorColor);
                }
            }
        });
    }

    /**
     * A null style is ignored and the current children stay. Otherwise every child is removed and
     * rebuilt, so a second call also discards any text shown.
     */
    public void applyStyle(CodeViewStyle codeViewStyle) {
        if (codeViewStyle == null) {
            return;
        }

        this.removeAllViews();
        this.style = codeViewStyle;

        container = new RelativeLayout(getContext());
        LayoutParams containerParams = new LayoutParams(dpToPx(60), dpToPx(60));
        container.setLayoutParams(containerParams);
        container.setBackgroundResource(ResourceHelper.getInstance().getResourceId("drawable", "lg_code_view_gray"));
        this.addView(container);

        // Width wraps the text and is centred, so the cursor placed right of it follows the end of
        // the text as it grows.
        textView = new TextView(getContext());
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textView.setTextColor(style.textColor);
        textView.setTextSize(style.textSize);
        textView.setGravity(Gravity.CENTER);
        textView.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        // The id lets the cursor's RIGHT_OF rule below find this text view inside the same
        // container.
        textView.setId(ResourceHelper.getInstance().getResourceId("id", "lg_cv_text_id"));
        textView.setInputType(codeViewStyle.inputType);
        container.addView(textView, textParams);

        cursorView = new View(getContext());
        // 1.5 dp wide and full height less 12 dp at top and bottom.
        LayoutParams cursorParams = new LayoutParams(dpToPx(1.5f), LayoutParams.MATCH_PARENT);
        cursorParams.addRule(RIGHT_OF, ResourceHelper.getInstance().getResourceId("id", "lg_cv_text_id"));
        cursorParams.bottomMargin = dpToPx(12);
        cursorParams.topMargin = dpToPx(12);
        cursorView.setBackgroundColor(style.cursorColor);
        container.addView(cursorView, cursorParams);

        // A freshly styled box starts gray, empty and without a cursor.
        clearInput();
    }

    /**
     * Clears the text and turns the background yellow; the cursor appears only if showCursor is
     * set and blinks only if cursorFlicker is set as well. style is read without a null check, so
     * applyStyle must have run first.
     */
    public void activate() {
        if (style.showCursor) {
            if (cursorView != null) {
                cursorView.setVisibility(VISIBLE);
                setCursorFlicker(style.cursorFlicker);
            }
        }

        if (textView != null) {
            textView.setText("");
        }

        if (container == null) {
            return;
        }
        container.setBackgroundResource(ResourceHelper.getInstance().getResourceId("drawable", "lg_code_view_yellow"));
    }

    /**
     * Returns an empty string until applyStyle has created the text view.
     */
    public String getText() {
        if (textView != null) {
            return textView.getText().toString();
        }
        return "";
    }

    /**
     * Shows the given text on yellow and hides and stops the cursor, whatever the style asks for.
     */
    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }

        if (container != null) {
            container.setBackgroundResource(ResourceHelper.getInstance().getResourceId("drawable", "lg_code_view_yellow"));
        }
        if (cursorView != null) {
            cursorView.setVisibility(GONE);
            setCursorFlicker(false);
        }
    }

    public void reset() {
        clearInput();
    }

    /**
     * Cancelling an animator that is not running has no effect, so this can be called repeatedly.
     */
    public void clearInput() {
        if (textView != null) {
            textView.setText("");
        }

        if (container != null) {
            container.setBackgroundResource(ResourceHelper.getInstance().getResourceId("drawable", "lg_code_view_gray"));
        }
        if (cursorView != null) {
            cursorView.setVisibility(GONE);
            setCursorFlicker(false);
        }
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 1.5 dp is 4.125 + 0.5 = 4.625, truncated to 4
     * px; 60 dp at density 3 gives 180 px.
     */
    private int dpToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Stops the infinite animator so it does not keep updating the cursor after the view leaves
     * its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setCursorFlicker(false);
    }

    private void setCursorFlicker(boolean isFlicker) {
        if (isFlicker) {
            cursorAnimator.start();
        } else {
            cursorAnimator.cancel();
        }
    }

    /**
     * Each setter returns this same instance so settings can be chained before passing the style
     * to applyStyle.
     */
    public static class CodeViewStyle {
        private boolean showCursor = true;
        private boolean cursorFlicker;
        private int cursorColor = Color.rgb(51, 119, 255);
        /**
         * Passed to TextView.setTextSize(float), which reads it as scaled pixels (sp).
         */
        private int textSize = 17;
        private int textColor = Color.argb(0, 0, 0, 0);
        private int backgroundColor = Color.rgb(237, 237, 240);
        private int focusColor = Color.rgb(51, 119, 255);
        private int errorColor = Color.rgb(255, 91, 76);
        /**
         * Applied to the text view in applyStyle; for a number-password type, TextView shows its
         * characters masked.
         */
        private int inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;

        public CodeViewStyle setShowCursor(boolean showCursor) {
            this.showCursor = showCursor;
            return this;
        }

        public CodeViewStyle setCursorFlicker(boolean cursorFlicker) {
            this.cursorFlicker = cursorFlicker;
            return this;
        }

        public CodeViewStyle setCursorColor(int cursorColor) {
            this.cursorColor = cursorColor;
            return this;
        }

        public CodeViewStyle setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public CodeViewStyle setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public CodeViewStyle setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public CodeViewStyle setFocusColor(int focusColor) {
            this.focusColor = focusColor;
            return this;
        }

        public CodeViewStyle setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public CodeViewStyle setErrorColor(int errorColor) {
            this.errorColor = errorColor;
            return this;
        }
    }
}
