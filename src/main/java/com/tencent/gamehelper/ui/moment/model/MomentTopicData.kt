/*
 * Holds the display fields of one moment topic. Factories build instances holding only a name, or
 * a name, id, docId and official flag. A helper wraps the name in # signs.
 */
package com.tencent.gamehelper.ui.moment.model

import android.text.TextUtils

class MomentTopicData {

    /**条目类型*/
    var columnType = 0

    /**官方认证*/
    var official = 0

    /** icon 数据 */
    var icon: String = ""

    /**话题名*/
    var name: String = ""

    /**话题描述*/
    var desc: String = ""

    /**话题详情描述*/
    var topicDesc: String = ""

    /** 话题攻略数文案 */
    var momentNumText: String = ""

    /** 话题浏览数文案 */
    var viewNumText: String = ""

    /**话题id*/
    var id: String = ""

    /**是否被曝光*/
    var isExpose = false

    /** 背景图片 */
    var background: String = ""

    /** 话题 docId */
    var docId: String = ""

    companion object {

        fun getDefaultData(topicName: String): MomentTopicData {
            val data = MomentTopicData()
            data.name = topicName
            return data
        }

        /**
         * Adds a # only where one is missing: "abc" becomes "#abc#", "#abc" becomes "#abc#", and
         * an empty name stays empty. A lone "#" is left as is, since it both starts and ends with
         * #.
         */
        fun insertTopicSign(data: MomentTopicData) {
            var topicName = data.name
            if(!TextUtils.isEmpty(topicName)){
                if (!topicName.startsWith("#")) {
                    topicName = "#$topicName"
                }
                if (!topicName.endsWith("#")) {
                    topicName = "$topicName#"
                }
            }
            data.name = topicName
        }

        fun getDefaultData(topicName: String, topicId: String, _docId: String, _official: Int): MomentTopicData {
            val data = MomentTopicData()
            data.name = topicName
            data.id = topicId
            data.docId = _docId
            data.official = _official
            return data
        }

    }


}
