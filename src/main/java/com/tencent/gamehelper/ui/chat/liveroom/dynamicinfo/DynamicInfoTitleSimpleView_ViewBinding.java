/*
 * ButterKnife-style binder for DynamicInfoTitleSimpleView. The constructor looks up each required
 * child by id in source and assigns it to the matching target field. unbind nulls those fields and
 * drops the target, so a second unbind throws.
 */
package com.tencent.gamehelper.ui.chat.liveroom.dynamicinfo;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

public class DynamicInfoTitleSimpleView_ViewBinding<T extends DynamicInfoTitleSimpleView> implements Unbinder {
    protected T target;

    @UiThread
    public DynamicInfoTitleSimpleView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is of the
        // wrong type, and the quoted field name goes into that error message.
        target.mTvServer = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_title_server, "field 'mTvServer'", TextView.class);
        target.mIvReport = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_title_report, "field 'mIvReport'", ImageView.class);
        target.mIvAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_title_avatar, "field 'mIvAvatar'", ComAvatarViewGroup.class);
        target.mNickNameGroup = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_title_name_layout, "field 'mNickNameGroup'", DynamicInfoNickNameGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after a previous unbind, so double unbinding fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvServer = null;
        target.mIvReport = null;
        target.mIvAvatar = null;
        target.mNickNameGroup = null;

        this.target = null;
    }
}
