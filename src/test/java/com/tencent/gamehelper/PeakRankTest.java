package com.tencent.gamehelper;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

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

/**
 * The peak ranking (J34, reached by class name only): PeakRankActivity's national tab lists the
 * ranking of backend-data play/getpeakranklist, its leader with division and score.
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
    AppStart.settle(rank);
    List<String> texts = new ArrayList<>();
    AppStart.collect(rank.getWindow().getDecorView(), texts);
    int leader = texts.indexOf("海岛狙神");
    assertTrue(texts.toString(), leader > 0 && texts.get(leader + 1).equals("巅峰王者") && texts.get(leader + 2).equals("9820"));
    RecyclerView list = rank.findViewById(R.id.peak_list);
    assertTrue(list.getHeight() + " px list", list.getChildAt(0).getHeight() > 0 && list.getChildAt(0).getHeight() < list.getHeight());
  }
}
