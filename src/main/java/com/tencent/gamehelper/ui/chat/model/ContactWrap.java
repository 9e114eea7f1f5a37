/*
 * Wraps one entry of a sectioned, multi-type contact list: a section header, a contact built from
 * a CommonHeaderItem, or an empty-list placeholder. getItemType decides the layout only from
 * contactType.
 */
package com.tencent.gamehelper.ui.chat.model;

import com.chad.library.adapter.base.entity.SectionMultiEntity;
import com.tencent.gamehelper.entity.CommonHeaderItem;

public class ContactWrap extends SectionMultiEntity<CommonHeaderItem> {

    public static final int CONTACT_ITEM = 1;
    public static final int EMPTY_ITEM = 0;

    public static final int NONE = 0;
    public static final int GAME_FRIEND = 1;
    public static final int APP_FRIEND = 2;

    // 联系人类型
    public int contactType;
    // 搜索排序
    public int searchOrder;
    public boolean isGroupOwner;
    public boolean isGroupAdmin;
    // 空列表占位
    public String emptyWord;

    public ContactWrap(int contactType, CommonHeaderItem commonHeaderItem) {
        super(commonHeaderItem);
        this.contactType = contactType;
    }

    /**
     * The placeholder still wraps a blank CommonHeaderItem, so the wrapped item is non-null.
     */
    public ContactWrap(String emptyWord) {
        super(new CommonHeaderItem());
        this.contactType = NONE;
        this.emptyWord = emptyWord;
    }

    /**
     * contactType is left at its default of 0, which is NONE, so header entries also report
     * EMPTY_ITEM from getItemType.
     */
    public ContactWrap(boolean isHeader, String header) {
        super(isHeader, header);
    }

    @Override
    public int getItemType() {
        // Any value other than NONE, including GAME_FRIEND and APP_FRIEND, maps to CONTACT_ITEM.
        return contactType == NONE ? EMPTY_ITEM : CONTACT_ITEM;
    }
}
