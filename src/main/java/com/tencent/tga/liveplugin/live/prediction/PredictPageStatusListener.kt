/*
 * Callback that reports a prediction page status as one of the four integer constants below.
 */
package com.tencent.tga.liveplugin.live.prediction

interface PredictPageStatusListener {

    fun onPageStatusResult(status: Int)

    companion object {
        const val STATUS_SUCCESS = 1
        const val STATUS_FAIL = 2
        const val STATUS_CLEARING = 3
        const val STATUS_OUT = 4
    }
}
