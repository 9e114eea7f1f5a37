/*
 * Single callback that hands a Context to a module's initialization.
 */
package com.tencent.raftkit.common.core.multiprocess;

import android.content.Context;

public interface ModuleInitializer {
    void init(Context context);
}
