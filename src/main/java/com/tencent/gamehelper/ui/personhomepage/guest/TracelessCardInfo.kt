package com.tencent.gamehelper.ui.personhomepage.guest

/**
 * 无痕卡信息
 */
data class TracelessCardInfo(val id: String)
