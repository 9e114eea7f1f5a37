/*
 * Loads the combined-tab list for the signed-in user and publishes it through uiState as LOADING,
 * then as LOAD_SUCCESS with the list or as LOAD_ERROR. Before the list is published, sortList
 * reorders it using per-button view timestamps. saveLastViewedButtonId writes those timestamps
 * into ConfigManager and getLastViewedButtonId reads them back, so the order depends on which
 * buttons were opened earlier under the current user id.
 */
package com.tencent.gamehelper.ui.screen.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.ui.screen.model.ScreenButtonInfo;
import com.tencent.gamehelper.ui.screen.model.ScreenCombinedItem;
import com.tencent.gamehelper.ui.screen.model.ScreenGetCombinedTab;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ScreenCombinedViewModel extends ViewModel {

    public static final int LOADING = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_ERROR = 2;

    private static final String SP_NAME = "screen_combined";
    private static final String KEY_LAST_VIEWED_ID = "SCREEN_COMBINED_LAST_VIEWED_ID";

    public MutableLiveData<UiState> uiState = new MutableLiveData<>();

    /**
     * Snapshot handed to observers; list is non-null only with LOAD_SUCCESS, and the LOADING and
     * LOAD_ERROR states carry null.
     */
    public static class UiState {
        public final int state;
        public final ArrayList<ScreenCombinedItem> list;

        public UiState(int state, ArrayList<ScreenCombinedItem> list) {
            this.state = state;
            this.list = list;
        }
    }

    public void loadCombinedTab() {
        // postValue may be called off the main thread; LiveData delivers on the main thread, and
        // if several posts land before it runs, only the last one is seen.
        uiState.postValue(new UiState(LOADING, null));

        AccountMgr.PlatformAccountInfo pfInfo = AccountMgr.getInstance().getPlatformAccountInfo();

        ScreenGetCombinedTab.Request request = new ScreenGetCombinedTab.Request();
        request.userId = AccountMgr.getInstance().getMyselfUserId();
        request.token = pfInfo.token;
        request.versionCode = String.valueOf(

                TGTServer.getInstance().getVersionCode());
        request.system = 1;

        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .screenGetCombinedTab(request)
                .enqueue(new NetCallback<ScreenGetCombinedTab.Response>() {
                    @Override
                    public void onSuccessful(@NonNull Result<ScreenGetCombinedTab.Response> result) {
                        ScreenGetCombinedTab.Response data = result.getData();

                        // A missing list is reported as an error, but an empty list passes through
                        // as LOAD_SUCCESS with zero items.
                        if (data == null || data.combinedList == null) {
                            uiState.postValue(new UiState(LOAD_ERROR, null));
                            return;
                        }

                        ArrayList<ScreenCombinedItem> list = data.combinedList;
                        // Sorts in place the same list object the response holds, then publishes
                        // it.
                        sortList(list);
                        uiState.postValue(new UiState(LOAD_SUCCESS, list));
                    }


                    @Override
                    public void onFail(int i, String s) {
                        uiState.postValue(new UiState(LOAD_ERROR, null));
                    }

                    @Override
                    public void onFail(int code) {
                        uiState.postValue(new UiState(LOAD_ERROR, null));
                    }
                });
    }

    private void sortList(ArrayList<ScreenCombinedItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // 根据本地记录的最新浏览时间进行排序
        Collections.sort(list, new Comparator<ScreenCombinedItem>() {
            @Override
            public int compare(ScreenCombinedItem o1, ScreenCombinedItem o2) {
                long time1 = getViewedTime(o1);
                long time2 = getViewedTime(o2);
                boolean isVide1 = time1 > 0;
                boolean isVide2 = time2 > 0;

                // Items with no recorded time (0 or less) sort before viewed ones and compare
                // equal among themselves; viewed items follow in ascending time, oldest first.
                // Example: A unviewed, B viewed at 2000, C viewed at 1000 gives A, C, B.
                // Collections.sort is stable, so unviewed items keep their server order.
                if (!isVide1 && !isVide2) {
                    return 0;
                } else if (!isVide1) {
                    return -1;
                } else if (!isVide2) {
                    return 1;
                }
                return Long.compare(time1, time2);
            }
        });
    }

    /**
     * A null item or a missing buttonInfo counts as never viewed, which places the item among the
     * unviewed ones at the front.
     */
    private long getViewedTime(ScreenCombinedItem item) {
        if (item == null || item.buttonInfo == null) {
            return 0;
        }
        return getLastViewedButtonId(item.buttonInfo.buttonId);
    }

    /**
     * Returns the stored view time in milliseconds, and 0 when nothing was saved; it also returns
     * 0 when no application context is held, though the context is not otherwise used here.
     */
    private long getLastViewedButtonId(int buttonId) {
        Context context = ContextHolder.getApplicationContext();
        if (context == null) {
            return 0;
        }
        // The key joins the user id, the constant and the button id, so records are kept per user
        // and per button; user 42 with button 7 gives "42SCREEN_COMBINED_LAST_VIEWED_ID7".
        return ConfigManager.getInstance().getLongConfig(
                AccountMgr.getUserId() + KEY_LAST_VIEWED_ID + buttonId, 0L);
    }

    /**
     * Records the current wall-clock time for buttonId under the same key shape that
     * getLastViewedButtonId reads; a null context skips the write. On the next loadCombinedTab
     * this button sorts after unviewed buttons and after buttons viewed earlier.
     */
    public void saveLastViewedButtonId(Context context, int buttonId) {
        if (context == null) {
            return;
        }
        ConfigManager.getInstance().putLongConfig(
                AccountMgr.getUserId() + KEY_LAST_VIEWED_ID + buttonId,
                System.currentTimeMillis()
        );
    }
}
