/*
 * Holds the state for a map-picking screen and builds what that screen needs: tab descriptors,
 * fixed sample JSON payloads, keyword highlighting and selection marking. currentMap is the shared
 * state. The tab builders store its reference in each tab's Bundle, and setCurrentClick compares
 * loaded items against it, so it must be set before either is called for the result to reflect the
 * chosen map. The two request objects and the two LiveData fields are public, mutable holders that
 * other code reads, replaces or posts to; nothing in this class posts to the LiveData.
 */
package com.tencent.gamehelper.ui.moment.viewmodel

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tencent.gamehelper.model.UgcCreateItemBean
import com.tencent.gamehelper.ui.moment.net.OasisMapDialogTabBean
import com.tencent.gamehelper.ui.moment.net.OasisMapHaveLaunchedNetReq
import com.tencent.gamehelper.ui.moment.net.OasisMapItemBean
import com.tencent.gamehelper.ui.moment.net.OasisMapSearchNetReq
import com.tencent.gamehelper.ui.moment.port.OasisMapFragmentPort
import com.tencent.gamehelper.ui.moment.view.OasisMapFragment

import java.util.regex.Matcher
import java.util.regex.Pattern

import org.json.JSONObject

class OasisMapViewModel : ViewModel() {
    /**
     * Last search keyword. It lives in the ViewModel, so it survives view recreation, and it stays
     * null until some caller assigns it.
     */
    var currentKeyword: String? = null
    /**
     * The chosen map. Its current reference is written into every tab Bundle when the tabs are
     * built, and its ugcmId drives setCurrentClick. While it is null the bundles get a null entry
     * and setCurrentClick does nothing.
     */
    var currentMap: UgcCreateItemBean? = null
    /**
     * Observable string channels that hold no value until something is posted. An observer that
     * subscribes late receives only the latest posted value, not earlier ones.
     */
    val refreshDataSearch = MutableLiveData<String>()
    val clearHighlights = MutableLiveData<String>()
    /**
     * Built once from the constructor arguments 1, 1, 10 and kept for the ViewModel's lifetime.
     * Because it is a var, callers can replace it wholesale instead of mutating it.
     */
    var haveLaunchedReq = OasisMapHaveLaunchedNetReq(
        1,
        1,
        10
    )
    /**
     * Kept in the same way as haveLaunchedReq, built once from 1, 10, 1, 10 and replaceable by
     * callers.
     */
    var searchNetReq = OasisMapSearchNetReq(
        1,
        10,
        1,
        10
    )

    /**
     * Builds the two search tabs, id 3 then id 4. Each tab gets a new OasisMapFragment bound to
     * the same port, plus a Bundle whose "type" equals its tabId, so a fragment can tell from its
     * arguments which tab it serves. Each call creates new fragment instances rather than reusing
     * earlier ones.
     */
    fun getSearchTabList(port: OasisMapFragmentPort): ArrayList<OasisMapDialogTabBean> {
        val list = arrayListOf<OasisMapDialogTabBean>()
        val bottomP1 = Bundle()
        // The "type" value mirrors the tabId; keep the two matched when adding or changing a tab.
        bottomP1.putInt("type", 3)
        // Stores the reference currentMap holds at this moment. Assigning a different map to
        // currentMap later does not update this Bundle.
        bottomP1.putSerializable("currentMap", currentMap)
        list.add(
            OasisMapDialogTabBean(
                tabId = 3,
                tabName = "共创",
                tabFragment = OasisMapFragment(port),
                bundle = bottomP1
            )
        )

        // The second tab uses a fresh Bundle so its "type" of 4 does not overwrite the first tab's
        // 3.
        val bottomP2 = Bundle()
        bottomP2.putInt("type", 4)
        bottomP2.putSerializable("currentMap", currentMap)
        list.add(
            OasisMapDialogTabBean(
                tabId = 4,
                tabName = "工坊",
                tabFragment = OasisMapFragment(port),
                bundle = bottomP2
            )
        )
        return list

    }

    /**
     * Built the same way as getSearchTabList, but for ids 1 then 2. Across both methods the type
     * values 1 to 4 are all distinct, so a fragment can branch on "type" alone.
     */
    fun getTabList(port: OasisMapFragmentPort): ArrayList<OasisMapDialogTabBean> {
        val bottomP1 = Bundle()
        bottomP1.putInt("type", 1)
        bottomP1.putSerializable("currentMap", currentMap)
        var list = arrayListOf<OasisMapDialogTabBean>()
        list.add(
            OasisMapDialogTabBean(
                tabId = 1,
                tabName = "我常玩",
                tabFragment = OasisMapFragment(port),
                bundle = bottomP1
            )
        )

        val bottomP2 = Bundle()
        bottomP2.putInt("type", 2)
        bottomP2.putSerializable("currentMap", currentMap)
        list.add(
            OasisMapDialogTabBean(
                tabId = 2,
                tabName = "已发布地图",
                tabFragment = OasisMapFragment(port),
                bundle = bottomP2
            )
        )
        return list

    }

    /**
     * Parses a fixed literal into a fresh JSONObject on every call. The result has result and
     * returnCode 0 and a data object holding a two-entry list plus paging fields. totalNums is a
     * string while totalPages, currPage and hasMore are numbers; org.json's optInt and optString
     * convert between the two, but getInt on a non-numeric string throws.
     */
    fun getJson(): JSONObject {
        return JSONObject("{\n" +
                "    \"result\": 0,\n" +
                "    \"returnCode\": 0,\n" +
                "    \"returnMsg\": \"\",\n" +
                "    \"data\": {\n" +
                "        \"list\": [\n" +
                "            {\n" +
                "                \"userId\": null,\n" +
                "                \"modId\": \"2002173\",\n" +
                "                \"modName\": \"30s结算2v1\",\n" +
                "                \"picture\": \"https://pictures.example/10000000001/2501171163990852202.jpg\",\n" +
                "                \"authorId\": \"10000000001\",\n" +
                "                \"authorName\": \"示例作者\",\n" +
                "                \"onlineStatus\": 1,\n" +
                "                \"templateId\": 100105,\n" +
                "                \"quality\": 1,\n" +
                "                \"createTime\": \"1734508518\",\n" +
                "                \"modifyTime\": \"0\",\n" +
                "                \"tags\": [\n" +
                "                    {\n" +
                "                        \"tagId\": 105,\n" +
                "                        \"tagName\": \"经典团竞\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"tagId\": 132,\n" +
                "                        \"tagName\": \"2v2\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"tagId\": 131,\n" +
                "                        \"tagName\": \"1v1\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"score\": 4.0,\n" +
                "                \"desc\": \"30s结算2v130s结算2v1\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"userId\": null,\n" +
                "                \"modId\": \"2002087\",\n" +
                "                \"modName\": \"2v1不使用\",\n" +
                "                \"picture\": \"https://pictures.example/10000000001/2501171163990852048.jpg\",\n" +
                "                \"authorId\": \"10000000001\",\n" +
                "                \"authorName\": \"示例作者\",\n" +
                "                \"onlineStatus\": 1,\n" +
                "                \"templateId\": 100105,\n" +
                "                \"quality\": 2,\n" +
                "                \"createTime\": \"1734417435\",\n" +
                "                \"modifyTime\": \"0\",\n" +
                "                \"tags\": [\n" +
                "                    {\n" +
                "                        \"tagId\": 105,\n" +
                "                        \"tagName\": \"经典团竞\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"tagId\": 132,\n" +
                "                        \"tagName\": \"2v2\"\n" +
                "                    },\n" +
                "                    {\n" +
                "                        \"tagId\": 131,\n" +
                "                        \"tagName\": \"1v1\"\n" +
                "                    }\n" +
                "                ],\n" +
                "                \"score\": 0,\n" +
                "                \"desc\": \"不使用不使用\"\n" +
                "            }\n" +
                "        ],\n" +
                "        \"totalNums\": \"2\",\n" +
                "        \"totalPages\": 1,\n" +
                "        \"currPage\": 1,\n" +
                "        \"hasMore\": 0\n" +
                "    }\n" +
                "}")

    }

    /**
     * Uses the same fixed-payload approach as getJson, but data is split into two sections. ugcm
     * has an empty list and ugc has two entries, each of which also carries a string modType. Code
     * that walks both sections must handle the empty one.
     */
    fun getSearchJson(): JSONObject {
        return JSONObject("{\n" +
                "    \"result\": 0,\n" +
                "    \"returnCode\": 0,\n" +
                "    \"returnMsg\": \"\",\n" +
                "    \"data\": {\n" +
                "        \"ugcm\": {\n" +
                "            \"list\": [],\n" +
                "            \"totalNums\": \"0\",\n" +
                "            \"totalPages\": 1,\n" +
                "            \"currPage\": 1,\n" +
                "            \"hasMore\": 0\n" +
                "        },\n" +
                "        \"ugc\": {\n" +
                "            \"list\": [\n" +
                "                {\n" +
                "                    \"modType\": \"1\",\n" +
                "                    \"userId\": null,\n" +
                "                    \"modId\": \"2002173\",\n" +
                "                    \"modName\": \"30s结算2v1\",\n" +
                "                    \"picture\": \"https://pictures.example/10000000001/2501171163990852202.jpg\",\n" +
                "                    \"authorId\": \"10000000001\",\n" +
                "                    \"authorName\": \"示例作者\",\n" +
                "                    \"onlineStatus\": 1,\n" +
                "                    \"templateId\": 100105,\n" +
                "                    \"quality\": 1,\n" +
                "                    \"createTime\": \"1734508518\",\n" +
                "                    \"modifyTime\": \"0\",\n" +
                "                    \"tags\": [\n" +
                "                        {\n" +
                "                            \"tagId\": 105,\n" +
                "                            \"tagName\": \"经典团竞\"\n" +
                "                        },\n" +
                "                        {\n" +
                "                            \"tagId\": 132,\n" +
                "                            \"tagName\": \"2v2\"\n" +
                "                        },\n" +
                "                        {\n" +
                "                            \"tagId\": 131,\n" +
                "                            \"tagName\": \"1v1\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"score\": 3.7779,\n" +
                "                    \"desc\": \"30s结算2v130s结算2v1\"\n" +
                "                },\n" +
                "                {\n" +
                "                    \"modType\": \"1\",\n" +
                "                    \"userId\": null,\n" +
                "                    \"modId\": \"2002087\",\n" +
                "                    \"modName\": \"2v1不使用\",\n" +
                "                    \"picture\": \"https://pictures.example/10000000001/2501171163990852048.jpg\",\n" +
                "                    \"authorId\": \"10000000001\",\n" +
                "                    \"authorName\": \"示例作者\",\n" +
                "                    \"onlineStatus\": 1,\n" +
                "                    \"templateId\": 100105,\n" +
                "                    \"quality\": 2,\n" +
                "                    \"createTime\": \"1734417435\",\n" +
                "                    \"modifyTime\": \"0\",\n" +
                "                    \"tags\": [\n" +
                "                        {\n" +
                "                            \"tagId\": 105,\n" +
                "                            \"tagName\": \"经典团竞\"\n" +
                "                        },\n" +
                "                        {\n" +
                "                            \"tagId\": 132,\n" +
                "                            \"tagName\": \"2v2\"\n" +
                "                        },\n" +
                "                        {\n" +
                "                            \"tagId\": 131,\n" +
                "                            \"tagName\": \"1v1\"\n" +
                "                        }\n" +
                "                    ],\n" +
                "                    \"score\": 4.0,\n" +
                "                    \"desc\": \"不使用不使用\"\n" +
                "                }\n" +
                "            ],\n" +
                "            \"totalNums\": \"2\",\n" +
                "            \"totalPages\": 1,\n" +
                "            \"currPage\": 1,\n" +
                "            \"hasMore\": 0\n" +
                "        }\n" +
                "    }\n" +
                "}")

    }

    /**
     * Colors every literal occurrence of keyword in text, then assigns the result to textView.
     * Pattern.quote stops characters such as . or + in the keyword from acting as regex syntax,
     * and matching is case-sensitive. For example, text "2v1 vs 2v1" with keyword "2v1" gets spans
     * [0,3) and [7,10).
     */
    fun highlightKeywords(textView: TextView?, text: String, keyword: String, color: Int) {
        val spannableString = SpannableString(text)
        val pattern = Pattern.compile(Pattern.quote(keyword))
        val matcher: Matcher = pattern.matcher(spannableString)

        // find() resumes after the previous match, so matches never overlap. For example, keyword
        // "aa" in "aaa" colors only [0,2).
        while (matcher.find()) {
            spannableString.setSpan(
                ForegroundColorSpan(color),
                matcher.start(),
                matcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // When textView is null the spans are built and then discarded, since nothing else
        // receives them.
        textView?.text = spannableString
    }

    /**
     * Sets click on each item whose modId equals currentMap's ugcmId, and marks every duplicate
     * match. It only ever sets true, so items marked by an earlier call stay marked. When
     * currentMap is null the list is left untouched.
     */
    fun setCurrentClick(list: ArrayList<OasisMapItemBean>) {
        currentMap?.run {
            list.forEach {
                // ugcmId resolves on currentMap through run's receiver. Kotlin's == calls equals,
                // so equal ids held in different objects still match.
                if (ugcmId == it.modId) {
                    it.click = true
                }
            }
        }
    }



}
