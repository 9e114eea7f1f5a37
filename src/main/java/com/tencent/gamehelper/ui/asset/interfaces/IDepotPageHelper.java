package com.tencent.gamehelper.ui.asset.interfaces;

/**
 * 跳转到Depot的帮助类
 */
public interface IDepotPageHelper {
    /**
     * 跳转到depot
     */
    void gotoDepotPage(int goTo, boolean isEdit);
}
