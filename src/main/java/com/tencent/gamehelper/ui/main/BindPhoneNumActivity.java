/*
 * Runs a screen for binding a phone number, driven by one button whose action depends on mType.
 * initData reads the stored number from ConfigManager and shows either the bound view or the entry
 * form. Each click on phone_bind_related_btn then moves mType either through CHANGE_BOUND_PHONE,
 * VERIFY_PRIMARY_PHONE and BIND_NEW_PHONE_DONE, or from BIND_PHONE_DONE back to the bound view. A
 * 59-second resend countdown on the code button runs by CustomRunnable sending a message to
 * CustomHandler each second, and both hold the activity only weakly. A successful bind saves the
 * number under the key bind_phone_num, which initData reads on the next start.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;

import java.lang.ref.WeakReference;

/**
 * 绑定手机号码页面Activity
 */
public class BindPhoneNumActivity extends BaseActivity {

    /**
     * Each value names what the next click on phone_bind_related_btn will do; it is set by
     * exitBoundPhone, noBoundPhone or the click handler itself.
     */
    private enum BindPhoneBtnType {
        BIND_PHONE_DONE, // 完成手机绑定类型
        CHANGE_BOUND_PHONE, // 更换绑定类型
        VERIFY_PRIMARY_PHONE, // 原手机号码验证类型
        BIND_NEW_PHONE_DONE // 完成新手机号绑定类型
    }

    private TextView mChangeBoundTip;
    private EditText mBindPhoneNumEdit;
    private View mVerifyCodeItem;
    private EditText mVerificationCodeEdit;
    private TextView mGetVerficationCodeBtn;
    private View mVerifyLabel;
    private TextView mVerifyTip;
    private View mBoundPhoneImg;
    private TextView mBoundPhoneNumText;
    private TextView mBoundPhoneSafeTip;
    private TextView mBindPhoneRelatedBtn;
    private ProgressBar mProgressBar;
    /**
     * Loaded in initData and replaced on a successful bind; the masking in CHANGE_BOUND_PHONE
     * reads characters 0 to 2 and 7 to 10 from it.
     */
    private String mPhoneNum; // 已绑定的手机号码
    private BindPhoneBtnType mType;
    /**
     * Created lazily on the first code-button click, so onDestroy and the bind branches null-check
     * it before clearing queued messages.
     */
    private CustomHandler mHandler;
    private Runnable mRunnable;
    /**
     * Read only in the two completion cases to pick the success or error display; nothing shown
     * reassigns it.
     */
    private boolean mTestLogic = true; // 测试逻辑
    /**
     * Seconds left in the resend countdown; reset to 59 on each code request and on each step that
     * stops the timer, and lowered once per tick by CustomHandler until it reaches 0.
     */
    private int mCurTime = 59;

    /**
     * 弱引用持有Activity的Handler，用于防止内存泄漏
     */
    private static class CustomHandler extends Handler {
        private WeakReference<BindPhoneNumActivity> mActivity;

        public CustomHandler(BindPhoneNumActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already be collected; the null check below then drops the tick,
            // which ends the countdown because nothing reposts the runnable.
            BindPhoneNumActivity activity = mActivity.get();
            if (msg.what == 1) {
                if (activity == null) {
                    return;
                }
                // Each tick lowers the count by one: starting from 59, the first message shows 58s
                // and the 59th reaches 0, which restores the red, clickable button and stops
                // posting.
                if (activity.mCurTime > 0) {
                    activity.mCurTime-- ;
                    if (activity.mCurTime == 0) {
                        activity.mGetVerficationCodeBtn.setText("获取验证码");
                        activity.mGetVerficationCodeBtn.setClickable(true);
                        activity.mGetVerficationCodeBtn.setBackgroundResource(
                                R.color.red);
                        activity.mHandler.removeCallbacks(activity.mRunnable);
                    } else {
                        activity.mGetVerficationCodeBtn.setText("重新发送（"
                                + activity.mCurTime + "s）");
                        // Re-arms the loop: the runnable fires after one second and sends message
                        // 1 back to this handler.
                        activity.mHandler.postDelayed(activity.mRunnable, 1000);
                    }
                }
            }
        }
    }

    /**
     * 弱引用持有Activity的Runnable，防止内存泄漏
     */
    static class CustomRunnable implements Runnable {
        private WeakReference<BindPhoneNumActivity> mActivity;

        public CustomRunnable(BindPhoneNumActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            BindPhoneNumActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Hands the tick to the handler instead of touching views here, so every countdown
            // change happens in handleMessage.
            activity.mHandler.sendEmptyMessage(1);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.get_verification_code_btn) {
                // Disabling and greying the button before the countdown starts keeps a second tap
                // from starting a parallel chain of posts.
                mGetVerficationCodeBtn.setClickable(false);
                mGetVerficationCodeBtn.setBackgroundResource(R.color.bind_phone_tip_text_color);
                mGetVerficationCodeBtn.setText("重新发送（59s）");
                mCurTime = 59;
                if (mHandler == null) {
                    mHandler = new CustomHandler(BindPhoneNumActivity.this);
                }
                if (mRunnable == null) {
                    mRunnable = new CustomRunnable(BindPhoneNumActivity.this);
                }
                // The first tick comes one second later, so the initial 59s text stays for that
                // second.
                mHandler.postDelayed(mRunnable, 1000);
            } else if (viewId == R.id.phone_bind_related_btn) {
                switch (mType) {
                    case CHANGE_BOUND_PHONE:
                        // “更换绑定手机”
                        BindPhoneNumActivity.this.setTitle("更换绑定手机");
                        mChangeBoundTip.setVisibility(View.VISIBLE);
                        setBoundLayoutVisibilty(false);
                        // 设置验证界面可见
                        setVerifyLayoutVisibility(true);
                        // setVerifyLayoutVisibility has just cleared the number field, so the
                        // masked number must be written after it; a stored 12345678901 becomes
                        // 123****8901, and the field is disabled so it cannot be edited.
                        String text = "";
                        // 设置编辑框按要求显示手机号
                        if (!TextUtils.isEmpty(mPhoneNum)) {
                            text += mPhoneNum.substring(0, 3);
                            text += "****";
                            text += mPhoneNum.substring(7, 11);
                        }
                        mBindPhoneNumEdit.setText(text);
                        mBindPhoneNumEdit.setEnabled(false);
                        mBindPhoneRelatedBtn.setText("验证原手机");
                        // The next click checks the code entered for the old number.
                        mType = BindPhoneBtnType.VERIFY_PRIMARY_PHONE;
                        break;
                    case BIND_PHONE_DONE:
                        // “完成绑定”
                        if (verifyEditData()) {
                            // 验证未通过直接返回
                            return;
                        }
                        // verifyEditData returns true when a check fails, so reaching here means
                        // both fields are filled and the number has 11 characters; the countdown
                        // is then reset and any pending ticks are cancelled.
                        mCurTime = 59;
                        if (mHandler != null) {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        showProgressBar();
                        // On success the entered number is stored under bind_phone_num, so
                        // initData shows the bound view on the next launch, and exitBoundPhone
                        // switches this screen to it and sets mType to CHANGE_BOUND_PHONE.
                        if (mTestLogic) {
                            // 验证成功逻辑
                            mVerifyLabel.setVisibility(View.VISIBLE);
                            mVerifyLabel.setBackgroundResource(R.drawable.verify_right_label);
                            mVerifyTip.setVisibility(View.VISIBLE);
                            mVerifyTip.setText("验证成功！");
                            String str = mBindPhoneNumEdit.getText().toString();
                            ConfigManager.getInstance().putStringConfig("bind_phone_num", str);
                            mPhoneNum = str;
                            mVerifyLabel.setVisibility(View.GONE);
                            mVerifyTip.setVisibility(View.GONE);
                            hideProgressBar();
                            exitBoundPhone();
                        } else {
                            // On failure the progress bar stays shown and mType is unchanged, so
                            // the next click retries the same step.
                            mVerifyLabel.setVisibility(View.VISIBLE);
                            mVerifyLabel.setBackgroundResource(R.drawable.verify_wrong_label);
                            mVerifyTip.setVisibility(View.VISIBLE);
                            mVerifyTip.setText("验证错误！");
                        }
                        break;
                    case VERIFY_PRIMARY_PHONE:
                        // 验证原手机“验证原手机”
                        if (TextUtils.isEmpty(mVerificationCodeEdit.getText().toString())) {
                            // Only the code is checked for emptiness here; the number field still
                            // holds the masked text and is not validated.
                            showToastCenter("验证码不能为空");
                        } else {
                            // Stopping the timer and then calling setVerifyLayoutVisibility clears
                            // both fields and re-enables the code button, so the new number starts
                            // from an empty form.
                            mCurTime = 59;
                            if (mHandler != null) {
                                mHandler.removeCallbacksAndMessages(null);
                            }
                            BindPhoneNumActivity.this.setTitle("新手机号码验证");
                            setVerifyLayoutVisibility(true);
                            mChangeBoundTip.setText("请输入要更换的新手机号码。");
                            mBindPhoneNumEdit.setEnabled(true);
                            mBindPhoneNumEdit.setHint("请输入要更换的新手机号码");
                            mBindPhoneRelatedBtn.setText("完成绑定");
                            mType = BindPhoneBtnType.BIND_NEW_PHONE_DONE;
                        }
                        break;
                    case BIND_NEW_PHONE_DONE:
                        // “完成绑定新手机”
                        if (verifyEditData()) {
                            // 验证未通过直接返回
                            return;
                        }
                        // Same gate as the first bind: a true result from verifyEditData means a
                        // toast was shown and nothing changes.
                        mCurTime = 59;
                        if (mHandler != null) {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        showProgressBar();
                        if (mTestLogic) {
                            // 验证成功逻辑
                            mVerifyLabel.setVisibility(View.VISIBLE);
                            mVerifyLabel.setBackgroundResource(R.drawable.verify_right_label);
                            mVerifyTip.setVisibility(View.VISIBLE);
                            mVerifyTip.setText("验证成功！");
                            String str = mBindPhoneNumEdit.getText().toString();
                            ConfigManager.getInstance().putStringConfig("bind_phone_num", str);
                            mPhoneNum = str;
                            mVerifyLabel.setVisibility(View.GONE);
                            mVerifyTip.setVisibility(View.GONE);
                            hideProgressBar();
                            exitBoundPhone();
                            // Unlike the first-bind case, this flow made the change tip visible,
                            // so it is hidden once the new number is bound.
                            mChangeBoundTip.setVisibility(View.INVISIBLE);
                        } else {
                            mVerifyLabel.setVisibility(View.VISIBLE);
                            mVerifyLabel.setBackgroundResource(R.drawable.verify_wrong_label);
                            mVerifyTip.setVisibility(View.VISIBLE);
                            mVerifyTip.setText("验证错误！");
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick or runnable so no countdown message arrives after the activity is
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPgCreate(Bundle bundle) {
        // Views must be bound in initView before initData, because the layout chosen in initData
        // writes to them.
        super.onPgCreate(bundle);
        setContentView(R.layout.activity_bind_phone);
        initView();
        initData();
    }

    private void initView() {
        mChangeBoundTip = findViewById(R.id.change_bind_phone_tip);
        mBindPhoneNumEdit = findViewById(R.id.bind_phone_num_edit);
        mVerifyCodeItem = findViewById(R.id.verification_code_item);
        mVerificationCodeEdit = findViewById(R.id.verification_code_edit);
        mGetVerficationCodeBtn = findViewById(R.id.get_verification_code_btn);
        mGetVerficationCodeBtn.setOnClickListener(mOnClickListener);
        mVerifyLabel = findViewById(R.id.verify_label);
        mVerifyTip = findViewById(R.id.verify_tip);
        mBoundPhoneImg = findViewById(R.id.bound_phone_img);
        mBoundPhoneNumText = findViewById(R.id.bind_phone_num_text);
        mBoundPhoneSafeTip = findViewById(R.id.bind_phone_tip);
        mBindPhoneRelatedBtn = findViewById(R.id.phone_bind_related_btn);
        mBindPhoneRelatedBtn.setOnClickListener(mOnClickListener);
        mProgressBar = findViewById(R.id.progressbar);
    }

    private void initData() {
        // TextUtils.isEmpty treats both null and an empty value as no bound number.
        mPhoneNum = ConfigManager.getInstance().getStringConfig("bind_phone_num");
        if (TextUtils.isEmpty(mPhoneNum)) {
            // 当前未绑定手机号码进入
            noBoundPhone();
        } else {
            // 当前已经绑定手机号码进入
            exitBoundPhone();
        }
    }

    /**
     * 已经绑定状态的展示界面
     */
    private void exitBoundPhone() {
        // Shows the bound layout with the number formatted into the bind_phone_num_text string,
        // and arms the button for the change flow.
        BindPhoneNumActivity.this.setTitle("手机号绑定");
        setVerifyLayoutVisibility(false);
        setBoundLayoutVisibilty(true);
        mBoundPhoneNumText.setText(getString(R.string.bind_phone_num_text, mPhoneNum));
        mBindPhoneRelatedBtn.setText("更换绑定手机");
        mType = BindPhoneBtnType.CHANGE_BOUND_PHONE;
    }

    /**
     * 未绑定手机号码状态的展示界面
     */
    private void noBoundPhone() {
        // Shows the empty entry form and arms the button for a first bind.
        BindPhoneNumActivity.this.setTitle("绑定手机验证");
        setBoundLayoutVisibilty(false);
        setVerifyLayoutVisibility(true);
        mGetVerficationCodeBtn.setText("获取验证码");
        mBindPhoneRelatedBtn.setText("完成手机绑定");
        mType = BindPhoneBtnType.BIND_PHONE_DONE;
    }

    private void setBoundLayoutVisibilty(boolean show) {
        if (show) {
            mBoundPhoneImg.setVisibility(View.VISIBLE);
            mBoundPhoneNumText.setVisibility(View.VISIBLE);
            mBoundPhoneSafeTip.setVisibility(View.VISIBLE);
        } else {
            mBoundPhoneImg.setVisibility(View.GONE);
            mBoundPhoneNumText.setVisibility(View.GONE);
            mBoundPhoneSafeTip.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the form also resets it: both fields are emptied and the code button returns to its
     * red, clickable starting state, while mCurTime and pending ticks are left to the caller.
     */
    private void setVerifyLayoutVisibility(boolean show) {
        if (show) {
            mBindPhoneNumEdit.setVisibility(View.VISIBLE);
            mVerifyCodeItem.setVisibility(View.VISIBLE);
            mBindPhoneNumEdit.setText("");
            mVerificationCodeEdit.setText("");
            mGetVerficationCodeBtn.setText("获取验证码");
            mGetVerficationCodeBtn.setClickable(true);
            mGetVerficationCodeBtn.setBackgroundResource(R.color.red);
        } else {
            mBindPhoneNumEdit.setVisibility(View.GONE);
            mVerifyCodeItem.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when input fails a check, not when it passes. Both checks run, so an empty
     * number shows two toasts: the empty message, then the length message since its length is 0,
     * not 11. Length is counted in characters, with no check that they are digits.
     */
    private boolean verifyEditData() {
        String str1 = mBindPhoneNumEdit.getText().toString();
        String str2 = mVerificationCodeEdit.getText().toString();
        boolean found = false;
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
            found = true;
            showToastCenter("手机号或者验证码不能为空！");
        }
        if (str1.length() != 11) {
            found = true;
            showToastCenter("手机号码位数不正确！");
        }
        return found;
    }

    private void showProgressBar() {
        // Hiding first means a call while the bar is already shown still ends with it visible.
        hideProgressBar();
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        // isShown is also false when an ancestor is hidden, in which case the bar's own visibility
        // is left unchanged.
        if (mProgressBar != null && mProgressBar.isShown()) {
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
