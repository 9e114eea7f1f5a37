package com.tencent.gamehelper.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import com.tencent.gamehelper.global.ConfigManager;

/**
 * The app's dark-mode choice. Saved modes: 0 = follow the system, 1 = dark, 2 = light. The
 * choice is kept in ConfigManager; until one is saved the app is light, since dark mode is only
 * offered while the server's KEY_DARK_MODE_SWITCH is on.
 */
public class DarkModeUtils {

    private static final String KEY_DARK_MODE = "KEY_DARK_MODE";
    private static final int MODE_DARK = 1;
    private static final int MODE_LIGHT = 2;

    public static int getSavedMode() {
        return ConfigManager.getInstance().getIntConfig(KEY_DARK_MODE, MODE_LIGHT);
    }

    public static void saveMode(int mode) {
        ConfigManager.getInstance().putIntConfig(KEY_DARK_MODE, mode);
    }

    /** With the server switch off, a saved dark or follow-system choice goes back to light. */
    public static void ensureLightModeIfSwitchOff(boolean switchOn) {
        if (!switchOn && getSavedMode() != MODE_LIGHT) {
            saveMode(MODE_LIGHT);
        }
    }

    public static boolean isSystemDarkMode() {
        int night = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Whether the app shows dark: the saved choice, or the system's when following it. */
    public static boolean isAppDarkMode(Context context) {
        int mode = getSavedMode();
        if (mode == MODE_DARK) {
            return true;
        }
        if (mode == MODE_LIGHT) {
            return false;
        }
        if (context != null) {
            int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return night == Configuration.UI_MODE_NIGHT_YES;
        }
        return isSystemDarkMode();
    }

    /**
     * The application context with its night mode set to the app's choice, for views created
     * outside an activity (floating windows), themed with the app's theme.
     */
    public static Context getContext() {
        Context app = ContextHolder.getApplicationContext();
        Configuration config = new Configuration(app.getResources().getConfiguration());
        int night = isAppDarkMode(app) ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
        return new ContextThemeWrapper(app.createConfigurationContext(config), app.getApplicationInfo().theme);
    }
}
