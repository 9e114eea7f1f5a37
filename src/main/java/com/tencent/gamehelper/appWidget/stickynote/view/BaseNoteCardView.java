/*
 * Abstract base for the sticky-note card views: the constructor stores the context and card item,
 * has the subclass inflate its layout in initView, then binds mock data through bindData, so every
 * card is filled as soon as it is built.
 */
package com.tencent.gamehelper.appWidget.stickynote.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.gamehelper.appWidget.stickynote.model.MockDataProvider;
import com.tencent.gamehelper.appWidget.stickynote.model.NoteCardItem;

/**
 * 小卡片视图基类
 * <p>
 * 所有具体小卡片需继承此类并实现 initView() 和 bindData()。
 * 构造函数统一接收完整的 NoteCardItem，从中提取 widgetType 即可。
 * </p>
 */
public abstract class BaseNoteCardView extends FrameLayout {
    protected Context mContext;
    protected NoteCardItem mCardData;

    protected abstract void initView();

    /**
     * 绑定数据
     * @param data NoteWidgetData
     */
    public abstract void bindData(Object data);

    public BaseNoteCardView(Context context, NoteCardItem cardData) {
        super(context);
        mContext = context;
        mCardData = cardData;
        // 卡片内容区禁止裁剪
        setClipChildren(false);
        setClipToPadding(false);
        // initView runs first because bindData writes to the views it looks up; both calls happen
        // inside this super constructor, so they run before any subclass field initializers.
        initView();
        showMockData();
    }

    /** 获取卡片数据 */
    public NoteCardItem getCardData() {
        return mCardData;
    }

    /** 获取功能编号 */
    public int getWidgetType() {
        return mCardData.getWidgetType();
    }

    /** 用 MockDataProvider 的伪数据绑定到 UI（用于选择器预览） */
    public void showMockData() {
        bindData(MockDataProvider.getMockData());
    }
}
