/*
 * Subclasses send LoginApi calls with the shared handler; the LoginHelper delivers each result on
 * the main thread to handleMessage, which hides the progress dialog and either completes the flow
 * or toasts the error. Completion saves the user and offers it first to LoginCompleteHandler and,
 * only when that declines, to the activity's result before finishing. actionType, set by
 * subclasses, picks the result code and the scene value for events. At most one ProgressDialog is
 * kept in progress, and onDestroy dismisses it.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ss.union.gamecommon.util.LoginHelper;
import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.gamecommon.util.ToastUtil;
import com.ss.union.login.sdk.api.LoginApi;
import com.ss.union.login.sdk.event.EventTracker;
import com.ss.union.login.sdk.helper.FragmentBuilder;
import com.ss.union.login.sdk.model.User;
import com.ss.union.login.sdk.result.BaseLoginResult;
import com.ss.union.login.sdk.result.BaseLoginResult.LoginType;
import com.ss.union.login.sdk.result.UserResult;
import com.ss.union.sdk.article.base.ArticleContext;
import com.ss.union.sdk.article.base.util.DimenUtil;
import com.ss.union.sdk.base.ui.ViewHelper;
import com.ss.union.sdk.callback.LoginCompleteHandler;
import com.ss.union.sdk.log.Logger;

/**
 * Base of the SDK's screens: results back to the host activity, loading, errors, events, and the
 * two members support-v4 r7 lacks (getContext, onViewStateRestored).
 */
public abstract class AbsMobileFragment extends Fragment implements LoginHelper.MessageCallback, ViewTreeObserver.OnGlobalLayoutListener {
    /** "action_type_login", "action_type_switch" or "action_type_bind". */
    protected String actionType;
    /**
     * Built on the main looper with this fragment as callback, so results sent from any thread
     * reach handleMessage on the main thread.
     */
    protected LoginHelper handler = new LoginHelper(this);
    protected LoginApi loginApi;
    /** Binds a third-party account to the current guest. */
    protected LoginApi presenter;
    protected String phoneNumber;
    /**
     * True when onCreate received a saved-state Bundle.
     */
    private boolean recreated;
    /**
     * Null whenever no dialog is showing; showProgress and hideProgress keep it that way.
     */
    private ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recreated = savedInstanceState != null;
        // Both fields refer to one LoginApi instance.
        presenter = loginApi = new LoginApi(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the activity is created, with the same Bundle, which is null on first
        // creation.
        onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Dismissed first, so the dialog does not outlive the screen that opened it.
        hideProgress();
        super.onDestroy();
    }

    /** The activity: KeyboardUtils and the presenters cast it to Activity. */
    public Context getContext() {
        return getActivity();
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
    }

    @Override
    public void onGlobalLayout() {
    }

    protected boolean isRecreated() {
        return recreated;
    }

    protected boolean isFragmentActive() {
        // False once the fragment is detached or being removed, or its activity is gone or
        // finishing; check it before touching views in late callbacks.
        return isAdded() && !isRemoving() && getActivity() != null && !getActivity().isFinishing();
    }

    /** Shows f over this screen; back (or its back button) returns here. */
    public void showFragment(Fragment f) {
        // The simple class name serves as both fragment tag and back-stack name, so two screens of
        // one class get equal tags.
        String tag = f.getClass().getSimpleName();
        // This screen is hidden, not removed, so popping the back stack shows it again with its
        // state; commitAllowingStateLoss avoids an exception after state is saved, at the cost of
        // losing the change on restore.
        getFragmentManager().beginTransaction().hide(this).add(android.R.id.content, f, tag)
                .addToBackStack(tag).commitAllowingStateLoss();
    }

    public void hideFragment(Fragment f) {
        // Only hides f; it stays added and keeps its views.
        getFragmentManager().beginTransaction().hide(f).commitAllowingStateLoss();
    }

    protected void openUrl(String url, String title, int index) {
        // Opens the page in a BrowserFragment stacked above this screen, passing url, title and
        // index under these keys.
        showFragment(FragmentBuilder.of(BrowserFragment.class).put("extra_url", url).put("extra_title", title)
                .put("index", index).build());
    }

    public void showLoading() {
        showProgress();
    }

    public void hideLoading() {
        hideProgress();
    }

    public void showProgress() {
        // A call while a dialog is showing does nothing; the dialog is indeterminate and cannot be
        // cancelled by the user, so hideProgress must end it.
        if (progress == null && getActivity() != null) {
            progress = ProgressDialog.show(getActivity(), null, null, true, false);
        }
    }

    public void hideProgress() {
        if (progress != null) {
            // Clearing the field lets a later showProgress open a new dialog; a second call does
            // nothing.
            progress.dismiss();
            progress = null;
        }
    }

    /** Login success: the user is kept, then the game's listener or the activity result gets it. */
    protected void notifySuccess(User user, String resultCode) {
        Activity activity = getActivity();
        // A missing or finishing activity drops the result without saving the user.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Saved before either path below runs.
        ArticleContext.getInstance().saveUser(user, true);
        Bundle extras = new Bundle();
        extras.putString("result_code", resultCode);
        extras.putInt("error_code", 0);
        extras.putString("error_msg", "成功");
        // When handleResult returns false, the activity returns RESULT_OK with the extras plus
        // success and the user, then closes.
        if (!LoginCompleteHandler.getInstance().handleResult(activity, user, extras, true)) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtras(extras).putExtra("success", true).putExtra("user", user));
            activity.finish();
        }
    }

    /** A bind that ends without binding (e.g. -1004 cancel): the activity returns it and closes. */
    protected void sendError(int code, String msg, LoginType type) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // RESULT_OK is used here too; the caller reads error_code and login_type to tell what
            // happened.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result_code", "visitor_bind")
                    .putExtra("error_code", code).putExtra("error_msg", msg).putExtra("login_type", typeLabel(type)));
            activity.finish();
        }
    }

    protected void showError(int code, String msg) {
        ToastUtil.show(getActivity(), getErrorMessage(code, msg));
    }

    /** Network failures get their own text; otherwise the server's message. */
    protected String getErrorMessage(int code, String msg) {
        // Example: res 0 gives msg; the unknown-error string gives msg unless msg is empty; any
        // other string resource gives its own text. A detached fragment always gives msg, since
        // getString needs it attached.
        int res = DimenUtil.getErrorStringRes(code);
        boolean unknown = res == ResourceHelper.getInstance().getIdentifier("string", "ss_error_unknown");
        return res != 0 && (!unknown || TextUtils.isEmpty(msg)) && isAdded() ? getString(res) : msg;
    }

    protected void showToast(Context context, int duration, String text) {
        ToastUtil.show(context, text, duration);
    }

    protected void trackEvent(String action, String label) {
        EventTracker.onEvent("Light_GAME", action, label);
    }

    protected void trackFailEvent(String event, int code, LoginType type, long ext) {
        // label is the login type's value, value the error code, ext_value is ext.
        EventTracker.onEvent("Light_GAME", event, typeLabel(type), code, ext);
    }

    public static String typeLabel(LoginType type) {
        // A null type gives "", so the event is still sent with an empty label.
        return type == null ? "" : type.getValue();
    }

    /** Event value of the flow: login 1, switch 2, bind 3. */
    protected int computeSceneType() {
        // A null or unrecognised actionType counts as login (1).
        if ("action_type_switch".equals(actionType)) {
            return 2;
        }
        return "action_type_bind".equals(actionType) ? 3 : 1;
    }

    protected void logMessage(String msg) {
        Logger.log("LightGameLog", "fun_account 账号", msg);
    }

    protected ViewHelper wrapView(View root, String idName) {
        return new ViewHelper(lookupView(root, idName));
    }

    protected <T extends View> T lookupView(View root, String idName) {
        // T is inferred from the caller's variable, so a mismatched view type fails with
        // ClassCastException at that assignment.
        return (T) root.findViewById(ResourceHelper.getInstance().getIdentifier("id", idName));
    }

    /**
     * Results of LoginApi (what 10 / 11) that the screen did not handle itself: success finishes
     * the flow with the user, failure shows the error.
     */
    @Override
    public void handleMessage(Message msg) {
        // Messages after the activity is gone, or without a result object, are dropped without
        // touching the dialog.
        if (getActivity() == null || !(msg.obj instanceof BaseLoginResult)) {
            return;
        }
        BaseLoginResult result = (BaseLoginResult) msg.obj;
        // The dialog is hidden for every result message, including what values other than 10 and
        // 11, which do nothing else.
        hideLoading();
        if (msg.what == 10) {
            String resultCode = "login";
            // Example: a bind result (UserResult) gives visitor_bind whatever actionType is;
            // another result with actionType action_type_switch gives switch_account; otherwise
            // login.
            if (result instanceof UserResult) {
                resultCode = "visitor_bind";
            } else if ("action_type_switch".equals(actionType)) {
                resultCode = "switch_account";
            }
            notifySuccess(LoginApi.userOf(result), resultCode);
        } else if (msg.what == 11) {
            // code and tag are the values LoginApi's onError stored.
            showError(result.code, result.tag);
        }
    }
}
