/*
 * Scene that fetches card detail for one self-sent request, identified by the Long applyId it
 * sends.
 */
package com.tencent.g4p.dazi.match

/** 获取自己的组队发布卡详情 */
class GetUserMatchSelfRequestCardDetail(private val applyId: Long) : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/getusermatchselfrequestcarddetail"

    override fun getRequestParams(): HashMap<String, Any> = HashMap<String, Any>().apply {
        put("applyId", applyId)
    }
}
