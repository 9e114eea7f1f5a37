/*
 * Shows a non-cancelable privacy agreement dialog whose text contains four bracketed document
 * titles turned into tappable links. onCreate wires the confirm and cancel listeners set
 * beforehand, enables link taps through LinkMovementMethod, and fills the text from getNewContent.
 * getNewContent runs setSpan once per title, and setSpan marks every occurrence of that title with
 * a MyClickText span holding the page URL. Tapping a span opens that URL in OriginalWebActivity.
 */
package com.tencent.gamehelper.privacy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.webview.OriginalWebActivity;

public class PrivacyProtocolDialog extends Dialog {

    private TextView dialogTitle;
    private TextView privacyContent;
    private TextView cancelButton;
    private TextView sureButton;
    private Context mContext;

    public PrivacyProtocolDialog(@NonNull Context context) {
        this(context, R.style.CustomDialog);
    }

    public PrivacyProtocolDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_protocol);
        setCancelable(false);
        dialogTitle = (TextView) findViewById(R.id.dialog_title);
        privacyContent = (TextView) findViewById(R.id.privacy_content);
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        sureButton = (TextView) findViewById(R.id.sure_button);

        // Listeners are read only here, so the setters must be called before the dialog is first
        // shown; a button whose listener is null gets no click handler.
        if(mSureOnClickListener != null){
            sureButton.setOnClickListener(mSureOnClickListener);
        }
        if(mCancelOnClickListener != null){
            cancelButton.setOnClickListener(mCancelOnClickListener);
        }

        // Without LinkMovementMethod the ClickableSpans would draw but not receive taps; the
        // transparent highlight hides the color a pressed link would otherwise show.
        privacyContent.setMovementMethod(LinkMovementMethod.getInstance());
        privacyContent.setHighlightColor(Color.TRANSPARENT);
        privacyContent.setText(getNewContent());
    }

    private View.OnClickListener mSureOnClickListener;
    private View.OnClickListener mCancelOnClickListener;

    public void setmSureOnClickListener(View.OnClickListener mSureOnClickListener) {
        this.mSureOnClickListener = mSureOnClickListener;
    }
    public void setmCancelOnClickListener(View.OnClickListener mCancelOnClickListener){
        this.mCancelOnClickListener = mCancelOnClickListener;
    }

    /**
     * Each getter passes a fixed address through ServerConfig.getH5RealUrl, so the final URL
     * depends on that conversion.
     */
    public static String getChildrenPrivacy(){
        return ServerConfig.getH5RealUrl("https://game.portal.example/other_children_privacy.shtml");
    }
    public static String getRegistration(){
        return ServerConfig.getH5RealUrl("https://beian.miit.gov.cn/#/");
    }
    public static String getThirdPartSDK(){
        return ServerConfig.getH5RealUrl("https://c.portal.example/camp/tool/thirdpartysdk");
    }
    public static String getPrivacy(){
        return ServerConfig.getH5RealUrl("https://c.portal.example/camp/privacy");
    }
    public static String getLicenseService(){
        return ServerConfig.getH5RealUrl("https://c.portal.example/camp/licenservice");
    }
    public SpannableStringBuilder getNewContent(){
        String content = ContextHolder.getApplicationContext().getString(R.string.privacy_dialog_content_new);
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        // A title missing from the resource string adds no span; a title found several times is
        // linked at every position.
        setSpan(spannable,content,"《和平营地许可及服务协议》", PrivacyProtocolDialog.getLicenseService());//许可及服务协议
        setSpan(spannable,content,"《和平营地隐私保护指引》", PrivacyProtocolDialog.getPrivacy());//隐私协议
        setSpan(spannable,content,"《儿童隐私保护声明》", PrivacyProtocolDialog.getChildrenPrivacy());//儿童隐私保护政策
        setSpan(spannable,content,"《第三方信息共享清单》", PrivacyProtocolDialog.getThirdPartSDK());//第三方信息共享清单
        return spannable;
    }

   public void setSpan(SpannableStringBuilder spannable,String content, String target,String h5Url){
        // Starting at -2 makes the first search begin at -1, which String.indexOf treats as 0. For
        // content "《A》x《A》" and target "《A》" (length 3), spans cover 0 to 3 and then 4 to 7. The
        // next search from 5 returns -1, which ends the loop.
        int index = -2;
        while (index != -1) {
            index = content.indexOf(target,index+1);
            if (index != -1) {
                spannable.setSpan(new MyClickText(h5Url),index,
                        index+target.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }



    /**
     * Inner class so onClick can reach the dialog's mContext when starting the web page.
     */
    private class MyClickText extends ClickableSpan {
        private String url;
        public MyClickText(String url){
            this.url = url;
        }
        @Override
        public void onClick(@NonNull View widget) {
            // The stored URL, already converted by the getters, goes through getH5RealUrl again
            // before launching.
            OriginalWebActivity.launch(mContext, ServerConfig.getH5RealUrl(url));
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Calling super first applies the default link styling; the color, bold face and
            // slight horizontal squeeze then override it, and the underline is removed.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#0E87FF"));
            ds.setTypeface(Typeface.DEFAULT_BOLD);
            ds.setTextScaleX(0.95f);
            ds.setUnderlineText(false);
        }
    }
}
