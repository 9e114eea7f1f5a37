/*
 * Lazily created singleton table for search keywords, with no change events. Its delete method is
 * used by SearchKeyManager.
 */
package com.tencent.gamehelper.storage;

import android.text.TextUtils;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.SearchKey;

/**
 *
 * 搜索记录
 * 
 */
public class SearchKeyStorage extends Storage<SearchKey> {

	private static volatile SearchKeyStorage sInstance = null;

	public static SearchKeyStorage getInstance() {
		if (sInstance == null) {
			synchronized (SearchKeyStorage.class) {
				if (sInstance == null) {
					sInstance = new SearchKeyStorage();
				}
			}
		}
		return sInstance;
	}

	@Override
	public DBItem.DBInfo getDBInfo() {
		return SearchKey.dbInfo;
	}

	@Override
	public SearchKey getNewItem() {
		return new SearchKey();
	}

	@Override
	public EventId getAddEventId() {
		return null;
	}

	@Override
	public EventId getDELEventId() {
		return null;
	}

	@Override
	public EventId getMODEventId() {
		return null;
	}

	/**
	 * Deletes directly on the current database by exact key and game. It skips the call and
	 * returns 0 for an empty or null key; otherwise it returns the number of rows removed.
	 */
	public int delete(String key, int gameId) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }

        return StorageManager.getInstance().getCurDb().delete(SearchKey.dbInfo.tableName, "f_key = ? AND f_gameId = ?", new String[]{key + "", gameId + ""});
    }
}
