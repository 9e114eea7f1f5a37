/*
 * Renders an equipment-thanks message inside a BaseLeftChatItemView bubble. The link JSON is
 * parsed into IMMsgBodyEquipThank for the equipment and map text. The icon is an item built by
 * LayoutCenter that replaces a placeholder once in initContentView and is refreshed in each
 * updateContent by publishing the raw link string. Taps go to MsgHelper.handleEquipThankClick only
 * after a parse has succeeded.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.cardfeeds.LayoutCenter;
import com.tencent.gamehelper.cardfeeds.bean.BaseBeanItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyEquipThank;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.view.ViewPlaceholder;

public class EquipThankLeftChatItemView extends BaseLeftChatItemView {

    private TextView mEquipView;
    private TextView mMapView;
    private BaseBeanItem<Object> mEquipThankIconBean;
    private IMMsgBodyEquipThank mEquipThank;

    public EquipThankLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_equip_thank_content;
    }

    @Override
    protected void initContentView() {
        mEquipView = findViewById(R.id.equip);
        mMapView = findViewById(R.id.map);
        ViewPlaceholder iconViewPlaceholder = findViewById(R.id.item_icon_view);
        // The icon item is built once per view, and later binds reuse it through publish.
        mEquipThankIconBean = LayoutCenter.getInstance().buildItem(mContext, Object.class, "EquipThankIconView");
        View view = mEquipThankIconBean.getView(getContext());
        // If the built item gives no view, the placeholder stays in the layout, but publish calls
        // still go to the item.
        if (view != null) {
            iconViewPlaceholder.replaceWith(view);
        }
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        String link = ChatUtil.getLinkStr(msgInfo.f_emojiLinks);
        mEquipThank = JsonUtils.fromJson(link, IMMsgBodyEquipThank.class);
        if (mEquipThank != null) {
            mEquipView.setText(mEquipThank.name);
            mMapView.setText(mEquipThank.mapMode);
            // The icon item receives the raw link string, not the parsed object, under the
            // "updateView" key.
            mEquipThankIconBean.publish("updateView", link, null);
        }
    }

    @Override
    protected void onContentClick(MsgInfo msgInfo) {
        if (mChatItem != null && mChatItem.mMsg != null && mEquipThank != null) {
            // The handler gets both the bound message and the parsed thanks data.
            MsgHelper.handleEquipThankClick(getContext(), mChatItem.mMsg, mEquipThank);
        }
    }
}
