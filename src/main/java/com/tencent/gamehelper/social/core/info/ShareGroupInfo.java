/*
 * Share payload that carries a GroupShareInfo on top of the inherited base fields. Each setter
 * assigns one field and returns this, so calls can be chained.
 */
package com.tencent.gamehelper.social.core.info;

import android.os.Bundle;

import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.ui.share.model.GroupShareInfo;

public class ShareGroupInfo extends BaseShareInfo{

    private GroupShareInfo groupShareInfo;

    public ShareGroupInfo setGroupShareInfo(GroupShareInfo info) {
        groupShareInfo = info;
        return this;
    }

    public GroupShareInfo getGroupShareInfo() {
        return groupShareInfo;
    }

    /**
     * Replaces the Bundle reference outright; passing null makes getBundle return null afterwards.
     */
    public ShareGroupInfo setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public ShareGroupInfo setReportInfo(ShareReportEntity reportInfo) {
        this.reportInfo = reportInfo;
        return this;
    }

    /**
     * Takes an int that is widened into the long roleId field, unlike the long setters in
     * ShareImageInfo and ShareUrlInfo.
     */
    public ShareGroupInfo setRoleId(int roleId) {
        this.roleId = roleId;
        return this;
    }

    public ShareGroupInfo setSupportShareTypes(int[] supportShareTypes) {
        this.supportShareTypes = supportShareTypes;
        return this;
    }
}
