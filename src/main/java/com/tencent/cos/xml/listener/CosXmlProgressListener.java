/*
 * Declares the listener type that Cos XML transfers report progress through, as current and total
 * counts.
 */
package com.tencent.cos.xml.listener;

import com.tencent.qcloud.core.common.QCloudProgressListener;

public interface CosXmlProgressListener extends QCloudProgressListener {
    @Override
    void onProgress(long current, long total);
}
