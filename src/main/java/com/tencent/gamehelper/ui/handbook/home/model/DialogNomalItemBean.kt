/*
 * Holds a single title string for a normal dialog list item.
 */
package com.tencent.gamehelper.ui.handbook.home.model

class DialogNomalItemBean(
    var title: String = ""
)
