/*
 * Base for outgoing chat bubbles, built like the left base but with a send-state area. initView
 * inflates the right frame, finds the loading and error views, and inserts the subclass content
 * layout. Each bind wires the avatar and long-press handling and lets the subclass fill the
 * content. It then shows progress or failure from the message status, and the failure icon opens a
 * resend dialog.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.view.CustomDialogFragment;

public abstract class BaseRightChatItemView extends ChatItemView {
    protected View mContentView;
    protected ProgressBar mProgressBar;
    protected ImageView mFail;

    public BaseRightChatItemView(Context context) {
        super(context);
    }

    protected abstract int getContentLayoutId();

    protected abstract void initContentView();

    protected abstract void updateContent(MsgInfo msgInfo);

    @Override
    protected int getLayout() {
        return R.layout.chat_base_right_view;
    }

    @Override
    protected void initView() {
        initBaseView();
        mProgressBar = findViewById(R.id.loading);
        mFail = findViewById(R.id.error);
        ViewGroup containerView = findViewById(R.id.content_container);
        mContentView = LayoutInflater.from(mContext).inflate(getContentLayoutId(), containerView, false);
        containerView.addView(mContentView);
        initContentView();
    }

    @Override
    protected void updateViewData() {
        // Nothing is updated when no item or message is bound, so the status views keep their
        // previous state.
        if (mChatItem == null) {
            return;
        }

        final MsgInfo msg = mChatItem.mMsg;
        if (msg == null) {
            return;
        }

        displayAvatarView(MsgInfo.createItem(msg), mAvatarGroupView);
        mContentView.setTag(R.id.long_click, mChatItem.mMsg);
        mContentView.setOnLongClickListener(mOperaListener);
        mContentView.setOnClickListener(v -> onContentClick(msg));

        updateContent(msg);
        updateStatus(msg);
        handleMsg(msg, showInfo());
        if (showChatFrame()) {
            adapterChatFrame();
        }
    }

    /**
     * Maps f_status to the two indicators: 0 hides both, 1 shows the progress bar, and 2 shows the
     * error icon with a resend prompt. Other values leave the indicators unchanged.
     */
    private void updateStatus(MsgInfo msgInfo) {
        switch (msgInfo.f_status) {
            case 0:
                mProgressBar.setVisibility(View.INVISIBLE);
                mFail.setVisibility(View.INVISIBLE);
                break;

            case 1:
                mProgressBar.setVisibility(View.VISIBLE);
                mFail.setVisibility(View.INVISIBLE);
                break;

            case 2:
                mProgressBar.setVisibility(View.INVISIBLE);
                mFail.setVisibility(View.VISIBLE);
                // This listener is set only for status 2, and the other cases do not clear it.
                mFail.setOnClickListener((View view) -> {
                    CustomDialogFragment dialog = new CustomDialogFragment();
                    // 8 is View.GONE, so the dialog title is hidden. Confirming dismisses the
                    // dialog and calls reSendTextMsg.
                    dialog.setTitleVisibility(8);
                    dialog.setRightButtonText("重新发送");
                    dialog.setRightButtonTextColorId(R.color.CgLink_600);
                    dialog.setContent("是否重新发送该消息？");
                    dialog.setRightOnClickListener(view1 -> {
                        dialog.dismiss();
                        reSendTextMsg();
                    });
                    // Requires mContext to be a FragmentActivity; any other Context throws
                    // ClassCastException at this cast.
                    dialog.show(((FragmentActivity)mContext).getSupportFragmentManager(), "send_text_again");
                });
                break;

            default:
                break;
        }
    }

    protected void onContentClick(MsgInfo msgInfo) {

    }

}
