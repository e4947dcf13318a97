/*
 * Wraps a string once in a SpannableString; each setColor adds a colour span to it, and build
 * returns that same object.
 */
package com.ss.union.gamecommon.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours parts of a text.
 */
public class TextSpanBuilder {

    private final SpannableString text;

    private TextSpanBuilder(String text) {
        this.text = new SpannableString(text);
    }

    public static TextSpanBuilder create(String text) {
        return new TextSpanBuilder(text);
    }

    /**
     * Colours [start, end): for "Agree to terms", setColor(c, 9, 14) colours "terms"; bounds past
     * the text make setSpan throw, and text typed at either edge stays uncoloured.
     */
    public TextSpanBuilder setColor(int color, int start, int end) {
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return text;
    }
}
