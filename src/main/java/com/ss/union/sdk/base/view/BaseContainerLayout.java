package com.ss.union.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ss.union.gamecommon.util.ResourceHelper;

/**
 * The shared frame of the login screens; a screen's own layout goes into its lg_base_content slot.
 */
public class BaseContainerLayout extends LinearLayout {
    public BaseContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentLayout(String layoutName) {
        // lg_base_content must already be inflated in this layout, or the slot is null.
        ViewGroup slot = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_base_content"));
        // attachToRoot is true, so the layout is added to the slot, and each call appends another
        // copy.
        LayoutInflater.from(getContext()).inflate(ResourceHelper.getInstance().getLayoutId(layoutName), slot, true);
    }
}
