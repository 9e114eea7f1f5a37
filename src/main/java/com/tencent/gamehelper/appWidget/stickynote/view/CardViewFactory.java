/*
 * Maps a card item's widget type to its concrete BaseNoteCardView: types 1 through 10 each have a
 * class, and any other value throws IllegalArgumentException, which
 * CardSelectorAdapter.onCreateViewHolder catches and logs. Because the base constructor runs
 * initView and showMockData, every view returned here already has its layout inflated and mock
 * data bound.
 */
package com.tencent.gamehelper.appWidget.stickynote.view;

import android.content.Context;

import com.tencent.gamehelper.appWidget.stickynote.model.NoteCardItem;

/**
 * 卡片视图工厂
 * <p>
 * 根据 widgetType 创建对应的 BaseNoteCardView 实例。
 * Adapter 中调用此工厂创建卡片，而非直接 new 具体视图。
 * </p>
 */
public class CardViewFactory {

    public static BaseNoteCardView create(Context context, NoteCardItem card) {
        int type = card.getWidgetType();
        switch (type) {
            case 1:
                return new LuckyFriendCardView(context, card);
            case 2:
                return new FirstWinCardView(context, card);
            case 3:
                return new FriendTeamCardView(context, card);
            case 4:
                return new DailyMedalCardView(context, card);
            case 5:
                return new DailySupplyCardView(context, card);
            case 6:
                return new DailyFashionCardView(context, card);
            case 7:
                return new EliteCardCardView(context, card);
            case 8:
                return new SeasonInfoCardView(context, card);
            case 9:
                return new SubwaySeasonCardView(context, card);
            case 10:
                return new SubwayExhibitionCardView(context, card);
            // A type added to NoteWidgetType needs a case here as well, or its picker item is left
            // with an empty container.
            default:
                // 未实现的类型抛出异常
                throw new IllegalArgumentException(
                        "Unknown widgetType: " + type +
                        ". Please implement the corresponding CardView.");
        }
    }
}
