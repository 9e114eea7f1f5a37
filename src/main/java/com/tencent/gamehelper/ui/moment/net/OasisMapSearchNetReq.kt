/*
 * Carries two separate page positions and sizes plus an optional search keyword.
 */
package com.tencent.gamehelper.ui.moment.net

class OasisMapSearchNetReq(
    var ugcPageId: Int,
    var ugcPageSize: Int,
    var ugcmPageId: Int,
    var ugcmPageSize: Int,
    var searchWords: String? = null,
)
