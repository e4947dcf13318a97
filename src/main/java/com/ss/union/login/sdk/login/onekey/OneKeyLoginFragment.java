/*
 * One-key screen whose texts, results and fallback depend on the "action_type" field, with switch,
 * bind, or login for any other value. Close and finish both set an activity result and end the
 * activity. A login error, a click on the other-way button or an authorization timeout all lead to
 * the phone screen of the same action.
 */
package com.ss.union.login.sdk.login.onekey;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ss.union.login.sdk.error.SwitchErrorCode;
import com.ss.union.login.sdk.login.LoginErrorCodes;
import com.ss.union.login.sdk.login.normal.impl.NormalBindFragment;
import com.ss.union.login.sdk.login.normal.impl.NormalLoginFragment;
import com.ss.union.login.sdk.login.normal.impl.NormalSwitchFragment;

/**
 * The one-key screen for each action type (argument "action_type": login, switch or bind); the
 * other way is the phone screen of the same action.
 */
public class OneKeyLoginFragment extends OneKeyBaseFragment {

    @Override
    protected String getLoginButtonText() {
        // Switch uses the same button text as login.
        return "action_type_bind".equals(actionType) ? "lg_onekey_bind" : "lg_onekey_login";
    }

    @Override
    protected String getOtherWayButtonText() {
        if ("action_type_bind".equals(actionType)) {
            return "lg_onekey_otherway_bind";
        }
        return "action_type_switch".equals(actionType) ? "lg_onekey_otherway_switch" : "lg_onekey_otherway_login";
    }

    @Override
    protected void onClose() {
        // This default message also covers a missing or unknown action type.
        String msg = "用户取消登录";
        if ("action_type_switch".equals(actionType)) {
            msg = SwitchErrorCode.CANCEL_SWITCH.getMessage();
        } else if ("action_type_bind".equals(actionType)) {
            msg = "取消绑定";
        }
        // toErrorCode turns "-1004" into the int -1004 stored in "error_code".
        finishWithResult("-1004", msg);
    }

    @Override
    protected void finishWithResult(String errorCode, String errorMsg) {
        Activity activity = getActivity();
        // This skips the result if the screen is detached or the activity is already closing, so
        // the result is set at most once.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent data = new Intent();
        // Any action type other than switch or bind, including none, is reported as "login".
        String resultCode = "login";
        if ("action_type_switch".equals(actionType)) {
            resultCode = "switch_account";
        } else if ("action_type_bind".equals(actionType)) {
            resultCode = "visitor_bind";
        }
        data.putExtra("result_code", resultCode);
        data.putExtra("error_code", LoginErrorCodes.toErrorCode(errorCode));
        data.putExtra("error_msg", errorMsg);
        // A cancel is also sent as RESULT_OK, so callers tell the outcome apart by "error_code"
        // and "error_msg".
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    // The fail toast is shown already; the phone screen offers the other way.
    @Override
    protected void onLoginError(String errorCode, String errorMsg) {
        showFragment(phoneScreen());
    }

    // No number within the time: the phone screen replaces this still empty screen.
    @Override
    protected void onAuthorizeTimeout() {
        // The timeout can arrive after the screen is gone or its state is saved, so the check for
        // isAdded and commitAllowingStateLoss avoid a crash. Using replace on the activity's
        // content container swaps this screen out instead of stacking on top of it.
        if (isAdded()) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, phoneScreen()).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onOtherWayClick() {
        // The base handling runs before the phone screen is shown.
        super.onOtherWayClick();
        showFragment(phoneScreen());
    }

    private Fragment phoneScreen() {
        if ("action_type_switch".equals(actionType)) {
            return NormalSwitchFragment.newInstance();
        }
        return "action_type_bind".equals(actionType) ? NormalBindFragment.newInstance() : NormalLoginFragment.newInstance();
    }
}
