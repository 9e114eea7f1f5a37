/*
 * Carries a return code, a message and a UserDecorationsInfo, and all three are required and
 * non-null.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class GetUserDecorationsInfoRsp(var retCode:Int,var retMsg:String,var decorInfo:UserDecorationsInfo)
