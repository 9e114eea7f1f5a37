/*
 * Concrete WeChat entry activity that adds nothing beyond BaseWXEntryActivity's handling.
 */
package com.tencent.gamehelper.pg.wxapi;

import android.os.Bundle;

public class WXEntryActivity extends BaseWXEntryActivity {

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
    }
}
