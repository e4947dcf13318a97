// Stands in for the Cocos2d-x engine's activity: "GL thread" work runs on the main thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }
}
