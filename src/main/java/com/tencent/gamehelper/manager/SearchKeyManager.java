/*
 * Lazily created singleton that reads and deletes saved search keywords through SearchKeyStorage,
 * always scoped to one gameId.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.SearchKey;
import com.tencent.gamehelper.storage.SearchKeyStorage;

import java.util.List;

/**
 *
 * 搜索关键字管理类
 *
 */
public class SearchKeyManager {
    private static volatile SearchKeyManager sInstance = null;

    public static SearchKeyManager getInstance() {
        if (sInstance == null) {
            synchronized (SearchKeyManager.class) {
                if (sInstance == null) {
                    sInstance = new SearchKeyManager();
                }
            }
        }
        return sInstance;
    }

    public List<SearchKey> getKeys(){
        return SearchKeyStorage.getInstance().getAllItem();
    }

    /**
     * 搜索相似关键字
     */
    public List<SearchKey> getSimilarKeys(String key, int limit, int gameId){
        // A non-positive limit is passed on as an empty string, meaning no limit.
        String limitStr = "";
        if(limit > 0){
            limitStr = ""+limit;
        }else{
            limitStr = "";
        }

        // Matches key anywhere within f_key, ignoring case, because of the surrounding % and
        // COLLATE NOCASE. Results are newest first by f_searchTime.
        return SearchKeyStorage.getInstance().getSelectItemList("f_gameId = ? AND f_key LIKE ? COLLATE NOCASE ",
                new String[]{""+gameId, "%"+key+"%"}, "f_searchTime DESC", limitStr);
    }

    /**
     * 获取时间最新的关键字
     */
    public List<SearchKey> getNewestKeys(int limit, int gameId){
        // Same rule as in getSimilarKeys: a limit of zero or less becomes an empty string, so all
        // rows for the game are returned, newest first.
        String limitStr = "";
        if(limit > 0){
            limitStr = ""+limit;
        }else{
            limitStr = "";
        }
        return SearchKeyStorage.getInstance().getSelectItemList("f_gameId = ?", new String[]{""+gameId}, "f_searchTime DESC", limitStr);
    }

    /**
     * 删除相应的关键字
     */
    public int deleteKey(String key, int gameId){
        // Returns the number of rows deleted; an empty or null key deletes nothing and returns 0.
        return SearchKeyStorage.getInstance().delete(key, gameId);
    }
}
