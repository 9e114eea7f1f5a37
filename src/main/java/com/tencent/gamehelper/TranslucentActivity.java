/*
 * Makes a plain AppCompat activity's window see-through. It sets a transparent background,
 * translucent status and navigation bars on API 19 and above, and translucent window animations,
 * then converts the activity to translucent by reflection. All of this runs in onCreate right
 * after super.onCreate.
 */
package com.tencent.gamehelper;

import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.WindowManager;

import com.tencent.reflect.ReflectHelper;

import java.lang.reflect.Method;

/**
 * 透明转场过渡
 */

public class TranslucentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(AppResources.Color2.transparent);
        // The two translucent-bar flags exist only from API 19, hence the guard.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().setWindowAnimations(android.R.style.Animation_Translucent);
        handleTranslate();
    }

    // Calls the hidden Activity#convertToTranslucent via reflection
    private void handleTranslate() {
        try {
            // Looks up the framework Activity class in this instance's class chain and invokes
            // every declared method named convertToTranslucent with two null arguments. If none
            // exists nothing happens; any reflection error is printed and swallowed, so the
            // activity still opens.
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
