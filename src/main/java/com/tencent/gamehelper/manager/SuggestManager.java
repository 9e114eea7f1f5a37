package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.SuggestItem;
import com.tencent.gamehelper.storage.SuggestStorage;

import java.util.List;

/**
 * Looks up stored suggestion cards (SuggestStorage).
 */
public class SuggestManager {

    private static volatile SuggestManager sInstance;

    public static SuggestManager getInstance() {
        if (sInstance == null) {
            synchronized (SuggestManager.class) {
                if (sInstance == null) {
                    sInstance = new SuggestManager();
                }
            }
        }
        return sInstance;
    }

    private SuggestManager() {
    }

    /** The stored suggestion of this game and id, or null. */
    public SuggestItem getSuggest(int gameId, long suggestId) {
        List<SuggestItem> list = SuggestStorage.getInstance().getSelectItemList("f_gameId = ? AND f_suggestId = ?",
                new String[]{gameId + "", suggestId + ""});
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
