/*
 * ButterKnife-style binding: the constructor finds the progress bar and play icon in the source
 * view and assigns them to the target's fields. unbind nulls both fields and then the target
 * reference.
 */
package com.tencent.gamehelper.immersionvideo;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class ImmersionVideoControllerLayout_ViewBinding<T extends ImmersionVideoControllerLayout> implements Unbinder {
    protected T target;

    @UiThread
    public ImmersionVideoControllerLayout_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type.
        target.mSbProgress = Utils.findRequiredViewAsType(source, AppResources.Id.progress, "field 'mSbProgress'", ProgressBar.class);
        target.mIvPlay = Utils.findRequiredViewAsType(source, AppResources.Id.iv_play, "field 'mIvPlay'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call returns early, because the target reference was cleared by the
        // first.
        if (target == null) {
            return;
        }
        target.mSbProgress = null;
        target.mIvPlay = null;
        this.target = null;
    }
}
