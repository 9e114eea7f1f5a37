// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk;

import java.util.HashMap;
import java.util.Map;

/** Keeps the properties and listeners set on it; scenes are only recorded, nothing is monitored. */
public class QAPM {

    public static final int LevelOff = 0;
    public static final int LevelError = 1;
    public static final int LevelWarn = 2;
    public static final int LevelInfo = 3;
    public static final int LevelDebug = 4;

    public static final int ModeLooper = 1;
    public static final int ModeDropFrame = 2;

    private static final Map<Integer, Object> properties = new HashMap<>();
    private static final Map<String, Integer> scenes = new HashMap<>();

    public static synchronized boolean setProperty(int key, Object value) {
        properties.put(key, value);
        return true;
    }

    public static synchronized Object getProperty(int key) {
        return properties.get(key);
    }

    public static synchronized void beginScene(String scene, int mode) {
        scenes.put(scene, mode);
    }

    public static synchronized void endScene(String scene, int mode) {
        scenes.remove(scene);
    }
}
