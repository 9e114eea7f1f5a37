/*
 * Popup that previews an item exchange: the sender's avatar, nickname and role name, the item
 * tile, the exchange text and a send button. The constructor fills everything from one
 * EscapeExchangeInfo. Send passes that same info to the listener and then dismisses, and cancel
 * only dismisses. show measures the content and places it centred on the anchor, reaching up over
 * it.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.model.im.EscapeExchangeInfo;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CircleImageView;

public class EscapeExchangePopWindow extends PopupWindow {
    private final Context context;
    /**
     * Optional. When it is null, send only dismisses.
     */
    private OnSendClickListener sendClickListener;

    public interface OnSendClickListener {
        void onSendClick(EscapeExchangeInfo escapeExchangeInfo);
    }

    public EscapeExchangePopWindow(Activity context, final EscapeExchangeInfo info) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景透明
        setOutsideTouchable(false);// 触摸popupwindow外部，popupwindow不消失
        // A non-focusable popup leaves input focus with the window beneath.
        setFocusable(false);

        View contentView = LayoutInflater.from(context).inflate(R.layout.chat_escape_exchange_popup_layout, null);
        setContentView(contentView);

        // 拦截点击
        contentView.findViewById(R.id.content_view).setOnClickListener(null);
        // 取消按钮
        ImageView cancelView = contentView.findViewById(R.id.cancel);
        cancelView.setOnClickListener(view -> handleCancel());

        // Without userInfo, the avatar and name views keep their layout defaults.
        if (info.userInfo != null) {
            CircleImageView imageView = contentView.findViewById(R.id.avatar);
            GlideUtil.with(context).load(info.userInfo.icon).into(imageView);
            TextView nickNameView = contentView.findViewById(R.id.nick_name);
            nickNameView.setText(info.userInfo.name);
            TextView roleNameView = contentView.findViewById(R.id.role_name);
            roleNameView.setText(info.userInfo.roleName);
        }

        EscapeExchangeIconView iconView = contentView.findViewById(R.id.item_icon_view);
        // info.itemInfo and its cfg must be non-null, since the tile reads cfg directly.
        iconView.updateView(info.itemInfo);

        TextView exchangeView = contentView.findViewById(R.id.exchange_text);
        exchangeView.setText(info.text);

        TextView sendButton = contentView.findViewById(R.id.send_button);
        // The lambda captures info, so the listener receives the object given to the constructor.
        sendButton.setOnClickListener(view -> handleSendClick(info));
    }

    private void handleCancel() {
        dismiss();
    }

    private void handleSendClick(EscapeExchangeInfo escapeExchangeInfo) {
        if (sendClickListener != null) {
            sendClickListener.onSendClick(escapeExchangeInfo);
        }
        dismiss();
    }

    public void setOnSendClickListener(OnSendClickListener listener) {
        this.sendClickListener = listener;
    }

    /**
     * The content is measured with UNSPECIFIED to get its natural size, because it is not laid out
     * before showing. Example: anchor 1000 px wide, content 800 × 300, D2 = 4: x = 100 centres it,
     * and y = -304 puts its top 304 px above the anchor's bottom edge, so its bottom sits 4 px
     * above that edge.
     */
    public void show(View view) {
        View contentView = getContentView();
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int offset = context.getResources().getDimensionPixelOffset(R.dimen.D2);
        showAsDropDown(view, (view.getWidth() - contentView.getMeasuredWidth()) / 2, -contentView.getMeasuredHeight() - offset);
    }
}
