package com.tencent.qapmsdk.base.constants

/**
 * Designations passed by stage
 */
object StageConstant {

    /**
     * App Launch
     */
    const val QAPM_APPLAUNCH = "QAPM_APPLAUNCH"

    /**
     * Resource Monitor
     */
    const val RESOURCE_MONITOR = "RESOURCEMONITOR"

}
