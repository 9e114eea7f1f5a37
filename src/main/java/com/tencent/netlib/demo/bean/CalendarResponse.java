/*
 * Describes a calendar response made of two time values, a list of tabs and a list of entries,
 * each entry holding its own notify and button details.
 */
package com.tencent.netlib.demo.bean;

import java.util.ArrayList;

public class CalendarResponse {

    /**
     * TabData, ListData and their inner classes are non-static, so creating one in code needs an
     * enclosing instance.
     */
    class TabData {
        public String name;
        public int type;
    }

    class ListData {
        int id;
        int status;
        String icon;
        String name;
        int type;
        int startTime;
        int endTime;
        NotifyData notify;
        ButtonData button;

        class ButtonData {
            int type;
            int controller;
            String uri;
            String param;
        }

        class NotifyData {
            int type;
            String time;
            int rate;
        }
    }

    int beginTime;

    int nowTime;

    ArrayList<TabData> tab;

    ArrayList<ListData> list;

}
