/*
 * Plain data holders: a request with a user id and a visit value starting at 0, and a response
 * holding setting items with display text, icon, links and an id.
 */
package com.tencent.gamehelper.ui.personhomepage.net;

import java.util.ArrayList;

public class ClearVisit {
    public static class Request {
        public long userId;
        public int visit = 0;

        public Request(long userId){
            this.userId = userId;
        }
    }

    public static class Response {
        public ArrayList<SettingItem> list;
    }

    public static class SettingItem {
        public String icon;//图标
        public String name;//标题
        public String corner;//角标信息
        public String descUrl;
        public String jumpUrl;//跳转地址
        public int id;
    }
}
