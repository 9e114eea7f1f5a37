/*
 * Holds one mutable tab id, which defaults to 1 when none is given.
 */
package com.tencent.gamehelper.ui.oasis.home.net

class OasisHomePageRequest(var tabID: Int = 1)
