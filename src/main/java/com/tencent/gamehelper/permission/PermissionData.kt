/*
 * Holds the result of a storage-permission request: which feature asked, by type, and whether the
 * permission was granted. The factory methods set both fields at once.
 */
package com.tencent.gamehelper.permission

class PermissionData {

    class Storage {
        /**
         * A fresh instance reports TYPE_NONE (-1) and not granted until a factory method or the
         * caller sets them.
         */
        var type: Int = TYPE_NONE
        var isGot: Boolean = false

        companion object {
            var TYPE_NONE = -1
                private set
            val TYPE_SHARE_IMAGE = 0

            fun getSuccessData(type : Int) : Storage {
                val storage = Storage()
                storage.type = type
                storage.isGot = true
                return storage
            }

            fun getFailData(type : Int) : Storage {
                val storage = Storage()
                storage.type = type
                storage.isGot = false
                return storage
            }
        }
    }
}
