/*
 * Tracks the items chosen for a role's showcase, capped at five. It keeps them both as an ordered
 * list that is sent to the server and as a map keyed by itemId for membership checks. selectItem
 * and unSelectItem update both structures and then notify every registered IActionListener
 * synchronously, in registration order. commitSelectedItem sends the current list with
 * SetShowWindowScene and shows a success or failure toast. Edit mode is only stored and broadcast.
 */
package com.tencent.gamehelper.ui.asset;

import android.content.Context;
import android.widget.Toast;

import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.netscene.SetShowWindowScene;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShowWindowManager {

    private static final String TAG = "ShowWindowManager";

    private static final int MAX_SELECT_COUNT = 5;

    private Context mContext;
    private long mRoleId;
    /**
     * LinkedHashMap keeps insertion order. The limit checks use its size, while getSelectedSize
     * uses the list size.
     */
    private Map<Integer, WindowItemBean> mSelectedItemMap = new LinkedHashMap<>();
    private List<WindowItemBean> mDataList = new ArrayList<>();
    private List<IActionListener> mActionListeners = new ArrayList<>();

    private boolean mIsEditMode = false;

    public ShowWindowManager(Context context, long roleId, List<WindowItemBean> dataList) {
        mContext = context;
        mRoleId = roleId;
        setShowWindowList(dataList);
    }

    /**
     * The given list is stored itself, not copied, so later select and unselect calls change the
     * caller's list; null keeps the empty list. Items that share an itemId leave one map entry but
     * stay twice in the list.
     */
    private void setShowWindowList(List<WindowItemBean> dataList) {
        if (dataList != null) {
            mDataList = dataList;
        }
        for (WindowItemBean dataBean : mDataList) {
            mSelectedItemMap.put(dataBean.itemId, dataBean);
        }
    }

    public List<WindowItemBean> getData() {
        return mDataList;
    }

    public void setEditMode(boolean editMode) {
        mIsEditMode = editMode;
        // Listeners are notified even when the mode did not change.
        notifyEditModeChange(mIsEditMode);
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    public void unSelectItem(WindowItemBean windowItemBean) {
        if (mSelectedItemMap.size() <= 0) {
            TLog.warn(TAG, "unSelectItem, mSelectedItemMap.size() <= 0");
            return;
        }
        // Removes from the list the object stored in the map, not the argument. An itemId not in
        // the map removes nothing from either structure, yet listeners are still notified.
        WindowItemBean temp = mSelectedItemMap.remove(windowItemBean.itemId);
        mDataList.remove(temp);
        notifyUnSelectItem(windowItemBean);
    }

    public void selectItem(WindowItemBean windowItemBean) {
        // The cap is checked against the map. An item whose itemId is already present is appended
        // to the list again, while its map entry is only replaced.
        if (mSelectedItemMap.size() >= MAX_SELECT_COUNT) {
            TLog.warn(TAG, "selectItem, mDataList.size() >= MAX_SELECT_COUNT");
            return;
        }
        mDataList.add(windowItemBean);
        mSelectedItemMap.put(windowItemBean.itemId, windowItemBean);
        notifySelectItem(windowItemBean);
    }

    public int getSelectedSize() {
        return mDataList.size();
    }

    /**
     * Sends the list as it is now. No local state changes whatever the result; only a toast is
     * shown.
     */
    public void commitSelectedItem() {
        SetShowWindowScene scene = new SetShowWindowScene(mRoleId, getData());
        scene.setCallback(new INetSceneCallback() {

            @Override
            public void onNetEnd(int errCode, int errorType, String erroMsg, JSONObject responseJson, Object data) {
                if (errCode == 0 && errorType == 0) {
                    String text = mContext.getString(ResourceIds.string.asset_depot_change_show_window_success);
                    TGTToast.showToast(mContext, text, Toast.LENGTH_SHORT);
                } else {
                    String text = mContext.getString(ResourceIds.string.asset_depot_change_show_window_fail);
                    TGTToast.showToast(mContext, text, Toast.LENGTH_SHORT);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    public boolean isItemSelected(WindowItemBean item) {
        return mSelectedItemMap.containsKey(item.itemId);
    }

    public boolean isReachSelectedLimit() {
        return mSelectedItemMap.size() >= MAX_SELECT_COUNT;
    }

    public void addActionListener(IActionListener listener) {
        mActionListeners.add(listener);
    }

    public void removeActionListener(IActionListener listener) {
        mActionListeners.remove(listener);
    }

    public void notifyEditModeChange(boolean isEdit) {
        for (IActionListener listener : mActionListeners) {
            listener.onEditModeChange(isEdit);
        }
    }

    public void notifySelectItem(WindowItemBean windowItemBean) {
        for (IActionListener listener : mActionListeners) {
            listener.onSelectItem(windowItemBean);
        }
    }

    public void notifyUnSelectItem(WindowItemBean windowItemBean) {
        for (IActionListener listener : mActionListeners) {
            listener.onUnSelectItem(windowItemBean);
        }
    }

    public interface IActionListener {

        void onEditModeChange(boolean isEdit);

        void onSelectItem(WindowItemBean windowItemBean);

        void onUnSelectItem(WindowItemBean windowItemBean);
    }

}
