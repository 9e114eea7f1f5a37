/*
 * Renders a gift card chat message from a JSON payload and routes taps on it. Four chat item views
 * share this logic, each through an anonymous subclass that fixes getCardType() and isSender().
 * The owner calls initGiftViews once to bind the child views, then calls bindGiftContent for each
 * message, and both apply the button state for the card type and side. bindGiftContent pulls the
 * payload string out of f_emojiLinks, fills title, name and icon through renderCard, and points
 * card and button taps at the static cardClick. cardClick parses the same payload again, picks
 * send or request by looking for sendRecordId, and opens a GiftDetailDialog when given an
 * Activity.
 */
package com.tencent.gamehelper.ui.chat.itemview.gift;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.gift.widget.GiftDetailDialog;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyGiftRequest;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyGiftSend;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 营地礼物卡片消息 — 共享逻辑基类
 * 被 GiftSend{Left,Right}ChatItemView 和 GiftRequest{Left,Right}ChatItemView 组合使用
 */
public abstract class BaseGiftChatItemView {

    /**
     * Card type codes returned by getCardType(). setupButton matches only these two values, and
     * bindGiftContent treats any value other than CARD_TYPE_GIFT_SEND as a request card.
     */
    public static final int CARD_TYPE_GIFT_SEND = 1;
    public static final int CARD_TYPE_GIFT_REQUEST = 2;

    // View 引用 — 通过 initGiftViews() 初始化
    protected View mRootView;
    /**
     * These fields are null until initGiftViews runs, and the other instance methods write to them
     * without null checks.
     */
    protected TextView mTitleView;
    protected TextView mNameView;
    protected ImageView mIconView;
    protected TextView mButtonView;
    /**
     * Stored by initGiftViews; renderCard uses it to load the icon through GlideUtil, and the
     * click listener passes it to cardClick.
     */
    protected Context mContext;

    /** 是否为己方消息，由宿主类在 setData 中赋值 */
    protected boolean isSelf;

    /** 卡片类型：赠送 / 求赠，由子类实现抽象方法 */
    protected abstract int getCardType();

    /** 是否为发送方，由子类实现抽象方法，控制按钮显隐 */
    protected abstract boolean isSender();

    /**
     * 初始化礼物卡片 View 绑定
     * @param contentView 宿主类的根 View
     */
    protected void initGiftViews(View contentView, Context context) {
        mContext = context;
        // findViewById returns null when contentView lacks one of these ids, and the later writes
        // to that field would then throw.
        mRootView = contentView.findViewById(R.id.gift_card_root);
        mTitleView = contentView.findViewById(R.id.gift_card_title);
        mNameView = contentView.findViewById(R.id.gift_card_name);
        mIconView = contentView.findViewById(R.id.gift_card_icon);
        mButtonView = contentView.findViewById(R.id.gift_card_button);
        // This must run after the lookups above because it writes to mButtonView. It runs again in
        // bindGiftContent for each message with a payload, restoring the state set by card type
        // and isSender().
        setupButton();
    }

    /**
     * 绑定消息内容：解析 JSON → 渲染文字/图标 → 绑定点击事件
     * @param msgInfo 消息体，需持有 f_emojiLinks 字段
     */
    protected void bindGiftContent(MsgInfo msgInfo) {
        // With no payload, the card shows the send title, an empty name and a disabled button at
        // 40% opacity. Any earlier click listeners are cleared.
        if (msgInfo == null || TextUtils.isEmpty(msgInfo.f_emojiLinks)) {
            // 空状态：显示默认文案，不可点击
            mTitleView.setText("送你一个营地礼物");
            mNameView.setText("");
            mButtonView.setEnabled(false);
            mButtonView.setAlpha(0.4f);
            mRootView.setOnClickListener(null);
            mButtonView.setOnClickListener(null);
            return;
        }
        // This runs before parsing, so if parsing then fails, the catch block below disables the
        // button again.
        setupButton();
        try {
            // f_emojiLinks is a JSON array whose first element is itself an array, and element 3
            // of that inner array is the JSON body string; for example [[x, y, z, "{...}"]] yields
            // "{...}". If the inner array is missing, dataArray is null, the next line throws, and
            // control lands in the catch block.
            JSONArray array = new JSONArray(msgInfo.f_emojiLinks);
            JSONArray dataArray = array.optJSONArray(0);
            String jsonData = dataArray.optString(3);

            // 解析 JSON 并渲染卡片文字
            if (getCardType() == CARD_TYPE_GIFT_SEND) {
                IMMsgBodyGiftSend sendInfo = JsonUtils.fromJson(jsonData, IMMsgBodyGiftSend.class);
                // If fromJson yields null, the text views are not updated, but the click listeners
                // below are still attached.
                if (sendInfo != null) {
                    renderCard(sendInfo.giftName, sendInfo.giftIconUrl, sendInfo.quantity);
                }
            } else {
                IMMsgBodyGiftRequest requestInfo = JsonUtils.fromJson(jsonData, IMMsgBodyGiftRequest.class);
                if (requestInfo != null) {
                    renderCard(requestInfo.giftName, requestInfo.giftIconUrl, requestInfo.quantity);
                }
            }

            // 绑定点击事件：点击卡片 or 点击按钮 → 统一由 cardClick 处理
            View.OnClickListener clickListener = v -> cardClick(msgInfo, mContext);
            mRootView.setOnClickListener(clickListener);
            mButtonView.setOnClickListener(clickListener);
        } catch (Exception e) {
            // Any exception during parsing or rendering resets the card to the same empty state as
            // the no-payload branch.
            e.printStackTrace();
            mTitleView.setText("送你一个营地礼物");
            mNameView.setText("");
            mButtonView.setEnabled(false);
            mButtonView.setAlpha(0.4f);
            mRootView.setOnClickListener(null);
            mButtonView.setOnClickListener(null);
        }
    }

    /** 渲染卡片上的文字和图标 */
    private void renderCard(String giftName, String giftIconUrl, int quantity) {
        // Only the card type sets the title: a request card gets the request title, and any other
        // type gets the send title.
        String title = (getCardType() == CARD_TYPE_GIFT_REQUEST) ? "可以送我一个礼物吗？" : "送你一个营地礼物";
        mTitleView.setText(title);
        // The quantity is appended only when it is above 1. Name "Rose" with quantity 3 gives
        // "Rose × 3", quantity 1 or 0 gives "Rose", and a null name with quantity 1 gives an empty
        // string.
        String giftNameText = (quantity > 1) ? giftName + " × " + quantity : (giftName == null ? "" : giftName);
        mNameView.setText(giftNameText);
        // An empty URL skips the load; skipMemoryCache(true) makes Glide bypass its in-memory
        // cache for this request.
        if (!TextUtils.isEmpty(giftIconUrl)) {
            GlideUtil.with(mContext).load(giftIconUrl).skipMemoryCache(true).into(mIconView);
        }
    }

    /** 根据卡片类型 + 发送方/接收方设置按钮样式 */
    private void setupButton() {
        // Resetting enabled and alpha in the receiving branches undoes the disabled 40% look that
        // an empty or failed bind leaves on a reused view. A card type other than the two
        // constants matches no branch and leaves the button untouched.
        boolean senderFlag = isSender();
        if (getCardType() == CARD_TYPE_GIFT_SEND && senderFlag) {
            // 发送者发赠送卡片：按钮不可见
            mButtonView.setVisibility(View.GONE);
        } else if (getCardType() == CARD_TYPE_GIFT_SEND && !senderFlag) {
            // 接收者收赠送卡片：按钮可点击
            mButtonView.setVisibility(View.VISIBLE);
            mButtonView.setText("查看");
            mButtonView.setEnabled(true);
            mButtonView.setAlpha(1.f);
        } else if (getCardType() == CARD_TYPE_GIFT_REQUEST && senderFlag) {
            // 发送者发求赠卡片：按钮不可见
            mButtonView.setVisibility(View.GONE);
        } else if (getCardType() == CARD_TYPE_GIFT_REQUEST && !senderFlag) {
            // 接收者收求赠卡片：按钮可点击
            mButtonView.setVisibility(View.VISIBLE);
            mButtonView.setText("查看");
            mButtonView.setEnabled(true);
            mButtonView.setAlpha(1.f);
        }
    }

    /**
     * 卡片统一点击入口：解析 JSON，区分发送方/接收方 + 赠送/求赠，跳转对应页面
     */
    public static void cardClick(MsgInfo msgInfo, Context ctx) {
        // Any exception here is printed and swallowed, so the tap does nothing. This covers a null
        // msgInfo, a missing inner array and a null parsed body.
        try {
            JSONArray array = new JSONArray(msgInfo.f_emojiLinks);
            JSONArray dataArray = array.optJSONArray(0);
            String jsonData = dataArray.optString(3);
            // Sender status comes from comparing the message's sender id with the current user's
            // id, independent of the owning view's isSender().
            boolean isSender = (msgInfo.f_fromUserId == AppContactManager.getInstance().getMySelfContact().f_userId);

            // A plain substring test on the raw JSON text: a payload containing sendRecordId is
            // handled as a send card, and everything else as a request card.
            if (jsonData.contains("sendRecordId")) {
                // 赠送卡片
                IMMsgBodyGiftSend sendInfo = JsonUtils.fromJson(jsonData, IMMsgBodyGiftSend.class);
                if (isSender) {
                    // 发送方点击自己赠送的卡片
                    if (ctx instanceof Activity) {
                        GiftDetailDialog.showSendCardForSender((Activity) ctx, sendInfo.sendRecordId);
                    }
                } else {
                    // 接收方点击赠送卡片
                    Map<String, String> map = new HashMap<>();
                    // The report runs before the Activity check, so it is sent even when ctx is
                    // not an Activity. ext6 carries the recipient id here and the sender id in the
                    // request branch.
                    map.put("ext6", String.valueOf(msgInfo.f_toUserId));
                    DataReportManager.reportModuleLogData(106012, 200649, 2, 6, 33, map);
                    if (ctx instanceof Activity) {
                        GiftDetailDialog.showSendCardForReceiver((Activity) ctx, sendInfo.sendRecordId);
                    }
                }
            } else {
                // 求赠卡片
                IMMsgBodyGiftRequest requestInfo = JsonUtils.fromJson(jsonData, IMMsgBodyGiftRequest.class);
                // Only the receiving side acts on a request card; a tap by the card's own sender
                // does nothing.
                if (!isSender) {
                    // 接收方点击求赠卡片
                    Map<String, String> map = new HashMap<>();
                    map.put("ext6", String.valueOf(msgInfo.f_fromUserId));
                    DataReportManager.reportModuleLogData(106012, 200650, 2, 6, 33, map);
                    if (ctx instanceof Activity) {
                        GiftDetailDialog.showRequestCardForReceiver((Activity) ctx, requestInfo.requestRecordId, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
