/*
 * Contract for opening a file browser configured by a bundle.
 */
package com.tencent.raftkit.moduleservice;

import android.content.Context;
import android.os.Bundle;

public interface FileBrowserService {
    void openBrowser(Context context, Bundle bundle);
}
