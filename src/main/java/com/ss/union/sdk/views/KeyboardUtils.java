/*
 * Static helpers that hide, toggle and show the soft keyboard through InputMethodManager, and that
 * guess whether it is open from the window's visible frame. The methods that take a Context cast
 * it to Activity, so they need an Activity or null.
 */
package com.ss.union.sdk.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Hide the soft keyboard
     *
     */
    public static void hideKeyboard(Context cxt) {
        // A null context passes the cast and is then skipped. A non-Activity context throws
        // ClassCastException here.
        Activity activity = (Activity) cxt;
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard using the focused view's window token. If nothing has focus, it
            // does nothing.
            if (imm != null && imm.isActive() && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(
                        activity.getCurrentFocus()
                                .getWindowToken(), 0);
            }
        }
    }

    /**
     * Hide the soft keyboard
     *
     */
    public static void hideKeyboard(Context cxt, View view) {
        Activity activity = (Activity) cxt;
        if (activity != null && view != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // There is no focus check here; the given view's window token is used directly.
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(
                        view
                                .getWindowToken(), 0);
            }
        }
    }

    /**
     * Toggle the soft keyboard
     *
     */
    public static void toggleKeyboard(Context cxt) {
        Activity activity = (Activity) cxt;
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Toggles the keyboard rather than setting a fixed state, so the result depends on
                // whether it was already shown.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    /**
     * Show the soft keyboard
     *
     */
    public static void showKeyboard(View view) {
        if (view != null && view.getContext() != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Focus is requested first because the input method shows only for a view that has
                // input focus.
                view.requestFocus();
                imm.showSoftInput(view, 0);
            }
        } else {
            return;
        }
    }

    /**
     * Whether the soft keyboard is currently shown
     *
     */
    public static boolean isKeyboardShown(Activity activity) {
        // Compares the full decor height with the bottom of the visible frame. The gap is the
        // height covered by the keyboard or system bars.
        int heightDiff = activity.getWindow().getDecorView()
                .getHeight();
        final Rect rect = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(rect);
        heightDiff -= rect.bottom;
        // The threshold is 400 raw pixels, not dp. Example: a decor of 2340 with a frame bottom of
        // 1500 gives 840, so this returns true. A 130-pixel navigation bar alone gives false.
        return heightDiff >= 400;
    }

}
