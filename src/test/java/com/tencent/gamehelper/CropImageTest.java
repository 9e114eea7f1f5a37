package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.tencent.gamehelper.ui.clipimage.ClipImage;
import com.tencent.gamehelper.ui.clipimage.ClipImageActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Cropping a picture: ClipImageActivity, started as ClipImage starts it for a square crop,
 * shows the picture under its frame, and 完成 saves the square it frames and hands its path back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class CropImageTest {

  @Test
  public void aSquareCropIsSavedAndItsPathReturned() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    picture.eraseColor(Color.rgb(30, 120, 200));
    File origin = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
    try (FileOutputStream out = new FileOutputStream(origin)) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    ClipImageActivity.startActivity(main, origin.getPath(), "head.jpg", 7, ClipImage.SHAPE_TYPE_SQUARE);
    ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
    Activity crop = AppStart.open(started.intent);
    AppStart.settle(crop);
    AppStart.print(crop);
    crop.findViewById(R.id.finish_btn).performClick();

    ShadowActivity shadow = Shadows.shadowOf(crop);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    Intent result = shadow.getResultIntent();
    Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra(ClipImageActivity.RESULT_PATH));
    assertEquals(saved.getWidth(), saved.getHeight());
    int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
    assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - 30) < 8 && Math.abs(Color.blue(pixel) - 200) < 8);
  }
}
