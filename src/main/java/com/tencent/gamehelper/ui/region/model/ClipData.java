/*
 * Holds a page result: request and result codes, returned intent, saved state.
 */
package com.tencent.gamehelper.ui.region.model;

import android.content.Intent;
import android.os.Bundle;

/**
 * 记录页面回调结果
 */
public class ClipData {

    public int requestCode;

    public int resultCode;

    public Intent data;

    public Bundle savedState;
}
