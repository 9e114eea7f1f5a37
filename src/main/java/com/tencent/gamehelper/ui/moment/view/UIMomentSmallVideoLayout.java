/*
 * A small video overlay that inflates moment_small_video_layout and turns a tap on its controller
 * container into an open-full-screen request, passed to whatever callback was registered. Release,
 * view updates, player events and expand or collapse are all no-ops, so the overlay never reacts
 * to playback state.
 */
package com.tencent.gamehelper.ui.moment.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.uicontroller.OnLayoutListener;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;

public class UIMomentSmallVideoLayout extends UIBaseLayout implements View.OnClickListener {
    private ConfigVideo mConfigVideo;
    private OnLayoutListener mListener = OnLayoutListener.listener;
    ViewGroup mLayout;

    private Callback mFullScreenCallback;

    public UIMomentSmallVideoLayout(Context context, ConfigVideo configVideo) {
        super(context);
        mConfigVideo = configVideo;
        // With attachToRoot set to true, the inflated views become children of this layout, so
        // findViewById can find the controller.
        LayoutInflater.from(context).inflate(R.layout.moment_small_video_layout,  this, true);

        mLayout = (ViewGroup) findViewById(R.id.live_simple_controller);
        mLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the controller container has this listener, and the tap does nothing until
        // setOpenFullScreenCallback has been called.
        if (v.getId() == R.id.live_simple_controller) {
            if (mFullScreenCallback != null) {
                mFullScreenCallback.callback();
            }
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void updateView() {

    }

    public void setOpenFullScreenCallback(Callback callback) {
        mFullScreenCallback = callback;
    }

    @Override
    public void onPlayerEvent(int event, Bundle bundle, Object data) {

    }

    @Override
    protected void expand() {
    }

    @Override
    protected void collapse() {
    }
}
