package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.gamehelper.view.TGTToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import permissions.dispatcher.PermissionRequest;

/**
 * Season overview detail of one mode: a header and an overview part supplied by the subclass, and
 * a button that saves the page as a picture with the game's logo in the corner.
 */
public abstract class BattleOverViewDetailActivity extends AppCompatActivity {
    private LinearLayout mContentLayout;

    protected abstract void setContentViewBackground(ViewGroup view);

    protected abstract IViewController createHeaderViewController();

    protected abstract IViewController createOverViewController();

    protected abstract Bitmap getGameLogoMark();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(page);

        mContentLayout = new LinearLayout(this);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        setContentViewBackground(mContentLayout);
        addController(createHeaderViewController());
        addController(createOverViewController());
        page.addView(mContentLayout);

        Button saveButton = new Button(this);
        saveButton.setText("保存图片");
        saveButton.setOnClickListener(v ->
                BattleOverViewDetailActivityPermissionsDispatcher.requestWriteExternalStorageWithCheck(this));
        page.addView(saveButton);
        setContentView(scrollView);
    }

    private void addController(IViewController controller) {
        if (controller != null && controller.getView() != null) {
            mContentLayout.addView(controller.getView());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BattleOverViewDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Draws the content with the logo in the bottom right corner and writes it as a PNG to the
     * pictures folder.
     */
    void requestWriteExternalStorage() {
        if (mContentLayout == null || mContentLayout.getWidth() <= 0 || mContentLayout.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(mContentLayout.getWidth(), mContentLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mContentLayout.draw(canvas);
        Bitmap logo = getGameLogoMark();
        if (logo != null) {
            canvas.drawBitmap(logo, bitmap.getWidth() - logo.getWidth(), bitmap.getHeight() - logo.getHeight(), null);
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "battle_overview_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            TGTToast.showToast("图片已保存到" + file.getAbsolutePath());
        } catch (IOException e) {
            TGTToast.showToast("保存失败");
        } finally {
            bitmap.recycle();
        }
    }

    void writeStorageShowRationale(PermissionRequest request) {
        request.proceed();
    }

    void writeStorageDenied() {
        TGTToast.showToast("没有存储权限，无法保存图片");
    }

    void writeStorageNeverAsk() {
        TGTToast.showToast("请在系统设置中打开存储权限");
    }
}
