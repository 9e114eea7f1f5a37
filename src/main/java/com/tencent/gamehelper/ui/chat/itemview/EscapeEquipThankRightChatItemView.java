/*
 * Renders the sender's own equipment-thanks chat bubble. updateContent parses the message's link
 * JSON into an IMMsgBodyEscapeEquipThank and fills the icon, equipment and map views from it. It
 * keeps the parsed body in mEquipThank so a later tap can open the single battle record the body
 * refers to. initContentView must run before updateContent, because updateContent writes into the
 * views that initContentView looks up.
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

/**
 * 装备感谢
 */
public class EscapeEquipThankRightChatItemView extends BaseRightChatItemView {

    private EscapeExchangeIconView mIconView;
    private TextView mEquipView;
    private TextView mMapView;

    /**
     * Body parsed by the last updateContent call; it is null when parsing failed, and then
     * onContentClick does nothing.
     */
    private IMMsgBodyEscapeEquipThank mEquipThank;

    public EscapeEquipThankRightChatItemView(Context context) {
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
    protected void updateContent(MsgInfo msgInfo) {
        IMMsgBodyEscapeEquipThank escapeEquipThank = JsonUtils.fromJson(ChatUtil.getLinkStr(msgInfo.f_emojiLinks), IMMsgBodyEscapeEquipThank.class);
        mEquipThank = escapeEquipThank;
        // On a null parse the method returns before touching any view, so the views keep whatever
        // the previous bind set.
        if (mEquipThank == null) return;
        mIconView.updateView(mEquipThank.equipInfo);
        mEquipView.setText(mEquipThank.equipName);
        mMapView.setText(mEquipThank.mapMode);
    }

    @Override
    protected void onContentClick(MsgInfo msgInfo) {
        if (mChatItem == null || mChatItem.mMsg == null || mEquipThank == null)  return;
        PGProtocol.ISingleRecordProtocol recordProtocol = PGProtocol.getSingleRecordProtocol();
        recordProtocol.openSingleRecord(getContext(), msgInfo.f_fromRoleId, mEquipThank.battleId,
                mEquipThank.battleMode, null);
    }
}
