/*
 * Full-size guide image that is shown until the user first touches it. After that touch a
 * preference flag is written and the guide stays hidden, for this instance and for any created
 * later. refreshVisibility re-reads the flag for views that already exist.
 */
package com.tencent.gamehelper.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.bible.utils.SharedPrefsUtil;

public class PlayerSpeedUpGuideView extends FrameLayout {
    /**
     * Preference key whose true value means the guide has already been seen.
     */
    private static String key = "SPEED_UP_GUIDE_SHOWED";

    private ImageView mGuideImgView = null;

    public PlayerSpeedUpGuideView(@NonNull Context context) {
        super(context);
        init();
    }

    public void init() {
        mGuideImgView = new ImageView(getContext());
        mGuideImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mGuideImgView.setImageResource(R.drawable.cg_guide_speedvideomask);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        addView(mGuideImgView, params);
        // Hidden from the start when the flag was set earlier.
        setVisibility(SharedPrefsUtil.getPreferences(getContext()).getBoolean(key, false) ? GONE : VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setVisibility(GONE);
        // commit writes synchronously, so a guide built right after this sees the flag as set.
        SharedPrefsUtil.getPreferences(getContext()).edit().putBoolean(key, true).commit();
        return super.onTouchEvent(event);
    }

    public void refreshVisibility() {
        setVisibility(SharedPrefsUtil.getPreferences(getContext()).getBoolean(key, false) ? GONE : VISIBLE);
    }

    public PlayerSpeedUpGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerSpeedUpGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
