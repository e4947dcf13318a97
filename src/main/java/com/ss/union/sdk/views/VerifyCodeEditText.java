/*
 * Builds a code-entry field from two layers in a FrameLayout. A centered row of CodeView cells
 * sits underneath, and a transparent full-size EditText on top takes the taps and keystrokes.
 * Every text change goes through showCode, which puts one character into each filled cell,
 * activates the next empty cell and clears the rest. setConfig must run before the field is
 * useful, because the cell array starts empty and setConfig sets the length, the input type and
 * the length filter. When the text reaches that length, the listener receives the whole code.
 */
package com.ss.union.sdk.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ss.union.sdk.article.base.util.DimenUtil;

/**
 * A row of CodeView cells over an invisible input that takes the digits; the last digit fires
 * onTextFinish.
 */
public class VerifyCodeEditText extends FrameLayout {
    public interface OnTextFinishListener {
        void onTextFinish(String code);
    }

    private final LinearLayout row;
    private final EditText input;
    /**
     * The array stays empty until setConfig runs, so showCode draws nothing and never reports a
     * finished code.
     */
    private CodeView[] cells = new CodeView[0];
    private OnTextFinishListener listener;

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        // The row is added first, so the input added after it lies on top and receives the
        // touches.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        input = new EditText(context);
        // Transparent text, no background and no cursor hide the real field, so only the cells
        // show what was typed.
        input.setTextColor(Color.TRANSPARENT);
        input.setBackground(null);
        input.setCursorVisible(false);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCode(s.toString());
            }
        });
    }

    public void setConfig(Config config) {
        // The old cells are removed, so calling setConfig again rebuilds the row from scratch.
        row.removeAllViews();
        cells = new CodeView[config.codeLength];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new CodeView(getContext());
            cells[i].applyStyle(config.style);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The spacing is given in dp and applied as a left margin on every cell except the
            // first. For example, 4 cells with spacing 8 give three 8 dp gaps.
            lp.leftMargin = i == 0 ? 0 : DimenUtil.dpToPx(getContext(), config.itemSpacing);
            row.addView(cells[i], lp);
        }
        input.setInputType(config.inputType);
        // The length filter keeps the text within codeLength, so showCode never has more
        // characters than cells.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(config.codeLength)});
        // Resets the text and the cells to the new length, leaving the first cell active.
        clearInput();
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.listener = listener;
    }

    public void focusInput() {
        KeyboardUtils.showKeyboard(input);
    }

    /**
     * Empties the field and redraws the cells, so the first cell is active for the next attempt.
     */
    public void clearInput() {
        input.setText("");
        showCode("");
    }

    /**
     * For code "12" with four cells: cells 0 and 1 show 1 and 2, cell 2 is activated and cell 3 is
     * cleared.
     */
    private void showCode(String code) {
        for (int i = 0; i < cells.length; i++) {
            if (i < code.length()) {
                cells[i].setText(code.substring(i, i + 1));
            } else if (i == code.length()) {
                cells[i].activate();
            } else {
                cells[i].clearInput();
            }
        }
        // Fires on every change that leaves the text at full length, so setting a full code again
        // reports it again. An empty cell array never fires.
        if (cells.length > 0 && code.length() == cells.length && listener != null) {
            listener.onTextFinish(code);
        }
    }

    /**
     * Cell look (passed on to each CodeView) plus the row's own length and spacing.
     */
    public static class Config {
        /**
         * Each cell applies this style when setConfig builds it, so changes made after setConfig
         * appear only after setConfig is called again.
         */
        final CodeView.CodeViewStyle style = new CodeView.CodeViewStyle();
        /**
         * The code is four characters long unless setCodeLength changes it.
         */
        int codeLength = 4;
        /**
         * The value is in dp, and zero puts the cells edge to edge.
         */
        int itemSpacing;
        int inputType = android.text.InputType.TYPE_CLASS_NUMBER;

        public Config setCursorEnabled(boolean enabled) {
            // One flag controls both whether the cursor shows and whether it blinks.
            style.setShowCursor(enabled).setCursorFlicker(enabled);
            return this;
        }

        /** The cells' frame drawables draw the line, so the underline settings change nothing. */
        public Config setUnderlineEnabled(boolean enabled) {
            return this;
        }

        public Config setUnderlineHeight(int height) {
            return this;
        }

        public Config setCursorColor(int color) {
            style.setCursorColor(color);
            return this;
        }

        public Config setTextSize(int size) {
            style.setTextSize(size);
            return this;
        }

        public Config setTextColor(int color) {
            style.setTextColor(color);
            return this;
        }

        public Config setLineColor(int color) {
            // The line colour is passed on as the background colour of the cell style.
            style.setBackgroundColor(color);
            return this;
        }

        public Config setFocusedLineColor(int color) {
            style.setFocusColor(color);
            return this;
        }

        public Config setErrorColor(int color) {
            style.setErrorColor(color);
            return this;
        }

        public Config setItemSpacing(int dp) {
            itemSpacing = dp;
            return this;
        }

        public Config setCodeLength(int length) {
            codeLength = length;
            return this;
        }

        public Config setInputType(int inputType) {
            this.inputType = inputType;
            // The type is stored for the hidden input, which setConfig applies, and it is also
            // copied into the cell style.
            style.setInputType(inputType);
            return this;
        }
    }
}
