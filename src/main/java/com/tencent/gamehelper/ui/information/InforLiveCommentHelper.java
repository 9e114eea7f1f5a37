/*
 * Remembers whether the live comment list was closed by persisting a boolean in ConfigManager, and
 * keeps a per-instance snapshot of that flag.
 */
package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.global.ConfigManager;

public class InforLiveCommentHelper {

    private static final String INFOR_LIVE_COMMMENT_CLOSE = "INFOR_LIVE_COMMMENT_CLOSE";

    /**
     * 第一次使用资讯，默认展开评论List
     */
    private boolean isCloseFirst = false;

    public InforLiveCommentHelper() {
        // The snapshot is true only if the list was closed earlier and neither open nor close has
        // been called on this instance since.
        isCloseFirst = isCommentLiveClose();
    }

    /**
     * 关闭评论列表
     */
    public void closeLiveComment() {
        // Open and close both clear the snapshot, so after any user action isCloseFirst reads
        // false while the persisted flag records the choice.
        isCloseFirst = false;
        ConfigManager.getInstance().putBooleanConfig(INFOR_LIVE_COMMMENT_CLOSE, true);

    }

    /**
     * 是否关闭
     */
    public boolean isCloseFirst() {
        return isCloseFirst;
    }

    /**
     * 是否关闭
     */
    public boolean isCommentLiveClose() {
        // An unset flag defaults to false, meaning the list counts as open.
        return ConfigManager.getInstance().getBooleanConfig(INFOR_LIVE_COMMMENT_CLOSE, false);
    }


    /**
     * 打开评论列表
     */
    public void openLiveComment() {
        isCloseFirst = false;
        ConfigManager.getInstance().putBooleanConfig(INFOR_LIVE_COMMMENT_CLOSE, false);
    }
}
