// Stand-in for the XRiver acceleration SDK's OperateInfo entity (an operation/banner item it
// stores), which is not served. Only AppDatabase's entity list names it.
package com.tencent.xriversdk.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "OperateInfo")
data class OperateInfo(
    @PrimaryKey
    var id: Int = 0,
    var title: String = "",
    var url: String = ""
)
