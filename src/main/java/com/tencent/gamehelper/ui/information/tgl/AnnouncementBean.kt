/*
 * Data holder for an announcement; as a data class, only id takes part in equals, hashCode and
 * toString.
 */
package com.tencent.gamehelper.ui.information.tgl

data class AnnouncementBean
(
    var id: Int
) {
    var status = 0
    var title = ""
    var publish_time = ""
    var create_time = ""
    var operator = ""
    var operator_time = ""
}
