/*
 * Provides a placeholder shown while a React Native bundle is fetched. It inflates a layout
 * holding a spinner group and an error text, and shows exactly one of the two at a time. It starts
 * with the spinner; callers switch to the error text, which also serves as the retry button.
 */
package com.tencent.rn.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.wegame.res.R;

public class RNLoadingView extends RelativeLayout {

    private TextView mHintText;
    private LinearLayout mLoadingLayout;
    private ProgressBar mProgress;

    public RNLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public RNLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RNLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context context){
        View loadingView = LayoutInflater.from(context)
                .inflate(R.layout.layout_rn_loading, null);
        addView(loadingView);
        mLoadingLayout = (LinearLayout)loadingView.findViewById(R.id.loading);
        mProgress = (ProgressBar)mLoadingLayout.findViewById(R.id.progress);
        mHintText = (TextView)loadingView.findViewById(R.id.error_tips);
        showLoading(true);
    }

    public void setLoadingDrawable(Drawable drawable){
        // A null drawable keeps the spinner the layout already defines.
        if(drawable != null){
            mProgress.setIndeterminateDrawable(drawable);
        }
    }

    /**
     * The listener goes on the error text, so retry can only be tapped while that text is visible.
     */
    public void setOnRetry(OnClickListener listener){
        mHintText.setOnClickListener(listener);
    }

    public void setErrorText(String text){
        mHintText.setText(text);
    }

    /**
     * true shows the spinner and hides the text; false does the reverse.
     */
    public void showLoading(boolean loading){
            mHintText.setVisibility(loading ? GONE : VISIBLE);
            mLoadingLayout.setVisibility(loading ? VISIBLE : GONE);
    }
}
