package com.tencent.gamehelper.global;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;

/**
 * The current game's configuration item (contact tab order, chat notice, extra params) and the
 * wtlogin settings of the app.
 */
public class GlobalAppConfig {

    public static final boolean DEBUG = GlobalData.gDebug;
    /** wtlogin app id; the same value the ticket lookups pass (ServerConfig.defaultTestFlag). */
    public static final long APP_ID = ServerConfig.defaultTestFlag;

    /** The current game's item, or an empty one when the game list is not loaded yet. */
    public static GameItem getInstance() {
        GameItem item = getCurrentGame();
        return item != null ? item : new GameItem();
    }

    public static GameItem getCurrentGame() {
        return GameManager.getInstance().getGameItemById(AccountMgr.getInstance().getCurrentGameId());
    }
}
