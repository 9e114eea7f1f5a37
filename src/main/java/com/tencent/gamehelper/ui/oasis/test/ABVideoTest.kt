package com.tencent.gamehelper.ui.oasis.test

/**
 * AB测 插入
 */
class ABVideoTest {
    companion object {
        /**
         * Process-wide value shared by all callers; starts as "1".
         */
        var mCurConfig = "1" // 当前配置
    }
}
