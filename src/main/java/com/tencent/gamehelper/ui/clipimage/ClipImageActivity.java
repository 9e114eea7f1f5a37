/*
 * Loads the image named in the launching Intent, checks that it decodes, shrinks it to fit 80% of
 * the device's pixel size, rotates it by its EXIF orientation and shows it in a ClipImageLayout
 * with the requested shape, padding and aspect ratio. When the finish button is pressed, the
 * layout's clip is written as a JPEG into the head directory under the requested result name. Its
 * path is then returned under RESULT_PATH with RESULT_OK. Cancelling, or an invalid source image,
 * finishes without a result. mFilePath is used first as the output of compressImage and later as
 * the final crop file, so the crop overwrites the intermediate image.
 */
package com.tencent.gamehelper.ui.clipimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.request.TGTServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ni.Jpeg;

public class ClipImageActivity extends BaseActivity implements View.OnClickListener {
    private ClipImageLayout mClipImageLayout = null;
    /**
     * Set in onPgCreate to the head directory plus the requested result name, before anything
     * reads or writes it.
     */
    private String mFilePath;

    /**
     * Runs three checks, each of which shows its own toast when it fails. The bounds-only decode
     * reads just the header, so no pixels are allocated, and an outWidth or outHeight of -1 means
     * the file could not be decoded as an image.
     */
    private boolean existImage(String imagePath){
        if(imagePath == null){
            showToast("获取图片出错");
            return false;
        }
        File file = new File(imagePath);
        if(!file.exists()) { // 文件不存在
            showToast("文件不存在");
            return false;
        }

        // 是否是图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if(options.outWidth == -1||options.outHeight == -1){ // 是否是图片
            showToast("不是图片格式");
            return false;
        }
        return true;
    }

    // 以PNG无损格式保存到mFilePath
    private void saveBitmap1(Bitmap bitmap) {
        File file = new File(mFilePath);
        FileOutputStream out = null;
        final int rate = 100;
        try {
            file.createNewFile();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, rate, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Chooses a JPEG quality aimed at roughly 250000 bytes, based on a quality-100 trial encoding
     * in memory. For example, a 1000000-byte trial gives 25, which is raised to the floor of 40; a
     * 500000-byte trial gives 50; a 200000-byte trial gives 125, which is capped at 100. An empty
     * trial counts as 250000 bytes and therefore gives 100.
     */
    private void saveBitmap(Bitmap bitmap) {
        // 动态调整质量：&& 压缩率低于40%时，停止压缩 bitmap to JPEG
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try {
            // Closing a ByteArrayOutputStream has no effect, and toByteArray still returns the
            // written bytes afterwards.
            baos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        int datLen = baos.toByteArray().length;
        if(datLen <= 0) {
            datLen = 250000;
        }
        int rate = (int) (250000.0f / datLen * 100.0f);
        if(rate > 100) {
            rate = 100;
        } else if(rate < 40) {
            rate = 40;
        }
        File file = new File(mFilePath);
        try {
            file.createNewFile();
            // Jpeg.compress returns 0 on success; a failed write leaves no file behind.
            if (Jpeg.compress(bitmap, rate, file.toString()) != 0) {
                file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Deleting the file here lets onClick's existence check report the failure.
            file.delete();
        }
    }


    /**
     * Decodes the bounds, fits them inside a box of 80% of the device pixels while keeping the
     * aspect ratio, and decodes with a sample size. It then scales the result onto a canvas of
     * exactly the fitted size, applies the EXIF rotation, writes a quality-100 copy to mFilePath
     * and returns that copy decoded. It returns null if the bounds are missing or the sampled
     * decode fails.
     */
    public Bitmap compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap scaleBitmap = BitmapFactory.decodeFile(path, options);
        int picHeight = options.outHeight;
        int picWidth = options.outWidth;
        if(picHeight <= 0 || picWidth <= 0) {
            return null;
        }
        // Index 0 is paired with width and index 1 with height throughout this method.
        int[] devicePixels = TGTServer.getInstance().getDevicePixels();
        float containWidth = (float) (devicePixels[0] * 0.8);
        float conatinHeight = (float) (devicePixels[1] * 0.8);
        float photoRatio = 1.0f * picWidth / picHeight;
        float containRatio = 1.0f * containWidth / conatinHeight;
        // Only shrinks the image; one already inside the box keeps its size. Example: on a
        // 1080x1920 device the box is 864x1536. A 4000x3000 photo has a ratio of 1.33, which is
        // above the box's 0.5625, so its height becomes 864/4000*3000 = 648 and the target is
        // 864x648.
        if(picHeight > conatinHeight || picWidth > containWidth) {
            if(photoRatio < containRatio) {
                picWidth = (int) (conatinHeight / picHeight * picWidth);
                picHeight = (int) conatinHeight;
            } else if(photoRatio > containRatio) {
                picHeight = (int) (containWidth / picWidth * picHeight);
                picWidth = (int) containWidth;
            } else {
                picWidth = (int) containWidth;
                picHeight = (int) conatinHeight;
            }
        }


        options.inSampleSize = calculateInSampleSize(options, picWidth, picHeight);

        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        try {
            // If the decode runs out of memory, scaleBitmap keeps the null returned by the bounds
            // decode, and the method returns null below.
            scaleBitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        Bitmap resizedBitmap = null;
        try {
            resizedBitmap = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // options now holds the sampled decode's size, so this scale maps the decoded bitmap
        // exactly onto the target. It pivots about the target's centre, where the bitmap is drawn
        // centred.
        float scaleWidth = ((float) picWidth) / options.outWidth;
        float scaleHeight = ((float) picHeight) / options.outHeight;
        float centerX = picWidth / 2.0f;
        float centerY = picHeight / 2.0f;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight, centerX, centerY);
        Canvas canvas = new Canvas(resizedBitmap);
        canvas.setMatrix(matrix);
        if (scaleBitmap == null) {
            return null;
        }
        canvas.drawBitmap(scaleBitmap, centerX - scaleBitmap.getWidth() / 2, centerY
                - scaleBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        try {           // 某些图片没有Orientation信息，exif为空，加此判断防止异常
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix1 = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix1.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix1.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix1.postRotate(270);
            }

            // For orientations other than 90, 180 or 270, matrix1 is the identity and the image is
            // not rotated. A 90 or 270 rotation swaps width and height.
            resizedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(),
                    resizedBitmap.getHeight(), matrix1, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 以最高质量写入mFilePath，再解码返回
        File file = new File(mFilePath);
        try {
            file.createNewFile();
            Jpeg.compress(resizedBitmap, 100, file.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = Jpeg.decode(mFilePath);
        return bitmap;
    }

    /**
     * @param options ：这里包含了解析的bitmap对象的所有的属性
     * @param reqWidth
     * @param reqHeight //the value wanted
     * @return
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Takes the smaller of the rounded height and width ratios, so 3000x4000 to 648x864 gives
        // round(4.63) = 5 for both. It then raises the value until the decoded pixel count is at
        // most twice the requested one. Here 12000000/25 = 480000 is already below 864*648*2 =
        // 1119744, so the result stays at 5. Both requested sizes are expected to be positive.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        float totalPixels = width * height;
        float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * @param activity    上下文对象
     * @param originPath  图片地址
     * @param resultName  裁剪完毕后的文件名字
     * @param requestCode 请求码
     */
    public static void startActivity(Activity activity, String originPath, String resultName, int requestCode) {
        // Always requests the rectangle shape, and sends no padding or aspect ratio, so onPgCreate
        // uses the layout's defaults for both.
        if (activity != null) {
            Intent intent = new Intent(activity, ClipImageActivity.class);
            intent.putExtra(ORIGIN_PATH, originPath);
            intent.putExtra(RESULT_NAME, resultName);
            intent.putExtra(SHAPE_TYPE, ClipImage.SHAPE_TYPE_RECT);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * @param activity    上下文对象
     * @param originPath  图片地址
     * @param resultName  裁剪完毕后的文件名字
     * @param requestCode 请求码
     * @param shapeType   形状，SHAPE_TYPE_OVAL椭圆，SHAPE_TYPE_RECT矩形，SHAPE_TYPE_SQUARE 正方形
     */
    public static void startActivity(Activity activity, String originPath, String resultName, int requestCode, int shapeType) {
        if (activity != null) {
            Intent intent = new Intent(activity, ClipImageActivity.class);
            intent.putExtra(ORIGIN_PATH, originPath);
            intent.putExtra(RESULT_NAME, resultName);
            intent.putExtra(SHAPE_TYPE, shapeType);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** 同上，另可指定水平边距比例和裁剪区域宽高比 */
    public static void startActivity(Activity activity, String originPath, String resultName,
                                     int requestCode, int shapeType,
                                     float horizontalPaddingRatio, float aspectRatio) {
        // A negative padding ratio or a non-positive aspect ratio leaves the layout's default in
        // place; see onPgCreate and ClipImageLayout.setAspectRatio.
        if (activity != null) {
            Intent intent = new Intent(activity, ClipImageActivity.class);
            intent.putExtra(ORIGIN_PATH, originPath);
            intent.putExtra(RESULT_NAME, resultName);
            intent.putExtra(SHAPE_TYPE, shapeType);
            intent.putExtra(HORIZONTAL_RATIO, horizontalPaddingRatio);
            intent.putExtra(ASPECT_RATIO, aspectRatio);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Forces non-night mode for this screen alone, through its own delegate, before the base
        // context is attached.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.attachBaseContext(newBase);
    }


    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        getInternalActionBar().hide();
        mClipImageLayout = (ClipImageLayout) findViewById(R.id.clip_image_layout);

        String originPath =  getIntent().getStringExtra(ORIGIN_PATH);
        String resultName = getIntent().getStringExtra(RESULT_NAME);
        int shapeType = getIntent().getIntExtra(SHAPE_TYPE, ClipImage.SHAPE_TYPE_OVAL);
        float horizontalPaddingRatio = getIntent().getFloatExtra(HORIZONTAL_RATIO, -1f);
        float aspectRatio = getIntent().getFloatExtra(ASPECT_RATIO, 0f);
        // The head directory is created before compressImage or saveBitmap writes into it.
        mFilePath = DirManager.headDirectory() + resultName;
        File f = new File(DirManager.headDirectory());
        if(!f.exists()) {
           f.mkdirs();
        }
        // For an unusable source the screen finishes without a result, so ClipImage.onHandleResult
        // sees a non-OK code and ignores it.
        if(!existImage(originPath)){
            finish();
            return;
        }

        Bitmap imageBitmap = compressImage(originPath);
        if(imageBitmap == null) {
            finish();
            return;
        }
        // setShape resets the padding ratio to the shape's default, so a caller-supplied ratio
        // must be applied after it. All of these take effect when the layout is first sized.
        mClipImageLayout.setShape(shapeType);
        if(horizontalPaddingRatio >= 0f) {
            mClipImageLayout.setHorizontalPaddingRatio(horizontalPaddingRatio);
        }
        mClipImageLayout.setAspectRatio(aspectRatio);
        mClipImageLayout.setImageBitmap(imageBitmap);
        findViewById(R.id.finish_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // A null clip keeps the screen open. A failed save shows a toast and also stays. Any other
        // id, such as the cancel button, skips straight to finish, which returns no RESULT_OK.
        if (id == R.id.finish_btn) {
            Bitmap result = mClipImageLayout.clip();
            if(result == null){
                return;
            }
            saveBitmap(result);
            if(!new File(mFilePath).exists()) {
                showToast("保存图片失败");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(RESULT_PATH, mFilePath);
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    /**
     * Intent extra keys. ClipImage reads the result path back through RESULT_PATH.
     */
    public static final String ORIGIN_PATH = "KEY_CROP_IMAGE_ORIGIN_PATH";
    public static final String RESULT_PATH = "KEY_CROP_IMAGE_RESULT_PATH";
    public static final String RESULT_NAME = "KEY_CROP_IMAGE_RESULT_NAME";
    public static final String SHAPE_TYPE = "shapeType";
    public static final String HORIZONTAL_RATIO = "HORIZONTAL_RATIO";
    public static final String ASPECT_RATIO = "ASPECT_RATIO";
}
