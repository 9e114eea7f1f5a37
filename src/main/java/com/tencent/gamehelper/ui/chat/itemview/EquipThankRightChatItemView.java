/*
 * Renders an equipment-thanks message inside a BaseRightChatItemView bubble. The link JSON is
 * parsed into IMMsgBodyEquipThank for the equipment and map labels. The icon is a
 * LayoutCenter-built item that swaps in for a placeholder once during initContentView and is
 * updated on each bind by publishing the unparsed link string. Taps reach
 * MsgHelper.handleEquipThankClick only after a successful parse.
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

public class EquipThankRightChatItemView extends BaseRightChatItemView{

    private TextView mEquipView;
    private TextView mMapView;
    private BaseBeanItem<Object> mEquipThankIconBean;
    private IMMsgBodyEquipThank mEquipThank;

    public EquipThankRightChatItemView(Context context) {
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
        // Built once here, and updateContent reuses this item for every message bound to the view.
        mEquipThankIconBean = LayoutCenter.getInstance().buildItem(mContext, Object.class, "EquipThankIconView");
        View view = mEquipThankIconBean.getView(getContext());
        // When no view comes back the placeholder remains, yet updates are still published to the
        // item.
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
            // The unparsed link string is what the icon item gets, sent under "updateView".
            mEquipThankIconBean.publish("updateView", link, null);
        }
    }

    @Override
    protected void onContentClick(MsgInfo msgInfo) {
        if (mChatItem != null && mChatItem.mMsg != null && mEquipThank != null) {
            // The bound message and the parsed thanks data are both handed to the click handler.
            MsgHelper.handleEquipThankClick(getContext(), mChatItem.mMsg, mEquipThank);
        }
    }
}
