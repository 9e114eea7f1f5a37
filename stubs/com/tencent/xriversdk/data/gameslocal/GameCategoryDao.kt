// Stand-in for the XRiver acceleration SDK's GameCategoryDao (Room DAO of game categories), which
// is not served. No caller in the tree queries it beyond getting it from AppDatabase.
package com.tencent.xriversdk.data.gameslocal

import androidx.room.Dao

@Dao
interface GameCategoryDao
