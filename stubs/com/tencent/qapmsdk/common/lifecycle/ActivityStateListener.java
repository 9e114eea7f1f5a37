// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.common.lifecycle;

import android.app.Activity;

public interface ActivityStateListener {
    void onCreate(Activity activity);

    void onForeground(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
