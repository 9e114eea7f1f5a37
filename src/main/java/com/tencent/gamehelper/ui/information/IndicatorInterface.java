package com.tencent.gamehelper.ui.information;

/**
 * TabPageIndicator 显示位置与实际位置的映射
 */
public interface IndicatorInterface {

    /**
     * 根据 indicator 显示位置获得实际clicked位置
     * @param position indicator 显示位置
     */
    int getPosition(int position);

    /**
     * 根据实际点击位置获得 indicator 点击位置
     * @param position 实际点击位置
     */
    int getIndicatorPosition(int position);

    /**
     * 设置是否双页面显示
     * @param isTwoPage
     */
    void setIsTwoPage(boolean isTwoPage);

    /**
     * 判断是否双页面显示
     */
    boolean isTwoPage();

    /**
     * 得到实际显示的tab数量
     */
    int getRealCount();
}
