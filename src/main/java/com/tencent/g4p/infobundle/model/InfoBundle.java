/*
 * A serializable bundle entity that also builds the share payload for its bundle. getShareInfo
 * chains name, desc, a one-image list from cover, a target URL and an Android Bundle into a
 * ShareUrlInfo, and tags it with a report entity keyed by bundleId. Each private helper builds one
 * piece from the current field values, so the payload reflects the fields at the time of the call.
 */
package com.tencent.g4p.infobundle.model;

import android.os.Bundle;

import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息合集实体
 */
public class InfoBundle implements Serializable {

    // 合集唯一标识id
    public long bundleId;
    // 合集类型，列表中1为创建合集入口
    public int type;
    // 合集标题
    public String name;
    // 合集描述
    public String desc;
    // 合集封面
    public String cover;
    // 创建者id
    public long userId;
    // 合集内信息数量
    public int infoCount;
    // 合集内信息总浏览量
    public long viewsTotal;
    // 合集的最新更新时间
    public long lastUpdate;
    public boolean isExposed;
    // 创建时间
    public long createTime;
    // 订阅合集时间
    public long subTime;

    public String h5Jump;

    /**
     * Each call builds a new ShareUrlInfo. The report entity records the column share action with
     * the bundle id as a string, and the share-type array is passed through unchanged.
     */
    public ShareUrlInfo getShareInfo() {
        ShareReportEntity shareReportEntity = new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_COLUMN.getActionName(), String.valueOf(bundleId));

        ShareUrlInfo shareInfo = new ShareUrlInfo()
                .setTitle(name)
                .setSummary(desc)
                .setTargetUrl(getTargetUrl())
                .setImgUrl(getImgUrls())
                .setBundle(getBundle())
                .setReportInfo(shareReportEntity)
                .setSupportShareTypes(new int[]{1, 2, 3, 4, 8, 5});
        return shareInfo;
    }

    /**
     * Packs a JSON button that opens this bundle's detail screen, with bundleId nested as a JSON
     * string under param. The same string is stored under both the momentButton and button keys.
     * If a put fails, the exception is printed and whatever was already added is still stored.
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        JSONObject shareButton = new JSONObject();
        try {
            JSONObject paramJson = new JSONObject();
            paramJson.put("bundleId", bundleId);
            shareButton.put("param", paramJson.toString());
            shareButton.put("type", 10005);
            shareButton.put("uri", "com.tencent.g4p.infobundle.InfoBundleDetailActivity");
            shareButton.put("controller", "PGNewsBundleDetailController");
            shareButton.put("action", "show_native_controller");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = shareButton.toString();
        bundle.putString("momentButton", result);
        bundle.putString("button", result);
        return bundle;
    }

    /**
     * Returns a one-element list holding cover, which is a null element if cover was never set.
     */
    private ArrayList<String> getImgUrls() {
        ArrayList<String> imgUrls = new ArrayList<>();
        imgUrls.add(cover);
        return imgUrls;
    }

    /**
     * Appends bundleId to a fixed share address and passes the result through
     * ServerConfig.getH5RealUrl to get the final URL.
     */
    private String getTargetUrl() {
        return ServerConfig.getH5RealUrl("https://share.example/camp/share/collection?bundleId=" + bundleId);
    }
}
