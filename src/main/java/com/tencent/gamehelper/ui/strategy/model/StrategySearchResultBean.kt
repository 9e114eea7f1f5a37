/*
 * Holds search results; resultCount is a separate field and is not computed from resultList's
 * size.
 */
package com.tencent.gamehelper.ui.strategy.model

import com.tencent.gamehelper.model.InformationBean

import java.util.ArrayList

class StrategySearchResultBean(
        // 数量
        var resultCount: Int = 0,
        // 资讯列表
        var resultList: ArrayList<InformationBean> = ArrayList())
