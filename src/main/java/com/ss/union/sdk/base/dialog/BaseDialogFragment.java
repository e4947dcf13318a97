/*
 * Base for dialog fragments whose window is configured from overridable hooks before the layout is
 * inflated. Once the activity exists, the subclass's isValid check decides between running
 * initView, loadData, initListeners and initViewData in that order or dismissing at once. A
 * showing flag makes repeated show calls do nothing until a dismiss or onDismiss clears it. The
 * back key reaches onBackPressed only when the dialog is not cancelable, and an optional listener
 * hears dismissals.
 */
package com.ss.union.sdk.base.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * 用原生Dialog实现的BaseDialogFragment
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Root view inflated from getLayoutId in onCreateView; null before that.
     */
    protected View contentView;

    /**
     * True from the start of show until a dismissal, so a second show while the dialog is up is
     * ignored.
     */
    private boolean showing = false;

    /**
     * Optional listener, set by subclasses, called from onDismiss after the showing flag is
     * cleared.
     */
    protected OnDialogDismissListener dismissListener;

    private Context context;

    /**
     * Window setup runs before inflation because a window feature must be requested before content
     * is added; any failure there is printed and skipped so the layout still inflates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            setupWindow();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        contentView = inflater.inflate(getLayoutId(), container, false);
        context = contentView.getContext();
        return contentView;
    }

    /**
     * When isValid is false the dialog closes and no init hook runs; otherwise views are set up
     * before data loads, and listeners are attached before initViewData fills the views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isValid()) {
            initView();
            loadData();
            initListeners();
            initViewData();
        } else {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The flag is set before super.show and cleared again when it fails, so a later show
            // can still open the dialog.
            if (!showing) {
                showing = true;
                super.show(manager, tag);
            }
        } catch (Throwable t) {
            showing = false;
            t.printStackTrace();
        }
    }

    /**
     * Plain dismiss goes through the state-loss variant, so dismissing after the activity has
     * saved its state does not throw.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    /**
     * Errors from the framework dismissal are swallowed, and the flag is reset either way so show
     * can open the dialog again.
     */
    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Throwable ignored) {
        }
        showing = false;
    }

    /**
     * Applies every window hook to the dialog's window; does nothing when the dialog or its window
     * is not yet available.
     */
    protected void setupWindow() {

        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        final Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // In full-screen mode on Android 9 and later, content also extends into the display
            // cutout and under a translucent status bar.
            if (isFullScreen()) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(lp);
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }

            // A value of -1 from getSoftInputMode leaves the window's soft input mode as it is.
            int softInputMode = getSoftInputMode();
            if (softInputMode != -1) {
                window.setSoftInputMode(softInputMode);

                // SOFT_INPUT_ADJUST_RESIZE模式下，让DecorView在底部也有相应高度
                if (softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
                    final View decorView = window.getDecorView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        // In resize mode the decor view is padded by the bottom system inset, so a
                        // keyboard 800 px tall gives 800 px of bottom padding and content stays
                        // above it; the listener exists only from API 20.
                        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                            @Override
                            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                                decorView.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
                                return insets;
                            }
                        });
                    }
                }
            }

            window.setGravity(getGravity());
            window.setWindowAnimations(getAnimationStyle());

            // Clears the decor view's default padding so the dialog fills its window; in resize
            // mode the insets listener can still set bottom padding later when insets arrive.
            getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is passed to onBackPressed only when the dialog is not cancelable;
                    // otherwise the default cancel applies. Only the key's release counts, so a
                    // press is handled once.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !isDialogCancelable()) {
                        return onBackPressed();
                    }
                    return false;
                }
            });

            dialog.setCancelable(isDialogCancelable());
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());

            // Width and height default to MATCH_PARENT. A transparent background forces zero
            // dimming; otherwise a dim amount outside 0 to 1, such as the default -1, keeps the
            // window's own value.
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = getWidthParam();
            windowParams.height = getHeightParam();
            if (isTransparentBackground()) {
                windowParams.dimAmount = 0f;
            } else {
                float dimAmount = getDimAmount();
                if (dimAmount >= 0 && dimAmount <= 1) {
                    windowParams.dimAmount = dimAmount;
                }
            }
            window.setAttributes(windowParams);
        }
    }

    /**
     * Runs for every dismissal of the dialog, including a cancel, so the showing flag is cleared
     * before the listener is told.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
        if (dismissListener != null) {
            dismissListener.onDialogDismiss(dialog);
        }
    }

    protected abstract int getLayoutId();

    /**
     * Checked once the activity is created; false closes the dialog before any init hook runs.
     */
    protected abstract boolean isValid();

    protected abstract void initView();

    protected abstract void initListeners();

    protected abstract void loadData();

    protected abstract void initViewData();

    /**
     * Dialog是否可以取消
     */
    protected boolean isDialogCancelable() {
        return false;
    }

    /**
     * 点击外部Dialog是否消失
     */
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * 动画样式
     */
    protected int getAnimationStyle() {
        return 0;
    }

    /**
     * Dialog宽度
     */
    protected int getWidthParam() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Dialog高度
     */
    protected int getHeightParam() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Dialog的Gravity
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 是否透明背景
     */
    protected boolean isTransparentBackground() {
        return false;
    }

    protected float getDimAmount() {
        return -1;
    }

    /**
     * 是否是全屏
     */
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * 是否消化BackKey事件，默认不消化
     */
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * 设置Window的软键盘选项，默认不设置
     */
    protected int getSoftInputMode() {
        return -1;
    }

    public interface OnDialogDismissListener {
        /**
         * Dismiss事件回调
         */
        void onDialogDismiss(DialogInterface dialog);
    }
}
