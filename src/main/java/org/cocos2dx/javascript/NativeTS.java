/*
 * Carries messages between the game script and the Android side as JSON objects keyed by "op".
 * ts2native parses incoming text on the UI thread and dispatches on op to the activity or the
 * reward ad container; native2ts builds outgoing JSON and hands it to the GL thread, where it is
 * evaluated as a call to Platforms.platformCtrl.native2ts.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import util.json.JsonParser;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NativeTS {

    // 游戏脚本往客户端发的协议
    public static void ts2native(String json) {
        AppActivity.appActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.i("xxx","ts2native 接收："+json);
                        JsonParser jp = new JsonParser();
                        if (!jp.parse(json)) {
                            Log.e("xxx","解析 JSON 失败！");
                        } else {
                            final String op = jp.getString("op");
                            // initParams must arrive before showRewardAd, since it creates the
                            // container that showRewardAd calls.
                            if (op.equals("ready")) {
                                AppActivity.appActivity.ready();
                            }
                            else if (op.equals("initParams")) {
                                AppActivity.appActivity.rewardAdContainer = new RewardAdContainer(jp.getString("rewardId"));
                            }
                            else if (op.equals("showBannerAd") || op.equals("hideBannerAd")) {
                            }
                            else if (op.equals("showRewardAd")) {
                                AppActivity.appActivity.rewardAdContainer.show();
                            }
                            else if (op.equals("showInsertAd")) {
                            }
                            else{
                                Log.e("xxx","未知 op："+op);
                            }
                        }
                    }
                }
        );
    }

    // 客户端往游戏脚本发的协议
    public static void native2ts(String op) {
        String json = "{\"op\":\""+op+"\"}";
        _native2ts(json);
    }

    // 客户端往游戏脚本发的协议
    public static void native2ts(String op, String value[]) {
        String json = "{\"op\":\""+op+"\"";
        // value holds key and value in turn, so its length must be even; for ("success","false")
        // with op rewardAdClose the result is {"op":"rewardAdClose","success":"false"}, and a null
        // value is written as bare null.
        for (int i = 0; i < value.length; i+=2) {
            json += ",\"" + value[i] + "\":" + (value[i+1] == null ? "null" : "\"" + value[i+1] + "\"");
        }
        json += "}";
        _native2ts(json);
    }

    private static void _native2ts(final String json) {
        // The JavaScript engine is reached from the GL thread, so evaluation is queued there
        // rather than run on the caller's thread.
        AppActivity.appActivity.runOnGLThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.i("xxx","native2ts 发送："+json);
                        // 转义后放入 JS 单引号字符串
                        String escaped = json.replace("\\", "\\\\").replace("'", "\\'");
                        Cocos2dxJavascriptJavaBridge.evalString("Platforms.platformCtrl.native2ts('"+escaped+"')");
                    }
                }
        );
    }
}
