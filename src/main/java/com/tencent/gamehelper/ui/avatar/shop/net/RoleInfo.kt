/*
 * Holds a role's id, name and job; the defaults are 0 and empty strings.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

class RoleInfo (
    var roleId:Long = 0L,
    var roleName:String? = "",
    var roleJob:String? = ""
)
