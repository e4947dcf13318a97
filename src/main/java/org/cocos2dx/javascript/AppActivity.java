/*
 * Initializes the SDK when the activity is created and registers the activity with
 * LoginCompleteHandler so the login screens report to it. It then reads any stored open id. While
 * the open id stays empty, each return from the login screen opens it again, and onUserLoaded ends
 * that loop by filling in the id. The script side calls ready, which logs the id and sends a game
 * event through EventTracker.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.account.platform.onekey.e;
import com.ss.union.game.sdk.GameSdk;
import com.ss.union.gamecommon.GameConfig;
import com.ss.union.login.sdk.LoginError;
import com.ss.union.login.sdk.callback.LoginListener;
import com.ss.union.login.sdk.event.EventTracker;
import com.ss.union.login.sdk.login.normal.impl.NormalLoginFragment;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.ad.AdLoader;
import com.ss.union.sdk.ad.impl.AdLoaderImpl;
import com.ss.union.sdk.article.base.ArticleContext;
import com.ss.union.sdk.article.base.util.DimenUtil;
import com.ss.union.sdk.base.SdkActivity;
import com.ss.union.sdk.callback.LoginCompleteHandler;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts the SDK, and asks the player to log in when no user is stored, since
 * reward ads need the user's open id: a login that ends without a user asks again.
 */
public class AppActivity extends Cocos2dxActivity implements LoginListener {
    /**
     * Marks the login screen's result so onActivityResult can tell it apart from other results.
     */
    static final int REQUEST_LOGIN = 1;

    /**
     * Set on every create, so it holds the most recently created instance.
     */
    public static AppActivity appActivity;
    public AdLoader lgAdManager;
    public String openId;
    public RewardAdContainer rewardAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;
        GameSdk.initialize(this, new GameConfig("100001", "Game", "local_test", DimenUtil.isDebuggable(this), new e()));
        lgAdManager = AdLoaderImpl.getInstance();
        // Registered before any login screen starts, so the result reaches onLoginResult and
        // onUserLoaded instead of only coming back as the activity result.
        LoginCompleteHandler.getInstance().setLoginListener(this);
        openId = ArticleContext.getInstance().getOpenId();
        if (TextUtils.isEmpty(openId)) {
            askLogin();
        }
    }

    private void askLogin() {
        // action_type_login selects the login flow of the shared login screen.
        Intent login = SdkActivity.intent(this, NormalLoginFragment.class).putExtra("action_type", "action_type_login");
        startActivityForResult(login, REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handleResult calls onUserLoaded before it finishes the screen, so an empty id here means
        // no user arrived and the player is asked again. Other request codes are ignored.
        if (requestCode == REQUEST_LOGIN && TextUtils.isEmpty(openId)) {
            askLogin();
        }
    }

    @Override
    public void onLoginResult(LoginError result) {
        Log.i("xxx", "login result " + result.code + " " + result.message);
    }

    @Override
    public void onUserLoaded(User user) {
        // Once the id is stored, onActivityResult stops asking again.
        openId = user.openId;
    }

    /** The script has loaded. */
    public void ready() {
        Log.i("xxx", "script ready, openId=" + openId);
        sendEvent("ready");
    }

    public void sendEvent(String event) {
        EventTracker.onEvent("game", event, "cocos");
    }
}
