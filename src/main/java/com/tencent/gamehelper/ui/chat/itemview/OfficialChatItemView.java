/*
 * Shows an official account message as a card with a title, the relative send time, an optional
 * picture and a summary, and opens its link when tapped. updateViewData fills the card from the
 * message and its link data and clears the resize flag. onWindowFocusChanged later sets the
 * picture's height so it keeps the link data's w/h ratio at the laid-out width. The card's click
 * listener builds a HomePageFunction from the tagged message and hands it to ButtonHandler.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * 公众号消息
 */

public class OfficialChatItemView extends ChatItemView {
    private LinearLayout layout_2;
    private TextView msgTitle;
    private TextView msgSubTitle;
    private TextView msgSummary;
    private ImageView msgPicture;
    /**
     * Set once per bound message, so the picture is resized at most once per message.
     */
    private boolean isImageResize;
    private Context mContext;

    public OfficialChatItemView(Context context) {
        super(context);
        mContext=context;
        isImageResize=false;
    }

    @Override
    protected int getLayout() {
        return R.layout.official_message_item;
    }

    @Override
    protected void initView() {
        layout_2 = findViewById(R.id.ll_parent);
        msgTitle = findViewById(R.id.tv_msg_title);
        msgSubTitle = findViewById(R.id.tv_msg_sub_title);
        msgPicture = findViewById(R.id.iv_msg_pic);
        msgSummary = findViewById(R.id.tv_msg_summary);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //单图控件宽度透传
        if (msgPicture != null && !isImageResize) {
            // Done here because the picture's width is known only after layout. For example,
            // w=400, h=300 and a view 600px wide give a height of 450.
            JSONObject jsonObject = ChatUtil.getLinkData(mChatItem.mMsg);
            if (jsonObject != null) {
                int w = jsonObject.optInt("w");
                int h = jsonObject.optInt("h");
                if (w > 0 && h > 0) {
                    int iv_width = msgPicture.getWidth();
                    ViewGroup.LayoutParams layoutParams=msgPicture.getLayoutParams();
                    layoutParams.width=iv_width;
                    layoutParams.height= (int) (h*1.0/w*iv_width);
                    msgPicture.setLayoutParams(layoutParams);
                }
            }
            // Set even when the data is missing or w/h are not positive, so no later resize is
            // attempted until the view is rebound.
            isImageResize = true;
        }
    }

    @Override
    protected void updateViewData() {
        if (mChatItem==null)return;
        // Resetting the flag lets the next window-focus change resize the picture for this
        // message.
        isImageResize = false;
        final MsgInfo msgInfo = mChatItem.mMsg;
        if (msgInfo == null) {
            return;
        }

        // The message is tagged on the card so the click listener can read it back from the view.
        layout_2.setTag(msgInfo);
        layout_2.setOnClickListener(mOnClickListener);
        layout_2.setOnLongClickListener(mOperaListener);

        msgTitle.setText(msgInfo.f_content);
        // f_createTime is multiplied by 1000, so it is taken as seconds and passed as
        // milliseconds, along with a month-day hour:minute pattern for DateUtil.
        msgSubTitle.setText(DateUtil.getDetailPassedTime(msgInfo.f_createTime * 1000L, new SimpleDateFormat("MM-dd HH:mm")));
        JSONObject jsonObject = ChatUtil.getLinkData(msgInfo);
        if (jsonObject != null) {
            // No icon hides the picture. With no link data at all, the picture is hidden and the
            // summary cleared, so a reused view shows no stale content.
            String icon = jsonObject.optString("icon");
            if (TextUtils.isEmpty(icon)) {
                msgPicture.setVisibility(GONE);
            } else {
                GlideUtil.with(mContext).load(icon).apply(OptionsUtil.sEmptyOptions).into(msgPicture);
                msgPicture.setVisibility(VISIBLE);
            }
            msgSummary.setText(jsonObject.optString("content"));
        } else {
            msgPicture.setVisibility(GONE);
            msgSummary.setText("");
        }
    }

    /**
     * Acts only on the card view and only when its tag is a MsgInfo. The item's name is replaced
     * with the message content before dispatch, and any exception is printed, not thrown.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == R.id.ll_parent) {
                    Object object = v.getTag();
                    if (object != null) {
                        if (object instanceof MsgInfo) {
                            MsgInfo msgInfo = (MsgInfo) v.getTag();
                            JSONObject jsonObject = ChatUtil.getLinkData(msgInfo);
                            HomePageFunction item = new HomePageFunction(jsonObject);
                            item.name = msgInfo.f_content;
                            ButtonHandler.handleButtonClick(mContext, item);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
