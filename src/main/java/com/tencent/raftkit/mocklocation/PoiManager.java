/*
 * Process-wide singleton holding the mock state that the service hooks check on every call: a
 * mock-enabled flag and the selected point. isMockActive is true only when both are set. It also
 * serves two lists. Built-in points are parsed from the asset inner_poi_list.txt. Favourites are
 * kept in the SharedPreferences file "raftkit_fav_poi" as name -> "lat,lng". Each list is cached
 * in memory once it is non-empty. selectPoi replaces the selection, saves it as a favourite when
 * asked, and notifies the single registered listener.
 */
package com.tencent.raftkit.mocklocation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import androidx.annotation.RestrictTo;

import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.mocklocation.model.LatLng;
import com.tencent.raftkit.mocklocation.model.POIInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 位置模拟管理器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PoiManager {

    private boolean mockEnabled;        // 是否支持模拟位置
    private POIInfo selectedPoi;        // 选择的当前位置
    private PoiSelectionListener listener;
    /**
     * The getters return these same list instances, so callers see later additions and removals.
     */
    private List<POIInfo> innerPois = new ArrayList<>();
    private List<POIInfo> favoritePois = new ArrayList<>();

    public static PoiManager getInstance() {
        return InstanceHolder.instance;
    }

    private PoiManager() {

    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static class InstanceHolder {
        private static PoiManager instance = new PoiManager();
    }

    /**
     * 移除收藏位置
     */
    public void removeFavorite(Context context, POIInfo poi) {
        if (poi == null) {
            return;
        }

        // The in-memory removal uses POIInfo equality, but the stored entry is keyed by name only.
        // Favourites that share a name therefore share one stored entry.
        favoritePois.remove(poi);
        SharedPreferences sp = context.getSharedPreferences("raftkit_fav_poi", Context.MODE_PRIVATE);
        sp.edit().remove(poi.name).apply();
    }

    public POIInfo getSelectedPoi() {
        return selectedPoi;
    }

    public double getLatitude() {
        // -1 stands for "no selection". isMockActive treats -1 in either coordinate as inactive.
        return selectedPoi != null ? selectedPoi.latLng.latitude : -1;
    }

    public double getLongitude() {
        return selectedPoi != null ? selectedPoi.latLng.longitude : -1;
    }

    /**
     * 位置模拟是否有效
     * @return 是否有效
     */
    public boolean isMockActive() {
        return (mockEnabled && getLongitude() != -1 && getLatitude() != -1);
    }

    /**
     * 获取内置地点列表
     * @param context Context
     * @return List<POIInfo>
     */
    public synchronized List<POIInfo> getInnerPoiList(Context context) {
        // The cache check only passes after a load that produced at least one row. If the asset
        // yields no valid rows, every call reads the file again.
        if (innerPois.size() > 0) {
            return innerPois;
        }

        BufferedReader reader = null;
        try {
            AssetManager assetManager = context.getResources().getAssets();
            InputStreamReader isr = new InputStreamReader(assetManager.open("inner_poi_list.txt"));
            reader = new BufferedReader(isr);
            String s = null;
            while ((s = reader.readLine()) != null) {
                // Only lines with exactly three comma-separated fields are kept. For example,
                // "X,116.4,39.9" yields LatLng(39.9, 116.4), named X. The third field is passed
                // first, which is the slot the favourites loader fills with the stored latitude.
                String[] split = s.split(",");
                if (split != null && split.length == 3) {
                    LatLng latLng = new LatLng(Double.parseDouble(split[2]), Double.parseDouble(split[1]));
                    // Built-in points pass 0 in the slot where favourites pass 1.
                    innerPois.add(new POIInfo(latLng, split[0], 0, null));
                }
            }
        } catch (Exception e) {
            // A parse or read error ends the loop. It is only logged, and rows parsed before the
            // error stay in the list.
            Logger2.debugWithThrowable("MockManager", "loadInnerPoiList exception", e);
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }

        return innerPois;
    }

    /**
     * 获取收藏地点列表
     * @param context Context
     * @return List<POIInfo>
     */
    public synchronized List<POIInfo> getFavoritePoiList(Context context) {
        // Stored favourites are read only while the in-memory list is empty. After that, the list
        // changes only through selectPoi and removeFavorite.
        if (favoritePois.size() > 0) {
            return favoritePois;
        }

        SharedPreferences sp = context.getSharedPreferences("raftkit_fav_poi", Context.MODE_PRIVATE);
        Map<String, ?> map = sp.getAll();
        Set<? extends Map.Entry<String, ?>> entrys = map.entrySet();

        for (Map.Entry<String, ?> entry : entrys) {
            String key = entry.getKey();
            // Each stored value is "lat,lng" as written by saveFavorite, for example "39.9,116.4"
            // gives latitude 39.9 and longitude 116.4.
            String row = entry.getValue().toString();
            String[] split = row.split(",");
            LatLng latLng = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
            POIInfo poiInfo = new POIInfo(latLng, key, 1, null);
            favoritePois.add(poiInfo);
        }

        return favoritePois;
    }

    /**
     * 选择位置
     * @param context Context
     * @param poi POIInfo
     * @param mocked 是否确定模拟此位置
     * @param isFavorite 是否是收藏位置
     */
    public void selectPoi(Context context, POIInfo poi, boolean mocked, boolean isFavorite) {
        // The selection is replaced even when mocked is false. Once mocking is enabled, the hooks
        // see the new coordinates straight away.
        selectedPoi = poi;

        // Only a confirmed mock of a favourite is saved. Selecting the same favourite twice adds
        // it to the list twice, but its stored entry is simply overwritten.
        if (mocked && isFavorite) {
            favoritePois.add(poi);
            saveFavorite(context, poi);
        }

        if (listener != null) {
            listener.onPoiSelected(poi, mocked, isFavorite);
        }
    }

    /**
     * 保存收藏位置
     */
    protected void saveFavorite(Context context, POIInfo poi) {
        SharedPreferences sp = context.getSharedPreferences("raftkit_fav_poi", Context.MODE_PRIVATE);
        // Writes latitude and longitude joined by a comma, the format getFavoritePoiList splits.
        sp.edit().putString(poi.name, poi.latLng.latitude + "," + poi.latLng.longitude).apply();
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and null stops notifications.
     */
    public void setListener(PoiSelectionListener listener) {
        this.listener = listener;
    }

    public void enableMock() {
        mockEnabled = true;
    }

    public void disableMock() {
        mockEnabled = false;
    }

    public interface PoiSelectionListener {
        /**
         * 选择位置回调
         * @param poi POIInfo
         * @param isMocked 是否确定模拟
         * @param isFavorite 是否是收藏位置
         */
        void onPoiSelected(POIInfo poi, boolean isMocked, boolean isFavorite);
    }
}
