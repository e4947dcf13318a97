/*
 * Base screen for entering a phone number to log in, bind a guest account or switch accounts, with
 * guest, Douyin and Toutiao entries that subclasses implement. initViews finds the views and sets
 * up the phone input. Every text change re-validates the number against the selected area and
 * turns the next button on or off. Submitting a valid number sends the area label, a dash and the
 * number to the presenter's sendCode. The area picker hides this fragment and onAreaSelected shows
 * it again. actionType chooses the analytics label for tracked clicks, and handleMessage logs the
 * results of other-account logins.
 */
package com.ss.union.login.sdk.login.normal;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ss.union.gamecommon.util.FragmentUtil;
import com.ss.union.gamecommon.util.LogUtils;
import com.ss.union.gamecommon.util.PhoneUtil;
import com.ss.union.gamecommon.util.ToastUtil;
import com.ss.union.login.sdk.result.BaseLoginResult;
import com.ss.union.login.sdk.result.BaseLoginResult.LoginType;
import com.ss.union.login.sdk.result.UserLoginResult;
import com.ss.union.login.sdk.result.UserResult;
import com.ss.union.login.sdk.result.UserInfoResult;
import com.ss.union.login.sdk.result.ThirdPartyLoginResult;
import com.ss.union.login.sdk.fragment.AbsMobileContainerFragment;
import com.ss.union.login.sdk.login.area.AreaSelectFragment;
import com.ss.union.login.sdk.login.area.AreaSelectListener;
import com.ss.union.login.sdk.model.AreaInfo;
import com.ss.union.sdk.article.base.util.DimenUtil;
import com.ss.union.sdk.log.Logger;
import com.ss.union.sdk.views.KeyboardUtils;
import com.ss.union.sdk.views.LGFormattedEditText;

import java.util.ArrayList;

public abstract class NormalBaseFragment extends AbsMobileContainerFragment implements AreaSelectListener, NormalLoginContract.LoginView {
    protected TextView areaCodeText;
    protected View phoneSelectView;
    protected LGFormattedEditText phoneInput;
    protected View visitorView;
    protected View douYinView;
    protected View toutiaoView;
    protected TextView nextButton;
    protected View clearButton;
    /**
     * Starts null and is replaced on every picker result, including null when the picker is
     * closed; PhoneUtil receives it unchanged for validation and formatting.
     */
    private AreaInfo selectedArea;
    /**
     * Records whether the keyboard was up when the picker opened, so onHiddenChanged can bring it
     * back when this fragment is shown again.
     */
    private boolean keyboardPending;
    protected NormalLoginContract.Presenter normalPresenter;
    private int retryCount = 0;
    private boolean guestEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // actionType is read after super.onCreate, so the presenter keeps whatever value it holds
        // at that point; setPresenter can later replace the presenter.
        normalPresenter = new NormalLoginPresenter(getContext(), this, actionType);
    }

    @Override
    protected void onBeforeClose() {
        reportCloseClick();
    }

    /**
     * Chooses the label from actionType; an unknown or null type logs an empty label. The report
     * methods further down follow the same mapping.
     */
    private void reportCloseClick() {
        String label = "";
        if (TextUtils.equals(actionType, "action_type_login")) {
            label = "login_box_close_window";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            label = "guest_binding_close_window";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            label = "scene_switch_account_close_window";
        }
        logEvent("click_close_button", label);
    }

    @Override
    protected void initViews() {
        super.initViews();
        areaCodeText = findView("lg_tv_phone_area");
        // Each view is registered with this fragment as its click handler, and handleClick tells
        // them apart by identity.
        phoneSelectView = findButton("lg_btn_input_phone_select").setOnClick(this).getView();
        visitorView = findButton("lg_login_visitor_view").setOnClick(this).getView();
        douYinView = findButton("lg_login_dy_view").setOnClick(this).getView();
        toutiaoView = findButton("lg_login_toutiao_view").setOnClick(this).getView();
        nextButton = (TextView) findButton("lg_btn_next").setOnClick(this).getView();
        phoneInput = (LGFormattedEditText) findButton("lg_et_input_phone").setOnClick(this).getView();
        clearButton = findButton("lg_slice_iv").setOnClick(this).getView();
        // Runs after every lookup, because it uses phoneInput, clearButton and nextButton.
        initPhoneInput();
    }

    @Override
    public void handleClick(View v) {
        super.handleClick(v);
        if (v == phoneSelectView) {
            // The keyboard state is read before hiding the keyboard; read afterwards, it would
            // always report hidden.
            keyboardPending = KeyboardUtils.isKeyboardShown(getActivity());
            KeyboardUtils.hideKeyboard(v.getContext());
            showAreaSelector();
        } else if (v == visitorView) {
            reportLoginGuest();
            // The visitor entry delegates to the subclass through loginAsGuest.
            loginAsGuest();
        } else if (v == douYinView) {
            reportLoginDouYin();
            loginWithDouYin();
        } else if (v == toutiaoView) {
            reportLoginToutiao();
            loginWithToutiao();
        } else if (v == nextButton) {
            // Validates the number and sends the SMS code.
            submitPhone();
        }
    }

    /**
     * Strips the spaces the formatted field inserts, checks the digits for the selected area and
     * returns quietly when they are invalid. For example, with an area that is not formatted,
     * label +86 and input "138 0013 8000" are sent as "+86-13800138000".
     */
    protected void submitPhone() {
        String phone = phoneInput.getText().toString().replace(" ", "");
        if (!PhoneUtil.isValidPhone(selectedArea, phone)) {
            LogUtils.debug("NormalBaseFragment", "disallow send sms phone : " + phone);
            return;
        }
        String formatPhone = null;
        if (PhoneUtil.isFormattedArea(selectedArea))
            formatPhone = PhoneUtil.formatPhone(phone);
        else formatPhone = phone;
        // Both events are logged only after validation passes, so an invalid number leaves no
        // event.
        reportNextStep();
        reportLoginPhone();
        normalPresenter.sendCode(areaCodeText.getText() + "-" + formatPhone);
    }

    private void reportNextStep() {
        logEvent("phone_click_button", "next_step");
    }

    protected abstract void loginWithToutiao();

    protected abstract void loginWithDouYin();

    protected abstract void loginAsGuest();

    protected void initPhoneInput() {
        // Registers this fragment as a layout listener so onGlobalLayout can scroll for the
        // keyboard; onDestroyView removes it.
        phoneInput.getViewTreeObserver().addOnGlobalLayoutListener(this);

        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPhone();
                }
                // Returning false lets the editor also run its default handling of the done
                // action.
                return false;
            }
        });
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isEdited = s.length() > 0;
                if (isEdited) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space in the layout, so the
                    // field does not shift as text is typed or cleared.
                    clearButton.setVisibility(View.INVISIBLE);
                }
                validatePhone(s.toString());
            }
        });


        // The hint gets a 16dp size span and a default typeface span, so it is not drawn with the
        // field's own text size or typeface.
        SpannableString hintString = new SpannableString(resolveString("lg_error_mobile_empty"));
        AbsoluteSizeSpan hintSpan = new AbsoluteSizeSpan(16, true);
        hintString.setSpan(new TypefaceSpan("default"), 0, hintString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintString.setSpan(hintSpan, 0, hintString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString hintSpannedString = new SpannedString(hintString);
        phoneInput.setHint(hintSpannedString);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneInput != null) {
                    phoneInput.setText("");
                }
                if (clearButton != null) {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Sets the starting state for text already in the field; validatePhone then overrides the
        // next button using the area check.
        if (!TextUtils.isEmpty(phoneInput.getPhone())) {
            clearButton.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
            nextButton.setEnabled(false);
        }
        validatePhone(phoneInput.getPhone());
    }

    /**
     * The button is enabled only when PhoneUtil accepts the number for the selected area, and its
     * colour is updated right away so the two stay in step.
     */
    private void validatePhone(String phone) {
        if (PhoneUtil.isValidPhone(selectedArea, phone)) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
        updateNextColor();
    }

    /**
     * Enabled shows the gray at full opacity; disabled shows the same gray with alpha 0x80, about
     * half transparent.
     */
    private void updateNextColor() {
        if (nextButton.isEnabled()) {
            nextButton.setTextColor(Color.parseColor("#ff333333"));
        } else {
            nextButton.setTextColor(Color.parseColor("#80333333"));
        }
    }

    /**
     * The order here is the order shown in the picker, and these code strings are the ones
     * AreaSelectFragment maps to log labels.
     */
    private ArrayList<AreaInfo> buildAreaList() {
        ArrayList<AreaInfo> areaInfos = new ArrayList<>();
        areaInfos.add(new AreaInfo(resolveString("lg_login_area_china"), "+86"));
        areaInfos.add(new AreaInfo(resolveString("lg_login_area_taiwan"), "+886"));
        areaInfos.add(new AreaInfo(resolveString("lg_login_area_hongkong"), "+852"));
        areaInfos.add(new AreaInfo(resolveString("lg_login_area_aomen"), "+853"));
        return areaInfos;
    }

    /**
     * This fragment is hidden, not removed, so its views and input survive. The listener is set
     * right after the picker is added.
     */
    private void showAreaSelector() {
        FragmentUtil.hideFragment(this);
        AreaSelectFragment areaSelectFragment = AreaSelectFragment.newInstance(buildAreaList());
        FragmentUtil.addFragment(getFragmentManager(), areaSelectFragment, android.R.id.content);
        areaSelectFragment.setListener(this);
    }

    @Override
    public void onAreaSelected(final AreaInfo areaInfo) {
        selectedArea = areaInfo;
        phoneInput.setText("");
        PhoneUtil.applyAreaFormat(phoneInput, areaInfo);
        if (areaInfo != null) {
            areaCodeText.setText(areaInfo.code);
        }
        FragmentUtil.showFragment(NormalBaseFragment.this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is cleared before the keyboard is shown, so it comes back only once per trip to
        // the picker.
        if (!hidden && keyboardPending) {
            keyboardPending = false;
            KeyboardUtils.showKeyboard(phoneInput);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Puts the cursor after any restored text so typing continues at the end.
        phoneInput.setSelection(phoneInput.getText().length());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (phoneInput != null) {
            phoneInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void setPresenter(NormalLoginContract.Presenter presenter) {
        this.normalPresenter = presenter;
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showFragment(Fragment fragment) {
        super.showFragment(fragment);
    }

    @Override
    public void hideFragment(Fragment fragment) {
        super.hideFragment(fragment);
    }

    @Override
    public void onResendCode(String mobile, int retryTime) {
        if (phoneInput != null) {
            submitPhone();
            Logger.logSmsResend();
        }
    }

    @Override
    public void onSendCodeError(int errorCode, String errorMsg) {
        ToastUtil.show(getContext(), getErrorMessage(errorCode, errorMsg));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        handleOtherAccountMessage(msg);
    }

    /**
     * A what value of 10 logs a success event and 11 logs a failure event with value 6. Typed
     * login results are labeled by their login type, and a UserInfoResult always counts as guest.
     * A ThirdPartyLoginResult counts only when its nickname equals the guest type value; otherwise
     * nothing is logged. A null obj or any other what value is ignored.
     */
    protected void handleOtherAccountMessage(Message msg) {
        if (msg.obj == null) return;
        switch (msg.what) {
            case 10: {
                if (msg.obj instanceof UserLoginResult) {
                    LoginType type = (((UserLoginResult) msg.obj).loginType);
                    logEvent("login_other_account_success", loginTypeLabel(type));
                } else if (msg.obj instanceof UserResult) {
                    LoginType type = ((UserResult) msg.obj).loginType;
                    logEvent("login_other_account_success", loginTypeLabel(type));
                } else if (msg.obj instanceof UserInfoResult) {
                    logEvent("login_other_account_success", "other_guest");
                } else if (msg.obj instanceof ThirdPartyLoginResult) {
                    ThirdPartyLoginResult result = (ThirdPartyLoginResult) msg.obj;
                    if (TextUtils.equals(BaseLoginResult.LoginType.LOGIN_TYPE_GUEST.getValue(), result.nickname)) {
                        logEvent("login_other_account_success", "other_guest");
                    }
                }
                break;
            }
            case 11: {
                if (msg.obj instanceof UserLoginResult) {
                    LoginType type = (((UserLoginResult) msg.obj).loginType);
                    logEventWithValue("login_other_account_fail", loginTypeLabel(type), "", 6);
                } else if (msg.obj instanceof UserResult) {
                    LoginType type = ((UserResult) msg.obj).loginType;
                    logEventWithValue("login_other_account_fail", loginTypeLabel(type), "", 6);
                } else if (msg.obj instanceof UserInfoResult) {
                    logEventWithValue("login_other_account_fail", "other_guest", "", 6);
                } else if (msg.obj instanceof ThirdPartyLoginResult) {
                    ThirdPartyLoginResult result = (ThirdPartyLoginResult) msg.obj;
                    if (TextUtils.equals(BaseLoginResult.LoginType.LOGIN_TYPE_GUEST.getValue(), result.nickname)) {
                        logEventWithValue("login_other_account_fail", "other_guest", "", 6);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Phone and cloud phone share "other_phone"; null or any other type gives an empty label.
     */
    protected final String loginTypeLabel(LoginType type) {
        if (type == LoginType.LOGIN_TYPE_DY) {
            return "other_douyin";
        } else if (type == LoginType.LOGIN_TYPE_GUEST) {
            return "other_guest";
        } else if (type == LoginType.LOGIN_TYPE_TT) {
            return "other_toutiao";
        } else if (type == LoginType.LOGIN_TYPE_CLOUD_PHONE || type == LoginType.LOGIN_TYPE_PHONE) {
            return "other_phone";
        } else {
            return "";
        }
    }

    @Override
    protected void navigateBack() {
        // The return event is logged after the base navigation has run.
        super.navigateBack();
        reportReturnClick();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Acts only in landscape while the fragment is visible. While the keyboard is up, it scrolls
     * the content by 85dp once. For example, at density 2, 85dp is 170px and the threshold is 85:
     * the first layout at scroll 0 scrolls to 170, and later layouts see 170, which is not below
     * 85, and stop. When the keyboard goes away, the scroll is reset to 0.
     */
    @Override
    public void onGlobalLayout() {
        if (getActivity() == null) {
            return;
        }
        if (isPortrait()) {
            // 只有横屏才触发
            return;
        }
        if (isHidden()) {
            return;
        }
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        if (KeyboardUtils.isKeyboardShown(getActivity())) {
            if (contentView.getScrollY() < DimenUtil.dpToPx(getActivity(), 85.0F) / 2) {
                // 只有在第一次的时候，scroll值时0，就设一次滚动值
                contentView.scrollBy(0, DimenUtil.dpToPx(getActivity(), 85.0F));
            }
        } else {
            contentView.scrollTo(0, 0);
        }

    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        if (TextUtils.equals(actionType, "action_type_bind")) {
            findButton("lg_tv_login_other_way").setTextByName("lg_bind_otherway");
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            findButton("lg_tv_login_other_way").setTextByName("lg_switch_otherway");
        }
    }

    private void reportReturnClick() {
        String label = "";
        if (TextUtils.equals(actionType, "action_type_login")) {
            label = "login_box_click_return_button";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            label = "guest_binding_click_return_button";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            label = "scene_switch_account_click_return_button";
        }
        logEvent("return_button", label);
    }

    private void reportLoginPhone() {
        String label = "";
        if (TextUtils.equals(actionType, "action_type_login")) {
            label = "login_box_login";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            label = "guest_binding_login";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            label = "scene_switch_account_login";
        }
        // Each login report pairs the actionType label with a fixed entry name: phone, guest,
        // douyin or toutiao.
        logEventWithLabel("login_other_account", label, "phone");
    }

    private void reportLoginGuest() {
        String label = "";
        if (TextUtils.equals(actionType, "action_type_login")) {
            label = "login_box_login";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            label = "guest_binding_login";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            label = "scene_switch_account_login";
        }
        logEventWithLabel("login_other_account", label, "guest");
    }

    private void reportLoginDouYin() {
        String label = "";
        if (TextUtils.equals(actionType, "action_type_login")) {
            label = "login_box_login";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            label = "guest_binding_login";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            label = "scene_switch_account_login";
        }
        logEventWithLabel("login_other_account", label, "douyin");
    }

    private void reportLoginToutiao() {
        String label = "";
        if (TextUtils.equals(actionType, "action_type_login")) {
            label = "login_box_login";
        } else if (TextUtils.equals(actionType, "action_type_bind")) {
            label = "guest_binding_login";
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            label = "scene_switch_account_login";
        }
        logEventWithLabel("login_other_account", label, "toutiao");
    }

    @Override
    protected String getContentLayoutName() {
        return "lg_tt_ss_login_otherway";
    }

}
