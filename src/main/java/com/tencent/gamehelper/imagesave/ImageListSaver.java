/*
 * Loads several images through the single-image saver and reports them together. Each uri gets a
 * slot in a list prefilled with nulls. Every load callback fills its own slot under the list's
 * lock, and only the callback that finds no null left reports the whole list. With a target size,
 * that list is first scaled on an AsyncTask, and the listener is told from onPostExecute.
 */
package com.tencent.gamehelper.imagesave;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.tencent.common.media.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageListSaver {

    private static volatile ImageListSaver instance = null;

    public static ImageListSaver getInstance() {
        if(instance == null){
            synchronized (ImageListSaver.class){
                if(instance == null){
                    instance = new ImageListSaver();
                }
            }
        }
        return instance;
    }

    /**
     * A fresh task is built for each batch because an AsyncTask can execute only once. The params
     * are the bitmap list, the ImageSize and the listener, in that order.
     */
    AsyncTask<Object, Void, Boolean> createAsyncTask() {
        return new AsyncTask<Object, Void, Boolean>() {
            private ImageListListener mListener = null;
            private List<Bitmap> mBitmaps= new ArrayList<Bitmap>();
            @Override
            protected Boolean doInBackground(Object... params) {
                try {
                    List<Bitmap> bitmaps = (List<Bitmap>)params[0];
                    ImageSize size = (ImageSize)params[1];
                    mListener = (ImageListListener)params[2];
                    int outWidth = size.getWidth();
                    int outHeight = size.getHeight();

                    // The missing side of the target size is filled in from each bitmap in turn.
                    // A width of 320 with a 640x480 bitmap gives a height of 240.
                    for(Bitmap bitmap : bitmaps) {
                        outWidth = size.getWidth();
                        outHeight = size.getHeight();
                        //计算缩放值。一般用于返回只有一边给定的宽高，另一边是按原图等比缩放而来。
                        // 比如返回高度为320，宽度是图片原宽度，等比缩放而来
                        if(outWidth > 0 && outHeight <= 0){
                            // Adding 0.5 before the int cast rounds to the nearest pixel: width
                            // 100 on a 300x200 bitmap gives 66.67 + 0.5, so the height is 67.
                            outHeight = (int)(outWidth * 1.0f * bitmap.getHeight() / bitmap.getWidth() + 0.5);
                        }else if(outWidth <= 0 && outHeight > 0){
                            outWidth = (int)(outHeight * 1.0f * bitmap.getWidth() / bitmap.getHeight() + 0.5);
                        }

                        // When both sides come out zero or negative, the bitmap is kept unscaled.
                        if(outWidth > 0 && outHeight > 0){
                            mBitmaps.add(BitmapUtils.scaleBitmap(bitmap, outWidth, outHeight, Bitmap.Config.ARGB_8888));
                        }else{
                            mBitmaps.add(bitmap);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a parameter of the wrong type, yields false, and
                    // onPostExecute then calls no listener at all.
                    return false;
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if(result && mListener!=null){
                    mListener.onLoadingComplete(mBitmaps);
                }
            }
        };
    }

    public void loadImage(List<String> uris, ImageListListener listener){
        loadImage(uris, null, listener);
    }

    public void loadImage(List<String> uris, final ImageSize imageSize, final ImageListListener listener){

        final List<Bitmap> bitmaps = new ArrayList<Bitmap>();

        // The nulls mark slots not loaded yet. The list size equals the uri count, so each
        // callback can set its own index.
        for(int i=0; i<uris.size(); i++){
            bitmaps.add(null);
        }

        // With an empty uri list no load starts, and the listener is never called.
        for(int i=0; i<uris.size(); i++){
            String uri = uris.get(i);
            final int index = i;
            ImageSaver.getInstance().loadImage(uri, new ImageLoadListener() {
                @Override
                public void onLoadComplete(String uri, Bitmap loadedImage) {
                    synchronized (bitmaps) {
                        bitmaps.set(index, loadedImage);

                        //全部加载完成触发回调
                        for(Bitmap bitmap : bitmaps){
                            // A null slot means another image is still pending, so this callback
                            // returns without reporting. A load that delivers a null bitmap leaves
                            // its slot null, and the batch then never completes.
                            if(bitmap == null) {
                                return;
                            }
                        }
                    }
                    if(imageSize == null) {
                        listener.onLoadingComplete(bitmaps);
                    }else{
                        createAsyncTask().execute(bitmaps, imageSize, listener);
                    }
                }

                @Override
                public void onLoadFailed(String uri, String error) {
                    // Each failed uri is reported on its own, and its slot stays null, so the
                    // batch completion callback does not fire afterwards.
                    if(listener != null) {
                        listener.onLoadFailed(uri);
                    }
                }
            });
        }

    }
}
