/*
 * Renders a chat message as one styled line: a colored sender name, two fixed colored text pieces,
 * and an alert icon when the message status is 2. updateViewData builds this text from mChatItem,
 * which ChatItemView provides, puts it into mContent and tags that view with the MsgInfo. What a
 * tap does depends on the status. For status 2 it offers to resend the message through ChatModel;
 * for any other status it shows the location prompt and then opens ChatDistanceActivity with the
 * tagged MsgInfo. initView must run before updateViewData, because it looks up both TextViews.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.base.foundationutil.DisplayUtil;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.ChatModel;
import com.tencent.gamehelper.ui.distance.ChatDistanceActivity;
import com.tencent.gamehelper.utils.NumberUtil;

public class TextStyleDistanceChatItemView extends ChatItemView {
    private TextView mName;
    private TextView mContent;

    /**
     * Kept so updateViewData can convert the alert icon size from dp to pixels.
     */
    private Context mContext;

    // Opens the distance page once the location prompt is accepted
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Activity activity = NumberUtil.getActivity(v);
            if (v != null && v.getTag() != null && v.getTag() instanceof MsgInfo
                    && activity != null && activity instanceof BaseActivity) {
                final MsgInfo msgInfo = (MsgInfo) v.getTag();
                ChatDistanceActivity.showLocationDialog(((BaseActivity) activity), new ChatDistanceActivity.LocationCallback() {
                    @Override
                    public void onYes() {
                        // Passes mShip when it is set; otherwise it packs the four contact and
                        // role fields inherited from ChatItemView into a new array, in that fixed
                        // order.
                        ChatDistanceActivity.openDistanceActivity((BaseActivity) activity, msgInfo,
                                mShip != null ? mShip : new Object[]{mMySelfContact, mRole, mUserContact, mContact});
                    }
                    @Override
                    public void onNo() {}
                });
            }
        }
    };

    public TextStyleDistanceChatItemView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getLayout() {
        return ResourceIds.layout.text_chat_layout;
    }

    @Override
    protected void initView () {
        mName = (TextView) findViewById(ResourceIds.id.rolename);
        mContent = (TextView) findViewById(ResourceIds.id.content);
    }

    @Override
    protected void updateViewData() {
        // With no bound message nothing is redrawn, so the views keep whatever they last showed.
        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }
        MsgInfo msgInfo = mChatItem.mMsg;
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        String roleName = "" + msgInfo.f_fromRoleName;
        // Names longer than 16 characters are cut. For example, a 20-character name keeps its
        // first 16 characters and gains "...", giving 19 characters before the " : " suffix is
        // added.
        if (roleName.length() > 16) {
            roleName = roleName.substring(0, 16) + "...";
        }
        roleName = roleName + " : ";
        mName.setText(roleName);
        // The name view gets the same text but is drawn transparent; the visible, colored name is
        // the prefix of the content text built below.
        mName.setTextColor(Color.TRANSPARENT);
        // Messages the user sent use the first color and received ones use the second. The span
        // covers only the name and its separator.
        int nUserColor = 0xFFF95A08;
        if (!mChatItem.mIsSender)
        {
            nUserColor = 0xFF575757;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(roleName);
        // SPAN_EXCLUSIVE_EXCLUSIVE stops each color from spreading onto text appended after it.
        builder.setSpan(new ForegroundColorSpan(nUserColor), 0, roleName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spString = new SpannableString("\u53d1\u4e86\u4e00\u6b21\u6d4b\u8ddd\u79bb");
        spString.setSpan(new ForegroundColorSpan(0xFF5CBCED), 0, spString.length(), 
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spString);
        spString = new SpannableString("\u3010\u770b\u770b\u6211\u4eec\u7684\u8ddd\u79bb\u3011");
        spString.setSpan(new ForegroundColorSpan(0xFF5CBCED), 0, spString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spString);
        // Status 2: append an alert icon to the message
        if (msgInfo.f_status == 2) {
            // The icon is bounded to a 15dp square, so ImageSpan draws it at that size rather than
            // at the drawable's intrinsic size.
            Drawable drawable = this.getResources().getDrawable(ResourceIds.drawable.cg_icon_alert_light);
            int nImageSize = DisplayUtil.dp2px(mContext, 15.0F);
            drawable.setBounds(0, 0, nImageSize, nImageSize);

            // The image span covers the whole placeholder text, so only the icon shows in its
            // place.
            spString = new SpannableString("\u56fe\u7247");
            ImageSpan span = new ImageSpan(drawable);
            spString.setSpan(span, 0, spString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spString);
        }
        mContent.setText(builder);
        // mOnClickListener reads this tag back on a tap, so it is set again on every bind.
        mContent.setTag(msgInfo);
        if (msgInfo.f_status == 2) {
            // Clicking offers to resend the message
            mContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpannableString ss = new SpannableString("\u91cd\u65b0\u53d1\u9001");
                    // The range 0 to 4 matches the length of the four-character button label.
                    ss.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, 4,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Activity activity = NumberUtil.getActivity(v);

                    if (activity == null) return;

                    new AlertDialog.Builder(activity).setMessage("\u662f\u5426\u91cd\u65b0\u53d1\u9001\u8be5\u6d88\u606f\uff1f").setPositiveButton(ss,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Reads mChatItem when the button is tapped, not the message
                                    // that was bound when the listener was created.
                                    ChatModel.reSendTextMsg(mChatItem.mMsg);
                                }
                            }).setNegativeButton("\u53d6\u6d88",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            });
        } else {
            // The listener is reassigned on every bind, so a view that earlier showed a status-2
            // message does not keep the resend handler.
            mContent.setOnClickListener(mOnClickListener);
        }
        // Long-press uses the listener from ChatItemView for every status.
        mContent.setOnLongClickListener(mOperaListener);
    }

}
