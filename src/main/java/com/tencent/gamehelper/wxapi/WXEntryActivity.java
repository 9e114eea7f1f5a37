/*
 * Fixed-name entry activity that the WeChat SDK calls back into, deferring entirely to its base
 * class.
 */
package com.tencent.gamehelper.wxapi;

import android.os.Bundle;

/**
 * 微信相关操作完成之后会回调到包名下 wxapi 包中的 WXEntryActivity，类名固定
 */
public class WXEntryActivity extends BaseWXEntryActivity {

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
    }
}
