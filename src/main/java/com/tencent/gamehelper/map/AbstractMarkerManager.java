/*
 * Keeps a list of map items in step with markers on a Tencent map view. Callers fill the list with
 * addList or updateList and then call notifyChanged, which reuses the markers of items that match
 * an old key by equalItem, creates markers for new items and removes markers whose items are gone.
 * notifyUpdated refreshes single markers in place and rebinds them to the new object. Subclasses
 * supply the matching rule, the marker view and the postNotifyMsg callback, which receives the
 * list after changes.
 */
package com.tencent.gamehelper.map;

import android.view.View;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractMarkerManager<T extends MarkerItem> {

    protected MapView mMapView;
    protected TencentMap mTencentMap;
    protected List<T> mData;
    protected Map<T, Marker> mMarkerMap;


    /**
     * Leaves every field null, so init must be called before any other method.
     */
    public AbstractMarkerManager() {
    }

    public AbstractMarkerManager(MapView mapview) {
        init(mapview);
    }

    public void init(MapView mapview) {
        mMapView = mapview;
        mTencentMap = mMapView.getMap();
        mData = new ArrayList<T>();
        mMarkerMap = new HashMap<T, Marker>();

        mTencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A clicked marker has its info window hidden.
                marker.hideInfoWindow();
                return false;
            }
        });

        mTencentMap.setOnInfoWindowClickListener(null);
    }

    /**
     * Only the list changes here; markers appear after notifyChanged.
     */
    public void addList(List<T> datas) {
        mData.addAll(datas);
    }

    public void clearAll() {
        mData.clear();
    }


    public void updateList(List<T> datas) {
        for (T data : datas) {
            update(data);
        }
    }

    //用data替换mData中与之equalItem的项
    private void update(T data) {
        // Only the first matching entry is replaced, and an item with no match is dropped rather
        // than appended: with mData [A, B], updating with C that matches nothing leaves [A, B].
        int contain = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (equalItem(data, mData.get(i))) {
                contain = i;
                break;
            }
        }

        if (contain >= 0) {
            mData.set(contain, data);
        }
    }

    //遍历mData，完整刷新所有marker
    public void notifyChanged() {
        Map<T, Marker> newMarkerMap = new HashMap<T, Marker>();

        for (int i = 0; i < mData.size(); i++) {
            T item = mData.get(i);
            if (item != null) {
                //基于equalItem复用已有的marker进行marker map的重建，而不是简单的全new
                Marker marker = getMarkerByItem(item, mMarkerMap);
                if (marker == null) {
                    View tmpView = getView(null, item);
                    // An anchor of 0.5 on both axes centres the view on the item's coordinates.
                    marker = mTencentMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).markerView(tmpView).position(new LatLng(item.latitude, item.longitude)));
                    marker.hideInfoWindow();

                } else {
                    marker.setMarkerView(getView(null, item));
                    marker.setPosition(new LatLng(item.latitude, item.longitude));
                }
                // The new object becomes the key, so later lookups find the current data.
                newMarkerMap.put(item, marker);
            }
        }

        //释放不用的mark
        Set<T> existItemKeys = mMarkerMap.keySet();
        // Any old key that matches no key in the rebuilt map has its marker removed from the map
        // view before the old map is dropped.
        for (T item : existItemKeys) {
            if (getKeyByItem(item, newMarkerMap) == null) {
                mMarkerMap.get(item).remove();
            }
        }
        mMarkerMap = newMarkerMap;

        postNotifyMsg(mData);
    }

    public void notifyUpdated(List<T> lst) {
        notifyUpdated(lst, true);
    }

    public void notifyUpdated(List<T> lst, boolean isNotify) {
        for (T data : lst) {
            // Each item is passed with isNotify false, so postNotifyMsg runs at most once for the
            // whole list; mData itself is not changed here.
            notifyUpdated(data, false);
        }

        if (isNotify) {
            postNotifyMsg(mData);
        }
    }

    public void notifyUpdated(T data) {
        notifyUpdated(data, true);
    }

    public void notifyUpdated(T data, boolean isNotify) {

        T oldItem = getKeyByItem(data, mMarkerMap);
        // The marker is looked up by oldItem, the key found through equalItem, so a copy that
        // matches only by equalItem still finds its marker.
        Marker marker = getMarkerByKey(oldItem, mMarkerMap);

        // When nothing matches, oldItem is null, the HashMap lookup gives null and the call does
        // nothing, not even notify.
        if (marker != null) {
            // The current view is passed as convertView so getView can reuse it.
            marker.setMarkerView(getView(marker.getMarkerView(), data));
            marker.setPosition(new LatLng(data.latitude, data.longitude));
            //重新绑定新的data.
            mMarkerMap.remove(oldItem);
            mMarkerMap.put(data, marker);

            if (isNotify) {
                postNotifyMsg(mData);
            }
        }
    }

    //根据公开的拷贝的数据去优先查找既有数据
    private Marker getMarkerByItem(T data, Map<T, Marker> map) {
        T item = getKeyByItem(data, map);
        return item == null ? null : map.get(item);
    }

    private Marker getMarkerByKey(T result, Map<T, Marker> map) {
        return map.get(result);
    }

    //根据公开的拷贝的数据去优先查找既有数据
    private T getKeyByItem(T data, Map<T, Marker> map) {
        // A linear scan per lookup, which makes notifyChanged quadratic in the number of items.
        Set<T> set = map.keySet();
        T item = null;
        for (T key : set) {
            if (equalItem(data, key)) {
                item = key;
                break;
            }
        }
        return item;
    }


    //用于判断，传入对象是否同一结果
    public abstract boolean equalItem(T data1, T data2);

    public abstract void postNotifyMsg(List<T> data);

    public abstract View getView(View convertView, T data);
}
