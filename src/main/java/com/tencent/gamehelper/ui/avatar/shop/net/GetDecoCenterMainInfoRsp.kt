/*
 * Groups two SubTypeInfo lists, user, role and decoration details, a charm Int and a currency
 * list. The lists start empty but are nullable, so readers must still handle null.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class GetDecoCenterMainInfoRsp(
    var mySubTypes: List<SubTypeInfo>? = ArrayList(),
    var shopSubTypes: List<SubTypeInfo>? = ArrayList(),
    var userInfo: UserInfo? = null,
    var roleInfo: RoleInfo? = null,
    var decorationInfo: UserSimpleDecorationsInfo? = null,
    var charm: Int = 0,
    var currencies: List<CurrencyInfo>? = ArrayList()
)
