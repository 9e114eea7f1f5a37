package com.tencent.wegame.videoplayer.common.player;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.wegame.videoplayer.common.progress.UpdateProgressListener;
import com.tencent.wegame.videoplayer.common.schedule.ProgressScheduler;

/**
 * FrameLayout that hands a progress listener to its ProgressScheduler.
 */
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
        // With no scheduler, the listener is not stored anywhere.
        if (progressScheduler != null){
            progressScheduler.setUpdateProgressListener(UpdateProgressListener);
            throw null;
        }
    }


    public void setmActivityContext(Context context) {
    }
}
