/*
 * Plain data holders for the game setting list call. The request carries the user id, and each
 * response item carries the name, jump link, icon, corner image and description text the adapter
 * binds.
 */
package com.tencent.g4p.gamesetting.net;

import java.util.ArrayList;

public class GameSettingList {
    public static class Request {
        public Request(long userId) {
            this.userId = userId;
        }

        public long userId;
    }

    public static class Response {
        public ArrayList<GameSettingItem> list;
    }

    public static class GameSettingItem {

        public String name;

        public String jumpUrl;

        public int id;

        public String icon;

        public String corner;

        public String descUrl;
    }
}
