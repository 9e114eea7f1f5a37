/*
 * Banner view that inflates its own layout and shows one sentence asking the user to enable
 * notifications. The sentence names the kind of message being missed. The whole sentence is
 * greyed, and the six-character permission phrase inside it is coloured as a link and opens the
 * notification settings jump through PermissionComp. Callers set the visibility and call
 * setMsgTypeName whenever they bind a message.
 */
package com.tencent.gamehelper.ui.chat.itemview.official;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.compact.PermissionComp;

public class OfficialXGNotifyView extends FrameLayout {

    private TextView mNotifyTextView;

    /**
     * Both shorter constructors chain to the three-argument one, so the layout is inflated however
     * the view is created.
     */
    public OfficialXGNotifyView(Context context) {
        this(context, null);
    }

    public OfficialXGNotifyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfficialXGNotifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_official_xg_notify, this);

        mNotifyTextView = findViewById(R.id.notify_text);
    }

    public void setMsgTypeName(String msgTypeName) {
        final String format = "打开营地通知权限，及时接收%s";
        // An empty or null type name falls back to a generic "latest messages" wording, so the
        // format never receives null.
        msgTypeName = TextUtils.isEmpty(msgTypeName) ? "最新消息" : msgTypeName;
        String content = String.format(format, msgTypeName);

        SpannableString spannableString = new SpannableString(content);
        // The format string always contains the permission phrase, so indexOf cannot return -1
        // here. It is six characters long, so the span from start to start + 6 covers exactly that
        // phrase.
        int index = content.indexOf("营地通知权限");
        int start = index;
        int end = start + 6;
        ForegroundColorSpan contentSpan = new ForegroundColorSpan(getResources().getColor(R.color.Black_A45));
        // The grey span covers the whole text and the link-coloured span is added after it over
        // the phrase. The click span shares the same range, so only the phrase responds to taps.
        spannableString.setSpan(contentSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color.CgLink_600));
        spannableString.setSpan(highlightSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new JumpNotifyClickSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is required for ClickableSpan.onClick to receive touches in a
        // TextView.
        mNotifyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mNotifyTextView.setText(spannableString);
    }

    /**
     * Click span that opens the notification permission jump using this view's context.
     */
    private class JumpNotifyClickSpan extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            PermissionComp.jumpNotify(getContext());
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.CgLink_600));
            // Turns off the default underline while keeping the link colour from the foreground
            // span.
            ds.setUnderlineText(false);
        }
    }
}
