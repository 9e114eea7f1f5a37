/*
 * One vote option: its text and a picture URL, left empty for text-only options.
 */
package com.tencent.gamehelper.ui.moment.vote

data class VoteContentInfo(var text: String?) {
     var picUrl: String ?= ""
}
