/*
 * Static Bitmap helpers: crop to an aspect ratio, scale, decode from files or base64, encode to
 * bytes under a size limit, capture views, stack views into one image with an optional
 * ShareBottomView footer, rotate, and save to disk. No state is shared between calls.
 * getBitmapBytes builds on compressToBytes and scaleBitmap, addShareFooter builds on
 * decodeBase64Bitmap, and captureViewWithFooter delegates to mergeViewsToBitmap. cropToAspectRatio
 * and rotateBitmap may hand back the input instance itself. The other helpers return a new bitmap,
 * or null on bad input.
 */
package com.tencent.common.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.blur.BlurTransformation;
import com.tencent.gamehelper.ui.common.ShareBottomView;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.mars.xlog.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片处理相关的工具类
 */
public class BitmapUtils {

    /**
     * 修改bitmap为指定宽高比
     *
     * @param bitmap      原图
     * @param aspectRatio 宽高比，大于1时表示宽大于高
     */
    public static Bitmap cropToAspectRatio(Bitmap bitmap, float aspectRatio) {
        if (bitmap == null) {
            return null;
        }

        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();

        // 原始宽高比
        float oar = bw * 1.0f / bh;
        // Floats are compared exactly, so a ratio that is only nearly equal is still cropped.
        if (oar == aspectRatio) {
            return bitmap;
        }

        int cropWidth = bw;
        int cropHeight = bh;
        int l, t;
        l = t = 0;


        // The crop is taken from the centre. For example, 400x200 (2.0) cropped to 1.0 gives a
        // width of 200 at left 100. 200x400 (0.5) cropped to 1.0 gives a height of 200 at top 100.
        if (oar > aspectRatio) {
            // 原图大, 计算最大宽度
            cropWidth = (int) (bh * aspectRatio);
            l = (bw - cropWidth) / 2;
        } else {
            // 原始小, 计算最大高度
            cropHeight = (int) (bw * (1 / aspectRatio));
            t = (bh - cropHeight) / 2;
        }
        Bitmap clipbm = Bitmap.createBitmap(bitmap, l, t, cropWidth, cropHeight);

        return clipbm;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {

        Bitmap bitmap;

        // Drawables without an intrinsic size report -1. createBitmap rejects non-positive sizes,
        // so such drawables throw here.
        int width = drawable.getIntrinsicWidth();

        int height = drawable.getIntrinsicHeight();

        // Opaque drawables get RGB_565, which uses 2 bytes per pixel instead of 4.
        bitmap = Bitmap.createBitmap(width,

                height,

                drawable.getOpacity() != PixelFormat.OPAQUE ?

                        Config.ARGB_8888

                        : Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);

        // This replaces any bounds the caller had set on the drawable.
        drawable.setBounds(0, 0, width, height);

        drawable.draw(canvas);

        return bitmap;

    }

    /**
     * 压缩bitmap的大小
     *
     * @param bitmap  原图
     * @param maxSize 需要被压缩到该大小, 单位为byte
     */
    public static Bitmap compressToSize(Bitmap bitmap, int maxSize) {
        // This is the in-memory pixel size, not an encoded file size.
        int size = bitmap.getAllocationByteCount();
        if (size <= maxSize) {
            // Even when no scaling is needed, a separate immutable copy is returned. The caller
            // therefore always gets a different object from the input.
            return bitmap.copy(bitmap.getConfig(), false);
        }

        // Memory grows with the square of side length, so each side scales by the square root. For
        // example, 4,000,000 bytes with a 1,000,000 limit gives 0.5, so 1000x1000 becomes 500x500.
        double scaleRate = Math.sqrt((float) maxSize * 1.0f / size);
        Bitmap. Config config = bitmap.getConfig();
        int newWidth = (int) (bitmap.getWidth() * scaleRate);
        int newHeight = (int) (bitmap.getHeight() * scaleRate);
        return scaleBitmap(bitmap, newWidth, newHeight, config);
    }
    /**
     * 位图缩放到指定宽高
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight, Bitmap.Config config) {

        Bitmap newBitMap = Bitmap.createBitmap(newWidth, newHeight,
                config);

        // The matrix scales around the centre of the target, and the source is drawn centred on
        // that point. For example, 1000x800 to 500x400 has its pivot at (250,200) and draws at
        // (-250,-200). Scaling by 0.5 maps that to (0,0), and the far corner maps to (500,400).
        float scaleX = newWidth / (float) bitmap.getWidth();
        float scaleY = newHeight / (float) bitmap.getHeight();


        float pivotX = newWidth / 2f;
        float pivotY = newHeight / 2f;


        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);

        Canvas canvas = new Canvas(newBitMap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, pivotX - (bitmap.getWidth() / 2), pivotY - (bitmap.getHeight() / 2), new Paint(
                Paint.FILTER_BITMAP_FLAG));

        return newBitMap;
    }

    /**
     * 解码base64字符串得到bitmap
     *
     * @param data base64
     */
    public static Bitmap decodeBase64Bitmap(final String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // Flag 0 is Base64.DEFAULT. Malformed base64 throws IllegalArgumentException, and bytes
        // that are not an image make decodeByteArray return null.
        byte[] base64Bts = Base64.decode(data, 0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(base64Bts, 0, base64Bts.length);
        return bitmap;
    }

    /**
     * 解码图片文件得到bitmap
     *
     * @param photoPath 图片路径
     */
    public static Bitmap decodeSampledFile(String photoPath, int dstWidth, int dstHeight, Config config) {
        if (TextUtils.isEmpty(photoPath) || dstHeight <= 0 || dstWidth <= 0) {
            return null;
        }
        //获取图片的宽高，并不把整张图片解析到内存中去
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);

        //计算目标大小与原图之间的比率
        options.inSampleSize = Math.min(options.outWidth / dstWidth, options.outHeight / dstHeight);

        options.inJustDecodeBounds = false; //使用完宽高后要重新设置回去
        options.inPurgeable = true;
        // The config is a preference; the decoder may choose another.
        options.inPreferredConfig = config;

        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
        return bitmap;
    }

    public static Bitmap decodeFile(String photoPath, Config config) {
        if (TextUtils.isEmpty(photoPath)) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inPreferredConfig = config;

        // Decodes at full size with no sampling, so large files cost their full pixel memory.
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
        return bitmap;
    }

    /**
     * 获取能存储在指定长度限制内的bitmap.
     * 当给定配置的压缩格式和质量参数时, 如果能得到在限制内的bitmap字节数组, 直接返回;
     * 否则,根据配置的大小限制, 来计算bitmap相对当前大小是多大, 会对原来的bitmap对象进行缩放, 之后再次编码.
     * 编码后的结果应该在限制的长度的80%和限制的长度之间. 否则将重复刚才的步骤.
     *
     * @param maxSize      图片大小限制, 单位是 Byte
     * @param format       编码格式
     * @param config       使用配置的新的Bitmap.Config来调整图片大小
     */
    public static byte[] getBitmapBytes(Bitmap originBitmap, final int maxSize, CompressFormat format, Bitmap.Config config) {

        try {
            if (originBitmap == null) {
                // Gives the same result as the catch branch, so callers cannot tell a null input
                // from an encoding failure.
                return "".getBytes();
            }
            int quality = 100; //压缩质量

            // 尝试直接压缩
            byte[] data = compressToBytes(originBitmap, format, quality);
            Log.e("BitmapTools", "enter getBitmapBytes, first, this bitmap length is ->" + data.length + ", maxSize is " + maxSize);

            //长度在限制内, 直接返回
            if (data.length < maxSize) {
                Log.e("BitmapTools", "your getBitmapBytes size is under maxSize, return");
                return data;
            }

            //质量降低
            quality = 80;
            data = compressToBytes(originBitmap, format, quality);
            Log.e("BitmapTools", "enter getBitmapBytes, quality to 80, this bitmap length is ->" + data.length);
            if (data.length < maxSize) {
                Log.e("BitmapTools", "when quality changed to 80, your getBitmapBytes size is under maxSize, return");
                return data;
            }

            //如果还在不能压缩到指定长度, 则进行图片尺寸压缩
            float maxSizeFloat = maxSize * 1.0f;
            // The byte ratio is applied to the area, so each side gets its square root. For
            // example, a 200 KB limit and 800 KB output give a ratio of 0.25 and a side factor of
            // 0.5, so 2000x1000 becomes 1000x500.
            double ratio = maxSizeFloat / data.length; //bitmap缩放比例
            // 开始进行缩放, 这个值可能是2 也可能是0.5, 也可能是小于0.5, 视情况决定
            int originW = originBitmap.getWidth();
            int originH = originBitmap.getHeight();
            int w = (int) (originW * Math.sqrt(ratio)); //新的宽度
            int h = (int) (originH * Math.sqrt(ratio)); //新的高度
            Bitmap newBitmap = scaleBitmap(originBitmap, w, h, config);
            data = compressToBytes(newBitmap, format, quality);
            Log.e("BitmapTools", "rate->" + ratio + "now datalength->" + data.length);

            // 如果缩放后的尺寸满足条件, 直接返回, 否则, 进入循环, 重复 缩放->压缩等步骤.
            if (data.length <= maxSize && data.length >= maxSizeFloat * 0.8f) {
                return data;
            }
            Log.e("BitmapTools", "when quality changed to 80, your getBitmapBytes size was not under maxSize, enter loop");

            // 如果缩放后的尺寸大于maxSize,需要将尺寸再缩小, 否则, 需要将尺寸放大, 以尽量满足数据长度越接近maxSize.
            boolean shrunk = false;
            while (data.length >= maxSize || data.length <= maxSizeFloat * 0.8f) {

                if (data.length > maxSize) {
                    // Too large: the ratio is shrunk by the overshoot. For example, 250 KB against
                    // a 200 KB limit multiplies it by 0.8.
                    ratio *= (maxSizeFloat / data.length); //需要缩小
                    shrunk = true;
                    Log.e("BitmapTools", "more, new rate->" + ratio);
                } else {
                    // Too small: the ratio grows by the gap to the 80% floor. For example, 100 KB
                    // against a 200 KB limit multiplies it by 1 + (160-100)/200 = 1.3.
                    ratio *= (1 + (maxSizeFloat * 0.8f - data.length) / maxSizeFloat);
                    Log.e("BitmapTools", "less, new rate->" + ratio);
                }


                // Scaling from the original each time keeps resampling blur from building up over
                // passes.
                w = (int) (originW * (float) Math.sqrt(ratio)); //新的宽度,注意, 这里不应该在前一个尺寸的基础上进行缩放
                h = (int) (originH * (float) Math.sqrt(ratio)); //新的高度
                newBitmap = scaleBitmap(originBitmap, w, h, config);
                data = compressToBytes(newBitmap, format, quality);
                Log.e("BitmapTools", "rate->" + ratio + "now datalength->" + data.length);
                // After any shrink, the first result under maxSize ends the loop, even when it
                // falls below the 80% floor.
                if (shrunk && data.length < maxSize) {
                    break;
                }
            }
            Log.e("BitmapTools", "finish rate->" + ratio + "now datalength->" + data.length);

            return data;
        } catch (Exception e) {
            Log.e("BitmapTools", "error->" + e.getMessage());
            e.printStackTrace();
            return "".getBytes();
        }
    }


    /**
     * 压缩Bitmap
     *
     * @param bitmap 原始bitmap
     * @param format 压缩格式 , CompressFormat.JPEG 表示有损压缩,压缩后图片将丢失画质
     *               CompressFormat.PNG 将保持图片透明
     * @return 压缩后的字节数组
     */
    public static byte[] compressToBytes(Bitmap bitmap, CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument.
        bitmap.compress(format, quality, bao);
        byte[] pngFileData = bao.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect. The catch only exists because close
            // declares IOException.
            bao.close();
        } catch (IOException e) {
            return null;
        }
        return pngFileData;
    }


    /**
     * 对一个View进行截屏
     */
    public static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap = null;
        // A view that has not been laid out has zero size and yields null.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Translating by the negative scroll puts the currently scrolled-to area, rather than
            // the content origin, at the bitmap's top-left.
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
        }
        return bitmap;
    }


    /**
     * 把输入的图片进行高斯模糊
     *
     * @param context     上下文
     * @param bitmap      输入图片
     * @param radius      模糊半径
     * @param sampleSize  缩小的采样位数，用于提高模糊的效率
     * @param imageTarget 输出意向
     */
    public static void blurBitmapInto(Context context, Bitmap bitmap, int radius, SimpleTarget<Bitmap> imageTarget, int sampleSize) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(new BlurTransformation(context, radius, sampleSize));
        // Loading and blurring run through Glide, and the result goes to imageTarget rather than
        // being returned.
        GlideUtil.with(context)
                .asBitmap()
                .load(bitmap)
                .apply(requestOptions)
                .into(imageTarget);

    }


    /**
     * 获取图片大小
     *
     * @return 长度为2的数组， index=0, 图片宽度， index=1, 图片高度。
     */
    public static int[] getImageSize(String picPath) {
        int[] sizes = new int[2];
        if (picPath == null || TextUtils.isEmpty(picPath)) {
            // An empty path gives {0,0}. An unreadable file gives -1 for both values, because
            // decoding fails with bounds unset.
            return sizes;
        }
        //获取图片宽高的快捷方法
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true; //不解码图片，仅获取宽高
        BitmapFactory.decodeFile(picPath, opts);//本地图片
        sizes[0] = opts.outWidth;
        sizes[1] = opts.outHeight;
        return sizes;
    }

    /**
     * 合并多个View当成一个bitmap
     *
     * @param headerView  在bitmap顶部需要有的额外View
     * @param views       合成的集合
     * @param footerView  在bitmap底部需要有的额外View
     * @param addShareTip 是否增加转发小标识
     * @return 合成后的Bitmap
     */
    public static Bitmap mergeViewsToBitmap(Context context, View headerView, List<View> views, View footerView, boolean addShareTip) {

        // The views must already be measured, since only their measured sizes are read here.
        if (views == null || views.isEmpty() || context == null) {
            return null;
        }

        int totalHeight = 0;
        int maxWidth = 0;

        // 遍历视图,计算出合并后的宽高: 宽为最宽的那个view的宽, 高为所有View的高之和
        for (int i = 0 ; i < views.size() ; i++) {
            View preView = views.get(i);
            if (preView.getMeasuredWidth() > maxWidth) {
                maxWidth = preView.getMeasuredWidth();
            }
            totalHeight = totalHeight + preView.getMeasuredHeight();
        }

        // 分享区域, 需要额外加上（shareHeight - shareOffset）
        int shareHeight = ShareBottomView.getShareHeight(context, maxWidth);
        int shareOffset = ShareBottomView.getShareOffset(shareHeight);

        int finalHeight = totalHeight;
        if (addShareTip) {
            // The share footer overlaps the last shareOffset rows of content, so only shareHeight
            // minus shareOffset is added to the height.
            finalHeight = totalHeight + shareHeight - shareOffset;
        }
        Bitmap result = Bitmap.createBitmap(maxWidth, finalHeight, Bitmap.Config.ARGB_8888);
        List<View> vList = new ArrayList<>();
        vList.addAll(views);

        Canvas canvas = new Canvas(result);
        // The white fill means transparent areas of the views come out white.
        canvas.drawColor(Color.WHITE);

        if (headerView != null) {
            canvas.translate(0, 0);
            headerView.draw(canvas);
        }

        int sumHeightCount = 0;
        canvas.save();

        // 把View画为Bitmap
        for (int i = 0 ; i < vList.size() ; i++) {
            View iView = vList.get(i);
            // Narrower views are centred horizontally; a 200-wide view in a 300-wide image is
            // offset by 50.
            int offsetX = maxWidth / 2 - iView.getMeasuredWidth() / 2;
            canvas.translate(offsetX, sumHeightCount);
            iView.draw(canvas);
            canvas.translate(-offsetX, 0);
            // Canvas translations accumulate, so storing only this view's height moves the next
            // one down by exactly that amount. With heights 100, 50 and 80, the views start at 0,
            // 100 and 150.
            sumHeightCount = iView.getMeasuredHeight();
        }
        canvas.save();

        if (footerView != null) {
            canvas.translate(0, 0);
            footerView.draw(canvas);
        }
        canvas.save();

        // 加载转发标识样式
        if (addShareTip) {
            RelativeLayout shareLayout = new ShareBottomView(context);
            shareLayout.setBackgroundColor(Color.TRANSPARENT);
            shareLayout.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(shareHeight, View.MeasureSpec.EXACTLY));
            shareLayout.layout(0, 0, maxWidth, shareHeight);
            vList.add(shareLayout);

            // 控制画出来的位置,下沉一点,使得部分重合
            canvas.translate(0, sumHeightCount - shareOffset);
            shareLayout.draw(canvas);
        }
        canvas.restore();

        return result;
    }


    /**
     * 增加转发标识
     *
     * @param context     上下文
     * @param base64Str   base64图片
     * @param addShareTip 增加转发标识
     * @return 转发标识后的bitmap
     */
    public static Bitmap addShareFooter(Context context, String base64Str, boolean addShareTip) {

        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(base64Str)) {
            return null;
        }
        // Returns null when base64Str does not decode to an image.
        Bitmap bitmap = decodeBase64Bitmap(base64Str);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();


        // 转发区域的长度
        int shareHeight = ShareBottomView.getShareHeight(context, width);

        // 头像部分被裁减的部分
        int shareOffset = ShareBottomView.getShareOffset(shareHeight);

        int finalHeight = height;
        if (addShareTip) {
            finalHeight = height + shareHeight - shareOffset;
        }

        // The result has no alpha channel.
        Bitmap result = Bitmap.createBitmap(width, finalHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);

        // 将原图画上
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));

        // 加载转发标识样式
        if (addShareTip) {
            RelativeLayout shareLayout = new ShareBottomView(context);
            shareLayout.setBackgroundColor(Color.TRANSPARENT);
            shareLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(shareHeight, View.MeasureSpec.EXACTLY));
            shareLayout.layout(0, 0, width, shareHeight);
            // Example: with height 1000, shareHeight 200 and shareOffset 40, the result is 1160
            // tall and the footer covers rows 960 to 1160.
            canvas.translate(0, height - shareOffset);
            shareLayout.draw(canvas);

        }

        return result;
    }


    /**
     * 将头部视图与底部视图合成为一张截图
     *
     * @param context    上下文
     * @param headerView 头部视图
     * @param footerView 底部视图
     * @return 完成版
     */
    public static Bitmap captureViewWithFooter(Context context, View headerView, View footerView) {

        // footerView is the only entry in the list, so its measured size alone sets the result's
        // width and height.
        List<View> op1 = new ArrayList<View>();
        op1.add(footerView);

        // 生成截图
        return BitmapUtils.mergeViewsToBitmap(context, headerView, op1, null, false);
    }


    /**
     * 将bitMap 按指定角度旋转
     *
     * @param bitmap 原始bitmap
     * @return 旋转后的bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Any multiple of 360, including 0 and negative multiples, returns the same instance.
        if ((degrees % 360) == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The output takes the rotated bounding box, so 90 degrees turns a 400x200 image into
        // 200x400. Passing true enables filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * 保存图片到指定路径
     *
     * @param bitmap  bitmap
     * @param path    保存路径
     * @param format  保存格式
     * @param quality 质量 [0-100]
     * @return 成功与否
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, final Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return false;
        }
        // The input is encoded from an ARGB_8888 copy, whatever config it has.
        Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        File file = new File(path);
        FileOutputStream fOut = null;
        try {
            // An existing file is overwritten. A missing parent directory throws inside the try,
            // so the method returns false.
            fOut = new FileOutputStream(file);
            newBitmap.compress(format, quality, fOut);
            fOut.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 保存二进制数据到指定路径
     *
     * @param rawData 二进制数据
     * @param path    保存路径
     * @return 成功与否
     */
    public static boolean saveBytes(byte[] rawData, String path) {
        // Null or empty data returns false without touching the file system.
        if (null == rawData || rawData.length == 0) {
            return false;
        }

        File file = null;
        FileOutputStream fOut = null;
        try {
            file = new File(path);
            fOut = new FileOutputStream(file);
            // The whole array is written in one call, and the finally block closes the stream on
            // both success and failure.
            fOut.write(rawData);
            return true;
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

}
