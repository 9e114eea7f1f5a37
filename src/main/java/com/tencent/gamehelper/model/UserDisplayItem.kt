/*
 * Request for user display data across target users, scenes and keys; SceneId maps scenes to Int
 * ids.
 */
package com.tencent.gamehelper.model

class UserDisplayItem {
    class Request {
        var userId: Long = 0L
        var targetUserIds = arrayListOf<Long>()
        /**
         * Holds Strings while SceneId.id is an Int, so ids must be converted.
         */
        var sceneId = arrayListOf<String>()
        var keys = arrayListOf<String>()
    }

    enum class SceneId(val id: Int) {
        DEFAULT(0),
        GAME_FRIEND_LIST(100),
        USER_FRIEND_LIST(101),
        UNREAD_MSG_LIST(102),
        SPECIAL_ATTENTION_LIST(103),
    }
}
