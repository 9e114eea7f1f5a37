// Stand-in for the XRiver acceleration SDK's SearchWordInfo entity (a stored search word), which
// is not served. Only AppDatabase's entity list names it.
package com.tencent.xriversdk.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "SearchWordInfo")
data class SearchWordInfo(
    @PrimaryKey
    var word: String = "",
    var order: Int = 0
)
