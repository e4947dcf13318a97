/*
 * Shows one toast at a time: each request cancels the previous toast before showing its own, and
 * requests from other threads are posted to the main thread. A builder holds gravity, offsets,
 * duration and either a custom view or text placed in the default toast layout.
 */
package com.ss.union.sdk.base.ui;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.sdk.base.SdkContext;

public class ToastManager {

    /**
     * Last toast shown, kept only so the next request can cancel it; used only on the main thread.
     */
    private Toast toast;

    private static volatile ToastManager instance;

    private ToastManager() {

    }

    /**
     * Double-checked locking; the volatile field means other threads see a fully built instance.
     */
    public static ToastManager getInstance() {
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager();
                }
            }
        }
        return instance;
    }

    public void showText(final String text) {
        ToastBuilder toastBuilder = new ToastBuilder().setText(text);
        showToast(toastBuilder);
    }

    public void showToast(final ToastBuilder builder) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showToastNow(builder);
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showToastNow(builder);
                }
            });
        }
    }

    /**
     * Cancelling first makes rapid calls replace the current toast rather than queue. Any failure
     * while inflating or showing is swallowed, and nothing shows when no view could be produced.
     */
    private void showToastNow(final ToastBuilder builder) {
        if (builder == null) {
            return;
        }
        cancelToast();
        try {
            inflateContent(builder);
            if (builder.view == null) {
                return;
            }
            toast = new Toast(SdkContext.getContext());
            toast.setView(builder.view);
            toast.setGravity(builder.gravity, builder.xOffset, builder.yOffset);
            toast.setDuration(builder.duration);
            toast.show();
        } catch (Throwable ignored) {
        }
    }

    /**
     * The default layout is filled only when the caller gave no view; a caller's view is used as
     * is and the text is ignored. The inflated view is stored in the builder, so reusing that
     * builder shows the same view again.
     */
    private void inflateContent(ToastBuilder builder) {
        if (builder.view == null) {
            builder.view = View.inflate(SdkContext.getContext(), ResourceHelper.getInstance().getLayout("lg_common_toast"), null);
            TextView txtToast = builder.view.findViewById(ResourceHelper.getInstance().getResourceId("id", "lg_common_toast_content"));
            txtToast.setText(builder.text);
        }
    }

    private void cancelToast() {
        try {
            if (toast != null) {
                toast.cancel();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Defaults are centered, no offset and short duration; only text and view have setters, so the
     * other fields keep these defaults.
     */
    public static class ToastBuilder {
        private int gravity = Gravity.CENTER;
        private int xOffset = 0;
        private int yOffset = 0;
        private int duration = Toast.LENGTH_SHORT;
        private String text;
        private View view;

        public ToastBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public ToastBuilder setView(View view) {
            this.view = view;
            return this;
        }
    }
}
