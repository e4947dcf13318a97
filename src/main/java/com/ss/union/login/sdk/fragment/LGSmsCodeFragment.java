/*
 * Runs the SMS-code step of phone login, account binding or account switching. It reads the phone
 * number, area code, countdown state and action type from the fragment arguments, then lets the
 * user type the code and reports the outcome. Once the code is complete, invokeLogin passes
 * "area-mobile" and the code to the account service, and its success callback calls requestTicket.
 * requestTicket posts the server reply to the handler as message 10 or 11, and handleMessage
 * dispatches it. The actionType string read in onCreate decides which events are tracked and
 * whether the result goes to notifySuccess or back to the host activity. A CountDownHelper built
 * in onActivityCreated controls the resend button and is paused and resumed with the fragment.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.account.a.a.d;
import com.bytedance.sdk.account.f.b.a.a_2;
import com.ss.union.gamecommon.net.NetworkClient;
import com.ss.union.gamecommon.net.RequestCallback;
import com.ss.union.gamecommon.net.RequestError;
import com.ss.union.gamecommon.net.RequestParam;
import com.ss.union.gamecommon.util.BackPressHelper;
import com.ss.union.gamecommon.util.DensityUtils;
import com.ss.union.gamecommon.util.LogUtils;
import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.gamecommon.util.StringUtils;
import com.ss.union.login.sdk.AgreementUrls;
import com.ss.union.login.sdk.helper.CountDownHelper;
import com.ss.union.login.sdk.event.EventTracker;
import com.ss.union.login.sdk.result.BaseLoginResult.LoginType;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.article.base.ArticleContext;
import com.ss.union.sdk.article.base.util.DimenUtil;
import com.ss.union.sdk.callback.LoginCompleteHandler;
import com.ss.union.sdk.views.KeyboardUtils;
import com.ss.union.sdk.views.LGFormattedEditText;
import com.ss.union.sdk.views.VerifyCodeEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens for global layout changes of the phone field, registered in onActivityCreated and
 * removed in onDestroyView, to shift the page in landscape while the keyboard is open.
 */
public class LGSmsCodeFragment extends LGBaseSendCodeFragment implements BackPressHelper.BackPressListener {
    private View rootView;
    private LGFormattedEditText phoneEdit;
    private VerifyCodeEditText codeEdit;
    private TextView resendButton;
    private LinearLayout smsCodeLayout;

    /**
     * Created in onActivityCreated, so the lifecycle methods that touch it check for null first.
     */
    private CountDownHelper countDownTimer;
    /**
     * Starts at 1 but is replaced by computeSceneType in onCreate; every tracked event on this
     * page passes it along.
     */
    int sceneType = 1;
    private boolean firstShow = true;

    /**
     * From the "retry_time" argument, -1 when absent; it is passed with currentTime into the
     * countdown constructor.
     */
    private int retryTime;
    /**
     * From "current_time", 0 when absent; it is the first argument of the countdown constructor,
     * next to retryTime.
     */
    private long currentTime;
    /**
     * Area code such as "+86"; each account-service call joins it to the mobile number with a
     * dash.
     */
    private String area;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Views are looked up by resource name through ResourceHelper, so the layout and id names
        // here must match the packaged resources exactly.
        rootView = layoutInflater.inflate(ResourceHelper.getInstance().getIdentifier("layout",
                "lg_fragment_sms_captcha"), viewGroup, false);

        phoneEdit = (LGFormattedEditText) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_send_code_phone"));
        resendButton = (TextView) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_sms_code_resend_btn"));
        codeEdit = (VerifyCodeEditText) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "sms_code_et"));

        smsCodeLayout = (LinearLayout) rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "ll_sms_code"));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.ss.union.sdk.log.Logger.trackSmsPageShow();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to these defaults; with no arguments at all the fields keep
            // their initial values, so area stays null.
            mobile = bundle.getString("mobile", "");
            area = bundle.getString("area", "");
            retryTime = bundle.getInt("retry_time", -1);
            currentTime = bundle.getLong("current_time", 0);
            // Defaults to the login action, so handleMessage uses the login event path unless the
            // caller asks for bind or switch.
            actionType = bundle.getString("action_type", "action_type_login");
        }

        sceneType = computeSceneType();
        EventTracker.onEvent("Light_GAME", "verification_code","new_show_sms_verification_code_window", 0, sceneType);

    }

    /**
     * Pops only when the back stack holds an entry, so with an empty stack this does nothing.
     */
    protected void navigateBack() {
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onBackClick() {
        // Hides the keyboard before leaving so it does not stay open over the previous screen.
        KeyboardUtils.hideKeyboard(getContext());
        navigateBack();
        EventTracker.onEvent("Light_GAME", "click_button", "verification_back_button", 0, sceneType);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KeyboardUtils.hideKeyboard(getContext());
        super.onActivityCreated(savedInstanceState);

        // Paired with the removal in onDestroyView; from here on onGlobalLayout runs on every
        // layout pass of the view tree.
        phoneEdit.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Only "+86" keeps the field's default grouping; any other area, including an empty or
        // null one, gets the alternate format style.
        if (!TextUtils.equals("+86", area)) {
            phoneEdit.setFormatStyle("333333333333333333");
        }

        if (!StringUtils.isEmpty(mobile)) {
            phoneEdit.setText(mobile);
        }

        // Configures four numeric cells with cursor, underline and focus colors; the finish
        // listener below receives the completed code.
        codeEdit.setConfig(new VerifyCodeEditText.Config()
                .setCursorEnabled(true)
                .setUnderlineEnabled(true)
                .setCursorColor(DensityUtils.getColor(getActivity(), ResourceHelper.getInstance().getIdentifier("color", "yellow_line")))
                .setTextSize(24)
                .setTextColor(Color.parseColor("#ff333333"))
                .setLineColor(Color.parseColor("#FFE5E5E5"))
                .setFocusedLineColor(Color.parseColor("#FFFFCA00"))
                .setItemSpacing(13)
                .setCodeLength(4)
                .setUnderlineHeight(0)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setErrorColor(DensityUtils.getColor(getActivity(), ResourceHelper.getInstance().getIdentifier("color", "tips_red")))
        );

        // Once the code is complete, login starts immediately and the keyboard is hidden; the page
        // has no separate submit step.
        codeEdit.setOnTextFinishListener(new VerifyCodeEditText.OnTextFinishListener() {
            @Override
            public void onTextFinish(String code) {
                invokeLogin(code);
                KeyboardUtils.hideKeyboard(getActivity(), codeEdit);
            }
        });
        codeEdit.focusInput();

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent("Light_GAME", "verification_code","new_resend_sms_verification_code", "sms_code_page", 0, sceneType);
                resendCode();
            }
        });

        // 重发计时
        countDownTimer = new CountDownHelper(currentTime, retryTime, new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(long secondsLeft) {
                // Positive seconds show the remaining time and disable the button in gray; zero or
                // less restores the resend text in yellow, clears the background and re-enables
                // the button.
                if (secondsLeft > 0) {
                    resendButton.setText(getString(ResourceHelper.getInstance().getIdentifier("string", "lg_resend_info_time"), secondsLeft));
                    resendButton.setEnabled(false);
                    resendButton.setTextColor(DensityUtils.getColor(getActivity(), ResourceHelper.getInstance().getIdentifier("color", "gray_transparent")));
                } else {
                    resendButton.setText("重新发送");
                    resendButton.setTextColor(DensityUtils.getColor(getActivity(), ResourceHelper.getInstance().getIdentifier("color", "yellow_text")));
                    resendButton.setBackground(null);
                    resendButton.setEnabled(true);
                }
            }

        });
    }

    /**
     * The loading shown here is hidden either in the failure callback below or, on success, in
     * handleMessage once the ticket request replies.
     */
    private void invokeLogin(String code) {
        showLoading();
        LogUtils.log("LGSmsCodeFragment", "invokeLoginMethod: " + area + "-"+ mobile);
        // Area and number are joined with a dash, for example "+86" and "12345678" give
        // "+86-12345678".
        accountService.a(area + "-"+ mobile, code, null, new a_2() {
            @Override
            public void g(com.bytedance.sdk.account.a.a.b_2 baseResult) {
                // Casts the generic result and routes it through e, so both callbacks share one
                // success path.
                e((d<com.bytedance.sdk.account.f.a.d>) baseResult);
            }

            @Override
            public void e(d<com.bytedance.sdk.account.f.a.d> response) {
                // Success here does not finish the flow; it only triggers the ticket request whose
                // reply carries the user.
                requestTicket();
            }

            @Override
            public void a(d<com.bytedance.sdk.account.f.a.d> response, int errorCode) {
                hideLoading();
                // The failure event is tracked only when an action type is set, which onCreate
                // does whenever arguments exist.
                if (actionType != null) {
                    EventTracker.onEvent("Light_GAME", "login_other_account_fail",  "other_phone", "manual", 4, errorCode, getErrorExtra(response));
                }

                // Clears the entered digits so a freshly typed code can trigger another attempt.
                if (codeEdit != null) {
                    codeEdit.clearInput();
                }
                showError(errorCode, response.d);
                logMessage("sms login, get ticket fail, errorCode:" + errorCode + ",msg:" + response.d);

            }
        });

        com.ss.union.sdk.log.Logger.trackSmsLogin();
    }

    /**
     * For binds it adds the current open id, token and type "BIND"; the other actions send an
     * empty parameter list.
     */
    private void requestTicket() {
        try {
            List<RequestParam> params = new ArrayList<>();

            if ("action_type_bind".equals(actionType)) {
                params.add(new RequestParam("open_id", ArticleContext.getInstance().getOpenId()));
                params.add(new RequestParam("token", ArticleContext.getInstance().getToken()));
                params.add(new RequestParam("type", "BIND"));
            }
            // Neither callback touches views directly; both hand off to the handler, and the what
            // codes 10 (body string) and 11 (RequestError) must match the cases in handleMessage.
            NetworkClient.getInstance().request(AgreementUrls.SMS_LOGIN_URL, params, new RequestCallback() {
                @Override
                public void onError(RequestError error) {
                    Message msg = Message.obtain();
                    msg.what = 11;
                    msg.obj = error;
                    handler.sendMessage(msg);
                }

                @Override
                public void onSuccess(String body) {
                    Message msg = Message.obtain();
                    msg.what = 10;
                    msg.obj = body;
                    handler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            // Exceptions while building or sending the request are only printed, and no message is
            // posted in that case.
            e.printStackTrace();
        }
    }

    /**
     * Sends for the stored number and clears any partly typed code.
     */
    private void resendCode() {
        sendSmsCode(mobile);
        if (codeEdit != null) {
            codeEdit.clearInput();
        }
        com.ss.union.sdk.log.Logger.trackResendCode();
    }

    void sendSmsCode(String mobile) {
        if (accountService != null) {
            // Passes "area-mobile", null and 24 to the account service; the callbacks below
            // restart the countdown, show an error, or open the slider check.
            accountService.a(area + "-" + mobile, null, 24,  new com.bytedance.sdk.account.f.b.a.b_2() {
                @Override
                public void g(com.bytedance.sdk.account.a.a.b_2 baseResult) {
                    e(( d<com.bytedance.sdk.account.f.a.e> ) baseResult);
                }

                @Override
                public void e(d<com.bytedance.sdk.account.f.a.e> response) {
                    // Restarts the countdown from the current time, with a value from the response
                    // as the second argument, matching the (start time, retry time) pair used when
                    // the timer was built.
                    countDownTimer.startCountDown(
                            System.currentTimeMillis(), response.h.s
                    );
                    EventTracker.onEvent("Light_GAME", "send_message", "success", "sms_code_page", 0, sceneType);
                }

                @Override
                public void a(d<com.bytedance.sdk.account.f.a.e> response, int errorCode) {
                    EventTracker.onEvent("Light_GAME", "login_other_account_fail",  "other_phone", "manual", 3, errorCode, getErrorExtra(response));
                    // Guards against a missing response or payload before reading the error code
                    // and message from it.
                    if (response != null && response.h != null) {
                        showError(response.h.a, response.h.b);
                    }
                }

                @Override
                public void f(d<com.bytedance.sdk.account.f.a.e> response) {
                    EventTracker.onEvent("Light_GAME", "login_other_account_fail",  "other_phone", "manual", 3, 1105L, getErrorExtra(response));
                    EventTracker.onEvent("Light_GAME", "verification_code", "new_show_slider_verification_code", 0, sceneType);

                    // This local copy shadows the field, and the slider callbacks below read it.
                    int sceneType = computeSceneType();

                    // Without a slider manager, nothing happens after the two events are tracked.
                    if (sliderManager != null) {
                        sliderManager.a(getActivity(), 2, new com.bytedance.bdturing.b_2() {
                            @Override
                            public void a(int errorCode) {
                                EventTracker.onEvent("Light_GAME", "slide_verification_code_result", "new_slide_verification_code_fail", errorCode, sceneType);
                                logMessage("showSliderVerification() dialogOnError error:" + errorCode);
                            }

                            @Override
                            public void a(int code, String cData, String jData) {
                                logMessage("showSliderVerification() dialogOnResult suc:" + code + ",mobile:" + jData);
                                EventTracker.onEvent("Light_GAME", "slide_verification_code_result",  "new_slide_verification_code_success", 0, sceneType);
                                // After the slider check reports a result, onRetrySend sends the
                                // code to the stored number again.
                                onRetrySend(null, response.h.k);

                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before onActivityCreated has created the timer.
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the listener added in onActivityCreated so it stops firing once the views are
        // gone.
        phoneEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDestroyView();
    }


    @Override
    protected void onReset() {
    }


    @Override
    protected void onRetrySend(String event, int waitTime) {
        sendSmsCode(mobile);
        com.ss.union.sdk.log.Logger.trackRetrySend();
    }

    @Override
    public void handleMessage(Message msg) {
        // A message can arrive after the fragment is detached; with no activity there is nothing
        // to update, so it is dropped.
        if (getActivity() == null) {
            return;
        }

        final Activity activity = getActivity();
        // Hides the loading shown by invokeLogin for both message codes.
        hideLoading();
        String result;
        Intent intent;
        switch (msg.what) {
            case 10:

                result = (String) msg.obj;
                User user = null;
                // An empty body or invalid JSON leaves user null, and the success branch still
                // runs with it.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        //解析
                        user  = User.fromJson(json.optJSONObject("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                EventTracker.onEvent("Light_GAME", "login_other_account_success", "other_phone");
                // Switch and login go through notifySuccess with different tags, while bind
                // returns to the host activity; any other action value records only the generic
                // success event.
                if ("action_type_switch".equals(actionType)) {
                    EventTracker.onEvent("Light_GAME", "switch_success", LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue());
                    notifySuccess(user, "switch_account");
                } else if ("action_type_login".equals(actionType)) {
                    EventTracker.onEvent("Light_GAME", "login_success", LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual");
                    notifySuccess(user, "login");
                } else if ("action_type_bind".equals(actionType)) {
                    EventTracker.onEvent("Light_GAME", "bind_success",  LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(),  0, 0L);
                    finishWithUser(activity, user);
                }


                break;

            case 11:
                RequestError response = (RequestError) msg.obj;
                EventTracker.onEvent("Light_GAME", "login_other_account_fail",  "other_phone", "",
                        6);

                // A failed bind returns the error code and message to the host activity with
                // RESULT_OK and finishes at once, skipping the on-page error; switch and login
                // stay here and show it.
                if ("action_type_bind".equals(actionType)) {
                    trackFailEvent("bind_fail", response.getErrorCode(), LoginType.LOGIN_TYPE_CLOUD_PHONE, 6L);
                    intent = new Intent();
                    intent.putExtra("error_code", response.getErrorCode());
                    intent.putExtra("error_msg", response.getErrorMsg());
                    intent.putExtra("result_code", "visitor_bind");
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    return;
                } else if ("action_type_switch".equals(actionType)) {
                    EventTracker.onEvent("Light_GAME", "switch_fail", LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), response.getErrorCode(), 6L);
                } else if ("action_type_login".equals(actionType)) {
                    EventTracker.onEvent("Light_GAME", "login_fail",  LoginType.LOGIN_TYPE_CLOUD_PHONE.getValue(), "manual", response.getErrorCode(), 6L);
                }

                showError(response.getErrorCode(), response.getErrorMsg());
                com.ss.union.sdk.log.Logger.log("LightGameLog", "handleMsg() login fail, error:" + response.getErrorCode() + ",msg:" + response.getErrorMsg());
                break;
        }
    }

    /**
     * Saves the user, then offers the result to LoginCompleteHandler; only if that returns false
     * does the activity set this intent as its result and finish. Both payloads carry
     * "visitor_bind", error code 0 and the success message.
     */
    private void finishWithUser(Activity activity, User user) {
        Intent intent = new Intent();
        intent.putExtra("error_code", 0);
        intent.putExtra("error_msg", "成功");
        intent.putExtra("result_code", "visitor_bind");
        intent.putExtra("success", true);
        intent.putExtra("user", user);
        ArticleContext.getInstance().saveUser(user, true);
        Bundle callbackExtra = new Bundle();
        callbackExtra.putString("result_code", "visitor_bind");
        callbackExtra.putInt("error_code", 0);
        callbackExtra.putString("error_msg", "成功");
        if (! LoginCompleteHandler.getInstance().handleResult(activity, user, callbackExtra, true)) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    protected ViewGroup getContentContainer() {
        return smsCodeLayout;
    }

    /**
     * Acts only in landscape: while the keyboard is shown, the root view scrolls up by 100 dp
     * whenever its offset is below half that amount, and it returns to the top when the keyboard
     * hides.
     */
    @Override
    public void onGlobalLayout() {
        if (getActivity() == null) {
            return;
        }

        if (isPortrait()) {
            return;
        }

        Rect r = new Rect();
        //获取当前窗口实际的可见区域
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        if (KeyboardUtils.isKeyboardShown(getActivity())) {
            // If 100 dp converts to 200 px, a root at scrollY 0 (below 100) scrolls to 200; the
            // next pass sees 200, which is not below 100, so it scrolls no further.
            if (rootView.getScrollY() < DimenUtil.dpToPx(getActivity(), 100.0F) / 2) {
                rootView.scrollBy(0, DimenUtil.dpToPx(getActivity(), 100.0F));
            }
        } else {
            rootView.scrollTo(0, 0);
        }
    }

    /**
     * Only ORIENTATION_PORTRAIT counts as portrait, so square or undefined orientations also get
     * the landscape scrolling.
     */
    private boolean isPortrait() {
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        return ori == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public boolean onBackPressed() {
        Log.e("LGSmsCodeFragment", "onBackPressed: 验证码");
        return true;
    }
}
