package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.blur.BlurTransformation;
import com.tencent.common.ui.imageview.RenderBlurImageView;
import com.tencent.gamehelper.comment.CommentListActivity;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.information.InformationCommentActivity;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.information.comment.CommentNewMsgActivity;
import com.tencent.gamehelper.ui.information.view.InfoVote2ItemView;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The Info tab (MainActivity's first tab) shows the channels of backend-data game/newsconfig; its
 * 推荐 channel lists the articles of game/infomainpage, and an article opens InformationDetailActivity
 * on the page game/detailinfov2 names; its 赛事 channel shows the league news of leagues/leaguepage.php. The article's "all comments" row opens CommentListActivity with
 * the comments of game/infocomments; a comment posted there (game/postinfocomment) is listed again,
 * and a reply to a comment (game/postinfosubcomment) shows under it; tapping the replies opens the
 * comment's reply page, the comment above its replies.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class InfoFeedTest {

  @Test
  public void theInfoTabListsArticlesAndOpensOne() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.settle(main);
    ViewGroup list = main.findViewById(R.id.recycler_view);
    List<String> texts = texts(list);
    assertTrue(texts.toString(), texts.contains("新赛季前瞻：海岛地图三处改动一览")
        && texts.contains("枪械平衡调整：M416后坐力下调"));
    // The card's title, author and count are whole on the first screen, below its picture.
    for (int id : new int[] {R.id.info_title, R.id.info, R.id.like_num}) {
      View text = rowWith(list, "新赛季前瞻：海岛地图三处改动一览").findViewById(id);
      Rect shown = new Rect();
      assertTrue(AppStart.name(text) + " " + shown, text.getGlobalVisibleRect(shown) && shown.height() == text.getHeight() && shown.height() > 0);
    }
    // The video card is as high as an article card, its player over its picture, as high.
    View video = rowWith(list, "决赛圈1v4：一把M416清空四人");
    assertEquals(rowWith(list, "新赛季前瞻：海岛地图三处改动一览").getHeight(), video.getHeight());
    Rect cover = new Rect(), player = new Rect();
    video.findViewById(R.id.img).getGlobalVisibleRect(cover);
    video.findViewById(R.id.info_playable_video).getGlobalVisibleRect(player);
    assertEquals(cover.top + "+" + cover.height(), player.top + "+" + player.height());
    List<String> tabs = texts(main.findViewById(R.id.tgt_information_indicator));
    assertTrue(tabs.toString(), tabs.contains("推荐") && tabs.contains("赛事"));

    rowWith(list, "新赛季前瞻：海岛地图三处改动一览").performClick();
    Activity detail = AppStart.follow(main, InformationDetailActivity.class.getName());
    AppStart.settle(detail);
    texts = texts(detail.getWindow().getDecorView());
    assertTrue(texts.toString(), texts.contains("营地小编"));
    // No jump card for the article (game/getinfojumpcard): its card, in its hidden container, is not on the page.
    assertFalse(detail.findViewById(R.id.info_activity_lite_view).isShown());
    // The article itself is the H5 page that game/detailinfov2 names.
    String page = Shadows.shadowOf(webView(detail.getWindow().getDecorView())).getLastLoadedUrl();
    assertTrue(page, page.startsWith("file:///android_asset/info/80001.html"));
    String html = new String(detail.getAssets().open("info/80001.html").readAllBytes(), StandardCharsets.UTF_8);
    assertTrue(html.contains("<title>新赛季前瞻：海岛地图三处改动一览</title>"));

    // The 赛事 channel (ContestFragment) lists its category tab of leagues/leaguepage.php.
    ((ViewPager) main.findViewById(R.id.tgt_information_viewpager)).setCurrentItem(1, false);
    AppStart.settle(main);
    texts = texts(main.findViewById(R.id.contest_category_viewpager));
    assertTrue(texts.toString(), texts.contains("PEL春季赛首周战报：Nova三局吃鸡登顶"));
    // A channel with no articles (版本) shows the empty page's picture and tip.
    ((ViewPager) main.findViewById(R.id.tgt_information_viewpager)).setCurrentItem(3, false);
    AppStart.settle(main);
    AppStart.assertShown(((View) AppStart.readable(main, "暂无内容").getParent()).findViewById(R.id.iv_empty_img));
  }

  @Test
  public void anArticlesCommentListKeepsAPostedComment() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.settle(main);
    rowWith(main.findViewById(R.id.recycler_view), "新赛季前瞻：海岛地图三处改动一览").performClick();
    Activity detail = AppStart.follow(main, InformationDetailActivity.class.getName());
    AppStart.settle(detail);
    // The detail page's "all comments" row opens the comment list.
    Activity comments = openCommentList(detail);
    List<String> texts = texts(comments.findViewById(R.id.content));
    assertTrue(texts.toString(), texts.contains("新载具终于来了，海岛跑圈轻松多了") && texts.contains("空投规则改了以后还抢得到吗"));
    rowWith(comments.findViewById(R.id.content), "新载具终于来了，海岛跑圈轻松多了").findViewById(R.id.like_num).performClick(); // user/addcommentlike
    // The comment page a comment message opens (InformationCommentActivity) heads the article and lists its comments.
    Activity page = AppStart.open(new Intent(detail, InformationCommentActivity.class).putExtra("fromNewCommentList", true)
        .putExtra("KEY_INFORMATION_INFO_ID", 80001L).putExtra("KEY_HOMEPAGEFUNCTION_PARAM", "{\"title\": \"新赛季前瞻：海岛地图三处改动一览\"}"));
    AppStart.settle(page);
    AppStart.readable(page, "新赛季前瞻：海岛地图三处改动一览");
    assertTrue(texts(page.findViewById(R.id.clv_comment)).contains("新载具终于来了，海岛跑圈轻松多了"));
    // A tap on submit with the page's box untouched posts no comment: the list stays as it was.
    List<String> listed = texts(page.findViewById(R.id.clv_comment));
    page.findViewById(R.id.tgt_comment_btn_submit).performClick();
    AppStart.settle(page);
    assertEquals(listed, texts(page.findViewById(R.id.clv_comment)));
    // The received-comments list (CommentNewMsgActivity, user/receivecomments) shows each message
    // with its article's title; a row opens its article's comment page.
    Activity received = AppStart.open(new Intent(detail, CommentNewMsgActivity.class));
    AppStart.settle(received);
    texts = texts(received.findViewById(R.id.msg_listview));
    assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.contains("海岛新据点确实好搜"))
        && texts.contains("新赛季前瞻：海岛地图三处改动一览") && texts.contains("枪械平衡调整：M416后坐力下调"));
    rowWith(received.findViewById(R.id.msg_listview), "枪械平衡调整：M416后坐力下调").performClick();
    Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(InformationCommentActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals(80002L, opened.getLongExtra("KEY_INFORMATION_INFO_ID", 0));
    // A row's poster name opens the poster's profile.
    rowWith(received.findViewById(R.id.msg_listview), "枪械平衡调整：M416后坐力下调").findViewById(R.id.nickname).performClick();
    opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(HomePageActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals(20005L, opened.getLongExtra("TO_USER_ID", 0));

    comments.findViewById(R.id.input).performClick();
    AppStart.settle(comments);
    Dialog input = ShadowDialog.getLatestDialog();
    input.findViewById(R.id.function_emoji).performClick(); // the emoji panel: the asset's emoji, the pack of user/emoticonpack
    AppStart.settle(comments);
    assertEquals(2, ((ViewPager) input.findViewById(R.id.tgt_chat_emoji_viewpager)).getAdapter().getCount());
    AppStart.assertShown(((android.widget.GridView) ((ViewGroup) input.findViewById(R.id.tgt_chat_emoji_viewpager)).getChildAt(0).findViewById(R.id.tgt_chat_gridview_emoji)).getChildAt(0));
    ((EditText) input.findViewById(R.id.text_input)).setText("跳伞还是要选新据点");
    input.findViewById(R.id.action_send).performClick();
    AppStart.settle(comments);

    // A comment list opened afresh reads the posted comment back from game/infocomments.
    comments = openCommentList(detail);
    texts = texts(comments.findViewById(R.id.content));
    assertTrue(texts.toString(), texts.contains("跳伞还是要选新据点") && texts.contains("新载具终于来了，海岛跑圈轻松多了"));
    assertEquals("9", ((TextView) rowWith(comments.findViewById(R.id.content), "新载具终于来了，海岛跑圈轻松多了").findViewById(R.id.like_num)).getText().toString()); // the like kept (8 + 1)

    // A reply to a comment (game/postinfosubcomment) shows under it when the list is opened again.
    rowWith(comments.findViewById(R.id.content), "空投规则改了以后还抢得到吗").findViewById(R.id.reply_icon).performClick();
    AppStart.settle(comments);
    input = ShadowDialog.getLatestDialog();
    ((EditText) input.findViewById(R.id.text_input)).setText("落点选得早就抢得到");
    input.findViewById(R.id.action_send).performClick();
    AppStart.settle(comments);
    texts = texts(rowWith(openCommentList(detail).findViewById(R.id.content), "空投规则改了以后还抢得到吗"));
    assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.contains("落点选得早就抢得到")));

    // The user renamed on the Mine tab's profile page (its name row, then the name typed and
    // confirmed: long connection 1011), the list opened again names the poster by the new name,
    // counts the posted comment and reply in its header, and the replied comment its reply.
    AppStart.tabs(main);
    Activity profile = AccountsTest.next(main, AppStart.find(main.getWindow().getDecorView(), "fl_edit"));
    AppStart.assertShown(profile.findViewById(R.id.name_item));
    profile.findViewById(R.id.name_item).performClick();
    AppStart.settle(profile);
    input = ShadowDialog.getLatestDialog();
    ((EditText) input.findViewById(R.id.input)).setText("跳伞达人");
    input.findViewById(R.id.save).performClick();
    AppStart.settle(profile);
    ShadowDialog.getLatestDialog().findViewById(R.id.rightbtn).performClick();
    AppStart.settle(profile);
    assertEquals("跳伞达人", ((TextView) profile.findViewById(R.id.nick_name)).getText().toString());
    comments = openCommentList(detail);
    texts = texts(comments.getWindow().getDecorView());
    assertTrue(texts.toString(), texts.contains("title comment num 6"));
    // The article opened again counts them as well (game/detailinfov2's comments).
    Activity again = AppStart.open(new Intent(detail.getIntent()));
    AppStart.settle(again);
    assertEquals(R.id.info_comment_num, AppStart.readable(again, "6").getId());
    texts = texts(rowWith(comments.findViewById(R.id.content), "跳伞还是要选新据点"));
    assertTrue(texts.toString(), texts.contains("跳伞达人"));
    texts = texts(rowWith(comments.findViewById(R.id.content), "空投规则改了以后还抢得到吗"));
    assertTrue(texts.toString(), texts.contains("1") && texts.stream().anyMatch(text -> text.contains("跳伞达人")));

    // Tapping the replies under the comment opens its reply page: the comment, then its replies.
    comments = openCommentList(detail);
    rowWith(comments.findViewById(R.id.content), "空投规则改了以后还抢得到吗").findViewById(R.id.comment_reply_view).performClick();
    AppStart.settle(comments);
    Activity replies = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    AppStart.settle(replies);
    AppStart.print(replies, "CommentReplies");
    texts = texts(replies.findViewById(R.id.content));
    assertTrue(texts.toString(), texts.indexOf("空投规则改了以后还抢得到吗") >= 0
        && texts.indexOf("空投规则改了以后还抢得到吗") < texts.indexOf("落点选得早就抢得到"));
  }

  static Activity openCommentList(Activity detail) throws Exception {
    // Swipes the article page down to its "all comments" row.
    RecyclerView page = detail.findViewById(R.id.recycler_view);
    View more = null;
    for (int swipe = 0; swipe < 10 && more == null; swipe++) {
      page.scrollBy(0, page.getHeight() / 2);
      AppStart.settle(detail);
      more = AppStart.find(page, "more_title");
    }
    assertTrue("no all-comments row", more != null);
    more.performClick();
    Activity comments = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertTrue(comments instanceof CommentListActivity);
    AppStart.settle(comments);
    return comments;
  }

  /**
   * A blurred picture view that loaded an address and then left its screen leaves Glide's picture of
   * that address whole, so the next view to load the address gets a picture it can draw.
   */
  @Test
  public void aBlurredPictureViewLeavesGlidesPictureWhole() throws Exception {
    Activity screen = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
    java.io.File png = new java.io.File(AppStart.OUT, "blur-source.png");
    AppStart.OUT.mkdirs();
    try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
      Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    RenderBlurImageView view = new RenderBlurImageView(screen);
    ViewGroup content = screen.findViewById(android.R.id.content);
    content.addView(view, new ViewGroup.LayoutParams(100, 100));
    view.setImageUrl(png.getPath());
    for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
      org.robolectric.shadows.ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    content.removeView(view);
    List<Bitmap> again = new ArrayList<>();
    Glide.with(screen).asBitmap().load(png.getPath()).apply(new RequestOptions().transform(new BlurTransformation(screen, 25, 3)))
        .into(new CustomTarget<Bitmap>() {
          public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) { again.add(resource); }
          public void onLoadCleared(android.graphics.drawable.Drawable placeholder) { }
        });
    for (int i = 0; i < 100 && again.isEmpty(); i++) {
      org.robolectric.shadows.ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    assertFalse(again.isEmpty() || again.get(0).isRecycled());
  }

  /**
   * A running single-choice vote of three options, its first picked, switched to its second
   * (game/votev2) counts one more on the second and one fewer on the first; the third keeps its count.
   */
  @Test
  public void aSwitchedSingleChoiceVoteLeavesTheOtherOptionsCount() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    InfoWrapper wrapper = new InfoWrapper();
    wrapper.channel = new Channel();
    InfoVote2ItemView vote = new InfoVote2ItemView(main, "");
    vote.initView(wrapper);
    InfoItem item = new InfoItem();
    item.info = new InformationBean();
    item.info.f_vote = "{\"id\":7,\"title\":\"最爱的地图\",\"isExpired\":1,\"maxSelects\":1,\"selected\":\"1\",\"partNum\":9,\"options\":["
        + "{\"id\":1,\"content\":\"海岛\",\"partNum\":4},{\"id\":2,\"content\":\"沙漠\",\"partNum\":3},{\"id\":3,\"content\":\"雨林\",\"partNum\":2}]}";
    vote.updateView(item);
    vote.findViewById(R.id.frame2).performClick();
    AppStart.settle(main);
    assertEquals(List.of("3人", "4人", "2人"), List.of(((TextView) vote.findViewById(R.id.num1)).getText().toString(),
        ((TextView) vote.findViewById(R.id.num2)).getText().toString(), ((TextView) vote.findViewById(R.id.num3)).getText().toString()));
  }

  static View rowWith(ViewGroup list, String text) {
    for (int i = 0; i < list.getChildCount(); i++) {
      if (texts(list.getChildAt(i)).contains(text)) {
        return list.getChildAt(i);
      }
    }
    throw new AssertionError("no row shows " + text);
  }

  static WebView webView(View view) {
    if (view instanceof WebView) {
      return (WebView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        WebView found = webView(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    AppStart.collect(view, texts);
    return texts;
  }

  /**
   * An article's comment list whose next page (game/infocomments, page 2) repeats the first page's last
   * comment, as when a newer comment shifts the pages, lists that comment once, the next page's other
   * comment after it.
   */
  @Test
  public void aCommentListsNextPageListsAnAlreadyListedCommentOnce() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    AppStart.settle(main);
    rowWith(main.findViewById(R.id.recycler_view), "枪械平衡调整：M416后坐力下调").performClick();
    Activity detail = AppStart.follow(main, InformationDetailActivity.class.getName());
    AppStart.settle(detail);
    Activity comments = openCommentList(detail);
    RecyclerView list = comments.findViewById(R.id.content);
    List<String> texts = texts(list);
    assertTrue(texts.toString(), texts.contains("周末试试新后坐力")
        && texts.indexOf("配件也要重新搭了") == texts.lastIndexOf("配件也要重新搭了"));
  }

  /** An article without a view count shows its likes after its comments, with the like icon. */
  @Test
  public void anArticleWithoutViewsShowsItsLikesWithTheLikeIcon() {
    com.tencent.gamehelper.ui.information.view.TimeAndCommentView view =
        new com.tencent.gamehelper.ui.information.view.TimeAndCommentView(RuntimeEnvironment.getApplication());
    view.initView(null);
    InformationBean item = new InformationBean();
    item.f_views = -1;
    item.f_commentNum = 3;
    item.f_likedCount = 5;
    view.updateView(item);
    TextView likes = view.findViewById(R.id.info_function2);
    assertEquals("5", likes.getText().toString());
    assertEquals(R.drawable.cg_icon_like_16, Shadows.shadowOf(likes.getCompoundDrawables()[0]).getCreatedFromResId());
  }
}
