/*
 * Each helper commits its transaction at once with commitAllowingStateLoss, so it does not throw
 * after the activity saved its state, though the change can then be lost on restore.
 */
package com.ss.union.gamecommon.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * One-step fragment transactions (no back stack).
 */
public class FragmentUtil {
    public static void addFragment(FragmentManager fm, Fragment fragment, int containerId) {
        fm.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * This and the next two use the fragment's own manager, so the fragment must be attached when
     * called.
     */
    public static void removeFragment(Fragment fragment) {
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public static void hideFragment(Fragment fragment) {
        fragment.getFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    public static void showFragment(Fragment fragment) {
        fragment.getFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }
}
