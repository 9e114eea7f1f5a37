/*
 * Carries the outcome of one acceleration-selection stage: the stage reached, whether it
 * succeeded, failed or timed out, three fake-acceleration integers and a config result, all fixed
 * once built.
 */
package com.tencent.xriversdk.events

class AccSelectEvent {
    companion object {
        enum class AccSelectState(value: Int) {
            CONFIGPULL(0), ACCPULL(1), PINGSERVER(2), PINGSELECT(3), LCINIT(4),
            FETCHVIP(5), USERCANCEL(6), PREACC(7), UNKNOWN(100) // 未知
        }
        enum class AccSelectResult(value: Int) {
            SUCCESS(0), FAIL(1), TIMEOUT(2)
        }
    }
    val state: AccSelectState
    val result: AccSelectResult
    val fakeAcc: Int
    val wifiFakeAcc: Int
    val cellFakeAcc: Int
    val accConfigResult: AccConfigResult

    /**
     * The three fake-acceleration values default to -1 and accConfigResult to TYPE_SUCCESS, so a
     * caller reporting only a stage and result gets those values.
     */
    constructor(state: AccSelectState, result: AccSelectResult, fakeAcc: Int = -1, wifiFakeAcc: Int = -1, cellFakeAcc: Int = -1,
                accConfigResult: AccConfigResult = AccConfigResult.TYPE_SUCCESS) {
        this.state = state
        this.result = result
        this.fakeAcc = fakeAcc
        this.wifiFakeAcc = wifiFakeAcc
        this.cellFakeAcc = cellFakeAcc
        this.accConfigResult = accConfigResult
    }
}
