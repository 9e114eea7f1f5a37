/*
 * Pairs an Int tabType with a Boolean isChange, and both must be passed since neither has a
 * default.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class ChangeDataBean (var tabType:Int, var isChange:Boolean)
