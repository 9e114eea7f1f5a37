package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.model.InformationBean;

/**
 * 资讯更多按钮点击回调
 */
public interface InfoMoreCallback {
    /**
     * 更多
     */
    void onMoreClick(InformationBean info);
}
