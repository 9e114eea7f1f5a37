/*
 * Declares the Room database holding the GamesData, OperateInfo and SearchWordInfo tables at
 * schema version 10, and exposes one abstract accessor per DAO that Room implements for games,
 * categories and cached data.
 */
package com.tencent.xriversdk.data

import androidx.room.Database
import androidx.room.RoomDatabase

import com.tencent.xriversdk.data.gameslocal.GamesDataDao
import com.tencent.xriversdk.data.gameslocal.GameCategoryDao
import com.tencent.xriversdk.data.cache.CacheDao
import com.tencent.xriversdk.model.GamesData
import com.tencent.xriversdk.model.OperateInfo
import com.tencent.xriversdk.model.SearchWordInfo

@Database(entities = [GamesData::class, OperateInfo::class, SearchWordInfo::class], version = 10)
abstract class AppDatabase : RoomDatabase() {

    abstract fun getGamesDataDao(): GamesDataDao

    abstract fun getLocalDao(): GameCategoryDao

    abstract fun getCacheDao(): CacheDao
}
