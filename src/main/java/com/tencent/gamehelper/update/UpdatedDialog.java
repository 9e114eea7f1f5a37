/*
 * Offers a new app version with an ignore button and an update button, and shows the update text
 * in a scrollable view. A listener must be set before either button is tapped, because onClick
 * throws instead of dismissing when none is present. setForceUpdate disables the ignore button so
 * that only the update choice stays clickable.
 */
package com.tencent.gamehelper.update;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.gamehelper.R;

/**
 * 新版本对话框
 */
public class UpdatedDialog extends Dialog implements View.OnClickListener {

    private TextView mTvUpdateInfo;
    private ScrollView mScrollView;
    private Button mBtnNegative;
    private Button mBtnPositive;
    private OnUpdateClickListener mOnUpdateClickListener;

    public UpdatedDialog(Context context) {
        super(context, R.style.loading_dialog);
        // Set before initView so that findViewById can find the buttons and the text view in this
        // layout.
        setContentView(R.layout.dialog_update);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mBtnNegative = findViewById(R.id.btnNegative);
        mBtnNegative.setOnClickListener(this);
        mBtnPositive = findViewById(R.id.btnPositive);
        mBtnPositive.setOnClickListener(this);
        mTvUpdateInfo = findViewById(R.id.tvUpdateInfo);
        mScrollView = findViewById(R.id.scrollView);
    }

    /**
     * 设置更新信息
     *
     * @param message 提示
     */
    public void setUpdateMessage(String message) {
        mTvUpdateInfo.setText(message);
        // Lets long update text scroll inside the text view itself.
        mTvUpdateInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * 设置监听回调
     *
     * @param onUpdateClickListener 监听
     */
    public void setOnUpdateClickListener(OnUpdateClickListener onUpdateClickListener) {
        this.mOnUpdateClickListener = onUpdateClickListener;
    }

    /**
     * 设置强制更新
     *
     * @param force true表示强制更新 false表示非强制更新
     */
    public void setForceUpdate(boolean force) {
        // Passing false re-enables the button, so the flag can be toggled after the dialog is
        // built.
        mBtnNegative.setEnabled(!force);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnNegative) {
            if (null != mOnUpdateClickListener) {
                mOnUpdateClickListener.onNegativeClick();
            } else {
                // The throw skips dismiss, so the dialog stays open when no listener has been set.
                throw new IllegalArgumentException("must set OnUpdateClickListener");
            }
            dismiss();
        } else if (id == R.id.btnPositive) {
            if (null != mOnUpdateClickListener) {
                mOnUpdateClickListener.onPositiveClick();
            } else {
                throw new IllegalArgumentException("must set OnUpdateClickListener");
            }
            dismiss();
        }
    }

    /**
     * 更新或忽略回调监听器
     */
    public interface OnUpdateClickListener {
        /**
         * 忽略更新
         */
        void onNegativeClick();

        /**
         * 立即更新
         */
        void onPositiveClick();
    }
}
