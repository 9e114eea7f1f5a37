// Stand-in for the unserved Tencent Wi-Fi SDK UI (com.wifisdk.ui): only the members this app calls.
package com.wifisdk.ui;

import android.app.Activity;
import android.os.Bundle;

/** The Wi-Fi SDK page. The SDK is absent, so the page closes at once. */
public class WifiSDKUIActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
