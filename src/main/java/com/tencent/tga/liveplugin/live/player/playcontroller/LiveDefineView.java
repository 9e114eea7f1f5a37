package com.tencent.tga.liveplugin.live.player.playcontroller;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.superplayer.a.k_2;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Column of the video definitions the player offers; the current one is highlighted and a tap on
 * another reports it through VideoDefinChangeListener.onChange.
 */
public class LiveDefineView extends LinearLayout {

    public interface VideoDefinChangeListener {
        void onChange(k_2.a defnInfo);

        void onClick();

        void onDismiss();
    }

    private final List<k_2.a> mDefinitions = new ArrayList<>();
    private k_2.a mCurrent;
    private VideoDefinChangeListener mListener;

    public LiveDefineView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xCC000000);
    }

    public void setListener(VideoDefinChangeListener listener) {
        mListener = listener;
    }

    public VideoDefinChangeListener getListener() {
        return mListener;
    }

    public k_2.a getCurrent() {
        return mCurrent;
    }

    public void setData(k_2.a current, List<k_2.a> definitions) {
        mCurrent = current;
        mDefinitions.clear();
        if (definitions != null) {
            mDefinitions.addAll(definitions);
        }
        rebuild();
    }

    public void setCurrent(k_2.a current) {
        mCurrent = current;
        rebuild();
    }

    private boolean isCurrent(k_2.a item) {
        return mCurrent != null && item != null && TextUtils.equals(mCurrent.b(), item.b());
    }

    private void rebuild() {
        removeAllViews();
        int padding = DeviceUtils.dip2px(getContext(), 10);
        for (final k_2.a item : mDefinitions) {
            TextView tv = new TextView(getContext());
            tv.setText(TextUtils.isEmpty(item.c()) ? item.b() : item.c());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(isCurrent(item) ? Color.parseColor("#FF9402") : Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, padding, padding, padding);
            tv.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClick();
                }
                if (!isCurrent(item)) {
                    mCurrent = item;
                    rebuild();
                    if (mListener != null) {
                        mListener.onChange(item);
                    }
                }
            });
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
