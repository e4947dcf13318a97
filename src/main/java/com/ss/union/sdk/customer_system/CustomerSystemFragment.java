/*
 * Shows the customer-service page as a BaseFragment screen, splitting the work across the base
 * class hooks. getLayoutId names the layout, and initView binds the rounded web view and the close
 * button. initListeners wires close to dismissParent, and initData loads the customer-service URL
 * from AgreementUrls. This screen keeps no state beyond the two views, and it binds no data and
 * handles no messages.
 */
package com.ss.union.sdk.customer_system;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebViewClient;

import com.ss.union.gamecommon.util.ResourceHelper;
import com.ss.union.login.sdk.AgreementUrls;
import com.ss.union.sdk.article.base.util.DimenUtil;
import com.ss.union.sdk.base.dialog.BaseFragment;
import com.ss.union.sdk.views.CircleWebview;

/**
 * MainDialog's customer-service screen (flow_type 1): the backend's page in a rounded web view;
 * close pops this screen, or dismisses the dialog when it is the only one.
 */
public class CustomerSystemFragment extends BaseFragment {

    private CircleWebview webView;
    private View closeView;

    public static CustomerSystemFragment newInstance(Bundle data) {
        CustomerSystemFragment fragment = new CustomerSystemFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResourceHelper.getInstance().getLayoutId("lg_fragment_customer_system");
    }

    @Override
    protected void initView() {
        webView = findViewByName("lg_customer_system_web");
        closeView = findViewByName("lg_customer_system_close");
        // The 8 dp radius is converted to pixels for this screen's density before it is handed to
        // the web view.
        webView.setRadius(DimenUtil.dpToPx(getContext(), 8));
        // A plain WebViewClient makes links on the page load inside this web view rather than in
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissParent();
            }
        });
    }

    @Override
    protected void initData() {
        webView.loadUrl(AgreementUrls.getCustomerServiceUrl());
    }

    /**
     * There is nothing to bind, because all of the page's content comes from the loaded URL.
     */
    @Override
    protected void bindData() {
    }

    /**
     * This screen expects no messages, so any that arrive are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
    }
}
