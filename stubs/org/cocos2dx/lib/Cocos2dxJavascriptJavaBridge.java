// Stands in for the Cocos2d-x engine's JavaScript bridge: there is no script engine, so each
// evaluated script line is kept in order for whoever plays the script's side (the start, tests).
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        evaluated.add(script);
    }
}
