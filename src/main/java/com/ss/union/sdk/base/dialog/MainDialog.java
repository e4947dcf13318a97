/*
 * Dialog hosting a stack of BaseFragment screens, with the first chosen by the "flow_type"
 * argument. Other arguments drive the window animation, full-screen state, soft input mode and
 * transparent background. The first screen replaces the content container with no back-stack
 * entry. Each later screen hides the current one and is added with a slide and a back-stack entry,
 * so back presses and popFragment step back one screen at a time.
 */
package com.ss.union.sdk.base.dialog;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;

import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.sdk.base.flow.Animations;
import com.ss.union.sdk.base.flow.FlowFragments;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseDialogFragment的具体实现，在这里可以切换Fragment
 */
public class MainDialog extends BaseDialogFragment {

    /**
     * Scratch bundle reused to look up child fragments by index on Android versions before 8.0.
     */
    private final Bundle keyBundle = new Bundle();

    /**
     * Extra data handed to the fragment factory along with the arguments.
     */
    private Object flowData;

    /**
     * Valid only when arguments exist and "flow_type" is not -1; the factory may still return null
     * for an unknown type, which loadData handles by dismissing.
     */
    @Override
    protected boolean isValid() {
        Bundle data = getArguments();
        return data != null && data.getInt("flow_type", (-1)) != (-1);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getInstance().getLayout("lg_main_dialog");
    }

    @Override
    protected void initListeners() {

    }

    /**
     * On a null result the dialog is dismissed, and switchFragment then returns early for the null
     * target.
     */
    @Override
    protected void loadData() {
        BaseFragment targetFragment = FlowFragments.FragmentFactory.create(getArguments(), flowData);
        if(targetFragment == null) {
            dismiss();
        }
        switchFragment(null, targetFragment);
    }

    @Override
    protected void initViewData() {

    }

    /**
     * Any child reporting that it handled back wins; otherwise with more than one screen the top
     * one is popped. With one screen the base returns false, the press is not consumed, and since
     * this dialog is not cancelable it stays open.
     */
    @Override
    protected boolean onBackPressed() {
        List<Fragment> fragments = getChildFragments();
        Fragment fragment;
        for (int i = 0; i < fragments.size(); i++) {
            fragment = fragments.get(i);
            if (fragment instanceof BaseFragment) {
                if (((BaseFragment) fragment).isBackHandled()) {
                    return true;
                }
            }
        }

        if (fragments.size() > 1) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Missing arguments or a missing "flow_animation" fall back to DEFAULT, which uses the
     * right-side style; NONE and any unknown code use the base value 0.
     */
    @Override
    protected int getAnimationStyle() {
        Bundle data = getArguments();
        int animationType = Animations.AnimationType.DEFAULT.code;
        if (data != null) {
            animationType = data.getInt("flow_animation", animationType);
        }
        if (Animations.AnimationType.DEFAULT.code == animationType || Animations.AnimationType.RIGHT.code == animationType) {
            return ResourceHelper.getInstance().getResourceId("style", "lg_style_dialog_animation_right");
        } else if (Animations.AnimationType.LEFT.code == animationType) {
            return ResourceHelper.getInstance().getResourceId("style", "lg_style_dialog_animation_left");
        } else if (Animations.AnimationType.BOTTOM.code == animationType) {
            return ResourceHelper.getInstance().getResourceId("style", "lg_style_dialog_animation_bottom");
        } else if (Animations.AnimationType.TOP.code == animationType) {
            return ResourceHelper.getInstance().getResourceId("style", "lg_style_dialog_animation_top");
        } else if (Animations.AnimationType.NONE.code == animationType) {
            return super.getAnimationStyle();
        }
        return super.getAnimationStyle();
    }

    /**
     * Overrides the default of true only when the argument is present; getSoftInputMode and
     * isTransparentBackground read their arguments in the same way.
     */
    @Override
    protected boolean isFullScreen() {
        Bundle data = getArguments();
        if (data != null && data.containsKey("bundle_status_bar_status")) {
            return data.getBoolean("bundle_status_bar_status", super.isFullScreen());
        }

        return super.isFullScreen();
    }

    @Override
    protected int getSoftInputMode() {
        Bundle data = getArguments();
        if (data != null && data.containsKey("bundle_window_soft_input_mode")) {
            return data.getInt("bundle_window_soft_input_mode", super.getSoftInputMode());
        }
        return super.getSoftInputMode();
    }

    @Override
    protected boolean isTransparentBackground() {
        Bundle data = getArguments();
        if (data != null) {
            return data.getBoolean("bundle_transparent_background", super.isTransparentBackground());
        }
        return super.isTransparentBackground();
    }

    /**
     * 选择Fragment
     * @param currentFragment 当前的Fragment
     * @param targetFragment 目标Fragment
     */
    public void switchFragment(BaseFragment currentFragment, BaseFragment targetFragment) {
        if (targetFragment == null) {
            return;
        }
        targetFragment.attachDialog(this);

        String targetTag = targetFragment.getClass().getSimpleName();
        // A null current fragment marks the first screen: it replaces whatever the container holds
        // and adds no back-stack entry, so it is never popped.
        if (currentFragment == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(ResourceHelper.getInstance().getResourceId("id", "id_lg_main_dialog_content"), targetFragment, targetTag)
                    .commitAllowingStateLoss();
           return;
        }
        // Hiding rather than replacing keeps the previous screen's view and state, ready for when
        // the back stack returns to it.
        beginAnimatedTransaction()
                .hide(currentFragment)
                .add(ResourceHelper.getInstance().getResourceId("id", "id_lg_main_dialog_content"), targetFragment, targetTag)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * 退出能退出的Fragment，如果没有更多回退的Fragment的时候则dismiss
     */
    public void popFragment() {
        // The count includes hidden screens: with two, one pop reveals the first; with one, the
        // whole dialog is dismissed.
        if (getChildFragments().size() > 1) {
            getChildFragmentManager().popBackStack();
        } else {
            dismiss();
        }
    }

    /**
     * Slide animations for entering and leaving when pushing, and the reverse pair when popping
     * back.
     */
    private FragmentTransaction beginAnimatedTransaction() {
        return getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        ResourceHelper.getInstance().getResourceId("animator", "lg_animator_slide_in_right"),
                        ResourceHelper.getInstance().getResourceId("animator", "lg_animator_slide_out_left"),
                        ResourceHelper.getInstance().getResourceId("animator", "lg_animator_slide_in_left"),
                        ResourceHelper.getInstance().getResourceId("animator", "lg_animator_slide_out_right")
                );
    }

    /**
     * Returns whatever was read before a failure, possibly empty, so a failed read behaves like a
     * stack of one screen or fewer.
     */
    private List<Fragment> getChildFragments() {
        List<Fragment> result = new ArrayList<>();
        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment fragment;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // 按索引逐个读取子Fragment，直到取不到为止
                int i = 0;
                // Asks for index 0, 1, 2 and so on, each stored under "key"; the first index that
                // yields no fragment or throws ends the loop.
                for (;;) {
                    keyBundle.putInt("key", i++);
                    fragment = null;
                    try {
                        fragment = fragmentManager.getFragment(keyBundle, "key");
                    } catch (Exception ignored) {
                    }
                    if (fragment == null) {
                        return result;
                    }
                    result.add(fragment);
                }
            } else {
                // API 26起可直接获取全部子Fragment
                result.addAll(fragmentManager.getFragments());
            }
        } catch (Throwable ignored) {
        }
        return result;
    }


}
