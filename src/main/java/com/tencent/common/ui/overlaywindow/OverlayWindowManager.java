/*
 * Keeps a process-wide count of added overlay windows and remembers which windows last reported
 * themselves visible. It passes count, visibility and enable-setting changes on to registered
 * listeners. OverlayWindow.show() and remove() drive the counter, while the visibility and
 * enable-setting notices are public entry points that OverlayWindow does not call. Listeners are
 * called synchronously on the notifying thread, in the order they were added.
 */
package com.tencent.common.ui.overlaywindow;

import java.util.ArrayList;
import java.util.HashMap;

public class OverlayWindowManager
{
    public interface OverlayWindowListener
    {
        void onOverlayWindowEnableSettingChange(boolean enable, boolean visibleEnable);
        void onOverlayWindowCountChange(int count);
        void onOverlayWindowVisibilityChange(OverlayWindow overlayWindow, boolean visible);
    }

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile OverlayWindowManager instance = null;

    public static OverlayWindowManager getInstance()
    {
        if (instance == null)
        {
            synchronized (OverlayWindowManager.class)
            {
                if (instance == null)
                {
                    instance = new OverlayWindowManager();
                }
            }
        }
        return instance;
    }

    private ArrayList<OverlayWindowListener> listeners = new ArrayList<>();
    /**
     * Changed only inside the synchronized incrementCount and decrementCount, and passed unchanged
     * to each listener.
     */
    private volatile int showCount = 0;
    /**
     * Keyed by the window's hashCode as a decimal string, so a window with hashCode 12345 is
     * stored under "12345" and each new report overwrites its entry. Nothing in this class removes
     * entries.
     */
    private HashMap<String, Boolean> visibilityMap = new HashMap<>();

    public void addListener(OverlayWindowListener listener)
    {
        if (listener == null)
        {
            return;
        }
        if (listeners.contains(listener))
        {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Counts the windows whose latest report was visible; hasVisibleWindow calls it while holding
     * the instance lock.
     */
    private int getVisibleCount()
    {
        int visibleCount = 0;
        for (String key : visibilityMap.keySet())
        {
            Boolean result = visibilityMap.get(key);
            if (result)
            {
                visibleCount++;
            }
        }
        return visibleCount;
    }

    public synchronized void incrementCount()
    {
        showCount++;
        notifyCountChange();
    }

    public synchronized boolean hasVisibleWindow()
    {
        int visibleCount = getVisibleCount();
        return (visibleCount > 0);
    }

    private void notifyCountChange()
    {
        if (listeners == null && listeners.size() == 0)
        {
            return;
        }
        for (int i = 0; i < listeners.size(); i++)
        {
            listeners.get(i).onOverlayWindowCountChange(showCount);
        }
    }

    /**
     * 通知悬浮窗开关设置变化
     */
    public void notifyEnableSettingChange(boolean enable, boolean visibleEnable)
    {
        if (listeners == null && listeners.size() == 0)
        {
            return;
        }
        for (int i = 0; i < listeners.size(); i++)
        {
            listeners.get(i).onOverlayWindowEnableSettingChange(enable, visibleEnable);
        }
    }

    /**
     * 记录悬浮窗显示状态并通知监听者
     */
    public void notifyVisibilityChange(OverlayWindow overlayWindow, boolean visible)
    {
        if (listeners == null && listeners.size() == 0)
        {
            return;
        }
        if (visibilityMap != null)
        {
            String key = Integer.toString(overlayWindow.hashCode());
            visibilityMap.put(key, visible);
        }
        for (int i = 0; i < listeners.size(); i++)
        {
            listeners.get(i).onOverlayWindowVisibilityChange(overlayWindow, visible);
        }
    }

    public void removeListener(OverlayWindowListener listener)
    {
        if (listeners.contains(listener))
        {
            listeners.remove(listener);
        }
    }

    public synchronized void decrementCount()
    {
        showCount--;
        notifyCountChange();
    }
}
