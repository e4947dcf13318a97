/*
 * Shows a guest user three ways to bind their account: Toutiao authorization, Douyin
 * authorization, or an SMS flow on the phone-number screen. It also shows links to the user
 * agreement and the service terms. onCreateView inflates the layout and wires each icon and its
 * caption to one shared bind method. onActivityCreated captures the host activity and creates the
 * LoginHelper that both authorization callbacks pass to presenter.bindToGuest. Closing the screen,
 * by button or by back press, tracks the click and reports a cancellation through sendError.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.gamecommon.util.BackPressHelper;
import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.login.sdk.event.EventTracker;
import com.ss.union.login.sdk.helper.FragmentBuilder;
import com.ss.union.login.sdk.login.normal.impl.NormalBindFragment;
import com.ss.union.login.sdk.result.BaseLoginResult;
import com.ss.union.login.sdk.AgreementUrls;
import com.ss.union.gamecommon.util.LoginHelper;
import com.ss.union.sdk.article.base.ArticleContext;
import com.ss.union.sdk.login.LoginManager;

public class VisitorBindFragment extends AbsMobileFragment implements BackPressHelper.BackPressListener {
    public static final String TAG = "VisitorBindFragment";
    /**
     * Created only in onActivityCreated, and only when an activity is attached; otherwise it stays
     * null and the bind callbacks pass null on to presenter.bindToGuest.
     */
    protected LoginHelper loginHelper;
    /**
     * Captured in onActivityCreated and used as the host for the Toutiao and Douyin authorization
     * calls.
     */
    private Activity activity;
    private ImageView closeBtn;
    private ImageView ttBindBtn;
    private ImageView dyBindBtn;
    private ImageView smsBindBtn;
    private TextView ttBindText;
    private TextView dyBindText;
    private TextView smsBindText;
    private TextView userAgreementText;
    private TextView userServiceText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up by resource name through ResourceHelper, so each of these names must
        // exist in the packaged layout and id resources.
        View view = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "lg_tt_ss_bind_account_layout"), container, false);
        this.closeBtn = (ImageView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "btn_close"));
        this.ttBindBtn = (ImageView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "tt_bind_btn"));
        this.dyBindBtn = (ImageView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "dy_bind_btn"));
        this.smsBindBtn = (ImageView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "sms_bind_btn"));
        this.ttBindText = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "tt_bind_tv"));
        this.dyBindText = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "dy_bind_tv"));
        this.smsBindText = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "sms_bind_tv"));
        this.userAgreementText = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "btn_user_agreement"));
        this.userServiceText = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "btn_user_service"));

        // Underlined so the two agreement labels read as links.
        underlineText(userAgreementText);
        underlineText(userServiceText);
        // Attached only after every view is found, because each listener captures the fields
        // assigned above.
        setClickListeners();
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // With no activity, the helper is not created and the window_show event is not tracked.
        if (activity == null) return;
        loginHelper = new LoginHelper(this);
        trackEvent("window_show", "bind_account");
    }

    /**
     * Each icon and its caption map to the same bind method, so tapping either one starts the same
     * flow.
     */
    private void setClickListeners() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBind();
            }
        });

        ttBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindTouTiao();
            }
        });

        dyBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDouYin();
            }
        });

        smsBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindSms();
            }
        });

        ttBindText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindTouTiao();
            }
        });

        dyBindText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDouYin();
            }
        });

        smsBindText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindSms();
            }
        });

        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links log a click and open their URL under a localized title; both pass the
                // same 7 to openUrl.
                EventTracker.onEvent("Light_GAME", "click_button", "user_agreement", 0, 3L);
                openUrl(AgreementUrls.getUserAgreementUrl(), getString(ResourceHelper.getInstance().getIdentifier("string", "tt_ss_user_agreement")), 7);
            }
        });
        userServiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent("Light_GAME", "click_button", "phone_privacy", 0, 3L);
                openUrl(AgreementUrls.getUserServiceUrl(), getString(ResourceHelper.getInstance().getIdentifier("string", "tt_ss_user_service_term")), 7);
            }
        });
    }

    /**
     * Tracks the click, then asks LoginManager for Toutiao authorization. On success, the returned
     * token and the current user id from ArticleContext go to presenter.bindToGuest as a Toutiao
     * bind. On failure, the error is shown and bind_fail is tracked with value 1.
     */
    private void bindTouTiao(){
        trackEvent("click_bind", "TOUTIAO_AUTH");
        LoginManager.getInstance().loginWithToutiao(activity, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String token) {
                presenter.bindToGuest(loginHelper, BaseLoginResult.LoginType.LOGIN_TYPE_TT, ArticleContext.getInstance().getUserId(), token);
            }

            @Override
            public void onFail(int errorCode, String message) {
                showError(errorCode, message);
                trackFailEvent("bind_fail",errorCode,BaseLoginResult.LoginType.LOGIN_TYPE_TT,1L);
            }
        });
    }

    /**
     * Same flow as bindTouTiao, but for Douyin; failures are tracked under bind_fail with value 2,
     * which keeps them apart from Toutiao failures.
     */
    private void bindDouYin(){
        trackEvent("click_bind", "DOUYIN_AUTH");
        LoginManager.getInstance().loginWithDouYin(activity, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String token) {
                presenter.bindToGuest(loginHelper, BaseLoginResult.LoginType.LOGIN_TYPE_DY, ArticleContext.getInstance().getUserId(), token);
            }

            @Override
            public void onFail(int errorCode, String message) {
                showError(errorCode, message);
                trackFailEvent("bind_fail",errorCode,BaseLoginResult.LoginType.LOGIN_TYPE_DY,2L);
            }
        });
    }

    private void bindSms(){
        logMessage("smsBind()");
        trackEvent("click_bind", "APP_CLOUD_MOBILE");
        // SMS binding does not call LoginManager; it hands off to the phone-number screen with index 1
        // and the bind action type, which drive that screen's behaviour.
        showFragment(FragmentBuilder.of(NormalBindFragment.class).put("index", 1).put("action_type", "action_type_bind").build());
    }

    /**
     * setFlags replaces every paint flag with the underline flag alone, which also drops
     * anti-aliasing, so the next line turns it back on.
     */
    private void underlineText(TextView tv) {
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.getPaint().setAntiAlias(true);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    /**
     * Returning true consumes the back press, and it is handled exactly like the close button.
     */
    @Override
    public boolean onBackPressed() {
        closeBind();
        return true;
    }

    /**
     * Tracks the close click, then passes code -1004, a message and no data to sendError.
     */
    private void closeBind(){
        trackEvent("click_button", "close_bind_account_window");
        sendError(-1004, "取消绑定", null);
    }
}
