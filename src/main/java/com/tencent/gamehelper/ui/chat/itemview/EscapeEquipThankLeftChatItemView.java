/*
 * Renders an escape-mode equipment-thanks message inside a BaseLeftChatItemView bubble. The link
 * JSON becomes an IMMsgBodyEscapeEquipThank, whose equipInfo drives the icon widget and whose name
 * and map mode fill the two labels. A tap opens the single battle record through PGProtocol, but
 * only once a parse has succeeded.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.widget.TextView;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyEscapeEquipThank;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.widget.EscapeExchangeIconView;

public class EscapeEquipThankLeftChatItemView extends BaseLeftChatItemView {

    private EscapeExchangeIconView mIconView;
    private TextView mEquipView;
    private TextView mMapView;
    private IMMsgBodyEscapeEquipThank mEquipThank;

    public EscapeEquipThankLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_escape_equip_thank_content;
    }

    @Override
    protected void initContentView() {
        mIconView = findViewById(R.id.item_icon_view);
        mEquipView = findViewById(R.id.equip);
        mMapView = findViewById(R.id.map);
    }

    @Override
    protected void updateContent(final MsgInfo msgInfo) {
        String link = ChatUtil.getLinkStr(msgInfo.f_emojiLinks);
        // If parsing fails, mEquipThank is null. The widgets keep their previous content and taps
        // do nothing.
        mEquipThank = JsonUtils.fromJson(link, IMMsgBodyEscapeEquipThank.class);
        if (mEquipThank != null) {
            mIconView.updateView(mEquipThank.equipInfo);
            mEquipView.setText(mEquipThank.equipName);
            mMapView.setText(mEquipThank.mapMode);
        }
    }

    @Override
    protected void onContentClick(MsgInfo msgInfo) {
        if (mChatItem != null && mChatItem.mMsg != null && mEquipThank != null) {
            // The role id comes from the message's f_toRoleId rather than the parsed body, while
            // the battle id and mode come from the parsed data. The last argument is null.
            PGProtocol.getSingleRecordProtocol().openSingleRecord(getContext(), msgInfo.f_toRoleId, mEquipThank.battleId, mEquipThank.battleMode, null);
        }
    }
}
