/*
 * Holds the user, season and target role IDs, all zero by default.
 */
package com.tencent.g4p.battlerecordv2.net

class GetEscapeMapPerformanceReq(
    var userID: Long = 0L,

    var seasonID: Long = 0L,

    var targetAppRoleID: Long = 0L,
)
