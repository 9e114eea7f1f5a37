/*
 * Keeps the current game configuration in a static field and persists it as JSON under the config
 * key GAME_ITEM whenever it is set. Setting it also posts a GameItemUpdateEvent on the default
 * EventBus. getGameItem falls back to the persisted JSON while the field has not been set in this
 * process, whereas getGameItemWithoutWarning returns the field as is.
 */
package com.tencent.gamehelper;

import android.util.Log;

import com.tencent.gamehelper.eventbus.GameItemUpdateEvent;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.tlog.TLogger;

import org.greenrobot.eventbus.EventBus;

public class GameItemManager {
    private static GameItem G4PGameItem;

    /**
     * 获取配置
     *
     * @return GameItem对象
     */
    public static GameItem getGameItem() {
        // The fallback result is only returned, not stored in G4PGameItem. While the field stays
        // null, every call re-reads and re-parses the config and logs a stack trace. The result
        // may be null if nothing was saved or the JSON does not parse.
        GameItem gameItem = G4PGameItem;
        if (gameItem == null) {
            TLogger.warn("GetGameItem", Log.getStackTraceString(new Throwable()));
            String gameItemJson = ConfigManager.getInstance().getStringConfig("GAME_ITEM");
            TLogger.warn("GetGameItem", "gameItemJson = " + gameItemJson);
            gameItem = GameItem.fromJson(gameItemJson);
            if (gameItem == null) {
                TLogger.warn("GetGameItem", "GameItem is null, GameItem sp cache is null");
            }
        }
        return gameItem;
    }

    /**
     * 获取配置
     *
     * @return GameItem对象
     */
    public static GameItem getGameItemWithoutWarning() {
        // Unlike getGameItem there is no fallback: this returns null until setGameItem has run.
        if (G4PGameItem == null) {
            TLogger.warn("GetGameItem", "GameItem is null. ignore warning");
            TLogger.warn("GetGameItem", Log.getStackTraceString(new Throwable()));
        }
        return G4PGameItem;
    }

    /**
     * 设置游戏配置
     *
     * @param gameItem 游戏配置对象
     */
    public static void setGameItem(GameItem gameItem) {
        TLogger.info("SetGameItem", "init game item");
        TLogger.info("SetGameItem", Log.getStackTraceString(new Throwable()));
        // The field is assigned before persisting, and gameItem must be non-null because toJson is
        // called on it. The event is posted last, so subscribers see both the field and the saved
        // JSON already updated.
        G4PGameItem = gameItem;
        String gameItemJson = gameItem.toJson();
        ConfigManager.getInstance().putStringConfig("GAME_ITEM", gameItemJson);
        EventBus.getDefault().post(new GameItemUpdateEvent());
    }

}
