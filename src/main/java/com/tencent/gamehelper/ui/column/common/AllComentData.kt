/*
 * Holds the total count and its label for the all-comments header.
 */
package com.tencent.gamehelper.ui.column.common

/**
 * 全部评论头部实体
 */
class AllComentData {
    var allNum: String = ""
    var allNumText: String = ""
}
