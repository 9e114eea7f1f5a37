/*
 * Shows a full-width result dialog with an icon, a text, and either one confirm button or a
 * stay/return pair. The caller fills it through setResultInfo or the single setters, and can also
 * set a listener and a sign string. Each button press first tells the listener and then dismisses
 * the dialog. The return button also tries to open the game through a deep link that carries the
 * sign, and falls back to a toast when it cannot.
 */
package com.tencent.gamehelper.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;

import java.util.Locale;

@SuppressLint("InflateParams")
public class ResultShareDialog extends Dialog implements android.view.View.OnClickListener {
    private ImageView mIvResultIcon;
    private TextView mTvResultText;
    private View
            mDoubleButtonLayout,//双按钮布局
            mSingleButtonLayout;//单按钮布局
    private TextView
            mBtnStay,//留在APP
            mBtnReturn;//返回游戏
    private OnViewClickListener mOnViewClickListener;
    private boolean mIsDoubleButtonMode = false;
    private String mSign;

    public ResultShareDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_result_share);
        initViews();
        // Width is forced to MATCH_PARENT on the window's own layout params, after setContentView
        // has built the content.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }

    private void initViews() {
        mIvResultIcon = findViewById(R.id.result_iv_icon);
        mTvResultText = findViewById(R.id.result_tv_text);
        mSingleButtonLayout = findViewById(R.id.result_single_button_layout);
        mDoubleButtonLayout = findViewById(R.id.result_double_button_layout);
        findViewById(R.id.result_btn_confirm).setOnClickListener(this);
        mBtnStay = findViewById(R.id.result_btn_stay);
        mBtnReturn = findViewById(R.id.result_btn_return);
        mBtnStay.setOnClickListener(this);
        mBtnReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every branch calls the listener before dismiss, so the listener runs while the dialog is
        // still showing.
        if (id == R.id.result_btn_confirm) {
            if (mOnViewClickListener != null) {
                mOnViewClickListener.onConfirmClick();
            }
            dismiss();
        } else if (id == R.id.result_btn_stay) {
            if (mOnViewClickListener != null) {
                mOnViewClickListener.onStayClick();
            }
            dismiss();
        } else if (id == R.id.result_btn_return) {
            if (mOnViewClickListener != null) {
                mOnViewClickListener.onReturnClick();
            }
            // The link is only fired when the package check passes; a startActivity failure, such
            // as no activity handling the scheme, shows the same not-installed toast as a missing
            // app.
            if (Util.isAppIntalled("com.tencent.tmgp.pubgmhd")) {
                // mSign goes in through %s; if setSign was never called, it is formatted as the
                // text null.
                String scheme = String.format(Locale.getDefault(), "pubgmhd1106467070://?exdata:method=share_hpyd_return,signature=%s,result=1", mSign);
                Uri uri = Uri.parse(scheme);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
                }
            } else {
                TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
            }
            dismiss();
        }
    }

    /**
     * An empty or null argument keeps that button's current text, so one side can be changed
     * alone.
     */
    public void setButtonText(String left, String right) {
        if (!TextUtils.isEmpty(left)) {
            mBtnStay.setText(left);
        }
        if (!TextUtils.isEmpty(right)) {
            mBtnReturn.setText(right);
        }
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        mOnViewClickListener = listener;
    }

    public void setResultIcon(int resId) {
        mIvResultIcon.setImageResource(resId);
    }

    /**
     * Shorthand for single-button mode.
     */
    public void setResultInfo(String text, String url) {
        setResultInfo(text, url, false);
    }

    public void setResultText(String text) {
        mTvResultText.setText(text);
    }

    public void setSign(String sign) {
        this.mSign = sign;
    }

    /**
     * Empty text keeps the current text. An empty url shows the bundled app_share icon; otherwise
     * Glide loads the url into the icon. The flag makes exactly one of the two button layouts
     * visible.
     */
    public void setResultInfo(String text, String url, boolean isDoubleButtonMode) {
        this.mIsDoubleButtonMode = isDoubleButtonMode;
        if (!TextUtils.isEmpty(text)) {
            mTvResultText.setText(text);
        }
        if (TextUtils.isEmpty(url)) {
            mIvResultIcon.setImageResource(R.drawable.app_share);
        } else {
            GlideUtil.with(getContext()).load(url).into(mIvResultIcon);
        }
        if (isDoubleButtonMode) {
            mSingleButtonLayout.setVisibility(View.GONE);
            mDoubleButtonLayout.setVisibility(View.VISIBLE);
        } else {
            mSingleButtonLayout.setVisibility(View.VISIBLE);
            mDoubleButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks for the three buttons; each fires before the dialog dismisses itself.
     */
    public interface OnViewClickListener {
        void onStayClick();

        void onReturnClick();

        void onConfirmClick();
    }
}
