package com.tencent.mna.tmgasdk.core

/**
 * Receives the acceleration effect (delay through the accelerator) while it runs.
 */
interface AccEffectIndicatorListener {
    /** delay in milliseconds through the accelerator, -1 when the probe failed */
    fun onAccEffect(delay: Int)
}
