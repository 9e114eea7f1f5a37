package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.scannercode.ScannerCodeActivity;
import com.tencent.gamehelper.zxing.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The QR scan page: with the game's QQ account (/user/gameuin, asked at the start) it opens the
 * back camera on its preview surface; a preview frame showing a game login QR code is decoded on
 * the decode thread, and since the account holds no local ticket yet, the page sends the user to
 * log in with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class QrScanTest {

  @Test
  public void aScannedLoginCodeAsksToLogInWithTheAccount() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")),
        MainActivity.class.getName());
    int gameId = AccountMgr.getInstance().getCurrentGameId();
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));

    ActivityController<ScannerCodeActivity> page = Robolectric.buildActivity(ScannerCodeActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ScannerCodeActivity.class)
            .putExtra("game_ID", gameId).putExtra("account", "local_player")).setup();
    Activity scanner = page.get();
    // The game's QQ account, as /user/gameuin lists it at the start, is the page's (main) account.
    List<String> texts = new ArrayList<>();
    AppStart.collect(scanner.findViewById(R.id.tgt_id_scanner_account_viewpager), texts);
    assertEquals(List.of("大号", "local_player"), texts);
    for (int id : new int[] {R.id.tgt_id_scanner_account_viewpager, R.id.tgt_id_vv_viewfinder_view}) {
      View shown = scanner.findViewById(id); // on the screen, over the preview
      assertTrue(AppStart.name(shown), shown.getHeight() > 0 && shown.getGlobalVisibleRect(new android.graphics.Rect()));
    }
    // The account and the add-account tap area read over the viewfinder's dark mask.
    AppStart.print(scanner);
    AppStart.readable(scanner, "local_player");
    AppStart.assertShown(AppStart.readable(scanner, "添加小号"));
    SurfaceView preview = scanner.findViewById(R.id.tgt_id_sv_preview_view);
    SurfaceHolder holder = preview.getHolder();
    for (SurfaceHolder.Callback callback : new ArrayList<>(Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
      callback.surfaceCreated(holder);
    }
    Field cameraField = CameraManager.class.getDeclaredField("camera");
    cameraField.setAccessible(true);
    Camera camera = (Camera) cameraField.get(CameraManager.get());
    assertNotNull(camera);
    assertEquals(true, Shadows.shadowOf(camera).isPreviewing());

    String url = "https://ssl.ptlogin2.qq.com/qrlogin?k=ABCDEFGHIJKLMNOPQRSTUVWXYZ012345&f=1";
    Camera.Size size = camera.getParameters().getPreviewSize();
    Shadows.shadowOf(camera).invokePreviewCallback(frame(url, size.width, size.height));
    Intent login = null;
    for (int i = 0; i < 600 && login == null; i++) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper();
      login = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
    assertNotNull(login);
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    assertEquals("local_player", login.getStringExtra("login_account"));
    assertEquals(7, login.getIntExtra("REQUEST_TYPE", 0));
    // A code whose key is shorter than 32 characters is refused on the page, which stays.
    ((ScannerCodeActivity) scanner).handleDecode(
        new Result("https://ssl.ptlogin2.qq.com/qrlogin?k=ABCDEF", null, null, BarcodeFormat.QR_CODE), null);
    ShadowLooper.idleMainLooper();
    assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertEquals(false, scanner.isFinishing());
    // The page is left: the app's event centre outlives a test.
    page.pause().stop().destroy();
  }

  /** A camera preview frame (NV21) of the given size with the QR code of text in its middle. */
  private static byte[] frame(String text, int width, int height) throws Exception {
    byte[] data = new byte[width * height * 3 / 2];
    Arrays.fill(data, 0, width * height, (byte) 0xFF);
    int side = Math.min(width, height) / 2;
    BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
    int left = (width - qr.getWidth()) / 2;
    int top = (height - qr.getHeight()) / 2;
    for (int y = 0; y < qr.getHeight(); y++) {
      for (int x = 0; x < qr.getWidth(); x++) {
        if (qr.get(x, y)) {
          data[(top + y) * width + left + x] = 0;
        }
      }
    }
    return data;
  }
}
