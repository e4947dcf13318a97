/*
 * Shows a message over the given activity that the player cannot dismiss except by tapping OK, and
 * that tap finishes the activity.
 */
package com.ss.union.sdk.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ss.union.gamecommon.util.ResourceHelper;

/**
 * Errors the player cannot fix here (service unavailable): a dialog, then the screen closes.
 */
public class ErrorHandler {
    private static final ErrorHandler INSTANCE = new ErrorHandler();

    public static ErrorHandler getInstance() {
        return INSTANCE;
    }

    public void handle(final Activity activity) {
        // Nothing is shown over a null or already finishing activity, whose window is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(ResourceHelper.getInstance().getString("lg_error_service_unavailable"))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }
}
