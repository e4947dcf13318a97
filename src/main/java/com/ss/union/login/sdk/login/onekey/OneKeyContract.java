package com.ss.union.login.sdk.login.onekey;

import android.app.Activity;

import com.ss.union.login.sdk.login.onekey.callback.OneKeyLoginCallback;
import com.ss.union.login.sdk.login.onekey.callback.OneKeyResultCallback;

public interface OneKeyContract {
    interface OneKeyView {
        void setPresenter(OneKeyPresenter presenter);
    }

    interface OneKeyPresenter {
        // Asks the carrier for the device's (masked) number; onTimeout after timeoutMs without an answer.
        void getPhoneInfo(OneKeyLoginCallback callback, int timeoutMs);

        /**
         * The result arrives through callback: success with the account response, or failure with
         * a string code.
         */
        void login(Activity activity, OneKeyResultCallback callback);

        void release();
    }
}
