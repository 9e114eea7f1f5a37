/*
 * Builds the keyword groups shown on the search page and publishes them through one LiveData.
 * Search history is kept locally as a JSON array of strings, stored as UTF-8 bytes in a
 * SceneCacheStorage row keyed "search_history", newest first and capped at eight. Hot and
 * recommended words come from the GetTopSearchWords request. getSearchKeyWordFromNet first posts a
 * loading state. Then either handleResultSuccess rebuilds the shared dataList and posts success,
 * or an error state is posted with the previous list.
 */
package com.tencent.gamehelper.ui.search;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetTopSearchWords;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCache;
import com.tencent.gamehelper_foundation.netscene.SceneCacheStorage;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalSearchViewModel extends AndroidViewModel {
    private static final String TAG = GlobalSearchViewModel.class.getSimpleName();

    /**
     * Receives loading, success and error states; values are posted, so updates can be sent from
     * any thread.
     */
    private MutableLiveData<DataResource<ArrayList<SearchKeywordsBean<String>>>> listMutableLiveData = new MutableLiveData<>();

    /**
     * Shared by all states: cleared and refilled on each successful response, and sent unchanged
     * with loading and error states.
     */
    private ArrayList<SearchKeywordsBean<String>> dataList = new ArrayList<>();
    private final static String SEARCH_HISTORY_KEY = "search_history";// 缓存key
    private final static int SEARCH_HISTORY_CACH_NUM = 8;// 保留8条长度

    public GlobalSearchViewModel(@NonNull Application application) {
        super(application);
    }

    // 增加历史搜索模块
    private void getSearchHistoryData() {
        // The history group is type 1000; its keywordList is null when no history is stored.
        SearchKeywordsBean<String> searchHistoryBean = new SearchKeywordsBean<>();
        searchHistoryBean.keywordType = 1000;
        searchHistoryBean.keywordList = getSearchHistoryDataList();
        dataList.add(searchHistoryBean);
    }

    private void handleResultSuccess(JSONObject data) {
        // Groups are rebuilt in a fixed order: history always first, then hot words (type 2000) if
        // present, then recommendations (type 3000).
        dataList.clear();
        //处理历史搜索
        getSearchHistoryData();
        if (data != null) {
            JSONObject itemData = data.optJSONObject("data");
            try {
                if (itemData != null) {
                    JSONObject topSearchObj = itemData.optJSONObject("topsearch");
                    if (topSearchObj != null) {
                        JSONArray topSearchWordsArray = topSearchObj.optJSONArray("words");
                        //热门搜索
                        if (topSearchWordsArray != null && topSearchWordsArray.length() > 0) {
                            ArrayList<String> topKeyWords = new ArrayList<>();
                            for (int i = 0; i < topSearchWordsArray.length(); i++) {
                                // getJSONObject throws on a non-object entry, which ends all
                                // remaining parsing; groups already added are still posted below.
                                JSONObject wordJson = topSearchWordsArray.getJSONObject(i);
                                String word = wordJson.optString("word");
                                topKeyWords.add(word);
                            }
                            if (topKeyWords.size() > 0){
                                SearchKeywordsBean<String> searchHotBean = new SearchKeywordsBean<>();
                                searchHotBean.keywordList = topKeyWords;
                                searchHotBean.keywordType = 2000;
                                dataList.add(searchHotBean);
                            }
                        }
                    }
                    //为你推荐
                    JSONArray suggestedWordsArray = itemData.optJSONArray("guess");
                    if (suggestedWordsArray != null && suggestedWordsArray.length() > 0) {
                        ArrayList<String> suggestedKeyWords = new ArrayList<>();
                        for (int i = 0; i < suggestedWordsArray.length(); i++) {
                            String word = suggestedWordsArray.optString(i);
                            // Blank suggestions are skipped, yet the recommendation group is still
                            // added if every entry was blank, leaving it with an empty list.
                            if (!TextUtils.isEmpty(word))suggestedKeyWords.add(word);
                        }
                        SearchKeywordsBean<String> searchRecommendBean = new SearchKeywordsBean<>();
                        searchRecommendBean.keywordList = suggestedKeyWords;
                        searchRecommendBean.keywordType = 3000;
                        dataList.add(searchRecommendBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        listMutableLiveData.postValue(DataResource.success(dataList, false));
    }

    public MutableLiveData<DataResource<ArrayList<SearchKeywordsBean<String>>>> getListMutableLiveData() {
        return listMutableLiveData;
    }

    /**
     * Reads only the first stored row for the key; returns null when no row exists or its bytes
     * fail to decode as a JSON array.
     */
    public JSONArray getSearchHistoryCache() {
        List<SceneCache> tmpList = SceneCacheStorage.getInstance().getSelectItemList("f_key = ?", new String[]{SEARCH_HISTORY_KEY});
        if (tmpList == null || tmpList.size() == 0) {
            return null;
        }
        SceneCache cache = tmpList.get(0);
        JSONArray historyListData = null;
        try {
            historyListData = new JSONArray(new String(cache.f_sceneCache, "UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return historyListData;
    }

    public void clearSearchHistoryCache() {
        List<SceneCache> tmpList = SceneCacheStorage.getInstance().getSelectItemList("f_key = ?", new String[]{SEARCH_HISTORY_KEY});
        if (tmpList == null || tmpList.size() == 0) {
            return;
        }
        SceneCache cache = tmpList.get(0);
        SceneCacheStorage.getInstance().del(cache, false);
    }


    public ArrayList<String> getSearchHistoryDataList() {
        JSONArray searchHistoryArray = getSearchHistoryCache();

        // Returns null, not an empty list, when nothing is stored, so callers must handle null.
        if (searchHistoryArray == null || searchHistoryArray.length() <= 0) return null;

        ArrayList<String> searchHistoryList = new ArrayList<>();
        for (int i = 0; i < searchHistoryArray.length(); i++) {
            try {
                // Entries that getString rejects are printed and skipped, so the list can be
                // shorter than the array.
                searchHistoryList.add(searchHistoryArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return searchHistoryList;
    }

    public void getSearchKeyWordFromNet() {
        // Posts the current list with a loading state before the request, so the page keeps its
        // earlier groups while waiting.
        listMutableLiveData.postValue(DataResource.loading(dataList, ""));
        BaseNetScene scene = new GetTopSearchWords();
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errorType, String errorMsg, JSONObject data, Object extra) {
                // Success needs both codes to be zero; otherwise the error state carries the
                // message, where a null message becomes the text "null".
                if (errCode == 0 && errorType == 0) {
                    handleResultSuccess(data);
                } else {
                    listMutableLiveData.postValue(DataResource.error(errorMsg + "", dataList));
                    b.a(TAG, "data = " + data);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 保存搜索历史,最多保留8条
     */
    public void saveSearchHistoryCache(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) return;
        JSONArray searchHistoryArray = getSearchHistoryCache();
        try {
            // Rewrites the list newest first: keyWord goes in front, older entries follow in order
            // with any copy of keyWord dropped, and copying stops at eight. Example: history [a,
            // b, c] with keyWord b gives [b, a, c]; a full history of eight without keyWord keeps
            // keyWord plus the first seven.
            if (searchHistoryArray != null && searchHistoryArray.length() > 0) {
                JSONArray tmpJsonArray = new JSONArray();
                tmpJsonArray.put(keyWord);
                for (int i = 0; i < searchHistoryArray.length(); i++) {
                    String arrayItem = (String) searchHistoryArray.get(i);
                    if (!keyWord.equals(arrayItem)) {
                        tmpJsonArray.put(arrayItem);
                    }
                    // Checked after each put, so the new array never exceeds
                    // SEARCH_HISTORY_CACH_NUM entries.
                    if (tmpJsonArray.length() >= SEARCH_HISTORY_CACH_NUM) {
                        //最多保存8条历史记录
                        break;
                    }
                }
                searchHistoryArray = tmpJsonArray;
            } else if (searchHistoryArray != null) {
                searchHistoryArray.put(keyWord);
            } else {
                searchHistoryArray = new JSONArray();
                searchHistoryArray.put(keyWord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SceneCache cache = new SceneCache();
        cache.f_key = SEARCH_HISTORY_KEY;
        try {
            cache.f_sceneCache = searchHistoryArray.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        cache.f_zipBody = 0;

        // The array is written as UTF-8 bytes under the fixed history key through addOrUpdate.
        SceneCacheStorage.getInstance().addOrUpdate(cache);
    }
}
