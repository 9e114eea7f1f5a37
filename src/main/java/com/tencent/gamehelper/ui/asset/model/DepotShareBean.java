/*
 * Gathers what a depot share image needs. Role name and area come from RoleManager by roleId, and
 * nickname and sex come from the current user's contact. The charm total, showcase items, honor
 * info, depot groups, collection data and per-quality counts come from the server JSON. Identity
 * fields are filled before the null check on dataObject, so even without data the bean carries
 * role and contact info. getAllImageUrl later walks honorInfo, showList and the groups' item lists
 * to collect every image URL the share view uses.
 */
package com.tencent.gamehelper.ui.asset.model;

import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Role;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepotShareBean implements Serializable {
    public String roleName;//角色名
    public String roleArea;//区服
    public String nickName;//昵称
    public int sex;//性别
    public int totalCharm;//总魅力值

    public int redCount;
    public int pinkCount;
    public int purpleCount;
    public int blueCount;//蓝
    public int greenCount;//绿
    public int grayCount;
    public int blackCount;//黑
    public int blankCount;
    public int totalCount;
    public HonorBean honorInfo;//荣誉信息
    public List<WindowItemBean> showList;
    public List<WindowGroupBean> typeShareList;//分类分享图列表
    public List<WindowGroupBean> qualityShareList;//品质分享图列表
    public List<WindowGroupBean> groupList;
    public CharmCoinBean.CollectData collectData;//资料库等级和进度数据

    public static DepotShareBean parseBean(long roleId, JSONObject dataObject) {
        DepotShareBean bean = new DepotShareBean();
        Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
        if (role != null) {
            bean.roleName = role.f_roleName;
            // Server name and area name are joined with no separator.
            bean.roleArea = role.f_serverName + role.f_areaName;
        }
        AppContact myAppContact = AppContactManager.getInstance().getMySelfContact();
        if (myAppContact != null) {
            bean.nickName = myAppContact.f_nickname;
            bean.sex = myAppContact.f_sex;
        }

        if (dataObject == null) {
            return bean;
        }
        // Read from key "charmsAndCoins", not "totalCharm" as in CharmCoinBean.
        bean.totalCharm = dataObject.optInt("charmsAndCoins");
        // parseShowWindowData returns an empty list for a missing "window" object, so showList is
        // non-null from here on.
        bean.showList = parseShowWindowData(dataObject.optJSONObject("window"));
        // HonorBean.parseBean returns an empty bean for null input, so honorInfo is non-null
        // whenever dataObject is.
        bean.honorInfo = HonorBean.parseBean(dataObject.optJSONObject("honorInfo"));

        // 仓库
        JSONObject windowObject = dataObject.optJSONObject("depot");
        // parseGroupList never returns null, so the check below always passes on this path.
        bean.groupList = parseGroupList(windowObject);
        bean.typeShareList = new ArrayList<>();
        bean.qualityShareList = new ArrayList<>();
        if (bean.groupList != null) {
            // 分类分享和品质分享需要的数据就是当前橱窗(仓库)的数据
            bean.typeShareList.addAll(bean.groupList);
            bean.qualityShareList.addAll(bean.groupList);
        }
        // 资料库等级和进度数据
        JSONObject collectObject = dataObject.optJSONObject("collectData");
        if (collectObject != null) {
            // Same key mapping as CharmCoinBean.parseBean; if the keys change, both places must
            // change.
            bean.collectData = new CharmCoinBean.CollectData();
            bean.collectData.collectScore = collectObject.optInt("collectScore");
            bean.collectData.growthCollectLevel = collectObject.optInt("growthCollectLevel");
            bean.collectData.collectIcon = collectObject.optString("collectIcon");
            bean.collectData.collectName = collectObject.optString("collectName");
        }

        // 仓库统计
        JSONObject countObject = windowObject == null ? null : windowObject.optJSONObject("counter");
        if (countObject != null) {
            // quality7 maps to red, stepping down to quality0 for blank; a missing key counts as
            // 0.
            bean.redCount = countObject.optInt("quality7");
            bean.pinkCount = countObject.optInt("quality6");
            bean.purpleCount = countObject.optInt("quality5");
            bean.blueCount = countObject.optInt("quality4");
            bean.greenCount = countObject.optInt("quality3");
            bean.grayCount = countObject.optInt("quality2");
            bean.blackCount = countObject.optInt("quality1");
            bean.blankCount = countObject.optInt("quality0");
            // The sum of the eight buckets, e.g. 2 red + 5 blue + 10 blank gives 17; it stays 0
            // when there is no counter.
            bean.totalCount = bean.redCount + bean.pinkCount + bean.purpleCount + bean.blueCount
                    + bean.greenCount + bean.grayCount + bean.blackCount + bean.blankCount;
        }
        return bean;
    }

    /**
     * Reads the "depots" array; a non-object element becomes an empty WindowGroupBean, so the list
     * length always equals the array length.
     */
    private static List<WindowGroupBean> parseGroupList(JSONObject groupObject) {
        List<WindowGroupBean> list = new ArrayList<>();
        if (groupObject == null) return list;
        JSONArray array = groupObject.optJSONArray("depots");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject arrayItem = array.optJSONObject(i);
                WindowGroupBean bean = WindowGroupBean.parseBean(arrayItem);
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Reads the "items" array of the showcase object; like parseGroupList, it returns an empty
     * list rather than null.
     */
    private static List<WindowItemBean> parseShowWindowData(JSONObject windowObject) {
        List<WindowItemBean> list = new ArrayList<>();
        if (windowObject == null) return list;
        JSONArray array = windowObject.optJSONArray("items");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject arrayItem = array.optJSONObject(i);
                WindowItemBean bean = WindowItemBean.parseBean(arrayItem);
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 获取所有需要的图片url(展示橱窗、仓库、荣誉)
     */
    public List<String> getAllImageUrl() {
        List<String> list = new ArrayList<>();
        // 荣誉图标
        if (honorInfo != null) {
            list.add(honorInfo.highestDivUrl);
            list.add(honorInfo.likeIcon);
            list.add(honorInfo.wangpaiIcon);
            list.add(honorInfo.zywpIcon);
            list.add(honorInfo.cqwpIcon);
            list.add(honorInfo.jswpIcon);
        }

        if (showList != null && showList.size() > 0) {
            for (WindowItemBean itemBean : showList) {
                list.add(itemBean.imageUrl);
            }
        }
        if (groupList != null && groupList.size() > 0) {
            for (WindowGroupBean groupBean : groupList) { // 仓库数据
                if (groupBean.itemList != null && groupBean.itemList.size() > 0) {
                    for (WindowItemBean itemBean : groupBean.itemList) {
                        list.add(itemBean.imageUrl);
                    }
                }
            }
        }
        return list;
    }
}
