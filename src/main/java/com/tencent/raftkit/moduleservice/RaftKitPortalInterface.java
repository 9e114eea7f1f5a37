/*
 * Contract for one initialization call that receives a context.
 */
package com.tencent.raftkit.moduleservice;

import android.content.Context;

public interface RaftKitPortalInterface {
    void init(Context context);
}
