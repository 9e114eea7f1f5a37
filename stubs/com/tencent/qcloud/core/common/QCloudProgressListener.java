// Stand-in for the unserved Tencent qcloud core SDK (com.tencent.qcloud.core): only the members this app calls.
package com.tencent.qcloud.core.common;

public interface QCloudProgressListener {
    void onProgress(long complete, long target);
}
