/*
 * Watches the decor view's layout passes and reports soft-keyboard shown or hidden transitions.
 * The keyboard is taken to be shown when decor height minus visible bottom is at least 400 px. A
 * helper added by attach stays registered until detach.
 */
package com.ss.union.sdk.base.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's decor view and reports when the soft keyboard appears or goes (heights in
 * px; shown = decor height - visible bottom >= 400 px, as KeyboardUtils.isKeyboardShown).
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View decorView;
    private final KeyboardListener listener;
    /**
     * 0 means hidden; otherwise this is the height reported when the keyboard was last shown.
     */
    private int keyboardHeight;

    private KeyboardHelper(Activity activity, KeyboardListener listener) {
        this.decorView = activity.getWindow().getDecorView();
        this.listener = listener;
    }

    public static KeyboardHelper attach(Activity activity, KeyboardListener listener) {
        KeyboardHelper helper = new KeyboardHelper(activity, listener);
        helper.decorView.getViewTreeObserver().addOnGlobalLayoutListener(helper);
        return helper;
    }

    public void detach() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Example: decor height 2340 and visible bottom 1500 give 840, which counts as shown. With
        // visible bottom 2340 the result is 0, which counts as hidden.
        int height = decorView.getHeight() - rect.bottom;
        // Only changes of state are reported, so a height change while the keyboard is already
        // shown fires nothing.
        if (height >= 400 && keyboardHeight == 0) {
            keyboardHeight = height;
            listener.onKeyboardShown(height);
        } else if (height < 400 && keyboardHeight != 0) {
            int last = keyboardHeight;
            keyboardHeight = 0;
            // The hidden callback gets the height recorded when the keyboard was shown, not the
            // current one.
            listener.onKeyboardHidden(last);
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int lastKeyboardHeight);
    }
}
