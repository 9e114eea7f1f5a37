/*
 * A web title bar: a title plus left and right icon lists.
 */
package com.tencent.gamehelper.model

class WebTitleBarItem {
    class Icon {
        var width = 24
        var height = 24
        var url = ""
        var jsFunction = ""
    }

    var title = ""
    var left = arrayListOf<Icon>()
    var right = arrayListOf<Icon>()
}
