/*
 * Implements ButterKnife's Unbinder for PromotionButtonAdapter.ButtonViewHolder: the constructor
 * looks up R.id.image in source and assigns it to mImageView, and unbind clears that field and the
 * stored target.
 */
package com.tencent.gamehelper.ui.information.adapter;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;

public class PromotionButtonAdapter$ButtonViewHolder_ViewBinding<T extends PromotionButtonAdapter.ButtonViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PromotionButtonAdapter$ButtonViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    }

    public void unbind() {
        T target = this.target;
        // Since target is nulled at the end of unbind, a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImageView = null;

        this.target = null;
    }
}
