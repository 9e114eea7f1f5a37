/*
 * Builds a long-press action menu for one chat message and shows it in a PopupWindow. The menu is
 * inflated from one layout that holds five buttons (copy, delete, report, kick, move) separated by
 * dividers. Each of the four constructors picks which buttons stay visible and which click
 * listener each gets, from the chat kind and the viewer's relation to the sender, then adjustBg
 * styles whatever is left. show places the popup above an anchor view, and each listener runs its
 * action and dismisses the popup. The actions work locally (clipboard, MsgStorage), call back
 * through IActionListener, or send a net scene through SceneCenter.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameKickOutBtGroupScene;
import com.tencent.gamehelper.netscene.GameReportRole;
import com.tencent.gamehelper.netscene.GetForbiddenSettingScene;
import com.tencent.gamehelper.netscene.SetGroupHostScene;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.ChatMangeDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息长按弹出菜单
 */
public class ChatActionPopWindow {
    /**
     * Used to inflate the layout and read strings. Its runtime type also decides whether a
     * progress indicator (BaseActivity) and the punish dialog (FragmentActivity) can be shown.
     */
    private Context mContext;
    /**
     * Stays null when a constructor returns early, so show then does nothing and no button can
     * ever be clicked.
     */
    private PopupWindow mPopupWindow;
    /**
     * Set only by the app-contact constructor, where it takes part in the early-return null check.
     */
    private AppContact mFriendContact;
    private MsgInfo mMsg;
    /**
     * Set only by the official-account constructor, which requires it to be non-null before it
     * builds the popup.
     */
    private OfficialAccountsItem mAccountItem;
    /**
     * Receives the report click; while it is null, the report button only dismisses the popup.
     */
    private IActionListener mActionListener;
    private AppContact mMySelfContact;
    /**
     * Passed to the punish dialog fragment. It stays null unless setChatItemView is called before
     * a mute or kick action.
     */
    private View ChatItemView;
    private Contact mContact;//对方在大区的角色
    private Role mRole;//我在大区的角色

    /**
     * Menu for a game-role chat message, either one-to-one or group. The sender's role relation to
     * the viewer, the admin level in contact and rfs.f_type together decide which of the five
     * buttons appear.
     */
    public ChatActionPopWindow(Context context, MsgInfo msg, Contact contact, Role role, RoleFriendShip rfs) {
        mContext = context;
        mMsg = msg;
        mContact = contact;
        mRole = role;
        // Nothing is built unless every argument is present and the message kind f_msgType is 0;
        // otherwise mPopupWindow stays null.
        if(null == mContact|| null ==mRole|| null == mMsg || msg.f_msgType != 0 ||  rfs == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.chat_action_layout, null);
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView copyButton = view.findViewById(R.id.funtion1);
        TextView deleteButton = view.findViewById(R.id.funtion2);
        TextView reportButton = view.findViewById(R.id.funtion3);
        TextView kickoutButton = view.findViewById(R.id.funtion4);
        TextView moveButton = view.findViewById(R.id.funtion5);

        // These are defaults: later branches replace the report and move listeners, and kick gets
        // a listener only in the owner or admin branches.
        copyButton.setOnClickListener(mCopyListener);
        deleteButton.setOnClickListener(mDeleteListener);
        reportButton.setOnClickListener(mMsgReportListener);
        moveButton.setOnClickListener(mMovedownListener);

        boolean useReportButton = false;

        // Own message: only copy and delete can remain. Copy is also hidden when f_type is not 0,
        // since only that type is copied as text.
        if (mRole.f_roleId == msg.f_fromRoleId) {
            copyButton.setOnClickListener(mCopyListener);
            if (msg.f_type != 0) {
                copyButton.setVisibility(View.GONE);
                view.findViewById(R.id.divider1).setVisibility(View.GONE);
            }
            //复制、删除按钮，屏蔽举报和操作按钮
            reportButton.setVisibility(View.GONE);
            view.findViewById(R.id.divider2).setVisibility(View.GONE);
            kickoutButton.setVisibility(View.GONE);
            view.findViewById(R.id.divider3).setVisibility(View.GONE);
            moveButton.setVisibility(View.GONE);
            view.findViewById(R.id.divider4).setVisibility(View.GONE);
        }else{
            if(msg.f_type != 0){
                copyButton.setVisibility(View.GONE);
                view.findViewById(R.id.divider1).setVisibility(View.GONE);
            }

            // A positive f_groupId marks a group chat; anything else takes the one-to-one
            // report-only path.
            if (msg.f_groupId > 0) {
                //群聊
                boolean isAdmin = mContact.f_belongToAdmin > 0;

                // The viewer owns the group and the friendship type is 13. Report is hidden and
                // kick goes straight to GameKickOutBtGroupScene instead of the punish dialog.
                if (mContact.f_owner == mRole.f_roleId && rfs.f_type == 13) {
                    reportButton.setVisibility(View.GONE);
                    view.findViewById(R.id.divider2).setVisibility(View.GONE);
                    kickoutButton.setText(mContext.getString(R.string.chat_kickout));
                    kickoutButton.setOnClickListener(mOpenBlackKickListener);
                    useReportButton = false;
                } else if (isAdmin) {
                    if (mContact.f_belongToAdmin > 1) {
                        //存在踢人权限开启踢人对话框
                        kickoutButton.setText(mContext.getString(R.string.chat_kickout));
                        kickoutButton.setOnClickListener(mKickListener);
                    } else {
                        //不存在踢人权限则申请踢人
                        kickoutButton.setText(mContext.getString(R.string.chat_applyforkickout));
                        kickoutButton.setOnClickListener(mKickListener);
                    }
                    reportButton.setText(mContext.getString(R.string.chat_shutup));
                    reportButton.setOnClickListener(mMuteListener);
                } else {
                    //不是管理员只能举报
                    reportButton.setText(mContext.getString(R.string.chat_report));
                    reportButton.setOnClickListener(mMsgReportListener);
                    // May hide the report button again when the viewer's role lacks function 4
                    // (see showReportButton).
                    showReportButton(view, reportButton);
                    useReportButton = true;
                }
            }else{
                //单人聊天  普通用户只能举报
                reportButton.setText(mContext.getString(R.string.chat_report));
                reportButton.setOnClickListener(mMsgReportListener);
                showReportButton(view, reportButton);
                useReportButton = true;
            }

            // && binds tighter than ||, so this reads (type not 9 and not 10) or hostType not 2.
            // The move button survives only when rfs.f_type is 9 or 10 and mContact.f_hostType is
            // 2. For example, type 9 with hostType 2 shows it, while type 9 with hostType 1 hides
            // it.
            if(rfs.f_type != 9
                    && rfs.f_type != 10
                    || mContact.f_hostType != 2){
                //不需要上下屏功能
                moveButton.setVisibility(View.GONE);
                view.findViewById(R.id.divider4).setVisibility(View.GONE);
            }else{
                //显示上下屏
                if(mMsg.f_hostType == 0){
                    //下屏添加上屏按钮
                    moveButton.setText(R.string.chat_moveup);
                    moveButton.setOnClickListener(mMoveupListener);
                }else{
                    //上屏添加下屏按钮
                    moveButton.setText(R.string.chat_movedown);
                    moveButton.setOnClickListener(mMovedownListener);
                }
            }

            //只能举报时不显示踢人按钮
            if(!useReportButton){
                kickoutButton.setVisibility(View.VISIBLE);
            }else {
                kickoutButton.setVisibility(View.GONE);
                view.findViewById(R.id.divider3).setVisibility(View.GONE);
            }

        }

        // Runs last, because it reads the visibility that the branches above have settled.
        adjustBg((ViewGroup) view);
    }

    /**
     * Menu for an app-account chat message. Kick and move are always hidden, so at most copy,
     * delete and report appear.
     */
    public ChatActionPopWindow(Context context, MsgInfo msg, AppContact appContact, Role role, AppContact friendContact, Contact contact) {
        mContext = context;
        mMsg = msg;
        mMySelfContact = appContact;
        mFriendContact = friendContact;
        mRole = role;
        mContact = contact;
        // Needs the message, at least one of the viewer identities (appContact or role), and at
        // least one of the other party's identities (friendContact or contact).
        if(null == msg || (null == mMySelfContact && null == mRole) || (null == mFriendContact && null == mContact)) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_action_layout, null);
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView copyButton = view.findViewById(R.id.funtion1);
        TextView deleteButton = view.findViewById(R.id.funtion2);
        TextView reportButton = view.findViewById(R.id.funtion3);
        TextView f4 = view.findViewById(R.id.funtion4);
        TextView f5 = view.findViewById(R.id.funtion5);
        f5.setVisibility(View.GONE);
        view.findViewById(R.id.divider4).setVisibility(View.GONE);
        f4.setVisibility(View.GONE);
        view.findViewById(R.id.divider3).setVisibility(View.GONE);

        // The current user id is parsed to a long and compared with the sender's user id. Your own
        // message cannot be reported, so report and its divider go. Any other message gets both
        // shown explicitly.
        if (msg.f_fromUserId == DataUtil.optLong(Util.getUserId())) {
            reportButton.setVisibility(View.GONE);
            view.findViewById(R.id.divider2).setVisibility(View.GONE);
        } else {
            reportButton.setVisibility(View.VISIBLE);
            view.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
        }

        copyButton.setOnClickListener(mCopyListener);
        deleteButton.setOnClickListener(mDeleteListener);
        reportButton.setOnClickListener(mMsgReportListener);

        // Only f_type 0 keeps copy; other message types lose the button and the divider after it.
        if (msg.f_type != 0) {
            copyButton.setVisibility(View.GONE);
            view.findViewById(R.id.divider1).setVisibility(View.GONE);
        }

        adjustBg((ViewGroup) view);
    }

    /**
     * Menu for an official-account message, which requires f_msgType 3 and a non-null account
     * item. Only copy and delete are offered.
     */
    public ChatActionPopWindow(Context context, MsgInfo msg, AppContact mySelfContact, OfficialAccountsItem accountItem) {
        mContext = context;
        mMsg = msg;
        mMySelfContact = mySelfContact;
        mAccountItem = accountItem;
        if(null == mContext || null == mMySelfContact || null == mMsg || msg.f_msgType != 3 || mAccountItem == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.chat_action_layout, null);
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView copyButton = view.findViewById(R.id.funtion1);
        TextView deleteButton = view.findViewById(R.id.funtion2);
        TextView reportButton = view.findViewById(R.id.funtion3);
        TextView f4 = view.findViewById(R.id.funtion4);
        TextView f5 = view.findViewById(R.id.funtion5);
        //复制、删除按钮，屏蔽举报和操作按钮
        reportButton.setVisibility(View.GONE);
        view.findViewById(R.id.divider2).setVisibility(View.GONE);
        f4.setVisibility(View.GONE);
        view.findViewById(R.id.divider3).setVisibility(View.GONE);
        f5.setVisibility(View.GONE);
        view.findViewById(R.id.divider4).setVisibility(View.GONE);

        copyButton.setOnClickListener(mCopyListener);
        deleteButton.setOnClickListener(mDeleteListener);

        if (msg.f_type != 0) {
            copyButton.setVisibility(View.GONE);
            view.findViewById(R.id.divider1).setVisibility(View.GONE);
        }
        adjustBg((ViewGroup) view);
    }

    /**
     * Report-only menu. Passing false leaves mPopupWindow null, so show will not display anything.
     */
    public ChatActionPopWindow(Context context, boolean onlyReport) {
        mContext = context;
        if (!onlyReport) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.chat_action_layout, null);
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView copyButton = view.findViewById(R.id.funtion1);
        TextView deleteButton = view.findViewById(R.id.funtion2);
        TextView reportButton = view.findViewById(R.id.funtion3);
        TextView f4 = view.findViewById(R.id.funtion4);
        TextView f5 = view.findViewById(R.id.funtion5);
        //只显示举报按钮
        copyButton.setVisibility(View.GONE);
        view.findViewById(R.id.divider1).setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        view.findViewById(R.id.divider2).setVisibility(View.GONE);
        reportButton.setVisibility(View.VISIBLE);
        // With copy and delete gone, report is the only visible button, so every divider is
        // hidden. This constructor does not call adjustBg, so backgrounds and the triangle keep
        // the layout's defaults.
        view.findViewById(R.id.divider3).setVisibility(View.GONE);
        reportButton.setOnClickListener(mMsgReportListener);
        f4.setVisibility(View.GONE);
        view.findViewById(R.id.divider4).setVisibility(View.GONE);
        f5.setVisibility(View.GONE);
    }

    /**
     * Must be set before the user taps report; it is read at click time by reportMsg.
     */
    public void setActionListener(IActionListener listener) {
        mActionListener = listener;
    }

    /**
     * Styles the menu from the buttons that are still visible, taken in layout order copy, delete,
     * report, kick, move. No visible button hides the whole layout. One button gets the
     * single-button background on the container and the triangle is hidden. Two or more get a
     * left, middle or right background each, plus 7dp padding. For example, visible copy, delete
     * and report become left, mid and right; two buttons become left and right with no middle.
     */
    private void adjustBg(ViewGroup layout) {
        TextView copyButton = layout.findViewById(R.id.funtion1);
        TextView deleteButton = layout.findViewById(R.id.funtion2);
        TextView reportButton = layout.findViewById(R.id.funtion3);
        TextView kickoutButton = layout.findViewById(R.id.funtion4);
        TextView moveButton = layout.findViewById(R.id.funtion5);

        List<View> visibleButtons = new ArrayList<>();
        if (copyButton.getVisibility() == View.VISIBLE) {
            visibleButtons.add(copyButton);
        }
        if (deleteButton.getVisibility() == View.VISIBLE) {
            visibleButtons.add(deleteButton);
        }
        if (reportButton.getVisibility() == View.VISIBLE) {
            visibleButtons.add(reportButton);
        }
        if (kickoutButton.getVisibility() == View.VISIBLE) {
            visibleButtons.add(kickoutButton);
        }
        if (moveButton.getVisibility() == View.VISIBLE) {
            visibleButtons.add(moveButton);
        }
        int visibleCount = visibleButtons.size();
        if (visibleCount == 0) {
            layout.setVisibility(View.GONE);
        } else if (visibleCount == 1) {
            layout.setBackgroundResource(R.drawable.chat_action_single_selector);
            View triangle = layout.findViewById(R.id.triangle);
            triangle.setVisibility(View.GONE);
        } else {
            layout.setBackgroundDrawable(null);
            View triangle = layout.findViewById(R.id.triangle);
            triangle.setVisibility(View.VISIBLE);
            for (int i = 0; i < visibleButtons.size(); i++) {
                View visibleButton = visibleButtons.get(i);
                if (i == 0) {
                    visibleButton.setBackgroundResource(R.drawable.chat_action_left_selector);
                } else if (i == (visibleButtons.size() - 1)) {
                    visibleButton.setBackgroundResource(R.drawable.chat_action_right_selector);
                } else {
                    visibleButton.setBackgroundResource(R.drawable.chat_action_mid_selector);
                }
                // The dp value is converted with the global application context rather than
                // mContext, so it works whatever kind of context the popup got.
                int padding = DensityUtil.dip2px(GameTools.getInstance().getContext(), 7);
                visibleButton.setPadding(padding, padding, padding, padding);

            }
        }
    }

    /**
     * Shows the popup centred above the anchor; it does nothing when a constructor declined to
     * build it.
     */
    public void show(View anchor) {
        if (null == mPopupWindow) {
            return;
        }
        View contentView = mPopupWindow.getContentView();
        // Measuring with UNSPECIFIED gives the content's natural size before it has ever been laid
        // out, which the offsets below need.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // showAsDropDown starts below the anchor's bottom edge. Lifting by anchor height plus
        // content height puts the popup's bottom at the anchor's top. The x offset centres it: a
        // 300px anchor with 200px content gives (300-200)/2 = 50. A 100px-high anchor with 60px
        // content gives y -160.
        mPopupWindow.showAsDropDown(anchor, (anchor.getWidth() - contentView.getMeasuredWidth()) / 2, -anchor.getHeight() - contentView.getMeasuredHeight());
    }

    /**
     * 复制功能
     */
    @SuppressWarnings("deprecation")
    private void copyFunction() {
        // Uses the legacy android.text ClipboardManager, which only takes plain text.
        ClipboardManager cbm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        StringBuilder content = new StringBuilder();
        content.append(mMsg.f_content);
        // The concatenation turns the builder into a String; a null f_content ends up as the text
        // "null".
        cbm.setText("" + content);
    }

    /**
     * 删除功能
     */
    private void deleteFunction() {
        // The storage call takes a list, so the single message is wrapped in one.
        List<MsgInfo> msgs = new ArrayList<>();
        msgs.add(mMsg);
        MsgStorage.getInstance().delList(msgs, true);
    }

    /**
     * 举报
     */
    private void reportContact() {
        // Needs the viewer role as reporter and the message for the sender role, group, content
        // and emoji links that the scene sends.
        if(mMsg == null || mRole == null) {
            return;
        }
        BaseNetScene scene = new GameReportRole(mRole.f_roleId, mMsg.f_fromRoleId, mMsg.f_groupId, mMsg.f_content, mMsg.f_emojiLinks);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
                // Success needs both a zero flag and a zero error code. Otherwise the server's
                // errMsg is shown, and the concatenation shows "null" if the server gave none.
                if (flag == 0 && errCode == 0) {
                    TGTToast.showToast(mContext, mContext.getString(R.string.chat_report_success), 0);
                } else {

                    TGTToast.showToast(mContext, errMsg + "", 0);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 禁言
     * @param contactName 用户名
     */
    private void muteContact(final String contactName){
        // contactName is whatever the caller passes; mMuteListener passes the clicked button's own
        // text.
        if(mMsg == null) {
            return;
        }
        if(mContext instanceof BaseActivity) {
            ((BaseActivity)mContext).showProgress("正在操作...");
        }
        // Asks the server for mute options for the sender's role; mode 1 here, versus mode 2 in
        // kickContact.
        BaseNetScene scene = new GetForbiddenSettingScene(mMsg.f_fromRoleId, 1);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
                // Progress is hidden first so it disappears on both the success and the failure
                // path.
                if(mContext instanceof BaseActivity) {
                    ((BaseActivity)mContext).hideProgress();
                }

                if(flag == 0 && errCode == 0) {
                    if (responseJson != null) {
                        JSONObject dataJson = responseJson.optJSONObject("data");
                        // reasonTypes and times are arrays of pairs. Each pair becomes a String[2]
                        // of its first and second entries, for example ["a","b"] becomes
                        // {"a","b"}.
                        JSONArray reasonTypesArray = dataJson.optJSONArray("reasonTypes");
                        List<String[]> reason = new ArrayList<>();
                        for (int i = 0; i < reasonTypesArray.length(); i++) {
                            JSONArray reasonJson = reasonTypesArray.optJSONArray(i);
                            reason.add(new String[]{reasonJson.optString(0), reasonJson.optString(1)});
                        }

                        JSONArray timesArray = dataJson.optJSONArray("times");
                        List<String[]> time = new ArrayList<>();
                        for (int i = 0; i < timesArray.length(); i++) {
                            JSONArray timeJson = timesArray.optJSONArray(i);
                            time.add(new String[]{timeJson.optString(0), timeJson.optString(1)});
                        }

                        // tfc and kc are the counts shown in the dialog, times muted today and
                        // times kicked in total, and both default to 0 if absent.
                        int tfc = dataJson.optInt("tfc");
                        int kc = dataJson.optInt("kc");
                        // Dialog type 2 is the mute form; kickContact uses 1.
                        showKickOrMuteDialog(contactName, reason, time, tfc, kc, 2);
                    }
                } else {
                    TGTToast.showToast(errMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 踢出群聊
     * @param contactName 用户名
     */
    private void kickContact(final String contactName) {
        // Same flow as muteContact, except the server reply carries no duration list. The dialog
        // therefore gets a null time list and type 1.
        if (mMsg == null) {
            return;
        }

        if(mContext instanceof BaseActivity) {
            ((BaseActivity)mContext).showProgress("正在操作...");
        }

        BaseNetScene scene = new GetForbiddenSettingScene(mMsg.f_fromRoleId, 2);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {

                if(mContext instanceof BaseActivity) {
                    ((BaseActivity)mContext).hideProgress();
                }

                if (flag == 0 && errCode == 0) {
                    if (responseJson != null) {
                        JSONObject dataJson = responseJson.optJSONObject("data");
                        JSONArray reasonTypesArray = dataJson.optJSONArray("reasonTypes");
                        List<String[]> reason = new ArrayList<>();
                        for (int i = 0; i < reasonTypesArray.length(); i++) {
                            JSONArray reasonJson = reasonTypesArray.optJSONArray(i);
                            reason.add(new String[]{reasonJson.optString(0), reasonJson.optString(1)});
                        }

                        int tfc = dataJson.optInt("tfc");
                        int kc = dataJson.optInt("kc");
                        showKickOrMuteDialog(contactName, reason, tfc, kc, 1);
                    }
                } else {
                    TGTToast.showToast(errMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 显示禁言、踢人信息
     */
    private void showKickOrMuteDialog(String contactName, List<String[]> reason, List<String[]> time, int tfc, int kc,  int dialogType) {
        // Any other context type means the dialog is never shown, and the action ends silently.
        if (mContext instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mContext;
            ChatMangeDialogFragment fragment = new ChatMangeDialogFragment();
            SpannableStringBuilder title = new SpannableStringBuilder("请确定您的 ");
            // The name is wrapped in quotes and coloured orange in the title; the two count lines
            // below colour only their numbers the same way.
            SpannableString phNei = new SpannableString("“" + contactName + "”");
            phNei.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange)), 0, phNei.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.append(phNei);
            title.append(new SpannableString(" 操作："));
            fragment.setTitle(title);

            SpannableStringBuilder muteNum = new SpannableStringBuilder("该用户当日已被禁言 ");
            SpannableString muteNumPhNei = new SpannableString("" + tfc);
            muteNumPhNei.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange)), 0, muteNumPhNei.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            muteNum.append(muteNumPhNei);
            muteNum.append(new SpannableString(" 次"));
            fragment.setMuteNum(muteNum);

            SpannableStringBuilder kickNum = new SpannableStringBuilder("该用户累计已被踢出 ");
            SpannableString kickNumPhNei = new SpannableString("" + kc);
            kickNumPhNei.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange)), 0, kickNumPhNei.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            kickNum.append(kickNumPhNei);
            kickNum.append(new SpannableString(" 次"));
            fragment.setKickNum(kickNum);

            fragment.setPunishReason(reason);
            fragment.setPunishTime(time);
            // ChatItemView may be null if setChatItemView was never called.
            fragment.setChatItemData(ChatItemView, mContext);
            fragment.setMsgInfo(mMsg);
            fragment.setRole(mRole);
            fragment.setActivity(activity, mContext);
            fragment.setDialogType(dialogType);
            try {
                // Any exception from show is caught and dropped, so a failed show leaves no dialog
                // and no error.
                fragment.show(activity.getSupportFragmentManager(), "punishDialog");
            }catch (Exception e){

            }
        }
    }

    /**
     * Kick variant without durations; it forwards null as the time list.
     */
    private void showKickOrMuteDialog(String contactName, List<String[]> reason,int tfc, int kc,  int dialogType) {
        showKickOrMuteDialog(contactName, reason, null, tfc, kc, dialogType);
    }

    /**
     * 举报消息
     */
    private void reportMsg() {
        // Reporting is delegated to the owner of this popup; with no listener the click only
        // closes the menu.
        if (mActionListener != null) {
            mActionListener.onReportClick();
        }
    }

    private void moveDown(long requestRoleId, long contactRoleId, long roomId){
        // Flag 0 asks the server to move the member to the lower screen. The listeners pass the
        // sender's role id as the third, roomId, argument.
        BaseNetScene scene = new SetGroupHostScene(requestRoleId, contactRoleId, roomId, 0);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
                if (flag == 0 && errCode == 0) {
                    TGTToast.showToast("移至下屏成功");
                } else {
                    TGTToast.showToast("" + errMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void moveUp(long requestRoleId, long contactRoleId, long roomId){
        // Same as moveDown but with flag 1, which invites the member to the upper screen; only the
        // toast text differs.
        BaseNetScene scene = new SetGroupHostScene(requestRoleId, contactRoleId, roomId, 1);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
                if (flag == 0 && errCode == 0) {
                    TGTToast.showToast("邀请上屏成功");
                } else {
                    TGTToast.showToast("" + errMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 举报按钮
     */
    private void showReportButton(View layout, View reportButton){
        // Only a button that is still visible is checked, so a hidden report button is never shown
        // again here.
        if(reportButton.getVisibility() == View.VISIBLE) {
            // Function id 4 is checked against the viewer's role; a false result hides the report
            // button and its divider.
            if (!RoleManager.getInstance().checkFunctionLimit(4, mRole)) {
                //没有举报权限
                reportButton.setVisibility(View.GONE);
                layout.findViewById(R.id.divider2).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Call before the user picks mute or kick so the punish dialog receives the chat item view.
     */
    public void setChatItemView(View chatItemView) {
        ChatItemView = chatItemView;
    }

    /**
     * Every listener below runs its action before dismissing, so the action still sees the message
     * and roles this popup captured.
     */
    private View.OnClickListener mCopyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            copyFunction();
            mPopupWindow.dismiss();
        }
    };

    private View.OnClickListener mDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            deleteFunction();
            mPopupWindow.dismiss();
        }
    };

    private View.OnClickListener mMsgReportListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reportMsg();
            mPopupWindow.dismiss();
        }
    };

    /**
     * The admin check is repeated at click time. If it fails, or the view is not a TextView,
     * nothing happens and the popup stays open.
     */
    private View.OnClickListener mMuteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mContact != null && mContact.f_belongToAdmin > 0 && v instanceof TextView) {
                String name = ((TextView) v).getText().toString();
                muteContact(name);
                mPopupWindow.dismiss();
            }
        }
    };

    /**
     * Serves both the kick and apply-for-kick labels; the clicked button's text is passed on as
     * the contact name.
     */
    private View.OnClickListener mKickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v){
            if(v instanceof TextView) {
                String name = ((TextView)v).getText().toString();
                kickContact(name);
                mPopupWindow.dismiss();
            }
        }
    };

    /**
     * Owner kick: sends the group id, the group owner and the sender's role straight to the server
     * with no confirmation dialog.
     */
    private View.OnClickListener mOpenBlackKickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).showProgress("正在操作...");
            }

            BaseNetScene scene = new GameKickOutBtGroupScene(mMsg.f_groupId, mContact.f_owner, mMsg.f_fromRoleId);
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {

                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity) mContext).hideProgress();
                    }

                    if (flag == 0 && errCode == 0) {
                        TGTToast.showToast("操作成功", 0);
                    } else {
                        TGTToast.showToast(errMsg, 0);
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);

            // The popup closes at once; the result only appears later as a toast from the
            // callback.
            mPopupWindow.dismiss();
        }
    };

    private View.OnClickListener mMoveupListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The sender's role id goes into the third argument of moveUp, which is named roomId.
            moveUp(mRole.f_roleId, mContact.f_roleId, mMsg.f_fromRoleId);
            mPopupWindow.dismiss();
        }
    };

    private View.OnClickListener mMovedownListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            moveDown(mRole.f_roleId, mContact.f_roleId, mMsg.f_fromRoleId);
            mPopupWindow.dismiss();
        }
    };

    /**
     * Callback for the report button; it is the only way report clicks leave this class.
     */
    public interface IActionListener {
        /**
         * 举报按钮点击回调
         */
        void onReportClick();
    }
}
