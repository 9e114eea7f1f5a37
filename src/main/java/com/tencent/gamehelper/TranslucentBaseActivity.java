/*
 * Applies the same translucent-window setup to a BaseActivity, run in its onPgCreate hook after
 * the parent's own setup. It also replaces the window background and decor-view color with fully
 * transparent ones, and sets BaseActivity's background container to transparent, so none of those
 * layers paints behind the content. It then applies the reflective convertToTranslucent step.
 */
package com.tencent.gamehelper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.tencent.reflect.ReflectHelper;

import java.lang.reflect.Method;

/**
 * 透明转场过渡
 */

public class TranslucentBaseActivity extends BaseActivity {

    private static final String TAG = "morgan|TranslucentBaseActivity";

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // The parent's setup runs first, so the window changes below are applied on top of
        // whatever it configured.
        super.onPgCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(AppResources.Color2.transparent);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().setWindowAnimations(android.R.style.Animation_Translucent);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // ColorDrawable(0) is ARGB 0, fully transparent; it replaces the resource background set
        // above, and the decor view is cleared the same way.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        // Makes BaseActivity's background container transparent as well, so it does not cover the
        // see-through window.
        setBkgContainerColor(Color.TRANSPARENT);

        handleTranslate();
    }

    // Calls the hidden Activity#convertToTranslucent via reflection
    private void handleTranslate() {
        try {
            // Same reflective step as in onCreate-based translucent setup: each
            // convertToTranslucent declared on Activity is invoked with two nulls, and any
            // exception is only printed.
            Class<?> activityClass = ReflectHelper.findSuperclass(this, "Activity");
            if (activityClass != null) {
                Method[] methods = activityClass.getDeclaredMethods();
                for (Method method : methods) {
                    if ("convertToTranslucent".equals(method.getName())) {
                        method.setAccessible(true);
                        method.invoke(this, null, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
