/*
 * Scene that fetches one match card's detail by its id.
 */
package com.tencent.g4p.dazi.match

/** 获取组队发布卡详情 */
class GetMatchUserCardDetail(
    private val matchCardId: String,
    private val delFlag: Int
) : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/getmatchusercarddetail"

    override fun getRequestParams(): HashMap<String, Any> = HashMap<String, Any>().apply {
        put("matchCardId", matchCardId)
        // Only a delFlag of 1 adds delApplyFlag, sent as the string "1"; any other value leaves
        // the key out.
        if (delFlag == 1) {
            put("delApplyFlag", delFlag.toString())
        }
    }
}
