/*
 * Single host activity for SDK screens. The "fragment" extra names the screen's class, and the
 * remaining extras become its arguments. The screen is put into the content view, and a back press
 * goes to the screen first if it handles back.
 */
package com.ss.union.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ss.union.gamecommon.util.BackPressHelper;

/**
 * Hosts one SDK screen: extra "fragment" names its class, the other extras become its arguments.
 * The back key goes to the top screen first; screens return results with setResult + finish.
 */
public class SdkActivity extends FragmentActivity {

    public static Intent intent(Context context, Class<?> screen) {
        return new Intent(context, SdkActivity.class).putExtra("fragment", screen.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the SDK context if it is not set yet, such as when this activity starts before the
        // SDK does, because ArticleContext needs it.
        if (SdkContext.getContext() == null) {
            SdkContext.setContext(getApplicationContext());
        }
        // After recreation the fragment manager restores the screen itself; adding it again would
        // show two copies.
        if (savedInstanceState != null) {
            return;
        }
        // Works on a copy, so removing "fragment" does not change the intent.
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        String name = args.getString("fragment");
        args.remove("fragment");
        try {
            // A missing name makes Class.forName throw. That, or a class without a public
            // no-argument constructor, lands in the catch and closes the activity.
            Fragment screen = (Fragment) Class.forName(name).newInstance();
            screen.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commit();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment top = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The screen consumes the back press by returning true; otherwise the default behavior
        // closes the activity.
        if (top instanceof BackPressHelper.BackPressListener && ((BackPressHelper.BackPressListener) top).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
