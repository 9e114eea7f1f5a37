/*
 * Asks for one role's balance of the chosen asset type; queryType defaults to 1.
 */
package com.tencent.gamehelper.ui.product.net;

public class GMallQueryBalanceReq {

    /**
     * 要查询资产的子角色ID
     */
    public long appRoleID = 0;

    /**
     * 查询资产的类型 1，表示查询粉钻，2表示查询道具单位
     */
    public int queryType = 1;

    public GMallQueryBalanceReq(long appRoleID, int queryType) {
        this.appRoleID = appRoleID;
        this.queryType = queryType;
    }
}
