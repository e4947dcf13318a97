/*
 * Contract between the phone-number screens and their presenter. The presenter sends verification
 * codes, and views report progress, errors and resend waits.
 */
package com.ss.union.login.sdk.login.normal;

import android.support.v4.app.Fragment;

/**
 * Phone-number screens and their presenter.
 */
public interface NormalLoginContract {
    interface Presenter {
        void sendCode(String mobile);
    }

    interface View {
        void showProgress();

        void hideProgress();

        void showFragment(Fragment fragment);

        void onSendCodeError(int errorCode, String errorMsg);

        void onResendCode(String mobile, int retryTime);
    }

    /**
     * The hosting login view also receives the presenter and shows or hides loading and child
     * fragments.
     */
    interface LoginView extends View {
        void setPresenter(Presenter presenter);

        void showLoading();

        void hideLoading();

        void hideFragment(Fragment fragment);
    }
}
