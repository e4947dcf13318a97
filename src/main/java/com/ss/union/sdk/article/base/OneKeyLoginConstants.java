package com.ss.union.sdk.article.base;

/** The one-key login service settings: the carriers it serves. */
class OneKeyLoginConstants {
    /**
     * These names must match the netType values used elsewhere: mobile, unicom and telecom.
     */
    static final String CONFIG = "{\"carriers\":[\"mobile\",\"unicom\",\"telecom\"]}";
}
