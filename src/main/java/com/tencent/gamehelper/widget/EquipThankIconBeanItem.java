/*
 * Card-feed item that wraps an EquipThankIconView built in code and forwards JSON pushed through
 * publish to it.
 */
package com.tencent.gamehelper.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.cardfeeds.bean.BaseBeanItem;
import com.tencent.gamehelper.cardfeeds.bean.OnPublishFinishedListener;

public class EquipThankIconBeanItem extends BaseBeanItem<Object> {

    private EquipThankIconView iconView;

    public EquipThankIconBeanItem(Object o) {
        super(o);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View getView(@NonNull Context context) {
        // Created once and reused, so later calls return the same view even when passed a
        // different context.
        if (iconView == null) {
            iconView = new EquipThankIconView(context);
        }
        return iconView;
    }

    @Override
    public void publish(@NonNull String key, @Nullable Object data, @Nullable OnPublishFinishedListener listener) {
        // Only the "updateView" key with String data is handled; other keys are ignored and the
        // listener is never called. getView must have run first, since iconView is created there.
        if (key.equals("updateView") && data instanceof String) {
            iconView.updateView((String)data);
        }
    }
}
