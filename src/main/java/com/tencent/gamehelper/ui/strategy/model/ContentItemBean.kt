/*
 * Holds one content section: a title plus lists of sort entries, buttons and information items.
 */
package com.tencent.gamehelper.ui.strategy.model

import com.tencent.gamehelper.model.InformationBean

import java.util.ArrayList

/**
 * Each list starts as its own empty ArrayList, so callers can append without null checks.
 */
class ContentItemBean(
        // 类型
        var type: Int = 0,
        // 标题
        var title: String = "",
        // 更新图标
        var updateIcon: String = "",
        // 排序列表
        var sortItemList: ArrayList<SortItemBean> = ArrayList(),
        // 按钮列表
        var buttonItemList: ArrayList<ButtonItemBean> = ArrayList(),
        // 资讯列表
        var infoItemList: ArrayList<InformationBean> = ArrayList())
