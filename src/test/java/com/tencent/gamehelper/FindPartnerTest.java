package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Find a partner: the chat tab's 找搭子 page (FindPartnerFragment) shows the partner cards of
 * /yoyogo/user/recomatchuser: each card's declaration, first label and area.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class FindPartnerTest {

  @Test
  public void theChatTabsPartnerPageShowsPartnerCards() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    MinePageTest.tab(main, "聊天").performClick();
    AppStart.settle(main);
    View partnerTab = GameToolsTest.byText(main.getWindow().getDecorView(), "找搭子");
    while (!partnerTab.hasOnClickListeners()) {
      partnerTab = (View) partnerTab.getParent();
    }
    partnerTab.performClick();
    AppStart.settle(main);
    List<String> texts = new ArrayList<>();
    AppStart.collect(main.findViewById(R.id.partner_match_pager), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("晚上十点海岛四排，稳定开麦", "上分", "安卓QQ",
        "地铁逃生找个靠谱队友", "娱乐", "安卓微信")));
    // Drawn (the cards slide in with a view animation, which runs by the drawing's time), then read.
    AppStart.print(main, "FindPartner");
    for (int id : new int[] {R.id.make_friend_declaration, R.id.purpose_content, R.id.user_area}) {
      View shown = main.findViewById(R.id.partner_match_pager).findViewById(id); // the front card's, on the screen
      assertTrue(AppStart.name(shown), shown.getHeight() > 0 && shown.getGlobalVisibleRect(new android.graphics.Rect()));
    }
    // Under the cards, once the first-open guide is tapped away: undo, 下一个 and 加好友.
    main.findViewById(R.id.layout_guide).performClick();
    AppStart.settle(main);
    for (int id : new int[] {R.id.iv_revoke, R.id.partner_next_btn, R.id.partner_add_btn}) {
      AppStart.assertShown(main.findViewById(R.id.partner_match_pager).findViewById(id));
    }
    AppStart.readable(main, "下一个");
    AppStart.readable(main, "加好友");
    List<String> rankRow = new ArrayList<>(); // the front card's 战绩 row (its brModeBattleInfo), on the screen
    for (int id : new int[] {R.id.battle_season_name, R.id.partner_card_rank_content, R.id.battle_times_value,
        R.id.kd_content_value, R.id.battle_record_max_rank_content}) {
      TextView shown = ((com.tencent.g4p.dazi.view.PartnerMatchPagerView) main.findViewById(R.id.partner_match_pager)).getFirstCard().findViewById(id);
      android.graphics.Rect seen = new android.graphics.Rect(); // its whole line on the screen
      assertTrue(AppStart.name(shown), shown.isShown() && shown.getGlobalVisibleRect(seen) && seen.height() == shown.getHeight());
      rankRow.add(shown.getText().toString());
    }
    assertEquals(List.of("SS25赛季", "皇冠V", "156", "2.85", "王牌"), rankRow);
    // 下一个 (/yoyogo/user/optmatchuser) brings the next card to the front.
    main.findViewById(R.id.partner_next_btn).performClick();
    AppStart.settle(main);
    AppStart.print(main, "FindPartnerNext");
    AppStart.readable(main, "地铁逃生找个靠谱队友");
    // 加好友 on that card, whose owner asked the user (getmatchuserrequestlist): a match, the success dialog shows.
    main.findViewById(R.id.partner_add_btn).performClick();
    AppStart.settle(main);
    List<String> shown = new ArrayList<>();
    AppStart.collect(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
    if (shown.contains("好友申请发送成功")) { // the first add's note, then the match
      org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
      AppStart.settle(main);
      shown.clear();
      AppStart.collect(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
    }
    assertTrue(shown.toString(), shown.contains("一起开黑嘛~"));
    WebBrowserTest.onGround(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.default_chat_msg)); // its own ground
    // 编辑交友卡 (getupdatematchusercardconfig): a declaration typed and saved (updatematchusercard)
    // is the card's when the page is opened again.
    android.content.Intent edit = new android.content.Intent(main, com.tencent.g4p.dazi.activity.EditPartnerCardActivity.class);
    Activity card = AppStart.open(edit);
    AppStart.settle(card);
    assertEquals("周末海岛四排，来稳定队友", declaration(card));
    Activity mine = AppStart.open(new android.content.Intent(main, com.tencent.g4p.dazi.activity.PartnerCardDetailActivity.class));
    AppStart.settle(mine); // the own card (getselfmatchusercard) and its editor show the own 战绩 row
    for (String record : List.of("SS25赛季", "超级王牌", "320", "3.20", "无敌战神")) {
      AppStart.readable(mine, record);
      AppStart.readable(card, record);
    }
    for (int id : new int[] {R.id.tv_left_btn, R.id.tv_right_btn, R.id.tv_complete}) { // 修改资料, 立即匹配, completeness: under the card
      AppStart.assertShown(mine.findViewById(id));
    }
    // each empty photo slot holds its own add control and its +5%, inside the slot
    androidx.recyclerview.widget.RecyclerView photos = card.findViewById(R.id.photo_list);
    int slots = 0;
    for (int i = 0; i < photos.getChildCount(); i++) {
      View slot = photos.getChildAt(i);
      List<String> cell = new ArrayList<>();
      AppStart.collect(slot, cell);
      if (cell.contains("+5%资料完整度")) {
        assertEquals(List.of("图片" + (photos.getChildAdapterPosition(slot) + 1), "+5%资料完整度"), cell);
        View desc = slot.findViewById(R.id.tv_desc);
        assertTrue(desc.getHeight() > 0 && desc.getBottom() <= slot.getHeight());
        slots++;
      }
    }
    assertTrue(slots > 0);
    // A photo picked and cropped (the crop page's answer, 10003) is uploaded to COS; its cell draws it.
    java.io.File picked = new java.io.File(card.getCacheDir(), "partner_photo.jpg");
    android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(40, 50, android.graphics.Bitmap.Config.ARGB_8888);
    red.eraseColor(android.graphics.Color.RED);
    try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
      red.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
    }
    java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, android.content.Intent.class);
    result.setAccessible(true);
    result.invoke(card, 10003, Activity.RESULT_OK, new android.content.Intent().putExtra("KEY_CROP_IMAGE_RESULT_PATH", picked.getPath()));
    for (int i = 0; i < 20 && !drawsRed(photos); i++) {
      AppStart.settle(card);
    }
    AppStart.print(card, "EditPartnerCard-photo");
    assertTrue(drawsRed(photos));
    card.findViewById(R.id.declaration_container).findViewById(R.id.team_declaration_container).performClick();
    android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    ((TextView) input.findViewById(R.id.input)).setText("工作日晚上地铁逃生");
    input.findViewById(R.id.save).performClick();
    AppStart.settle(card);
    card.findViewById(R.id.save).performClick();
    AppStart.settle(card);
    Activity again = AppStart.open(edit);
    AppStart.settle(again);
    assertEquals("工作日晚上地铁逃生", declaration(again));
    SettingsTest.shown(again.findViewById(R.id.declaration_container).findViewById(R.id.content_declaration)); // scrolled to
    AppStart.readable(again, "工作日晚上地铁逃生");
    for (int i = 0; i < 20 && !drawsRed(again.findViewById(R.id.photo_list)); i++) {
      AppStart.settle(again);
    }
    assertTrue(drawsRed(again.findViewById(R.id.photo_list))); // the kept photo
  }

  /** The mode picker (PartnerSelectAdapter): rows of one mode are checked together, so a tap on one unchecks both. */
  @Test
  public void rowsOfOneModeAreCheckedTogether() throws Exception {
    Activity screen = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
    com.tencent.gamehelper.model.PartnerData.MatchUserConfigCard card = new com.tencent.gamehelper.model.PartnerData.MatchUserConfigCard();
    for (String name : List.of("经典排位", "经典匹配")) { // both of the rank mode (modePreferVal 0)
      com.tencent.gamehelper.model.PartnerData.MatchUserConfigCard.MatchUserConfigCardIcon icon =
          new com.tencent.gamehelper.model.PartnerData.MatchUserConfigCard.MatchUserConfigCardIcon();
      icon.setIconName(name);
      card.getIconList().add(icon);
    }
    com.tencent.g4p.dazi.view.create.PartnerSelectAdapter adapter = new com.tencent.g4p.dazi.view.create.PartnerSelectAdapter(screen) {
      @Override
      public com.tencent.g4p.dazi.view.create.PartnerCardAdapter.IconViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        com.tencent.g4p.dazi.view.create.PartnerCardAdapter.IconViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.itemView.getLayoutParams().height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT; // the rows one under the other
        return holder;
      }
    };
    adapter.bindCard(card);
    adapter.setModes(List.of(0));
    androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(screen);
    list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(screen));
    list.setItemAnimator(null);
    list.setAdapter(adapter);
    for (int pass = 0; pass < 2; pass++) { // laid out whole, then tapped and laid out again
      list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
      list.layout(0, 0, 480, 800);
      if (pass == 0) {
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_bg).performClick();
      }
    }
    for (int position = 0; position < 2; position++) {
      assertEquals(View.GONE, list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.check_overlay).getVisibility());
    }
  }

  /** Whether a shown picture under the view draws the red photo (not the error image). */
  private static boolean drawsRed(View view) {
    if (view instanceof android.widget.ImageView && view.isShown()
        && ((android.widget.ImageView) view).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
      android.graphics.Bitmap drawn = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) view).getDrawable()).getBitmap();
      int pixel = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
      return android.graphics.Color.red(pixel) > 200 && android.graphics.Color.green(pixel) < 60;
    }
    for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
      if (drawsRed(((android.view.ViewGroup) view).getChildAt(i))) {
        return true;
      }
    }
    return false;
  }

  private static String declaration(Activity card) {
    return ((TextView) card.findViewById(R.id.declaration_container).findViewById(R.id.content_declaration)).getText().toString();
  }
}
