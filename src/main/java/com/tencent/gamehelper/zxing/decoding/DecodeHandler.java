/*
 * Decodes camera preview frames with ZXing on the thread whose looper runs this handler. A decode
 * message carries the frame bytes with its width and height. The luminance is rotated a quarter
 * turn and decoded by a reader set up with the given hints. The outcome is posted to the
 * activity's handler as decode_succeeded, with the result and a cropped greyscale bitmap, or as
 * decode_failed. A quit message stops the looper.
 */
package com.tencent.gamehelper.zxing.decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.zxing.camera.CameraManager;
import com.tencent.gamehelper.zxing.camera.PlanarYUVLuminanceSource;

import java.util.Hashtable;

final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();
    private final BaseScannerActivity activity;
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(BaseScannerActivity activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == R.id.decode) {
            decode((byte[])message.obj, message.arg1, message.arg2);
        } else if (what == R.id.quit) {
            // Quitting the current looper ends this thread's message loop, so no further frames
            // are decoded.
            Looper.myLooper().quit();
            return;
        }
    }

    private void decode(byte[] bytes, int width, int height) {
        long start = System.currentTimeMillis();
        // Rotates clockwise: source pixel (x, y) lands at row x, column height - 1 - y. With width
        // 4 and height 3, pixel (0, 0) goes to index 2. Only the first width * height bytes, the
        // luminance plane, are copied; the rest of the array stays zero.
        byte[] rotatedData = new byte[bytes.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                rotatedData[x * height + height - y - 1] = bytes[x + y * width];
        }
        int tmp = width; // The rotated frame has width and height swapped
        width = height;
        height = tmp;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Object result  = null;
        try {
            result = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            // No barcode found in this frame
        } finally {
            // Reset after every attempt, success or not, so no reader state carries over to the
            // next frame.
            multiFormatReader.reset();
        }

        if (result != null) {
            long end = System.currentTimeMillis();
            Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + ((Result) (result)).toString());
            Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, result);
            Bundle bundle = new Bundle();
            // The cropped greyscale image travels in the message's data under the key
            // barcode_bitmap.
            bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message message = Message.obtain(activity.getHandler(), R.id.decode_failed);
            message.sendToTarget();
        }

    }
}
