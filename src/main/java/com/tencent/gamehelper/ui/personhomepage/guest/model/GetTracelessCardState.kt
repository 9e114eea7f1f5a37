/*
 * Models the card-state exchange: Req sends a user id with subtype ids packed into one string, and
 * Rsp returns a list of StateInfo entries.
 */
package com.tencent.gamehelper.ui.personhomepage.guest.model

class GetTracelessCardState {
    class Req(
        val userId: Long,
        val subTypeIds: String
    )

    class Rsp {
        var list: ArrayList<StateInfo> = ArrayList()
    }

    class StateInfo {
        /**
         * 无痕皮肤卡子类型id
         */
        var subTypeId: Int = 0

        /**
         * 扩展信息
         */
        var extInfo: String = ""
    }
}
