/*
 * Parameters for one page of a peak ranking list, keyed by role and warzone.
 */
package com.tencent.gamehelper.ui.peak.net;

public class PeakListRequest {
    //角色id
    public long roleId = 0;
    //大区id
    public int warzoneId = 0;
    //页面类型，排行或前十，0：排行，1：前十
    public int imageVal = 0;
    //每页数据数量，int，默认50条
    public int pageSize = 50;
    //页码，int，从0页开始
    public int page = 0;

    /**
     * pageSize is not a parameter, so every request built here asks for 50 rows. The page count
     * starts at 0.
     */
    public PeakListRequest(long roleId, int warzoneId, int page, int imageVal) {
        this.roleId = roleId;
        this.warzoneId = warzoneId;
        this.page = page;
        this.imageVal = imageVal;
    }

}
