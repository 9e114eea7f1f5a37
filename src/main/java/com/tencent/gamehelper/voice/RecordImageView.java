/*
 * Turns a press-and-hold gesture on an image button into record commands. Pressing calls
 * startRecord, moving reports whether the finger is in the cancel zone, and lifting either stops
 * or cancels depending on the last move. A RecordActionListener must be set before the press,
 * because without it the press is refused; the MoveActionListener is optional.
 */
package com.tencent.gamehelper.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageButton;

import com.tencent.tlog.TLog;

/**
 * 自定义录音功能的图片控件
 */
public class RecordImageView extends AppCompatImageButton {

    private final static String TAG = "RecordImageView";
    private RecordActionListener mRecordActionListener;
    private MoveActionListener mMoveActionListener;

    /**
     * 是否想取消录音
     */
    private boolean mIsWantToCancel = false;

    /**
     * 纵向超出控件上下边缘的距离，超过则认为是取消
     */
    private static final int DISTANCE_Y_CANCEL = 300;

    public RecordImageView(Context context) {
        this(context, null);
    }

    public RecordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否想要取消录音，根据坐标判断是否在控件外部。
     */
    private boolean wantToCancel(int x, int y) {
        // 横向超出控件，或纵向超出控件上下DISTANCE_Y_CANCEL个像素之外则认为是取消
        // 将控件大小向外延伸
        int extensionPixel = DISTANCE_Y_CANCEL;
        // x outside [0, width] cancels with no margin, but y gets 300 px of slack; e.g. with
        // height 120, y = -250 still records while y = -301 or y = 421 cancels.
        if (x < 0 || x > getWidth()) {
            return true;
        }
        return y < -extensionPixel || y > getHeight() + extensionPixel;
    }

    /**
     * 处理按下、移动、抬起和取消事件，按下时不判断x,y是否在图片控件内
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // 获取相对view的坐标，即以此view左上角为原点
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:// 手指按下
                TLog.debug(TAG, "ACTION_DOWN");
                mIsWantToCancel = false;
                // Returning false on ACTION_DOWN tells Android this view does not want the
                // gesture, so no MOVE or UP follows and no stop or cancel is sent for a recording
                // that never started.
                if (mRecordActionListener == null || !mRecordActionListener.startRecord()) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:// 手指移动
                TLog.debug(TAG, "ACTION_MOVE");
                // Without a MoveActionListener the cancel flag is never set, so lifting the finger
                // always stops rather than cancels.
                if (mMoveActionListener != null) {
                    if (wantToCancel(x, y)) {
                        mIsWantToCancel = true;

                        mMoveActionListener.moveToCancelState();
                    } else {
                        mIsWantToCancel = false;
                        mMoveActionListener.moveToRecordState();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:// 手指 抬起
                TLog.debug(TAG, "ACTION_UP");
                if (mRecordActionListener != null) {
                    // Only the last MOVE decides: sliding out and back in again clears the flag,
                    // and the recording is stopped normally.
                    if (mIsWantToCancel) {
                        mRecordActionListener.cancelRecord();
                    } else {
                        mRecordActionListener.stopRecord();
                    }
                }
                mIsWantToCancel = false;
                break;
            case MotionEvent.ACTION_CANCEL:// 非正常事件，最好当做cancel处理
                TLog.debug(TAG, "ACTION_CANCEL");
                // A system cancel always discards the recording, even if the finger was inside the
                // button.
                mIsWantToCancel = false;
                if (mRecordActionListener != null) {
                    mRecordActionListener.cancelRecord();
                }
                break;
        }
        // Every other action, including ones not matched above, is reported as consumed.
        return true;
    }

    public void setMoveActionListener(MoveActionListener moveActionListener) {
        this.mMoveActionListener = moveActionListener;
    }

    public void setRecordActionListener(RecordActionListener recordActionListener) {
        this.mRecordActionListener = recordActionListener;
    }

    public interface MoveActionListener {
        /**
         * 将要取消录音的状态
         */
        void moveToCancelState();

        /**
         * 录音状态
         */
        void moveToRecordState();
    }

}
