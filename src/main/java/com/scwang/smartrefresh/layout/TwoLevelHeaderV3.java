package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * Header of a SmartRefreshLayoutV3 that holds the second-level content (e.g. the record banner),
 * fixed behind the content, which the opened second level moves down to uncover it. The listener is
 * asked before the second level opens.
 */
public class TwoLevelHeaderV3 extends InternalAbstract {

    private OnTwoLevelListener onTwoLevelListener;
    private boolean enablePullToCloseTwoLevel = true;

    public TwoLevelHeaderV3(Context context) {
        this(context, null);
    }

    public TwoLevelHeaderV3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoLevelHeaderV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpinnerStyle = SpinnerStyle.FixedBehind;
    }

    /** setOnTwoLevelListener. */
    public TwoLevelHeaderV3 e(OnTwoLevelListener listener) {
        onTwoLevelListener = listener;
        return this;
    }

    /** openTwoLevel: opens the second level, asking the listener first when withListener. */
    public TwoLevelHeaderV3 c(boolean withListener) {
        SmartRefreshLayoutV3 layout = findRefreshLayout();
        if (layout != null) {
            layout.openTwoLevel(withListener ? onTwoLevelListener : null);
        }
        return this;
    }

    /** setEnablePullToCloseTwoLevel. */
    public TwoLevelHeaderV3 d(boolean enabled) {
        enablePullToCloseTwoLevel = enabled;
        return this;
    }

    public boolean isEnablePullToCloseTwoLevel() {
        return enablePullToCloseTwoLevel;
    }

    public void setTwoLevelHeight(int twoLevelHeight) {
        SmartRefreshLayoutV3 layout = findRefreshLayout();
        if (layout != null) {
            layout.setTwoLevelHeight(twoLevelHeight);
        }
    }

    public void finishTwoLevel() {
        SmartRefreshLayoutV3 layout = findRefreshLayout();
        if (layout != null) {
            layout.finishTwoLevel();
        }
    }

    private SmartRefreshLayoutV3 findRefreshLayout() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof SmartRefreshLayoutV3)) {
            parent = parent.getParent();
        }
        return (SmartRefreshLayoutV3) parent;
    }
}
