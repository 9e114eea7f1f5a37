/*
 * Row data for a role management list, holding either a title row or a role with its name, icon,
 * area, job and main-role flag. Most strings start empty; areaName and roleTextArray start null.
 */
package com.tencent.gamehelper.ui.personhomepage.entity;

public class RoleManageModel {
    public boolean isTitleItem = false;
    public String userIcon = "";
    public String userName = "";
    public String accountType = "";
    public boolean isMainRole;
    public int jobId;
    public String[] roleTextArray;
    public String roleName = "";
    public String roleIcon = "";
    public String areaName;
    public long roleId;
}
