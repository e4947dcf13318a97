package com.ss.union.login.sdk.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.account.a.a.d;
import com.ss.union.gamecommon.util.ResourceHelper;

/**
 * Base of the SMS-code screen: the account service that sends and checks codes, the slider check,
 * and the on-screen back (view lg_btn_back) that calls onBackClick.
 */
public abstract class LGBaseSendCodeFragment extends AbsMobileFragment {
    protected com.bytedance.sdk.account.a.e accountService;
    protected com.bytedance.bdturing.a_2 sliderManager;
    protected String mobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account service gets the application context, not the activity.
        accountService = com.bytedance.sdk.account.d.d.b(getActivity().getApplicationContext());
        sliderManager = com.bytedance.bdturing.a_2.a();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() exists only after onCreateView, so the lookup waits until here. Layouts
        // without lg_btn_back get no handler.
        View back = getView().findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_btn_back"));
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick();
                }
            });
        }
    }

    protected abstract void onBackClick();

    protected abstract void onReset();

    protected abstract void onRetrySend(String event, int waitTime);

    protected abstract ViewGroup getContentContainer();

    /** The log id of an account-service response, or null. */
    protected String getErrorExtra(d<?> resp) {
        // resp, resp.h and resp.h.e are each checked, and any null gives null. A present object
        // without "logid" gives "" from optString.
        return resp != null && resp.h != null && resp.h.e != null ? resp.h.e.optString("logid") : null;
    }
}
