/*
 * Keeps a list of Link records in step with the text of an EditText for type-16 mentions, type-33
 * group tags and other links, where each Link's start and lenth use the units
 * ChatUtil.getUtfByteLength returns rather than characters. The insert paths compute the encoded
 * offset of the cursor, push a new Link at index 0 of the shared list, call
 * AppendAtListener.beforeInsertEditText, then insert the text. These paths are appendAtContactList
 * through appendAtContact, and appendGroupChat. canAt, selectionChanged and deleteEmoji map
 * between character and encoded positions so the cursor stays out of links and a link is deleted
 * as a whole. trimText and calculateAtUserList work on finished text and on a JSON form of the
 * links.
 */
package com.tencent.gamehelper.ui.moment.common.util

import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DataUtil
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.global.GameTools
import com.tencent.gamehelper.model.AppContact
import com.tencent.gamehelper.model.Contact
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil
import com.tencent.gamehelper.ui.chat.emoji.Link
import com.tencent.gamehelper.ui.chat.model.ContactWrap
import com.tencent.gamehelper.ui.chat.util.ChatUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.tlog.b
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds only a companion object of stateless helpers plus a listener interface; all state lives in
 * the EditText and the Link list each caller passes in.
 */
class AtFunctionUtil {
    companion object {
        /**
         * Tag passed as the first argument of every b.d call below, each time with a caught
         * exception's message.
         */
        private var TAG: String = "AtFunctionUtil"

        /**
         * Trims the text. If the last link after EmojiUtil.sortEmojiLinks is type 16 and its role
         * name has leading or trailing whitespace, the untrimmed name is put back at the end. A
         * null or empty link list returns the plain trim.
         */
        fun trimText(originText: String, linkList: List<Link>?): String {
            var text = originText.trim()
            if (linkList == null || linkList.isEmpty()) {
                return text
            }
            EmojiUtil.sortEmojiLinks(linkList)
            val lastLink = linkList[linkList.size - 1]
            if (lastLink.type == 16) {
                //@某人
                val name = ChatUtil.getRoleName(lastLink.info)
                if (!TextUtils.isEmpty(name) && name != name.trim()) {
                    val afterTrimName =
                        name.trim()
                    // If the text does not end with the trimmed name, the trimmed text is kept as is.
                    if (!text.endsWith(afterTrimName)) return text
                    val beforeName = text.removeSuffix(afterTrimName)
                    // The trimmed name at the end of the text is replaced by
                    // the untrimmed name. "hi @Tom" with the name "@Tom " gives "hi @Tom ".
                    return beforeName + name
                }
            }
            return text
        }

        /**
         * Turns a JSON array of link arrays into a JSON array of user ids. In each inner array,
         * element 0 is the type and element 3 is a JSON string whose userId is read with
         * DataUtil.accurateOptLong. Only type-16 entries count. Empty input gives "[]". On any
         * exception, such as bad JSON or a short or non-array entry, the ids collected so far are
         * returned.
         */
        fun calculateAtUserList(links: String): String {
            val userList = JSONArray()
            try {
                val atArray = JSONArray(links)
                if (atArray.length() == 0) {
                    return userList.toString()
                }
                for (i in 0 until atArray.length()) {
                    val linkArray =
                        atArray.optJSONArray(i)
                    val type = linkArray[0]
                    if (type == 16) {
                        val info = JSONObject(linkArray.getString(3))
                        userList.put(DataUtil.accurateOptLong(info, "userId"))
                    }
                }
            } catch (e: Exception) {
                b.d(
                    TAG,
                    e.message
                )
            }
            return userList.toString()
        }

        /**
         * Moves a selection that falls inside a type 16, 17 or 33 link to the link's edge. The
         * lengths of the strings EmojiUtil.getCopiedString returns at the link's start and end
         * offsets give character bounds s and e, and only the interior s+1..e-1 is guarded. For a
         * link over characters 3 to 8, a cursor at 5 moves to 8, and a selection 5..6 becomes
         * start 8, end 3, then collapses to 8..8.
         */
        fun selectionChanged(inputText: EditText, emojiLinList: List<Link>, sel_start: Int, sel_end: Int) {
            var newStart = sel_start
            var newEnd = sel_end
            val s = inputText.text.toString()
            val it = emojiLinList.iterator()
            while (it.hasNext()) {
                val link = it.next()
                val type: Int = link.type
                if (type == 16 || type == 17 || type == 33) {
                    val startStr = EmojiUtil.getCopiedString(s, link.start)
                    val endStr =
                        EmojiUtil.getCopiedString(s, link.start + link.lenth)
                    val start: Int =
                        if (startStr == null) 0 else startStr.length + 1
                    val end: Int =
                        if (endStr == null) 0 else endStr.length - 1
                    if (newStart >= start && newStart <= end) {
                        newStart = end + 1
                    }
                    if (newEnd >= start && newEnd <= end) {
                        newEnd = start - 1
                    }
                    // A selection whose ends were pushed in opposite directions collapses onto the
                    // new start instead of being left reversed.
                    if (newEnd < newStart) {
                        newEnd = newStart
                    }
                }
            }
            // setSelection throws for positions outside the text; such an exception is logged and
            // the selection is left unchanged.
            try {
                inputText.setSelection(newStart, newEnd)
            } catch (e: Exception) {
                b.d(
                    TAG,
                    e.message
                )
            }
        }

        /**
         * Returns false when the encoded length of the text before the cursor lies strictly inside
         * any link, of any type; a cursor exactly at a link's start or end is allowed. The toast
         * asking the user to move the cursor from an invalid @ position shows only when
         * clickAtButton is true.
         */
        fun canAt(inputText: EditText, linkList: List<Link>, clickAtButton: Boolean): Boolean {
            val sel_start = inputText.selectionStart
            val startIndex = inputText.text.subSequence(0, sel_start)
            val encodeLength: Int = ChatUtil.getUtfByteLength(startIndex)
            linkList.forEach {
                val start: Int = it.start
                val end: Int = start + it.lenth
                if (start < encodeLength && encodeLength < end) {
                    if (clickAtButton) {
                        TGTToast.showToast("无效的@位置，请重新定位光标位置！")
                    }
                    return false
                }
            }
            return true
        }

        /**
         * Inserts a group tag at the cursor and records it as a link of linkType, with info JSON
         * holding groupName and groupId. The limit check counts characters: if current length plus
         * name plus one exceeds maxLength, a word-limit toast is shown and nothing changes.
         */
        fun appendGroupChat(group: com.tencent.gamehelper.model.Contact, linkList: ArrayList<Link>, inputText: EditText, maxLength: Int, linkType: Int, listener: AppendAtListener) {
            //拼接群聊
            val groupName = group.f_roleName
            val groupId = group.f_roleId
            val content = inputText.text.toString()
            if (content.length + groupName.length + 1 > maxLength) {
                TGTToast.showToast("已达到字数上限")
                return
            } else {
                val cursorIndex = inputText.selectionStart
                val startStr = content.substring(0, cursorIndex)
                val groupChat =
                    EmojiUtil.parseGroupChatContent(groupName, groupId)
                //计算起始索引
                val start: Int = ChatUtil.getEncodeLength(startStr, linkList)
                // Length is the encoded length of the name plus one for "#", so a name measuring 4
                // gives 5.
                val length: Int =
                    ChatUtil.getUtfByteLength(groupName) + "#".length
                try {
                    val extMap = JSONObject()
                    extMap.put("groupName", groupName)
                    extMap.put("groupId", groupId)
                    //添加超链接
                    val link =
                        Link(
                            linkType,
                            start,
                            length,
                            extMap.toString()
                        )
                    // New links go to the front of the list and are recorded before the text is
                    // inserted; if building the JSON fails, the text is still inserted but without
                    // a link.
                    linkList.add(0, link)
                } catch (e: JSONException) {
                }
                val editable: Editable = inputText.text
                // The listener runs after the link is added and just before the insert, so it sees
                // the new link but the old text.
                listener.beforeInsertEditText()
                editable.insert(cursorIndex, groupChat)
            }
        }

        /**
         * Adds the chosen contacts as mentions at the cursor. A first pass counts existing type-16
         * links and removes from atContacts any contact whose id matches a link's userId,
         * collecting their names for a toast. atContacts is the caller's list and is changed in
         * place. If existing mentions plus remaining contacts exceed the configured maximum,
         * nothing is inserted.
         */
        fun appendAtContactList(atContacts: ArrayList<Serializable>, atLinkList: ArrayList<Link>, inputText: EditText, clickAtButton: Boolean, maxLength: Int, atType: Int, listener: AppendAtListener) {
            //@成员列表的逻辑
            //每次@总人数最多N个(如果@已经包含在@列表中的成员，提示已包含在@内)
            //0、计算@人数【已@的，@人列表中的】
            var atCount = 0
            var atNameStr = ""
            atLinkList.iterator().forEach {
                if (it.type == 16) {
                    atCount++
                    try {
                        val info = JSONObject(it.info)
                        val userId =
                            DataUtil.accurateOptLong(info, "userId")
                        val atContactsIterator =
                            atContacts.iterator()
                        while (atContactsIterator.hasNext()) {
                            val contact =
                                atContactsIterator.next()
                            var contactId = -1L
                            var contactName = ""
                            // AppContact, Contact and ContactWrap expose id and name under
                            // different fields. Any other element keeps id -1 and an empty name,
                            // so it matches only a link whose userId reads as -1.
                            when (contact) {
                                is AppContact -> {
                                    contactId = contact.f_userId
                                    contactName =
                                        contact.f_nickname
                                }
                                is com.tencent.gamehelper.model.Contact -> {
                                    contactId = contact.f_userId
                                    contactName =
                                        contact.f_userName
                                }
                                is ContactWrap -> {
                                    contactId = contact.t.userId
                                    contactName = contact.t.nickName
                                }
                            }
                            if (contactId == userId) {
                                // Removing from the list while its iterator is live is followed at
                                // once by break, so the iterator is not advanced after the change;
                                // each link removes at most one contact.
                                atContacts.remove(contact)
                                if (TextUtils.isEmpty(atNameStr)) {
                                    atNameStr = contactName
                                } else {
                                    atNameStr = "${atNameStr},${contactName}"
                                }
                                break
                            }
                        }
                    } catch (e: Exception) {
                        b.d(
                            TAG,
                            e.message
                        )
                    }
                }
            }
            // The limit defaults to 5. With 3 mentions already in the text and 3 new contacts, 6 >
            // 5 and the whole batch is refused.
            val maxAtCount: Int =
                ConfigManager.getInstance().getIntConfig("MOMENT_AT_MAX_SIZE", 5)
            if (atCount + atContacts.size > maxAtCount) {
                TGTToast.showToast("已超过最大@人数！")
                return
            }
            // Contacts already mentioned are only reported, not blocking; the remaining ones are
            // still inserted.
            if (!TextUtils.isEmpty(atNameStr)) {
                TGTToast.showToast("${atNameStr}已包含在@里面")
            }
            // Every selected contact was already mentioned, so there is nothing to insert.
            if (atContacts.size == 0) {
                return
            }
            val startInsertIndex = inputText.selectionStart
            val selectionIndex = startInsertIndex
            var shouldAddAt = false
            var oriLength = inputText.text.length
            // Each contact goes where the previous one ended: the cursor plus the growth of the
            // text since the loop began. Inserting "@Tom " at 4 puts the next contact at 9. If the
            // first insert also replaced a character, the growth is 4 and the next contact goes at
            // 8.
            atContacts.iterator().withIndex().forEach { (index, contact) ->
                var contactId = ""
                var contactName = ""
                when (contact) {
                    is AppContact -> {
                        contactId = contact.f_userId.toString()
                        contactName = contact.f_nickname
                    }
                    is Contact -> {
                        contactId = contact.f_userId.toString()
                        contactName = contact.f_userName
                    }
                    is ContactWrap -> {
                        contactId = "" + contact.t.userId.toString()
                        contactName = contact.t.nickName
                    }
                }
                // Only the first contact, and only when the flow did not start from the @ button,
                // gets shouldAddAt false. That makes appendAtContact replace the character before
                // the insertion point instead of inserting beside it.
                shouldAddAt = index != 0 || clickAtButton
                appendAtContact(selectionIndex + inputText.text.length - oriLength, contactId, contactName, shouldAddAt, maxLength, inputText, atLinkList, atType, listener)
            }
        }

        private fun appendAtContact(startInsertIndex: Int, contactUserId: String, contactUserName: String, shouldAddAt: Boolean, maxLength: Int, inputText: EditText, atLinkList: ArrayList<Link>, atType: Int, listener: AppendAtListener) {
            val content = inputText.text.toString()
            if (content.length + contactUserName.length + 1 > maxLength) {
                TGTToast.showToast("已达到字数上限")
                return
            } else {
                var startContent = content.substring(0, startInsertIndex)
                // When the preceding character is to be replaced, it is also dropped from the
                // prefix, so the link's offset starts where that character was.
                if (!shouldAddAt) {
                    startContent = startContent.substring(0, startContent.length - 1)
                }
                val editable = SpannableStringBuilder("")
                if (!TextUtils.isEmpty(contactUserId)) {
                    val userName = "@${contactUserName} "
                    val encodeLength: Int = ChatUtil.getEncodeLength(startContent, atLinkList)
                    val utfByteLength: Int = ChatUtil.getUtfByteLength(userName)
                    try {
                        val extMap = JSONObject()
                        extMap.put("userId", contactUserId)
                        extMap.put("nickname", userName)
                        //添加超链接
                        val link =
                            Link(atType, encodeLength, utfByteLength, extMap.toString())
                        atLinkList.add(0, link)
                    } catch (e: JSONException) {
                    }
                    val atUserSpan = SpannableString(userName)
                    val atColor: Int =
                        GameTools.getInstance().context.resources.getColor(R.color.CgLink_600)
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the mention
                    // from taking its colour.
                    atUserSpan.setSpan(
                        ForegroundColorSpan(atColor),
                        0,
                        atUserSpan.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    editable.append(atUserSpan)
                }
                if (editable.length > 0) {
                    val editableText = inputText.text
                    var insertIndex = startInsertIndex
                    // The replaced character is deleted first and the insert index moved back by
                    // one, so the span lands in its place.
                    if (!shouldAddAt) {
                        editableText.delete(insertIndex - 1, insertIndex)
                        insertIndex -= 1
                    }
                    listener.beforeInsertEditText()
                    editableText.insert(insertIndex, editable)
                }
            }
        }

        /**
         * Deletes the whole link the cursor touches and returns true, or returns false when the
         * cursor is at 0, the list is empty or nothing matches. For types 16, 17 and 33, a link
         * matches when the cursor's encoded position p has start < p <= end; other types match
         * only when p equals end. Only the first matching link in list order is removed.
         */
        fun deleteEmoji(inputText: EditText, emojiLinList: ArrayList<Link>): Boolean {
            val sel_start = inputText.selectionStart
            if (sel_start == 0 || emojiLinList.size == 0) {
                return false
            }
            val editable = inputText.text
            val subString = editable.toString().substring(0, sel_start)
            val index = ChatUtil.getUtfByteLength(subString)
            var i = 0
            while (i < emojiLinList.size) {
                val link = emojiLinList[i]
                val end = link.start + link.lenth
                when (link.type) {
                    16, 17 -> {
                        // For example, a link with start 6 and lenth 8 ends at 14: p from 7 to 14
                        // matches, and p equal to 6 does not.
                        if (link.start < index && end >= index) {
                            emojiLinList.removeAt(i)
                            val startStr = EmojiUtil.getCopiedString(editable.toString(), link.start)
                            val endStr =
                                EmojiUtil.getCopiedString(editable.toString(), end)
                            val start = startStr?.length ?: 0
                            val stop = endStr?.length ?: 0
                            // Character bounds are the lengths of the copied strings at the two
                            // offsets, with a missing string counting as 0. An empty or reversed
                            // range deletes no text, but the link is still dropped.
                            if (start < stop) {
                                editable.delete(start, stop)
                            }
                            return true
                        }
                    }
                    33 -> {
                        //# 群聊
                        if (link.start < index && end >= index) {
                            emojiLinList.removeAt(i)
                            val startStr = EmojiUtil.getCopiedString(editable.toString(), link.start)
                            val endStr =
                                EmojiUtil.getCopiedString(editable.toString(), end)
                            val start = startStr?.length ?: 0
                            val stop = endStr?.length ?: 0
                            if (start < stop) {
                                editable.delete(start, stop)
                            }
                            return true
                        }
                    }
                    else -> {
                        if (end == index) {
                            //表情后一个位置
                            emojiLinList.removeAt(i)
                            val startStr = EmojiUtil.getCopiedString(editable.toString(), link.start)
                            val start = startStr?.length ?: 0
                            val stop = EmojiUtil.getCopiedString(editable.toString(), end)?.length ?: 0
                            if (start < stop) {
                                editable.delete(start, stop)
                            }
                            return true
                        }
                    }
                }
                i++
            }
            return false
        }

        /**
         * True only when the list holds no type-33 link; an empty list gives true.
         */
        fun canAppendGroupChat(linkList: List<Link>): Boolean {
            val linkIterator = linkList.iterator()
            while (linkIterator.hasNext()) {
                val link = linkIterator.next()
                if (link.type == 33) {
                    return false
                }
            }
            return true
        }

    }

    /**
     * Callback that appendGroupChat and appendAtContact invoke right before inserting into the
     * EditText, after the new link is already in the list.
     */
    interface AppendAtListener {
        fun beforeInsertEditText()
    }
}
