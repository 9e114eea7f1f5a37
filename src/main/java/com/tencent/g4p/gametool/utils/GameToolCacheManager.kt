/*
 * Keeps two lists in ConfigManager. One holds the tool names whose border has been shown, stored
 * as a JSON array. The other holds the ids of the last four tools used, stored under a key built
 * from the user id as a pipe-joined string. Both are loaded when the object is built.
 * recordToolUsed writes at once, while markBorderShown only changes memory until saveBorderState
 * writes the array.
 */
package com.tencent.g4p.gametool.utils

import android.text.TextUtils
import com.tencent.g4p.gametool.model.GameToolCategory
import com.tencent.g4p.gametool.model.GameToolListEntity
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import org.json.JSONArray
import org.json.JSONObject

class GameToolCacheManager {

    /**
     * This must stay declared above borderArray, since loadBorderArray fills it during property
     * initialisation.
     */
    private var shownBorderNames = ArrayList<String>()
    private var borderArray = loadBorderArray()
    private val usedToolIds = ArrayList<String>().toMutableList()
    init {
        usedToolIds.addAll(loadUsedToolIds())
    }
    private fun loadUsedToolIds(): MutableList<String> {
        val key = "TOOL_USED_LIST_${AccountMgr.getInstance().getMyselfUserId()}"
        val str = ConfigManager.getInstance().getStringConfig(key)
        return if (TextUtils.isEmpty(str)) ArrayList() else {
            try {
                str.split("|").toMutableList()
            } catch (e: Throwable) {
                ArrayList()
            }
        }
    }

    private fun loadBorderArray(): JSONArray {
        val arrayStr = ConfigManager.getInstance().getStringConfig("TOOL_BORDER_SHOWED")
        val array = try {
            JSONArray(arrayStr ?: "")
        } catch (e: Throwable) {
            JSONArray()
        }
        for (i in 0 until array.length()) {
            shownBorderNames.add(array.optJSONObject(i).optString("name"))
        }
        return array
    }

    // Only names saved before this instance was created count as already shown
    fun markBorderShown(toolName: String): Boolean {
        if (shownBorderNames.contains(toolName)) return false
        borderArray.put(JSONObject().apply {
            put("name", toolName)
        })
        return true
    }

    fun saveBorderState() {
        ConfigManager.getInstance().putStringConfig("TOOL_BORDER_SHOWED", borderArray.toString())
    }
    fun getCommonToolList(tool: List<GameToolCategory>): List<GameToolListEntity> {
        // Flattens all categories, keeps the first tool for each id, and keeps only recently used
        // ids ordered by recency. For example, a used list of 7|3 gives tool 7 then tool 3, with
        // at most four results.
        return tool.asSequence()
            .flatMap { it.tools.asSequence() }
            .distinctBy { it.id }
            .filter { it.id?.toString() in usedToolIds }
            .sortedBy { usedToolIds.indexOf(it.id?.toString()) }
            .map { GameToolListEntity(it) }
            .take(4).toList()
    }

    fun recordToolUsed(toolId: String) {
        toolId.let {
            // Moves the id to the front, dropping any earlier copy, and trims the list to four, so
            // a fifth id evicts the oldest.
            if (usedToolIds.contains(it)) usedToolIds.remove(it)
            usedToolIds.add(0, it)
            if (usedToolIds.size > 4) usedToolIds.removeAt(usedToolIds.lastIndex)
            val key = "TOOL_USED_LIST_${AccountMgr.getInstance().getMyselfUserId()}"
            ConfigManager.getInstance().putStringConfig(key, usedToolIds.joinToString("|"))
        }
    }


}
