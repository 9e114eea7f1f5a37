package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.gamehelper.backend.LocalBackend;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.statistics.reporter.ReportApi;
import com.tencent.gamehelper.statistics.reporter.ReportPayload;
import com.tencent.gamehelper.statistics.reporter.http.ParamInterceptor;
import com.tencent.gamehelper.statistics.reporter.http.ServiceFactory;
import com.tencent.gamehelper.tga.R;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.tga.livesdk.SgameConfig;
import com.tencent.tga.liveplugin.base.view.BaseWebView;
import com.tencent.tga.liveplugin.live.bottom.chat.ChatView;
import com.tencent.tga.liveplugin.live.LivePlayerActivity;
import com.tencent.tga.liveplugin.live.functioncenter.view.WebActivity;
import com.tencent.tga.liveplugin.live.support.LiveSupportController;
import com.tencent.tga.liveplugin.live.support.LiveSupportDialog;
import com.tencent.tga.liveplugin.openhandler.OpenHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Watching a live stream: a server button of type 10042 goes through ButtonHandler and the
 * TGA module into LivePlayerActivity; the room signs in and loads its channel list from the backend
 * (the plugin only speaks https: app/hpjyhelper/login, getHpjyhelperChannelList), and tapping the
 * video shows the controls with the live title of the default room.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class LiveRoomTest {

  @Test
  public void theLiveButtonOpensTheLiveRoomWithTheRoomsTitle() throws Exception {
    Activity live = openRoom();
    AppStart.find(live.getWindow().getDecorView(), "playView").performClick();
    List<String> texts = new ArrayList<>();
    AppStart.collect(live.getWindow().getDecorView(), texts);
    AppStart.print(live);
    assertTrue(texts.toString(), texts.contains("PEL 夏季赛 第三周"));
    AppStart.readable(live, "PEL 夏季赛 第三周");
    // A web link the room hands to OpenHandler (as its jump link and its pages' actions do) opens with its case kept.
    assertTrue(OpenHandler.getInstance().handle(live, "https://live.example/Match/Page?Id=AbC"));
    Intent web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
    assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith("https://live.example/Match/Page?Id=AbC"));
  }

  /** A page on an outside host opens without the account's ids and token; the app's own pages keep them. */
  @Test
  public void anOutsidePageOpensWithoutTheAccountsIds() throws Exception {
    Activity live = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    OpenHandler.getInstance().handle(live, "https://live.example/Match/Page?Id=AbC");
    Intent web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("https://live.example/Match/Page?Id=AbC", web.getStringExtra("url"));
    OpenHandler.getInstance().handle(live, "https://pvp.qq.com/match/page.html");
    web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("openid="));
  }

  /** The plugin's web page bridge opens links for the app's own pages only, not for a page on an outside host. */
  @Test
  public void theWebBridgeActsForTheAppsOwnPagesOnly() throws Exception {
    Activity web = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "https://pvp.qq.com/live.html"));
    WebView view = WebBrowserTest.webView(web.getWindow().getDecorView());
    BaseWebView.TGAWebLocalInterface bridge = (BaseWebView.TGAWebLocalInterface) Shadows.shadowOf(view).getJavascriptInterface("GameHelper");
    String open = "{\"type\":1,\"data\":\"https://pvp.qq.com/next.html\"}";
    Shadows.shadowOf(view).getWebViewClient().onPageStarted(view, "https://pvp.qq.com/live.html", null);
    bridge.performAction(open);
    assertEquals(WebActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    Shadows.shadowOf(view).getWebViewClient().onPageStarted(view, "https://live.example/Other", null);
    bridge.performAction(open);
    assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }

  /**
   * The room's chat over the plugin's long connection (backend-data/mina/): a viewer's line
   * pushed by the server shows in the chat list, and a line sent with 发送 shows once the server
   * accepts it; then the gift (support) panel.
   */
  @Test
  public void theRoomsChatShowsPushedAndSentLines() throws Exception {
    Activity live = openRoom();
    View chat = live.getWindow().getDecorView().findViewById(R.id.pull_refresh_chatlist);
    while (!(chat instanceof ChatView)) {
      chat = (View) chat.getParent();
    }
    // A viewer's line, pushed by the room server as a room-chat notice (business type 2).
    AppStart.WithBackend.backend.pushMina(4096, 0, 2, "{\"1 text_msg\": \"主视角这波转移太稳了\", \"4 uid\": \"20002\","
        + " \"5 nick\": \"观众小杨\", \"13 room_id\": \"6001\", \"14 game_uid\": \"20002\"}");
    // A line whose colour has seven hex digits shows in the default colour.
    AppStart.WithBackend.backend.pushMina(4096, 0, 2, "{\"1 text_msg\": \"下一波看你们的\", \"4 uid\": \"20003\","
        + " \"5 nick\": \"观众小周\", \"14 game_uid\": \"20003\", \"17 color\": \"59EF8B0\"}");
    AppStart.settle(live);
    chat.findViewById(R.id.mTvSend).performClick(); // 发送 with nothing typed posts no line
    AppStart.settle(live);
    ((TextView) chat.findViewById(R.id.edit_text)).setText("冲冲冲");
    chat.findViewById(R.id.mTvSend).performClick();
    AppStart.settle(live);
    List<String> texts = new ArrayList<>();
    AppStart.collect(chat.findViewById(R.id.pull_refresh_chatlist), texts);
    assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("主视角这波转移太稳了")));
    assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("下一波看你们的")));
    assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("冲冲冲")));
    assertTrue(texts.toString(), texts.stream().noneMatch(t -> t.contains("edit text")));
    AppStart.print(live, "LiveRoomChat");
    AppStart.readable(live, "冲冲冲");

    // Gifts: the chat's cheer icon opens the support panel once its teams, gifts, backpack and coin
    // balance have all come from the backend (getHpjyhelperSupportTeams, getHpjyhelperGiftConf,
    // getHpjyhelperBackpackGift, coin/hpjyhelper/getCoinInfo); it lists the gifts, the teams and
    // the balance.
    chat.findViewById(R.id.entrance_cheer_icon).performClick();
    AppStart.settle(live);
    Dialog panel = ShadowDialog.getLatestDialog();
    assertTrue(panel instanceof LiveSupportDialog && panel.isShowing());
    texts.clear();
    AppStart.collect(panel.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("加油棒") && texts.contains("狼队") && texts.contains("120"));
    View shown = panel.getWindow().getDecorView();
    AppStart.assertShown(ChatTest.withText(shown, "狼队"));
    AppStart.assertShown(ChatTest.withText(shown, "加油棒"));
    AppStart.assertShown(ChatTest.withText(shown, "冠军奖杯"));
    assertTrue(ChatTest.withText(shown, "tv have gift num") == null);
    // 佩戴徽章 lists the owned medals; 狼队's, worn (doHpjyhelperUserWearingMedal), is the profile's when read again.
    panel.findViewById(R.id.wear_badge).performClick();
    AppStart.settle(live);
    View badges = panel.findViewById(R.id.badge_view);
    AppStart.assertShown(ChatTest.withText(badges, "天霸"));
    View medal = ChatTest.withText(badges, "狼队");
    while (!medal.hasOnClickListeners()) {
      medal = (View) medal.getParent();
    }
    medal.performClick();
    badges.findViewById(R.id.iv_close).performClick();
    AppStart.settle(live);
    LiveSupportController.INSTANCE.reqUserProfile(value -> null);
    AppStart.settle(live);
    assertEquals("狼队", LiveSupportController.INSTANCE.getWearingProfile().getTeam_name());
  }

  /** A live report's answer, from a server that gzips what a client asks gzipped, reads as the server's text. */
  @Test
  public void aReportAnswerGzippedByItsServerReadsAsItsText() throws Exception {
    com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      byte[] answer = "{\"result\":0}".getBytes("UTF-8");
      if ("gzip".equals(exchange.getRequestHeaders().getFirst("Accept-Encoding"))) {
        java.io.ByteArrayOutputStream zipped = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream out = new java.util.zip.GZIPOutputStream(zipped)) {
          out.write(answer);
        }
        answer = zipped.toByteArray();
        exchange.getResponseHeaders().add("Content-Encoding", "gzip");
      }
      exchange.sendResponseHeaders(200, answer.length);
      exchange.getResponseBody().write(answer);
      exchange.close();
    });
    server.start();
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/live_inner/report/";
      ReportApi api = ServiceFactory.createService(ReportApi.class, new ParamInterceptor() {
        @Override protected void prepareFields() {}
        @Override protected String getVersion() { return "1.0"; }
        @Override protected String getUrl() { return url; }
      });
      assertEquals("{\"result\":0}", api.postReport(new ReportPayload()).blockingFirst().string());
    } finally {
      server.stop(0);
    }
  }

  /** Signs in, presses the 10042 server button and opens the live room it starts. */
  private static Activity openRoom() throws Exception {
    // The live plugin's server addresses, as the app's environment would give them: the backend's
    // https side and its live long connection.
    LocalBackend backend = AppStart.WithBackend.backend;
    String https = AppStart.trustBackendHttps(backend);
    String socket = backend.startMina();
    for (SgameConfig.Environment environment : SgameConfig.Environment.values()) {
      environment.setAddresses(socket, https, https);
    }
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    ButtonHandler.handleButtonClick(main, new HomePageFunction("{\"type\":10042,\"name\":\"赛事直播\",\"param\":{\"sourceId\":\"600\"}}"));
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(LivePlayerActivity.class.getName(), started.getComponent().getClassName());
    Activity live = AppStart.open(started);
    AppStart.settle(live);
    return live;
  }
}
