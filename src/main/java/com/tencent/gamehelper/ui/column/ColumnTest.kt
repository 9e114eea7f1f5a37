/*
 * Builds a fixed, hard-coded list of ColumnData entries, one for each type value from 0 to 5. The
 * entries are filled from literal strings and from a JSON sample of a moment held in testData.
 * That sample is parsed into FeedItem objects through initFromJson followed by parseFeedData.
 * Everything sits in a companion object, so it is created once, when the companion is first
 * accessed, and is shared by every caller.
 */
package com.tencent.gamehelper.ui.column

import com.tencent.gamehelper.model.FeedItem
import com.tencent.gamehelper.ui.column.common.ColumnData
import com.tencent.gamehelper.ui.column.common.ColumnInfoData
import com.tencent.gamehelper.ui.column.common.SectionData
import org.json.JSONObject

class ColumnTest {
    /**
     * Companion properties initialize in declaration order, so testData is already assigned when
     * list parses it below.
     */
    companion object{
         /**
          * Reassigning this var after the companion has initialized does not change list, because
          * list has already parsed the original text into its FeedItem objects.
          */
         var testData = "{\"result\":0,\"returnCode\":0,\"returnMsg\":\"\",\"data\":{\"momentId\":\"211294\",\"userId\":\"40334\",\"roleId\":\"282506\",\"gameId\":\"20004\",\"source\":\"\",\"type\":\"3\",\"secret\":\"公开\",\"shareTotal\":0,\"text\":\"\",\"links\":\"[]\",\"time\":\"1614307386481\",\"likeTotal\":1,\"commentTotal\":4,\"version\":\"55\",\"corner\":\"reco\",\"oForwardId\":\"0\",\"forwardTotal\":2,\"shareUrl\":\"https://share.example/camp/share/moment?momentId=4369e52360&cGameId=20004&serverIndex=4\",\"isReco\":1,\"currentGameId\":\"20004\",\"viewTotal\":734,\"sourceType\":1,\"content\":[{\"sIsUrl\":1,\"sIsUpdate\":1,\"vid\":\"\",\"height\":2220,\"width\":1080,\"thumb\":\"http://video.example/media/5285890814734323213.jpg\",\"duration\":7,\"playNum\":734,\"orientation\":0,\"playUrl\":[{\"securityUrl\":\"http://video.example/media/ajh7oAvRP2QA.mp4\",\"resolution\":\"sd\"}]}],\"timeDesc\":\"02-26\",\"secretType\":1,\"picWallIcon\":false,\"isLike\":0,\"desc\":\"我不懂你教我   热血青铜Ⅴ\",\"vid\":0,\"userLevel\":12,\"sex\":1,\"avatar\":\"http://avatar.example/user1/76\",\"online\":0,\"offlineTime\":\"7天前\",\"name\":\"TestUserA\",\"icon\":\"http://avatar.example/user1/76\",\"commentList\":[{\"commentId\":5486,\"replyCommentId\":0,\"oReplyCommentId\":0,\"momentId\":211294,\"gameId\":20004,\"text\":\"Hshshs\",\"links\":\"[]\",\"time\":1614569211573,\"timeDesc\":\"03-01\",\"userInfo\":{\"userId\":39628,\"nickname\":\"TestUserB\",\"avatar\":\"http://avatar.example/user2/76\",\"vid\":0,\"userLevel\":19,\"sex\":1,\"online\":0,\"offlineTime\":\"7天前\",\"picWallIcon\":true,\"desc\":\"你好大自然   热血青铜Ⅴ\",\"roleId\":\"282508\"},\"replyUserInfo\":[],\"sourceType\":1,\"subCommentList\":[{\"commentId\":5488,\"replyCommentId\":5486,\"oReplyCommentId\":5486,\"momentId\":211294,\"gameId\":20004,\"text\":\"Fjfjfj\",\"links\":\"[]\",\"time\":1614569226268,\"timeDesc\":\"03-01\",\"userInfo\":{\"userId\":40334,\"nickname\":\"TestUserA\",\"avatar\":\"http://avatar.example/user1/76\",\"vid\":0,\"userLevel\":12,\"sex\":1,\"online\":0,\"offlineTime\":\"7天前\",\"picWallIcon\":false,\"desc\":\"你好   超级王牌-9星\",\"roleId\":\"282553\"},\"replyUserInfo\":{\"userId\":39628,\"nickname\":\"TestUserB\",\"avatar\":\"http://avatar.example/user2/76\",\"vid\":0,\"userLevel\":19,\"sex\":1,\"online\":0,\"offlineTime\":\"7天前\",\"picWallIcon\":true,\"desc\":\"你好大自然   热血青铜Ⅴ\",\"roleId\":\"282508\"},\"sourceType\":1}],\"subCommentTotal\":1,\"picWallIcon\":true,\"addFriendStates\":1},{\"commentId\":5485,\"replyCommentId\":0,\"oReplyCommentId\":0,\"momentId\":211294,\"gameId\":20004,\"text\":\"Djdjdh\",\"links\":\"[]\",\"time\":1614569208731,\"timeDesc\":\"03-01\",\"userInfo\":{\"userId\":40334,\"nickname\":\"TestUserA\",\"avatar\":\"http://avatar.example/user1/76\",\"vid\":0,\"userLevel\":12,\"sex\":1,\"online\":0,\"offlineTime\":\"7天前\",\"picWallIcon\":false,\"desc\":\"你好   超级王牌-9星\",\"roleId\":\"282553\"},\"replyUserInfo\":[],\"sourceType\":1,\"subCommentList\":[],\"subCommentTotal\":0,\"picWallIcon\":false,\"addFriendStates\":2}],\"relDesc\":\"\",\"canAdd\":0}}"
        /**
         * A read-only List of six entries. Each entry sets only the fields used for its type, and
         * the rest keep ColumnData's defaults.
         */
        var list: List<ColumnData> = listOf(
            ColumnData().apply {
                type = 0
                // Only the type 0 entry carries a ColumnInfoData. Its long texts are numbered
                // lines joined with + and separated by "\n".
                column = ColumnInfoData().apply {
                    name = "安全侦探来破案了"
                    desc = "竞猜巡查案例,发布巡查动态,领取巡查好礼了"
                    participation = "1.【参与本期竞猜】在下方8倍镜发布的竞猜"
                    rewardDesc = "1、从8倍镜发布的安全案例竞猜动态下，在评论中"
                    rewardDescLong = "1、关注8倍镜，每周一期 \n" +
                            "2、在8倍镜发布的安全巡查案例竞猜动态下评论，判断被举报玩家是否有违规行为，选出正确的违规行为选项； \n" +
                            "3、在#安全侦探来破案#话题下发布视频巡查的动态，分享巡查员的经验，讲解分辨违规作弊行为。"
                    participationLong =
                        "1、从8倍镜发布的安全案例竞猜动态下，在评论中挑选8名准确选出出违规行为的特种兵每人送出朋克之心（永久）一件；\n" +
                                "2、在#安全侦探来破案#话题下挑选优秀巡查动态，本周抽取4名特种兵送出红包奖励（100Q币），抽取4名特种兵送出红包奖励（50Q币）以示鼓励。"
                    expend = true
                    dynamicNum = "动态100"
                    topicId = 209
                }
            }
            ,
            ColumnData().apply {
                type = 1
                // Eight sections, and only the first has click set to true. Any code that treats
                // click as a single selection relies on exactly one entry being true.
                sections = mutableListOf(
                    SectionData().apply {
                        title = "本期"
                        click = true
                    }, SectionData().apply {
                        title = "十九期"
                        click = false
                    }, SectionData().apply {
                        title = "十八期"
                        click = false
                    }, SectionData().apply {
                        title = "十七期"
                        click = false
                    }, SectionData().apply {
                        title = "十六期"
                        click = false
                    }, SectionData().apply {
                        title = "十五期"
                        click = false
                    }, SectionData().apply {
                        title = "十四期"
                        click = false
                    }, SectionData().apply {
                        title = "十三期"
                        click = false
                    }
                )
            },
            ColumnData().apply {
                type = 2
                // Each feed entry parses testData again, so types 2, 4 and 5 hold separate
                // FeedItem objects. JSONObject throws JSONException on malformed text, and
                // getJSONObject throws if the "data" key is missing.
                feedItem = FeedItem.initFromJson(JSONObject(testData).getJSONObject("data"))
                // The safe call skips parsing when initFromJson returns null, and feedItem then
                // stays null.
                feedItem?.parseFeedData()
            },
            ColumnData().apply {
                // Type 3 sets nothing but its type.
                type = 3
            },
            ColumnData().apply {
                type = 4
                feedItem = FeedItem.initFromJson(JSONObject(testData).getJSONObject("data"))
                feedItem?.parseFeedData()
                // This runs after parseFeedData, so it reads commentItems as that call left it. It
                // yields null only when feedItem or commentItems is null, and get(0) throws if
                // commentItems is empty.
                comment = feedItem?.commentItems?.get(0)
            },
            ColumnData().apply {
                type = 5
                // Same construction as the type 2 entry, with no comment picked.
                feedItem = FeedItem.initFromJson(JSONObject(testData).getJSONObject("data"))
                feedItem?.parseFeedData()
            }
        )
    }
}
