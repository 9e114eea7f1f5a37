/*
 * A FrameLayout that holds optional references to a panel view and a video view, toggles their
 * visibility, and forwards a progress listener to a progress scheduler. Each of these methods
 * checks for null first, so calls made before the views or the scheduler are set do nothing.
 */
package com.tencent.wegame.videoplayer.common.player;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.wegame.videoplayer.common.progress.UpdateProgressListener;
import com.tencent.wegame.videoplayer.common.schedule.ProgressScheduler;

public class UIManager extends FrameLayout {

    private ProgressScheduler progressScheduler;

    protected UIManager() {
        super(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * 设置视频进度回调
     * */
    public void setScheduleUpdateProgressListener(UpdateProgressListener UpdateProgressListener) {
        if (progressScheduler != null){
            progressScheduler.setUpdateProgressListener(UpdateProgressListener);
        }
    }


    public void setmActivityContext(Context context) {
    }

    private android.view.View panelView;
    private android.view.View videoView;

    public void setPanelView(android.view.View panelView) {
        this.panelView = panelView;
    }

    public void setVideoView(android.view.View videoView) {
        this.videoView = videoView;
    }

    public void showPanel() {
        if (panelView != null) panelView.setVisibility(VISIBLE);
    }

    public void hidePanel() {
        if (panelView != null) panelView.setVisibility(GONE);
    }

    /**
     * INVISIBLE rather than GONE keeps the video view's space in the layout.
     */
    public void showVideoView(boolean show) {
        if (videoView != null) videoView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * Detaches the video view from this layout and forgets it, so showVideoView does nothing until
     * setVideoView is called again.
     */
    public void disposeVideoView() {
        if (videoView != null) {
            removeView(videoView);
            videoView = null;
        }
    }

    /** Stops the progress ticks and hides the panel. */
    public void resetState() {
        if (progressScheduler != null) progressScheduler.stop();
        hidePanel();
    }
}
