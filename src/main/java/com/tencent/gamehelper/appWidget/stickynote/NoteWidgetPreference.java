/*
 * Persists three values for the note widget, all as keys in the shared WidgetSharedPreference
 * store and all through static methods: the widget's slot, the last fetched data JSON, and the
 * time of that fetch. saveWidgetData writes the data and the timestamp together, so
 * getLastFetchTime always reflects the most recent save. clear resets the keys by writing blank
 * values (empty strings and 0) instead of removing them, and hasSlot is written to treat those
 * blanks as absent.
 */
package com.tencent.gamehelper.appWidget.stickynote;

import android.text.TextUtils;

import com.tencent.gamehelper.appWidget.WidgetSharedPreference;

/**
 * 便签小组件 SharedPreferences 管理类
 * 统一管理便签小组件相关的持久化数据
 */
public class NoteWidgetPreference {

    private static final String KEY_SLOT = "note_widget_slot";
    private static final String KEY_WIDGET_DATA = "note_widget_data";
    private static final String KEY_LAST_FETCH_TIME = "note_widget_last_fetch";

    /**
     * 保存slot
     * @param slot slot值
     */
    public static void saveSlot(String slot) {
        WidgetSharedPreference.getInstance().putString(KEY_SLOT, slot);
    }

    /**
     * 获取slot
     * @return slot值
     */
    public static String getSlot() {
        return WidgetSharedPreference.getInstance().getString(KEY_SLOT);
    }

    /**
     * 判断是否有slot
     * @return true-有slot，false-没有slot
     */
    public static boolean hasSlot() {
        String slot = getSlot();
        // clear() stores the slot as "", and TextUtils.isEmpty treats "" the same as null, so
        // hasSlot returns false after a clear.
        return !TextUtils.isEmpty(slot);
    }

    /**
     * 保存小组件数据
     * @param dataJson 数据JSON字符串
     */
    public static void saveWidgetData(String dataJson) {
        WidgetSharedPreference.getInstance().putString(KEY_WIDGET_DATA, dataJson);
        // The fetch time is the device's wall-clock milliseconds at the moment of saving. Any
        // saved string, even an empty one, therefore counts as a fresh fetch.
        WidgetSharedPreference.getInstance().putLong(KEY_LAST_FETCH_TIME, System.currentTimeMillis());
    }

    /**
     * 获取小组件数据
     * @return 数据JSON字符串
     */
    public static String getWidgetData() {
        return WidgetSharedPreference.getInstance().getString(KEY_WIDGET_DATA);
    }

    /**
     * 获取最后拉取时间
     * @return 时间戳（毫秒）
     */
    public static long getLastFetchTime() {
        return WidgetSharedPreference.getInstance().getLong(KEY_LAST_FETCH_TIME);
    }

    /**
     * 清除所有小组件数据
     */
    public static void clear() {
        WidgetSharedPreference.getInstance().putString(KEY_SLOT, "");
        WidgetSharedPreference.getInstance().putString(KEY_WIDGET_DATA, "");
        // Writing 0 instead of removing the key means getLastFetchTime returns 0 after a clear.
        WidgetSharedPreference.getInstance().putLong(KEY_LAST_FETCH_TIME, 0L);
    }
}
