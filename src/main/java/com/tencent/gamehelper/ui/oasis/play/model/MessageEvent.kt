package com.tencent.gamehelper.ui.oasis.play.model

/**
 * @className: MessageEvent
 */
data class MessageEvent(val text: String)
