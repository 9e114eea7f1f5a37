/*
 * Share payload for a link: title, target URL, image URL, summary and a video URL, on top of the
 * inherited share state. Every setter returns this for chaining. The copy constructors of
 * ShareMiniInfo and ShareVideoInfo read its getters to turn a link share into those kinds.
 */
package com.tencent.gamehelper.social.core.info;

import android.os.Bundle;

import com.tencent.gamehelper.social.core.report.ShareReportEntity;

import java.util.ArrayList;

public class ShareUrlInfo extends BaseShareInfo {

    private String title = "";
    private String targetUrl = "";
    private String imgUrl = "";
    private String summary = "";
    /**
     * Read by the ShareVideoInfo copy constructor, which stores it as that payload's targetUrl.
     */
    private String videoUrl = "";

    public ShareUrlInfo setTitle(String paramTitle) {
        title = paramTitle;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ShareUrlInfo setTargetUrl(String url) {
        targetUrl = url;
        return this;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public ShareUrlInfo setImgUrl(String imagePath) {
        imgUrl = imagePath;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public ShareUrlInfo setSummary(String summaryInfo) {
        summary = summaryInfo;
        return this;
    }

    public String getSummary() {
        return summary;
    }

    public ShareUrlInfo setBundle(Bundle bundle){
        this.bundle = bundle;
        return this;
    }

    /**
     * Returns the same inherited field as the base getter.
     */
    public Bundle getBundle(){
        return bundle;
    }

    public ShareUrlInfo setReportInfo(ShareReportEntity reportInfo) {
        this.reportInfo = reportInfo;
        return this;
    }

    /**
     * Accepts a long role id without narrowing.
     */
    public ShareUrlInfo setRoleId(long roleId) {
        this.roleId = roleId;
        return this;
    }

    public ShareUrlInfo setSupportShareTypes(int[] supportShareTypes) {
        this.supportShareTypes = supportShareTypes;
        return this;
    }

    public ShareUrlInfo setVideoUrl(String url) {
        videoUrl = url;
        return this;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Uses only the first element; an empty list leaves imgUrl unchanged, and a null list throws
     * NullPointerException at size().
     */
    public ShareUrlInfo setImgUrl(ArrayList<String> list) {
        if (list.size() > 0) {
            imgUrl = list.get(0);
        }
        return this;
    }
}
