/*
 * Request body that holds only the role id, set in the constructor.
 */
package com.tencent.gamehelper.ui.handbook.home.net.weekly;

public class WeeklyTaskRequest {

    public long roleId = 0;


    public WeeklyTaskRequest(long rid){
        roleId = rid;
    }
}
