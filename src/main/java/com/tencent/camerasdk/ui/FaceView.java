/*
 * Draws an oval around each detected camera face over the preview, colored by the current focus
 * state. The FocusManager callbacks switch between the start, success and fail colors and
 * invalidate, and reset also drops the faces. onDraw maps each face rectangle from camera space
 * into view pixels using the preview size and display orientation, so both should be set before
 * faces are shown. A handler message with what 1 publishes pendingFaces as the drawn array.
 */
package com.tencent.camerasdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tencent.camerasdk.FocusManager;
import com.tencent.camerasdk.R;
import com.tencent.camerasdk.util.CameraUtil;

public class FaceView extends View implements FocusManager.FocusListener, FocusIndicator {
    private final static String TAG = "FaceView";

    private Camera.Face[] faces;
    private Matrix transformMatrix = new Matrix();
    private RectF mappedRect = new RectF();
    private Paint paint;
    /**
     * Volatile so a value written on another thread is seen by the next onDraw; while it is true
     * no ovals are drawn.
     */
    private volatile boolean frozen;
    private int previewWidth;
    private int previewHeight;
    private int rotation;
    private boolean mirror;
    private boolean paused;
    private int displayOrientation;

    private Camera.Face[] pendingFaces;
    private boolean updatePending = false;
    /**
     * Bound to the Looper of the thread that builds the view, so handleMessage swaps the faces and
     * invalidates on that thread rather than on the sender's.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if( msg.what == 1 ) {
                updatePending = false;
                faces = pendingFaces;
                invalidate();
            }
        }
    };

    private final int colorStart;
    private final int colorSuccess;
    private final int colorFail;
    private int currentColor;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = getResources();
        // Colors and stroke width are read from resources once; currentColor starts at colorStart
        // and only the focus callbacks and reset change it.
        colorStart = res.getColor(R.color.face_detect_start);
        colorSuccess = res.getColor(R.color.face_detect_success);
        colorFail = res.getColor(R.color.face_detect_fail);
        currentColor = colorStart;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle( Paint.Style.STROKE );
        paint.setStrokeWidth( res.getDimension( R.dimen.face_circle_stroke ) );
    }

    @Override
    public void setPreviewSize(int w, int h) {
        this.previewWidth = w;
        this.previewHeight = h;
    }

    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
        Log.v(TAG, "mDisplayOrientation=" + displayOrientation);
    }

    public boolean hasFaces() {
        return faces != null && faces.length > 0;
    }

    @Override
    public void onFocusStart() {
        currentColor = colorStart;
        invalidate();
    }

    @Override
    public void onFocusSuccess(boolean isFoundFace) {
        currentColor = colorSuccess;
        invalidate();
    }

    @Override
    public void onFocusFail(boolean isFoundFace) {
        currentColor = colorFail;
        invalidate();
    }

    /**
     * With faces null, onDraw skips the ovals until a new array is published.
     */
    @Override
    public void reset() {
        currentColor = colorStart;
        faces = null;
        invalidate();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ( ! frozen && faces != null && faces.length > 0 ) {
            int previewWidth = this.previewWidth;
            int previewHeight = this.previewHeight;
            // swap the preview size when it does not match the display orientation
            if (previewHeight > previewWidth && (this.displayOrientation == 0 || this.displayOrientation == 180) ||
                    previewWidth > previewHeight && (this.displayOrientation == 90 || this.displayOrientation == 270)) {
                // Example: a 720x1280 preview with orientation 0 becomes 1280x720, and a 1280x720
                // preview with orientation 90 becomes 720x1280, so the long side follows the
                // display.
                int temp = previewHeight;
                previewHeight = previewWidth;
                previewWidth = temp;
            }

            // The matrix is built from the local, possibly swapped size rather than the fields, so
            // the mapping uses the orientation-matched dimensions.
            CameraUtil.prepareMatrix(transformMatrix, mirror, this.displayOrientation, previewWidth,
                previewHeight);

            // Centers the mapped preview in the view: a view 1080 pixels wide with a 720-pixel
            // preview gives extraWidth 180, which is added to every oval below.
            int extraWidth = (getWidth() - previewWidth) / 2;
            int extraHeight = (getHeight() - previewHeight) / 2;

            // transform takes into account rotation, so we cancel it out
            canvas.save();
            transformMatrix.postRotate(rotation);
            canvas.rotate(-rotation);
            for(int i=0;i<faces.length;i++){
                // Camera.Face scores run from 1 to 100; faces scoring under 50 are not drawn.
                if (faces[i].score<50) {
                    continue;
                }
                mappedRect.set(faces[i].rect);
                CameraUtil.dumpRect(mappedRect, "Original rect");
                transformMatrix.mapRect(mappedRect);
                CameraUtil.dumpRect(mappedRect, "Transformed rect");
                paint.setColor(currentColor);

                mappedRect.offset(extraWidth, extraHeight);
                canvas.drawOval(mappedRect, paint);
            }

            // restore undoes the canvas rotation before super.onDraw runs.
            canvas.restore();
        }
        super.onDraw(canvas);
    }
}
