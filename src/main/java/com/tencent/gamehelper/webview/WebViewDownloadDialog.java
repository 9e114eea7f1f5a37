/*
 * Shows a download confirmation dialog with a file size, a message whose scroll area is capped at
 * a height from a dimension resource, and two buttons. An OnUpdateClickListener must be set before
 * either button is tapped; each tap calls the matching listener method and then dismisses the
 * dialog.
 */
package com.tencent.gamehelper.webview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.tlog.b;

public class WebViewDownloadDialog extends Dialog implements View.OnClickListener{

    private Button mBtnNegative;
    private Button mBtnPositive;
    private TextView tv_fileSize;
    private TextView mTvUpdateInfo;
    private ScrollView mScrollView;

    /**
     * Loaded in pixels from R.dimen.scrollbar_maxheight after initView; setUpdateMessage compares
     * the measured text height against it.
     */
    private float mScrillViewMaxHeight;

    private OnUpdateClickListener mOnUpdateClickListener;

    public WebViewDownloadDialog(Context context) {
        super(context , R.style.loading_dialog);
        setContentView(R.layout.dialog_webiew_download);
        initView();

        mScrillViewMaxHeight = context.getResources().getDimension(R.dimen.scrollbar_maxheight);

    }

    private void initView() {
        mBtnNegative = (Button) findViewById(R.id.btnNegative);
        mBtnNegative.setOnClickListener(this);
        mBtnPositive = (Button) findViewById(R.id.btnPositive);
        mBtnPositive.setOnClickListener(this);
        tv_fileSize = findViewById(R.id.tv_fileSize);
        mTvUpdateInfo = (TextView) findViewById(R.id.tvUpdateInfo);
        mScrollView = (ScrollView)findViewById(R.id.scrollView);
    }

    public void setFileSize(String filesize){
        // Concatenating with "" turns a null argument into the text "null" rather than passing
        // null to setText.
        tv_fileSize.setText(""+filesize);
    }

    public void setOnUpdateClickListener(OnUpdateClickListener onUpdateClickListener){
        mOnUpdateClickListener = onUpdateClickListener;
    }

    public void setUpdateMessage(String msg){
        mTvUpdateInfo.setText(msg);
        // measure(0, 0) passes UNSPECIFIED specs, so the result is the text's natural height with
        // no width limit.
        mTvUpdateInfo.measure(0, 0);//不限尺寸测量文本
        int msgHeight = mTvUpdateInfo.getMeasuredHeight();//获取组件的高度
        // Worked example: with a maximum of 300 px, a 450 px message gets a 300 px scroll view and
        // scrolls, while a 120 px message lets the scroll view wrap its content.
        if(msgHeight > mScrillViewMaxHeight){
            // A fresh LinearLayout.LayoutParams replaces the scroll view's params from the layout
            // file, including any margins or weight.
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mScrillViewMaxHeight));
            mScrollView.setLayoutParams(para);
        }else{
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
            mScrollView.setLayoutParams(para);
        }
        b.o(WebViewDownloadDialog.class + "", "text height " + msgHeight + "  maxheight " + mScrillViewMaxHeight);
    }

    public void setbtnNegative(String str){
        mBtnNegative.setText(str);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnNegative:
                // A tap with no listener throws instead of dismissing, so setOnUpdateClickListener
                // must be called before the user can tap.
                if(mOnUpdateClickListener == null){
                    throw new IllegalArgumentException("must set OnUpdateClickListener");
                }
                mOnUpdateClickListener.onNegativeClick();
                // dismiss runs after the listener returns, so the listener runs while the dialog
                // is still showing.
                dismiss();
                break;
            case R.id.btnPositive:
                if(mOnUpdateClickListener == null){
                    throw new IllegalArgumentException("must set OnUpdateClickListener");
                }
                mOnUpdateClickListener.onPositiveClick();
                dismiss();
                break;
        }
    }

    public interface OnUpdateClickListener{
        void onNegativeClick();

        void onPositiveClick();
    }

}
