/*
 * Shows a mini program code screen whose hint names QQ or WeChat, based on a launch extra, and
 * lets the user save the displayed image to the gallery. launch packs the login type into the
 * intent, and onPgCreate reads it, sets the layout and wires the back and save buttons. Saving
 * takes the bitmap out of the image view and writes it as a PNG into the image cache directory. It
 * then passes that path to ImageInsertUtil and deletes the temporary file.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.login.R;
import com.tencent.gamehelper.utils.ImageInsertUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 打开小程序的二维码界面，提供保存到相册按钮
 */
public class MiniAppQRCodeActivity extends BaseActivity {

    private static final String TAG = "MiniAppQRCodeActivity";

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            finish();
        });
        ((TextView) findViewById(R.id.btn_save)).setOnClickListener(view -> {
            saveQRCodeToAlbum();
        });
    }

    /**
     * Starts the screen with loginType as an int extra; onPgCreate treats 0 as QQ and any other
     * value as WeChat.
     */
    public static void launch(Context context, int loginType) {
        Intent intent = new Intent(context, MiniAppQRCodeActivity.class);
        intent.putExtra("loginType", loginType);
        context.startActivity(intent);
    }

    private void saveQRCodeToAlbum() {
        ImageView ivQrcode = findViewById(R.id.iv_qrcode);
        if (ivQrcode == null) {
            TGTToast.showToast("保存失败");
            return;
        }
        Bitmap bitmap;
        try {
            // The cast throws ClassCastException if the view holds any drawable other than a
            // BitmapDrawable, which the catch below turns into a failure toast.
            BitmapDrawable drawable = (BitmapDrawable) ivQrcode.getDrawable();
            if (drawable == null) {
                TGTToast.showToast("保存失败");
                return;
            }
            bitmap = drawable.getBitmap();
        } catch (ClassCastException e) {
            b.e(TAG, "saveQRCodeToAlbum: drawable is not BitmapDrawable", e);
            TGTToast.showToast("保存失败");
            return;
        }
        File tmpFile = writeBitmapToTempFile(bitmap);
        if (tmpFile == null) {
            TGTToast.showToast("保存失败");
            return;
        }
        // The millisecond timestamp gives each saved gallery entry its own name, in the form
        // pg_miniapp_qrcode_<millis>.png.
        String displayName = "pg_miniapp_qrcode_" + System.currentTimeMillis() + ".png";
        boolean success = ImageInsertUtil.insertImage(this, tmpFile.getAbsolutePath(), displayName, false);
        // A failure only shows a toast, and the temporary file is deleted after either outcome.
        if (!success) {
            TGTToast.showToast("保存失败");
        }
        //noinspection ResultOfMethodCallIgnored
        tmpFile.delete();
    }

    /**
     * Creates the cache directory first if it is missing. Returns the written file, or null when
     * opening or writing the stream throws; the stream is closed in finally on both paths.
     */
    private File writeBitmapToTempFile(Bitmap bitmap) {
        File tmpDir = new File(DirManager.imageCacheDirectory());
        if (!tmpDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            tmpDir.mkdirs();
        }
        File tmpFile = new File(tmpDir, "tmp_miniapp_qrcode_" + System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tmpFile);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return tmpFile;
        } catch (IOException e) {
            b.e(TAG, "writeBitmapToTempFile failed", e);
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    b.e(TAG, "close fos failed", e);
                }
            }
        }
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        // Defaults to 0, so a missing extra shows the QQ wording.
        int loginType = getIntent().getIntExtra("loginType", 0);
        setContentView(R.layout.activity_mini_app_qrcode);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        String loginName;
        if (loginType == 0) {
            loginName = "QQ";
        } else {
            loginName = "微信";
        }
        // The same app name fills both slots, so loginType 1 puts WeChat in the search line and in
        // the scan line.
        String hint = "在" + loginName + "中搜索“和平精英”小程序\n也可截图保存小程序码后使用" + loginName + "识别";
        ((TextView) findViewById(R.id.tv_hint)).setText(hint);

        initViews();
    }
}
