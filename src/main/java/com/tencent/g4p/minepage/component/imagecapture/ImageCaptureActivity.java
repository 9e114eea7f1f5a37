/*
 * Lets the user crop an image file and returns the path of the compressed crop to the calling
 * activity. launchWithAspectRatio packs the source path, result file name and aspect ratio into
 * intent extras, and onPgCreate reads them back, builds the result path under the head directory,
 * checks the source and loads it into the capture view. Tapping upload clips the bitmap,
 * compresses and saves it to that path, and returns it with RESULT_OK. Tapping back closes the
 * screen without setting a result.
 */
package com.tencent.g4p.minepage.component.imagecapture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.bible.utils.BitmapUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;

import java.io.File;

public class ImageCaptureActivity extends BaseActivity implements View.OnClickListener {
    ImageCaptureView captureView;
    private String resultPath;

    /**
     * The extra keys written here must match the ones read in onPgCreate; a null activity returns
     * quietly and nothing is launched.
     */
    public static void launchWithAspectRatio(Activity activity, String imagePath, String resultName, int requestCode, float aspectRatio) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ImageCaptureActivity.class);
        intent.putExtra("KEY_CROP_IMAGE_ORIGIN_PATH", imagePath);
        intent.putExtra("KEY_CROP_IMAGE_RESULT_NAME", resultName);
        intent.putExtra("KEY_CROP_IMAGE_ASPECT_RATIO", aspectRatio);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Activity activity, String imagePath, String resultName, int requestCode) {
        // A ratio of 0 makes onPgCreate skip setAspectRatio, so the view keeps its default of 3/4.
        launchWithAspectRatio(activity, imagePath, resultName, requestCode, 0.0f);
    }

    /**
     * Runs three checks in order: null path, file exists, file decodes. Each failure shows a toast
     * and returns false. The decode only reads bounds, so no pixel memory is allocated.
     */
    private boolean existImage(String path) {
        File file;
        if (path == null) {
            showToast("获取图片出错");
            return false;
        }
        if (!(file = new File(path)).exists()) {
            showToast("文件不存在");
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // BitmapFactory leaves outWidth and outHeight at -1 when it cannot decode the file, so -1
        // is treated as "not an image".
        if (options.outWidth == -1 || options.outHeight == -1) {
            showToast("不是图片格式");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();

        } else if (view.getId() == R.id.upload) {
            Bitmap croppedBitmap = captureView.getCroppedBitmap();
            // With no crop available the activity stays open and no result is set.
            if (croppedBitmap == null) {
                return;
            }
            // Compress the cropped image and save it to the result path
            BitmapUtils.saveToFile(BitmapUtils.compressBitmap(croppedBitmap, 250000L), resultPath);
            Intent intent = new Intent();
            intent.putExtra("KEY_CROP_IMAGE_RESULT_PATH", resultPath);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onPgCreate(Bundle bundle) {
        super.onPgCreate(bundle);
        setContentView(R.layout.fragment_bgcapture);
        hideInternalActionBar();
        // Sets the header's top margin to the status bar height so the header sits below the
        // status bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.bg_capture_header).getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight();
        mTitleView.setVisibility(View.GONE);
        captureView = findViewById(R.id.layout_capture);
        // A value of 0 marks "no ratio given" and leaves the view's default in place.
        float aspectRatio = getIntent().getFloatExtra("KEY_CROP_IMAGE_ASPECT_RATIO", 0.0f);
        if (aspectRatio != 0.0f) {
            captureView.setAspectRatio(aspectRatio);
        }
        String originPath = getIntent().getStringExtra("KEY_CROP_IMAGE_ORIGIN_PATH");
        String resultName = getIntent().getStringExtra("KEY_CROP_IMAGE_RESULT_NAME");
        // Plain string concatenation with no separator added; a null name would end the path in
        // "null".
        resultPath = DirManager.headDirectory() + resultName;
        File file = new File(DirManager.headDirectory());
        // The directory is created here so it exists before onClick saves into it.
        if (!file.exists()) {
            file.mkdirs();
        }
        // On an invalid source the activity finishes without calling setResult, so the caller gets
        // RESULT_CANCELED.
        if (!existImage(originPath)) {
            finish();
            return;
        }
        captureView.setImage(originPath);
        // The listeners are attached only after the checks pass, so a failed start never wires the
        // buttons.
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.upload).setOnClickListener(this);
    }
}
