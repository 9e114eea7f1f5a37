/*
 * Fills a ContentVideoView's video-section fields with views found by resource id inside a source
 * view, and clears them again when unbound. The constructor looks up every field before the target
 * is usable, and unbind releases those references so the binding stops holding views.
 */
package com.tencent.gamehelper.ui.moment2.section;

import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.moment2.base.FoldTextView;
import com.tencent.gamehelper.video.PlayerView;

public class ContentVideoView_ViewBinding<T extends ContentVideoView> implements Unbinder {
    /**
     * Holds the bound view until unbind; null afterwards marks the binding as released.
     */
    protected T target;
    @UiThread
    public ContentVideoView_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class; the quoted string names the field in that error.
        target.mVideoContainerLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.video_layout, "field 'mVideoContainerLayout'", ViewGroup.class);
        target.mInnerBkg = Utils.findRequiredViewAsType(source, AppResources.IdRes.inner_bkg, "field 'mInnerBkg'", ViewGroup.class);
        target.mTvOuter = Utils.findRequiredViewAsType(source, AppResources.IdRes.textview_outer, "field 'mTvOuter'", FoldTextView.class);
        target.mTvInner = Utils.findRequiredViewAsType(source, AppResources.IdRes.textview_inner, "field 'mTvInner'", FoldTextView.class);

        // Looked up without a type check, so any View subclass is accepted for mMask.
        target.mMask = Utils.findRequiredView(source, AppResources.IdRes.video_mask, "field 'mMask'");
        target.mStart = Utils.findRequiredViewAsType(source, AppResources.IdRes.video_start, "field 'mStart'", ImageView.class);
        target.mPlayerView = Utils.findRequiredViewAsType(source, AppResources.IdRes.video_view, "field 'mPlayerView'", PlayerView.class);
        target.mTvPlayTimes = Utils.findRequiredViewAsType(source, AppResources.IdRes.play_times, "field 'mTvPlayTimes'", TextView.class);
        target.mTvTotalTime = Utils.findRequiredViewAsType(source, AppResources.IdRes.total_time, "field 'mTvTotalTime'", TextView.class);
        target.videobg = Utils.findRequiredViewAsType(source, AppResources.IdRes.videobg, "field 'videobg'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call returns here, because the first one cleared the target.
        if (target == null) {
            return;
        }
        target.mVideoContainerLayout = null;
        target.mInnerBkg = null;
        target.mTvOuter = null;
        target.mTvInner = null;
        target.mMask = null;
        target.mStart = null;
        target.mPlayerView = null;
        target.mTvPlayTimes = null;
        target.mTvTotalTime = null;
        target.videobg = null;
        // Cleared last, after the fields, so later unbind calls do nothing.
        this.target = null;
    }
}
