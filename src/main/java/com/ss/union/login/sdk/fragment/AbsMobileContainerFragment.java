/*
 * Base for login screens shown as fragments inside one shared container layout. onCreate reads the
 * action type from the fragment arguments, which must be set. onCreateView inflates the container,
 * places the subclass's content layout inside it, then calls initViews and onContentReady in that
 * order, so subclasses can find views through findButton or findView. Clicks on the close, back,
 * user agreement and privacy policy views are throttled and routed through handleClick. A screen
 * ends either by finishing the host activity with a result intent or by passing error extras to
 * ResultDispatcher while the activity stays open.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.union.game.sdk.ResultDispatcher;
import com.ss.union.gamecommon.util.BackPressHelper;
import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.login.sdk.AgreementUrls;
import com.ss.union.login.sdk.event.EventTracker;
import com.ss.union.sdk.base.ui.ViewHelper;
import com.ss.union.sdk.base.view.BaseContainerLayout;
import com.ss.union.sdk.views.KeyboardUtils;

public abstract class AbsMobileContainerFragment extends AbsMobileFragment implements View.OnClickListener, BackPressHelper.BackPressListener {
    /**
     * Starts at construction time, so a click within 500 ms of the fragment being created is
     * ignored.
     */
    private long lastClickTime = System.currentTimeMillis();
    protected Context context;
    protected TextView userAgreementView;
    protected TextView privacyPolicyView;
    /**
     * Saved when the fragment is hidden, so the container can be put back at its old position when
     * it is shown again; null until the first hide.
     */
    ViewPlaceholder placeholder;
    protected View backButton;
    protected View closeButton;
    /**
     * Holds the inflated container root, not the inner content layout; all view lookups and the
     * hide and show handling work on this view.
     */
    protected View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to an empty string, which getActionTypeCode maps to code 1, the same as a
        // login.
        actionType = getArguments().getString("action_type", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseContainerLayout view = (BaseContainerLayout) inflater.inflate(ResourceHelper.getInstance().getLayoutId("lg_tt_ss_base_layout"),
                container, false);
        view.setContentLayout(getContentLayoutName());
        // Assigned before initViews because findButton and findView search from this field.
        contentView = view;
        initViews();
        onContentReady();
        return view;
    }

    /**
     * Hook called after initViews, when every view lookup is valid; it does nothing by default.
     */
    protected void onContentReady() {

    }

    /**
     * Resource name of the layout placed inside the shared container.
     */
    protected abstract String getContentLayoutName();

    protected void initViews() {
        closeButton = findButton("lg_btn_close").setOnClick(this).getView();
        backButton =  findButton("lg_btn_back").setOnClick(this).getView();
        userAgreementView = (TextView) findButton("lg_tv_login_user_agreement").setOnClick(this).underline().getView();
        privacyPolicyView = (TextView) findButton("lg_tv_login_privacy_policy").setOnClick(this).underline().getView();

        // The back button shows only when this fragment's tag is on the back stack, meaning there
        // is a screen to return to. A pushed screen's entry is recorded only after its views are
        // made, so the check runs once more when the view is attached.
        final Runnable showBack = new Runnable() {
            @Override
            public void run() {
                // Checked because the posted run may execute after the fragment is detached, when
                // getActivity would return null.
                if (isAdded()) {
                    backButton.setVisibility(isTagInBackStack() ? View.VISIBLE : View.GONE);
                }
            }
        };
        showBack.run();
        backButton.post(showBack);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding detaches the whole container from its parent and saves its place; showing it
        // again re-adds the container at the saved index.
        if (hidden) {
            // 隐藏时从父布局移除内容视图，并记录其位置以便恢复
            ViewPlaceholder p = new ViewPlaceholder();
            p.layoutParams = contentView.getLayoutParams();
            p.view = contentView;
            p.parent = (ViewGroup) contentView.getParent();
            // Taken before removal, since the index is only valid while the view is still a child.
            p.index = ViewPlaceholder.indexOfChild(p.parent, p.view);
            p.parent.removeView(contentView);
            placeholder = p;
        } else if (placeholder != null) {
            // 重新插入
            placeholder.parent.addView(placeholder.view, placeholder.index);
        }
    }

    private static class ViewPlaceholder {
        public ViewGroup.LayoutParams layoutParams;
        public ViewGroup parent;
        public View view;
        public int index;

        /**
         * Scans the children and compares them by identity; returns 0 when the child is not found,
         * so a later re-add inserts the view at the front.
         */
        public static int indexOfChild(ViewGroup viewParent, View child) {
            for (int i = 0; i < viewParent.getChildCount(); i++) {
                View current = viewParent.getChildAt(i);
                if (current == child) {
                    return i;
                }
            }
            return 0;
        }
    }

    /**
     * Wraps the named view found inside contentView in a ViewHelper so calls such as setOnClick
     * and underline can be chained; onCreateView must have run first.
     */
    protected ViewHelper findButton(String rName) {
        return wrapView(contentView, rName);
    }

    protected <T extends View> T findView(String rName) {
        return lookupView(contentView, rName);
    }

    protected String resolveString(String rName) {
        return ResourceHelper.getInstance().getString(rName);
    }

    private void logUserAgreementClick() {
        // Each link click is logged with value 0 and the code from getActionTypeCode.
        EventTracker.logEventWithValues("Light_GAME", "new_click_button", "user_agreement",
                0, getActionTypeCode());
    }

    private void logPrivacyClick() {
        EventTracker.logEventWithValues("Light_GAME", "new_click_button", "phone_privacy",
                0, getActionTypeCode());
    }

    /**
     * Maps the action type to the number sent with click events: login gives 1, switch gives 2 and
     * bind gives 3; any other or empty type falls back to 1.
     */
    private int getActionTypeCode() {
        if (TextUtils.equals(actionType, "action_type_login")) {
            return 1;
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            return 2;
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            return 3;
        }
        return 1;
    }

    @Override
    public void onClick(View view) {
        // 防快速点击
        if (System.currentTimeMillis() - lastClickTime > 500) {
            handleClick(view);
        }
        // Updated even for ignored clicks, so steady tapping keeps extending the quiet period:
        // after a handled click, taps at 400 ms and 800 ms are both dropped, because each comes
        // within 500 ms of the one before it.
        lastClickTime = System.currentTimeMillis();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Compares the clicked view by identity with the views saved in initViews; a view that matches
     * none of them is ignored.
     */
    public void handleClick(View view) {
        if (view == closeButton) {
            KeyboardUtils.hideKeyboard(getContext());
            // On the close path, onBeforeClose always runs before the abstract onClose.
            onBeforeClose();
            onClose();
        } else if (view == userAgreementView) {
            logUserAgreementClick();
            // The third argument is the index stored in the browser arguments; both links pass 0.
            openUrl(AgreementUrls.getUserAgreementUrl(), resolveString("tt_ss_user_agreement"), 0);
        } else if (view == privacyPolicyView) {
            logPrivacyClick();
            openUrl(AgreementUrls.getPrivacyPolicyUrl(), resolveString("tt_ss_user_service_term"), 0);
        } else if (view == backButton) {
            KeyboardUtils.hideKeyboard(getContext());
            navigateBack();
        }
    }

    protected void onBeforeClose() {

    }

    protected abstract void onClose();

    @Override
    protected void openUrl(String url, String toolbarTitle, int index) {
        // Pushes a BrowserFragment through showFragment, passing the url, the title and the index
        // under the keys extra_url, extra_title and index.
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", url);
        bundle.putString("extra_title", toolbarTitle);
        bundle.putInt("index", index);
        BrowserFragment f = new BrowserFragment();
        f.setArguments(bundle);
        showFragment(f);
    }

    protected void navigateBack() {
        // Pops only when the back stack has entries, so with an empty stack the back button does
        // nothing; an attached activity is required.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Finishes the host activity with a result of type login; see finishWithResult.
     */
    protected final void finishWithLogin(String errorMessage) {
        finishWithResult(errorMessage, "login");
    }

    protected final void finishWithSwitchAccount(String errorMessage) {
        finishWithResult(errorMessage, "switch_account");
    }

    /**
     * The result is RESULT_OK with error_code fixed at -1004, the same value as
     * SwitchErrorCode.CANCEL_SWITCH, and the type string tells login from switch_account. It is
     * skipped when the activity is gone or already finishing, so repeated calls finish the
     * activity once.
     */
    private void finishWithResult(String errorMessage, String type) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Intent data = new Intent();
            data.putExtra("result_code", type);
            data.putExtra("error_code", -1004);
            data.putExtra("error_msg", errorMessage);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    /**
     * Unlike finishWithResult, this leaves the activity open and hands the same three extras, with
     * the caller's code, to ResultDispatcher under the number 9.
     */
    protected void sendError(int code, String message, String type) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Intent data = new Intent();
            data.putExtra("result_code", type);
            data.putExtra("error_code", code);
            data.putExtra("error_msg", message);

            ResultDispatcher.getInstance().dispatch(9, data);
        }
    }

    /**
     * Matches this fragment's tag against each back stack entry name, so it finds only screens
     * that were pushed with their tag as the entry name; it needs an attached activity.
     */
    protected boolean isTagInBackStack() {
        String tag = getTag();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (TextUtils.equals(tag, fm.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }

    protected void logEvent(String event, String name) {
        EventTracker.logEvent("Light_GAME", event, name);
    }

    protected void logEventWithLabel(String event, String name, String label) {
        EventTracker.logEventWithLabel("Light_GAME", event, name, label);
    }

    protected void logEventWithValue(String event, String name, String label, int value) {
        EventTracker.logEventWithValue("Light_GAME", event, name, label, value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears context so the destroyed fragment holds no Context reference.
        this.context = null;
    }
}
