/*
 * A named SDK module that is given an Android Context and returns it on request.
 */
package com.ss.union.sdk.common;

import android.content.Context;

public interface CommonSdk {
    String getName();

    void initContext(Context context);

    Context getContext();
}
