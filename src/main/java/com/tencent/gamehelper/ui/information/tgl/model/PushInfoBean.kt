/*
 * Plain class, not data, so equality is by reference despite id.
 */
package com.tencent.gamehelper.ui.information.tgl.model

class PushInfoBean(
    val id: Long
)
