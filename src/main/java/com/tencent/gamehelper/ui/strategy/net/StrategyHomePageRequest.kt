package com.tencent.gamehelper.ui.strategy.net

/**
 * 攻略 Home 页面数据
 */
class StrategyHomePageRequest {

}
