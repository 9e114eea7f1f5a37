package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.pg.wxapi.WXEntryActivity;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.information.InfoUtil;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.share.ShareActivity;
import com.tencent.gamehelper.ui.share.ShareProps;
import com.tencent.gamehelper.ui.share.ShareToFriendsActivity;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Share: an article's share (ShareActivity, launched with the props InfoUtil builds, as the
 * info feed's video item does) offers 游戏好友; it opens ShareToFriendsActivity with the friends of
 * backend-data, and the friend picked gets the article's card in the private chat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class ShareTest {

  @Test
  public void anArticleSharedToAFriendArrivesInTheChat() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.settle(main);
    ShareProps props = InfoUtil.buildShareProps(main.getApplicationContext(), 9001L, "doc9001", "", false,
        false, 1, 3, "海岛新版本前瞻", "新地图与新枪械", "", false, 0, 0, "", 0, 0, false);
    ShareActivity.launch(main, props, 0);
    Activity share = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(share);
    Dialog dialog = ShadowDialog.getLatestDialog();
    View contacts = withText(dialog.getWindow().getDecorView(), share.getString(R.string.share_contacts));
    assertNotNull(contacts);
    while (!(contacts.getParent() instanceof android.widget.AdapterView)) {
      contacts = (View) contacts.getParent();
    }
    contacts.performClick();
    AppStart.settle(share);
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(ShareToFriendsActivity.class.getName(), started.getComponent().getClassName());
    Activity friends = AppStart.open(started);
    AppStart.settle(friends);
    AppStart.pager(friends.getWindow().getDecorView()).setCurrentItem(1, false); // the 游戏好友 tab
    AppStart.settle(friends);
    List<String> seen = new ArrayList<>();
    AppStart.collect(friends.getWindow().getDecorView(), seen);
    View friend = withText(friends.getWindow().getDecorView(), "海岛狙神");
    assertNotNull(friend);
    AppStart.print(friends);
    AppStart.readable(friends, "海岛狙神");
    // The rows wrap their content and the pager takes the page below its tabs: the other friends,
    // the fifth too, are read on the same screen, and neither the empty tip nor the retry button shows.
    AppStart.readable(friends, "沙丘游侠");
    AppStart.readable(friends, "雪地医疗兵");
    AppStart.readable(friends, "雨林突击手");
    AppStart.readable(friends, "荒漠侦察兵");
    android.graphics.Rect pager = new android.graphics.Rect();
    friends.findViewById(R.id.view_pager).getGlobalVisibleRect(pager);
    assertEquals(friends.getWindow().getDecorView().getHeight(), pager.bottom);
    assertFalse(seen.toString(), seen.contains("tv empty tip") || seen.contains("retry button"));
    while (!(friend.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
      friend = (View) friend.getParent();
    }
    friend.performClick();
    AppStart.settle(friends);
    started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
    Activity chat = AppStart.open(started);
    AppStart.settle(chat);
    // The chat (PrivateChatFragment.handleShareEvent) asks to confirm (InfoShareDialog with the article's title); 发送 sends the card.
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertNotNull(withText(confirm.getWindow().getDecorView(), "海岛新版本前瞻"));
    withText(confirm.getWindow().getDecorView(), "发送").performClick();
    AppStart.settle(chat);
    List<String> texts = new ArrayList<>();
    AppStart.collect(chat.findViewById(R.id.listview), texts);
    assertTrue(texts.toString(), texts.contains("海岛新版本前瞻"));
    AppStart.print(chat);
    AppStart.readable(chat, "海岛新版本前瞻");
    // The card went over the long connection and is stored under the session with the server's id.
    List<MsgInfo> stored = MsgStorage.getInstance().getSelectItemList("f_sessionId = ?", new String[] {"p_10001_30001"}, null, null);
    assertTrue(stored.toString(), stored.stream().anyMatch(m -> m.f_emojiLinks.contains("海岛新版本前瞻") && m.f_svrId > 0));
  }

  @Test
  public void theWeChatEntryClosesAfterARequestItDoesNotHandle() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    // WeChat calls the translucent entry back with a request that is no show-message one: the
    // entry must not stay on top of the app.
    Activity entry = AppStart.open(AppStart.intent(WXEntryActivity.class.getName(), ""));
    assertFalse(entry.isFinishing());
    ((WXEntryActivity) entry).onReq(new GetMessageFromWX.Req());
    assertTrue(entry.isFinishing());
  }

  @Test
  public void aSchemeShareWhoseTitleHoldsABarePercentStillShares() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    // A title encoded once ("100%" as 100%25) is not decodable a second time: the link is still shared.
    Intent intent = AppStart.intent(ShareToFriendsActivity.class.getName(), "");
    intent.setData(android.net.Uri.parse("gamehelper://welcome?action=20006&v=1&type=h5&title=100%25"
        + "&url=https%253A%252F%252Fexample.com%252Fa%253Fb%253D1"));
    Activity friends = AppStart.open(intent);
    android.os.Bundle bundle = friends.getIntent().getBundleExtra("KEY_SHARE_BUNDLE");
    assertNotNull(bundle);
    assertEquals("https://example.com/a?b=1", bundle.getString("KEY_SHARE_LINK"));
    assertEquals("100%", bundle.getString("KEY_SHARE_TITLE"));
  }

  private static View withText(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = withText(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
