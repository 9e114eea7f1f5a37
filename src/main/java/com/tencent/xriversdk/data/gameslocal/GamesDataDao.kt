/*
 * Room DAO over the GamesData table: single-row insert, update and delete, queries by game id or
 * package pattern, package-only projections, and a full wipe.
 */
package com.tencent.xriversdk.data.gameslocal

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.tencent.xriversdk.model.GamesData

@Dao
interface GamesDataDao {

    /**
     * On a primary-key clash the existing row is replaced rather than failing; the returned Long
     * is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGame(gameData: GamesData) : Long

    @Update
    fun updateGame(gameData: GamesData)

    @Delete
    fun deleteGame(gameData: GamesData)

    @Query("SELECT * FROM GamesData")
    fun loadAllGames(): List<GamesData>

    /**
     * Returns a list because several rows may share a game id; an unknown id gives an empty list.
     */
    @Query("SELECT packages FROM GamesData WHERE gameid=:gameId")
    fun loadOneGamePkgName(gameId: String): List<String>

    @Query("SELECT packages FROM GamesData")
    fun loadAllPkgName(): List<String>

    @Query("SELECT * FROM GAMESDATA WHERE gameid=:gameId")
    fun loadOneGameByGameId(gameId: String): GamesData

    /**
     * The argument is used directly as the LIKE pattern, so callers must add any % or _ wildcards
     * themselves.
     */
    @Query("SELECT * FROM GAMESDATA WHERE packages LIKE :apkName")
    fun loadOneGameByApkName(apkName: String): GamesData

    /**
     * Deletes every row but keeps the table itself.
     */
    @Query("DELETE FROM GamesData")
    fun nukeTable()
}
