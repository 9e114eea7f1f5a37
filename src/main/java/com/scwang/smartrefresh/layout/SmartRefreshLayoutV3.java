package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.b.d;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * SmartRefreshLayout with a second level under the refresh header: a TwoLevelHeaderV3 opens it to
 * twoLevelHeight, where it stays (state TwoLevel) until finishTwoLevel() closes it again. The
 * short-named members are the ones the callers use for the refresh calls.
 */
public class SmartRefreshLayoutV3 extends SmartRefreshLayout {

    private int twoLevelHeight;

    public SmartRefreshLayoutV3(Context context) {
        super(context);
    }

    public SmartRefreshLayoutV3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayoutV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Height in pixels the opened second level takes; 0 means the whole layout. */
    public void setTwoLevelHeight(int twoLevelHeight) {
        this.twoLevelHeight = twoLevelHeight;
    }

    public int getTwoLevelHeight() {
        return twoLevelHeight > 0 ? twoLevelHeight : getHeight();
    }

    /** setOnRefreshListener. */
    public SmartRefreshLayoutV3 z(d listener) {
        setOnRefreshListener(listener);
        return this;
    }

    /** autoRefresh. */
    public boolean i() {
        return autoRefresh();
    }

    /** finishRefresh. */
    public SmartRefreshLayoutV3 n() {
        finishRefresh();
        return this;
    }

    /** finishRefresh(success). */
    public SmartRefreshLayoutV3 p(boolean success) {
        finishRefresh(success);
        return this;
    }

    /**
     * Opens the second level unless a refresh runs or the listener (when given) refuses.
     */
    public boolean openTwoLevel(OnTwoLevelListener listener) {
        if (mState != RefreshState.None && mState != RefreshState.TwoLevelFinish) {
            return false;
        }
        if (listener != null && !listener.onTwoLevel(this)) {
            return false;
        }
        notifyStateChanged(RefreshState.ReleaseToTwoLevel);
        notifyStateChanged(RefreshState.TwoLevelReleased);
        animSpinner(getTwoLevelHeight(), () -> notifyStateChanged(RefreshState.TwoLevel));
        return true;
    }

    /** Closes the opened second level. */
    public void finishTwoLevel() {
        if (mState != RefreshState.TwoLevel && mState != RefreshState.TwoLevelReleased) {
            return;
        }
        notifyStateChanged(RefreshState.TwoLevelFinish);
        animSpinner(0, () -> notifyStateChanged(RefreshState.None));
    }
}
