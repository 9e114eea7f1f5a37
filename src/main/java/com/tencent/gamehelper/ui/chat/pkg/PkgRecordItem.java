package com.tencent.gamehelper.ui.chat.pkg;

import com.tencent.common.util.CommonUtil;

import org.json.JSONObject;

/**
 * One 红包 the user sent, as an entry of the "list" of the sent-records reply: the order, to whom
 * (receiverType tells a friend from a group), how much and how many, how much is left, and when.
 */
public class PkgRecordItem {
    public String orderId = "";
    public int receiverType;
    public String receiver = "";
    public int currency;
    public int number;
    public int receiveNum;
    public int leftNum;
    public int leftCurrency;
    public int status;
    public String message = "";
    public long sendTime;
    public String duration = "";

    public PkgRecordItem() {
    }

    /**
     * A null object gives an empty item.
     */
    public PkgRecordItem(JSONObject json) {
        if (json == null) {
            return;
        }
        orderId = json.optString("orderId", "");
        receiverType = json.optInt("receiverType");
        receiver = json.optString("receiver", "");
        currency = json.optInt("currency");
        number = json.optInt("number");
        receiveNum = json.optInt("receiveNum");
        leftNum = json.optInt("leftNum");
        leftCurrency = json.optInt("leftCurrency");
        status = json.optInt("status");
        message = json.optString("message", "");
        sendTime = CommonUtil.getLong(json, "sendTime");
        duration = json.optString("duration", "");
    }

    /**
     * True once every share of the 红包 was taken.
     */
    public boolean isFinished() {
        return number > 0 && receiveNum >= number;
    }
}
