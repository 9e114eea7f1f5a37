/*
 * Request body for fetching points: a role id, a season id and an ids string, all set by the
 * constructor.
 */
package com.tencent.gamehelper.ui.handbook.home.net.point;

public class GetPointsRequest {
    public long roleId = 0;
    public int seasonID = 0;
    public String ids = "";
    public GetPointsRequest(long rid, int sID, String points){
        roleId = rid;
        seasonID = sID;
        ids = points;
    }
}
