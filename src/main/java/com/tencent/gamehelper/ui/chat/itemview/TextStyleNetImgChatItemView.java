/*
 * Renders an image chat message as styled text (sender name, two fixed labels and, for status 2, a
 * failure icon) and opens an image pager when it is tapped. Each bind also starts an upload for an
 * image whose link data has no thumbnail yet. A tap on a non-failed message reloads recent
 * messages from ChatModel, keeps those carrying image data, and launches HeadPagerActivity at the
 * tapped one; a tap on a failed message offers a resend that either sends again or restarts the
 * upload. The viewer opens only when a positive Integer is stored on this view under
 * R.id.loaded_msg_size.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.elem.ElemImage;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgUploadingObserver;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class TextStyleNetImgChatItemView extends ChatItemView{

    private TextView mName;
    private TextView mContent;
    private Context mContext;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final MsgInfo msgInfo = mChatItem.mMsg;

            Integer loadedSize = null;
            // The tag is read from the item view itself, not from the tapped content view; without
            // a positive Integer there the tap does nothing.
            if (getTag(R.id.loaded_msg_size) != null && getTag(R.id.loaded_msg_size) instanceof Integer) {
                loadedSize = (Integer) getTag(R.id.loaded_msg_size);
            }
            if (loadedSize == null || loadedSize <= 0) {
                return;
            }
            int type = 11;//加载指定消息个数
            List<MsgInfo> msgInfos = null;
            // Messages are loaded only for a type 0 message with a known mShip; ship types 9 and
            // 10 use the query variant without a host, all others the regular one. Otherwise
            // msgInfos stays null and nothing is launched.
            if (msgInfo != null && msgInfo.f_msgType == 0 && mShip != null) {
                int shipType = mShip.f_type;
                if (shipType == 9 || shipType == 10) {
                    msgInfos = ChatModel.getMsgListByTypeNoneHost(mShip, loadedSize, 0, type);
                } else {
                    msgInfos = ChatModel.getMsgListByType(mShip, loadedSize, 0, type);
                }
            }
            //逆序
            if (msgInfos != null && msgInfos.size() > 0) {
                Collections.reverse(msgInfos);
                ArrayList<ImgUri> imgUris = new ArrayList<>();
                int position = 0;
                // index counts every loaded message and becomes the ImgUri id, while validIndex
                // counts only the kept ones, matching the position in imgUris. For a reversed list
                // [A without image, B, C tapped], B and C get ids "1" and "2" and position becomes
                // 1.
                for (int index = 0,validIndex = 0; index < msgInfos.size(); index++) {
                    final MsgInfo msg = msgInfos.get(index);
                    JSONObject linkObject = ChatUtil.getLinkData(msg);
                    ElemImage elemImage = new ElemImage(linkObject);
                    // Skipped when the message has no link data or none of thumbnail, origin and
                    // local path is set.
                    if (linkObject == null || (TextUtils.isEmpty(elemImage.thumb) &&
                            TextUtils.isEmpty(elemImage.origin)&&TextUtils.isEmpty(elemImage.local))) {
                        continue;
                    }
                    String originUrl;
                    // A local path wins only if the file still exists; otherwise the remote origin
                    // URL is used, even when it is empty.
                    if (!TextUtils.isEmpty(elemImage.local) && FileUtil.isFileExist(elemImage.local)) {//本地图片
                        originUrl = "file://" + elemImage.local;
                    } else {
                        originUrl = elemImage.origin;
                    }
                    imgUris.add(new ImgUri(index + "", elemImage.thumb, originUrl, 0));
                    // msgInfo is non-null here, since msgInfos is only filled when it is. If the
                    // tapped message is not among the loaded ones, position stays 0 and the pager
                    // opens at the first image.
                    if (msgInfo.f_msgId == msg.f_msgId) {
                        position = validIndex;
                    }
                    validIndex++;
                }
                HeadPagerActivity.launchImg(mContext, position, false, imgUris);
            }
        }
    };

    public TextStyleNetImgChatItemView(Context context) {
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
        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }

        final MsgInfo info = mChatItem.mMsg;
        final JSONObject linkObject = ChatUtil.getLinkData(info);
        // Runs on every bind: as long as the link data has no thumbnail, each call hands the local
        // path to MsgUploadingObserver again.
        if (linkObject != null) {
            ElemImage elemImage = new ElemImage(linkObject);
            if (TextUtils.isEmpty(elemImage.thumb)) {//未上传成功的
                MsgUploadingObserver.uploadChatImage(getContext(), mChatItem.mMsg, elemImage.local);
            }
        }

        // A null role name becomes "null"; more than 16 characters are cut to 16 plus an ellipsis.
        String sendername = info.f_fromRoleName + "";
        if (sendername.length() > 16) {
            sendername = sendername.substring(0, 16) + "...";
        }
        sendername += " : ";
        mName.setText(sendername);
        // Transparent so the label stays invisible; the colored name is drawn again at the start
        // of mContent.
        mName.setTextColor(0x00000000);
        int color = mChatItem.mIsSender ? 0xFFF95A08 : 0xFF575757;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sendername);
        stringBuilder.setSpan(new ForegroundColorSpan(color), 0, sendername.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String content = "发了一张图片";
        SpannableString stringSpan = new SpannableString(content);
        stringSpan.setSpan(new ForegroundColorSpan(0xFF5CBCED), 0, stringSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(stringSpan);

        String content2 = "【查看图片】";
        SpannableString stringSpan2 = new SpannableString(content2);
        stringSpan2.setSpan(new ForegroundColorSpan(0xFF5CBCED), 0, stringSpan2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(stringSpan2);

        // Appends a 15dp failure icon, drawn by the ImageSpan in place of two placeholder
        // characters.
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

        mContent.setTag(info);
        if (info.f_status == 2) {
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
                            // A thumbnail means the upload finished, so the message itself is sent
                            // again. Without one the status is set to 1 and the view rebound: the
                            // failure icon and dialog go away, a tap opens the viewer, and since
                            // the thumbnail is still empty the rebind starts a new upload. Missing
                            // link data makes the button only close the dialog.
                            if (linkObject != null) {
                                if (!TextUtils.isEmpty(linkObject.optString("thumb"))) {
                                    ChatModel.sendLocalMsg(mChatItem.mMsg);
                                } else {
                                    info.f_status = 1;
                                    updateViewData();
                                }
                            }
                        }
                    });
                    // Throws ClassCastException unless the constructor's context is a
                    // FragmentActivity.
                    customDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "send_text_again");
                }
            });
        } else {
            mContent.setOnClickListener(mOnClickListener);
        }
        mContent.setOnLongClickListener(mOperaListener);
    }
}
