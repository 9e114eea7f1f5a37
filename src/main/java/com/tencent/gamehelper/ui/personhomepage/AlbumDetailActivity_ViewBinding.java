/*
 * Binds the album detail screen's views to fields on its activity and clears them again. The
 * constructor looks up each view by id inside the given source view and stores it on the target.
 * `unbind()` nulls those fields and then drops the target, so the binding may be unbound only
 * once, after construction.
 */
package com.tencent.gamehelper.ui.personhomepage;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

/**
 * The type parameter lets a subclass of AlbumDetailActivity be bound through these same field
 * assignments.
 */
public class AlbumDetailActivity_ViewBinding<T extends AlbumDetailActivity> implements Unbinder {
    /**
     * Set to null by `unbind()`, which then serves as the marker that bindings are already
     * cleared.
     */
    protected T target;

    @UiThread
    public AlbumDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // ButterKnife's required lookups throw if the id is absent from the source view, or the
        // view is not of the given class. The quoted text names the field in that error.
        target.pager = Utils.findRequiredViewAsType(source, AppResources.ViewIds.pager, "field 'pager'", ViewPager.class);
        target.detail = Utils.findRequiredViewAsType(source, AppResources.ViewIds.detail, "field 'detail'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, AppResources.ViewIds.time, "field 'time'", TextView.class);
        target.forward = Utils.findRequiredViewAsType(source, AppResources.ViewIds.forward, "field 'forward'", TextView.class);
        target.comment = Utils.findRequiredViewAsType(source, AppResources.ViewIds.comment, "field 'comment'", TextView.class);
        target.like = Utils.findRequiredViewAsType(source, AppResources.ViewIds.like, "field 'like'", TextView.class);
        target.tool_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tool_layout, "field 'tool_layout'", LinearLayout.class);
        // The field and id names differ here, as with `cutLine` and `nav_split` below. This one is
        // bound as a plain View with no type check.
        target.photoBgContainer = Utils.findRequiredView(source, AppResources.ViewIds.container, "field 'photoBgContainer'");
        target.back = Utils.findRequiredViewAsType(source, AppResources.ViewIds.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title, "field 'title'", TextView.class);
        target.more_menu = Utils.findRequiredViewAsType(source, AppResources.ViewIds.more_menu, "field 'more_menu'", ImageView.class);
        target.album_title_bar = Utils.findRequiredView(source, AppResources.ViewIds.album_title_bar, "field 'album_title_bar'");
        target.cutLine = Utils.findRequiredView(source, AppResources.ViewIds.nav_split, "field 'cutLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pager = null;
        target.detail = null;
        target.time = null;
        target.forward = null;
        target.comment = null;
        target.like = null;
        target.tool_layout = null;
        target.photoBgContainer = null;
        target.back = null;
        target.title = null;
        target.more_menu = null;
        target.album_title_bar = null;
        target.cutLine = null;

        // Cleared last, after the fields, so any later call hits the check above.
        this.target = null;
    }
}
