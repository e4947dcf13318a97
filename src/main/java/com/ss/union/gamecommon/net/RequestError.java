/*
 * Failure of a backend call: a code (the JSON code, -1, or one from DimenUtil) and a message, both
 * fixed at construction.
 */
package com.ss.union.gamecommon.net;

public class RequestError {
    private final int errorCode;
    private final String errorMsg;

    public RequestError(int code, String msg) {
        this.errorCode = code;
        this.errorMsg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
