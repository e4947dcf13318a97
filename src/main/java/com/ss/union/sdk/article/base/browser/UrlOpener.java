package com.ss.union.sdk.article.base.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.union.gamecommon.model.LinkParam;
import com.ss.union.sdk.article.base.util.DimenUtil;

import java.util.List;

/**
 * Opens deep links (non-http urls) when allowed; returns a negative value to leave the url to the system.
 */
public class UrlOpener {

    public static long open(String url, String title, boolean supportDeepLink, Context context, String adid,
                            List<LinkParam> extras, boolean showProgress) {
        // Returns -1 without starting anything when deep links are off or DimenUtil.isHttpUrl
        // accepts the url.
        if (!supportDeepLink || DimenUtil.isHttpUrl(url)) {
            return -1;
        }
        try {
            // NEW_TASK is needed because context may not be an Activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return 0;
        } catch (Exception e) {
            // For example, no app handles the scheme. -1 leaves the url to the system.
            return -1;
        }
    }
}
