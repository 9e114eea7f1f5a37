/*
 * Holds one page of interface data: banner objects, a quick-entry JSON array, the info list, an
 * optional refresh-info list and a tag. Any field a constructor does not set stays null. For
 * example, the tag-only constructor leaves every list null, and the list constructors leave comTag
 * and extra null.
 */
package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.model.InformationBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口数据实体
 */
public class InformationData {
    public List<JSONObject> bannerList;
    public JSONArray quickEntryArray;
    public List<InformationBean> infoList;
    public Object extra;
    public String comTag;
    public List<String> refrashInfo;


    public InformationData(String comTag){
        this.comTag = comTag;
    }

    public InformationData(List<JSONObject> banner,JSONArray quick,List<InformationBean> list){
        bannerList = banner;
        quickEntryArray = quick;
        infoList = list;
    }

    public InformationData(List<JSONObject> banner,JSONArray quick,List<InformationBean> list,List<String> refrash){
        bannerList = banner;
        quickEntryArray = quick;
        infoList = list;
        refrashInfo = refrash;
    }
}
