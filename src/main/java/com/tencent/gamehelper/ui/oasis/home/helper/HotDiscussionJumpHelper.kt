/*
 * Routes a hot-discussion entry to a screen by its numeric jump type: 1 opens a topic, 2 a single
 * moment, 3 a column, and any other value starts nothing and only reaches b.d. Each private jumper
 * turns the string id into launch arguments and starts the activity inside a try block, so a
 * failing launch is caught and handed to b.d rather than thrown to the caller.
 */
package com.tencent.gamehelper.ui.oasis.home.helper

import android.content.Context
import android.content.Intent

import com.tencent.gamehelper.ui.column.ColumnActivity
import com.tencent.gamehelper.ui.moment.TopicMomentActivity
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity
import com.tencent.tlog.b

object HotDiscussionJumpHelper {

    private const val TAG = "HotDiscussionJumpHelper"

    fun jump(context: Context, jumpType: Int, jumpId: String, columnType: Int = 1, topicName: String = "") {
        b.a(TAG, "jump: type=$jumpType, id=$jumpId, columnType=$columnType, topicName=$topicName")
        when (jumpType) {
            1 -> jumpToTopic(context, jumpId, topicName)
            2 -> jumpToMoment(context, jumpId)
            3 -> jumpToColumn(context, jumpId, columnType)
            else -> b.d(TAG, "Unknown jumpType: $jumpType")
        }
    }

    private fun jumpToTopic(context: Context, topicId: String, topicName: String) {
        try {
            // A non-numeric or empty id becomes 0, e.g. "abc" opens the topic screen with id 0.
            val id = topicId.toLongOrNull() ?: 0L
            val name = wrapTopicName(topicName)
            TopicMomentActivity.launch(context, id, name, 0, "", "")
        } catch (e: Exception) {
            b.d(TAG, "jumpToTopic error: ${e.message}")
        }
    }

    private fun jumpToMoment(context: Context, feedId: String) {
        try {
            val id = feedId.toLongOrNull() ?: 0L
            SingleMomentActivity.launch(context, 0, id, 0)
        } catch (e: Exception) {
            b.d(TAG, "jumpToMoment error: ${e.message}")
        }
    }

    private fun jumpToColumn(context: Context, columnId: String, columnType: Int = 1) {
        try {
            val intent = Intent(context, ColumnActivity::class.java)
            intent.putExtra("columdId", columnId)
            intent.putExtra("columnType", columnType)
            context.startActivity(intent)
        } catch (e: Exception) {
            b.d(TAG, "jumpToColumn error: ${e.message}")
        }
    }

    private fun wrapTopicName(name: String): String {
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return ""
        // Keeps names already wrapped in # and wraps the rest, e.g. "skin" becomes "#skin#"; a
        // lone "#" has length 1 and becomes "###".
        return if (trimmed.startsWith("#") && trimmed.endsWith("#") && trimmed.length > 1) trimmed else "#$trimmed#"
    }
}
