/*
 * Implements the app-wide search protocol by forwarding to the search module. The last keyword and
 * search sign come from static fields of GlobalSearchActivity. Hot-word looping and fetching go to
 * the SearchHotManager singleton. Group changes are posted through EventCenter.
 */
package com.tencent.gamehelper.ui.search;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.ui.main.SearchHotManager;

import org.json.JSONObject;

public class ISearchProtocolImpl implements PGProtocol.ISearchProtocol {
    @Override
    public String getSearchKeyword() {
        return GlobalSearchActivity.LAST_SEARCH_KEYWORD;
    }

    @Override
    public void registerHotWordObserver(LifecycleOwner owner, final Observer<String> observer) {
        // Adapts the hot-word LiveData to a String observer tied to the owner's lifecycle; null
        // beans and empty words are not forwarded.
        SearchHotManager.getInstance().getCurrentWordLiveData().observe(owner, new androidx.lifecycle.Observer<HotSearchWordBean>() {
            @Override
            public void onChanged(@Nullable HotSearchWordBean itemBean) {
                if (itemBean != null && !TextUtils.isEmpty(itemBean.hotWord)) {
                    observer.onChanged(itemBean.hotWord);
                }
            }
        });
    }

    @Override
    public void startLoopHotKeyWord() {
        SearchHotManager.getInstance().startLoopHotKeyWord();
    }

    @Override
    public void stopLoopHotKeyWord() {
        SearchHotManager.getInstance().stopLoopHotKeyWord();
    }

    @Override
    public void getSearchTopWord() {
        SearchHotManager.getInstance().getSearchTopWord();
    }

    @Override
    public boolean isGlobalSearchPage(Activity activity) {
        // True only for a GlobalSearchActivity instance or subclass; false for null.
        return activity instanceof GlobalSearchActivity;
    }

    @Override
    public long getSearchSign() {
        return GlobalSearchActivity.search_sign;
    }

    @Override
    public void sendSearchGroupChangedMsg(int status, String groupId) {
        // The group id travels in the bean's sessionId field under the ON_SEARCH_GROUP_CHANGE
        // event.
        SearchItemData.SearchGroupChangedBean searchGroupChangedBean = new SearchItemData.SearchGroupChangedBean();
        searchGroupChangedBean.status = status;
        searchGroupChangedBean.sessionId = groupId;
        EventCenter.getInstance().postEvent(EventId.ON_SEARCH_GROUP_CHANGE, searchGroupChangedBean);
    }

    @Override
    public JSONObject getOasisData(Object itemObj) {
        // Precondition: itemObj must be a SearchItemData.OasisInfoBean, otherwise the cast throws
        // ClassCastException.
        SearchItemData.OasisInfoBean infoBean = (SearchItemData.OasisInfoBean) itemObj;
        return infoBean.data;
    }
}
