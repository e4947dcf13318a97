// Stands in for the MSA OAID SDK's result codes (0 = success).
package com.bun.miitmdid.core;

public class ErrorCode {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1001;
    public static final int INIT_ERROR_LOAD_CONFIGFILE = 1002;
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1003;
    public static final int INIT_ERROR_RESULT_DELAY = 1004;
    public static final int INIT_HELPER_CALL_ERROR = 1005;
}
