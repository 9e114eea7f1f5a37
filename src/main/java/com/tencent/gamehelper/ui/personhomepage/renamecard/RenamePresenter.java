/*
 * Static senders for the rename flow. Each method builds a one-shot PGSimpleAccess with its
 * command number and sends a JSON body. Its onRecvMsg routes the reply to the matching handler on
 * the RenameManager singleton. A result of 0 means success, and non-zero results show errMsg as a
 * toast.
 */
package com.tencent.gamehelper.ui.personhomepage.renamecard;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

/**
 * 改名业务处理
 */
public class RenamePresenter {

    /**
     * Caller-supplied price and quantity; buyRenameCard fixes the item id itself.
     */
    public static class RenameCardBuyInfo {
        // 支付价格
        public int payPrice;
        // 购买数量
        public int itemCnt;
    }

    /**
     * Sends both names under command 1011; the reply drives RenameManager.onRenameResult.
     */
    public static void rename(String oldName, String newName) {
        PGSimpleAccess access = new PGSimpleAccess(1011) {
            @Override
            public void onRecvMsg(int result, String errMsg, JSONObject ackMsg) {
                // errMsg is toasted for success and failure alike, after the result reaches
                // RenameManager.
                if (result == 0) {
                    RenameManager.getInstance().onRenameResult(true);
                } else {
                    RenameManager.getInstance().onRenameResult(false);
                }
                TGTToast.showToast(errMsg);
            }
        };

        JSONObject body = new JSONObject();
        try {
            body.put("oldName", oldName);
            body.put("newName", newName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even if a put failed, carrying whatever fields were added.
        access.sendMsg(body);
    }

    public static void getRenameCardCount() {
        PGSimpleAccess access = new PGSimpleAccess(3121) {

            @Override
            public void onRecvMsg(int result, String errMsg, JSONObject ackMsg) {
                if(result == 0) {
                    // The reply maps item ids, as strings, to entries:
                    // {"items":{"1000001":{"itemCnt":2}}} yields 2, and a missing map or entry
                    // yields 0.
                    JSONObject allConfig = ackMsg.optJSONObject("items");
                    if(allConfig == null){
                        RenameManager.getInstance().onGetRenameCardCount(0);
                    } else {
                        JSONObject cardConfig = allConfig.optJSONObject(String.valueOf(RenameCardInfo.DEPOT_ITEM_ID_REMAMING_CARD));
                        if(cardConfig == null) {
                            RenameManager.getInstance().onGetRenameCardCount(0);
                        } else {
                            int count = cardConfig.optInt("itemCnt");
                            RenameManager.getInstance().onGetRenameCardCount(count);
                        }
                    }
                } else {
                    // On failure no count is reported, so the callback hears nothing.
                    TGTToast.showToast(errMsg);
                }
            }
        };
        access.sendMsg();
    }

    public static void getRenameCardInfo() {
        PGSimpleAccess access = new PGSimpleAccess(3120) {

            @Override
            public void onRecvMsg(int result, String errMsg, JSONObject ackMsg) {
                if(result == 0) {
                    // A missing config or card entry returns silently, so RenameManager is not
                    // notified and its cache stays empty; the next getRenameCardInfo asks the
                    // server again.
                    JSONObject allConfig = ackMsg.optJSONObject("config");
                    if(allConfig == null) {
                        return;
                    }
                    JSONObject cardConfig = allConfig.optJSONObject(String.valueOf(RenameCardInfo.DEPOT_ITEM_ID_REMAMING_CARD));
                    if(cardConfig == null) {
                        return;
                    }
                    RenameCardInfo mRenameCardInfo = new RenameCardInfo();
                    mRenameCardInfo.name = cardConfig.optString("itemName");
                    mRenameCardInfo.type = cardConfig.optInt("itemType");
                    mRenameCardInfo.itemIcon = cardConfig.optString("itemIcon");
                    mRenameCardInfo.buyCurrencyType = cardConfig.optInt("buyCurrencyType");
                    mRenameCardInfo.buyPrice = cardConfig.optInt("buyPrice");
                    RenameManager.getInstance().onGetRenameCardInfo(mRenameCardInfo);
                } else {
                    TGTToast.showToast(errMsg);
                }
            }
        };
        access.sendMsg();
    }

    public static void buyRenameCard(RenameCardBuyInfo renameCardBuyInfo) {

        PGSimpleAccess access = new PGSimpleAccess(3170) {
            @Override
            public void onRecvMsg(int result, String errMsg, JSONObject ackMsg) {
                // Success is not reported here; RenameManager's 3171 handler decodes the purchase
                // result.
                if (result != 0) {
                    TGTToast.showToast(errMsg);
                    RenameManager.getInstance().onBuyRenameCardRet(false);
                }
            }
        };

        JSONObject body = new JSONObject();
        // A null info returns before anything is sent, and no callback fires.
        if(renameCardBuyInfo == null) {
            return;
        }
        try {
            // openId comes from the stored "openid" config value, and itemID is always the rename
            // card whatever the caller passes.
            body.put("openId", ConfigManager.getInstance().getStringConfig("openid"));
            body.put("payPrice", renameCardBuyInfo.payPrice);
            body.put("itemID", RenameCardInfo.DEPOT_ITEM_ID_REMAMING_CARD);
            body.put("itemCnt", renameCardBuyInfo.itemCnt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        access.sendMsg(body);
    }
}
