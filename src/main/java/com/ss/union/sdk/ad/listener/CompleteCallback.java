/*
 * Single-method callback to signal that an operation has finished.
 */
package com.ss.union.sdk.ad.listener;

public interface CompleteCallback {

    /**
     * 执行完成回调
     */
    void onComplete();
}
