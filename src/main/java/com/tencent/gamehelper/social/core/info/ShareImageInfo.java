/*
 * Share payload for a single image: one image path or URL plus the inherited share state. Every
 * setter returns this, so a payload can be built in one chained expression.
 */
package com.tencent.gamehelper.social.core.info;

import android.os.Bundle;

import com.tencent.gamehelper.social.core.report.ShareReportEntity;

import java.util.ArrayList;

public class ShareImageInfo extends BaseShareInfo {
    private String imgUrl = "";

    public ShareImageInfo setImgUrl(String imagePath) {
        imgUrl = imagePath;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public ShareImageInfo setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public ShareImageInfo setReportInfo(ShareReportEntity reportInfo) {
        this.reportInfo = reportInfo;
        return this;
    }

    /**
     * Accepts a long, so any role id fits without narrowing.
     */
    public ShareImageInfo setRoleId(long roleId) {
        this.roleId = roleId;
        return this;
    }

    public ShareImageInfo setSupportShareTypes(int[] supportShareTypes) {
        this.supportShareTypes = supportShareTypes;
        return this;
    }

    /**
     * Keeps only the first element of the list; an empty list leaves imgUrl unchanged (initially
     * ""), and a null list throws NullPointerException at isEmpty.
     */
    public ShareImageInfo setImgUrl(ArrayList<String> list) {
        if (!list.isEmpty()) {
            imgUrl = list.get(0);
        }
        return this;
    }
}
