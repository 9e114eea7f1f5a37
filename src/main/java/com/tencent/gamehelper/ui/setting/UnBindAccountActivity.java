/*
 * Shows the signed-in account with its avatar and lets the user ask to unbind it. onPgCreate binds
 * the views, then initData restores any pending request from the persisted
 * "unbinding_login_account_label" flag, so the screen looks the same when reopened. The button's
 * listener either records a new request in that flag and switches the screen to its pending look,
 * or, once a request is pending, opens a dialog showing the remaining hours.
 */
package com.tencent.gamehelper.ui.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.utils.GlideUtil;

public class UnBindAccountActivity extends BaseActivity {

    private TextView mUnbindTip;

    private Button mUnbindBtn;

    private AlertDialog mDialog;

    private TextView mHourText;

    private TextView mLoginAccount;

    private ImageView mMainAvatar;

    private int mRemainderTime;

    /**
     * True while an unbind request is pending; it mirrors the persisted flag and decides which
     * branch a click takes.
     */
    private boolean mIsUnBinding = false;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.unbind_account_layout);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A pending request is not withdrawn here even though the button reads as a cancel;
            // the click only opens the remaining-time dialog.
            if (mIsUnBinding) {
                showUnbindAccountTip();
            } else {
                // The flag is saved so that reopening the activity brings back the pending look
                // through initData.
                ConfigManager.getInstance().putBooleanConfig("unbinding_login_account_label", true);
                mIsUnBinding = true;
                mUnbindTip.setTextColor(getResources().getColor(R.color.red));
                mUnbindBtn.setText("取消解绑");
            }
        }
    };

    private void initData() {
        setTitle("登录账号");
        GlideUtil.with(this).load(ConfigManager.getInstance().getStringConfig("avatar")).into(mMainAvatar);
        String loginAccount = getIntent().getStringExtra("login_account");
        mLoginAccount.setText(getString(R.string.setting_main_account, loginAccount));
        mIsUnBinding = ConfigManager.getInstance().getBooleanConfig("unbinding_login_account_label");
        // The pending branch only turns the tip red and leaves its text as it is; only the idle
        // branch resets the tip text.
        if (mIsUnBinding) {
            mUnbindTip.setTextColor(getResources().getColor(R.color.red));
            mUnbindBtn.setText("取消解绑");
        } else {
            mUnbindTip.setTextColor(getResources().getColor(R.color.black));
            mUnbindTip.setText(R.string.unbind_account_tip);
            mUnbindBtn.setText("账号解绑");
        }
    }

    private void initView() {
        mMainAvatar = (ImageView) findViewById(R.id.main_avatar);
        mLoginAccount = (TextView) findViewById(R.id.login_account);
        mUnbindTip = (TextView) findViewById(R.id.unbind_tip);
        mUnbindBtn = (Button) findViewById(R.id.unbind_account_btn);
        mUnbindBtn.setOnClickListener(mOnClickListener);
    }

    private void showUnbindAccountTip() {
        View view = LayoutInflater.from(this).inflate(R.layout.unbind_account_tip_layout, null);
        // mHourText is bound again to each newly inflated dialog view.
        mHourText = (TextView) view.findViewById(R.id.hour_text);
        mHourText.setText("" + mRemainderTime);

        view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mDialog already holds this dialog, because it is assigned before show and a
                // click can only come after that.
                mDialog.dismiss();
            }
        });

        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        mDialog = new AlertDialog.Builder(this).setView(view).create();
        // Outside taps do not close the dialog; the ok button or the back key still do.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }
}
