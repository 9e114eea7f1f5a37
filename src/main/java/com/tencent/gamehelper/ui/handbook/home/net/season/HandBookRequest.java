/*
 * Request body that carries only the role id, set in the constructor.
 */
package com.tencent.gamehelper.ui.handbook.home.net.season;

public class HandBookRequest {
    public long roleId = 0;
    public HandBookRequest(long rid){
        roleId = rid;
    }
}
