/*
 * Lazily created singleton that loads a role's publish rights from FeedRightStorage and keeps the
 * last one loaded in memory.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.FeedRightBean;
import com.tencent.gamehelper.storage.FeedRightStorage;

import java.util.List;

/**
 * 发布权限
 */

public class FeedRightManager {
    private static volatile FeedRightManager sInstance = null;

    private FeedRightBean feedRightBean;

    public static FeedRightManager getInstance() {
        if (sInstance == null) {
            synchronized (FeedRightManager.class) {
                if (sInstance == null) {
                    sInstance = new FeedRightManager();
                }
            }
        }
        return sInstance;
    }

    public FeedRightBean getFeedRightBean(long roleId) {
        // The cache holds one bean, and a different roleId replaces it. parseRightArray runs only
        // on beans freshly read from storage.
        if (feedRightBean == null || feedRightBean.f_userid != roleId) {
            feedRightBean = getItemById(roleId);
            if (feedRightBean != null) {
                feedRightBean.parseRightArray();
            }
        }
        // When no row is stored, a blank bean tagged with roleId is cached. Later calls for the
        // same roleId return it without querying storage again.
        if (feedRightBean == null) {
            feedRightBean = new FeedRightBean();
            feedRightBean.f_userid = roleId;
        }
        return feedRightBean;
    }

    /**
     * 根据ID查找发布权限
     */
    public FeedRightBean getItemById(long id) {
        List<FeedRightBean> item = FeedRightStorage.getInstance().getSelectItemList("f_userid = ?",
                new String[]{id + ""});
        if (item == null || item.size() == 0) {
            return null;
        }
        return item.get(0);
    }

}
