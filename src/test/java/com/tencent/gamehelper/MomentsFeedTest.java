package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.g4p.friend.recommend.widget.RecommendFriendView;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.moment2.recycler.FeedRecyclerView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The Moments tab (游戏圈): its menu (backend-data moment/menus) gives the 关注 page, which lists the
 * feeds of moment/feedlist: the first shows its author, time, text and comment. Its publish entry opens
 * SubmitMomentActivity, whose post (moment/add) the feed then lists. The tab opens on the menu's 广场
 * page (moment/squaretags, moment/squaretagmoments), whose sixth row recommends friends (user/recofriends.php).
 * A feed's topic row opens its topic page (moment/topicmomentlist), which lists the topic's moments
 * (moment/newtopicmixlist).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv", "com.tencent.rtmp"})
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the backend stand-in keeps the published moment: the feed's count goes first
public class MomentsFeedTest {

  @Test
  public void theMomentsTabShowsTheFeedsWithTheirComments() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    List<RadioButton> tabs = new ArrayList<>();
    AppStart.radioButtons(main.getWindow().getDecorView(), tabs);
    for (RadioButton tab : tabs) {
      if (tab.getText().toString().equals("游戏圈")) {
        tab.performClick();
      }
    }
    AppStart.settle(main);
    followPage(main);
    FeedRecyclerView feeds = feeds(main.getWindow().getDecorView());
    List<String> texts = new ArrayList<>();
    AppStart.collect(feeds, texts);
    assertEquals(2, feeds.getAdapter().getItemCount());
    assertTrue(texts.toString(), texts.contains("特种兵小王") && texts.contains("10分钟前"));
    assertTrue(texts.toString(), texts.contains("今晚海岛图四排，缺一个狙击手"));
    AppStart.readable(main, "今晚海岛图四排，缺一个狙击手"); // the whole line, inside the window
    AppStart.readable(main, "特种兵小王");
    AppStart.readable(main, "10分钟前");
    assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("一起上分！")));
    // A post wraps its parts (header row, text, action row, comment): the first post's comment and
    // the second post's author are on the first screen.
    AppStart.readable(main, "特种兵小王 ：一起上分！");
    AppStart.assertShown(AppStart.shownText(feeds, "空投猎人"));
    int comments = count(InfoFeedTest.rowWith(feeds, "今晚海岛图四排，缺一个狙击手"), R.id.feed_attach_comment);
    // A tap on the post opens it on its own page (SingleMomentActivity), its text and comment shown.
    AppStart.shownText(feeds, "今晚海岛图四排，缺一个狙击手").performClick();
    Activity single = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(single);
    AppStart.print(single);
    AppStart.readable(single, "今晚海岛图四排，缺一个狙击手");
    // Its list (post, tabs, the comment from moment/commentlist) fills the middle, between the title
    // bar and the comment input bar at the bottom.
    AppStart.readable(single, "评论 1");
    AppStart.readable(single, "一起上分！");
    AppStart.assertShown(single.findViewById(R.id.comment_input));
    AppStart.assertShown(single.findViewById(R.id.more_button));
    // A tap on the like count likes the post, as the heart does, and a second tap takes it back.
    TextView likes = single.findViewById(R.id.activity_feed_attach_like);
    likes.performClick();
    AppStart.settle(single);
    assertEquals("4", likes.getText().toString());
    likes.performClick();
    AppStart.settle(single);
    assertEquals("3", likes.getText().toString());
    // The input bar opens the comment box empty, its 发送 on only while a comment is typed.
    single.findViewById(R.id.comment_input).performClick();
    AppStart.settle(single);
    android.app.Dialog box = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    EditText input = box.findViewById(R.id.text_input);
    TextView send = box.findViewById(R.id.action_send);
    assertEquals("", input.getText().toString());
    assertEquals("发送", send.getText().toString());
    assertTrue(!send.isEnabled());
    input.setText("我来当狙击手");
    assertTrue(send.isEnabled());
    input.setText(""); // emptied again, with no picture picked
    assertTrue(!send.isEnabled());
    box.findViewById(R.id.function_emoji).performClick(); // the emoji panel, with its pages, opens in the box
    AppStart.settle(single);
    assertEquals(View.VISIBLE, box.findViewById(R.id.tgt_chat_emoji_view).getVisibility());
    assertTrue(box.findViewById(R.id.tgt_chat_emoji_viewpager).isShown());
    // Its first page shows the emoji of the app's asset; one picked goes into the comment, shown in
    // the posted comment, and the moment opened again names the comment's poster.
    android.widget.GridView grid = (android.widget.GridView) ((android.view.ViewGroup) box.findViewById(R.id.tgt_chat_emoji_viewpager)).getChildAt(0).findViewById(R.id.tgt_chat_gridview_emoji);
    AppStart.assertShown(grid.getChildAt(0));
    input.setText("我来当狙击手"); // the emoji goes in at the cursor, before the text
    grid.performItemClick(grid.getChildAt(0), 0, 0);
    send.performClick();
    AppStart.settle(single);
    android.text.Spanned posted = (android.text.Spanned) AppStart.readable(single, "[emoji_smile]我来当狙击手").getText();
    assertEquals(1, posted.getSpans(0, posted.length(), android.text.style.ImageSpan.class).length);
    Activity reopened = AppStart.open(new android.content.Intent(single.getIntent()));
    AppStart.settle(reopened);
    texts.clear();
    AppStart.collect(reopened.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("本地玩家") && texts.stream().noneMatch(text -> text.contains("已注销")));
    // A reply to the comment (moment/addcomment) shows under it in the moment opened again (moment/commentlist's subCommentList).
    post("/moment/addcomment", "userId=10001&roleId=20001&gameId=20004&momentId=" + single.getIntent().getLongExtra("feedId", 0)
        + "&replyCommentId=501&text=" + java.net.URLEncoder.encode("后座给你留着，抓稳了", "UTF-8"));
    reopened = AppStart.open(new android.content.Intent(single.getIntent()));
    AppStart.settle(reopened);
    AppStart.readable(reopened, "本地玩家：后座给你留着，抓稳了");
    // Another user's kept moment (posted to the backend as their client would) opens under its own
    // poster's name, with 关注, not under the viewer's (moment/detail names the moment's userId).
    String kept = post("/moment/add", "userId=10003&gameId=20004&roleId=20003&type=1&name=" + java.net.URLEncoder.encode("空投猎人", "UTF-8")
        + "&text=" + java.net.URLEncoder.encode("落地成盒", "UTF-8"));
    long theirId = new org.json.JSONObject(kept).getJSONObject("data").getLong("momentId");
    Activity theirs = AppStart.open(new android.content.Intent(single.getIntent()).putExtra("feedId", theirId));
    AppStart.settle(theirs);
    texts.clear();
    AppStart.collect(theirs.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.containsAll(List.of("空投猎人", "关注", "落地成盒")) && !texts.contains("本地玩家"));
    post("/moment/del", "momentId=" + theirId); // the later feeds list only the app's own
    // A moment whose comment lottery has no draw time yet (lotteryTime "") opens with the lottery's popup.
    kept = post("/moment/add", "userId=10003&gameId=20004&roleId=20003&type=1&text=x&commentLottery=" + java.net.URLEncoder.encode(
        "{\"activityId\":7,\"participate\":0,\"startTime\":\"1\",\"endTime\":\"9999999999\",\"activityName\":\"评论抽奖\",\"lotteryTime\":\"\"}", "UTF-8"));
    theirId = new org.json.JSONObject(kept).getJSONObject("data").getLong("momentId");
    Activity lottery = AppStart.open(new android.content.Intent(single.getIntent()).putExtra("feedId", theirId));
    AppStart.settle(lottery);
    AppStart.readable(lottery, "评论抽奖");
    post("/moment/del", "momentId=" + theirId);
    // An article moment's video (ArticleVideoView) holds its start button over its picture.
    kept = post("/moment/add", "userId=10003&gameId=20004&roleId=20003&type=8&content=" + java.net.URLEncoder.encode(
        "{\"title\":\"视频\",\"cover\":{},\"body\":[{\"type\":3,\"content\":[{\"thumb\":\"http://127.0.0.1/v.png\",\"width\":640,\"height\":360}]}]}", "UTF-8"));
    theirId = new org.json.JSONObject(kept).getJSONObject("data").getLong("momentId");
    Activity article = AppStart.open(new android.content.Intent(single.getIntent()).putExtra("feedId", theirId));
    AppStart.settle(article);
    AppStart.print(article, "SingleMomentActivity-video");
    android.graphics.Rect picture = new android.graphics.Rect();
    android.graphics.Rect start = new android.graphics.Rect();
    article.findViewById(R.id.feed_article_player).getGlobalVisibleRect(picture);
    assertTrue(picture + " " + start, article.findViewById(R.id.feed_article_start).getGlobalVisibleRect(start) && picture.height() > 100 && picture.contains(start));
    post("/moment/del", "momentId=" + theirId);
    // The reloaded feed counts the kept comment and its reply in the post's 评论, as the open page does
    // (FeedItem.addComment), and so does the page opened again; a deleted comment takes its reply with it.
    String gone = new org.json.JSONObject(post("/moment/addcomment", "userId=10003&roleId=20003&gameId=20004&momentId=7001&replyCommentId=0&text=gone"))
        .getJSONObject("data").getString("commentId");
    post("/moment/addcomment", "userId=10001&roleId=20001&gameId=20004&momentId=7001&replyCommentId=" + gone + "&text=gone");
    post("/moment/delcomment", "gameId=20004&userId=10003&commentId=" + gone);
    momentsTab(main).performClick();
    momentsTab(main).performClick();
    AppStart.settle(main);
    assertEquals(comments + 2, count(InfoFeedTest.rowWith(feeds(main.getWindow().getDecorView()), "今晚海岛图四排，缺一个狙击手"), R.id.feed_attach_comment));
    reopened = AppStart.open(new android.content.Intent(single.getIntent()));
    AppStart.settle(reopened);
    AppStart.readable(reopened, "评论 " + (comments + 2));
  }

  @Test
  public void thePublishEntryPostsAMomentThatTheFeedShows() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    RadioButton moments = momentsTab(main);
    moments.performClick();
    AppStart.settle(main);
    followPage(main);
    AppStart.find(main.getWindow().getDecorView(), "float_moment_submit_entry").performClick();
    Activity submit = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertTrue(submit.findViewById(R.id.moment_et_content).getGlobalVisibleRect(new android.graphics.Rect())); // on the screen
    ((EditText) submit.findViewById(R.id.moment_et_content)).setText("周末开黑，来个医疗兵");
    // 话题 opens the topic picker: the hot topics under their title; the one picked goes into the text.
    AppStart.find(submit.getWindow().getDecorView(), "topic_moment_btn").performClick();
    org.robolectric.shadows.ShadowActivity.IntentForResult topicPick = Shadows.shadowOf(submit).getNextStartedActivityForResult();
    Activity topics = AppStart.open(topicPick.intent);
    AppStart.settle(topics);
    AppStart.readable(topics, "热门话题");
    AppStart.readable(topics, "海岛四排");
    tap(topics.getWindow().getDecorView(), "海岛四排");
    AppStart.settle(topics);
    Shadows.shadowOf(submit).receiveResult(topicPick.intent, Shadows.shadowOf(topics).getResultCode(), Shadows.shadowOf(topics).getResultIntent());
    AppStart.settle(submit);
    // 地图 opens the map picker; a map chosen (选择, 确定) shows its card on the publish page.
    AppStart.find(submit.getWindow().getDecorView(), "oasis_map_btn").performClick();
    Activity maps = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(maps);
    tap(maps.getWindow().getDecorView(), "已发布地图");
    AppStart.settle(maps);
    AppStart.print(maps, "OasisMapPicker");
    // Its tabs read over the page; each published map is one row that wraps its height: both
    // maps, each listed once, are on the screen.
    AppStart.readable(maps, "我常玩");
    AppStart.readable(maps, "已发布地图");
    List<TextView> rows = new ArrayList<>();
    AppStart.shownTexts(maps.getWindow().getDecorView(), rows);
    assertEquals(1, rows.stream().filter(text -> text.getText().toString().equals("沙漠遗迹")).count());
    AppStart.readable(maps, "雨林探险");
    AppStart.readable(maps, "沙漠遗迹");
    tap(maps.getWindow().getDecorView(), "选择");
    tap(maps.getWindow().getDecorView(), "确定");
    AppStart.settle(submit);
    AppStart.print(submit, "SubmitMomentTopicMap");
    AppStart.readable(submit, "雨林探险");
    AppStart.find(submit.getWindow().getDecorView(), "funcation").performClick();
    AppStart.settle(submit);
    assertTrue(submit.isFinishing());
    moments.performClick();
    moments.performClick(); // tapped twice: the tab reloads its feed
    AppStart.settle(main);
    List<String> texts = new ArrayList<>();
    AppStart.collect(feeds(main.getWindow().getDecorView()), texts);
    AppStart.print(main, "MomentsPublished");
    assertTrue(texts.toString(), texts.contains("#海岛四排# 周末开黑，来个医疗兵") && texts.contains("本地玩家"));
    AppStart.readable(main, "#海岛四排# 周末开黑，来个医疗兵"); // the post's whole line, its topic first
    AppStart.readable(main, "雨林探险"); // the map's card
    // Its more menu's 可见范围 set to 仅自己可见 (moment/changesecret) is kept: the reloaded feed marks it 自己可见.
    AppStart.find(InfoFeedTest.rowWith(feeds(main.getWindow().getDecorView()), "雨林探险"), "more_iv").performClick();
    AppStart.settle(main);
    tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "可见范围");
    AppStart.settle(main);
    View range = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    AppStart.assertShown(AppStart.shownText(range, "仅自己可见"));
    tap(range, "仅自己可见");
    AppStart.settle(main);
    moments.performClick();
    moments.performClick();
    AppStart.settle(main);
    assertEquals("自己可见", ((TextView) InfoFeedTest.rowWith(feeds(main.getWindow().getDecorView()), "雨林探险")
        .findViewById(R.id.visible_range_content)).getText().toString());
    AppStart.readable(main, "自己可见");
    // A forward (转发, then 发布: moment/add with its forwardId) is counted in the post's 转发, and the
    // user's published moment still shows in 关注.
    FeedRecyclerView list = feeds(main.getWindow().getDecorView());
    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    AppStart.settle(main);
    int forwards = count(InfoFeedTest.rowWith(list, "第一次吃鸡，纪念一下"), R.id.feed_attach_forward);
    AppStart.find(InfoFeedTest.rowWith(list, "第一次吃鸡，纪念一下"), "feed_attach_forward_container").performClick();
    Activity forward = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    ((EditText) forward.findViewById(R.id.moment_et_content)).setText("转给队友看看");
    AppStart.find(forward.getWindow().getDecorView(), "funcation").performClick();
    AppStart.settle(forward);
    assertTrue(forward.isFinishing());
    list.scrollToPosition(0); // the tab reloads a feed shown from its top
    AppStart.settle(main);
    moments.performClick();
    moments.performClick();
    AppStart.settle(main);
    list = feeds(main.getWindow().getDecorView());
    // The forward's row (at the top) shows its words over the forwarded post's author and text.
    forwardShown(main);
    ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(1, 0);
    AppStart.settle(main);
    AppStart.readable(main, "#海岛四排# 周末开黑，来个医疗兵");
    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    AppStart.settle(main);
    assertEquals(forwards + 1, count(InfoFeedTest.rowWith(list, "第一次吃鸡，纪念一下"), R.id.feed_attach_forward));
    // So does the feed of the main page opened again.
    Activity again = AppStart.open(new android.content.Intent(main.getIntent()));
    momentsTab(again).performClick();
    AppStart.settle(again);
    followPage(again);
    forwardShown(again);
    list.scrollToPosition(0);
    AppStart.find(main.getWindow().getDecorView(), "float_moment_submit_entry").performClick();
    submit = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    // A '#' typed mid-text once three topics are in is taken out again, and the text's end stays.
    EditText content = submit.findViewById(R.id.moment_et_content);
    content.setText("#a##b##c# 前后");
    content.setSelection(11);
    content.getText().insert(11, "#");
    assertEquals("#a##b##c# 前后", content.getText().toString());
    // A picture picked from the album (its add cell, 从手机相册选取, the picker's result) shows in its cell, with no label over it.
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    AppStart.find(submit.getWindow().getDecorView(), "add_img").performClick();
    View album = GameToolsTest.byText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选取");
    while (!album.hasOnClickListeners()) {
      album = (View) album.getParent();
    }
    album.performClick();
    AppStart.settle(submit);
    java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
    try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
      android.graphics.Bitmap beach = android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888);
      beach.eraseColor(android.graphics.Color.rgb(30, 120, 200));
      beach.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
    }
    com.tencent.gamehelper.ui.selectimage.model.MediaUri picked = new com.tencent.gamehelper.ui.selectimage.model.MediaUri(picture.getPath());
    picked.localPath = picture.getPath();
    android.content.Intent pick = Shadows.shadowOf(submit).getNextStartedActivityForResult().intent;
    Shadows.shadowOf(submit).receiveResult(pick, Activity.RESULT_OK,
        new android.content.Intent().putExtra("EXTRA_RESULT", new ArrayList<>(List.of(picked))));
    AppStart.settle(submit);
    AppStart.print(submit, "SubmitMomentPicture");
    texts.clear();
    AppStart.collect(submit.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("图片") && !texts.contains("add img"));
    assertTrue(AppStart.find(submit.getWindow().getDecorView(), "normal_image").getGlobalVisibleRect(new android.graphics.Rect()));
    // Posted with a text, the picture (uploaded to the object storage) shows in the refreshed feed
    // under the poster's name.
    ((EditText) submit.findViewById(R.id.moment_et_content)).setText("海边落地");
    AppStart.settle(submit); // the typed text, the picked picture and the bottom bar's 图片 show on the publish page
    AppStart.readable(submit, "海边落地");
    AppStart.assertShown(AppStart.find(submit.getWindow().getDecorView(), "normal_image"));
    AppStart.readable(submit, "图片");
    View publish = AppStart.find(submit.getWindow().getDecorView(), "funcation");
    assertEquals(publish, AppStart.readable(submit, "发布")); // the publish button reads 发布
    AppStart.assertShown(publish);
    publish.performClick();
    AppStart.settle(submit);
    assertTrue(submit.isFinishing());
    moments.performClick();
    moments.performClick();
    AppStart.settle(main);
    View post = InfoFeedTest.rowWith(feeds(main.getWindow().getDecorView()), "海边落地");
    AppStart.print(main, "MomentsPublishedPicture");
    texts.clear();
    AppStart.collect(post, texts);
    assertTrue(texts.toString(), texts.contains("本地玩家"));
    android.widget.ImageView photo = (android.widget.ImageView) post.findViewById(R.id.pic_content).findViewById(10000);
    android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap();
    int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2); // the picture, sent as a JPEG
    assertTrue(Integer.toHexString(pixel), Math.abs(android.graphics.Color.red(pixel) - 30) < 8
        && Math.abs(android.graphics.Color.blue(pixel) - 200) < 8);
    int[] at = new int[2];
    int[] top = new int[2];
    photo.getLocationOnScreen(at);
    feeds(main.getWindow().getDecorView()).getLocationOnScreen(top);
    feeds(main.getWindow().getDecorView()).scrollBy(0, at[1] - top[1]); // clear of the floating button
    AppStart.settle(main);
    AppStart.assertShown(photo);
    // Scrolled off its top but never dragged, the feed still reloads on the tab's second tap: it
    // scrolls back up and shows a post kept since.
    assertTrue(feeds(main.getWindow().getDecorView()).canScrollVertically(-1));
    String added = post("/moment/add", "userId=10001&gameId=20004&roleId=20001&type=1&text=" + java.net.URLEncoder.encode("再来一局", "UTF-8"));
    moments.performClick();
    moments.performClick();
    AppStart.settle(main);
    AppStart.assertShown(AppStart.shownText(feeds(main.getWindow().getDecorView()), "再来一局"));
    post("/moment/del", "momentId=" + new org.json.JSONObject(added).getJSONObject("data").getLong("momentId"));
    // A friend picked with @好友 goes before the typed text, and the post keeps the text after the mention.
    feeds(main.getWindow().getDecorView()).scrollToPosition(0);
    AppStart.find(main.getWindow().getDecorView(), "float_moment_submit_entry").performClick();
    submit = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    ((EditText) submit.findViewById(R.id.moment_et_content)).setText("今晚一起上分");
    AppStart.find(submit.getWindow().getDecorView(), "at_moment_btn").performClick();
    com.tencent.gamehelper.model.AppContact friend = new com.tencent.gamehelper.model.AppContact();
    friend.f_userId = 10003;
    friend.f_nickname = "空投猎人";
    Shadows.shadowOf(submit).receiveResult(Shadows.shadowOf(submit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
        new android.content.Intent().putExtra("data", new ArrayList<>(List.of(friend))));
    AppStart.find(submit.getWindow().getDecorView(), "funcation").performClick();
    AppStart.settle(submit);
    moments.performClick();
    moments.performClick();
    AppStart.settle(main);
    texts.clear();
    AppStart.collect(feeds(main.getWindow().getDecorView()), texts);
    assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("@空投猎人") && text.endsWith("今晚一起上分")));
  }

  @Test
  public void theSquarePageShowsRecommendedFriendsAfterTheFifthFeed() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    momentsTab(main).performClick();
    AppStart.settle(main); // the tab opens on 广场, the menu's suggest tab
    FeedRecyclerView feeds = feeds(main.getWindow().getDecorView());
    feeds.scrollToPosition(5);
    AppStart.settle(main);
    RecommendFriendView row = recommendRow(feeds);
    List<String> texts = new ArrayList<>();
    AppStart.collect(row, texts);
    assertTrue(texts.toString(), texts.contains("狙击手阿杰") && texts.contains("载具王小周"));
    TextView follow = (TextView) row.findViewById(R.id.common_follow);
    assertEquals("关注", follow.getText().toString());
    follow.performClick();
    AppStart.settle(main);
    assertEquals("已关注", follow.getText().toString());
    assertTrue(follow.isSelected());
  }

  @Test
  public void aFeedsTopicOpensTheTopicPage() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    momentsTab(main).performClick();
    AppStart.settle(main);
    followPage(main);
    // The second feed's topic (its "topic" field) shows its activity row, which opens the topic page.
    FeedRecyclerView feeds = feeds(main.getWindow().getDecorView());
    feeds.scrollToPosition(1);
    AppStart.settle(main);
    // Its like (moment/like) is kept: the reloaded feed counts it (3 + 1).
    AppStart.find(InfoFeedTest.rowWith(feeds, "第一次吃鸡，纪念一下"), "feed_attach_like_container").performClick();
    momentsTab(main).performClick();
    momentsTab(main).performClick();
    AppStart.settle(main);
    feeds = feeds(main.getWindow().getDecorView());
    feeds.scrollToPosition(1);
    AppStart.settle(main);
    android.view.ViewGroup row = (android.view.ViewGroup) InfoFeedTest.rowWith(feeds, "第一次吃鸡，纪念一下");
    assertEquals("4", ((TextView) row.findViewById(R.id.feed_attach_like)).getText().toString());
    View topic = null;
    for (int i = 0; i < row.getChildCount(); i++) { // the row's own section (its content's layout holds stand-in copies)
      topic = row.getChildAt(i).getId() == R.id.feed_topic_activity ? row.getChildAt(i) : topic;
    }
    assertEquals("海岛四排挑战", ((TextView) topic.findViewById(R.id.activity_text)).getText().toString());
    topic.performClick();
    Activity page = AppStart.follow(main, TopicMomentActivity.class.getName());
    AppStart.settle(page);
    List<String> texts = new ArrayList<>();
    AppStart.collect(page.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("#海岛四排#") && texts.contains("1人讨论"));
    assertTrue(texts.toString(), texts.contains("四排第一把就吃鸡了，队友给力"));
    AppStart.print(page);
    for (String text : List.of("#海岛四排#", "1人讨论", "四排第一把就吃鸡了，队友给力")) {
      AppStart.readable(page, text);
    }
    // Recreated (a rotation), the topic page shows its topic and moments again, in one fragment.
    org.robolectric.android.controller.ActivityController<TopicMomentActivity> again =
        org.robolectric.Robolectric.buildActivity(TopicMomentActivity.class, page.getIntent()).setup();
    again.recreate();
    AppStart.settle(again.get());
    for (String text : List.of("#海岛四排#", "四排第一把就吃鸡了，队友给力")) {
      AppStart.readable(again.get(), text);
    }
    assertEquals(1, again.get().getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof com.tencent.gamehelper.ui.momentnew.TopicMomentFragment).count());
  }

  @Test
  public void aVotesAnimatedOptionsCanBeRecycledAfterwards() throws Exception {
    Activity screen = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
    com.tencent.gamehelper.ui.moment2.section.VoteMultiPicTextView view = new com.tencent.gamehelper.ui.moment2.section.VoteMultiPicTextView(screen);
    view.initView(screen, new com.tencent.gamehelper.ui.moment2.ContextWrapper()); // as a feed row does
    com.tencent.gamehelper.ui.moment.model.VoteInfo vote = new com.tencent.gamehelper.ui.moment.model.VoteInfo();
    vote.type = 1;
    vote.optionType = 1;
    vote.endTime = System.currentTimeMillis() / 1000 + 86400;
    for (String text : List.of("M416", "AKM")) {
      com.tencent.gamehelper.ui.moment.model.VoteOption option = new com.tencent.gamehelper.ui.moment.model.VoteOption();
      option.text = text;
      vote.options.add(option);
    }
    view.updateView(vote);
    screen.setContentView(view);
    AppStart.settle(screen);
    vote.isVoted = true; // the user votes for M416: the rows animate to the voted state
    vote.userNum = 1;
    vote.options.get(0).voteNum = 1;
    vote.options.get(0).isUserOption = true;
    view.onUpdateVote(vote);
    AppStart.settle(screen);
    androidx.recyclerview.widget.RecyclerView list = view.findViewById(R.id.option_list);
    assertEquals(2, list.getChildCount());
    for (int i = 0; i < list.getChildCount(); i++) {
      assertTrue(list.getChildViewHolder(list.getChildAt(i)).isRecyclable());
    }
  }

  @Test
  public void aRecommendedMomentReloadsTheTopicsOpenTab() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    TopicMomentActivity.launch(main, 302, "#海岛四排#", 0, null, null);
    Activity page = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(page);
    int before = AppStart.WithBackend.backend.getRequests().toString().split("topicmixlist", -1).length;
    org.greenrobot.eventbus.EventBus.getDefault().post(new com.tencent.gamehelper.eventbus.TopicRecommendResultEvent());
    AppStart.settle(page);
    assertTrue(AppStart.WithBackend.backend.getRequests().toString().split("topicmixlist", -1).length > before);
  }

  @Test
  public void theAllLabelsPageListsTheLabels() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    Activity labels = AppStart.open(new android.content.Intent(main,
        com.tencent.gamehelper.ui.momentnew.activity.MomentAllLablistActivity.class));
    AppStart.settle(labels);
    List<String> texts = new ArrayList<>();
    AppStart.collect(labels.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("开黑") && texts.contains("装备"));
  }

  /**
   * The vertical friend recommendations show three of four; one dismissed (its delete icon), the
   * list is told of the fourth taking the freed row, so the count it is told stays three.
   */
  @Test
  public void aDismissedVerticalRecommendationMakesWayForTheNext() throws Exception {
    Activity screen = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
    RecommendFriendView view = new RecommendFriendView(screen);
    view.applyVerticalStyle();
    List<com.tencent.g4p.friend.recommend.model.RecommendFriend> friends = new ArrayList<>();
    for (String name : List.of("狙击手阿杰", "载具王小周", "医疗兵小林", "突击手阿强")) {
      com.tencent.g4p.friend.recommend.model.RecommendFriend friend = new com.tencent.g4p.friend.recommend.model.RecommendFriend();
      friend.appContact = new com.tencent.gamehelper.model.AppContact();
      friend.appContact.f_userId = 50001 + friends.size();
      friend.appContact.f_nickname = name;
      friends.add(friend);
    }
    view.setFriends(friends);
    screen.setContentView(view);
    AppStart.settle(screen);
    androidx.recyclerview.widget.RecyclerView list = view.findViewById(R.id.recommend_list);
    int[] told = {list.getAdapter().getItemCount()};
    list.getAdapter().registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
      @Override
      public void onItemRangeRemoved(int positionStart, int itemCount) {
        told[0] -= itemCount;
      }

      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
        told[0] += itemCount;
      }
    });
    list.getChildAt(0).findViewById(R.id.delete_icon).performClick();
    AppStart.settle(screen);
    assertEquals(3, told[0]);
    AppStart.readable(screen, "载具王小周");
  }

  /** The multi-tag feed's next page (moment/getmomentsbytopicids) names the feeds already listed, so none comes twice. */
  @Test
  public void aMultiTagFeedsNextPageNamesTheListedFeeds() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    com.tencent.gamehelper.ui.moment.MultiTopicFocusMomentListAdapter adapter = new com.tencent.gamehelper.ui.moment.MultiTopicFocusMomentListAdapter(
        main, new androidx.recyclerview.widget.RecyclerView(main), new com.tencent.gamehelper.ui.moment2.ContextWrapper());
    adapter.addData(adapter.resolveDataList(new org.json.JSONObject("{\"list\":[{\"momentId\":9001,\"time\":1700000000}]}")));
    adapter.updatePageParams();
    Object scene = adapter.getScene();
    java.lang.reflect.Method params = scene.getClass().getDeclaredMethod("getRequestParams");
    params.setAccessible(true);
    assertEquals("9001", ((java.util.Map<?, ?>) params.invoke(scene)).get("fromIds"));
  }

  /** An info item pinned on the user's page (its id kept as InfoItemView keeps it) offers 取消置顶. */
  @Test
  public void aPinnedInfoOffersToUnpin() throws Exception {
    AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    com.tencent.gamehelper.ui.moment.common.FeedHomeTopManager.INSTANCE.saveHomeTopFeedId(80001L);
    assertEquals("取消置顶", com.tencent.gamehelper.ui.moment.common.FeedHomeTopManager.INSTANCE.getInfoOperDesc(80001L));
  }

  /** A game-time item without releaseTime reads its dtReleaseTime as the server writes it. */
  @Test
  public void aGameTimeItemReadsItsReleaseTime() throws Exception {
    com.tencent.gamehelper.ui.moment.model.GameTimeInfo info =
        new com.tencent.gamehelper.ui.moment.model.GameTimeInfo(new org.json.JSONObject("{\"dtReleaseTime\":\"2026-03-06 20:00:00\"}"));
    assertEquals("20:00:00", info.f_imageTimeStr);
  }

  /** In the viewer's own moment, a reply's action popup offers no author set-top (root comments only). */
  @Test
  public void aReplysActionsInTheOwnMomentOfferNoAuthorSetTop() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    com.tencent.gamehelper.ui.moment2.comment.CommentWrapper wrapper = new com.tencent.gamehelper.ui.moment2.comment.CommentWrapper();
    wrapper.update(9001L, wrapper.user.userId);
    com.tencent.gamehelper.ui.moment.model.CommentItem reply = new com.tencent.gamehelper.ui.moment.model.CommentItem();
    reply.commentId = 2;
    reply.rootCommentId = 1;
    reply.user = new com.tencent.gamehelper.ui.moment2.comment.UserInfo();
    reply.user.userId = 20005L;
    new com.tencent.gamehelper.ui.moment2.comment.CommentActionManager(main, wrapper).show(reply, false, "");
    AppStart.settle(main);
    View entry = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().<View>map(dialog -> dialog.findViewById(R.id.author_set_top))
        .filter(java.util.Objects::nonNull).findFirst().get();
    assertEquals(View.GONE, entry.getVisibility());
  }

  /** The forward's row in the shown feed: its words, and under them the forwarded post's author and text. */
  static void forwardShown(Activity main) {
    View row = InfoFeedTest.rowWith(feeds(main.getWindow().getDecorView()), "转给队友看看");
    AppStart.readable(main, "转给队友看看");
    AppStart.assertShown(AppStart.shownText(row, "@空投猎人:第一次吃鸡，纪念一下"));
  }

  /** The count a row's action shows (none reads empty). */
  static int count(View row, int id) {
    String shown = ((TextView) row.findViewById(id)).getText().toString();
    return shown.isEmpty() ? 0 : Integer.parseInt(shown);
  }

  /** Taps the view that reads the text, or the nearest parent that takes the tap. */
  static void tap(View root, String text) {
    View view = GameToolsTest.byText(root, text);
    while (!view.hasOnClickListeners()) {
      view = (View) view.getParent();
    }
    view.performClick();
  }

  static RecommendFriendView recommendRow(android.view.ViewGroup feeds) {
    for (int i = 0; i < feeds.getChildCount(); i++) {
      if (feeds.getChildAt(i) instanceof RecommendFriendView) {
        return (RecommendFriendView) feeds.getChildAt(i);
      }
    }
    return null;
  }

  /** The 游戏圈 tab opens on its 广场 page (the menu's suggest tab); a tap on its 关注 segment shows the follow page. */
  static void followPage(Activity main) throws Exception {
    for (androidx.fragment.app.Fragment fragment : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
      if (fragment instanceof com.tencent.gamehelper.ui.moment.MomentMainFragment) {
        View title = GameToolsTest.byText(fragment.getView().findViewById(R.id.tgt_information_indicator), "关注");
        while (!title.hasOnClickListeners()) {
          title = (View) title.getParent();
        }
        title.performClick();
      }
    }
    AppStart.settle(main);
    AppStart.print(main, "MomentsFollowPage"); // drawn: the pager's smooth scroll to the page ends in a draw pass
  }

  static RadioButton momentsTab(Activity main) {
    List<RadioButton> tabs = new ArrayList<>();
    AppStart.radioButtons(main.getWindow().getDecorView(), tabs);
    return tabs.stream().filter(tab -> tab.getText().toString().equals("游戏圈")).findFirst().get();
  }

  static FeedRecyclerView feeds(View view) {
    if (view instanceof FeedRecyclerView && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
      return (FeedRecyclerView) view;
    }
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        FeedRecyclerView found = feeds(((android.view.ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Posts a form to the backend stand-in, as another client would, and gives back its answer. */
  private static String post(String path, String form) throws Exception {
    java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(AppStart.WithBackend.backend.getServerUrl() + path).openConnection();
    http.setDoOutput(true);
    http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    http.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    return new String(http.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
  }
}
