/*
 * Shows a chat message whose first link names a bundled drawable, playing it as a GIF beside the
 * truncated sender name. updateViewData resolves the drawable from the link's info string, toggles
 * a separate failure icon for status 2, and for a failed message makes a tap on the picture open a
 * resend confirmation. The name label here is colored directly rather than through a spannable.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.GifView;

public class TextStyleLocalImgItemView extends ChatItemView {

    private TextView mName;
    private GifView mGifPicture;
    private ImageView mFail;

    public TextStyleLocalImgItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.text_locimg_layout;
    }

    @Override
    protected void initView() {
        mName = (TextView) findViewById(R.id.rolename);
        mGifPicture = (GifView) findViewById(R.id.chat_gif_left);
        mFail = (ImageView) findViewById(R.id.fail);
    }

    @Override
    protected void updateViewData() {

        if (mChatItem == null || mChatItem.mMsg == null)
            return;

        final MsgInfo info = mChatItem.mMsg;
        // A null role name becomes "null"; names longer than 16 characters are cut to 16 plus an
        // ellipsis before the separator is appended.
        String sendername = info.f_fromRoleName + "";
        if (sendername.length() > 16) {
            sendername = sendername.substring(0, 16) + "...";
        }
        sendername += " : ";
        mName.setText(sendername);

        if (info.f_status == 2) {// 发送失败
            mFail.setVisibility(View.VISIBLE);
        } else {
            mFail.setVisibility(View.GONE);
        }

        Link link = ChatUtil.getFirstLink(info);
        if (link != null) {
            // Looks the info string up as a drawable name in the app's own package; getIdentifier
            // returns 0 when no such drawable exists, and then the GIF, its tag and its long-press
            // handler are all left untouched.
            int resourceId = getResources().getIdentifier(link.info, "drawable", GameTools.getInstance().getContext().getPackageName());
            if (resourceId != 0) {
                mGifPicture.setGifResource(resourceId);
                mGifPicture.setTag(info);

                mGifPicture.setOnLongClickListener(mOperaListener);
            }
        }

        if (info.f_status == 2) {
            // Only failed messages react to a tap; the else branch clears the listener so any
            // other message gets none.
            mGifPicture.setOnClickListener(new View.OnClickListener() {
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
                            // Only the text types 0, 1, 4 and 5 are resent; every other type just
                            // closes the dialog.
                            switch (mChatItem.mMsg.f_msgType) {
                                case 0:
                                case 1:
                                case 4:
                                case 5:
                                    ChatModel.reSendTextMsg(mChatItem.mMsg);
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                    // The activity is resolved from the tapped view; if it is null or not a
                    // FragmentActivity, the dialog is built but never shown.
                    Activity act = Util.getActivityFromView(v);
                    if (act != null && act instanceof FragmentActivity) {
                        customDialog.show(((FragmentActivity) act).getSupportFragmentManager(), "send_text_again");
                    }
                }
            });

        } else {
            mGifPicture.setOnClickListener(null);
        }

        // Orange for the local user's own messages, gray otherwise.
        if (!mChatItem.mIsSender) {
            mName.setTextColor(0xFF575757);
        } else {
            mName.setTextColor(0xFFF95A08);
        }
    }
}
