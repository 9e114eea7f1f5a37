/*
 * Models the card-use exchange: Req names the role, item instance and count, and Rsp carries no
 * fields.
 */
package com.tencent.gamehelper.ui.personhomepage.guest.model

class UseTracelessCard {
    class Req(
        val userId: Long,
        val roleId: Long,
        val itemId: String,
        val instanceId: String,
        val useCount: Int
    )

    class Rsp {

    }
}
