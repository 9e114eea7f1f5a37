// Stand-in for the unserved Tencent Cloud UGC video upload SDK (obfuscated com.tencent.h.c.a.a): only the members this app calls.
package com.tencent.h.c.a.a;

/** Upload listener: progress while bytes are sent, then one completion with the result. */
public interface g {
    void onPublishComplete(i_2 result);

    void onPublishProgress(long uploadBytes, long totalBytes);
}
