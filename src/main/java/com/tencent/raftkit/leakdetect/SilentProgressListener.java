/*
 * A single shared AnalyzerProgressListener that ignores every progress step, passed to
 * HeapAnalyzer so that analysis reports nothing.
 */
package com.tencent.raftkit.leakdetect;

import com.squareup.leakcanary.AnalyzerProgressListener;

public final class SilentProgressListener implements AnalyzerProgressListener {
    public static final SilentProgressListener     INSTANCE = new SilentProgressListener();
    /**
     * Private, so INSTANCE is the only instance.
     */
    private SilentProgressListener()
    {
    }

    @Override
    public void onProgressUpdate(Step step) {
    }
}
