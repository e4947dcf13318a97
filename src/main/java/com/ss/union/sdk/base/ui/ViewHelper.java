/*
 * Fluent wrapper around one view for setting text, a click listener and underline; text changes
 * apply only when the view is a TextView and are skipped otherwise.
 */
package com.ss.union.sdk.base.ui;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.ss.union.gamecommon.util.ResourceHelper;

/**
 * 辅助View的加载
 */
public class ViewHelper {

    private View view;

    public ViewHelper(View view) {
        this.view = view;
    }

    public ViewHelper setText(String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public ViewHelper setTextRes(int textRes) {
        return setText(view.getContext().getString(textRes));
    }

    /**
     * Looks the string up by resource name, then applies it through setTextRes, so only a TextView
     * shows it.
     */
    public ViewHelper setTextByName(String textName) {
        int id = ResourceHelper.getInstance().getResourceId("string", textName);
        return setTextRes(id);
    }

    public ViewHelper setOnClick(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 下划线
     * @return this
     */
    public ViewHelper underline() {
        if (view instanceof TextView) {
            TextView textview = (TextView) view;
            textview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textview.getPaint().setAntiAlias(true);
        }
        return this;
    }

    /**
     * Unchecked cast, so a wrong target type fails with ClassCastException where the caller
     * assigns the result.
     */
    public <T extends View> T getView() {
        return (T) view;
    }
}
