package com.tencent.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.media.ImageTools;
import com.tencent.gamehelper.ui.clipimage.ClipImage;
import com.tencent.gamehelper.ui.clipimage.ClipImageActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.ui.selectimage.MediaPreviewActivity;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Picking pictures: the pickers list the pictures the phone's MediaStore holds (here one PNG
 * the test writes, served by {@link Pictures} under MediaStore's authority) and hand the picked
 * one's path back to the screen that opened them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.WithBackend.class, shadows = {AppStart.NoJsEngine.class, AppStart.NoMmkvNative.class},
    instrumentedPackages = {"com.facebook.react.ReactInstanceManagerBuilder", "com.tencent.mmkv"})
public class MediaPickTest {

  /** MediaStore as a phone has it: every query answers one row for the picture file. */
  public static class Pictures extends ContentProvider {
    static File picture;

    @Override public boolean onCreate() { return true; }

    @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(columns);
      Object[] row = new Object[columns.length];
      for (int i = 0; i < columns.length; i++) {
        String c = columns[i];
        row[i] = c.equals("_data") ? picture.getPath() : c.equals("_display_name") ? picture.getName()
            : c.equals("mime_type") ? "image/png" : c.equals("_size") ? picture.length()
            : c.equals("date_added") ? picture.lastModified() / 1000 : c.equals("_id") ? 1 : 0;
      }
      cursor.addRow(row);
      return cursor;
    }

    @Override public String getType(Uri uri) { return "image/png"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  static Activity startWithAPictureOnThePhone() throws Exception {
    Activity main = AppStart.follow(AppStart.open(AppStart.intent(WelcomeActivity.class.getName(), "")), MainActivity.class.getName());
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DCIM);
    dir.mkdirs();
    Pictures.picture = new File(dir, "beach.png");
    try (FileOutputStream out = new FileOutputStream(Pictures.picture)) {
      Bitmap beach = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
      beach.eraseColor(0xFFE0A040);
      beach.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    ProviderInfo info = new ProviderInfo();
    info.authority = MediaStore.AUTHORITY;
    Robolectric.buildContentProvider(Pictures.class).create(info);
    return main;
  }

  private static Intent next() {
    return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /**
   * The avatar change (ClipImage, as HeadSettingFragment's 相册/拍照 choices use it): 相册 opens
   * MediaSelectorActivity, which lists the picture; tapping it opens the big-picture preview, whose
   * 完成 with the picture checked returns it, and ClipImage opens the crop page on its path. 拍照
   * starts the camera with an output file.
   */
  @Test
  public void theAvatarAlbumListsThePictureAndCropsThePickedOne() throws Exception {
    Activity main = startWithAPictureOnThePhone();
    ClipImage clip = new ClipImage(main);
    clip.startAlbum();
    Activity picker = AppStart.open(next());
    AppStart.settle(picker);
    RecyclerView grid = picker.findViewById(R.id.image_gridview);
    assertEquals(1, grid.getAdapter().getItemCount());
    AppStart.print(picker);
    AppStart.assertShown(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image));
    java.util.List<String> words = new java.util.ArrayList<>();
    AppStart.collect(picker.getWindow().getDecorView(), words); // the feedback form's contact fields are not on the picker
    assertTrue(words.toString(), !words.contains("wechat qq contact") && !words.contains("mobile contact"));
    grid.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent view = next();
    assertEquals(MediaPreviewActivity.class.getName(), view.getComponent().getClassName());
    Activity preview = AppStart.open(view);
    AppStart.settle(preview);
    AppStart.print(preview);
    preview.findViewById(R.id.check_view).performClick();
    preview.findViewById(R.id.commit).performClick();
    Shadows.shadowOf(picker).receiveResult(view, Shadows.shadowOf(preview).getResultCode(), Shadows.shadowOf(preview).getResultIntent());
    AppStart.settle(picker);
    assertEquals(Pictures.picture.getPath(), ImageTools.getFirstImagePath(Shadows.shadowOf(picker).getResultIntent()));
    clip.onHandleResult(ClipImage.START_ALBUM_REQUESTCODE, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
    Intent crop = next();
    assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());
    assertEquals(Pictures.picture.getPath(), crop.getStringExtra(ClipImageActivity.ORIGIN_PATH));

    clip.startCapture();
    Intent capture = next();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
    assertEquals(clip.getFileName(), ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());

    // Through the 我的 tab: its own avatar's 查看头像 opens the avatar page, whose 更换 -> 相册 picture,
    // cropped, is uploaded (user/addavatar); the page opened again draws it (user/avatars).
    MinePageTest.tab(main, "我的").performClick();
    AppStart.settle(main);
    BattleRecordsTest.find(main.getWindow().getDecorView(), com.tencent.g4p.minepage.component.UserInfoView.class)
        .findViewById(R.id.avatar2).findViewById(R.id.avatar).performClick();
    ((View) ChatTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看头像").getParent()).performClick();
    Intent headPage = next();
    Activity head = AppStart.open(headPage);
    AppStart.settle(head);
    head.findViewById(R.id.change_btn).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.image_from_album).performClick();
    AppStart.settle(head);
    Intent pick = next();
    Activity album = AppStart.open(pick);
    AppStart.settle(album);
    ((RecyclerView) album.findViewById(R.id.image_gridview)).findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent big = next();
    Activity looked = AppStart.open(big);
    AppStart.settle(looked);
    looked.findViewById(R.id.check_view).performClick();
    looked.findViewById(R.id.commit).performClick();
    Shadows.shadowOf(album).receiveResult(big, Shadows.shadowOf(looked).getResultCode(), Shadows.shadowOf(looked).getResultIntent());
    AppStart.settle(album);
    Shadows.shadowOf(head).receiveResult(pick, Shadows.shadowOf(album).getResultCode(), Shadows.shadowOf(album).getResultIntent());
    AppStart.settle(head);
    Intent cut = next();
    Activity cropper = AppStart.open(cut);
    AppStart.settle(cropper);
    cropper.findViewById(R.id.finish_btn).performClick();
    Shadows.shadowOf(head).receiveResult(cut, Shadows.shadowOf(cropper).getResultCode(), Shadows.shadowOf(cropper).getResultIntent());
    AppStart.settle(head);
    Activity again = AppStart.open(headPage);
    AppStart.settle(again);
    AppStart.print(again, "HeadSetting");
    AppStart.assertShown(again.findViewById(R.id.image));
    assertDrawsThePicture(again, again.findViewById(R.id.image));

    // Back on the 我的 tab (聊天, then 我的), its avatar is the new one (user/getuserinfo's avatar;
    // the live mark's text lies over the avatar's foot).
    MinePageTest.tab(main, "聊天").performClick();
    AppStart.settle(main);
    MinePageTest.tab(main, "我的").performClick();
    AppStart.settle(main);
    assertDrawsThePicture(main, BattleRecordsTest.find(main.getWindow().getDecorView(),
        com.tencent.g4p.minepage.component.UserInfoView.class).findViewById(R.id.avatar2).findViewById(R.id.avatar));
    // and so is the title bar's small avatar beside the name (UserTitleView, the user's own contact)
    assertDrawsThePicture(main, BattleRecordsTest.find(main.getWindow().getDecorView(),
        com.tencent.g4p.component.UserTitleView.class).findViewById(R.id.avatar2).findViewById(R.id.avatar));
  }

  /** The view's centre is drawn in the picture's colour. */
  private static void assertDrawsThePicture(Activity screen, View avatar) {
    assertTrue(avatar.isShown());
    Rect at = new Rect();
    avatar.getGlobalVisibleRect(at);
    View root = screen.getWindow().getDecorView();
    Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(drawn));
    int color = drawn.getPixel(at.centerX(), at.centerY());
    assertTrue(Integer.toHexString(color), Math.abs((color >> 16 & 0xFF) - 0xE0) < 16
        && Math.abs((color >> 8 & 0xFF) - 0xA0) < 16 && Math.abs((color & 0xFF) - 0x40) < 16);
  }

  /**
   * The cover/picture choice of MomentHeader and the region card's PictureView (nothing in the tree
   * builds the former; the latter sits deep in the region battle cards), opened with the extras both set:
   * MultiImageSelectorActivity lists the picture, and tapping it returns its path.
   */
  @Test
  public void theCoverPickerReturnsTheTappedPicture() throws Exception {
    Activity main = startWithAPictureOnThePhone();
    Intent intent = new Intent(main, MultiImageSelectorActivity.class).putExtra("EXTRA_SELECT_MODE", 0)
        .putExtra("EXTRA_SHOW_CAMERA", false).putExtra("EXTRA_SHOW_PREVIEW", false).putExtra("EXTRA_IS_DIRECT_SELECT_MODE", true);
    Activity picker = AppStart.open(intent);
    AppStart.settle(picker);
    GridView grid = picker.findViewById(R.id.image_gridview);
    assertEquals(1, grid.getAdapter().getCount());
    assertNotNull(grid.getChildAt(0));
    grid.performItemClick(grid.getChildAt(0), 0, 0);
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
    assertEquals(Pictures.picture.getPath(), Shadows.shadowOf(picker).getResultIntent().getStringExtra("imgUri"));
  }
  /** The cover picker's pictures loaded again (the phone's MediaStore changed) list the picture once. */
  @Test
  public void theReloadedCoverPickerListsThePictureOnce() throws Exception {
    Activity main = startWithAPictureOnThePhone();
    Activity picker = AppStart.open(new Intent(main, MultiImageSelectorActivity.class).putExtra("EXTRA_SHOW_CAMERA", false));
    AppStart.settle(picker);
    androidx.fragment.app.Fragment selector = ((androidx.fragment.app.FragmentActivity) picker).getSupportFragmentManager()
        .findFragmentById(R.id.content_frame);
    androidx.loader.app.LoaderManager.getInstance(selector).getLoader(0).onContentChanged();
    AppStart.settle(picker);
    assertEquals(1, ((GridView) picker.findViewById(R.id.image_gridview)).getAdapter().getCount());
  }

  /** The big-picture preview recreated (a rotation) holds one preview, whose check box then does no harm. */
  @Test
  public void thePreviewRecreatedHoldsOnePreview() throws Exception {
    Activity main = startWithAPictureOnThePhone();
    new ClipImage(main).startAlbum();
    Activity picker = AppStart.open(next());
    AppStart.settle(picker);
    ((RecyclerView) picker.findViewById(R.id.image_gridview)).findViewHolderForAdapterPosition(0).itemView.performClick();
    org.robolectric.android.controller.ActivityController<MediaPreviewActivity> preview =
        Robolectric.buildActivity(MediaPreviewActivity.class, next()).setup();
    AppStart.settle(preview.get());
    preview.recreate();
    AppStart.settle(preview.get());
    int previews = 0;
    for (androidx.fragment.app.Fragment fragment : preview.get().getSupportFragmentManager().getFragments()) {
      previews += fragment instanceof com.tencent.gamehelper.ui.selectimage.MediaPreviewFragment ? 1 : 0;
    }
    assertEquals(1, previews);
    preview.get().findViewById(R.id.check_view).performClick();
  }
}
