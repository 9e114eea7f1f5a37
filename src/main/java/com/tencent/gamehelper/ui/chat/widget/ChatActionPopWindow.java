/*
 * Shows a small horizontal popup of message actions (copy, delete, report, quote, recall) above a
 * chat bubble and runs the one tapped. Each message constructor stores the message and its
 * conversation context and sets mPageId. It then builds the window from getActionItems, whose can*
 * checks filter the five actions in a fixed order. The copy-only constructor offers just copy, of
 * a given string. Callers then call show(view). Every click listener performs its action, logs a
 * statistics event through reportActionClick keyed by mPageId, and dismisses the window. If a
 * constructor rejects its arguments, no window is built and show does nothing.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupAdminShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.emoji.Emoji;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgUploadingObserver;
import com.tencent.gamehelper.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 聊天消息气泡操作
 */

public class ChatActionPopWindow {
    /**
     * Action codes decide button order and handlers, and are also sent as the "type" value in the
     * click statistics.
     */
    private static final int ACTION_COPY = 1;
    private static final int ACTION_DELETE = 2;
    private static final int ACTION_REPORT = 3;
    private static final int ACTION_QUOTE = 4;
    private static final int ACTION_RECALL = 5;

    /**
     * Mode values for mCurType; HIGH_LIGHT_WORD_TYPE makes copy use mCopyContent instead of the
     * message.
     */
    public static final String HIGH_LIGHT_WORD_TYPE = "HIGH_LIGHT_WORD_TYPE";
    public static final String NORMAL_TYPE="NORMAL_TYPE";

    private PopupWindow mPopupWindow;
    private MsgInfo mMsg;
    private Context mContext;
    private AppContact mMySelfContact;
    private AppContact mFriendContact;
    private Contact mContact;
    private Role mRole;
    private RoleFriendShip mShip;
    /**
     * Set by the constructor that was used; it decides whether quote, recall and report are
     * offered, which recall path runs, and which page the statistics are logged under.
     */
    private int mPageId;
    private IActionListener mActionListener;
    private String mCurType=NORMAL_TYPE;
    /**
     * Text copied in highlight mode; empty unless the copy-only constructor set it.
     */
    private String mCopyContent="";

    public interface IActionListener {
        void onReportClick();
        void onQuoteClick();
    }

    // 账号联系人会话
    public ChatActionPopWindow(Context context, MsgInfo msg, AppContact contact, Role role,
                               AppContact friend, Contact groupContact) {
        // Needs at least one of contact/role and at least one of friend/groupContact; on failure
        // every field stays unset, mPopupWindow stays null and show() returns at once.
        if (context == null || msg == null || (contact == null && role == null) ||
                (friend == null && groupContact == null)) {
            return;
        }
        mContext = context;
        mMsg = msg;
        mMySelfContact = contact;
        mFriendContact = friend;
        mRole = role;
        mContact = groupContact;
        mPageId = 106012;

        // 构建窗口
        mPopupWindow = buildPopWindow(context, getActionItems(msg));
    }

    // 游戏角色会话
    public ChatActionPopWindow(Context context, MsgInfo msg, Contact contact, Role role, RoleFriendShip roleFriendShip) {
        // Only messages with f_msgType 0 are accepted here; anything else leaves the popup
        // unbuilt.
        if (context == null || msg == null || msg.f_msgType != 0
                || contact == null || role == null || roleFriendShip == null) {
            return;
        }
        mContext = context;
        mMsg = msg;
        mContact = contact;
        mRole = role;
        mShip = roleFriendShip;
        mPageId = 106013;

        // 构建窗口
        mPopupWindow = buildPopWindow(context, getActionItems(msg));
    }

    // 官方账号聊天
    public ChatActionPopWindow(Context context, MsgInfo msg, AppContact myself, OfficialAccountsItem account) {
        // Only f_msgType 3 is accepted; the account itself is checked but not stored, and with
        // page 106005 quote, recall and report are never offered.
        if (context == null || msg == null || msg.f_msgType != 3
                || myself == null || account == null) {
            return;
        }
        mContext = context;
        mMsg = msg;
        mMySelfContact = myself;
        mPageId = 106005;

        // 构建窗口
        mPopupWindow = buildPopWindow(context, getActionItems(msg));
    }

    /**
     * No argument checks here; mMsg stays null, so reportActionClick skips logging in this mode.
     */
    public ChatActionPopWindow(Context context, String copy) {
        mContext = context;
        mCopyContent = copy;
        mCurType = HIGH_LIGHT_WORD_TYPE;

        mPopupWindow = buildPopWindow(context, getHighLightActionItem());
    }

    public void setActionListener(IActionListener actionListener) {
        mActionListener = actionListener;
    }

    private PopupWindow buildPopWindow(Context context, List<Integer> actions) {
        // Not focusable, so input focus stays with the window underneath; a background drawable
        // plus outside-touchable lets a tap outside dismiss the popup.
        PopupWindow window = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(false);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.chat_msg_action_layout, null);
        window.setContentView(rootView);

        buildActionItemsView(context, rootView, actions);
        return window;
    }

    /**
     * 构建动作选项子项
     *
     * @param actions 动作列表
     */
    private void buildActionItemsView(Context context, View parent, List<Integer> actions) {
        // A null or empty action list hides the whole content view instead of showing an empty
        // bar; the window object still exists.
        int actionCnt = actions == null ? 0 : actions.size();
        if (actionCnt == 0) {
            parent.setVisibility(View.GONE);
            return;
        }

        LinearLayout viewGroup = parent.findViewById(R.id.item_container);
        // Clears whatever children the inflated layout holds so only the generated buttons remain.
        viewGroup.removeAllViews();
        for (int i = 0; i < actionCnt; i++) {
            View item = getActionView(context, actions.get(i));
            viewGroup.addView(item);
            // With one action it gets the single-item background and 14dp/7dp padding. With three
            // actions the container becomes left item, divider, middle item, divider, right item,
            // so there is no divider after the last one.
            if (actionCnt == 1) {
                item.setBackgroundResource(R.drawable.chat_action_single_selector);
                int hp = DeviceUtils.dp2px(context, 14.0f);
                int vp = DeviceUtils.dp2px(context, 7.0f);
                item.setPadding(hp, vp, hp, vp);
            } else if (i == 0) {
                item.setBackgroundResource(R.drawable.chat_action_left_selector);
                viewGroup.addView(buildDivider(context));
            } else if (i == actionCnt - 1) {
                item.setBackgroundResource(R.drawable.chat_action_right_selector);
            } else {
                item.setBackgroundResource(R.drawable.chat_action_mid_selector);
                viewGroup.addView(buildDivider(context));
            }
        }
    }

    private View buildDivider(Context context) {
        View v = new View(context);
        v.setBackgroundColor(context.getResources().getColor(R.color.S_Black));
        // Divider is 0.5dp wide and as tall as the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtils.dp2px(context, 0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(lp);
        return v;
    }

    private View getActionView(Context context, int action) {
        TextView textView = new TextView(context);
        int padding = DeviceUtils.dp2px(context, 7.0f);
        textView.setPadding(padding, padding, padding, padding);
        // The style is applied first, so the explicit white color that follows overrides the
        // style's color.
        textView.setTextAppearance(context, R.style.T14R);
        textView.setTextColor(ContextCompat.getColor(context, R.color.S_White));
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        switch (action) {
            case ACTION_COPY:
                textView.setText("复制");
                textView.setOnClickListener(mCopyListener);
                break;
            case ACTION_DELETE:
                textView.setText("删除");
                textView.setOnClickListener(mDeleteListener);
                break;
            case ACTION_REPORT:
                textView.setText("举报");
                textView.setOnClickListener(mMsgReportListener);
                break;
            case ACTION_RECALL:
                textView.setText("撤回");
                textView.setOnClickListener(mRecallListener);
                break;
            case ACTION_QUOTE:
                textView.setText("引用");
                textView.setOnClickListener(mQuoteListener);
                break;
            // An unknown code still yields a blank TextView with no click listener.
            default:
                break;
        }

        return textView;
    }

    /**
     * Whitelist of message types that show copy. copyFunction gives some of them special text; the
     * rest, such as 0, 310 and 313, copy the emoji-expanded content.
     */
    private boolean canCopyMsg(MsgInfo msgInfo) {
        return msgInfo.f_type == 0 ||
                msgInfo.f_type == 66 ||
                msgInfo.f_type == 68 ||
                msgInfo.f_type == 78 ||
                msgInfo.f_type == 306 ||
                msgInfo.f_type == 307 ||
                msgInfo.f_type == 308 ||
                msgInfo.f_type == 309 ||
                msgInfo.f_type == 310 ||
                msgInfo.f_type == 311 ||
                msgInfo.f_type == 312 ||
                msgInfo.f_type == 313;
    }

    private boolean canQuoteMsg(MsgInfo msgInfo) {
        // Quote is only offered on pages 106012 and 106013, the account-contact and game-role
        // conversations; after that ChatUtil decides by message.
        if (mPageId != 106012 && mPageId != 106013) {
            return false;
        }
        return ChatUtil.canQuoteMsg(msgInfo);
    }

    /**
     * Delete is offered for every message.
     */
    private boolean canDeleteMsg() {
        return true;
    }

    private boolean canRecallMsg(MsgInfo msgInfo) {
        if (mPageId != 106012 && mPageId != 106013) {
            return false;
        }
        // 是否显示撤回消息
        int configValue = ConfigManager.getInstance().getIntConfig("RECALL_MSG_CONFIG");
        if (configValue == 0) {
            return false;
        }

        // 未发送成功消息不可撤回
        if (msgInfo.f_status != 0) {
            return false;
        }

        // 消息未加入内容审核不可撤回
        if (msgInfo.f_svrId <= 0 && TextUtils.isEmpty(msgInfo.f_auditTaskId)) {
            return false;
        }

        // 赛事分享消息不可撤回
        if (msgInfo.f_type == 60 || msgInfo.f_type == 62) {
            return false;
        }

        long myUserId = AccountMgr.getInstance().getMyselfUserId();
        if (myUserId <= 0) {
            return false;
        }

        // 获取时间差
        long diff = ConfigManager.getInstance().getLongConfig("long_time_stamp");
        // The configured offset is added to the local millisecond clock before converting to
        // seconds, so now is comparable with f_createTime in seconds.
        long now = (System.currentTimeMillis() + diff) / 1000;

        // 超过3个月不可撤回
        final long aDay = 3 * 30 * 24 * 3600;
        if (now - msgInfo.f_createTime > aDay) {
            return false;
        }

        // 群主和群管理可撤回群成员消息
        if (msgInfo.f_groupId > 0) {
            Contact contact = ContactManager.getInstance().getContact(msgInfo.f_groupId);
            if (contact != null && contact.f_owner == myUserId) {
                return true;
            }
            if (GroupAdminShipManager.getInstance().isGroupAdmin(msgInfo.f_groupId, myUserId)) {
                return true;
            }
        }

        // 发消息2分钟内可以撤回
        return msgInfo.f_fromUserId == myUserId && (now - msgInfo.f_createTime) <= (2 * 60);
    }

    /**
     * Excludes types 66, 68 and 78. On page 106012 only other users' messages qualify. On 106013
     * the role id is compared, then RoleManager.checkFunctionLimit(4, mRole) decides. Any other
     * page returns false.
     */
    private boolean canReportMsg(MsgInfo msgInfo) {
        if (msgInfo.f_type == 66 || msgInfo.f_type == 68
                || msgInfo.f_type == 78) {
            return false;
        }

        if (mPageId == 106012) {
            return (msgInfo.f_fromUserId != AccountMgr.getInstance().getMyselfUserId());
        } else if (mPageId == 106013) {
            if (msgInfo.f_fromRoleId == mRole.f_roleId) {
                // 自己发的消息不可举报
                return false;
            }
            return RoleManager.getInstance().checkFunctionLimit(4, mRole);
        }
        return false;
    }

    private List<Integer> getActionItems(MsgInfo msgInfo) {
        // The array order fixes the on-screen order; each action is kept only if its check passes.
        final int[] actions = {ACTION_COPY, ACTION_DELETE, ACTION_REPORT, ACTION_QUOTE,
                ACTION_RECALL};
        List<Integer> items = new ArrayList<>();
        for (int action : actions) {
            switch (action) {
                case ACTION_COPY:
                    if (canCopyMsg(msgInfo)) {
                        items.add(ACTION_COPY);
                    }
                    break;
                case ACTION_DELETE:
                    if (canDeleteMsg()) {
                        items.add(ACTION_DELETE);
                    }
                    break;
                case ACTION_REPORT:
                    if (canReportMsg(msgInfo)) {
                        items.add(ACTION_REPORT);
                    }
                    break;
                case ACTION_QUOTE:
                    if (canQuoteMsg(msgInfo)) {
                        items.add(ACTION_QUOTE);
                    }
                    break;
                case ACTION_RECALL:
                    if (canRecallMsg(msgInfo)) {
                        items.add(ACTION_RECALL);
                    }
                    break;
                default:
                    break;
            }
        }
        return items;
    }

    private List<Integer> getHighLightActionItem() {
        List<Integer> list = new ArrayList<>();
        list.add(ACTION_COPY);
        return list;
    }

    private final View.OnClickListener mCopyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The mode set by the constructor decides whether the fixed string or the message
            // content is copied.
            if(TextUtils.equals(mCurType, HIGH_LIGHT_WORD_TYPE)){
                customCopyFunction();
            }else{
                copyFunction();
            }
            reportActionClick(ACTION_COPY);
            mPopupWindow.dismiss();
        }
    };

    private void copyFunction() {
        // Types 66/68/78 copy a fixed label. 306/308 copy the link-data content. 307/309/311/312
        // copy title plus content. All other types copy the content with emoji links expanded.
        switch (mMsg.f_type) {
            case 66:
            case 68:
            case 78:
                Util.copyTextToClipboard("[交友名片]");
                break;
            case 306:
            case 308:
                String text2 = getOfficialText(mMsg);
                Util.copyTextToClipboard(text2);
                break;
            case 307:
            case 309:
            case 311:
            case 312:
                String text3 = getOfficialTitleText(mMsg);
                Util.copyTextToClipboard(text3);
                break;
            default:
                int emojiSize = DeviceUtils.dp2px(mContext, 23.0f);
                // Emoji spans are built at 23dp and flattened with toString, so only the text part
                // reaches the clipboard.
                CharSequence text = EmojiUtil.generateChatEmojiCharSequence("" + mMsg.f_content, mMsg.f_emojiLinks, emojiSize, emojiSize);
                Util.copyTextToClipboard(text.toString());
                break;
        }
    }

    private void customCopyFunction() {
        Util.copyTextToClipboard(mCopyContent);
    }

    /**
     * Uses the link data's "content" and falls back to f_content when the link data is missing or
     * its content is empty.
     */
    private String getOfficialText(MsgInfo msgInfo) {
        JSONObject jsonObject = ChatUtil.getLinkData(msgInfo);
        String content = jsonObject != null ? jsonObject.optString("content") : "";
        return TextUtils.isEmpty(content) ? msgInfo.f_content : content;
    }

    /**
     * Joins title and content with a newline: title "A" with content "B" gives "A\nB"; if either
     * is empty the other is returned alone.
     */
    private String getOfficialTitleText(MsgInfo msgInfo) {
        String title = msgInfo.f_content;
        JSONObject jsonObject = ChatUtil.getLinkData(msgInfo);
        String content = jsonObject != null ? jsonObject.optString("content") : "";
        String text = title;
        if (TextUtils.isEmpty(title)) {
            text = content;
        } else if (!TextUtils.isEmpty(content)) {
            text = title + "\n" + content;
        }
        return text;
    }

    private final View.OnClickListener mDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            deleteFunction();
            reportActionClick(ACTION_DELETE);
            mPopupWindow.dismiss();
        }
    };

    /**
     * Removes the message from storage first, then cancels and cleans any upload task still tied
     * to it.
     */
    private void deleteFunction() {
        MsgStorage.getInstance().del(mMsg);//删除消息
        // 取消并清理可能存在的上传任务
        MsgUploadingObserver.cancelAndClean(mMsg);
    }

    private final View.OnClickListener mMsgReportListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reportMsg();
            reportActionClick(ACTION_REPORT);
            mPopupWindow.dismiss();
        }
    };

    /**
     * Reporting is handed to the listener; with no listener set, a click only logs statistics and
     * dismisses.
     */
    private void reportMsg() {
        if (mActionListener != null) {
            mActionListener.onReportClick();
        }
    }

    private final View.OnClickListener mQuoteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            quote();
            reportActionClick(ACTION_QUOTE);
            mPopupWindow.dismiss();
        }
    };

    private void quote() {
        if (mActionListener != null) {
            mActionListener.onQuoteClick();
        }
    }

    private final View.OnClickListener mRecallListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            recall();
            reportActionClick(ACTION_RECALL);
            mPopupWindow.dismiss();
        }
    };

    /**
     * Chooses the recall call by page. Other pages do nothing, but canRecallMsg never offers
     * recall on them.
     */
    private void recall() {
        if (mPageId == 106012) {
            ChatModel.recallMsg(mMsg, mMySelfContact, mRole, mFriendContact, mContact);
        } else if (mPageId == 106013) {
            ChatModel.recallMsg(mMsg, mContact, mShip, mRole);
        }
    }

    /**
     * Finds the quoted message by f_quoteMsgId and maps its type to the ext1 code; an unknown
     * quoted message or an unlisted type gives "". For type 2 the code depends on whether the link
     * data carries "groupInfo".
     */
    private String getQuoteMsgExtValue() {
        MsgInfo quoteMsg = MsgStorage.getInstance().getMsgBySvrId(mMsg.f_quoteMsgId);
        if (quoteMsg == null) {
            return "";
        }
        String ext = "";
        switch (quoteMsg.f_type) {
            case 0:
                ext = "1";
                break;
            case 1:
            case 11:
                ext = "2";
                break;
            case 57:
                ext = "4";
                break;
            case 55:
                ext = "5";
                break;
            case 59:
                ext = "7";
                break;
            case 61:
                ext = "8";
                break;
            case 2:
                JSONObject obj = ChatUtil.getLinkData(quoteMsg);
                if (obj != null && !TextUtils.isEmpty(obj.optString("groupInfo"))) {
                    ext = "6";
                } else {
                    ext = "3";
                }
                break;
        }
        return ext;
    }

    /**
     * Must follow a successful constructor; a rejected one leaves mPopupWindow null and this
     * returns.
     */
    public void show(View view) {
        if (mPopupWindow == null) {
            return;
        }

        // 测量内容尺寸，使弹窗显示在view上方居中
        View rootView = mPopupWindow.getContentView();
        // UNSPECIFIED specs measure the content at its natural size before it is shown, so the
        // offsets below can be computed.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // showAsDropDown places the popup under the anchor's bottom-left. This x centres it, e.g.
        // anchor 300px and popup 120px gives 90. The y raises it by the anchor's height plus its
        // own, so it sits just above.
        int popX = (view.getWidth() - rootView.getMeasuredWidth()) / 2;
        int popY = -view.getHeight() - rootView.getMeasuredHeight();
        mPopupWindow.showAsDropDown(view, popX, popY);
        // 禁止父布局拦截触摸事件
        ViewParent parent = view.getParent();
        if (parent != null) {
            // Stops the parent from intercepting the current touch sequence, so outside-tap
            // handling and item taps reach the popup.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    ////////////埋点相关//////////////
    private void reportActionClick(int actionType) {
        // No message (copy-only mode) means no statistics are logged.
        if (mMsg == null) {
            return;
        }
        Map<String, String> ext = new HashMap<>();
        ext.put("type", String.valueOf(actionType));
        if (actionType == ACTION_QUOTE) {
            String value = getQuoteMsgExtValue();
            ext.put("ext1", value);
        }
        if (actionType == ACTION_RECALL) {
            // "1" when the current user sent the recalled message, "2" otherwise.
            boolean myMsg = (DataUtil.optLong(AccountMgr.getUserId()) == mMsg.f_fromUserId);
            ext.put("ext9", myMsg ? "1" : "2");
        }
        if (mFriendContact != null) { // 朋友的userId
            ext.put("ext6", String.valueOf(mFriendContact.f_userId));
        }
        // Group id is always sent, including non-group values.
        ext.put("ext7", mMsg.f_groupId + "");
        JSONObject data = ChatUtil.getLinkData(mMsg);
        if (data != null) {
            String text = data.optString("meaning");
            if (!TextUtils.isEmpty(text)) {
                // A link-data "meaning" overwrites any ext1 set by the quote branch with "9"; the
                // emoji tab and id are added only when the custom emoji map has that key.
                ext.put("ext1", "9");
                Emoji emoji = EmojiGenerator.getInstance(mContext).getCustomEmojiMap().get(text);
                if (emoji != null) {
                    ext.put("ext11", String.valueOf(emoji.tabId));
                    ext.put("ext12", String.valueOf(emoji.emoteId));
                }
            }
        }
        // Logged under the page id chosen by the constructor.
        DataReportManager.reportModuleLogData(mPageId, 200469, 2, 6, 33, ext);
    }
}
