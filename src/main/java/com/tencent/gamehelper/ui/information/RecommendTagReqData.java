/*
 * Holds one filter request: the tag, the requested page, a refresh page index, and the information
 * list that goes with it.
 */
package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.model.InformationBean;

import java.util.List;

/**
 * 推荐tab筛选请求
 */
public class RecommendTagReqData {

    public String tag; //筛选标签
    public int pageNo; //请求页索引
    public int refreshPageNo;
    public List<InformationBean> infoList;

    public RecommendTagReqData(String tag, int pageNo, int refreshPageNo, List<InformationBean> infoList) {
        this.tag = tag;
        this.pageNo = pageNo;
        this.refreshPageNo = refreshPageNo;
        this.infoList = infoList;
    }
}
