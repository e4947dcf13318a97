package com.ss.union.gamecommon.util;

import android.content.Context;

import com.ss.union.sdk.base.SdkContext;

/**
 * Looks the SDK's resources up by name in the app's package; a missing name gives 0.
 */
public class ResourceHelper {

    private static final ResourceHelper INSTANCE = new ResourceHelper();

    public static ResourceHelper getInstance() {
        return INSTANCE;
    }

    public int getIdentifier(String type, String name) {
        Context ctx = SdkContext.getContext();
        // Also 0 while no context is set. Android never uses 0 as a resource id, so callers can
        // test for it.
        return ctx == null ? 0 : ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public int getResourceId(String type, String name) {
        // These aliases all do the same lookup; type is a resource type name such as "id" or
        // "string".
        return getIdentifier(type, name);
    }

    public int getId(String type, String name) {
        return getIdentifier(type, name);
    }

    public int getLayout(String name) {
        return getIdentifier("layout", name);
    }

    public int getLayoutId(String name) {
        return getIdentifier("layout", name);
    }

    public int getDrawableResId(String name) {
        return getIdentifier("drawable", name);
    }

    /**
     * "" when the name is missing, so callers such as the feedback close path never throw.
     */
    public String getString(String name) {
        int id = getIdentifier("string", name);
        return id == 0 ? "" : SdkContext.getContext().getString(id);
    }
}
