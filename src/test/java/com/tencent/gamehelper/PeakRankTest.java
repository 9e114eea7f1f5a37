package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.SegmentedControlView;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.peak.view.PeakRankActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import com.tencent.gamehelper.ui.peak.adapter.PeakCityWheelAdapter;
import com.tencent.gamehelper.ui.peak.model.TreeNode;

/**
 * The peak ranking (reached by class name only): PeakRankActivity's national tab lists the
 * ranking of backend-data play/getpeakranklist, its leader with division and score; the tabs show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class PeakRankTest {

  @Test
  public void theNationalTabListsTheBackendsRanking() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    Activity rank = AppStart.open(new Intent(main, PeakRankActivity.class));
    // The window gets focus once shown, as on a phone (Robolectric's setup gives none): the page then
    // lays its tabs out again over the indicator's width.
    rank.getWindow().getDecorView().dispatchWindowFocusChanged(true);
    AppStart.settle(rank);
    AppStart.print(rank);
    // Each tab's title (the highlighted one for the selected 全国) is shown whole.
    SegmentedControlView indicator = rank.findViewById(R.id.indicator);
    List<String> tabs = List.of("全国", "全省", "全市", "区县", "好友");
    for (int i = 0; i < tabs.size(); i++) {
      TextView title = indicator.getDisplayView(i).findViewById(i == 0 ? R.id.highlight_title : R.id.normal_title);
      assertEquals(tabs.get(i), title.getText().toString());
      AppStart.assertShown(title);
      assertEquals(1, title.getLineCount());
    }
    List<String> texts = new ArrayList<>();
    AppStart.collect(rank.getWindow().getDecorView(), texts);
    int leader = texts.indexOf("海岛狙神");
    assertTrue(texts.toString(), leader > 0 && texts.get(leader + 1).equals("巅峰王者") && texts.get(leader + 2).equals("9820"));
    RecyclerView list = rank.findViewById(R.id.peak_list);
    assertTrue(list.getHeight() + " px list", list.getChildAt(0).getHeight() > 0 && list.getChildAt(0).getHeight() < list.getHeight());
    // The user's own card (myRankData) sits below the list, laid out apart from it, not piled on it.
    View myCard = ((View) list.getParent()).findViewById(R.id.myCard);
    TextView myName = myCard.findViewById(R.id.name);
    assertEquals("本地玩家", myName.getText().toString());
    AppStart.assertShown(myName);
    assertTrue(myCard.getTop() + " card top, list bottom " + list.getBottom(), myCard.getTop() >= list.getBottom());
  }

  /** The region picker finds a district of each city in the picked province, not of its last city only. */
  @Test
  public void thePickerFindsADistrictOfAnyCityInTheProvince() {
    TreeNode first = new TreeNode(10, "广州市", 1, new ArrayList<>(List.of(new TreeNode(11, "天河区", 10, new ArrayList<>()))));
    TreeNode last = new TreeNode(20, "深圳市", 1, new ArrayList<>(List.of(new TreeNode(21, "南山区", 20, new ArrayList<>()))));
    PeakCityWheelAdapter picker = new PeakCityWheelAdapter(List.of(new TreeNode(1, "广东省", null, new ArrayList<>(List.of(first, last)))), null);
    assertEquals(List.of("广州市", "深圳市"), picker.getOtherColumnData(1, "广东省"));
    assertEquals(11, picker.getDistrictId("天河区").getId());
  }
}
