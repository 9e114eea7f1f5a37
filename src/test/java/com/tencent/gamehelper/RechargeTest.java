package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.midas.MidasPayActivity;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge: the server button for MidasPayActivity opens the recharge page with the products
 * from the backend (long-connection 3101), all on the page, and the balance (/user/getusercoins); the
 * product picked (1680) is the one shown picked; paying goes to the
 * Midas pay stand-in, which answers not paid: the page says the payment was cancelled and the
 * balance stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class RechargeTest {

  @Test
  public void payingIsAnsweredUnpaidAndGrantsNothing() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    ButtonHandler.handleButtonClick(main, new HomePageFunction(
        "{\"type\":10005,\"name\":\"充值\",\"uri\":\"com.tencent.gamehelper.midas.MidasPayActivity\"}"));
    Activity pay = AppStart.open(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertEquals(MidasPayActivity.class, pay.getClass());
    AppStart.settle(pay);
    AppStart.print(pay);
    GridView products = pay.findViewById(R.id.pay_item_grid);
    assertEquals(5, products.getAdapter().getCount());
    assertEquals(products.getHeight() + " px grid", 5, products.getChildCount());
    assertEquals("120", ((TextView) pay.findViewById(R.id.account_remain_count)).getText().toString());
    // The last product is whole on the page; picking it leaves it the only one picked.
    View last = products.getChildAt(4);
    Rect shown = new Rect();
    assertTrue(shown.toString(), last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight());
    last.performClick();
    AppStart.settle(pay);
    for (int i = 0; i < products.getChildCount(); i++) {
      View product = products.getChildAt(i);
      List<String> texts = new ArrayList<>();
      AppStart.collect(product, texts);
      assertEquals(texts.toString(), texts.contains("1680 钻石"),
          ((CompoundButton) product.findViewById(R.id.select_checkbox)).isChecked());
    }
    AppStart.print(pay);

    pay.findViewById(R.id.sure_charge_btn).performClick();
    AppStart.settle(pay);
    assertEquals(pay.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
    assertEquals("120", ((TextView) pay.findViewById(R.id.account_remain_count)).getText().toString());
  }
}
