/*
 * Models one entry of a recently-viewed list, which holds either an info item or a moment item,
 * plus its view time and a selection flag. Entries are stored as a JSON string with a type tag and
 * a Gson-serialized content field. getDBInfo writes that string, and buildBeanFromDB reads it back
 * from an RViewedBean. buildByInfo and buildByMoment wrap items that are already built, and
 * createMomentItem fills a MomentItem from a FeedItem.
 */
package com.tencent.gamehelper.ui.recentlyviewd.bean

import android.content.Context
import com.google.gson.Gson
import com.tencent.gamehelper.core.R
import com.tencent.gamehelper.model.FeedItem
import com.tencent.gamehelper.model.RViewedBean
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil
import com.tencent.gamehelper.ui.moment.model.ArticleForm
import com.tencent.gamehelper.ui.moment.model.PhotoForm
import com.tencent.gamehelper.ui.moment.model.VideoForm
import org.json.JSONObject

data class RecentlyViewedBean(var identifyId: String) {
    data class InfoItem(val docId: String) {
        var infoId: Long = 0
        var picUrl: String? = ""
        var title: String = ""
        var nickName: String? = ""
        var isVideo: Boolean = false
        var isLegal: Boolean = true  // 是否合法
        var userId: Long = 0
        /**
         * Equality and hashing use only docId, so two InfoItems for the same document match in
         * sets and lookups even if their title or picture differ; MomentItem does the same with
         * feedId.
         */
        override fun equals(other: Any?): Boolean {
            return this === other || (other is InfoItem && this.docId == other.docId)
        }

        override fun hashCode(): Int {
            return docId.hashCode()
        }

        override fun toString(): String {
            return "InfoItem(docId=$docId)"
        }
    }

    data class MomentItem(val feedId: Long) {
        var picUrl: String? = ""
        var title: String = ""
        var nickName: String = ""
        var isVideo: Boolean = false

        var isLegal: Boolean = true  // 是否合法

        var userId: Long = 0
        override fun equals(other: Any?): Boolean {
            return this === other || (other is MomentItem && this.feedId == other.feedId)
        }

        override fun hashCode(): Int {
            return feedId.hashCode()
        }

        override fun toString(): String {
            return "MomentItem(feedId=$feedId)"
        }
    }

    companion object {
        val TEXT_MOMENT_EMPTY: String = "该动态没有可展示的文字内容"
        val TYPE_INFO: String = "info"
        var TYPE_MOMENT: String = "moment"
        /**
         * Copies the identifier and view time from the row, then decodes the content according to
         * the type tag. An unknown or missing type, or content that Gson fails on, leaves both
         * items null, but the bean is still returned.
         */
        fun buildBeanFromDB(bean: RViewedBean): RecentlyViewedBean {
            val recentlyViewedBean = RecentlyViewedBean(bean.f_identifyId)
            recentlyViewedBean.viewTime = bean.f_viewTime
            val gson = Gson()
            // The outer JSON is parsed outside the try, so a malformed f_info throws its
            // JSONException to the caller.
            val jsonObject = JSONObject(bean.f_info)
            val type = jsonObject.optString("type")
            try {
                if (type == TYPE_INFO) {
                    recentlyViewedBean.infoItem = gson.fromJson(jsonObject.optString("content"), InfoItem::class.java)
                } else if (type == TYPE_MOMENT) {
                    recentlyViewedBean.momentItem = Gson().fromJson(jsonObject.optString("content"), MomentItem::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return recentlyViewedBean
        }

        fun buildByInfo(info: InfoItem): RecentlyViewedBean {
            val recentlyViewedBean = RecentlyViewedBean(identifyId = info.docId)
            recentlyViewedBean.infoItem = info
            return recentlyViewedBean
        }

        fun buildByMoment(item: MomentItem): RecentlyViewedBean {
            // Moment ids are numeric, so the identifier is the feedId as a string; for example, 42
            // becomes "42".
            val recentlyViewedBean = RecentlyViewedBean(identifyId = "" + item.feedId)
            recentlyViewedBean.momentItem = item
            return recentlyViewedBean
        }

        /**
         * The text is rendered with its emoji and links at the feed emoji size, and
         * TEXT_MOMENT_EMPTY is used when it comes out empty. The picture is taken from the content
         * form, and an ArticleForm also replaces the title with its own.
         */
        fun createMomentItem(context: Context, item: FeedItem): MomentItem {
            val momentItem = MomentItem(feedId = item.f_feedId)
            momentItem.nickName = item.f_name
            momentItem.userId = item.f_userId
            val size = context.resources.getDimension(R.dimen.feed_emoji_size).toInt()
            momentItem.title = EmojiUtil.generateEmojiCharSequence(item.f_text, item.f_links, size, size).toString()
            if (momentItem.title.isEmpty()) {
                momentItem.title = TEXT_MOMENT_EMPTY
            }
            // feed type 3 is a video feed
            momentItem.isVideo = (item.f_type == 3)
            if (item.contentForm != null) {
                if (item.contentForm is VideoForm) {
                    momentItem.picUrl = (item.contentForm as VideoForm).thumbnail
                } else if (item.contentForm is PhotoForm) {
                    // Only the first photo thumbnail is used; with no thumbnails, picUrl keeps its
                    // empty-string default.
                    if (((item.contentForm as PhotoForm).thumbnail?.size ?: 0) > 0) {
                        momentItem.picUrl = (item.contentForm as PhotoForm).thumbnail?.get(0)
                    }
                } else if (item.contentForm is ArticleForm) {
                    momentItem.picUrl = (item.contentForm as ArticleForm).cover?.thumb
                    // This overwrites the emoji text set above, including the TEXT_MOMENT_EMPTY
                    // fallback.
                    momentItem.title = (item.contentForm as ArticleForm).title.toString()
                }
            }
            return momentItem
        }

        /**
         * infoItem is checked first, so it wins when both items are set; an entry with neither
         * item yields an empty string.
         */
        fun getDBInfo(bean: RecentlyViewedBean): String {
            val jsonObject = JSONObject()
            when {
                bean.infoItem != null -> {
                    jsonObject.put("type", TYPE_INFO)
                    jsonObject.put("content", Gson().toJson(bean.infoItem).toString())
                    return jsonObject.toString()
                }
                bean.momentItem != null -> {
                    jsonObject.put("type", TYPE_MOMENT)
                    jsonObject.put("content", Gson().toJson(bean.momentItem).toString())
                    return jsonObject.toString()
                }
            }
            return ""
        }
    }

    var infoItem: InfoItem? = null

    var momentItem: MomentItem? = null

    /**
     * Only buildBeanFromDB sets this from the stored row; the other builders leave it at 0.
     */
    var viewTime: Long = 0

    var selected: Boolean = false
}
