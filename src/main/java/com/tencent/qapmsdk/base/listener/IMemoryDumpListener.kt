package com.tencent.qapmsdk.base.listener

/**
 * Monitoring file processing data listener
 */
interface IMemoryDumpListener : IBaseListener {

    /**
     * Get the hprof file path that needs to be uploaded
     *
     * @return hprof file path
     */
    fun onPrepareDump(objInfo: String): List<String>

    /**
     * Dump results obtained
     *
     * @param isSuccess Is dump successful or not
     * @param zipPath zip file path
     */
    fun onFinishDump(isSuccess: Boolean, objInfo: String, zipPath: String)

    /**
     * Called after the hprof file has been dumped
     */
    fun onHprofDumped(objInfo: String)
}
