/*
 * Implements PGProtocol.IChatProtocol mostly by forwarding to SessionMgr, SessionHelper,
 * MessageTipManager and ChatActivity. The two equip-thank methods build Bundles keyed by
 * KEY_PENDING_TYPE and KEY_PENDING_DATA. getEquipThankBundle turns a flat JSON payload, whose
 * equipInfo is itself a JSON string, into an IMMsgBodyEscapeEquipThank and returns it serialized
 * for the caller. sendEquipThankMsg passes the raw JSON straight into a new private chat.
 */
package com.tencent.gamehelper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.MessageTipManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.ChatMainFragmentV2;
import com.tencent.gamehelper.ui.chat.model.im.EscapeItemInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyEscapeEquipThank;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatProtocolImpl implements PGProtocol.IChatProtocol {

    @Override
    public void init() {
        // Maps id 10011 to ChatMainFragmentV2 in the shared FragmentFactory, so the mapping exists
        // only once init has run.
        FragmentFactory.getInstance().addFragmentMap(10011, ChatMainFragmentV2.class);
    }

    @Override
    public List<Long> getPrivateSessionUserIds(int p_unreadMsgType, int p_type) {
        return SessionMgr.getInstance().getPrivateSessionUserIds(p_unreadMsgType, p_type);
    }

    @Override
    public void joinGroupChat(Context p_ctx, String p_sessionId) {
        SessionHelper.joinGroupChat(p_ctx, p_sessionId);
    }

    @Override
    public void startPrivateChat(Activity context, long fromUid, long toUid, Bundle pendingData) {
        ChatActivity.startPrivateChat(context, fromUid, toUid, pendingData);
    }

    @Override
    public void dealMessageTip() {
        MessageTipManager.getInstance().dealMessageTip();
    }

    @Override
    public Session getSession(String p_sessionId) {
        return SessionMgr.getInstance().getSession(p_sessionId);
    }

    @Override
    public Bundle getEquipThankBundle(JSONObject p_data) {
        // The body is built even when p_data is null, so a null input still yields a bundle whose
        // data is the JSON of an empty equip-thank body.
        IMMsgBodyEscapeEquipThank p_equipThank = new IMMsgBodyEscapeEquipThank();
        if (p_data != null) {
            p_equipThank.battleId = p_data.optString("battleId");
            p_equipThank.battleMode = p_data.optString("battleMode");
            p_equipThank.mapMode = p_data.optString("mapMode");
            p_equipThank.hardType = p_data.optString("hardType");
            p_equipThank.equipName = p_data.optString("equipName");
            // equipInfo is assigned before parsing, so it is non-null whenever p_data is, even if
            // the nested JSON below fails to parse.
            p_equipThank.equipInfo = new EscapeItemInfo();

            // equipInfo arrives as a JSON string, not a nested object. A missing key gives an
            // empty string, which the JSONObject constructor rejects; the error is logged, jData
            // stays null, and cfg, affixInfos and slotInfos are left unset.
            String equipInfo = p_data.optString("equipInfo");
            JSONObject jData = null;
            try {
                jData = new JSONObject(equipInfo);
            } catch (JSONException e) {
                TLog.e("getEquipThankBundle", e);
            }
            if (jData != null) {
                EscapeItemInfo.EscapeItemBaseConfig itemBaseConfig = new EscapeItemInfo.EscapeItemBaseConfig();
                itemBaseConfig.id = jData.optLong("resId");
                itemBaseConfig.desc = jData.optString("resDesc");
                itemBaseConfig.name = jData.optString("resName");
                itemBaseConfig.icon = jData.optString("resIcon");
                itemBaseConfig.smallIcon = jData.optString("smallIcon");
                itemBaseConfig.quality = jData.optInt("quality");
                p_equipThank.equipInfo.cfg = itemBaseConfig;

                //词条
                List<EscapeItemInfo.EscapeAffixInfo> affixInfos = new ArrayList<>();
                JSONArray jPros = jData.optJSONArray("affixes");
                // A missing affixes array counts as length 0, so affixInfos becomes an empty list,
                // never null, once equipInfo has parsed; each element becomes one affix name.
                int length = jPros == null ? 0 : jPros.length();
                for (int i = 0; i < length; i++) {
                    EscapeItemInfo.EscapeAffixInfo affixInfo = new EscapeItemInfo.EscapeAffixInfo();
                    affixInfo.name = jPros.optString(i);
                    affixInfos.add(affixInfo);
                }
                p_equipThank.equipInfo.affixInfos = affixInfos;

                //插槽
                JSONObject parts = jData.optJSONObject("subSlotId2SlotMap");
                List<EscapeItemInfo.EscapeSlotInfo> slotInfos = new ArrayList<>();
                if (parts != null) {
                    // Each key of subSlotId2SlotMap becomes one slot whose slotType comes from the
                    // key via DataUtil.optInt. If the value is a JSON object it fills partCfg;
                    // otherwise the slot is still added with partCfg null. With no map, slotInfos
                    // is an empty list.
                    Iterator<String> keys = parts.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        EscapeItemInfo.EscapeSlotInfo slotInfo = new EscapeItemInfo.EscapeSlotInfo();
                        slotInfo.cfg = new EscapeItemInfo.EscapeSlotConfig();
                        slotInfo.cfg.slotType = DataUtil.optInt(key);
                        JSONObject jValue = parts.optJSONObject(key);
                        if (jValue != null) {
                            slotInfo.partCfg = new EscapeItemInfo.EscapePartItemConfig();
                            slotInfo.partCfg.id = jValue.optLong("resId");
                            slotInfo.partCfg.name = jValue.optString("resName");
                            slotInfo.partCfg.quality = jValue.optInt("quality");
                            slotInfo.partCfg.icon = jValue.optString("resIcon");
                        }
                        slotInfos.add(slotInfo);
                    }
                }
                p_equipThank.equipInfo.slotInfos = slotInfos;
            }
        }
        Bundle pendingData = new Bundle();
        // The receiver reads KEY_PENDING_TYPE to know how to read KEY_PENDING_DATA; here the data
        // is this method's body serialized by JsonUtils.
        pendingData.putInt("KEY_PENDING_TYPE", 3);
        pendingData.putString("KEY_PENDING_DATA", JsonUtils.toJson(p_equipThank));
        return pendingData;
    }

    @Override
    public void sendEquipThankMsg(Activity ctx, long fromUid, long toUid, JSONObject equipThankMsg) {
        // && binds tighter than ||, so the call is skipped only when both uids are 0 or the
        // message is null; a single zero uid still opens the chat.
        if (fromUid == 0 && toUid == 0 || equipThankMsg == null)
            return;
        final Bundle pendingData = new Bundle();
        pendingData.putInt("KEY_PENDING_TYPE", 7);
        // The message JSON is passed through as-is rather than rebuilt into a body object as
        // getEquipThankBundle does.
        pendingData.putString("KEY_PENDING_DATA", equipThankMsg.toString());
        ChatActivity.startPrivateChat(ctx, fromUid, toUid, pendingData);
    }

}
