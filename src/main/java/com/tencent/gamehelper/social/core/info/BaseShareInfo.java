/*
 * Holds the share state common to every share payload: the share types offered, the one the user
 * picked, a report entity, an extras Bundle and a role id. Subclasses add their content fields and
 * fluent setters for these inherited fields. The base class itself has only getters, plus a setter
 * for the picked type.
 */
package com.tencent.gamehelper.social.core.info;

import android.os.Bundle;

import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;

public class BaseShareInfo {
    /**
     * Starts as an empty array, so a payload built without setSupportShareTypes offers no share
     * types.
     */
    protected int[] supportShareTypes = new int[]{};
    protected int selectShareType = 0;
    /**
     * Default report entity with the "NULL" action name and an empty article id.
     */
    protected ShareReportEntity reportInfo = new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_NULL.getActionName(), "");
    protected Bundle bundle = new Bundle();
    /**
     * Stays -1 until a subclass setter or copy constructor assigns a role.
     */
    protected long roleId = -1;

    public Bundle getBundle() {
        return bundle;
    }

    public ShareReportEntity getReportInfo() {
        return reportInfo;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setSelectShareType(int type) {
        selectShareType = type;
    }

    public int getSelectShareType() {
        return selectShareType;
    }

    /**
     * Returns the stored array itself, so a caller that edits its elements also changes this
     * object.
     */
    public int[] getSupportShareTypes() {
        return supportShareTypes;
    }
}
