/*
 * Wraps four traceless-card requests (state, use, buy and quantity info) as companion functions
 * that all follow one pattern. Each function builds an anonymous PGSimpleAccess subclass with its
 * own numeric argument and overrides onRecvMsg. It then serializes a model Req with JsonHelper and
 * passes the JSON to sendMessage. When retCode is 0, the reply JSONObject is turned back into a
 * string and parsed into the matching Rsp for the callback. Any other retCode shows retMsg in a
 * toast and never calls the callback, so callers get no signal on failure.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

import com.tencent.connect.PGSimpleAccess
import com.tencent.gamehelper.utils2.JsonHelper
import com.tencent.gamehelper.ui.personhomepage.guest.model.BuyTracelessCard
import com.tencent.gamehelper.ui.personhomepage.guest.model.GetTracelessCardInfo
import com.tencent.gamehelper.ui.personhomepage.guest.model.GetTracelessCardState
import com.tencent.gamehelper.ui.personhomepage.guest.model.UseTracelessCard
import com.tencent.gamehelper.utils.interfaces.ICallback
import com.tencent.gamehelper.view.TGTToast
import com.tencent.tlog.b
import org.json.JSONObject

/**
 * Holds no state, and every function lives in the companion, so callers use calls such as
 * TracelessUtil.useTracelessCard(...) without creating an instance.
 */
class TracelessUtil {
    companion object {

        /**
         * 获取无痕卡状态
         */
        fun getTrcelessCardState(
            userId: Long,
            subTypeIds: String,
            callback: ICallback<GetTracelessCardState.Rsp>
        ) {
            // The reply handler is set up before the request is built, so it is already in place
            // when sendMessage runs as the last step.
            val access = object : PGSimpleAccess(5011) {
                override fun onRecvMsg(retCode: Int, retMsg: String, rsp: JSONObject) {
                    b.d("voken", "getTrcelessCardState rsp ${rsp.toString()}")
                    if (retCode == 0) {
                        // rsp is turned back into a string so that JsonHelper can map it onto Rsp,
                        // rather than the fields being read from the JSONObject one by one.
                        callback?.onCallback(
                            JsonHelper.fromJson(
                                rsp.toString(),
                                GetTracelessCardState.Rsp::class.java
                            )
                        )
                    } else {
                        // A non-zero retCode ends here: the user sees retMsg as a toast, and the
                        // caller's callback is skipped.
                        TGTToast.showToast(retMsg)
                    }
                }
            }

            // subTypeIds is sent exactly as given, in a single string field.
            val req = GetTracelessCardState.Req(userId, subTypeIds)
            val requestJson = JsonHelper.toJson(req)
            b.d("voken", "getTrcelessCardState req $requestJson")
            // Results reach the caller only through onRecvMsg above, never as a return value.
            access.sendMessage(requestJson)
        }

        /**
         * 使用无痕卡
         */
        fun useTracelessCard(
            userId: Long,
            roleId: Long,
            itemId: String,
            instanceId: String,
            useCount: Int,
            callback: ICallback<UseTracelessCard.Rsp>
        ) {
            val access = object : PGSimpleAccess(5005) {
                override fun onRecvMsg(retCode: Int, retMsg: String, rsp: JSONObject) {
                    b.d("voken", "UseTracelessCard rsp ${rsp.toString()}")
                    if (retCode == 0) {
                        if (callback != null) {
                            var resp = JsonHelper.fromJson(
                                rsp.toString(),
                                UseTracelessCard.Rsp::class.java
                            )
                            // UseTracelessCard.Rsp declares no fields, so receiving this call is
                            // itself the only success signal.
                            callback.onCallback(resp)
                        }
                    } else {
                        TGTToast.showToast(retMsg)
                    }
                }
            }
            // useCount is passed through without checks, so a zero or negative count goes into the
            // request unchanged.
            val req = UseTracelessCard.Req(userId, roleId,itemId, instanceId, useCount)
            val requestJson = JsonHelper.toJson(req)
            b.d("voken", "UseTracelessCard req $requestJson")
            access.sendMessage(requestJson)
        }

        /**
         * 购买无痕卡
         */
        fun buyTracelessCard(
            userId: Long,
            shopItemId: String,
            quantity: Int,
            obtainWayOpt: Int,
            currencyType: Int,
            price: Int,
            callback: ICallback<BuyTracelessCard.Rsp>
        ) {
            val access = object : PGSimpleAccess(5009) {
                override fun onRecvMsg(retCode: Int, retMsg: String, rsp: JSONObject) {
                    b.d("voken", "BuyTracelessCard rsp ${rsp.toString()}")
                    if (retCode == 0) {
                        if (callback != null) {
                            var resp = JsonHelper.fromJson(
                                rsp.toString(),
                                BuyTracelessCard.Rsp::class.java
                            )
                            // resp.success carries the outcome, and its initial value in Rsp is
                            // false.
                            callback.onCallback(resp)
                        }
                    } else {
                        TGTToast.showToast(retMsg)
                    }
                }
            }
            // quantity, price, currencyType and obtainWayOpt go out exactly as passed. Nothing
            // here checks the price or computes a total.
            val req = BuyTracelessCard.Req(userId, shopItemId, quantity, obtainWayOpt, currencyType, price)
            val requestJson = JsonHelper.toJson(req)
            b.d("voken", "BuyTracelessCard req $requestJson")
            access.sendMessage(requestJson)
        }

        /**
         * 获取无痕数量信息
         */
        fun getTracelessCardInfo(
            userId: Long,
            itemId: String,
            subTypeId: Int,
            callback: ICallback<GetTracelessCardInfo.Rsp>
        ) {
            val access = object : PGSimpleAccess(5010) {
                override fun onRecvMsg(retCode: Int, retMsg: String, rsp: JSONObject) {
                    b.d("voken", "GetTracelessCardInfo rsp ${rsp.toString()}")
                    if (retCode == 0) {
                        if (callback != null) {
                            var resp = JsonHelper.fromJson(
                                rsp.toString(),
                                GetTracelessCardInfo.Rsp::class.java
                            )
                            callback.onCallback(resp)
                        }
                    } else {
                        TGTToast.showToast(retMsg)
                    }
                }
            }
            // The itemId argument fills the request's typeId field, and subTypeId is the third
            // constructor argument.
            val req = GetTracelessCardInfo.Req(userId, itemId, subTypeId)
            val requestJson = JsonHelper.toJson(req)
            b.d("voken", "GetTracelessCardInfo req $requestJson")
            access.sendMessage(requestJson)
        }
    }
}
