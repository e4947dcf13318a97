package com.ss.union.sdk.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Phone input shown in groups. The style has one character per digit; a space goes where the
 * character changes, so "11122223333" shows "138 0000 0000" and all-equal characters show no
 * groups. Digits beyond the style's length are dropped.
 */
public class LGFormattedEditText extends EditText {
    public static final String MAINLAND_STYLE = "11122223333";
    private String style = MAINLAND_STYLE;
    /**
     * Set while replace() runs, because replace() calls afterTextChanged again; the nested call
     * then writes nothing.
     */
    private boolean formatting;

    public LGFormattedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String formatted = format(s.toString());
                if (!formatting && !formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    /** Keeps the keyboard of type but lets the groups' spaces through the digits filter. */
    @Override
    public void setInputType(int type) {
        // Only digits and the space pass the key listener; any other typed character is rejected.
        setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
        setRawInputType(type);
    }

    public void setFormatStyle(String style) {
        this.style = style;
        // Feeds back the bare digits so the new grouping is applied at once.
        setText(getPhone());
    }

    public String getPhone() {
        return getText().toString().replace(" ", "");
    }

    private String format(String text) {
        // Non-digits are dropped first, so the spaces of the previous grouping never count as
        // input.
        String digits = text.replaceAll("\\D", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length() && i < style.length(); i++) {
            // A space goes before index i when the style's character changes there: "11122223333"
            // changes at 3 and 7, giving "138 0000 0000".
            if (i > 0 && style.charAt(i) != style.charAt(i - 1)) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
