package com.tencent.gamehelper.storage;

import static org.junit.Assert.assertEquals;

import com.tencent.gamehelper.AppStart;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's local storage, opened for the signed-in user as InitStorageTask opens it: a game row
 * written is read back, a game with no row of its own falls back to the default game's row, and
 * a reply the user wrote is among the user's own messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class GameStorageTest {

  @Test
  public void aGameRowWrittenIsReadBackAndOtherGamesFallBackToIt() {
    StorageManager.getInstance().initManual("10001");
    GameItem game = new GameItem();
    game.f_gameId = 20004;
    game.f_gameName = "local game";
    game.f_menuConfig = "[{\"buttonId\":10002,\"name\":\"资讯\"}]";
    GameStorage.getInstance().add(game);

    GameItem read = GameStorage.getInstance().getItemByGameId(20004);
    assertEquals("local game", read.f_gameName);
    assertEquals(game.f_menuConfig, read.f_menuConfig);
    assertEquals("local game", GameStorage.getInstance().getItemByGameId(12345).f_gameName);
  }

  @Test
  public void aReplyIWroteIsAmongMyMessages() {
    StorageManager.getInstance().initManual("10001");
    MsgInfo reply = new MsgInfo();
    reply.f_msgType = 4;
    reply.f_fromUserId = 10001;
    reply.f_toRoleId = 30001;
    StorageManager.getInstance().getCurDb().insert(MsgInfo.dbInfo.tableName, null, reply.getContentValues());

    List<MsgInfo> mine = MsgStorage.getInstance().getMsgListMyReply(10001, 20001);
    assertEquals(1, mine.size());
    assertEquals(30001, mine.get(0).f_toRoleId);
  }
}
