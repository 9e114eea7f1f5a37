/*
 * Share payload for a video. It holds display text and a cover, two playable addresses (url and
 * compressUrl), media metadata (duration, orientation, size, width, height) and a flag for sending
 * it as a video message, plus the inherited share state. getVideoUrl picks between the two
 * addresses. Setters return this for chaining. A copy constructor converts a ShareUrlInfo into
 * this type.
 */
package com.tencent.gamehelper.social.core.info;

import android.os.Bundle;

import com.tencent.gamehelper.social.core.report.ShareReportEntity;

import java.util.ArrayList;

public class ShareVideoInfo extends BaseShareInfo {

    private String title = "";
    private String targetUrl = "";
    private String imgUrl = "";
    private String summary = "";
    /**
     * These four strings default to null, unlike the "" defaults above, so readers must allow for
     * null.
     */
    private String coverUrl;
    private String url;
    private String compressUrl;
    private String vid;
    private float duration; //时长
    private int orientation; //方向
    private long size; //视频大小
    private int width;
    private int height;
    private boolean shareAsVideoMessage = false;  //是否分享为视频消息

    public ShareVideoInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ShareVideoInfo setTargetUrl(String url) {
        targetUrl = url;
        return this;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public ShareVideoInfo setImgUrl(String imagePath) {
        imgUrl = imagePath;
        return this;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public ShareVideoInfo setSummary(String summaryInfo) {
        summary = summaryInfo;
        return this;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public ShareVideoInfo setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public ShareVideoInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public float getDuration() {
        return duration;
    }

    public ShareVideoInfo setDuration(float duration) {
        this.duration = duration;
        return this;
    }

    public String getSummary() {
        return summary;
    }

    public int getWidth() {
        return width;
    }

    public ShareVideoInfo setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public ShareVideoInfo setHeight(int height) {
        this.height = height;
        return this;
    }

    public long getSize() {
        return size;
    }

    public ShareVideoInfo setSize(long size) {
        this.size = size;
        return this;
    }

    public int getOrientation() {
        return orientation;
    }

    public ShareVideoInfo setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public String getCompressUrl() {
        return compressUrl;
    }

    public ShareVideoInfo setCompressUrl(String compressUrl) {
        this.compressUrl = compressUrl;
        return this;
    }

    public String getVid() {
        return vid;
    }

    public ShareVideoInfo setVid(String vid) {
        this.vid = vid;
        return this;
    }

    public boolean isShareAsVideoMessage() {
        return shareAsVideoMessage;
    }

    public ShareVideoInfo setShareAsVideoMessage(boolean shareAsVideoMessage) {
        this.shareAsVideoMessage = shareAsVideoMessage;
        return this;
    }

    /**
     * Prefers compressUrl when it is non-null and non-empty, and otherwise falls back to url,
     * which may itself be null. Example: compressUrl "" and url "a.mp4" gives "a.mp4".
     */
    public String getVideoUrl() {
        if (compressUrl != null && !compressUrl.isEmpty()) {
            return compressUrl;
        } else {
            return url;
        }
    }

    public ShareVideoInfo setBundle(Bundle bundle){
        this.bundle = bundle;
        return this;
    }

    public Bundle getBundle(){
        return bundle;
    }

    public ShareVideoInfo setReportInfo(ShareReportEntity reportInfo) {
        this.reportInfo = reportInfo;
        return this;
    }

    /**
     * Takes an int that is widened into the long field.
     */
    public ShareVideoInfo setRoleId(int roleId) {
        this.roleId = roleId;
        return this;
    }

    public ShareVideoInfo setSupportShareTypes(int[] supportShareTypes) {
        this.supportShareTypes = supportShareTypes;
        return this;
    }

    /**
     * Keeps only the first element; an empty list leaves imgUrl unchanged.
     */
    public ShareVideoInfo setImgUrl(ArrayList<String> list) {
        if (!list.isEmpty()) {
            imgUrl = list.get(0);
        }
        return this;
    }


    /**
     * Leaves every field at its default; callers fill it through the chained setters.
     */
    public ShareVideoInfo() {

    }

    /**
     * The link's video URL goes into targetUrl, while the link's own target URL is not copied. url
     * and compressUrl stay null, so getVideoUrl returns null until one is set. The Bundle and
     * share-type array are shared by reference, and a null info leaves all defaults.
     */
    public ShareVideoInfo(ShareUrlInfo info) {
        if (info != null) {
            title = info.getTitle();
            targetUrl = info.getVideoUrl();
            imgUrl = info.getImgUrl();
            summary = info.getSummary();
            bundle = info.getBundle();
            roleId = info.getRoleId();
            selectShareType = info.getSelectShareType();
            reportInfo = info.getReportInfo();
            supportShareTypes = info.getSupportShareTypes();
        }
    }
}
