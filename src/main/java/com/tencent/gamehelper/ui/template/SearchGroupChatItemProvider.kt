/*
 * Binds search-result rows for group chats and logs taps on them. convert fills the icon, title,
 * owner, member count, mode and theme tags and the add button from a SearchGroupChatBean. Both the
 * add button and a row click go through openGroup, which joins the chat by session id and reports
 * an event. The event id depends on whether the fragment's search type is the combined tag, and
 * the report map comes from getCommonReportMap.
 */
package com.tencent.gamehelper.ui.template

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.a.a.e
import com.tencent.gamehelper.module_externally.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.chat.util.SessionHelper
import com.tencent.gamehelper.ui.search.GlobalSearchActivity
import com.tencent.gamehelper.ui.search.SearchItemData
import com.tencent.gamehelper.ui.search.SearchResultFragment
import com.tencent.gamehelper.ui.search.SearchResultViewModel
import com.tencent.gamehelper.utils.GlideUtil
import java.util.HashMap

class SearchGroupChatItemProvider(
    val mBaseFragment: SearchResultFragment,
    val viewModel: SearchResultViewModel
) :
    SearchBaseItemProvider<SearchItemData.SearchGroupChatBean, e>() {

    override fun layout(): Int {
        return R.layout.search_item_group_chat
    }

    override fun viewType(): Int {
        return VIEW_TYPE
    }

    /**
     * Each field falls back when data is null: empty strings for the URL, title and keyword, "0"
     * for the member count, and the add button shows the not-joined state.
     */
    override fun convert(helper: e?, data: SearchItemData.SearchGroupChatBean?, position: Int) {
        helper?.getView<ImageView>(R.id.group_icon)?.let { iconView ->
            GlideUtil.with(mContext).load(data?.groupPhotoUrl ?: "").into(iconView)
        }
        // Computed once per bind and captured by the add-button listener, so that listener keeps
        // this value until the row is bound again.
        val isComplexPage = isComplexPage()
        val normalColor = mContext.resources.getColor(R.color.search_btn_text_color)
        val groupTitle = data?.groupName ?: ""
        updateKeyColor(helper, R.id.group_title, normalColor, data?.searchKeyword ?: "", groupTitle)

        helper?.getView<TextView>(R.id.group_owner)?.text = "群主: ${data?.ownerInfo?.nickName ?: ""}"
        helper?.getView<TextView>(R.id.group_number)?.text = "成员: ${data?.groupMemberCnt ?: "0"}人"
        helper?.getView<TextView>(R.id.add_button)?.setOnClickListener {
            openGroup(data, position, isComplexPage, 1)
        }
        helper?.getView<TextView>(R.id.game_mode)?.text = data?.gameMode
        helper?.getView<TextView>(R.id.theme)?.text = data?.theme
        // Tags with a null or empty value are hidden so empty labels take no space.
        helper?.getView<TextView>(R.id.game_mode)?.visibility = if (TextUtils.isEmpty(data?.gameMode)) View.GONE else View.VISIBLE
        helper?.getView<TextView>(R.id.theme)?.visibility = if (TextUtils.isEmpty(data?.theme)) View.GONE else View.VISIBLE
        helper?.getView<ImageView>(R.id.badge_college)?.visibility = if (data == null || data.isSameSchool) View.VISIBLE else View.GONE
        updateAddButtonStatus(helper, data)
    }

    /**
     * isMember drives both the selected state and the label; null data or a null flag counts as
     * not joined.
     */
    private fun updateAddButtonStatus(helper: e?, data: SearchItemData.SearchGroupChatBean?) {
        val addBtn: TextView? = helper?.getView(R.id.add_button)
        addBtn?.isSelected = data?.isMember ?: false
        if (data?.isMember == true) {
            addBtn?.text = mContext.resources.getString(R.string.search_already_add_group_chat)
        } else {
            addBtn?.text = mContext.resources.getString(R.string.search_add_group_chat)
        }
    }

    override fun onClick(
        helper: e,
        data: SearchItemData.SearchGroupChatBean,
        position: Int
    ) {
        super.onClick(helper, data, position)
        // Row clicks report press area 2 and add-button clicks report 1, so the log tells the two
        // apart through ext9.
        openGroup(data, position, isComplexPage(), 2)
    }

    private fun openGroup(
        data: SearchItemData.SearchGroupChatBean?,
        position: Int,
        isComplexPage: Boolean,
        pressArea: Int
    ) {
        SessionHelper.joinGroupChat(mContext, data?.sessionId ?: "")
        // 113003 when the fragment's search type equals the combined tag, 113007 otherwise.
        val eventId = if (isComplexPage) 113003 else 113007
        val map = getCommonReportMap(position, data, mBaseFragment)
        map["ext9"] = pressArea.toString()
        DataReportManager.reportModuleLogData(eventId, 200054, 2, 6, 35, map)
    }

    private fun isComplexPage(): Boolean {
        return mBaseFragment is SearchResultFragment &&
            TextUtils.equals(COMBINE_PAGE_TAG, (mBaseFragment as SearchResultFragment).getSearchType())
    }

    companion object {
        private const val COMBINE_PAGE_TAG = "comprehensive"
        private const val VIEW_TYPE = 120000
        /**
         * Builds the fields shared by each report for a row: location is the fragment's start
         * location for this bean class at the given position, ext10 is "1" for a member and "0"
         * otherwise, and missing ids become empty strings.
         */
        fun getCommonReportMap(
            position: Int,
            data: SearchItemData.SearchGroupChatBean?,
            fragment: SearchResultFragment
        ): HashMap<String, String> {
            val hashMap: HashMap<String, String> = HashMap()
            val startLocation = fragment
                .getReportStartLocation(SearchItemData.SearchGroupChatBean::class.java, position)
            hashMap["location"] = "$startLocation"
            hashMap["type"] = "1"
            hashMap["ext1"] = data?.groupId ?: ""
            hashMap["ext2"] = "12"
            hashMap["ext6"] = data?.ownerInfo?.userId ?: ""
            hashMap["ext10"] = if (data?.isMember == true) "1" else "0"
            hashMap["ext11"] = "${GlobalSearchActivity.search_sign}"
            hashMap["sessionid"] = SearchBaseItemProvider.getSessionId(fragment)
            return hashMap
        }
    }
}
