/*
 * Looks up four child views of the source view by resource id and stores them in fields of the
 * target card view, then clears them on unbind. The binding keeps the target only from
 * construction until its single allowed unbind.
 */
package com.tencent.gamehelper.ui.information.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class InfoActivityCardItemView_ViewBinding<T extends InfoActivityCardItemView> implements Unbinder {
    protected T target;

    @UiThread
    public InfoActivityCardItemView_ViewBinding(T target, View source) {
        this.target = target;

        // Throws with the quoted field name in the message if the id is missing or the view is not
        // an ImageView.
        target.image = Utils.findRequiredViewAsType(source, AppResources.ViewIds.image, "field 'image'", ImageView.class);
        target.tagText = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tag_text, "field 'tagText'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, AppResources.ViewIds.sub_title, "field 'subTitle'", TextView.class);
        // tagFrame is stored as a plain View, so only its presence is checked, not its type.
        target.tagFrame = Utils.findRequiredView(source, AppResources.ViewIds.tag_frame, "field 'tagFrame'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.image = null;
        target.tagText = null;
        target.subTitle = null;
        target.tagFrame = null;

        // Dropping the reference is what makes any later unbind call throw.
        this.target = null;
    }
}
