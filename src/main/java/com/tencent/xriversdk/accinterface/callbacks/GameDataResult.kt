/*
 * Two outcomes, success or failure, for a game data result.
 */
package com.tencent.xriversdk.accinterface.callbacks

enum class GameDataResult {
    RESULT_SUCCESS, RESULT_FAIL
}
