/*
 * Pins how DimenUtil.getErrorCode turns a failure into a code and how getErrorStringRes turns a
 * code into a message. With a network present: a socket timeout gives 14, a connect failure or
 * plain IOException gives 15, an unverified SSL peer gives 21, and any other exception gives 18.
 * After the active network is cleared through the Robolectric connectivity shadow, timeouts and
 * IOExceptions give -12, while the SSL case stays 21. With a null context, an IOException gives
 * 15.
 */
package com.ss.union.sdk.article.base.util;

import static com.ss.union.sdk.article.base.util.DimenUtil.getErrorCode;
import static com.ss.union.sdk.article.base.util.DimenUtil.getErrorStringRes;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import com.ss.union.sdk.base.SdkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLPeerUnverifiedException;

@RunWith(RobolectricTestRunner.class)
public class DimenUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void errorCodeByFailure() {
        assertEquals(14, getErrorCode(app, new SocketTimeoutException()));
        assertEquals(15, getErrorCode(app, new ConnectException()));
        assertEquals(21, getErrorCode(app, new SSLPeerUnverifiedException("peer")));
        assertEquals(15, getErrorCode(app, new IOException()));
        assertEquals(18, getErrorCode(app, new IllegalStateException()));

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(-12, getErrorCode(app, new SocketTimeoutException()));
        assertEquals(-12, getErrorCode(app, new IOException()));
        assertEquals(21, getErrorCode(app, new SSLPeerUnverifiedException("peer")));
        assertEquals(15, getErrorCode(null, new IOException()));
    }

    @Test
    public void errorMessageByCode() {
        // The message check sets the SdkContext first, then reads each returned resource through
        // app.getString.
        SdkContext.setContext(app);
        assertEquals("网络超时，请稍后重试", app.getString(getErrorStringRes(14)));
        assertEquals("未知错误", app.getString(getErrorStringRes(18)));
    }
}
