/*
 * Overlay with a loading view and a completion view, whose visibility updateState drives from
 * status codes. After being shown, the completion view hides itself 3 seconds later through a
 * Runnable posted on it.
 */
package com.tencent.g4p.friend.watchbattle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.TGTToast;

public class SwitchLoadingView extends FrameLayout {

    private View loadingView;
    private View completeView;
    /**
     * Kept as one shared instance so removeCallbacks can cancel a pending hide.
     */
    private final Runnable hideCompleteTask = () -> {
        if (completeView != null) {
            completeView.setVisibility(GONE);
        }
    };

    public SwitchLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public SwitchLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.teammate_switch_loading, this);
        loadingView = findViewById(R.id.switch_loading);
        completeView = findViewById(R.id.switch_complete);
    }

    /**
     * Codes other than 10000, 30000 and 40000 leave both views as they are. 40000 hides both views
     * and shows errMsg as a toast.
     */
    public void updateState(int state, String errMsg) {
        switch (state) {
            case 10000:
                loadingView.setVisibility(VISIBLE);
                completeView.setVisibility(GONE);
                break;
            case 30000:
                loadingView.setVisibility(GONE);
                completeView.setVisibility(VISIBLE);
                // Cancelling first restarts the 3000 ms timer on repeated completions, so an
                // earlier post cannot hide the view too soon.
                completeView.removeCallbacks(hideCompleteTask);
                completeView.postDelayed(hideCompleteTask,3000);
                break;
            case 40000:
                loadingView.setVisibility(GONE);
                completeView.setVisibility(GONE);
                TGTToast.showToast(errMsg);
                break;
        }
    }
}
