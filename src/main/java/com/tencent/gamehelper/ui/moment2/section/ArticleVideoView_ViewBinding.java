/*
 * Fills an ArticleVideoView's layout, player and start-button fields with views found by id under
 * a source view, and nulls them on unbind. A second unbind throws, since the first one clears
 * target.
 */
package com.tencent.gamehelper.ui.moment2.section;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.video.PlayerView;

public class ArticleVideoView_ViewBinding<T extends ArticleVideoView> implements Unbinder {
    protected T target;

    @UiThread
    public ArticleVideoView_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup fails if the id is absent or the view found has another type.
        target.mLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.feed_article_layout, "field 'mLayout'", ViewGroup.class);
        target.mPlayerView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.feed_article_player, "field 'mPlayerView'", PlayerView.class);
        target.mStartView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.feed_article_start, "field 'mStartView'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mLayout = null;
        target.mPlayerView = null;
        target.mStartView = null;

        // Clearing target last marks this binding as spent, which is the state the null check at
        // the top of unbind tests.
        this.target = null;
    }
}
