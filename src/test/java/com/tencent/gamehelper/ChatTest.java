package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.ChatMainFragmentV2;
import com.tencent.gamehelper.ui.chat.FriendApplyListActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment.message.MessageMomentActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat: the Chat tab lists the friend of /game/friends; the friend's row opens the private
 * chat, and a text sent there goes over the long connection, is stored and shows in the chat.
 * Friends: the tab's application entry lists the applications of backend-data.
 * Message centre: the moment messages page lists the unread messages of backend-data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class ChatTest {

  @Test
  public void aTextSentToAFriendShowsInTheChat() throws Exception {
    Activity chatActivity = openFriendChat();
    ((TextView) chatActivity.findViewById(R.id.chat_msg_input)).setText("今晚一起上分");
    chatActivity.findViewById(R.id.chat_action_send).performClick();
    AppStart.settle(chatActivity);
    List<String> texts = new ArrayList<>();
    AppStart.collect(chatActivity.findViewById(R.id.listview), texts);
    assertTrue(texts.toString(), texts.contains("今晚一起上分"));
    AppStart.print(chatActivity);
    AppStart.assertShown(withText(chatActivity.findViewById(R.id.listview), "今晚一起上分"));
    // The message went over the long connection (4007 gave the session, 4001 took the text) and
    // is stored under the session with the server's id.
    List<MsgInfo> stored = MsgStorage.getInstance().getSelectItemList("f_sessionId = ?", new String[] {"p_10001_30001"}, null, null);
    assertTrue(stored.toString(), stored.stream().anyMatch(m -> m.f_content.contains("今晚一起上分") && m.f_svrId > 0));
    // The emoji panel shows its pages: the asset's emoji, the pack of user/emoticonpack, the dice.
    chatActivity.findViewById(R.id.function_emoji).setPressed(true); // tapped
    chatActivity.findViewById(R.id.function_emoji).performClick();
    AppStart.settle(chatActivity);
    assertEquals(3, ((ViewPager) chatActivity.findViewById(R.id.tgt_chat_emoji_viewpager)).getAdapter().getCount());
    AppStart.assertShown(((android.widget.GridView) ((android.view.ViewGroup) chatActivity.findViewById(R.id.tgt_chat_emoji_viewpager)).getChildAt(0).findViewById(R.id.tgt_chat_gridview_emoji)).getChildAt(0));
    // With the panel open, the sent line and the panel's delete key are on screen.
    AppStart.print(chatActivity, "ChatActivity-emoji");
    AppStart.assertShown(withText(chatActivity.findViewById(R.id.listview), "今晚一起上分"));
    AppStart.assertShown(chatActivity.findViewById(R.id.chat_emoji_delete));
    // Back on the 消息 page, the friend's session row shows the friend's name and the last message.
    chatActivity.finish();
    ViewPager pager = chatTab.getView().findViewById(R.id.tgt_message_viewpager);
    pager.setCurrentItem(0, false);
    AppStart.settle(chatTab.getActivity());
    texts.clear();
    for (Fragment page : chatTab.getChildFragmentManager().getFragments()) {
      if (page instanceof com.tencent.gamehelper.ui.session.SessionFragment) {
        AppStart.collect(page.getView(), texts);
      }
    }
    int row = texts.indexOf("狙神"); // the row: name, time, last message
    assertTrue(texts.toString(), row >= 0 && texts.get(row + 2).equals("今晚一起上分"));
    AppStart.print(chatTab.getActivity(), "MainActivity-sessions");
    AppStart.assertShown(withText(pager, "今晚一起上分"));
    // The line long-pressed and recalled (4100, the recall pushed back as 4002) reads recalled, also on reopening.
    Activity chat = AppStart.open(chatActivity.getIntent());
    AppStart.settle(chat);
    View line = withText(chat.findViewById(R.id.listview), "今晚一起上分");
    while (!line.isLongClickable()) {
      line = (View) line.getParent();
    }
    line.performLongClick();
    withText(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "撤回").performClick();
    for (Activity shown : new Activity[] {chat, AppStart.open(chatActivity.getIntent())}) {
      texts = AppStart.settleUntil(shown, List.of("你撤回了一条消息"));
      assertTrue(texts.toString(), texts.contains("你撤回了一条消息") && !texts.contains("今晚一起上分"));
      AppStart.readable(shown, "你撤回了一条消息");
    }
    // 邀请入群 (a private chat's settings; also the hall chat's 添加成员) opens the contact picker:
    // 创建群聊 in its bar, its tabs over the friends.
    Activity invite = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), com.tencent.gamehelper.ui.chat.InvokeGroupChatActivity.class)
        .putExtra("REQUEST_INVOKE_GROUP_WITH_APP_FRIEND", 30001L).putExtra("REQUEST_INVOKE_GROUP_WITH_GAME_FRIEND", 30001L));
    AppStart.settleUntil(invite, List.of("创建群聊", invite.getString(R.string.game_friends)));
    View gameTab = withText(invite.findViewById(R.id.invoke_category_container), invite.getString(R.string.game_friends));
    while (!gameTab.hasOnClickListeners()) {
      gameTab = (View) gameTab.getParent();
    }
    gameTab.performClick(); // the game friends' tab
    texts = AppStart.settleUntil(invite, List.of("创建群聊", "海岛狙神"));
    AppStart.print(invite);
    assertTrue(texts.toString(), texts.containsAll(List.of("创建群聊", "海岛狙神")));
    AppStart.readable(invite, "创建群聊");
    AppStart.readable(invite, "海岛狙神");
    // A friend's row holds its box, avatar and name on one line, no taller than 80 dp.
    View picked = row(withText(invite.findViewById(R.id.friend_view_pager), "沙丘游侠"));
    assertTrue(picked.getHeight() + " px", picked.getHeight() <= 80 * invite.getResources().getDisplayMetrics().density);
    // 创建群聊 with another friend (4021) opens the group's chat, titled with its name; its settings
    // read the limit of the group (4015).
    int unpicked = ((android.graphics.drawable.GradientDrawable) ((android.widget.CompoundButton) picked.getTag(R.id.checkbox)).getButtonDrawable().getCurrent()).getColor().getDefaultColor();
    picked.performClick();
    // Its box, picked, is drawn apart from an unpicked one.
    org.junit.Assert.assertNotEquals(unpicked, ((android.graphics.drawable.GradientDrawable) ((android.widget.CompoundButton) picked.getTag(R.id.checkbox)).getButtonDrawable().getCurrent()).getColor().getDefaultColor());
    ((androidx.appcompat.app.AppCompatActivity) invite).getSupportActionBar().getCustomView().findViewById(R.id.action_confirm).performClick();
    AppStart.settle(invite);
    Activity groupChat = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(groupChat);
    String title = ((TextView) ((androidx.appcompat.app.AppCompatActivity) groupChat).getSupportActionBar().getCustomView().findViewById(R.id.chat_title_nickname)).getText().toString();
    AppStart.print(groupChat, "ChatActivity-picked");
    assertTrue(title, title.contains("游侠"));
    groupChat.findViewById(R.id.chat_action_set).performClick();
    Activity groupSettings = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    texts = AppStart.settleUntil(groupSettings, List.of("群成员（2/500）"));
    assertTrue(texts.toString(), texts.contains("群成员（2/500）"));
    // The picked friend keeps its role (4016 gives back the role 4021 kept).
    assertEquals("沙丘游侠", com.tencent.gamehelper.manager.ContactManager.getInstance().getContact(30011L).f_roleName);
    assertEquals(0, com.tencent.gamehelper.manager.ContactManager.getInstance().getContact(30011L).f_onlineStatus); // offline, as game/friends has it
    // ChatSettingActivity (no caller; its extras) lays the members out in a grid ending with the 添加成员 tile.
    Activity chatSettings = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), com.tencent.gamehelper.ui.chat.ChatSettingActivity.class)
        .putExtra("chat_group_id", groupChat.getIntent().getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0)));
    AppStart.settle(chatSettings);
    android.widget.GridView members = chatSettings.findViewById(R.id.gv_self_group);
    AppStart.assertShown(members.getChildAt(members.getCount() - 1).findViewById(R.id.addMember));
    // The contact search lists a small group (a type-6 ship, which no answer here stores) with its avatar.
    com.tencent.gamehelper.model.RoleFriendShip small = new com.tencent.gamehelper.model.RoleFriendShip();
    small.f_roleId = ((com.tencent.gamehelper.ui.chat.ChatActivity) groupChat).getIntent().getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0);
    small.f_belongToRoleId = com.tencent.gamehelper.manager.AccountMgr.getInstance().getCurrentRole().f_roleId;
    small.f_type = 6;
    com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel.Companion.get().addOrUpdate(small, true);
    Activity search = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), com.tencent.gamehelper.ui.search.SearchActivity.class).putExtra("intent_enter_from", 2));
    ((TextView) search.findViewById(R.id.et_search)).setText(title);
    AppStart.settle(search);
    AppStart.print(search, "SearchActivity-group");
    AppStart.assertShown(search.findViewById(R.id.view_avatar));
    // Its server part (search/getresults) lists the strangers the key names; a key nobody holds
    // shows the empty tip alone; the input emptied (iv_clean), the quick entries of search/gettype.
    ((TextView) search.findViewById(R.id.et_search)).setText("行者");
    AppStart.settle(search);
    AppStart.assertShown(withText(search.findViewById(R.id.content_list_view), "雨林行者"));
    ((TextView) search.findViewById(R.id.et_search)).setText("无此人");
    AppStart.settle(search);
    texts = new ArrayList<>();
    AppStart.collect(search.findViewById(R.id.tips_view), texts);
    assertEquals(List.of("换个关键字试试？"), texts);
    search.findViewById(R.id.iv_clean).performClick();
    AppStart.settle(search);
    AppStart.assertShown(withText(search.findViewById(R.id.history_list_view), "找玩家"));
  }

  /**
   * Chat: the private chat's + panel offers 礼物 (game/setting's giftSwitch): the panel shows the
   * tabs and gifts of trpc/giftsvr, the next page once however often the list settles at its end
   * before it comes; a gift sent (sendgift) shows as a card in the chat.
   */
  @Test
  public void aGiftSentFromThePanelShowsInTheChat() throws Exception {
    Activity chat = openFriendChat();
    chat.findViewById(R.id.function_more).setPressed(true); // tapped
    chat.findViewById(R.id.function_more).performClick();
    AppStart.settle(chat);
    androidx.recyclerview.widget.RecyclerView more = chat.findViewById(R.id.chat_more_function_container).findViewById(R.id.recycler_view);
    more.scrollToPosition(more.getAdapter().getItemCount() - 1); // scrolled down to its last item
    AppStart.settle(chat);
    tap(withText(chat.findViewById(R.id.chat_more_function_container), "礼物"), chat);
    View panel = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    List<String> texts = new ArrayList<>();
    AppStart.collect(panel, texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("热门", "豪华", "玫瑰", "奶茶", "平底锅")));
    AppStart.assertShown(withText(panel.findViewById(R.id.gift_recycler_view), "玫瑰"));
    // Two swipes settling at the list's end before the next page comes list that page once.
    androidx.recyclerview.widget.RecyclerView gifts = panel.findViewById(R.id.gift_recycler_view);
    for (int i = 0; i < 2; i++) {
      gifts.smoothScrollBy(1, 0);
      gifts.stopScroll();
    }
    AppStart.settle(chat);
    texts.clear();
    AppStart.collect(gifts, texts);
    assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "烟花"));
    assertFalse(panel.findViewById(R.id.gift_coin_balance).isShown()); // hidden with its coin area until a gift is picked
    // Its 索要/赠送 buttons: their words show (faint until a gift is picked), and read once one is.
    for (int id : new int[] {R.id.gift_btn_request, R.id.gift_btn_send}) {
      assertTrue(contrast(panel.findViewById(id)) > 1.5);
    }
    tap(withText(panel.findViewById(R.id.gift_recycler_view), "奶茶"), chat);
    WebBrowserTest.onGround(panel.findViewById(R.id.gift_coin_balance)); // on the panel's own ground, not the chat
    for (int id : new int[] {R.id.gift_btn_request, R.id.gift_btn_send}) {
      assertTrue(contrast(panel.findViewById(id)) >= 2);
    }
    tap(panel.findViewById(R.id.gift_btn_send), chat);
    WebBrowserTest.onGround(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvGiftName)); // 奶茶 on its own ground
    tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnSend), chat);
    tap(withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认赠送"), chat);
    View card = withText(chat.findViewById(R.id.listview), "奶茶");
    AppStart.assertShown(card);
  }

  /** The chat room's 请离聊天室 asks the long connection to remove that user (2007, whose answer reads 已请离聊天室), not to join their team. */
  @Test
  public void aChatRoomKickGoesOutAsAKick() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    int before = AppStart.WithBackend.backend.getRequests().size();
    com.tencent.g4p.chat.ChatUtils.sendUserKick(10002L);
    AppStart.settle(main);
    List<Integer> sent = new ArrayList<>();
    for (com.google.gson.JsonObject request : AppStart.WithBackend.backend.getRequests().subList(before, AppStart.WithBackend.backend.getRequests().size())) {
      if (request.has("msgType") && request.getAsJsonObject("posted").has("userId")) {
        sent.add(request.get("msgType").getAsInt());
      }
    }
    assertEquals(List.of(2007), sent);
  }

  /** A row's cert icon shows on its bubble's side, as its team badge does: the right for one's own message. */
  @Test
  public void anOwnMessagesCertIconShowsOnItsBubblesSide() throws Exception {
    android.widget.FrameLayout row = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
    for (int id : new int[] {R.id.left_team_icon, R.id.right_team_icon, R.id.cert_info_left_icon, R.id.cert_info_right_icon}) {
      row.addView(new android.widget.ImageView(row.getContext()));
      row.getChildAt(row.getChildCount() - 1).setId(id);
    }
    for (int id : new int[] {R.id.tv_nick_name, R.id.left_team_num, R.id.right_team_num}) {
      row.addView(new TextView(row.getContext()));
      row.getChildAt(row.getChildCount() - 1).setId(id);
    }
    com.tencent.g4p.chat.model.MsgInfoV2 msg = new com.tencent.g4p.chat.model.MsgInfoV2();
    com.tencent.g4p.chat.model.MsgInfoV2.ChannelUser me = new com.tencent.g4p.chat.model.MsgInfoV2.ChannelUser();
    me.certInfo = new com.tencent.g4p.chat.model.MsgInfoV2.CertInfo();
    me.certInfo.certItems.add(new com.tencent.g4p.chat.model.MsgInfoV2.CertItem());
    me.certInfo.certItems.get(0).certIcon = "http://127.0.0.1/cert.png";
    msg.sender = me;
    com.tencent.g4p.chat.itemview.common.ChatHeaderHelper.bindTeamHeader(row, new com.tencent.g4p.chat.model.MsgInfoV2.MsginfoWrapper(msg, me));
    assertEquals(View.VISIBLE, row.findViewById(R.id.cert_info_right_icon).getVisibility());
    assertEquals(View.GONE, row.findViewById(R.id.cert_info_left_icon).getVisibility());
  }

  /** How far the words of the text view stand out from what is drawn behind them, its window drawn on white (a contrast ratio). */
  private static double contrast(View text) {
    View root = text.getRootView();
    android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    drawn.eraseColor(android.graphics.Color.WHITE);
    root.draw(new android.graphics.Canvas(drawn));
    android.graphics.Rect box = new android.graphics.Rect();
    assertTrue(text.getGlobalVisibleRect(box));
    java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
    for (int x = box.left; x < box.right; x++) {
      for (int y = box.top; y < box.bottom; y++) {
        counts.merge(drawn.getPixel(x, y), 1, Integer::sum);
      }
    }
    double behind = android.graphics.Color.luminance(java.util.Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey());
    double words = behind; // the drawn colour farthest from the backdrop
    for (int colour : counts.keySet()) {
      double l = android.graphics.Color.luminance(colour);
      words = Math.abs(l - behind) > Math.abs(words - behind) ? l : words;
    }
    return (Math.max(words, behind) + 0.05) / (Math.min(words, behind) + 0.05);
  }

  /** Taps the view, or the nearest of its parents that takes taps, and settles. */
  private static void tap(View view, Activity activity) throws InterruptedException {
    while (!view.hasOnClickListeners()) {
      view = (View) view.getParent();
    }
    view.performClick();
    AppStart.settle(activity);
  }

  private static ChatMainFragmentV2 chatTab;

  /** Opens the Chat tab's friends page and the private chat of its friend, as a user does. */
  private static Activity openFriendChat() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.settle(main);
    List<RadioButton> tabs = new ArrayList<>();
    AppStart.radioButtons(main.getWindow().getDecorView(), tabs);
    for (RadioButton tab : tabs) {
      if (tab.getText().toString().equals("聊天")) {
        tab.performClick();
      }
    }
    AppStart.settle(main);
    ChatMainFragmentV2 chat = null;
    for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
      if (fragment instanceof ChatMainFragmentV2) {
        chat = (ChatMainFragmentV2) fragment;
      }
    }
    chatTab = chat;
    ViewPager pager = chat.getView().findViewById(R.id.tgt_message_viewpager);
    pager.setCurrentItem(1, false);
    AppStart.settle(main);
    // The friends page (FriendContactFragment) lists the friend of /game/friends; its row opens
    // the private chat (GameContactProvider -> ChatActivity.startPrivateChat).
    View row = withText(chat.getView(), "海岛狙神");
    assertNotNull(row);
    AppStart.print(main, "MainActivity-friends");
    AppStart.assertShown(row);
    while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
      row = (View) row.getParent();
    }
    row.performClick();
    AppStart.settle(main);
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
    Activity chatActivity = AppStart.open(started);
    AppStart.settle(chatActivity);
    return chatActivity;
  }

  /**
   * Chat: messages of each type a private chat gets, pushed by the friend over the long
   * connection (4002), are stored and show in the friend's chat, each in its item view with its content.
   */
  @Test
  public void receivedMessagesOfEachTypeShowInTheirViews() throws Exception {
    Activity chatActivity = openFriendChat();
    long myRoleId = com.tencent.gamehelper.manager.AccountMgr.getInstance().getCurrentRole().f_roleId;
    long now = System.currentTimeMillis() / 1000;
    String picture = AppStart.WithBackend.backend.getServerUrl() + "/emoticon/heart.png"; // a picture the backend serves
    // {msgBody, item view, a text it shows or @ the id of the image view it shows}
    String[][] table = {
        {"{msgType:1,text:{msgContent:'今晚八点海岛见'}}", "TextLeftChatItemView", "今晚八点海岛见"},
        {"{msgType:3,image:{width:80,height:60,oriUrl:'" + picture + "',thumbUrl:'" + picture + "'}}", "NetImgLeftItemView", "@chat_img_left"},
        {"{msgType:9,share:{title:'海岛新版本前瞻',summary:'新地图上线',url:'http://127.0.0.1/info/1'}}", "LinkLeftChatItemView", "海岛新版本前瞻"},
        {"{msgType:8,gameProfile:{roleName:'狙神本尊',serverName:'微信1区',divName:'超级王牌'}}", "GameProfileLeftChatItemView", "狙神本尊"},
        {"{msgType:10,gameInvite:{roleName:'队长狙神',serverName:'微信1区',areaName:'微信',teamID:7}}", "GameTeamInviteLeftChatItemView", "队长狙神"},
        {"{msgType:11,dice:{diceValue:5}}", "DiceLeftItemView", "@chat_dice"},
        {"{msgType:7,sysTip:{msgContent:'你们已成为好友'}}", "CommonSystemTipChatItemView", "你们已成为好友"},
        {"{msgType:7,sysTip:{msgContent:'去隐私设置里打开',highlightPos:[1,4],jumpType:'10005'}}", "CommonSystemTipChatItemView", "去隐私设置里打开"}, // a link without a colour
        {"{msgType:4,voice:{duration:3,fileId:'v1',text:'语音'}}", "VoiceLeftChatItemView", "语音"},
        {"{msgType:5,video:{duration:12,coverUrl:'" + picture + "',url:'http://127.0.0.1/v.mp4',width:320,height:180}}", "VideoLeftChatItemView", "00:12"},
        {"{msgType:13,homeProfile:{roleName:'海岛狙神',homeName:'狙神小屋',homeLevel:3}}", "HomeProfileLeftChatItemView", "狙神小屋"},
        {"{msgType:14,crossSvrTeamInvite:{roleName:'跨服队长',serverName:'QQ2区',areaName:'QQ'}}", "CrossServerTeamInviteLeftChatItemView", "跨服队长"},
        {"{msgType:15,addGameFriend:{applicantGameRoleName:'狙神申请',replyerGameRoleName:'LocalRole'}}", "AddGameFriendLeftChatItemView", "狙神申请"},
        {"{msgType:16,becomeGameFriend:{applicantGameRoleName:'狙神好友',replyerGameRoleName:'LocalRole',replyOp:1}}", "BecomeGameFriendLeftChatItemView", "狙神好友"},
        {"{msgType:23,friendRankShare:{rankType:1,rankName:'吃鸡榜',title:'好友吃鸡榜第一'}}", "FriendRankShareLeftChatItemView", "好友吃鸡榜第一"},
        {"{msgType:22,groupRankShare:{groupName:'海岛开黑群',rankType:1,myRank:2}}", "GroupRankShareLeftChatItemView", "我排第2名"},
        {"{msgType:21,chatTeamInvite:{leaderUserId:30001,teamId:7,userType:2,memberList:[{userId:30001,roleName:'狙神',nickName:'海岛狙神',status:1}],"
            + "optionInfo:{declarationCfg:{id:1,text:'缺一个狙击手'},modeCfg:{id:1,name:'经典模式'},mapCfg:{id:1,name:'海岛'}}}}", "ChatTeamInviteLeftChatItemView", "缺一个狙击手"},
        {"{msgType:18,escapeProfile:{roleName:'地铁狙神',serverName:'微信1区',areaName:'微信',divName:'王牌'}}", "EscapeProfileLeftChatItemView", "地铁狙神"},
        {"{msgType:24,escapeEquipThank:{equipName:'金色头盔',mapMode:'地铁',equipInfo:{cfg:{id:1,name:'金色头盔',quality:5}}}}", "EscapeEquipThankLeftChatItemView", "金色头盔"},
        {"{msgType:20,escapeExchangeInfo:{id:3,text:'换一把AWM',userId:30001,appRoleId:30001,endAt:" + (now + 3600) + ",itemInfo:{cfg:{id:2,name:'AWM',quality:5}}}}", "EscapeExchangeLeftChatItemView", "换一把AWM"},
        {"{msgType:17,matchUserApplyCard:{matchCardId:'m1',userId:30001,roleId:30001,serverName:'微信1区',purpose:'找固定队友'}}", "ChatPartnerBattleRecordView", "找固定队友"},
        {"{msgType:25,followBackInvite:{inviteMsg:'关注我一起开黑'}}", "FollowBackInviteLeftChatItemView", "关注我一起开黑"},
        {"{msgType:26,gameOnly:{tipContent:'这条消息请上游戏查看'}}", "TextLeftChatItemView", "这条消息请上游戏查看"},
        {"{msgType:27,equipThank:{name:'三级头',desc:'感谢捡回装备',quality:3}}", "EquipThankLeftChatItemView", "三级头"},
        {"{msgType:29,giftSend:{giftId:1,quantity:2,giftName:'玫瑰'}}", "GiftSendLeftChatItemView", "玫瑰"},
        {"{msgType:30,giftRequest:{giftId:1,quantity:1,giftName:'跑车'}}", "GiftRequestLeftChatItemView", "跑车"},
        {"{msgType:1,text:{msgContent:'" + LONG_LINE + "'}}", "TextLeftChatItemView", LONG_LINE},
    };
    for (int i = 0; i < table.length; i++) {
      AppStart.WithBackend.backend.push(4002, ("{msgHeader:{sessionId:'p_10001_30001',sessionMsgId:" + (100 + i)
          + ",globalMsgId:'" + (9100 + i) + "',sendTime:" + now + "},sender:{chatterType:1,userId:'30001',appRoleId:'30001',"
          + "nickName:'海岛狙神',roleName:'狙神'},receiver:{chatterType:1,userId:'10001',appRoleId:'" + myRoleId + "'},msgBody:" + table[i][0] + "}").replace('\'', '"'));
    }
    for (int i = 0; i < 300 && MsgStorage.getInstance().getSelectItemList("f_sessionId = ? AND f_fromUserId = 30001",
        new String[] {"p_10001_30001"}, null, null).size() < table.length; i++) {
      org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
      Thread.sleep(100);
    }
    AppStart.settle(chatActivity);
    android.widget.ListView list = chatActivity.findViewById(R.id.listview);
    List<String> shown = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      View row = list.getAdapter().getView(i, null, list);
      List<String> texts = new ArrayList<>();
      AppStart.collect(row, texts);
      for (String[] expected : table) {
        if (expected[2].startsWith("@") && row.getClass().getSimpleName().equals(expected[1])) {
          View image = row.findViewById(chatActivity.getResources().getIdentifier(expected[2].substring(1), "id", chatActivity.getPackageName()));
          texts.add(image instanceof android.widget.ImageView && image.getVisibility() == View.VISIBLE ? expected[2] : "");
        }
      }
      shown.add(row.getClass().getSimpleName() + texts);
      if (row.getClass().getSimpleName().equals("VideoLeftChatItemView")) { // the container the code sizes holds the picture, its duration over it
        assertTrue(row.findViewById(R.id.chat_img_left).getParent() == row.findViewById(R.id.chat_img_container) && row.findViewById(R.id.video_duration).getParent() == row.findViewById(R.id.chat_img_container));
      }
    }
    for (String[] expected : table) {
      assertTrue(expected[1] + " " + shown, shown.stream().anyMatch(r -> r.startsWith(expected[1] + "[") && r.contains(expected[2])));
    }
    // A line wider than the row wraps inside it: the last received line is whole on the screen.
    list.setSelection(list.getAdapter().getCount() - 1);
    AppStart.settle(chatActivity);
    AppStart.print(chatActivity, "ChatActivity-received");
    AppStart.assertShown(withText(list, LONG_LINE));
  }

  /**
   * Friends: FriendApplyListActivity recreated (a rotation) holds one application list, not
   * the restored one with a second on top.
   */
  @Test
  public void friendApplicationsRecreatedHoldOneList() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.settle(main);
    org.robolectric.android.controller.ActivityController<FriendApplyListActivity> applies =
        org.robolectric.Robolectric.buildActivity(FriendApplyListActivity.class,
            new Intent(main, FriendApplyListActivity.class)).setup();
    AppStart.settle(applies.get());
    applies.recreate();
    AppStart.settle(applies.get());
    int lists = 0;
    for (Fragment fragment : applies.get().getSupportFragmentManager().getFragments()) {
      lists += fragment instanceof com.tencent.gamehelper.ui.chat.FriendApplyListFragment ? 1 : 0;
    }
    assertEquals(1, lists);
  }

  /** A rounded picture (CustomRoundImageView) drawn again after it grew is clipped to its new size, not its first. */
  @Test
  public void aRoundImageDrawnAgainAfterItGrewFillsItsNewSize() {
    com.tencent.g4p.chatv2.widget.CustomRoundImageView image =
        new com.tencent.g4p.chatv2.widget.CustomRoundImageView(RuntimeEnvironment.getApplication(), null);
    image.setImageDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.RED));
    android.graphics.Bitmap drawn = null;
    for (int size : new int[] {20, 40}) { // laid out again at a new size, as a reused row is
      image.layout(0, 0, size, size);
      drawn = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888);
      image.draw(new android.graphics.Canvas(drawn));
    }
    assertEquals(android.graphics.Color.RED, drawn.getPixel(30, 30));
  }

  /** The same for the rounded picture of the chat and oasis rows (ui.chat.widget.CustomRoundImageView). */
  @Test
  public void aChatRowRoundImageDrawnAgainAfterItGrewFillsItsNewSize() {
    com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView image =
        new com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView(RuntimeEnvironment.getApplication());
    image.setImageDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.RED));
    android.graphics.Bitmap drawn = null;
    for (int size : new int[] {20, 40}) {
      image.layout(0, 0, size, size);
      drawn = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888);
      image.draw(new android.graphics.Canvas(drawn));
    }
    assertEquals(android.graphics.Color.RED, drawn.getPixel(30, 30));
  }

  /** The team chat's presenter, its view detached (the chat closed), loads its messages without the view. */
  @Test
  public void aTeamChatPresenterLoadsWithItsViewDetached() {
    com.tencent.gamehelper.ui.chat.presenter.ChatTeamChatPresenter presenter =
        new com.tencent.gamehelper.ui.chat.presenter.ChatTeamChatPresenter(new com.tencent.gamehelper.ui.chat.ChatTeamChatFragment());
    presenter.detachView();
    presenter.loadData();
  }

  /**
   * Friends: a row waiting on its appointment (预约中) reloads the friends when the wait is over,
   * though a row without an appointment is bound after it.
   */
  @Test
  public void aPendingAppointmentReloadsTheFriendsThoughALaterRowHasNone() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    List<RadioButton> tabs = new ArrayList<>();
    AppStart.radioButtons(main.getWindow().getDecorView(), tabs);
    tabs.stream().filter(tab -> tab.getText().toString().equals("聊天")).forEach(View::performClick);
    AppStart.settle(main);
    ((ViewPager) main.findViewById(R.id.tgt_message_viewpager)).setCurrentItem(1, false);
    AppStart.settle(main);
    View page = main.findViewById(R.id.friend_recycler_view);
    View row = withText(page, "海岛狙神");
    while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
      row = (View) row.getParent();
    }
    List<Object> friends = new ArrayList<>();
    for (String name : List.of("预约中的队友", "没有预约的队友")) {
      com.tencent.gamehelper.model.Contact friend = new com.tencent.gamehelper.model.Contact();
      friend.f_roleId = 40001 + friends.size();
      friend.f_userId = friend.f_roleId;
      friend.f_roleName = name;
      friend.f_appointFlag = friends.isEmpty() ? 2 : 0; // the first waits its reset (0) plus 1 s
      friends.add(friend);
    }
    ((com.tencent.g4p.friend.contact.FriendListAdapter) ((androidx.recyclerview.widget.RecyclerView) row.getParent())
        .getAdapter()).setDataForType(0, friends);
    AppStart.settle(main);
    assertNull(withText(page, "预约中的队友"));
    assertNotNull(withText(page, "海岛狙神"));
  }

  private static final String LONG_LINE = "今晚十点海岛四排，记得带上三级头和八倍镜，我们从机场跳，落地先搜物资再进圈，最后一句到此为止";

  /**
   * Friends: the Chat tab's friend-application entry opens FriendApplyListActivity, which
   * lists the applications of the long connection's answer (7000), each with its name and message
   * on the first screen; the tab's "+" menu opens the user search, which finds a user by keyword.
   */
  @Test
  public void friendApplicationsAndTheUserSearchListTheirUsers() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.settle(main);
    List<RadioButton> tabs = new ArrayList<>();
    AppStart.radioButtons(main.getWindow().getDecorView(), tabs);
    for (RadioButton tab : tabs) {
      if (tab.getText().toString().equals("聊天")) {
        tab.performClick();
      }
    }
    AppStart.settle(main);
    main.findViewById(R.id.message_iv_lucky_star).performClick();
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(FriendApplyListActivity.class.getName(), started.getComponent().getClassName());
    Activity applies = AppStart.open(started);
    AppStart.settle(applies);
    List<String> texts = new ArrayList<>();
    AppStart.collect(applies.findViewById(R.id.recycler_view), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("冲锋手小王", "申请留言：一起开黑吗？")));
    AppStart.print(applies);
    AppStart.assertShown(withText(applies.findViewById(R.id.recycler_view), "冲锋手小王"));
    AppStart.assertShown(withText(applies.findViewById(R.id.recycler_view), "申请留言：一起开黑吗？"));
    AppStart.assertShown(withText(applies.findViewById(R.id.recycler_view), "空投猎人"));
    AppStart.assertShown(withText(applies.findViewById(R.id.recycler_view), "申请留言：组队上分吗？"));
    android.graphics.Rect level = new android.graphics.Rect(), badge = new android.graphics.Rect(); // the charm level over its badge
    View first = withText(applies.findViewById(R.id.recycler_view), "冲锋手小王");
    while (!(first.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
      first = (View) first.getParent();
    }
    first.findViewById(R.id.tv_charm_level).getGlobalVisibleRect(level);
    first.findViewById(R.id.iv_charm_icon).getGlobalVisibleRect(badge);
    assertTrue(level + " " + badge, badge.contains(level));
    AppStart.assertShown(first.findViewById(R.id.tv_charm_level));
    // 忽略 (7002) takes the applicant off the list the page reads again (7000).
    View applicant = withText(applies.findViewById(R.id.recycler_view), "空投猎人");
    while (!(applicant.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
      applicant = (View) applicant.getParent();
    }
    applicant.findViewById(R.id.btn_ignore).performClick();
    AppStart.settle(applies);
    Activity again = AppStart.open(started);
    AppStart.settleUntil(again, List.of("冲锋手小王"));
    texts.clear();
    AppStart.collect(again.findViewById(R.id.recycler_view), texts);
    assertTrue(texts.toString(), texts.contains("冲锋手小王") && !texts.contains("空投猎人"));

    // The tab's "+" menu (added to the window manager) opens the user search, which lists the
    // users of /search/getresultbytypev2 for the keyword entered.
    main.findViewById(R.id.message_iv_more).performClick();
    AppStart.settle(main);
    String addFriend = main.getString(R.string.chat_main_add_friend);
    org.robolectric.shadows.ShadowWindowManagerImpl windows =
        org.robolectric.shadow.api.Shadow.extract(main.getSystemService(android.content.Context.WINDOW_SERVICE));
    for (View window : windows.getViews()) {
      View item = menuItem(window, addFriend);
      if (item != null) {
        item.performClick();
      }
    }
    Activity search = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    android.widget.EditText input = search.findViewById(R.id.search_input);
    input.setText("海岛");
    input.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
    AppStart.settle(search);
    texts.clear();
    AppStart.collect(search.findViewById(R.id.content), texts);
    assertTrue(texts.toString(), texts.contains("海岛狙神"));
    AppStart.print(search);
    AppStart.assertShown(withText(search.findViewById(R.id.content), "海岛狙神"));
  }

  private static View menuItem(View view, String text) {
    List<String> texts = new ArrayList<>();
    AppStart.collect(view, texts);
    if (!texts.contains(text)) {
      return null;
    }
    if (view.getClass().getSimpleName().equals("ChatMainMenuItemView")) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = menuItem(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Message centre: the moment messages page, opened with the intent the offline push
   * handler builds (OfflinePushMessageJumpHandler, scene -3), lists the messages of
   * /user/unreadmsglist with their author, time and text, readable on screen; an @ in a moment
   * (type 20) shows the moment it is about (its author and text) and nothing else (no reply button).
   */
  @Test
  public void momentMessagesShowTheUnreadMessages() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageMomentActivity.class);
    intent.putExtra("CONTACT_INFO_SCENES", -3);
    Activity messages = AppStart.open(intent);
    AppStart.settle(messages);
    List<String> texts = new ArrayList<>();
    AppStart.collect(messages.findViewById(R.id.message_recyclerview), texts);
    List<String> row = List.of("特种兵小王", "3分钟前", "狙击位我来，几点开？", "@特种兵小王", "今晚海岛图四排，缺一个狙击手");
    assertEquals(row, texts.subList(0, row.size()));
    AppStart.print(messages, "MessageMomentActivity-messages");
    for (String text : row) {
      AppStart.assertShown(withText(messages.findViewById(R.id.message_recyclerview), text));
    }
    // 删除 (long press, then 确认删除: user/remindmsgdelete) takes the message off user/unreadmsglist.
    row(withText(messages.findViewById(R.id.message_recyclerview), "狙击位我来，几点开？")).performLongClick();
    for (String option : List.of("删除", "确认删除")) {
      row(withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), option)).performClick();
      AppStart.settle(messages);
    }
    Activity again = AppStart.open(intent);
    AppStart.settle(again);
    texts.clear();
    AppStart.collect(again.findViewById(R.id.message_recyclerview), texts);
    assertFalse(texts.toString(), texts.contains("狙击位我来，几点开？"));
    // 屏蔽提醒, then 确认 (user/remindmsgshield): the message is left out of the list opened again.
    row(withText(again.findViewById(R.id.message_recyclerview), "我也来，带上医疗包")).performLongClick();
    for (String option : List.of("屏蔽提醒", "确认")) {
      row(withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), option)).performClick();
      AppStart.settle(again);
    }
    Activity third = AppStart.open(intent);
    AppStart.settle(third);
    texts.clear();
    AppStart.collect(third.findViewById(R.id.message_recyclerview), texts);
    assertFalse(texts.toString(), texts.contains("我也来，带上医疗包"));
  }

  /**
   * Group chats: the Chat tab's "+" menu item 创建群聊 opens GroupChatCreateActivity with the
   * game modes and themes of the long connection's config (4046); with a name, a description, a tag
   * of each and the avatar the upload hands back, the confirm button sends the group (4021), and
   * the new group's page (GroupChatSettingActivity, "创建成功") shows the name, description and tags
   * it was created with (kept by the backend stand-in, 4015 answers them for the new session) and
   * its creator (4016). Its 添加成员 cell lists the friends (getaddgroupmemberlist.php); the
   * friend picked is sent (4022) and is among the members the group's page shows afterwards.
   */
  @Test
  public void aNewGroupShowsOnItsPage() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.settle(main);
    List<RadioButton> tabs = new ArrayList<>();
    AppStart.radioButtons(main.getWindow().getDecorView(), tabs);
    for (RadioButton tab : tabs) {
      if (tab.getText().toString().equals("聊天")) {
        tab.performClick();
      }
    }
    AppStart.settle(main);
    main.findViewById(R.id.message_iv_more).performClick();
    AppStart.settle(main);
    org.robolectric.shadows.ShadowWindowManagerImpl windows =
        org.robolectric.shadow.api.Shadow.extract(main.getSystemService(android.content.Context.WINDOW_SERVICE));
    for (View window : windows.getViews()) {
      View item = menuItem(window, main.getString(R.string.chat_main_create_group));
      if (item != null) {
        item.performClick();
      }
    }
    AppStart.settle(main);
    Activity create = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(create);
    ((TextView) create.findViewById(R.id.group_name)).setText("周末吃鸡车队");
    ((TextView) create.findViewById(R.id.group_desc)).setText("周六晚十点沙漠图");
    AppStart.readable(create, "经典模式"); // an unpicked tag: light box, its text readable
    assertNull(((View) create.findViewById(R.id.avatar).getParent()).findViewById(R.id.action_confirm)); // confirm only in the bar
    for (String tag : List.of("地铁逃生", "休闲娱乐")) {
      View row = withText(create.getWindow().getDecorView(), tag);
      while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
        row = (View) row.getParent();
      }
      row.performClick();
    }
    // The avatar is uploaded to COS, which has no stand-in server: the page is handed the upload's answer.
    ((com.tencent.gamehelper.ui.chat.GroupChatCreateActivity) create).onPicGet(
        new com.tencent.gamehelper.model.UploadFile(), "http://127.0.0.1/group.jpg", "http://127.0.0.1/group_t.jpg");
    ((androidx.appcompat.app.AppCompatActivity) create).getSupportActionBar().getCustomView()
        .findViewById(R.id.action_confirm).performClick();
    AppStart.settle(create);
    com.google.gson.JsonObject posted = null;
    for (com.google.gson.JsonObject request : AppStart.WithBackend.backend.getRequests()) {
      if (request.has("msgType") && request.get("msgType").getAsInt() == 4021) {
        posted = request.getAsJsonObject("posted");
      }
    }
    assertEquals("周末吃鸡车队", posted.get("groupName").getAsString());
    assertEquals("休闲娱乐", posted.get("theme").getAsString());
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(com.tencent.gamehelper.ui.chat.GroupChatSettingActivity.class.getName(), started.getComponent().getClassName());
    Activity group = AppStart.open(started);
    List<String> wanted = List.of("创建成功", "周末吃鸡车队", "周六晚十点沙漠图", "地铁逃生", "休闲娱乐", "群成员（1/500）", "本地玩家");
    List<String> texts = AppStart.settleUntil(group, wanted);
    assertTrue(texts.toString(), texts.containsAll(wanted));
    texts.clear();
    AppStart.collect(group.findViewById(R.id.group_member_list), texts);
    assertEquals(List.of("本地玩家", "添加成员"), texts);
    // 添加成员 lists the friends; picking one and confirming posts 4022, and the member list asked
    // for again (4016) holds the friend.
    View add = withText(group.findViewById(R.id.group_member_list), "添加成员");
    while (!(add.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
      add = (View) add.getParent();
    }
    add.performClick();
    AppStart.settle(group);
    Activity pick = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    // The friends load off the main thread; a busy machine may take more than one settle.
    View friend = null;
    for (int i = 0; i < 20 && friend == null; i++) {
      AppStart.settle(pick);
      friend = withText(pick.getWindow().getDecorView(), "海岛狙神");
    }
    // Its first tab shows several friends, each whole on the first screen.
    AppStart.print(pick);
    for (String name : List.of("伏地魔老王", "狙击手阿杰", "载具王小周")) {
      AppStart.readable(pick, name);
    }
    assertTrue(!InfoFeedTest.texts(pick.getWindow().getDecorView()).contains("暂无数据"));
    for (View picked : List.of(friend, withText(pick.getWindow().getDecorView(), "狙击手阿杰"), withText(pick.getWindow().getDecorView(), "伏地魔老王"))) { // and two app friends, no role
      while (!(picked.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
        picked = (View) picked.getParent();
      }
      picked.performClick();
    }
    ((androidx.appcompat.app.AppCompatActivity) pick).getSupportActionBar().getCustomView()
        .findViewById(R.id.action_confirm).performClick();
    AppStart.settle(pick);
    Activity again = AppStart.open(started);
    AppStart.settle(again);
    texts.clear();
    AppStart.collect(again.findViewById(R.id.group_member_list), texts);
    assertEquals(List.of("本地玩家", "狙神", "狙击手阿杰", "伏地魔老王", "添加成员", "删除成员"), texts); // each kept apart
    // 删除成员 opens the member page (GroupChatMemberActivity), which lists the members below its bar.
    View delete = withText(again.findViewById(R.id.group_member_list), "删除成员");
    while (!(delete.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
      delete = (View) delete.getParent();
    }
    delete.performClick();
    Activity members = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    texts = AppStart.settleUntil(members, List.of("狙神", "狙击手阿杰", "伏地魔老王"));
    assertTrue(texts.toString(), texts.containsAll(List.of("狙神", "狙击手阿杰", "伏地魔老王")));
    AppStart.print(members);
    AppStart.readable(members, "狙神");
    // Its letter index stands at the list's right edge.
    android.graphics.Rect index = new android.graphics.Rect(), listed = new android.graphics.Rect();
    View bar = members.findViewById(R.id.letter_side_bar);
    AppStart.assertShown(bar);
    bar.getGlobalVisibleRect(index);
    ((View) bar.getParent()).getGlobalVisibleRect(listed);
    assertTrue(index + " in " + listed, index.right == listed.right && index.left > listed.centerX());
    // The owner's settings page renames the group (4026); opened again, it reads the new name (4015).
    Intent setting = new Intent(started).putExtra("modeType", 0).putExtra("isOwner", true);
    Activity settings = AppStart.open(setting);
    AppStart.settleUntil(settings, List.of("周末吃鸡车队"));
    settings.findViewById(R.id.group_name_item).performClick();
    android.app.Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    ((TextView) edit.findViewById(R.id.edit_text)).setText("周日上分车队");
    edit.findViewById(R.id.save).performClick();
    AppStart.settle(settings);
    Activity renamed = AppStart.open(setting);
    texts = AppStart.settleUntil(renamed, List.of("周日上分车队"));
    assertTrue(texts.toString(), texts.contains("周日上分车队") && !texts.contains("周末吃鸡车队"));
    AppStart.readable(renamed, "周日上分车队");
    for (String[] row : new String[][] {{"群名称", "周日上分车队"}, {"群介绍", "周六晚十点沙漠图"}, {"游戏模式", "地铁逃生"}, {"群主题", "休闲娱乐"}}) {
      onItsLabelsRow(renamed, row[0], row[1]);
    }
    // The owner's tag dialog (4046) shows its tags in grids; the tags picked there (4045) are read back (4015).
    renamed.findViewById(R.id.group_game_mode_item).performClick();
    AppStart.settle(renamed);
    android.app.Dialog tags = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    View classic = withText(tags.findViewById(R.id.game_mode_list), "经典模式"), metro = withText(tags.findViewById(R.id.game_mode_list), "地铁逃生");
    AppStart.assertShown(classic);
    assertEquals(row(classic).getTop(), row(metro).getTop()); // side by side in the grid
    row(classic).performClick();
    row(withText(tags.findViewById(R.id.theme_list), "开黑上分")).performClick();
    tags.findViewById(R.id.commit_btn).performClick();
    AppStart.settle(renamed);
    Activity retagged = AppStart.open(setting);
    AppStart.settleUntil(retagged, List.of("经典模式", "开黑上分"));
    onItsLabelsRow(retagged, "游戏模式", "经典模式");
    onItsLabelsRow(retagged, "群主题", "开黑上分");
    // Another player asks to join (4029); the group chat (the group page's bottom button) shows the
    // owner its name and apply icon in its bar, which opens the application page listing them (4031);
    // 同意 (4030) marks the row, and the group's settings list them among its members (4016), a game
    // friend with its role and online state as game/friends has them, one without a role entry offline.
    String sessionId = started.getStringExtra("sessionId");
    new com.tencent.gamehelper.ui.chat.pgaccess.PGApplyJoinGroupAccess(sessionId, 10022L).doSend(null);
    new com.tencent.gamehelper.ui.chat.pgaccess.PGApplyJoinGroupAccess(sessionId, 30012L).doSend(null);
    Activity page = AppStart.open(started);
    AppStart.settle(page);
    page.findViewById(R.id.bottom_action_btn).performClick();
    Activity chat = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settleUntil(chat, List.of("周日上分车队"));
    AppStart.print(chat, "ChatActivity-group");
    AppStart.readable(chat, "周日上分车队");
    View apply = chat.findViewById(R.id.apply_remind_icon);
    AppStart.assertShown(apply);
    apply.performClick();
    Activity applies = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settleUntil(applies, List.of("载具王小周", "医疗兵"));
    AppStart.print(applies);
    AppStart.assertShown(applies.findViewById(R.id.state1_refuse));
    AppStart.assertShown(applies.findViewById(R.id.state1_enter));
    ViewGroup rows = applies.findViewById(R.id.applylist);
    for (int i = 0; i < rows.getChildCount(); i++) { // each row's 同意
      View enter = rows.getChildAt(i).findViewById(R.id.state1_enter);
      if (enter != null && enter.isShown()) {
        enter.performClick();
        AppStart.settle(applies);
      }
    }
    texts = AppStart.settleUntil(applies, List.of("已同意"));
    assertTrue(texts.toString(), texts.contains("已同意"));
    Activity joined = AppStart.open(setting);
    texts = AppStart.settleUntil(joined, List.of("载具王小周", "医疗兵", "群成员（6/500）")); // the count follows the members
    assertTrue(texts.toString(), texts.contains("群成员（6/500）"));
    texts.clear();
    AppStart.collect(joined.findViewById(R.id.group_member_list), texts);
    assertTrue(texts.toString(), texts.contains("载具王小周"));
    // Every member and both action cells show in the 5-column grid, row under row.
    assertEquals(texts.toString(), 8, texts.size());
    View grid = joined.findViewById(R.id.group_member_list), first = row(withText(grid, "本地玩家")), last = row(withText(grid, "删除成员"));
    assertTrue(first.getBottom() + " " + last.getTop(), last.getTop() >= first.getBottom() && last.getBottom() <= grid.getHeight());
    assertEquals("雪地医疗兵", com.tencent.gamehelper.manager.ContactManager.getInstance().getContact(30012L).f_roleName);
    assertEquals(0, com.tencent.gamehelper.manager.ContactManager.getInstance().getContact(30012L).f_onlineStatus); // offline, as game/friends has it
    assertEquals(0, com.tencent.gamehelper.manager.ContactManager.getInstance().getContact(10022L).f_onlineStatus); // no role entry: offline
  }

  /**
   * Leaderboards: on the likes page of the message centre (scene -1, as the likes account's
   * notification opens it) a like of the friends' ranking (type 105, on screen) opens FriendRankActivity, which
   * shows the ranking of /game/getfriendranklist: its title and its rows.
   */
  @Test
  public void aRankingLikeOpensTheFriendsRanking() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageMomentActivity.class);
    intent.putExtra("CONTACT_INFO_SCENES", -1);
    Activity likes = AppStart.open(intent);
    AppStart.settle(likes);
    View row = withText(likes.findViewById(R.id.message_recyclerview), "赞了你的排名");
    AppStart.print(likes, "MessageMomentActivity-likes");
    AppStart.assertShown(row);
    while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
      row = (View) row.getParent();
    }
    row.performClick();
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(com.tencent.gamehelper.ui.chat.FriendRankActivity.class.getName(), started.getComponent().getClassName());
    Activity rank = AppStart.open(started);
    AppStart.settle(rank);
    assertEquals("好友吃鸡榜", ((TextView) rank.findViewById(R.id.rank_title)).getText().toString());
    List<String> texts = new ArrayList<>();
    AppStart.collect(rank.findViewById(R.id.top_rank_container), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("狙神", "海岛狙神 超级王牌", "12", "本地玩家", "LocalRole 王牌", "5")));
    assertEquals(texts.toString(), 2, java.util.Collections.frequency(texts, "次")); // each score's unit, once
    assertTrue(rank.findViewById(R.id.top_rank_container).getHeight() > 0);
    for (int i = 0; i < 3; i++) { // the podium's columns lie whole inside the window
      View column = ((ViewGroup) rank.findViewById(R.id.top_rank_container)).getChildAt(i);
      assertTrue(AppStart.name(column), column.getLeft() >= 0 && column.getRight() <= rank.getWindow().getDecorView().getWidth());
    }
    AppStart.print(rank);
    for (String text : List.of("好友吃鸡榜", "狙神", "12", "本地玩家", "5", "次")) {
      AppStart.assertShown(withText(rank.getWindow().getDecorView(), text));
    }
    // a like of 狙神 (/game/friendranklike) is counted and read back when the ranking opens again
    ((ViewGroup) rank.findViewById(R.id.top_rank_container)).getChildAt(0).findViewById(R.id.like_bg).performClick();
    AppStart.settle(rank);
    assertEquals("4", ((TextView) ((ViewGroup) rank.findViewById(R.id.top_rank_container)).getChildAt(0).findViewById(R.id.like_num)).getText().toString());
    rank = AppStart.open(started);
    AppStart.settle(rank);
    assertEquals("4", ((TextView) ((ViewGroup) rank.findViewById(R.id.top_rank_container)).getChildAt(0).findViewById(R.id.like_num)).getText().toString());
    // the user's own row's unliked like count lies on radius12_black_a4_bg: black at 4%, not opaque
    android.graphics.drawable.Drawable likeBg = rank.findViewById(R.id.my_rank_container).findViewById(R.id.like_bg).getBackground();
    assertTrue(android.graphics.Color.alpha(((android.graphics.drawable.BitmapDrawable) likeBg).getBitmap().getPixel(8, 8)) < 0x20);
    // its settings list a switch per ranking (/game/getfriendrankinfo); one turned off stays off
    for (int pass = 0; pass < 2; pass++) {
      rank.findViewById(R.id.rank_setting).performClick();
      Activity setting = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
      AppStart.settleUntil(setting, List.of("参与好友吃鸡榜", "参与好友击败榜"));
      AppStart.readable(setting, "参与好友击败榜");
      View box = ((View) AppStart.readable(setting, "参与好友吃鸡榜").getParent()).findViewById(R.id.checkbox);
      AppStart.assertShown(box);
      assertEquals(pass == 0, ((com.tencent.common.ui.NoAutoTriggerCheckBox) box).isChecked());
      if (pass == 0) {
        box.performClick();
        AppStart.settle(setting);
        rank = AppStart.open(started);
        AppStart.settle(rank);
        AppStart.readable(rank, "去设置"); // the ranking's settings tip: not taking part
      }
    }
  }

  /** The value reads on screen on its label's row, after the label. */
  private static void onItsLabelsRow(Activity screen, String label, String value) {
    android.graphics.Rect at = new android.graphics.Rect(), of = new android.graphics.Rect();
    AppStart.readable(screen, label).getGlobalVisibleRect(of);
    AppStart.readable(screen, value).getGlobalVisibleRect(at);
    assertTrue(label + " " + of + ", " + value + " " + at, at.centerY() > of.top && at.centerY() < of.bottom && at.left >= of.right);
  }

  /** The clickable view (a list's row) holding the view. */
  private static View row(View view) {
    while (!view.isClickable() && !view.isLongClickable()) {
      view = (View) view.getParent();
    }
    return view;
  }

  static View withText(View view, String text) {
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

  /**
   * Red packets: the 红包 licence page (PkgLicenseActivity, with the extras a private chat
   * gives it) opens the single 红包 page once agreed (its button is off until the box is ticked);
   * the page shows the game's 红包 currency from the game list's param (backend-data game/setting), converts the amount typed
   * (title, currency, amount and its value on screen, under the action bar's own views), and its send
   * creates the pay order at /game/pkgsend and starts its payment; the pay stand-in answers unpaid,
   * so the page drops the order, says 取消支付 and stays open without sending the packet.
   */
  @Test
  public void aRedPacketToAFriendCreatesItsPayOrder() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    long myRoleId = com.tencent.gamehelper.manager.AccountMgr.getInstance().getCurrentRole().f_roleId;
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.tencent.gamehelper.ui.chat.pkg.PkgLicenseActivity.class);
    intent.putExtra("PKG_RECEIVE_ROLE_ID", 30001L);
    intent.putExtra("PKG_SEND_ROLE_ID", myRoleId);
    intent.putExtra("key_chat_type", 0);
    Activity licence = AppStart.open(intent);
    // The agree button stays off until the licence box is ticked.
    assertFalse(licence.findViewById(R.id.btn_agree).isEnabled());
    AppStart.print(licence);
    AppStart.assertShown(licence.findViewById(R.id.tgt_id_webview)); // the licence, above its box
    AppStart.assertShown(licence.findViewById(R.id.cb_license_agree));
    AppStart.assertShown(licence.findViewById(R.id.btn_agree));
    ((android.widget.CheckBox) licence.findViewById(R.id.cb_license_agree)).setChecked(true);
    assertTrue(licence.findViewById(R.id.btn_agree).isEnabled());
    licence.findViewById(R.id.btn_agree).performClick();
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(com.tencent.gamehelper.ui.chat.pkg.PkgSingleActivity.class.getName(), started.getComponent().getClassName());
    Activity pkg = AppStart.open(started);
    AppStart.settle(pkg);
    assertEquals("点券", ((TextView) pkg.findViewById(R.id.tv_pkg_currency)).getText().toString());
    ((TextView) pkg.findViewById(R.id.et_pkg_money)).setText("100");
    ((TextView) pkg.findViewById(R.id.et_pkg_leave_msg)).setText("恭喜吃鸡");
    assertEquals(pkg.getString(R.string.pkg_translate_money, 10.0), ((TextView) pkg.findViewById(R.id.tv_pkg_to_rmb)).getText().toString());
    AppStart.print(pkg);
    for (int id : new int[] {R.id.title, R.id.tv_pkg_currency, R.id.et_pkg_money, R.id.tv_pkg_to_rmb, R.id.btn_pkg_send}) {
      AppStart.assertShown(pkg.findViewById(id));
    }
    ((android.widget.CheckBox) pkg.findViewById(R.id.cb_pkg_agree)).setChecked(true);
    pkg.findViewById(R.id.btn_pkg_send).performClick();
    AppStart.settle(pkg);
    List<String> toast = new ArrayList<>();
    AppStart.collect(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), toast);
    assertTrue(toast.toString(), toast.contains("取消支付"));
    assertEquals(null, com.tencent.gamehelper.manager.OrderManager.getInstance().getOrder("pkg_" + myRoleId + "_30001_100", 0));
    assertFalse(pkg.isFinishing());
    AppStart.assertShown(pkg.findViewById(R.id.btn_pkg_send));
    // On a device that writes decimals with a comma, the same send creates its pay order too.
    java.util.Locale locale = java.util.Locale.getDefault();
    java.util.Locale.setDefault(java.util.Locale.GERMANY);
    try {
      org.robolectric.shadows.ShadowToast.reset();
      pkg.findViewById(R.id.btn_pkg_send).performClick();
      AppStart.settle(pkg);
      toast.clear();
      AppStart.collect(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), toast);
      assertTrue(toast.toString(), toast.contains("取消支付"));
    } finally {
      java.util.Locale.setDefault(locale);
    }
  }

  /**
   * Red packets: on a device whose locale writes a decimal comma, a group 红包 sent from the
   * 普通红包 page (PkgNormalFragment) still creates its pay order at /game/pkgsend.
   */
  @Test
  public void aGroupRedPacketUnderADecimalCommaLocaleCreatesItsPayOrder() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    long myRoleId = com.tencent.gamehelper.manager.AccountMgr.getInstance().getCurrentRole().f_roleId;
    java.util.function.LongSupplier sends = () -> AppStart.WithBackend.backend.getRequests().stream()
        .filter(r -> r.toString().contains("/game/pkgsend")).count();
    long sent = sends.getAsLong();
    java.util.Locale locale = java.util.Locale.getDefault();
    java.util.Locale.setDefault(java.util.Locale.GERMANY);
    try {
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.tencent.gamehelper.ui.chat.pkg.PkgGroupActivity.class);
      intent.putExtra("PKG_RECEIVE_ROLE_ID", 30001L);
      intent.putExtra("PKG_SEND_ROLE_ID", myRoleId);
      intent.putExtra("PKG_GROUP_MEMBER", "3");
      Activity pkg = AppStart.open(intent);
      AppStart.settle(pkg);
      pkg.findViewById(R.id.rb_pkg_normal).performClick();
      AppStart.settle(pkg);
      ((TextView) pkg.findViewById(R.id.et_pkg_n_amount)).setText("2");
      ((TextView) pkg.findViewById(R.id.et_pkg_n_money)).setText("100");
      ((android.widget.CheckBox) pkg.findViewById(R.id.cb_pkg_n_agree)).setChecked(true);
      pkg.findViewById(R.id.btn_pkg_n_send).performClick();
      AppStart.settle(pkg);
    } finally {
      java.util.Locale.setDefault(locale);
    }
    assertEquals(sent + 1, sends.getAsLong());
  }

  /**
   * Friends: the friends page's recommendation strip reads its users; 关注 on one (user/addfriend)
   * turns its card to 已关注, and the 营地关注 segment (user/friends) lists the user.
   */
  @Test
  public void aRecommendedUserFollowedShowsUnderCampFollows() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    List<RadioButton> tabs = new ArrayList<>();
    AppStart.radioButtons(main.getWindow().getDecorView(), tabs);
    tabs.stream().filter(tab -> tab.getText().toString().equals("聊天")).forEach(View::performClick);
    AppStart.settle(main);
    ((ViewPager) main.findViewById(R.id.tgt_message_viewpager)).setCurrentItem(1, false);
    AppStart.settle(main);
    AppStart.print(main, "MainActivity-recommend");
    TextView follow = row(AppStart.readable(main, "狙击手阿杰")).findViewById(R.id.common_follow);
    if (!follow.getText().toString().equals("已关注")) { // another test may have followed the user
      tap(follow, main);
    }
    assertEquals("已关注", follow.getText().toString());
    View friends = main.getWindow().getDecorView();
    List<String> texts = new ArrayList<>();
    AppStart.collect(friends, texts);
    String follows = texts.stream().filter(t -> t.startsWith("营地关注")).findFirst().get();
    tap(withText(friends, follows), main);
    AppStart.print(main, "MainActivity-follows");
    AppStart.assertShown(AppStart.shownText(main.findViewById(R.id.friend_recycler_view), "狙击手阿杰"));
  }

  /**
   * Chat: a live text chat's settings page opened with its guest list alone (the VIP list
   * answered without "hosts", as VipCustomAdapter opens it) shows no host and the guest's count.
   */
  @Test
  public void liveTextChatSettingsOpenWithTheGuestListAlone() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.tencent.gamehelper.ui.chat.LiveTextChatSettingActivity.class)
        .putExtra("groupId", 5001L)
        .putExtra("roleId", com.tencent.gamehelper.manager.AccountMgr.getInstance().getCurrentRole().f_roleId)
        .putExtra("guestlist", "[{\"roleId\":7001,\"roleName\":\"观众甲\",\"hostType\":0,\"gameOnline\":1}]")
        .putExtra("guestTotal", 1);
    Activity settings = AppStart.open(intent);
    assertEquals("主持0人在线", ((TextView) settings.findViewById(R.id.hostonline)).getText().toString());
    assertEquals("成员1人在线", ((TextView) settings.findViewById(R.id.guestonline)).getText().toString());
  }

  /** Chat: a sub hall's settings, its mute ticked (4013), show it ticked when opened again. */
  @Test
  public void aSubHallsMuteIsTickedWhenItsSettingsOpenAgain() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    com.tencent.gamehelper.model.RoleFriendShip sub = new com.tencent.gamehelper.model.RoleFriendShip();
    sub.f_roleId = 8101L;
    sub.f_belongToRoleId = com.tencent.gamehelper.manager.AccountMgr.getInstance().getCurrentRole().f_roleId;
    sub.f_type = 12;
    com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel.Companion.get().addOrUpdate(sub, true);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.tencent.gamehelper.ui.chat.ChatSettingActivity.class)
        .putExtra("chat_group_id", 8101L).putExtra("CHAT_HALL_PARENT_ROLE_ID", 8100L);
    Activity settings = AppStart.open(intent);
    AppStart.settle(settings);
    settings.findViewById(R.id.cb_mute).performClick();
    AppStart.settle(settings);
    Activity again = AppStart.open(intent);
    AppStart.settle(again);
    assertTrue(((android.widget.CheckBox) again.findViewById(R.id.cb_mute)).isChecked());
  }

  /** Red packets: the pick page's note dialog, the page recreated (a rotation), still reads its note and confirms. */
  @Test
  public void thePickPagesNoteDialogConfirmsWhenRecreated() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    org.robolectric.android.controller.ActivityController<com.tencent.gamehelper.ui.chat.pkg.PkgPickActivity> pick =
        org.robolectric.Robolectric.buildActivity(com.tencent.gamehelper.ui.chat.pkg.PkgPickActivity.class).setup();
    List<Long> confirmed = new ArrayList<>();
    com.tencent.gamehelper.ui.chat.pkg.NoteDialog note = new com.tencent.gamehelper.ui.chat.pkg.NoteDialog();
    note.setParams((dialog, roleId, position) -> confirmed.add(roleId), 30001L, 2, "5");
    note.show(pick.get().getSupportFragmentManager(), "note_dialog");
    AppStart.settle(pick.get());
    pick.recreate();
    AppStart.settle(pick.get());
    View shown = ((androidx.fragment.app.DialogFragment) pick.get().getSupportFragmentManager().findFragmentByTag("note_dialog"))
        .getDialog().getWindow().getDecorView();
    assertTrue(((TextView) shown.findViewById(R.id.note_text)).getText().toString().contains("5"));
    shown.findViewById(R.id.positive_button).performClick();
    assertEquals(List.of(30001L), confirmed);
  }

  /** PGActivity's start helper opens the shell page with the fragment set for it and the info it is given. */
  @Test
  public void thePageStartHelperOpensTheShellPageWithItsInfo() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    com.tencent.common.component.PGShellActivity.fragmentClass = com.tencent.gamehelper.ui.chat.FriendApplyListFragment.class;
    com.tencent.common.component.PGActivity.FragmentParamInfo info = new com.tencent.common.component.PGActivity.FragmentParamInfo();
    com.tencent.common.component.PGActivity.startActivity(main, info);
    Fragment shown = ((com.tencent.common.component.PGActivity) AppStart.open(
        Shadows.shadowOf(main).getNextStartedActivity())).getContentFragment();
    assertTrue(shown instanceof com.tencent.gamehelper.ui.chat.FriendApplyListFragment);
    assertNotNull(shown.getArguments().getSerializable("fragmentParamInfo"));
  }
}
