/*
 * Renders a shared-link chat message as one line of styled text: the sender's name, colored by
 * whether the local user sent it, then two fixed link-blue labels and, for a message with status
 * 2, a small failure icon. updateViewData rebuilds the whole spannable on each bind and picks the
 * tap behavior from the same status. A failed message opens a resend confirmation dialog; any
 * other message hands its MsgInfo, stored as the content view's tag, to
 * LinkLeftChatItemView.clickLink. initView must have run before updateViewData, which writes to
 * mName and mContent.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.view.CustomDialogFragment;

/**
 * 文本风格的链接分享消息
 */
public class TextStyleLinkChatItemView extends ChatItemView {

    private TextView mName;
    private TextView mContent;
    /**
     * Kept from the constructor; used for the dp conversion, for the link handler and, cast to
     * FragmentActivity, for showing the resend dialog.
     */
    private Context mContext;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the MsgInfo that updateViewData stored with setTag on the content view; any
            // other tag yields null, which is passed on unchanged.
            MsgInfo msg = v.getTag() instanceof MsgInfo ? (MsgInfo) v.getTag() : null;
            LinkLeftChatItemView.clickLink(mContext, msg);
        }
    };

    public TextStyleLinkChatItemView(final Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getLayout() {
        return R.layout.text_chat_layout;
    }

    @Override
    protected void initView() {
        mName = (TextView) findViewById(R.id.rolename);
        mContent = (TextView) findViewById(R.id.content);
    }

    @Override
    protected void updateViewData() {
        // Without a message nothing is drawn or rebound, so the views keep whatever an earlier
        // bind left on them.
        if (mChatItem == null || mChatItem.mMsg == null)
            return;

        final MsgInfo info = mChatItem.mMsg;
        // Concatenating with an empty string turns a null name into the text "null". A
        // 20-character name keeps its first 16 characters plus an ellipsis (19 characters), and
        // the separator then makes it 22.
        String sendername = info.f_fromRoleName + "";
        if (sendername.length() > 16) {
            sendername = sendername.substring(0, 16) + "...";
        }
        sendername += " : ";
        mName.setText(sendername);
        // Fully transparent text: the name label is set but invisible, and the visible, colored
        // name is drawn again at the start of mContent.
        mName.setTextColor(0x00000000);
        // Orange for messages the local user sent, gray for received ones.
        int color = mChatItem.mIsSender ? 0xFFF95A08 : 0xFF575757;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sendername);
        stringBuilder.setSpan(new ForegroundColorSpan(color), 0, sendername.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String content = "分享了一个链接";
        SpannableString stringSpan = new SpannableString(content);
        stringSpan.setSpan(new ForegroundColorSpan(0xFF5CBCED), 0, stringSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(stringSpan);

        String content2 = "【查看链接】";
        SpannableString stringSpan2 = new SpannableString(content2);
        stringSpan2.setSpan(new ForegroundColorSpan(0xFF5CBCED), 0, stringSpan2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(stringSpan2);

        // Appends a 15dp failure icon; the ImageSpan draws the drawable in place of the two
        // placeholder characters.
        if (info.f_status == 2) {
            Drawable failImg = getResources().getDrawable(R.drawable.msg_fail);
            int w = DensityUtil.dip2px(mContext, 15);
            failImg.setBounds(0, 0, w, w);
            SpannableString failSpan = new SpannableString("图片");
            ImageSpan imageSpan = new ImageSpan(failImg);
            failSpan.setSpan(imageSpan, 0, failSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(failSpan);
        }
        mContent.setText(stringBuilder);
        // The tag lets mOnClickListener recover the message from the tapped view.
        mContent.setTag(info);
        if (info.f_status == 2) {
            // Set on each bind so the tap action always matches the current status: a failed
            // message gets the resend dialog instead of opening the link.
            mContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CustomDialogFragment customDialog = new CustomDialogFragment();
                    customDialog.setTitleVisibility(View.GONE);
                    customDialog.setRightButtonText("重新发送");
                    customDialog.setRightButtonTextColorId(R.color.CgLink_600);
                    customDialog.setContent("是否重新发送该消息？");
                    customDialog.setRightOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                            MsgInfo msg = mChatItem.mMsg;
                            // Types 0, 1, 4 and 5 are resent as text and type 3 through the
                            // official path; any other type only closes the dialog.
                            switch (msg.f_msgType) {
                                case 0:
                                case 1:
                                case 4:
                                case 5:
                                    ChatModel.reSendTextMsg(mChatItem.mMsg);
                                    break;
                                case 3:
                                    ChatModel.reSendOfficialMsg(msg);
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                    // Throws ClassCastException unless the context given to the constructor is a
                    // FragmentActivity.
                    customDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "send_link_again");
                }
            });
        } else {
            mContent.setOnClickListener(mOnClickListener);
        }
        // The long-press handler comes from ChatItemView and is attached whatever the status.
        mContent.setOnLongClickListener(mOperaListener);

    }


}
