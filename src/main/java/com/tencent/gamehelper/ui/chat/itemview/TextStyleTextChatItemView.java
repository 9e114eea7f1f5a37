/*
 * Renders a plain text chat message as one styled line: the truncated sender name colored by
 * direction, the content with emoji links turned into 18dp images by EmojiUtil, and a 16dp failure
 * icon when the status is 2. A failed message opens a resend confirmation on tap; any other
 * message has its tap listener cleared, while the long-press handler from ChatItemView is attached
 * in both cases.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Activity;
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
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CustomDialogFragment;

public class TextStyleTextChatItemView extends ChatItemView {

    private TextView mName;
    private TextView mContent;

    public TextStyleTextChatItemView(Context context) {
        super(context);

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

        if (mChatItem == null || mChatItem.mMsg == null)
            return;

        final MsgInfo info = mChatItem.mMsg;

        String sendername ="";

        // Appending to an empty string turns a null role name into "null". A 20-character name
        // keeps 16 characters plus an ellipsis, then " : " follows.
        sendername += info.f_fromRoleName;

        if(sendername.length() > 16){
            sendername = sendername.substring(0,16) + "...";
        }
        sendername += " : ";

        // Transparent text keeps the name label invisible; the visible name is the colored copy at
        // the start of mContent.
        mName.setTextColor(0x00000000);
        mName.setText(sendername);

        int color;

        color = mChatItem.mIsSender ? 0xFFF95A08 : 0xFF575757;

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sendername);
        stringBuilder.setSpan(new ForegroundColorSpan(color), 0, sendername.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same dp size is used for each emoji's width and height; a null content becomes
        // "null" before conversion.
        int emojiWidth = DensityUtil.dip2px(getContext(), 18);
        CharSequence charSequence = EmojiUtil.generateEmojiCharSequence(info.f_content+"", info.f_emojiLinks, emojiWidth, emojiWidth);

        // A null result from EmojiUtil leaves only the name, plus the failure icon if there is
        // one.
        if (charSequence != null) {
            stringBuilder.append(charSequence);
        }

        if (info.f_status == 2) {
            Drawable failImg = getResources().getDrawable(R.drawable.msg_fail);
            // Converted with the application context from GameTools rather than this view's
            // context; the ImageSpan draws the icon over the two placeholder characters.
            int w = DensityUtil.dip2px(GameTools.getInstance().getContext(), 16);
            failImg.setBounds(0, 0, w, w);
            SpannableString failSpan = new SpannableString("图片");
            ImageSpan imageSpan = new ImageSpan(failImg);
            failSpan.setSpan(imageSpan, 0, failSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(failSpan);
        }

        mContent.setText(stringBuilder);
        mContent.setTag(info);
        mContent.setOnLongClickListener(mOperaListener);

        if (info.f_status == 2) {// 发送失败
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
                            // Types 0, 1, 4 and 5 are resent as text, type 3 through the official
                            // path; others only close the dialog.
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
                    // If the tapped view yields no FragmentActivity, the dialog is never shown and
                    // the tap has no visible effect.
                    Activity act = Util.getActivityFromView(v);
                    if (act != null && act instanceof FragmentActivity) {
                        customDialog.show(((FragmentActivity) act).getSupportFragmentManager(), "send_text_again");
                    }
                }
            });
        } else {
            // Removes any tap listener an earlier bind may have set, so only failed messages
            // respond to a tap.
            mContent.setOnClickListener(null);
        }
    }
}
