/*
 * Collects String, int and long arguments in a Bundle and creates a fragment of the given class
 * carrying them. The put methods return the builder for chaining. A later put with the same key
 * overwrites the earlier value.
 */
package com.ss.union.login.sdk.helper;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Builds a screen with its arguments.
 */
public class FragmentBuilder {
    private final Class<? extends Fragment> type;
    private final Bundle args = new Bundle();

    private FragmentBuilder(Class<? extends Fragment> type) {
        this.type = type;
    }

    public static FragmentBuilder of(Class<? extends Fragment> type) {
        return new FragmentBuilder(type);
    }

    public FragmentBuilder put(String key, String value) {
        args.putString(key, value);
        return this;
    }

    public FragmentBuilder put(String key, int value) {
        args.putInt(key, value);
        return this;
    }

    public FragmentBuilder put(String key, long value) {
        args.putLong(key, value);
        return this;
    }

    public Fragment build() {
        try {
            // Needs a public no-argument constructor. Any reflection failure is rethrown
            // unchecked.
            Fragment fragment = type.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
