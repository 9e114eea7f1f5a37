/*
 * Holds one strategy home section: header fields, banner and content lists, and paging state;
 * copyNewBean refreshes an existing instance in place from a newly built one.
 */
package com.tencent.gamehelper.ui.strategy.model

import java.util.ArrayList

class StrategyHomeBean(
        // 类型
        var type: Int = 0,
        // 标题
        var title: String = "",
        // 图标
        var icon: String = "",
        // 权重数
        var weight: Int = 0,
        // 频道id
        var stationId: Int = 0,
        // 标签名
        var tagName: String = "",

        // 是否正在加载中...
        var isLoading: Boolean = false,

        // 顶部Banner列表
        var topBannerItemList: ArrayList<TopBannerItemBean> = ArrayList(),
        // 内容列表
        var contentItemList: ArrayList<ContentItemBean> = ArrayList(),
        // 是否有更多
        var hasMore: Int = 0) {

    /**
     * Overwrites this bean with newBean's values but leaves tagName and isLoading unchanged; both
     * lists are assigned by reference, so the two beans then share the same list objects.
     */
    fun copyNewBean(newBean: StrategyHomeBean) {
        this.type = newBean.type
        this.title = newBean.title
        this.icon = newBean.icon
        this.weight = newBean.weight
        this.stationId = newBean.stationId
        this.topBannerItemList = newBean.topBannerItemList
        this.contentItemList = newBean.contentItemList
        this.hasMore = newBean.hasMore
    }
}
