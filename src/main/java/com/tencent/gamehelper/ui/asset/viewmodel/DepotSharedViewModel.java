/*
 * Holds the editing state for the showcase item picker: the ordered chosen items, an edit flag, a
 * sort type and a quality filter. The chosen items are stored twice, in windowItemList for order
 * and in windowItemMap keyed by itemId for membership checks. Every add, delete and reset updates
 * both and then republishes the list. loadWindowItemList replaces the selection on the UI thread
 * with the saved showcase, and adding stops at MAX_SELECT_COUNT (5). The setters use setValue and
 * so must run on the main thread.
 */
package com.tencent.gamehelper.ui.asset.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetShowWindowScene;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 橱窗物资编辑页viewmodel
 */
public class DepotSharedViewModel extends AndroidViewModel {

    private static final String TAG = "DepotSharedViewModel";

    /**
     * The upper bound checked by both isReachSelectedLimit and onShowWindowItemAdd.
     */
    private static final int MAX_SELECT_COUNT = 5;

    // 当前选中橱窗物资列表，有序
    private MutableLiveData<List<WindowItemBean>> showWindowLiveData = new MutableLiveData<>();
    // 是否编辑
    private MutableLiveData<Boolean> editLiveData = new MutableLiveData<>();

    private MutableLiveData<Integer> sortTypeLiveData = new MutableLiveData<>();
    private MutableLiveData<QualityFilter> qualityFilterLiveData = new MutableLiveData<>();

    // 当前选中橱窗物资，按itemId索引
    private Map<Integer, WindowItemBean> windowItemMap = new LinkedHashMap<>();
    /**
     * Holds the same items as windowItemMap in selection order; this same list object is what
     * showWindowLiveData emits each time.
     */
    private List<WindowItemBean> windowItemList = new ArrayList<>();

    public DepotSharedViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getEditLiveData() {
        return editLiveData;
    }

    public QualityFilter getQualityFilter() {
        // Lazily creates a filter with no colour selected and stores it, so later calls and
        // observers share that instance; because of setValue this must run on the main thread.
        QualityFilter filter = qualityFilterLiveData.getValue();
        if (filter == null) {
            filter = new QualityFilter();
            qualityFilterLiveData.setValue(filter);
        }
        return filter;
    }

    public MutableLiveData<QualityFilter> getQualityFilterLiveData() {
        return qualityFilterLiveData;
    }

    public MutableLiveData<List<WindowItemBean>> getShowWindowLiveData() {
        return showWindowLiveData;
    }

    public MutableLiveData<Integer> getSortTypeLiveData() {
        return sortTypeLiveData;
    }

    /**
     * 当前item是否已经被选中
     */
    public boolean isItemSelected(WindowItemBean item) {
        // Membership is by itemId, so a different bean with the same itemId counts as selected.
        return windowItemMap.containsKey(item.itemId);
    }

    /**
     * 当前橱窗物资是否已满
     */
    public boolean isReachSelectedLimit() {
        return windowItemMap.size() >= MAX_SELECT_COUNT;
    }

    /**
     * 获取当前橱窗物资
     */
    public void loadWindowItemList(long roleId) {
        BaseNetScene scene = new GetShowWindowScene(roleId);
        scene.setCallback((errCode, serverCode, errMsg, data, extendData) -> {
            if (errCode != 0 || serverCode != 0) {
                b.f(TAG, "GetShowWindowScene fail: result:%d, returnCode:%d, returnMsg:%s", errCode, serverCode, errMsg);
                // A failed request resets the selection to empty instead of keeping the previous
                // one.
                ThreadPool.runUITask(() -> setShowWindowList(Collections.emptyList()));
                return;
            }
            b.b(TAG, "GetShowWindowScene success: data:%s", data);
            JSONObject json = null;
            if (data != null) {
                json = data.optJSONObject("data");
            }
            // The parsed list is handed to the UI thread, because setShowWindowList writes
            // LiveData with setValue.
            List<WindowItemBean> items = GameAssetViewModel.parseShowWindowData(json);
            ThreadPool.runUITask(() -> setShowWindowList(items));
        });
        SceneCenter.getInstance().doScene(scene);
    }

    public void onShowWindowItemAdd(WindowItemBean itemBean) {
        // At 5 items the add is ignored; callers can check isReachSelectedLimit beforehand.
        if (windowItemMap.size() >= MAX_SELECT_COUNT) {
            b.j(TAG, "onShowWindowItemAdd, map.size() >= MAX_SELECT_COUNT");
            return;
        }
        windowItemList.add(itemBean);
        windowItemMap.put(itemBean.itemId, itemBean);
        showWindowLiveData.setValue(windowItemList);
    }

    public void onShowWindowItemDelete(WindowItemBean itemBean) {
        if (windowItemMap.size() <= 0) {
            b.j(TAG, "onShowWindowItemAdd, map.size().size() <= 0");
            return;
        }
        // The map returns the stored bean, which is then removed from the list. If the itemId is
        // not selected, remove returns null, the list is left unchanged, and the list is still
        // republished.
        WindowItemBean item = windowItemMap.remove(itemBean.itemId);
        windowItemList.remove(item);
        showWindowLiveData.setValue(windowItemList);
    }

    public void setEdit(boolean isEdit) {
        editLiveData.setValue(isEdit);
    }

    public void setQualityFilter(QualityFilter filter) {
        qualityFilterLiveData.setValue(filter);
    }

    public void setShowWindowList(List<WindowItemBean> items) {
        // Both collections are cleared first, so a null or empty input leaves an empty selection;
        // the elements are copied in, not the caller's list.
        windowItemList.clear();
        windowItemMap.clear();
        if (items != null && !items.isEmpty()) {
            windowItemList.addAll(items);
            for (WindowItemBean item : windowItemList) {
                // If several items share an itemId, the map keeps the last of them while the list
                // keeps every one.
                windowItemMap.put(item.itemId, item);
            }
        }
        showWindowLiveData.setValue(windowItemList);
    }

    public void setSortType(int type) {
        sortTypeLiveData.setValue(type);
    }

    /**
     * Has the same effect as setQualityFilter.
     */
    public void updateQualityFilter(QualityFilter filter) {
        qualityFilterLiveData.setValue(filter);
    }

    /**
     * Holds three independent colour flags; a new instance has all three unselected, so isEmpty is
     * true.
     */
    public static class QualityFilter {

        // 红色是否选中
        public boolean redSelected = false;
        // 粉色是否选中
        public boolean pinkSelected = false;
        // 紫色是否选中
        public boolean purpleSelected = false;

        /**
         * True only when red, pink and purple are all selected.
         */
        public boolean isAllSelected() {
            return redSelected && pinkSelected && purpleSelected;
        }

        public boolean isEmpty() {
            return !redSelected && !pinkSelected && !purpleSelected;
        }
    }
}
