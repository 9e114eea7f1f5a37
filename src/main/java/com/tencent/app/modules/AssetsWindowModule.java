/*
 * On init, registers a card builder under the layout key "assetsShowWindowItem" with the shared
 * LayoutCenter, so feed data tagged with that key is rendered as an AssetsShowWindowBeanItem
 * wrapping the raw data object.
 */
package com.tencent.app.modules;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.g4p.minepage.component.AssetsShowWindowBeanItem;
import com.tencent.gamehelper.cardfeeds.LayoutCenter;
import com.tencent.gamehelper.cardfeeds.bean.BaseBeanItem;
import com.tencent.gamehelper.cardfeeds.bean.ItemBuilder;
import com.tencent.gamehelper.module.PGModuleInterface;

/**
 * 权益弹窗Module
 */
public class AssetsWindowModule implements PGModuleInterface {

    public AssetsWindowModule() {

    }

    @Override
    public void onInit(Context context) {
        //注册权益弹窗卡片样式
        LayoutCenter.getInstance().registerItemBuilder("assetsShowWindowItem", new ItemBuilder<Object>() {
            @NonNull
            @Override
            public BaseBeanItem<Object> build(Context context, Object data) {
                // The builder ignores its context and passes the data through untyped; any parsing
                // is left to the bean item.
                return new AssetsShowWindowBeanItem(data);
            }
        });
    }

}
