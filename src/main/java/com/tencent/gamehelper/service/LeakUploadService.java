/*
 * Keeps LeakCanary's default leak display and adds nothing after it, because afterDefaultHandling
 * is left empty.
 */
package com.tencent.gamehelper.service;

import com.squareup.leakcanary.AnalysisResult;
import com.squareup.leakcanary.DisplayLeakService;
import com.squareup.leakcanary.HeapDump;

public class LeakUploadService extends DisplayLeakService {

    @Override
    protected void afterDefaultHandling(HeapDump heapDump, AnalysisResult result, String leakInfo) {
    }
}
