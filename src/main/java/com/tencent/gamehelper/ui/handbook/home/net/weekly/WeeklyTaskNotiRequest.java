/*
 * Request body that pairs a role id with an isOpen flag; both are set by the constructor.
 */
package com.tencent.gamehelper.ui.handbook.home.net.weekly;

public class WeeklyTaskNotiRequest {
    public long roleId = 0;
    public int isOpen = 0;

    public WeeklyTaskNotiRequest(long rId, int open){
        roleId = rId;
        isOpen = open;
    }
}
