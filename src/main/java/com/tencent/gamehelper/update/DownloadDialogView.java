/*
 * Inline view that plays the role of the update download dialog, switching between a download
 * panel and a retry panel. refreshDownloadStatus shows percent, speed and the progress bar while
 * keeping the positive button disabled. notifyFinished turns that button into an enabled install
 * button, and notifyFailed switches to the retry panel and keeps the error code. Button clicks go
 * to the two callback interfaces, and dismiss hides the view and notifies the dismiss listener.
 * Nothing is removed from its parent here.
 */
package com.tencent.gamehelper.update;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.core.R;

/**
 * 下载Dialog
 */
public class DownloadDialogView extends LinearLayout implements View.OnClickListener {
    private View mDownloadView;
    private View mRetryView;

    private TextView mTvDownloadProgress;
    private TextView mTvDownloadSpeed;
    private TextView mTvUpdateInfo;
    private ScrollView mScrollView;
    private Button mBtnNegative;
    private Button mBtnPositive;
    private ProgressBar mPbUpdateBar;

    /**
     * Set by notifyFailed and handed back to RetryActionCallback.retryDownload when the retry
     * button is pressed.
     */
    private int mErrCode;
    /**
     * When false, back presses are still consumed but do not dismiss.
     */
    private boolean mCancelable = true;
    private DownloadActionCallback mDownloadActionCallback;
    private RetryActionCallback mRetryActionCallback;

    private DialogInterface.OnDismissListener mDismissListener;

    public DownloadDialogView(Context context) {
        this(context, null);
    }

    public DownloadDialogView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DownloadDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout and every view field are ready once construction ends, so later methods can
        // use the fields without null checks.
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_download, this);

        mBtnNegative = findViewById(R.id.btnNegative);
        mBtnNegative.setOnClickListener(this);

        mBtnPositive = findViewById(R.id.btnPositive);
        // Stays disabled until notifyFinished, so the positive click path cannot fire while
        // downloading.
        mBtnPositive.setEnabled(false);
        mBtnPositive.setOnClickListener(this);

        // The browser and retry buttons only need click handling, so they are not kept as fields.
        Button btnOpenBrowser = findViewById(R.id.btnOpenBrowser);
        btnOpenBrowser.setOnClickListener(this);

        Button btnRetry = findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(this);

        mPbUpdateBar = findViewById(R.id.pbDownload);
        mTvDownloadProgress = findViewById(R.id.tvDownloadProgress);
        mTvDownloadSpeed = findViewById(R.id.tvDownloadSpped);
        mTvUpdateInfo = findViewById(R.id.tvUpdateInfo);
        mScrollView = findViewById(R.id.scrollView);
        mRetryView = findViewById(R.id.download_retry_view);
        mDownloadView = findViewById(R.id.download_view);
    }

    /**
     * Only hides the view. The listener receives null in place of a DialogInterface, so it must
     * not use that argument.
     */
    public void dismiss() {
        setVisibility(View.GONE);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(null);
        }
    }

    /**
     * Swapping panels hides the progress views; the stored code is used only if retry is pressed.
     */
    public void notifyFailed(int errCode){
        mErrCode = errCode;
        mRetryView.setVisibility(View.VISIBLE);
        mDownloadView.setVisibility(View.GONE);
    }

    /**
     * Shows full completion on every indicator, whatever the last reported fraction was.
     */
    public void notifyFinished() {
        mBtnPositive.setEnabled(true);
        mBtnPositive.setText(getContext().getString(R.string.install));
        mBtnPositive.setTextColor(getContext().getResources().getColor(R.color.CgLink_600));
        mTvDownloadSpeed.setText(getContext().getString(R.string.download_finish));
        mTvDownloadProgress.setText("100%");
        mPbUpdateBar.setProgress(mPbUpdateBar.getMax());
    }

    /**
     * Always returns true, so the back press is consumed even when not cancelable.
     */
    public boolean onBackPressed() {
        if (mCancelable) {
            dismiss();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The callback runs before dismiss, so it sees the view still visible.
        if (viewId == R.id.btnNegative) {
            if (mDownloadActionCallback != null) {
                mDownloadActionCallback.onNegativeClick();
            }
            dismiss();
        } else if (viewId == R.id.btnPositive) {
            if (mDownloadActionCallback != null) {
                mDownloadActionCallback.onPositiveClick();
            }
            dismiss();
        } else if (viewId == R.id.btnRetry) {
            mRetryView.setVisibility(View.GONE);
            mDownloadView.setVisibility(View.VISIBLE);
            if (mRetryActionCallback != null) {
                mRetryActionCallback.retryDownload(mErrCode);
            }
        } else if (viewId == R.id.btnOpenBrowser) {
            // Hands off to the browser path and closes the view.
            if (mRetryActionCallback != null) {
                mRetryActionCallback.downloadByBrowser();
            }
            dismiss();
        }
    }

    /**
     * Example with per 0.456, speed 123.4 and a bar max of 100: "123.40K/s", "45.60%" and progress
     * (int)(45.6) = 45. String.format uses the default locale, so the decimal separator can
     * differ.
     */
    public void refreshDownloadStatus(double per, double speed) {
        mTvDownloadSpeed.setText(
                String.format("%.2f", speed) + "K/s"
        );
        // A per above 1 updates only the speed and the button; the percent text and the bar are
        // left as they were.
        if (per <= 1) {
            mTvDownloadProgress.setText(String.format("%.2f", per * 100) + "%");
            mPbUpdateBar.setProgress((int) (per * mPbUpdateBar.getMax()));
        }

        // Every refresh disables the button again, so a refresh arriving after notifyFinished
        // reverts it to the downloading state.
        mBtnPositive.setEnabled(false);
        mBtnPositive.setText(getContext().getString(R.string.downloading));
        mBtnPositive.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setDownloadActionCallback(DownloadActionCallback downloadActionCallback) {
        mDownloadActionCallback = downloadActionCallback;
    }

    public void setNegativeText(String text) {
        mBtnNegative.setText(text);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
    }

    public void setRetryActionCallback(RetryActionCallback retryActionCallback) {
        mRetryActionCallback = retryActionCallback;
    }

    public void setUpdateMessage(String msg){
        mTvUpdateInfo.setText(msg);
        // Lets a long update message scroll inside its TextView.
        mTvUpdateInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public interface DownloadActionCallback {
        void onPositiveClick();
        void onNegativeClick();
    }

    public interface RetryActionCallback {
        /**
         * retryType receives the code last passed to notifyFailed, or 0 if notifyFailed was never
         * called.
         */
        void retryDownload(int retryType);
        void downloadByBrowser();
    }
}
