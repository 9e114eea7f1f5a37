package com.tencent.g4p.infobundle.model;

import java.util.ArrayList;

/**
 * 信息合集详情
 */
public class InfoBundleDetail extends InfoBundle {

    // 用户昵称
    public String nickname;
    // 0-male, 1-female
    public int sex;
    // 0-display, 1-hidden
    public int hideSex;
    // 用户头像
    public String avatar;
    // 0-不在线，1-在线
    public int onlineStatus;
    // 当前是否已订阅，1-已订阅，0-未订阅
    public int isSub;

    /**
     * bundle info documentId list
     */
    public ArrayList<String> docIds;
}
