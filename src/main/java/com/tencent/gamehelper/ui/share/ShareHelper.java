/*
 * Builds share images by drawing measured views onto a white bitmap, and usually adds a QR-code
 * strip from SmobaShareBottomView that overlaps the content bottom by getShareOffset pixels. The
 * finished bitmap goes to ImageShareDialog, or is returned, for the variants without a strip. An
 * instance built with a Context also watches for screenshots. Its detector starts in the
 * constructor and sends each path to the current callback until stop(). getInstance returns a
 * lazily made instance whose detector is null.
 */
package com.tencent.gamehelper.ui.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.smoba.view.SmobaShareBottomView;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
    /**
     * Created only by getInstance through the private constructor, so its detector stays null.
     * stop() does nothing on it, and getScreenShotPath() returns null.
     */
    private static ShareHelper mInstance;

    /**
     * Told of each screenshot the user takes while a page's helper is watching.
     */
    public interface ShareCallback {
        /**
         * Receives the path string the detector hands to its listener.
         */
        void onScreenShot(String imageUri);
    }

    private ScreenShotDetector mScreenShotDetector;
    private ShareCallback mCallback;

    private ShareHelper() {
    }

    /**
     * A page's own helper: it starts watching for screenshots at once and reports them to the
     * callback until stop().
     */
    public ShareHelper(Context context) {
        mScreenShotDetector = new ScreenShotDetector(context);
        // The listener reads mCallback on each event, so a callback set later still takes effect.
        // Screenshots seen before any callback is set are dropped.
        mScreenShotDetector.setListener(path -> {
            if (mCallback != null) {
                mCallback.onScreenShot(path);
            }
        });
        mScreenShotDetector.start();
    }

    public void setCallback(ShareCallback callback) {
        mCallback = callback;
    }

    public void stop() {
        if (mScreenShotDetector != null) {
            mScreenShotDetector.stop();
        }
    }

    /**
     * Path of the last screenshot seen, or null.
     */
    public String getScreenShotPath() {
        return mScreenShotDetector != null ? mScreenShotDetector.getLastestFilePath() : null;
    }

    public static ShareHelper getInstance() {
        if (mInstance == null) {
            // Locks on ShareUtil.class. The inner check makes a thread that waited for the lock
            // reuse the instance the first thread made.
            synchronized (ShareUtil.class) {
                if (mInstance == null) {
                    mInstance = new ShareHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Width comes from headView.getWidth() and height from its measured height. The strip is drawn
     * getHeight() - offset down, so it covers the head's bottom offset pixels.
     */
    public static void shareWithQRCode(Context context, View headView, int QRCodeType, int reportType, String reportArg) {
        int headWidth = headView.getWidth();
        int headHeight = headView.getMeasuredHeight();
        int viewHeight = SmobaShareBottomView.getShareHeight(context, headWidth);
        int viewOffset = SmobaShareBottomView.getShareOffset(viewHeight);
        // For example, a head of 1080x1500, a strip of 400 and an offset of 40 give a 1080x1860
        // bitmap.
        Bitmap newBitmap = Bitmap.createBitmap(headWidth, headHeight + viewHeight - viewOffset, Bitmap.Config.RGB_565);
        SmobaShareBottomView shareBottomView = new SmobaShareBottomView(context);
        shareBottomView.setBackgroundColor(Color.TRANSPARENT);
        // The strip is never attached to a window, so it is measured and laid out here. Otherwise
        // it would have zero size and draw nothing.
        shareBottomView.measure(
                View.MeasureSpec.makeMeasureSpec(headWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY));
        shareBottomView.layout(0, 0, headWidth, viewHeight);
        shareBottomView.setStyleType(QRCodeType);

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.save();
        headView.draw(canvas);
        canvas.translate(0, headView.getHeight() - viewOffset);
        shareBottomView.draw(canvas);

        canvas.restore();

        ImageShareDialog.showDialog(context, newBitmap, reportType, reportArg);
    }

    /**
     * Same as the full overload, with no mini-app info.
     */
    public static void shareWithQRCode(Context context, View headView, List<View> listViews, int qrCodeType, int reportType, String args) {
        shareWithQRCode(context , headView , listViews , qrCodeType , reportType , args , null);
    }

    /**
     * Packs the loose arguments into a ShareConfig. Its bitmapConfig keeps the ShareConfig
     * default.
     */
    public static void shareWithQRCode(Context context, View headView, List<View> listViews, int qrCodeType, int reportType, String args , WXMiniAppShareInfo wxMiniAppShareInfo) {
        ShareConfig shareConfig = new ShareConfig();
        shareConfig.QRCodeType = qrCodeType;
        shareConfig.reportType = reportType;
        shareConfig.reportArg = args;
        shareConfig.wxMiniAppShareInfo = wxMiniAppShareInfo;
        shareWithQRCode(context , headView , listViews , shareConfig);
    }

    /**
     * The width is the widest measured view and the height is the sum of the list's heights. The
     * head view is not counted in the size. With a null or empty list, it returns with no dialog.
     */
    public static void shareWithQRCode(Context context, View headView, List<View> listViews, @NonNull ShareConfig shareConfig) {
        if (listViews == null || listViews.isEmpty()) {
            return;
        }
        int width = 0;
        int height = 0;
        for (int i = 0; i < listViews.size(); i++) {
            View view = listViews.get(i);
            if (view.getMeasuredWidth() > width) {
                width = view.getMeasuredWidth();
            }
            height += view.getMeasuredHeight();
        }
        int viewHeight = SmobaShareBottomView.getShareHeight(context, width);
        int viewOffset = SmobaShareBottomView.getShareOffset(viewHeight);

        Bitmap newBitmap = Bitmap.createBitmap(width, height + viewHeight - viewOffset, shareConfig.bitmapConfig);
        SmobaShareBottomView shareBottomView = new SmobaShareBottomView(context);
        shareBottomView.setBackgroundColor(Color.TRANSPARENT);
        shareBottomView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY));
        shareBottomView.layout(0, 0, width, viewHeight);
        shareBottomView.setStyleType(shareConfig.QRCodeType);

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        // The head is drawn at the origin before save, so it overlays the top of the first list
        // view.
        if (headView != null) {
            canvas.translate(0, 0);
            headView.draw(canvas);
        }
        canvas.save();
        //循环绘制
        int h = 0;
        int x = 0;
        // Each view is centred horizontally, and every translate is relative to the last one. With
        // widths 1080 and 800, heights 500 and 300, and a width of 1080, the translates are (0,0),
        // then (140,500). x ends at 140 and h at 300.
        for (int i = 0; i < listViews.size(); i++) {
            View view = listViews.get(i);
            int left = width / 2 - view.getMeasuredWidth() / 2;
            canvas.translate(left - x, h);
            x = left;
            view.draw(canvas);
            h = view.getMeasuredHeight();
        }
        // Undoes the last horizontal shift and moves down by the last view's height less the
        // offset. In the example, the strip starts at x 0, y 800 - offset.
        canvas.translate(-x, h - viewOffset);
        shareBottomView.draw(canvas);
        canvas.restore();
        ImageShareDialog.showDialog(context, newBitmap, shareConfig);
    }

    /**
     * Only headView sets the bitmap size. footView is drawn after restore, back at the origin, so
     * it overlays the head's top-left area and is clipped to the bitmap.
     */
    public static void shareWithQRCode(Context context, View headView, View footView, int qrCodeType, int reportType, String reportArg) {
        int width = headView.getMeasuredWidth();
        int height = headView.getMeasuredHeight();
        int viewHeight = SmobaShareBottomView.getShareHeight(context, width);
        int viewOffset = SmobaShareBottomView.getShareOffset(viewHeight);

        Bitmap newBitmap = Bitmap.createBitmap(width, height + viewHeight - viewOffset, Bitmap.Config.RGB_565);
        SmobaShareBottomView shareBottomView = new SmobaShareBottomView(context);
        shareBottomView.setBackgroundColor(Color.TRANSPARENT);
        shareBottomView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY));
        shareBottomView.layout(0, 0, width, viewHeight);
        shareBottomView.setStyleType(qrCodeType);


        List<View> shareViews = new ArrayList<>();
        shareViews.add(headView);

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.save();
        //循环绘制
        int h = 0;
        for (int i = 0; i < shareViews.size(); i++) {
            View view = shareViews.get(i);
            // With a single head view of the full width, the shift is (0,0). h then holds the
            // head's height for the strip.
            canvas.translate(width / 2 - view.getMeasuredWidth() / 2, h);
            view.draw(canvas);
            h = view.getMeasuredHeight();
        }
        canvas.translate(0, h - viewOffset);
        shareBottomView.draw(canvas);
        canvas.restore();
        if (footView != null) {
            canvas.translate(0, 0);
            footView.draw(canvas);
        }
        ImageShareDialog.showDialog(context, newBitmap, reportType, reportArg);
    }


    /**
     * Scales the bitmap to the screen width and keeps its aspect ratio. For example, a 540x960
     * bitmap on a 1080-wide screen becomes 1080x1920. The strip's height is added only when
     * needQRCode is true.
     */
    public static void shareBitmap(Context context, Bitmap newBitmap, boolean needQRCode, int QRCodeType, String reportType, String reportArg) {
        if (context == null) {
            return;
        }
        if (newBitmap == null || newBitmap.isRecycled()) {
            return;
        }
        newBitmap.getWidth();
        newBitmap.getHeight();
        int maxWidth = DeviceUtils.getScreenWidth(context);
        int maxHeight = maxWidth * newBitmap.getHeight() / newBitmap.getWidth();
        int viewHeight = SmobaShareBottomView.getShareHeight(context, maxWidth);
        int viewOffset = SmobaShareBottomView.getShareOffset(viewHeight);

        List<View> shareViews = new ArrayList<>();
        ImageView headImage = new ImageView(context);
        headImage.setBackgroundColor(Color.TRANSPARENT);
        headImage.measure(
                View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY));
        // The layout bounds of maxWidth by maxHeight, not the measured height, set the area FIT_XY
        // stretches the bitmap into.
        headImage.layout(0, 0, maxWidth, maxHeight);
        headImage.setScaleType(ImageView.ScaleType.FIT_XY);
        headImage.setImageBitmap(newBitmap);
        shareViews.add(headImage);

        Bitmap shareBitmap = Bitmap.createBitmap(maxWidth, maxHeight + ((needQRCode ? viewHeight - viewOffset : 0)), Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(shareBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.save();
        //循环绘制
        int h = 0;
        // The list holds only the image view and h stays 0, so the image is drawn at the origin.
        for (int i = 0; i < shareViews.size(); i++) {
            View view = shareViews.get(i);
            canvas.translate(0, h);
            view.draw(canvas);
        }

        if (needQRCode) {
            SmobaShareBottomView shareBottomView = new SmobaShareBottomView(context);
            shareBottomView.setBackgroundColor(Color.TRANSPARENT);
            shareBottomView.measure(
                    View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY));
            shareBottomView.layout(0, 0, maxWidth, viewHeight);
            shareViews.add(shareBottomView);
            // The strip starts offset pixels above the image's bottom edge, as in the view-based
            // variants.
            canvas.translate(0, maxHeight - viewOffset);
            shareBottomView.draw(canvas);
        }
        canvas.restore();


        // This showDialog overload takes the report argument first, then the QR type and report
        // type.
        ImageShareDialog.showDialog(context, shareBitmap, reportArg, QRCodeType, reportType);
    }

    /**
     * When the string has a comma, only the text between the first and second commas is decoded. A
     * data URI such as "data:image/png;base64,<data>" keeps just the data part. Base64.decode
     * throws on malformed input. If the bytes are not an image, decodeByteArray returns null and
     * the Bitmap overload returns without a dialog.
     */
    public static void shareBitmap(Context context, String bitmapBase64, boolean needQRCode, int QRCodeType, String reportType, String reportArg) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(bitmapBase64)) {
            return;
        }
        if (bitmapBase64.contains(",")) {
            String[] base64List = bitmapBase64.split(",");
            bitmapBase64 = base64List[1];
        }
        byte[] b = Base64.decode(bitmapBase64, Base64.DEFAULT);
        Bitmap newBitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
        shareBitmap(context, newBitmap, needQRCode, QRCodeType, reportType, reportArg);
    }


    /**
     * Uses the same size rules and centred layout as the list-based shareWithQRCode, but adds no
     * strip and shows no dialog. It returns the bitmap, or null for a null or empty list.
     */
    public static Bitmap makeShareBitmapWithOutQRCode(Context context, View headView, List<View> shareViews) {
        if (shareViews == null || shareViews.isEmpty()) {
            return null;
        }
        int width = 0;
        int height = 0;
        for (int i = 0; i < shareViews.size(); i++) {
            View view = shareViews.get(i);
            if (view.getMeasuredWidth() > width) {
                width = view.getMeasuredWidth();
            }
            height += view.getMeasuredHeight();
        }
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        List<View> listViews = new ArrayList<>();
        listViews.addAll(shareViews);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        if (headView != null) {
            canvas.translate(0, 0);
            headView.draw(canvas);
        }
        canvas.save();
        //循环绘制
        int h = 0;
        int x = 0;
        for (int i = 0; i < listViews.size(); i++) {
            View view = listViews.get(i);
            int left = width / 2 - view.getMeasuredWidth() / 2;
            canvas.translate(left - x, h);
            x = left;
            view.draw(canvas);
            h = view.getMeasuredHeight();
        }

        canvas.restore();
        return newBitmap;
    }


    /**
     * Makes a 5:4 cover, so a 1000-pixel-wide head gives 1000x800. The head is drawn at the origin
     * and clipped to that height. Returns null if either view is missing.
     */
    public static Bitmap getWXMiniAppBitmap(Context context, View headView, View footView) {
        if (headView == null || footView == null) {
            return null;
        }
        int width = headView.getMeasuredWidth();
        int height = width * 4 / 5;

        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.translate(0, 0);
        headView.draw(canvas);

        int footViewHeight = footView.getMeasuredHeight();
        // The foot is placed 16dp from the left, with its top 16dp lower than bottom-aligned. Its
        // bottom 16dp fall outside the bitmap and are clipped.
        canvas.translate(DeviceUtils.dp2px(context, 16f), height - footViewHeight + DeviceUtils.dp2px(context, 16f));
        footView.draw(canvas);


        canvas.save();
        return newBitmap;
    }

    public static class ShareH5Callback {
        public String callback;
        public String args;
    }
}
