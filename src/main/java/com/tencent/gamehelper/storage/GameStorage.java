/*
 * Keeps game records in the database through the Storage base and remembers the item with f_gameId
 * 20004 as an in-memory default. Both add-or-update methods capture that item before the base
 * class writes it. getItemByGameId falls back to it when its lookups find nothing, so the default
 * exists only after such an item has passed through this instance or through setDefaultGameItem.
 */
package com.tencent.gamehelper.storage;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.GameItem;

import java.util.ArrayList;
import java.util.List;

public class GameStorage extends Storage<GameItem> {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile GameStorage sInstance = null;
    private GameItem mDefaultGameItem = null;

    public static GameStorage getInstance() {
        if (sInstance == null) {
            synchronized (GameStorage.class) {
                if (sInstance == null) {
                    sInstance = new GameStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return new GameItem().getDBInfo();
    }

    @Override
    public GameItem getNewItem() {
        return new GameItem();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_GAME_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_GAME_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_GAME_DEL;
    }

    public List<GameItem> querySelectGames() {
        return getSelectItemList("f_isSelected = ?", new String[]{"1"});
    }

    public void setDefaultGameItem(GameItem data) {
        if (data != null) {
            // A null argument is ignored and keeps the earlier default. An id of zero or less is
            // logged as an error but is still kept.
            mDefaultGameItem = data.saveClone();
            if (mDefaultGameItem.f_gameId <= 0) {
                TLog.e("GameStorage", "defaultItem's gameId is illegal");
            }
        }
    }

    /**
     * 获取默认游戏信息
     *
     * @return GameItem
     */
    public GameItem getDefaultGameItem() {
        return mDefaultGameItem;
    }

    @Override
    public boolean addOrUpdate(GameItem data, boolean myTrx) {
        // 记住默认游戏
        if (data.f_gameId == 20004) {
            setDefaultGameItem(data);
        }
        return super.addOrUpdate(data, myTrx);
    }

    @Override
    public List<Object> addOrUpdateList(List<GameItem> data, boolean myTrx) {
        GameItem gameItem;
        if (data == null) {
            // A null list returns an empty list without reaching the base class.
            return new ArrayList<>();
        }

        for (int index = 0; index < data.size(); index++) {
            gameItem = data.get(index);
            if (gameItem == null) {
                continue;
            }
            // 记住默认游戏
            if (gameItem.f_gameId == 20004) {
                setDefaultGameItem(gameItem);
            }
        }
        return super.addOrUpdateList(data, myTrx);
    }

    /**
     * 根据游戏id查找游戏类，找不到时返回默认游戏
     *
     * @param gameId 游戏id
     * @return GameItem 游戏类
     */
    public GameItem getItemByGameId(Integer gameId) {
        GameItem item;
        // Lookup order is the requested id, then the stored 20004 row, then the in-memory default,
        // which may be null. For example, asking for id 7 with no row for it returns the stored
        // 20004 row if there is one.
        List<GameItem> result = getSelectItemList("f_gameId = ?", new String[]{gameId + ""});
        if (result.size() > 0) {
            item = result.get(0);
        } else {
            result.clear();
            result = getSelectItemList("f_gameId = ?", new String[]{"20004"});
            if (result.size() > 0) {
                item = result.get(0);
            } else {
                item = getDefaultGameItem();
            }
        }
        return item;
    }
}
