/*
 * Loads an HTML map page from the app assets into a web view. After 1000 ms it calls the page's
 * init function with the selected place's coordinate, or 0,0 when nothing is selected. loadAsset
 * and readStream return an empty string when the asset cannot be opened, and null when reading
 * fails.
 */
package com.tencent.raftkit.mocklocation.util;

import android.content.Context;
import android.webkit.WebView;

import com.tencent.raftkit.mocklocation.PoiManager;
import com.tencent.raftkit.mocklocation.model.LatLng;
import com.tencent.raftkit.mocklocation.model.POIInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Map页面 工具类
 */

public class MapPageLoader {

    /**
     * A failure to open is only printed; readStream then receives null and returns an empty
     * string.
     */
    public static String loadAsset(Context context, String assetFile) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return readStream(in);
    }

    protected static void initMapLocation(WebView webView) {
        POIInfo selected = PoiManager.getInstance().getSelectedPoi();
        LatLng ll = selected != null ? selected.latLng : null;
        if (ll == null) {
            ll = new LatLng(0, 0);
        }
        // Latitude first, for example init(39.9,116.4), the same order the custom screen uses for
        // updateLocation.
        webView.loadUrl(String.format("javascript:init(%s,%s)", ll.latitude, ll.longitude));
    }

    protected static String readStream(InputStream is) {
        if (is == null) {
            return "";
        }
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        String line = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            do {
                line = reader.readLine();
                if (line != null) {
                    // Each line gets a trailing newline, so non-empty output always ends with one.
                    sb.append(line).append("\n");
                }
            } while (line != null);
            reader.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block below still closes the stream on this path.
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public static void loadMapPage(Context context, final WebView webView, String assetFile) {
        webView.loadDataWithBaseURL("http://localhost", loadAsset(webView.getContext(), assetFile), "text/html", "UTF-8", null);
        // 延迟等待页面加载完成后再初始化地图位置
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initMapLocation(webView);
            }
        }, 1000);
    }
}
