package com.ss.union.gamecommon.net;

/**
 * Called on the request's background thread; callers post to their Handler.
 */
public interface RequestCallback {
    /**
     * body is the raw JSON text whose code was 0.
     */
    void onSuccess(String body);

    void onError(RequestError error);
}
