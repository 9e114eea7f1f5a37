/*
 * Shows the floating bar by attaching its root view to the window under the given token. It
 * restores the saved position if there is one, or falls back to the default layout otherwise.
 */
package com.tencent.floatingbar

import android.os.IBinder
import com.tencent.tlog.TLog

abstract class FloatingBarBaseView2 : FloatingBarBaseView() {
    
    override fun _doShow(token: IBinder?) {
        try {
            
            mLayoutParams.token = token
            removeViewImmediate()
            // 没有记录位置时按默认位置显示；否则恢复上次位置，位于右半边时贴右边缘
            if (lastXPosition == -1.0f || lastYPosition == -1.0f) {
                _changeShapeWithPosition()
            } else {
                // Saved positions in the right half snap to the right edge. With mWidth 1080 and
                // width 200, lastXPosition 700 becomes x 880 and is saved back.
                if (lastXPosition < mWidth / 2) {
                    mLayoutParams.x = lastXPosition.toInt()
                } else {
                    mLayoutParams.x = mWidth - mLayoutParams.width
                    lastXPosition = mLayoutParams.x.toFloat()
                }
                mLayoutParams.y = lastYPosition.toInt()
            }
            
            _resetShape()
            
            // A view that is already showing is updated in place, since adding it a second time
            // would fail.
            if (!viewShowed) {
                mWindowManager.addView(rootView, mLayoutParams)
            } else {
                mWindowManager.updateViewLayout(rootView, mLayoutParams)
            }
            viewShowed = true
        } catch (e: Exception) {
            TLog.e("FloatingBarBaseView", e.message)
        }
        
    }
}
