/*
 * A process-wide cache of gift panel tabs for one user id. setTabs stores a list for a user,
 * getTabsSync returns it only for that same user, and clear resets both. Access goes through a
 * lazily created singleton, and each instance method is synchronized.
 */
package com.tencent.gamehelper.ui.chat.gift.util;

import com.tencent.gamehelper.ui.chat.gift.model.GiftTabMeta;

import java.util.Collections;
import java.util.List;

/**
 * 礼物面板 Tab 数据缓存
 */
public class GiftTabCache {

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile GiftTabCache sInstance;

    private long mUserId;
    private List<GiftTabMeta> mTabs;

    private GiftTabCache() {
    }

    public static GiftTabCache getInstance() {
        if (sInstance == null) {
            synchronized (GiftTabCache.class) {
                if (sInstance == null) {
                    sInstance = new GiftTabCache();
                }
            }
        }
        return sInstance;
    }

    public synchronized void clear() {
        mUserId = 0;
        mTabs = null;
    }

    public synchronized List<GiftTabMeta> getTabsSync(long userId) {
        // A different user id or no stored tabs gives an empty list rather than null. For a match,
        // the stored list itself is returned.
        return (userId != mUserId || mTabs == null) ? Collections.emptyList() : mTabs;
    }

    public synchronized void setTabs(long userId, List<GiftTabMeta> tabs) {
        mUserId = userId;
        mTabs = tabs;
    }
}
