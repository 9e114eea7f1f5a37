/*
 * Overlay controller for the video that turns touches into zoom, seek and bar-visibility actions
 * and formats the time labels. onTouchEvent routes each event through handleTouch and always
 * consumes it. A second finger starts a pinch whose distance changes feed a clamped zoom factor to
 * the IVideoController listener. Lifting the last finger hides the top and bottom bars and, when a
 * drag seek is pending, seeks the listener. State changes go out as StateChange events on the
 * shared EventCenter, and size changes after the first are reported to the handler.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.wegame.common.event.EventCenter;
import com.tencent.wegame.videoplayer.common.IVideoController;
import com.tencent.wegame.videoplayer.common.VideoBuilder;
import com.tencent.wegame.videoplayer.common.VideoUtils;
import com.tencent.wegame.videoplayer.common.controller.ControllerVisibilityListener;
import com.tencent.wegame.videoplayer.common.listener.ProgressListener;

public class MediaControllerView extends FrameLayout {
    private Context context;
    private TextView timeView;
    private TextView timeAfterView;
    private ControllerVisibilityListener controller;
    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private VideoBuilder videoBuilder;
    private boolean fullScreen;
    /**
     * Counts only up to 1, which separates the first size change from later resizes.
     */
    private int sizeChangeCount;
    private IVideoController listener;
    private IVideoController.VideoState videoState;
    private AudioManager audioManager;
    /**
     * Holds SEEK_IDLE or SEEK_DRAG and is reset to idle on every final finger lift.
     */
    private int seekState;
    /**
     * Position applied when a drag ends; it is cast to int for seekTo.
     */
    private long seekPosition;
    /**
     * Zoom factor, clamped to the range 1 to 3 on each pinch move.
     */
    private float scale;
    private boolean scaling;
    /**
     * Finger distance at the previous pinch step; each move measures its change against this
     * value.
     */
    private float lastDistance;
    private float currentDistance;
    private GestureDetector gestureDetector;
    private Handler handler;

    private int getCurrentHeigth() {
        float density;
        if (VideoUtils.getScreenOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            density = VideoUtils.density;
        } else {
            density = VideoUtils.density;
        }
        videoBuilder.getExtraHeight(context);
        throw null;
    }

    protected MediaControllerView() {
        super(null);
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds; for example, 125000 gives "02:05".
     * Minutes are not wrapped into hours, so 3725000 gives "62:05". A leading slash is added in
     * portrait and in full-screen landscape, and left off in landscape when not full screen.
     */
    private void setTotalTime(int totalTime) {
        int sec;
        if (VideoUtils.getScreenOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            sec = totalTime / 1000;
            int minute = sec / 60;
            sec = sec % 60;
            String time = String.format("%02d:%02d", minute, sec);
            timeView.setText("/" + time);
        } else {
            if (!fullScreen) {
                sec = totalTime / 1000;
                int minute = sec / 60;
                sec = sec % 60;
                String time = String.format("%02d:%02d", minute, sec);
                timeView.setText(time);
            } else {
                sec = totalTime / 1000;
                int minute = sec / 60;
                sec = sec % 60;
                String time = String.format("%02d:%02d", minute, sec);
                timeView.setText("/" + time);
            }
        }
    }

    /**
     * Uses the same formatting for the second label, but here only orientation decides the slash:
     * it is present in portrait and absent in landscape, whatever fullScreen is.
     */
    private void setTotleTimeAfter(int totalTime) {
        int sec;
        if (VideoUtils.getScreenOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            sec = totalTime / 1000;
            int minute = sec / 60;
            sec = sec % 60;
            String time = String.format("%02d:%02d", minute, sec);
            timeAfterView.setText("/" + time);
        } else {
            sec = totalTime / 1000;
            int minute = sec / 60;
            sec = sec % 60;
            String time = String.format("%02d:%02d", minute, sec);
            timeAfterView.setText(time);
        }
    }


    /**
     * Posts a StateChange only when the state really changes, so repeated calls with the same
     * state send no duplicate events; the field is updated before the post.
     */
    private void setVideoState(IVideoController.VideoState state) {
        final IVideoController.VideoState now = this.videoState;
        if (now == state) {
            return;
        }
        this.videoState = state;
        EventCenter.getInstance().post(new IVideoController.StateChange(now, state));

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The first size change only sets the counter. Each later one sends a message with what 4
        // and arg1 103, and nothing is sent while no handler is set.
        if (sizeChangeCount == 0) {
            sizeChangeCount = 1;
        } else {
            Message m = new Message();
            m.what = 4;
            m.arg1 = 103;
            if (handler != null) {
                handler.sendMessage(m);
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Handles one event in a fixed order: pinch start or stop, pinch-move zoom, gesture detector,
     * then lift cleanup. Returns the FrameLayout default touch result, which onTouchEvent ignores.
     */
    public boolean handleTouch(MotionEvent evt) {

        // Masking strips the pointer index, so secondary-finger events compare equal to the
        // ACTION_POINTER constants.
        int action = evt.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN && audioManager != null) {
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        // 双指按下开始缩放，抬起结束
        if (videoBuilder != null && videoBuilder.zoomEnabled && action == MotionEvent.ACTION_POINTER_DOWN) {
            scaling = true;
            // Records the Euclidean distance between pointers 0 and 1 as the baseline for the
            // first move.
            lastDistance = (float) Math.sqrt((evt.getX(0) - evt.getX(1)) * (evt.getX(0) - evt.getX(1)) + (evt.getY(0) - evt.getY(1)) * (evt.getY(0) - evt.getY(1)));
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // Ends the pinch on any secondary finger lift, even while zoom is disabled, so a pinch
            // never outlives its second finger.
            scaling = false;
        }

        int x = 0;
        int y = 0;
        if (scaling && action == MotionEvent.ACTION_MOVE) {
            currentDistance = (float) Math.sqrt((evt.getX(0) - evt.getX(1)) * (evt.getX(0) - evt.getX(1)) + (evt.getY(0) - evt.getY(1)) * (evt.getY(0) - evt.getY(1)));
            // Each 100 pixels of spread changes the zoom by 1; for example, a distance rising from
            // 200 to 250 adds 0.5 before clamping.
            scale += (currentDistance - lastDistance) / 100;

            if (scale < 1.0f) {
                scale = 1.0f;
            } else if (scale > 3) {
                scale = 3;
            }
            // The zoom centre is the midpoint of the two fingers; with any other pointer count, x
            // and y stay 0.
            if (evt.getPointerCount() == 2) {
                x = (int) (evt.getX(0) + evt.getX(1)) / 2;
                y = (int) (evt.getY(0) + evt.getY(1)) / 2;
            }
            // x is sent negated and y as is. Making the current distance the new baseline means
            // each move adds only its own change.
            listener.zoomAt(-x, y, scale);
            lastDistance = currentDistance;
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(evt);
        }

        // On the final lift a visible top bar is hidden, the visibility listener is told and
        // message 1 is queued for five seconds later; a visible bottom bar is hidden as well.
        if (action == MotionEvent.ACTION_UP) {
            if (topBar != null) {
                if (topBar.getVisibility() == VISIBLE) {

                    topBar.setVisibility(GONE);
                    controller.onHide();

                    handler.sendEmptyMessageDelayed(1, 5000);

                }
            }

            if (bottomBar != null) {
                if (bottomBar.getVisibility() == VISIBLE) {
                    bottomBar.setVisibility(GONE);
                }
            }
            // A drag seek is committed only here, and resetting the state means a later lift
            // without a new drag seeks nothing.
            if (listener != null&&seekState==SEEK_DRAG) {
                listener.seekTo((int) seekPosition);
            }
            seekState = SEEK_IDLE;
        }
        return super.onTouchEvent(evt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        handleTouch(evt);
        return true;
    }


    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    /**
     * Seek states: SEEK_DRAG marks a drag whose position is applied on release.
     */
    private static final int SEEK_IDLE = -1;
    private static final int SEEK_DRAG = 2;

    public void setScheduleUpdateProgressListener(ProgressListener listener) {

    }

    /**
     * Receives the zoom and seek requests from handleTouch; it must be set before zooming is used,
     * because pinch moves call it directly.
     */
    public void setListener(IVideoController listener) {
        this.listener = listener;
    }
}
