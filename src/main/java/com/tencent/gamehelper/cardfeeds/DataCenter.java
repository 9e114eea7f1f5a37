/*
 * Keeps a process-wide map from scene name to DataBuilder, and getBean builds a bean from the
 * given objects with that scene's builder. Registration keeps the first builder for a scene and
 * passes repeats to b.d rather than replacing them. An empty or null scene is ignored.
 */
package com.tencent.gamehelper.cardfeeds;

import android.text.TextUtils;

import com.tencent.gamehelper.cardfeeds.bean.DataBuilder;
import com.tencent.tlog.b;

import java.util.HashMap;
import java.util.Map;

public class DataCenter {

    private static final String TAG = "DataCenter";
    private static final Map<String, DataBuilder> sceneToData = new HashMap<>();

    public static Object getBean(String scene, Object[] objects) {
        if (sceneToData.containsKey(scene)) {
            DataBuilder builder = sceneToData.get(scene);
            if (builder != null) {
                return builder.build(objects);
            }
        }
        // This line is reached only when the scene has no non-null builder, so it yields null.
        return sceneToData.get(scene);
    }

    public static void registerListener(String scene, DataBuilder builder) {
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        if (sceneToData.containsKey(scene)) {
            b.d(TAG, "DataCenter repeat");
        } else {
            sceneToData.put(scene, builder);
        }
    }
}
