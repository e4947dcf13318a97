/*
 * Shows a web page in a screen with a title bar and a back button. The URL and title come from the
 * "extra_url" and "extra_title" arguments. The back button pops the fragment back stack.
 */
package com.ss.union.login.sdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ss.union.gamecommon.util.ResourceHelper;

/**
 * A web page (extra_url) under its title (extra_title); back closes it.
 */
public class BrowserFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are looked up by name through ResourceHelper. The screen must be
        // created with arguments, or getArguments() is null.
        ResourceHelper res = ResourceHelper.getInstance();
        View view = inflater.inflate(res.getLayoutId("lg_fragment_browser"), container, false);
        ((TextView) view.findViewById(res.getIdentifier("id", "lg_browser_title"))).setText(getArguments().getString("extra_title"));
        view.findViewById(res.getIdentifier("id", "lg_browser_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only closes the screen if it was added to the back stack.
                getFragmentManager().popBackStack();
            }
        });
        WebView webView = (WebView) view.findViewById(res.getIdentifier("id", "lg_browser_web"));
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("extra_url"));
        return view;
    }
}
