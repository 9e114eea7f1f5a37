/*
 * Records a pending related-words lookup: its keyword, the millisecond time it was made, and the
 * runnable posted for it.
 */
package com.tencent.gamehelper.ui.search;

public class RelatedWordsTask {
    public String mWordStr;
    public long mTimeMillis;
    public Runnable mTaskRunnable;

    public RelatedWordsTask(String words, long timeMillis, Runnable taskRunnable) {
        this.mWordStr = words;
        this.mTimeMillis = timeMillis;
        this.mTaskRunnable = taskRunnable;
    }
}
