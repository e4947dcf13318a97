/*
 * Collects app-level helpers. It maps network exceptions to numeric error codes and those codes to
 * string resource ids. It opens links through UrlOpener with a system-intent fallback and builds
 * Holo-themed dialogs on API 11 and above. It also reads app facts such as the debuggable flag,
 * package name and version through SdkContext. getErrorCode and getErrorStringRes work as a pair:
 * the first yields 14, 15, 18, 21 or -12, and the second turns a code into a message resource,
 * with unmapped codes falling to an unknown-error string.
 */
package com.ss.union.sdk.article.base.util;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ss.union.gamecommon.model.LinkParam;
import com.ss.union.gamecommon.util.LogUtils;
import com.ss.union.gamecommon.util.NetworkUtil;
import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.sdk.article.base.browser.UrlOpener;
import com.ss.union.sdk.base.SdkContext;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public class DimenUtil {
    private static String sessionTag;

    /**
     * Stores the context without setting initialized; init does both.
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
        initialized = true;
    }

    /**
     * Order matters: SocketTimeoutException, SocketException and SSLPeerUnverifiedException are
     * all IOException subclasses, so they must be tested before the generic IOException branch or
     * they would all become 15.
     */
    public static int getErrorCode(Context context, Throwable th) {
        int errorCode;
        if (th instanceof SocketTimeoutException) {
            errorCode = 14;
        } else if (th instanceof SocketException) {
            LogUtils.i("AppUtil", "api socket exception: " + th);
            errorCode = 15;
        } else if (th instanceof SSLPeerUnverifiedException) {
            errorCode = 21;
            LogUtils.i("AppUtil", "api ssl exception: " + th);
        } else if (th instanceof IOException) {
            LogUtils.i("AppUtil", "api io exception: " + th);
            errorCode = 15;
        } else {
            errorCode = 18;
            LogUtils.e("AppUtil", "api exception: " + th);
        }

        // Timeouts and network errors without connectivity are reported as "no network"
        if (context != null && (errorCode == 15 || errorCode == 14) && !NetworkUtil.isNetworkAvailable(context)) {
            // For example, a SocketException while offline gives 15 and then -12; with a null
            // context the downgrade is skipped and 15 stays.
            errorCode = -12;
        }

        return errorCode;
    }

    /**
     * Resource ids are resolved by name at runtime. Codes 18 and 21 from getErrorCode have no case
     * and map to ss_error_unknown, as does any other unlisted code.
     */
    public static int getErrorStringRes(int apiErrorCode) {
        int resId;
        switch (apiErrorCode) {
            case 14:
                resId = ResourceHelper.getInstance().getIdentifier("string", "ss_error_network_timeout");
                break;
            case 15:
                resId = ResourceHelper.getInstance().getIdentifier("string", "ss_error_network_error");
                break;
            case -12:
                resId = ResourceHelper.getInstance().getIdentifier("string", "game_sdk_network_error_tips");
                break;
            case 19:
                resId = ResourceHelper.getInstance().getIdentifier("string", "ss_error_service_unavailable");
                break;
            case 16:
                resId = ResourceHelper.getInstance().getIdentifier("string", "ss_error_server_error");
                break;
            case 17:
                resId = ResourceHelper.getInstance().getIdentifier("string", "ss_error_api_error");
                break;
            case 13:
                resId = ResourceHelper.getInstance().getIdentifier("string", "ss_error_connect_timeout");
                break;
            default:
                resId = ResourceHelper.getInstance().getIdentifier("string", "ss_error_unknown");
        }

        return resId;
    }

    public static boolean isWeixinInstalled(Context context) {
        boolean isInstalled = false;

        try {
            // Presence is judged by a package lookup; an uninstalled package makes getPackageInfo
            // throw, which is caught and leaves false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            if (packageInfo != null) {
                isInstalled = true;
            }
        } catch (Exception e) {
            LogUtils.w("AppUtil", "check weixin install exceptin: " + e);
        }

        return isInstalled;
    }

    /**
     * Shorter overloads fill defaults: adid and extras null, showProgress true, supportZoom true,
     * useWideViewPort false.
     */
    public static long openLink(String url, String title, Context context, boolean supportDeepLink) {
        return openLink(url, title, context, supportDeepLink, null, null);
    }

    public static long openLink(String url, String title, Context context, boolean supportDeepLink, String adid, List<LinkParam> extras) {
        return openLink(url, title, context, supportDeepLink, adid, extras, true);
    }

    public static long openLink(String url, String title, Context context, boolean supportDeepLink, String adid, List<LinkParam> extras, boolean showProgress) {
        return openLink(url, title, context, supportDeepLink, adid, extras, showProgress, true, false);
    }

    public static long openLink(String url, String title, Context context, boolean supportDeepLink, String adid, List<LinkParam> extras, boolean showProgress, boolean supportZoom, boolean useWideViewPort) {
        // An empty url or a null context returns -1 without opening anything.
        if (!StringUtils.isEmpty(url) && context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                long result = UrlOpener.open(url, title, supportDeepLink, context, adid, extras, showProgress);
                // A non-negative UrlOpener result is returned as is; a negative one falls through
                // to the intent below.
                if (result >= 0L) {
                    return result;
                }
            }
            // Fall back to the system handler for the url
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // After the fallback the result is -1 whether startActivity succeeded or threw.
                context.startActivity(intent);
            } catch (Exception e) {
                return -1;
            }

            return -1;
        } else {
            return -1;
        }
    }

    public static boolean isHttpUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        } else {
            return url.startsWith("http://") || url.startsWith("https://");
        }
    }


    /**
     * API 11 and above get a Holo-themed builder; older versions get the default-themed builder.
     */
    public static AlertDialog.Builder createAlertDialogBuilder(Context context, boolean transparent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new AlertDialogBuilder(context, transparent);
        }

        return new AlertDialog.Builder(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static class AlertDialogBuilder extends AlertDialog.Builder {
        // Holo dark when transparent, otherwise Holo light
        public AlertDialogBuilder(Context context, boolean transparent) {
            super(context, transparent ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT);
        }
    }

    /**
     * Same version split for progress dialogs, delegating to ProgressDialogFactory on API 11 and
     * above.
     */
    public static ProgressDialog createProgressDialog(Context context, boolean transparent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return ProgressDialogFactory.createProgressDialog(context, transparent);
        }

        return new ProgressDialog(context);
    }

    /**
     * Same API 11 split as AlertDialogBuilder. Holo dark when transparent, otherwise Holo light.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static class ProgressDialogFactory {
        public static ProgressDialog createProgressDialog(Context context, boolean transparent) {
            return new ProgressDialog(context, transparent ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT);
        }
    }

    public static boolean isDebuggable(Context context) {
        try {
            // Tests FLAG_DEBUGGABLE in the application flags; any exception, such as one from a
            // null context, yields false.
            return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Exception ex) {
            return false;
        }
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer. For
        // example, 10.3 dp at density 2.0 gives 20.6 + 0.5 = 21.1, so 21.
        return (int) (dp * density + 0.5F);
    }


    public static String getPackageName() {
        // Empty when SdkContext has no context yet, which makes the version getters below return
        // their defaults.
        String pkgName = "";
        if (SdkContext.getContext() != null) {
            pkgName = SdkContext.getContext().getPackageName();
        }
        return pkgName;
    }

    public static long getVersionCode() {
        String pkgName = getPackageName();
        if (!TextUtils.isEmpty(pkgName)) {
            // -1 when the package name is empty or the lookup throws; the int versionCode is
            // widened to long on return.
            int versionCode = -1;
            try {
                versionCode = SdkContext.getContext().getPackageManager().getPackageInfo(pkgName, 0).versionCode;
            } catch (Throwable e) {
            }
            return versionCode;
        }
        return -1;
    }

    public static String getVersionName() {
        String pkgName = getPackageName();
        if (!TextUtils.isEmpty(pkgName)) {
            // Empty string when the package name is empty or the lookup throws.
            String versionName = "";
            try {
                versionName = SdkContext.getContext().getPackageManager().getPackageInfo(pkgName, 0).versionName;
            } catch (Throwable e) {
            }
            return versionName;
        }
        return "";
    }

    private static boolean initialized;

}
