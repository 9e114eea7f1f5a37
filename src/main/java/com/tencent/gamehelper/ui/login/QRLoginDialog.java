/*
 * Bottom dialog with QQ and WeChat scan buttons. Tapping one records the choice in scanType and
 * dismisses the dialog, so a caller reads scanType after dismissal. A value of 0 there means
 * neither button was tapped.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Context;
import android.view.View;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.login.R;

/**
 * 扫码选择qq或者微信的对话框
 */
public class QRLoginDialog extends BottomDialog {

    public static final int QQ_SCAN_TYPE = 1;
    public static final int WX_SCAN_TYPE = 2;

    /**
     * 0 未选择扫码方式，1 qq，2 wx
     */
    public int scanType = 0;

    public QRLoginDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.qr_login_dialog;
    }

    @Override
    public void initView() {
        findViewById(R.id.qq_scan_btn).setOnClickListener(this);
        findViewById(R.id.wechat_scan_btn).setOnClickListener(this);
    }

    /**
     * Clicks from any other view leave scanType unchanged and keep the dialog open.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qq_scan_btn) {
            scanType = QQ_SCAN_TYPE;
            dismiss();
        } else if (v.getId() == R.id.wechat_scan_btn) {
            scanType = WX_SCAN_TYPE;
            dismiss();
        }
    }
}
