/*
 * Holds one paged information list and its load flags; addData appends a page and advances pageNo,
 * while reset restores every field to its initial value for a fresh load.
 */
package com.tencent.gamehelper.ui.oasis.home.model

import com.tencent.gamehelper.model.InformationBean

import java.util.ArrayList

/**
 * 资讯区块数据
 * 用于管理资讯列表的分页加载和状态
 */
class InformationSectionBean {
    /**
     * 资讯列表
     */
    var infoList: ArrayList<InformationBean> = ArrayList()

    /**
     * 当前页码
     */
    var pageNo: Int = 1

    /**
     * 每页数量
     */
    var pageSize: Int = 10

    /**
     * 是否还有更多数据
     */
    var hasMore: Boolean = true

    /**
     * 是否正在加载
     */
    var isLoading: Boolean = false

    /**
     * 是否加载失败
     */
    var isError: Boolean = false

    /**
     * 错误信息
     */
    var errorMsg: String = ""

    /**
     * 添加数据并更新页码
     */
    fun addData(list: List<InformationBean>) {
        infoList.addAll(list)
        // An empty list still advances the page, e.g. two calls from 1 leave pageNo at 3.
        pageNo++
    }

    /**
     * 重置数据
     */
    fun reset() {
        infoList.clear()
        pageNo = 1
        hasMore = true
        isLoading = false
        isError = false
        errorMsg = ""
    }
}
