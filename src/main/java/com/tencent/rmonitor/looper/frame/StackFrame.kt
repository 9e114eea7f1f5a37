/*
 * Holds one sampled thread stack with its thread id, hit count and start/end times, and reuses
 * instances through a shared pool of 50. Callers take a frame with obtain, fill it with setup,
 * check later samples with isSameStack and return it with release.
 */
package com.tencent.rmonitor.looper.frame

import com.tencent.bugly.common.utils.RecyclablePool

/**
 * 采样堆栈帧
 */
class StackFrame : RecyclablePool.Recyclable() {
    companion object {
        val pool: StackFramePool = StackFramePool(
            StackFrame::class.java
            , 50
        )

        fun obtain(): StackFrame? {
            // The pool may yield null, so callers must handle a missing frame.
            return pool.pool.obtain(StackFrame::class.java) as StackFrame?
        }

        fun release(stackFrame: StackFrame) {
            pool.pool.recycle(stackFrame)
        }
    }

    /**
     * 开始采样时间
     */
    var startTimeMillis: Long = 0
        private set

    /**
     * 结束采样时间
     */
    var endTimeMillis: Long = 0

    /**
     * 相同堆栈的采样计数
     */
    var hitCount = 0

    /**
     * 线程ID
     */
    var threadId: Int = 0
        private set

    /**
     * 采样时的堆栈信息
     */
    var stackTrace: Array<StackTraceElement>? = null
        private set

    /**
     * A fresh frame starts with equal start and end times and one hit; the array is kept by
     * reference, not copied.
     */
    fun setup(threadId: Int, stackTrace: Array<StackTraceElement>) {
        this.threadId = threadId
        startTimeMillis = System.currentTimeMillis()
        endTimeMillis = startTimeMillis
        hitCount = 1
        this.stackTrace = stackTrace
    }

    /**
     * 堆栈是否相同
     */
    fun isSameStack(fromStack: Array<StackTraceElement>): Boolean {
        val fromStackLen = fromStack.size
        // A frame that was never set up or was reset never matches, and stacks of different
        // lengths, say 12 and 13, fail before any element is compared.
        if (stackTrace == null || stackTrace!!.size != fromStackLen) {
            return false
        }

        for (i in 0 until fromStackLen) {
            if (stackTrace!!.get(i) != fromStack.get(i)) {
                return false
            }
        }

        return true
    }

    override fun reset() {
        this.startTimeMillis = 0
        this.endTimeMillis = 0
        this.hitCount = 0
        this.threadId = 0
        stackTrace = null
    }
}
