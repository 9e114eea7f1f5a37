package com.tencent.gamehelper.netscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.tencent.gamehelper.AppStart;
import com.tencent.gamehelper.GameItemManager;
import com.tencent.gamehelper.backend.LocalBackend;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleRemarkItem;
import com.tencent.gamehelper.storage.RoleRemarkStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.moment.model.CommentItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The server-call path: a scene is queued, sent to ServerConfig's URL (the backend stand-in), and
 * its answer reaches the scene's callback; what the app posts comes back on the next read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class NetSceneBackendTest {

  /** The callback's arguments: flag, errCode, errMsg, responseJson. */
  static Object[] send(BaseNetScene scene) throws InterruptedException {
    Object[][] answer = new Object[1][];
    scene.setCallback((flag, errCode, errMsg, response, extra) -> answer[0] = new Object[] {flag, errCode, errMsg, response});
    NetSceneQueue.getInstance().addScene(scene);
    for (int i = 0; i < 1200 && answer[0] == null; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    assertNotNull("no answer reached the callback", answer[0]);
    return answer[0];
  }

  @Test
  public void aPostedCommentComesBackOnTheNextReadOfItsMoment() throws Exception {
    CommentItem comment = new CommentItem();
    comment.user.roleId = 20001;
    comment.text = "first!";
    Object[] posted = send(new MomentAddCommentScene(comment, 20004L, 4242L));
    assertEquals(0, posted[0]);
    assertEquals(0, posted[1]);

    Object[] read = send(new MomentCommentListScene2(20004, 10001L, 4242L, 0, 0, "", "", 0));
    JSONArray list = ((JSONObject) read[3]).getJSONObject("data").getJSONArray("list");
    assertEquals(1, list.length());
    assertEquals("first!", list.getJSONObject(0).getString("text"));
    assertNotEquals("", list.getJSONObject(0).getString("commentId"));

    Object[] otherMoment = send(new MomentCommentListScene2(20004, 10001L, 1L, 0, 0, "", "", 0));
    assertEquals(0, ((JSONObject) otherMoment[3]).getJSONObject("data").getJSONArray("list").length());
  }

  @Test
  public void aRoleAnswerWithoutItsRoleListKeepsTheStoredRoles() throws Exception {
    StorageManager.getInstance().initManual("10001");
    AccountMgr.PlatformAccountInfo account = new AccountMgr.PlatformAccountInfo();
    account.userId = "10001";
    AccountMgr.getInstance().setPlatformAccountInfo(account);
    Role role = new Role();
    role.f_gameId = 20004;
    role.f_roleId = 20001;
    role.f_uin = "10001";
    RoleStorage.getInstance().add(role);
    assertEquals(1, RoleManager.getInstance().getRolesByGameId(20004).size());

    File data = Files.createTempDirectory("backend").toFile();
    File answer = new File(data, "http/game/roles.json");
    answer.getParentFile().mkdirs();
    Files.write(answer.toPath(), "{\"result\":0,\"returnCode\":0,\"returnMsg\":\"\"}".getBytes(StandardCharsets.UTF_8));
    LocalBackend other = new LocalBackend(data).start().pointAppHere();
    ServerConfig.selectServer("local");
    try {
      send(new RoleSyncScene(20004, "game"));
      assertEquals(1, RoleManager.getInstance().getRolesByGameId(20004).size());
    } finally {
      other.stop();
      AppStart.WithBackend.backend.pointAppHere();
      ServerConfig.selectServer("local");
    }
  }

  @Test
  public void anErrorAnswerReachesTheCallbackWithItsCodeAndMessage() throws Exception {
    File data = Files.createTempDirectory("backend").toFile();
    File answer = new File(data, "http/moment/commentlist.json");
    answer.getParentFile().mkdirs();
    Files.write(answer.toPath(), "{\"result\":0,\"returnCode\":-30002,\"returnMsg\":\"moment deleted\",\"data\":{}}"
        .getBytes(StandardCharsets.UTF_8));
    LocalBackend other = new LocalBackend(data).start().pointAppHere();
    ServerConfig.selectServer("local");
    try {
      Object[] read = send(new MomentCommentListScene2(20004, 10001L, 4242L, 0, 0, "", "", 0));
      assertEquals(-30002, read[1]);
      assertEquals("moment deleted", read[2]);
    } finally {
      other.stop();
      AppStart.WithBackend.backend.pointAppHere();
      ServerConfig.selectServer("local");
    }
  }

  @Test
  public void aFullGameSettingKeepsTheStoredButtonConfigOfItsMenu() throws Exception {
    GameItem game = new GameItem();
    game.f_gameId = 20004;
    game.f_gameConfig = "{\"0\":\"[]\",\"99\":\"[]\"}";
    GameItemManager.setGameItem(game);
    Object[] answer = send(new AllGameScene(false));
    assertEquals(0, answer[1]);

    JSONObject config = new JSONObject(GameItemManager.getGameItem().f_gameConfig);
    assertEquals("[]", config.getString("0"));
    assertFalse(config.has("99"));
  }

  @Test
  public void theRedPointAskedForAUserSendsItsUserId() throws Exception {
    int before = AppStart.WithBackend.backend.getRequests().size();
    send(new GetRedPointScene(10001L, "feedback"));
    JsonObject posted = null;
    for (JsonObject request : AppStart.WithBackend.backend.getRequests().subList(before, AppStart.WithBackend.backend.getRequests().size())) {
      if (request.has("path") && request.get("path").getAsString().endsWith("/user/getredpoint")) {
        posted = request.getAsJsonObject("posted");
      }
    }
    assertEquals("10001", posted.get("userId").getAsString());
  }

  @Test
  public void aRemarkSyncDropsTheRoleRemarksTheServerNoLongerHas() throws Exception {
    StorageManager.getInstance().initManual("10001");
    RoleRemarkItem remark = new RoleRemarkItem();
    remark.f_roleId = 20001;
    remark.f_remark = "old name";
    RoleRemarkStorage.getInstance().addOrUpdate(remark);
    assertNotNull(RemarkManager.getInstance().getRoleItemByRoleId(20001));

    send(new RemarksSyncScene());
    assertNull(RemarkManager.getInstance().getRoleItemByRoleId(20001));
  }
}
