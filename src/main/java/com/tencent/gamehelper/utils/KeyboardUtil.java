/*
 * Shows and hides the soft keyboard through InputMethodManager and tracks the keyboard height used
 * to size a panel shown in its place. The height is looked up in order: the static cache
 * LAST_SAVE_KEYBORD_HEIGHT, then the value stored in ConfigManager under KEY_SOFT_KEYBOARD_HEIGHT,
 * then the fallback given to init. getKeyBordHeight and checkKeyboardHeight refresh that cache
 * from measurements. init should run before any panel height is read, because the max and min
 * panel heights are fixed at the first non-zero value they see.
 */
package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.tencent.gamehelper.base.utils.DeviceExternalUtils;
import com.tencent.gamehelper.global.ConfigManager;

/**
 * 键盘控制类
 */
public class KeyboardUtil {

    /**
     * 隐藏键盘
     */
    public static void hideKeybord(View view) {
        if (view == null) return;
        // Focus is cleared even when no InputMethodManager is available. Hiding uses the window
        // token, so it works whichever view in that window holds the keyboard.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        view.clearFocus();

        if (inputMethodManager == null) {
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 弹出键盘
     */
    public static void showKeybord(View view) {
        if (view == null) return;

        // showSoftInput works on a focused view, so focus is requested before the manager is
        // looked up.
        view.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        inputMethodManager.showSoftInput(view, 0);
    }

    /**
     * Zero means "not known yet" for this field and for MAX_PANEL_HEIGHT and MIN_PANEL_HEIGHT. All
     * of these are static and shared by every caller in the process.
     */
    private static int LAST_SAVE_KEYBORD_HEIGHT = 0;
    private static int keyboardHeight = 0;
    private static int emojiMaxHeight = 0;
    private static int emojiMinHeight = 0;
    private static int MAX_PANEL_HEIGHT = 0;
    private static int MIN_PANEL_HEIGHT = 0;


    /**
     * Stores fallback values only. Panel bounds already fixed by getMaxPanelHeight or
     * getMinPanelHeight do not change when init is called again.
     */
    public static void init(int keyboardHeight, int emojiMaxHeight, int emojiMinHeight) {
        KeyboardUtil.keyboardHeight = keyboardHeight;
        KeyboardUtil.emojiMaxHeight = emojiMaxHeight;
        KeyboardUtil.emojiMinHeight = emojiMinHeight;
    }


    public static int getValidPanelHeight() {
        // Clamps the keyboard height into the panel range. Example: min 300, max 800, keyboard 900
        // gives 800; keyboard 0 gives 300.
        return Math.min(getMaxPanelHeight(), Math.max(getMinPanelHeight(), getKeybordHeight()));
    }

    public static int getMaxPanelHeight() {
        // The value is fixed once non-zero. While emojiMaxHeight is still 0, the check runs again
        // on the next call.
        if (MAX_PANEL_HEIGHT == 0) {
            MAX_PANEL_HEIGHT = emojiMaxHeight;
        }
        return MAX_PANEL_HEIGHT;
    }

    public static int getMinPanelHeight() {
        if (MIN_PANEL_HEIGHT == 0) {
            MIN_PANEL_HEIGHT = emojiMinHeight;
        }
        return MIN_PANEL_HEIGHT;
    }

    /**
     * 获取键盘高度
     *
     * @param activity
     * @return 键盘高度，单位像素，获取失败情况下返回0
     */
    public static int getKeyBordHeight(Activity activity) {

        if (activity == null)
            return 0;

        // The visible frame of the decor view's first child is compared with the activity's whole
        // height. No decor view or no child gives 0.
        int wholeHeight = DeviceExternalUtils.getActivityWholeHeight();

        Rect r = new Rect(0, 0, 0, 0);

        View view = activity.getWindow().peekDecorView();
        View childView = null;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() > 0) {
                childView = viewGroup.getChildAt(0);
            }
        }

        if (null != childView) {
            childView.getWindowVisibleDisplayFrame(r);
        } else {
            return 0;
        }

        // The frame counts as keyboard-shrunk only if the difference is more than a fifth of the
        // whole height. Example: whole 2000, visible 1200 gives 800 > 400, so 800 is cached in
        // memory but not stored in ConfigManager. Otherwise 0 is returned and the cache is left
        // alone.
        if (Math.abs(r.height() - wholeHeight) > wholeHeight / 5) {
            LAST_SAVE_KEYBORD_HEIGHT = wholeHeight - r.height();
            return LAST_SAVE_KEYBORD_HEIGHT;
        }
        return 0;
    }

    public static boolean isKeyBoardShown(View rootView) {

        // The threshold is 100 dp, turned into pixels with the display density, e.g. 300 px at
        // density 3. rootView has no null check here; isSoftInputShown adds one.
        final int softKeyboardHeight = 100;

        Rect r = new Rect();


        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = dm.heightPixels - r.bottom;
        /* Threshold size: dp to pixels, multiply with display density */
        boolean isKeyboardShown = heightDiff > softKeyboardHeight * dm.density;

        return isKeyboardShown;
    }

    @Deprecated
    public static int getKeybordHeight() {
        // On a cache miss, the stored config value wins over the init fallback. If both are 0, the
        // lookup runs again on every call.
        if (LAST_SAVE_KEYBORD_HEIGHT == 0) {
            if (ConfigManager.getInstance().containsKey("KEY_SOFT_KEYBOARD_HEIGHT")) {
                LAST_SAVE_KEYBORD_HEIGHT = ConfigManager.getInstance().getIntConfig("KEY_SOFT_KEYBOARD_HEIGHT");
            } else {
                LAST_SAVE_KEYBORD_HEIGHT = keyboardHeight;
            }
        }
        return LAST_SAVE_KEYBORD_HEIGHT;
    }

    public static boolean saveKeybordHeight(int height) {
        // An unchanged or negative height returns false without writing. Otherwise the cache is
        // updated before the config write, so memory holds the new height even if putIntConfig
        // fails.
        if (LAST_SAVE_KEYBORD_HEIGHT == height) {
            return false;
        }
        if (height < 0) {
            return false;
        }
        LAST_SAVE_KEYBORD_HEIGHT = height;

        return ConfigManager.getInstance().putIntConfig("KEY_SOFT_KEYBOARD_HEIGHT", height);
    }

    /**
     * hideKeyboard, showKeyboard, hideSoftInput and hide are aliases that pass straight to the two
     * methods above.
     */
    public static void hideKeyboard(View view) {
        hideKeybord(view);
    }

    public static void showKeyboard(View view) {
        showKeybord(view);
    }

    public static void hideSoftInput(View view) {
        hideKeybord(view);
    }

    public static void hide(View view) {
        hideKeybord(view);
    }

    /** Whether the input method is serving this view. */
    public static boolean isActive(View view) {
        if (view == null) return false;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.isActive(view);
    }

    public static boolean isSoftInputShown(View view) {
        return view != null && isKeyBoardShown(view.getRootView());
    }

    public static int getKeyboardHeight() {
        return getKeybordHeight();
    }

    /** Screen height in pixels. */
    public static int getScreenHeight() {
        // Uses system display metrics, so this is the full screen height, not this window's.
        return android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Whether a change of the layout height by this much is the keyboard opening (more than a
     * fifth of the screen) with a new height; the new height is saved.
     */
    public static boolean checkKeyboardHeight(int heightDiff) {
        // Example: screen 2400 gives a 480 threshold; a change of 900 is passed to
        // saveKeybordHeight. The result is true only when that height was new and the config write
        // succeeded.
        if (heightDiff <= getScreenHeight() / 5) {
            return false;
        }
        return saveKeybordHeight(heightDiff);
    }
}
