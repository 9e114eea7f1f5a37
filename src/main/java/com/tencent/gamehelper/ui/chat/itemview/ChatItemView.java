/*
 * Renders one chat message row as a FrameLayout. The static factory maps a ChatItem's numeric type
 * to a concrete subclass, each subclass supplies its layout and fills it in updateViewData, and
 * this base class adds the shared header handling, long-press action menu, quote bubble and
 * multi-select checkbox. Callers create the view, then call a setData overload, which stores the
 * message and contacts in fields before updateViewData and handleQuoteView read them. Those fields
 * are the state that the long-press listener, the report action and resending read later, so they
 * always reflect the last setData call.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.itemview.gift.GiftRequestLeftChatItemView;
import com.tencent.gamehelper.ui.chat.itemview.gift.GiftRequestRightChatItemView;
import com.tencent.gamehelper.ui.chat.itemview.gift.GiftSendLeftChatItemView;
import com.tencent.gamehelper.ui.chat.itemview.gift.GiftSendRightChatItemView;
import com.tencent.gamehelper.ui.chat.itemview.official.OfficialSingleBattleReportView;
import com.tencent.gamehelper.ui.chat.itemview.official.OfficialTextLinkView;
import com.tencent.gamehelper.ui.chat.itemview.official.OfficialTextView;
import com.tencent.gamehelper.ui.chat.itemview.official.OfficialTitlePicLinkView;
import com.tencent.gamehelper.ui.chat.itemview.official.OfficialTitleTextLinkView;
import com.tencent.gamehelper.ui.chat.itemview.official.OfficialTitleTextPicLinkView;
import com.tencent.gamehelper.ui.chat.itemview.official.OfficialTitleTextView;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.widget.ChatActionPopWindow;
import com.tencent.gamehelper.ui.chatteam.ChatTeamManager;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.utils.ViewTrapdoor;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ChatItemView extends FrameLayout {

    /**
     * Return values of getChatType, which derives them from f_groupId and f_msgType; 0 is returned
     * for a null message or a combination none of these constants covers.
     */
    protected static final int CHAT_TYPE_GROUP = 1;

    protected static final int CHAT_TYPE_ROLE_PRIVATE = 2;

    protected static final int CHAT_TYPE_USERID_PRIVATE = 3;

    protected static final int CHAT_TYPE_USERID_ROLEID_PRIVATE = 4;

    protected static final int CHAT_TYPE_ROLEID_USERID_PRIVATE = 5;

    protected static final int CHAT_TYPE_AI_PRIVATE = 6;

    protected Context mContext;

    /**
     * Root of the inflated layout, added as child 0 of this frame; stays null when getLayout
     * returns 0.
     */
    protected View mItemView;

    protected ChatItem mChatItem;

    protected OfficialAccountsItem mAccountItem;

    protected IQuoteListener mQuoteListener;

    protected AppContact mMySelfContact;

    protected Role mRole;

    /**
     * Set only by the RoleFriendShip setData overload; the trapdoor callback treats a non-null
     * value as being in a group.
     */
    protected RoleFriendShip mShip;

    protected AppContact mUserContact;

    protected Contact mContact;

    // 当前框架的区域
    protected LinearLayout mInfoFrame;

    // 当前内容区域
    protected View mContentFrame;

    protected ComAvatarViewGroup mAvatarGroupView;

    protected ComNickNameGroup mNickNameGroupView;

    protected ComRoleDescGroup mRoleDescGroupView;

    /**
     * Created lazily by handleQuoteView and removed again when the current message has no quote,
     * so a recycled row does not keep an old quote.
     */
    protected ChatQuoteView mQuoteView;

    /**
     * Inflated once on the first setSelectable(true) and then only toggled between visible and
     * gone.
     */
    protected ImageView mCheckView;

    /**
     * Once set, onInterceptTouchEvent swallows every touch; no shown method clears it.
     */
    protected boolean mSelectMode;

    /**
     * Runs from the superclass constructor path, so getLayout and initView execute before any
     * subclass field initializers; overrides must not rely on subclass instance fields.
     */
    public ChatItemView(Context context) {
        super(context);
        mContext = context;
        int layout = getLayout();
        // A layout id of 0 means nothing is inflated and initView is skipped, leaving mItemView
        // and every looked-up view null.
        if (layout != 0) {
            mItemView = LayoutInflater.from(context).inflate(layout, this, false);
            addView(mItemView);
            initView();
        }
    }

    protected abstract void initView();

    /**
     * Picks the subclass purely from chatItem.mType. Several types share one view (3 and 92, or 9,
     * 13 and 68), -1 gets the unsupported view, and any unlisted value gets the empty view. Every
     * branch assigns, so the result is never null. Example: type 43 gives a
     * RemoteRightChatItemView.
     */
    public static ChatItemView createChatItemView(ChatItem chatItem, Context context) {
        ChatItemView chatItemView = null;
        switch (chatItem.mType) {
            case 1:
                chatItemView = new TimeChatItemView(context);
                break;
            case 3:
            case 92:
                chatItemView = new TextLeftChatItemView(context);
                break;
            case 4:
                chatItemView = new TextRightChatItemView(context);
                break;
            case 5:
                chatItemView = new LocalImgLeftItemView(context);
                break;
            case 6:
                chatItemView = new LocalImgRightItemView(context);
                break;
            case 42:
                chatItemView = new RemoteLeftChatItemView(context);
                break;
            case 43:
                chatItemView = new RemoteRightChatItemView(context);
                break;
            case 17: {
                chatItemView = new NetImgLeftItemView(context);
                break;
            }
            case 7: {
                chatItemView = new LinkLeftChatItemView(context);
                break;
            }
            case 8: {
                chatItemView = new LinkRightChatItemView(context);
                break;
            }
            case 9:
            case 13:
            case 68: {
                chatItemView = new TipChatItemView(context);
                break;
            }
            case 32: {
                chatItemView = new DiceLeftItemView(context);
                break;
            }
            case 33: {
                chatItemView = new DiceRightItemView(context);
                break;
            }
            case 31:
                chatItemView = new RoleTipItemView(context);
                break;
            case 18: {
                chatItemView = new NetImgRightItemView(context);
                break;
            }
            case 14:
                chatItemView = new GroupTipChatItemView(context);
                break;
            case 30:
                chatItemView = new OfficialChatItemView(context);
                break;
            case 47:
                chatItemView = new OfficialTextView(context);
                break;
            case 49:
                chatItemView = new OfficialTextLinkView(context);
                break;
            case 48:
                chatItemView = new OfficialTitleTextView(context);
                break;
            case 50:
                chatItemView = new OfficialTitleTextLinkView(context);
                break;
            case 51:
                chatItemView = new OfficialTitlePicLinkView(context);
                break;
            case 52:
                chatItemView = new OfficialTitleTextPicLinkView(context);
                break;
            case 54:
                chatItemView = new OfficialSingleBattleReportView(context);
                break;
            case 61: {
                chatItemView = new InviteJoinGroupItemView(context);
                break;
            }
            case 62: {
                chatItemView = new InviteCreateGroupItemView(context);
                break;
            }
            case 55: {
                chatItemView = new GameProfileLeftChatItemView(context);
                break;
            }
            case 56: {
                chatItemView = new GameProfileRightChatItemView(context);
                break;
            }
            case 57:
                chatItemView = new CommonSystemTipChatItemView(context);
                break;
            case 58:
                chatItemView = new GameTeamInviteLeftChatItemView(context);
                break;
            case 59:
                chatItemView = new GameTeamInviteRightChatItemView(context);
                break;
            case 71:
                chatItemView = new CrossServerTeamInviteLeftChatItemView(context);
                break;
            case 72:
                chatItemView = new CrossServerTeamInviteRightChatItemView(context);
                break;
            case 60:
                chatItemView = new ChangeRoleTipItemView(context);
                break;
            case 63:
                chatItemView = new GroupApplyListItemView(context);
                break;
            case 64:
                chatItemView = new OfficialGroupInviteItemView(context);
                break;
            case 65:
                chatItemView = new GroupNoticeChatItemView(context);
                break;
            case 66:
                chatItemView = new VoiceLeftChatItemView(context);
                break;
            case 67:
                chatItemView = new VoiceRightChatItemView(context);
                break;
            case 69: {
                chatItemView = new HomeProfileLeftChatItemView(context);
                break;
            }
            case 70: {
                chatItemView = new HomeProfileRightChatItemView(context);
                break;
            }
            case 73: {
                chatItemView = new AddGameFriendLeftChatItemView(context);
                break;
            }
            case 74: {
                chatItemView = new AddGameFriendRightChatItemView(context);
                break;
            }
            case 75: {
                chatItemView = new BecomeGameFriendLeftChatItemView(context);
                break;
            }
            case 76: {
                chatItemView = new BecomeGameFriendRightChatItemView(context);
                break;
            }
            case 97:
                chatItemView = new ChatPartnerGenericRecordView(context);
                break;
            case 78: {
                chatItemView = new EscapeProfileLeftChatItemView(context);
                break;
            }
            case 79: {
                chatItemView = new EscapeProfileRightChatItemView(context);
                break;
            }
            case 81: {
                chatItemView = new EscapeExchangeLeftChatItemView(context);
                break;
            }
            case 82: {
                chatItemView = new EscapeExchangeRightChatItemView(context);
                break;
            }
            case 83: {
                chatItemView = new ChatTeamInviteLeftChatItemView(context);
                break;
            }
            case 84: {
                chatItemView = new ChatTeamInviteRightChatItemView(context);
                break;
            }
            case 85: {
                chatItemView = new GroupRankShareLeftChatItemView(context);
                break;
            }
            case 86: {
                chatItemView = new GroupRankShareRightChatItemView(context);
                break;
            }
            case 87: {
                chatItemView = new FriendRankShareLeftChatItemView(context);
                break;
            }
            case 88: {
                chatItemView = new FriendRankShareRightChatItemView(context);
                break;
            }
            case 89: {
                chatItemView = new EscapeEquipThankLeftChatItemView(context);
                break;
            }
            case 90: {
                chatItemView = new EscapeEquipThankRightChatItemView(context);
                break;
            }
            case 91: {
                chatItemView = new FollowBackInviteLeftChatItemView(context);
                break;
            }
            case 93: {
                chatItemView = new VideoLeftChatItemView(context);
                break;
            }
            case 94: {
                chatItemView = new VideoRightChatItemView(context);
                break;
            }
            case 95: {
                chatItemView = new EquipThankLeftChatItemView(context);
                break;
            }
            case 96: {
                chatItemView = new EquipThankRightChatItemView(context);
                break;
            }
            case 77: {
                chatItemView = new ChatPartnerBattleRecordView(context);
                break;
            }
            case 80: {
                chatItemView = new ChatPartnerEscapeRecordView(context);
                break;
            }
            case 36: {
                chatItemView = new LiveRoomTextChatItemView(context);
                break;
            }
            case 37: {
                chatItemView = new LiveRoomNetImgChatItemView(context);
                break;
            }
            case 39: {
                chatItemView = new LiveRoomMyNetImgChatItemView(context);
                break;
            }
            case 35: {
                chatItemView = new LiveRoomGiftChatItemView(context);
                break;
            }
            case 40: {
                chatItemView = new OfficialRemindMsgChatItemView(context);
                break;
            }
            case 98: {
                chatItemView = new GiftSendLeftChatItemView(context);
                break;
            }
            case 99: {
                chatItemView = new GiftSendRightChatItemView(context);
                break;
            }
            case 100: {
                chatItemView = new GiftRequestLeftChatItemView(context);
                break;
            }
            case 101: {
                chatItemView = new GiftRequestRightChatItemView(context);
                break;
            }
            case -1:
                chatItemView = new UnSupportChatItemView(context);
                break;
            default:
                chatItemView = new EmptyChatItemView(context);
                break;
        }

        return chatItemView;
    }

    /**
     * Looks up the common header and frame views by id; any id missing from the subclass layout
     * leaves that field null, which later null checks in adapterChatFrame, handleQuoteView and
     * handleGameFriendMsg rely on.
     */
    public void initBaseView() {
        mAvatarGroupView = findViewById(R.id.common_avatar_view);
        mNickNameGroupView = findViewById(R.id.common_nickname_view);
        mRoleDescGroupView = findViewById(R.id.common_role_desc);
        mContentFrame = findViewById(R.id.content_frame);
        mInfoFrame = findViewById(R.id.info_frame);
        if (mNickNameGroupView != null) {
            // 设置不显示level view
            mNickNameGroupView.setLevelViewVisibility(false);
        }
    }

    protected abstract int getLayout();

    /**
     * updateViewData must run before handleQuoteView, because the quote position is measured from
     * the content frame that updateViewData fills.
     */
    public void setData(ChatItem chatItem, RoleFriendShip shipInfo) {
        mChatItem = chatItem;
        mShip = shipInfo;
        updateViewData();
        handleQuoteView();
    }

    /**
     * Official-account variant: unlike the other overloads it does not call handleQuoteView, so no
     * quote bubble is created or removed here.
     */
    public void setData(ChatItem chatItem, OfficialAccountsItem accountsItem) {
        mChatItem = chatItem;
        mAccountItem = accountsItem;
        updateViewData();
    }

    /**
     * @param chatItem  消息item
     * @param myContact 自己的联系人
     * @param myRole    自己的当前角色
     * @param yourAppContact 对方的联系人，一般是单聊
     * @param yourRole  对方的角色，一般是单聊
     */
    public void setData(ChatItem chatItem, AppContact myContact, Role myRole, AppContact yourAppContact, Contact yourRole) {
        mChatItem = chatItem;
        mMySelfContact = myContact;
        mRole = myRole;
        mUserContact = yourAppContact;
        mContact = yourRole;
        updateViewData();
        handleQuoteView();
    }

    /**
     * Only overrides the nickname color when the header item derived from the message carries a
     * non-empty color string; otherwise the current color is kept.
     */
    public void handleNickNameColor() {
        CommonHeaderItem item = MsgInfo.createItem(mChatItem.mMsg);
        if (!TextUtils.isEmpty(item.color)) {
            int color = DataUtil.parseStringToColor(item.color);
            mNickNameGroupView.setNickNameTextColor(color);
        }
    }

    protected abstract void updateViewData();

    /**
     * Returns -1 when no message is bound yet.
     */
    public int getPageId() {
        return mChatItem != null && mChatItem.mMsg != null ? getPageId(mChatItem.mMsg) : -1;
    }

    /**
     * Checks group, then private, then official chat in that order, so the first matching
     * predicate decides the id; a message matching none gives -1.
     */
    public static int getPageId(MsgInfo msg) {
        int pageId = -1;
        if (ChatUtil.isGroupChat(msg)) {
            pageId = 106013;
        } else if (ChatUtil.isPrivateChat(msg)) {
            pageId = 106012;
        } else if (ChatUtil.isOfficialChat(msg)) {
            pageId = 106005;
        }
        return pageId;
    }

    /**
     * Uses the same sender rank 5 that handleMsg uses to route a message to
     * handleGroupOfficialMsg.
     */
    public static boolean isOfficalMsg(MsgInfo msgInfo) {
        return msgInfo != null && msgInfo.f_fromRoleRank == 5;
    }

    /**
     * Order matters: msgType 0 is split by group id first. For example, groupId 45 with msgType 0
     * gives CHAT_TYPE_GROUP, while groupId 0 with msgType 0 gives CHAT_TYPE_ROLE_PRIVATE. A
     * negative groupId with msgType 0 matches no branch and returns 0.
     */
    protected static int getChatType(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return 0;
        }
        if (msgInfo.f_groupId > 0 && msgInfo.f_msgType == 0) {
            return CHAT_TYPE_GROUP;
        }

        if (msgInfo.f_groupId == 0 && msgInfo.f_msgType == 0) {
            return CHAT_TYPE_ROLE_PRIVATE;
        }

        if (msgInfo.f_msgType == 1) {
            return CHAT_TYPE_USERID_PRIVATE;
        }

        if (msgInfo.f_msgType == 4) {
            return CHAT_TYPE_USERID_ROLEID_PRIVATE;
        }

        if (msgInfo.f_msgType == 5) {
            return CHAT_TYPE_ROLEID_USERID_PRIVATE;
        }

        if (msgInfo.f_msgType == 6) {
            return CHAT_TYPE_AI_PRIVATE;
        }

        return 0;
    }

    /**
     * Registers a hidden gesture on the view whose callback copies the sender's ids, name, level
     * and description, Base64-encoded, to the clipboard.
     */
    protected void registerViewTrapdoor(View view) {
        ViewTrapdoor viewTrapdoor = new ViewTrapdoor();
        viewTrapdoor.registerView(view, 5, 2000, new Callback() {
            @Override
            public void callback(Object... objects) {
                // The callback exits early only when the relevant own contact is found and is not
                // an admin; if the lookup returns null, it carries on.
                if (mShip != null) {
                    // 在群里
                    Contact selfContact = ContactManager.getInstance().getContact(mShip.f_roleId);
                    if (selfContact != null && selfContact.f_belongToAdmin == 0) {
                        return;
                    }
                } else {
                    // 私聊
                    AppContact appContact = AppContactManager.getInstance().getMySelfContact();
                    if (appContact != null && appContact.f_isAdmin != 1) {
                        return;
                    }
                }

                ChatItem chatItem = mChatItem;
                // Only messages with f_msgType 0 are copied; a missing item or message also stops
                // here.
                if (chatItem == null || chatItem.mMsg == null || chatItem.mMsg.f_msgType != 0) {
                    return;
                }

                MsgInfo msgInfo = chatItem.mMsg;
                StringBuilder builder = new StringBuilder("");
                builder.append("UserId：");
                builder.append(msgInfo.f_fromUserId);
                builder.append("RoleID：");
                builder.append(msgInfo.f_fromRoleId);
                builder.append("\nName：");
                builder.append(msgInfo.f_fromRoleName);
                builder.append("\nUserLevel：");
                builder.append(msgInfo.f_userLevel);
                builder.append("\nDesc：");
                builder.append(msgInfo.f_fromRoleDesc);
                Util.copyTextToClipboard(Base64.encodeToString(builder.toString().getBytes(), Base64.DEFAULT));
            }
        });
    }

    protected boolean showInfo() {
        return false;
    }

    /**
     * Returns true for team, private and group chats so the caller knows to attach a long-click
     * listener. Messages with no group and no team go to the game-friend header path. Group or
     * team messages with msgType 0 use the official or the common header depending on sender rank.
     * displayInfo can only show the info frame, never hide it.
     */
    protected boolean handleMsg(MsgInfo msgInfo, boolean displayInfo) {
        boolean isRegisterLongClickListener = false;
        if (ChatUtil.isTeamChat(msgInfo) || ChatUtil.isPrivateChat(msgInfo) || ChatUtil.isGroupChat(msgInfo)) {
            if (msgInfo.f_groupId == 0 && msgInfo.teamId <= 0) {
                handleGameFriendMsg(msgInfo);
            } else if (msgInfo.f_msgType == 0) {
                if (displayInfo) {
                    mInfoFrame.setVisibility(View.VISIBLE);
                }
                if (msgInfo.f_fromRoleRank == 5) {
                    handleGroupOfficialMsg(msgInfo);
                } else {
                    handleGroupCommonMsg(msgInfo);
                    // The common path resets the name color after handleGroupCommonMsg, undoing
                    // any color set earlier on a recycled view, such as the official red.
                    mNickNameGroupView.setNickNameTextColor(getResources().getColor(R.color.chat_name_color));
                }
            }
            isRegisterLongClickListener = true;
        }
        return isRegisterLongClickListener;
    }

    /**
     * Shared long-click handler: it reads the MsgInfo from the clicked view's tag, builds a pop
     * window suited to the chat kind, and always returns true so the long press is consumed even
     * when no message is found.
     */
    protected View.OnLongClickListener mOperaListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            MsgInfo msgInfo = null;
            // MsgInfo 可能设置在默认 tag 上，也可能设置在 R.id.long_click 的 tag 上
            if (v != null && v.getTag() != null && v.getTag() instanceof MsgInfo) {
                msgInfo = (MsgInfo)v.getTag();
            } else if (v != null && v.getTag(R.id.long_click) != null && v.getTag(R.id.long_click) instanceof MsgInfo) {
                msgInfo = (MsgInfo)v.getTag(R.id.long_click);
            }
            if (msgInfo == null) {
                return true;
            }
            //创建并显示popWindow
            if (ChatUtil.isGroupChat(msgInfo)) {
                Contact contact = ContactManager.getInstance().getContact(msgInfo.f_groupId);
                ChatActionPopWindow popWindow = new ChatActionPopWindow(getContext(),msgInfo, contact, AccountMgr.getInstance().getCurrentRole(), mShip);
                setActionListener(popWindow, msgInfo);
                popWindow.show(v);
                DataReportManager.reportModuleLogData(106013, 200468, 2, 6, 33, null);
            } else if (ChatUtil.isPrivateChat(msgInfo)) {
                ChatActionPopWindow popWindow = new ChatActionPopWindow(getContext(), msgInfo, mMySelfContact, mRole, mUserContact, mContact);
                setActionListener(popWindow, msgInfo);
                popWindow.show(v);
                DataReportManager.reportModuleLogData(106012, 200468, 2, 6, 33, null);
            } else if (ChatUtil.isOfficialChat(msgInfo)) {
                // Official-chat menus get no action listener, so report and quote callbacks are
                // not wired for them.
                ChatActionPopWindow popWindow = new ChatActionPopWindow(getContext(), msgInfo, AppContactManager.getInstance().getMySelfContact(), mAccountItem);
                popWindow.show(v);
            }
            return true;
        }
    };

    /**
     * Wires report and quote actions of the pop window to this row's message.
     */
    private void setActionListener(ChatActionPopWindow popWindow, MsgInfo msgInfo){
        if(popWindow == null || msgInfo == null) return;
        popWindow.setActionListener(new ChatActionPopWindow.IActionListener() {
            @Override
            public void onReportClick() {
                // Builds the report payload from the message. putOpt omits null values, while put
                // requires the session fields. An empty f_emojiLinks becomes an empty array; a
                // non-JSON value throws, the exception is caught, and no report screen opens.
                try {
                    JSONObject content = new JSONObject();
                    content.putOpt("sign", msgInfo.f_sign);
                    content.putOpt("message", msgInfo.f_content);
                    content.put("sessionId", msgInfo.f_sessionId);
                    content.put("sessionMsgId", msgInfo.f_sessionMsgId);
                    content.putOpt("messageId", msgInfo.f_svrId);
                    if (TextUtils.isEmpty(msgInfo.f_emojiLinks)) {
                        content.put("links", new JSONArray("[]"));
                    } else {
                        content.put("links", new JSONArray(msgInfo.f_emojiLinks));
                    }
                    content.putOpt("type", msgInfo.f_oriType);
                    content.putOpt("time", msgInfo.f_createTime);

                    ReportActivity.ReportInfo reportInfo = new ReportActivity.ReportInfo();
                    reportInfo.userId = "" + msgInfo.f_fromUserId;
                    reportInfo.type = 11;
                    reportInfo.category = 1;
                    reportInfo.originKey = content.toString();
                    // The same page id 106012 is passed for group and private reports.
                    ReportActivity.startActivity(mContext, reportInfo, 106012);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onQuoteClick() {
                if (mQuoteListener != null) {
                    mQuoteListener.onQuoteClick(msgInfo);
                }
            }
        });
    }

    /**
     * Messages with f_from equal to 1 also turn off the avatar's logout check; the nickname and
     * description views are then filled from the same header item.
     */
    protected void handleGameFriendMsg(MsgInfo msgInfo) {
        if (msgInfo != null && msgInfo.f_from == 1) {
            // f_from 为 1 的消息头像不进行登出检测
            if (mAvatarGroupView != null) {
                mAvatarGroupView.setCheckLogout(false);
            }
        }
        CommonHeaderItem headerItem = MsgInfo.createItem(msgInfo);
        mNickNameGroupView.updateView(mContext, headerItem);
        // 显示用户类型
        mRoleDescGroupView.setShowAccountType(true);
        mRoleDescGroupView.updateView(mContext, headerItem);
    }

    protected void handleGroupOfficialMsg(MsgInfo msgInfo) {
        CommonHeaderItem headerItem = MsgInfo.createItem(msgInfo);
        mNickNameGroupView.updateView(mContext, headerItem);
        mRoleDescGroupView.setShowAccountType(true);
        mRoleDescGroupView.updateView(mContext, headerItem);
        // Fixed opaque ARGB color for official senders; handleMsg resets it for common messages.
        mNickNameGroupView.setNickNameTextColor(0xFFFF3D4A);
        // 官方消息隐藏level标签和sex标签
        mNickNameGroupView.setLevelViewVisibility(false);
        mAvatarGroupView.setSexViewVisibility(View.GONE);
    }

    protected void handleGroupCommonMsg(MsgInfo msgInfo) {
        // The header item gets a flag that is true only when RoleFriendShip.isOpenBlackGroup holds
        // for mShip and this row was sent by the current user.
        CommonHeaderItem headerItem = MsgInfo.createItem(msgInfo, RoleFriendShip.isOpenBlackGroup(mShip) && mChatItem.mIsSender);
        mNickNameGroupView.updateView(mContext, headerItem);
        // 设置一下用户类型
        mRoleDescGroupView.setShowAccountType(true);
        mRoleDescGroupView.updateView(mContext, headerItem);
        // 无效消息不显示性别
        if(msgInfo.isValid > 0){
            mAvatarGroupView.showSexView(msgInfo.f_sex, msgInfo.f_hideSex);
        }else{
            mAvatarGroupView.setSexViewVisibility(View.GONE);
        }
    }

    /**
     * Spaces the row depending on the info frame. When it is visible, the content gets a 12dp top
     * margin and the row no bottom padding; when it is hidden, the reverse. On a density-2 screen
     * that is 24px either way. Subclasses should call it after setting info-frame visibility.
     */
    public void adapterChatFrame() {
        if (mInfoFrame == null || mContentFrame == null) {
            return;
        }
        MarginLayoutParams infoFrameLayoutParams = (MarginLayoutParams) mInfoFrame.getLayoutParams();
        infoFrameLayoutParams.bottomMargin = 0;
        mInfoFrame.setLayoutParams(infoFrameLayoutParams);
        boolean isShowInfoFrame = mInfoFrame.getVisibility() == View.VISIBLE;
        ConstraintLayout.LayoutParams contentLayoutParams = (ConstraintLayout.LayoutParams) mContentFrame.getLayoutParams();
        contentLayoutParams.topMargin = isShowInfoFrame ? DeviceUtils.dp2px(getContext(), 12) : 0;
        mContentFrame.setLayoutParams(contentLayoutParams);

        int paddingBottom = isShowInfoFrame ? 0 : DeviceUtils.dp2px(getContext(), 12);
        mItemView.setPadding(mItemView.getPaddingLeft(), mItemView.getPaddingTop(), mItemView.getPaddingRight(), paddingBottom);
    }

    /**
     * Any context that is not an Activity instance, such as an application context, counts as
     * finished.
     */
    protected boolean isActivityFinish(Context context) {
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        return activity.isDestroyed() || activity.isFinishing();
    }

    /**
     * Forces the avatar border width to 0 before binding the header item; a null group is ignored.
     */
    protected void displayAvatarView(CommonHeaderItem openRoleItem, ComAvatarViewGroup avatarViewGroup) {
        if (avatarViewGroup == null) {
            return;
        }
        avatarViewGroup.setAvatarCircleImageBorderWidth(0);
        avatarViewGroup.updateView(mContext, openRoleItem);
    }


    protected boolean showChatFrame() {
        return false;
    }

    /**
     * A quote exists only when the bound message's f_quoteMsgId is positive.
     */
    private boolean hasQuote() {
        return mChatItem != null && mChatItem.mMsg != null && mChatItem.mMsg.f_quoteMsgId > 0;
    }

    /**
     * Places the quote bubble below the content frame, aligned right for the sender and left
     * otherwise.
     */
    protected void handleQuoteView() {
        if (hasQuote() && mContentFrame != null) {
            if (mQuoteView == null) {
                mQuoteView = new ChatQuoteView(mContext);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DeviceUtils.dp2px(mContext, 64);
                layoutParams.rightMargin = DeviceUtils.dp2px(mContext, 68);
                // Index 1 puts the bubble right after mItemView among the children; the 64dp left
                // and 68dp right margins keep it clear of the avatars.
                addView(mQuoteView, 1, layoutParams);
            }
            FrameLayout.LayoutParams quoteLayoutParams = (LayoutParams) mQuoteView.getLayoutParams();
            if (mChatItem.mIsSender) {
                quoteLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            } else {
                quoteLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            }
            // measure(0, 0) uses unspecified specs to estimate the content height before layout.
            // The offset is 0 only when showChatFrame is true and the info frame is not visible,
            // otherwise 16dp. Example: content 100px, density 2, offset 16dp gives topMargin 100 +
            // 32 = 132px.
            mContentFrame.measure(0, 0);
            int offsetDp = showChatFrame() && mInfoFrame.getVisibility() != View.VISIBLE ? 0 : 16;
            quoteLayoutParams.topMargin = mContentFrame.getMeasuredHeight() + DeviceUtils.dp2px(mContext, offsetDp);
            mQuoteView.setLayoutParams(quoteLayoutParams);

            // After layout the real measured height may differ from the estimate, so the margin is
            // recomputed on the next frame; the null check covers the bubble having been removed
            // in between.
            mContentFrame.post(() -> {
                if (mQuoteView != null) {
                    int offsetPost = showChatFrame() && mInfoFrame.getVisibility() != View.VISIBLE ? 0 : 16;
                    quoteLayoutParams.topMargin = mContentFrame.getMeasuredHeight() + DeviceUtils.dp2px(mContext, offsetPost);
                    mQuoteView.setLayoutParams(quoteLayoutParams);
                }
            });

            // The quoted message is fetched by its server id from local storage; it may not be
            // there, and the result is handed to the quote view as is.
            MsgInfo quoteMsg = MsgStorage.getInstance().getMsgBySvrId(mChatItem.mMsg.f_quoteMsgId);
            mQuoteView.updateView(quoteMsg);
        } else {
            if (mQuoteView != null) {
                removeView(mQuoteView);
                mQuoteView = null;
            }
        }
    }

    public interface IQuoteListener{
        void onQuoteClick(MsgInfo msgInfo);
    }

    public void setQuoteListener(IQuoteListener listener){
        mQuoteListener = listener;
    }

    public boolean hasQuoteView(){
        return mQuoteView != null;
    }

    /**
     * A positive teamId takes precedence, so team messages are always resent through the team
     * manager even if they also match the private or group checks.
     */
    protected void reSendTextMsg(){
        if(mChatItem.mMsg.teamId > 0){
            ChatTeamManager.getInstance().reSendMsg(mChatItem.mMsg);
        } else if (ChatUtil.isPrivateChat(mChatItem.mMsg) || ChatUtil.isGroupChat(mChatItem.mMsg)) {
            ChatModel.reSendTextMsg(mChatItem.mMsg);
        } else if (ChatUtil.isOfficialChat(mChatItem.mMsg)) {
            ChatModel.reSendOfficialMsg(mChatItem.mMsg);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //如果为选中模式下，则view不响应点击事件
        return mSelectMode || super.onInterceptTouchEvent(ev);
    }

    public void setSelectMode() {
        mSelectMode = true;
    }

    /**
     * Selection mode shifts the whole item 36dp right to make room for the checkbox; turning it
     * off restores a zero left margin but keeps the checkbox view, only hidden.
     */
    public void setSelectable(boolean selectable) {
        if (selectable) {
            if (mCheckView == null) {
                mCheckView = (ImageView)LayoutInflater.from(mContext).inflate(R.layout.chat_check_view, this, false);
                addView(mCheckView);
            }
            mCheckView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (LayoutParams)mItemView.getLayoutParams();
            params.leftMargin = DeviceUtils.dp2px(mContext, 36);
            mItemView.setLayoutParams(params);
        } else {
            if (mCheckView != null) {
                mCheckView.setVisibility(View.GONE);
            }
            FrameLayout.LayoutParams params = (LayoutParams)mItemView.getLayoutParams();
            params.leftMargin = 0;
            mItemView.setLayoutParams(params);
        }
    }

    /**
     * Does nothing until setSelectable(true) has created the checkbox.
     */
    public void updateSelectStatus(boolean isSelected) {
        if (mCheckView == null) {
            return;
        }
        if (isSelected) {
            mCheckView.setImageResource(R.drawable.cg_checkbox_on);
        } else {
            mCheckView.setImageResource(R.drawable.cg_checkbox_off);
        }
    }

    /**
     * Team position tag of a member in a group. teamPosData is the contact's JSON object keyed by
     * group id (see GameGroupMembersScene), e.g. {"45":"1"}: with group 45 the tag shows the icon
     * of position 1 of the game. A group without a position hides the tag. The icon address
     * follows the snsrelation icons ("<gameId>_<value>.png").
     */
    public static void showTeamTypeTagView(ImageView tagView, long groupId, int gameId, String teamPosData) {
        if (tagView == null) {
            return;
        }
        String pos = "";
        if (!TextUtils.isEmpty(teamPosData)) {
            try {
                // The group id is used as a string key; malformed JSON is caught and leaves pos
                // empty, which hides the tag below.
                pos = new JSONObject(teamPosData).optString(groupId + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both a missing entry and the value "0" hide the tag.
        if (TextUtils.isEmpty(pos) || "0".equals(pos)) {
            tagView.setVisibility(View.GONE);
            return;
        }
        tagView.setVisibility(View.VISIBLE);
        com.tencent.gamehelper.utils.GlideUtil.with(tagView.getContext())
                .load("https://static.example/images/teampos/" + gameId + "_" + pos + ".png")
                .into(tagView);
    }
}
