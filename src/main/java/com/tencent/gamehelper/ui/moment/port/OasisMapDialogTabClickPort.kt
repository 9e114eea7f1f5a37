/*
 * Callback through which a dialog reports the position of a clicked tab.
 */
package com.tencent.gamehelper.ui.moment.port

interface OasisMapDialogTabClickPort {
    fun onClick(position: Int)
    
}
