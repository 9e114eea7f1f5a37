/*
 * Holds the role id sent with a peak city request.
 */
package com.tencent.gamehelper.ui.peak.net;

public class PeakCityRequest {
    //角色id
    public long roleId = 0;

    public PeakCityRequest(long roleId) {
        this.roleId = roleId;
    }
}
