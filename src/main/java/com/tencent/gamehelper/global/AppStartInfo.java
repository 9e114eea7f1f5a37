/*
 * Records which app widget started the app. tryUpdateAppWidgetId reads a launch Uri and stores the
 * widget id in the shared static sStartAppWidgetId, where other code can read it later.
 */
package com.tencent.gamehelper.global;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Overview: 程序启动相关信息
 */
public class AppStartInfo {

    /**
     * 程序启动信息可能有多种方式（包括appwidget launcher等启动）
     * 这里暂时只是记录appwidget启动的widgetId
     */
    public static int sStartAppWidgetId = 0;

    /**
     * Acts only when starttype is appwidget; any other Uri leaves the last id unchanged. startpage
     * must be a JSON object, and its widgets_type becomes the id, so startpage {"widgets_type":3}
     * gives 3. An empty or unparseable startpage resets the id to 0.
     */
    public static void tryUpdateAppWidgetId(Uri streamtypeUri) {
        if (streamtypeUri == null) {
            return;
        }
        String startType = streamtypeUri.getQueryParameter("starttype"); //获取startTpye
        if ("appwidget".equals(startType)) {
            String startPage = streamtypeUri.getQueryParameter("startpage");
            if (TextUtils.isEmpty(startPage)) {
                sStartAppWidgetId = 0;
            } else {
                try {
                    JSONObject startData = new JSONObject(startPage);
                    sStartAppWidgetId = startData.optInt("widgets_type", 0);
                } catch (Exception e) {
                    sStartAppWidgetId = 0;
                }
            }
        }
    }

}
