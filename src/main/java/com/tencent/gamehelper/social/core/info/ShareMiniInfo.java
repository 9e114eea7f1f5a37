/*
 * Describes a mini program share: title, summary, image, app id, path, program type and target
 * URL, plus the inherited share state. One constructor takes every content field and a report
 * entity directly. The other fills content from a WXMiniAppShareInfo and share state from a
 * ShareUrlInfo, where either source may be null. The setters here return void, so unlike the other
 * payloads they cannot be chained.
 */
package com.tencent.gamehelper.social.core.info;

import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.ui.share.WXMiniAppShareInfo;

public class ShareMiniInfo extends BaseShareInfo {
    private String title = "";
    private String summary = "";
    private String imgUrl = "";
    private String appId = "";
    private String path = "";
    private int programType = 0;
    private String targetUrl = "";

    /**
     * Only reportInfo is taken from the base state; bundle, share types and role id keep their
     * base defaults. A null reportEntity is stored as is.
     */
    public ShareMiniInfo(String paramTitle, String paramSummary, String paramImgUrl, String paramAppId, String paramPath, int paramProgramType, String paramTargetUrl, ShareReportEntity reportEntity) {
        super();

        this.title = paramTitle;
        this.summary = paramSummary;
        this.imgUrl = paramImgUrl;
        this.appId = paramAppId;
        this.path = paramPath;
        this.programType = paramProgramType;
        this.targetUrl = paramTargetUrl;
        this.reportInfo = reportEntity;
    }

    public String getAppId() {
        return appId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPath() {
        return path;
    }

    public int getProgramType() {
        return programType;
    }

    // message style of a mini program share
    public int getmsgStyle() {
        return 12;
    }

    public ShareReportEntity getReportInfo() {
        return this.reportInfo;
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }


    public void setAppId(String paramString) {
        appId = paramString;
    }


    public void setImgUrl(String paramString) {
        imgUrl = paramString;
    }


    public void setPath(String paramString) {
        path = paramString;
    }

    public void setProgramType(int paramInt) {
        programType = paramInt;
    }


    public void setSummary(String paramString) {
        summary = paramString;
    }


    public void setTitle(String paramString) {
        title = paramString;
    }

    /**
     * A null argument skips its block, leaving those fields at their defaults ("" strings, program
     * type 0, or the base defaults).
     */
    public ShareMiniInfo(WXMiniAppShareInfo info,ShareUrlInfo urlInfo){
        super();
        if (info != null){
            title = info.title;
            summary = info.summray;
            imgUrl = info.shareImgPath;
            // The source's userName becomes appId, and its webPageUrl becomes targetUrl.
            appId = info.userName;
            path = info.path;
            programType = info.programType;
            targetUrl = info.webPageUrl;
        }
        if (urlInfo != null){
            // Copies references, so the Bundle and share-type array are shared with urlInfo; a
            // change made through either object shows in both.
            reportInfo = urlInfo.getReportInfo();
            bundle = urlInfo.getBundle();
            selectShareType = urlInfo.getSelectShareType();
            supportShareTypes = urlInfo.getSupportShareTypes();
            roleId = urlInfo.getRoleId();
        }
    }
}
