/*
 * Runs the group chat screen on top of BaseChatFragment and hands data work to GameChatPresenter.
 * onViewCreated calls parseIntent, initView and initData in that order: intent extras fill the ids
 * and the select-mode flag, then the views and action bar are built, then session info is fetched
 * asynchronously. Message events are registered and the list is loaded only after the session id
 * comes back non-empty, isRoleValid passes and unread messages are loaded. In select mode the
 * screen acts as a picker that returns the chosen message ids to its caller through the activity
 * result. Events from other threads are moved to the UI thread, where they refresh the online
 * count or the group relationship.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.SafeClickListener;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;
import com.tencent.gamehelper.ui.chat.model.im.IMGroup;
import com.tencent.gamehelper.ui.chat.netscene.RecommendGroupUsersScene;
import com.tencent.gamehelper.ui.chat.presenter.BaseChatPresenter;
import com.tencent.gamehelper.ui.chat.presenter.GameChatPresenter;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chat.widget.AtGroupMemberDialogFragment;
import com.tencent.gamehelper.ui.chat.widget.GroupGreetPopWindow;
import com.tencent.gamehelper.ui.chat.widget.GroupMemberPopupWindow;
import com.tencent.gamehelper.ui.chat.widget.GroupTagDialog;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.gvoice.VoiceHelper;
import com.tencent.notification.NotificationUtil;
import com.tencent.tlog.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class GameChatFragment extends BaseChatFragment {
    private static final String TAG = "GameChatFragment";
    private GameChatPresenter mPresenter;
    private ChatListAdapter mListAdapter;
    /**
     * Read from KEY_CHAT_MSG_ID with a default of -1, and handed to the presenter only after the
     * session id is resolved.
     */
    private long mTargetMsgId;
    /**
     * Set from KEY_MSG_SELECT_MODE. It switches the title layout, hides the input area, turns on
     * selection in the adapter and skips initDuplicateActivityClose.
     */
    private boolean mSelectMode;
    /**
     * Initial selection passed to the adapter in loadData. It is null when the intent carries no
     * KEY_SELECT_MSG_IDS extra.
     */
    private ArrayList<Integer> mSelectMsgIds;
    private TextView mOnline;
    private TextView mConfirmBtn;
    private ImageView mAvatarView;
    private ImageView mApplyRemindIcon;
    private TextView mApplyRemindTip;
    private ImageView mSet;
    /**
     * Defaults to 1 when the extra is missing, and is only used in the page exposure report.
     */
    private int mGroupType;

    /**
     * Non-null from the moment onClickOnlineGroupMemberNum creates the popup until its close
     * callback clears the field. onResume, onPause and updateTitleRemark act on it only while it
     * is set.
     */
    private GroupMemberPopupWindow popupWindow = null;

    /**
     * One listener serves the title views and the new-message tip container, dispatching on the
     * view id.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onClicked(View v) {
            int id = v.getId();
            if (id == R.id.chat_action_back) {
                // Broadcasts a local intent to the chat setting activity so it closes along with
                // this chat.
                Intent destoryIntent = new Intent("destory_chat_setting_activity");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(destoryIntent);
                finishActivity();
            } else if (id == R.id.chat_title_online) {//点击顶部在线人数icon
                // Each title action returns early while the presenter reports that operations are
                // disallowed.
                if (mPresenter.isOperationDisallow()) return;
                DataReportManager.reportModuleLogData(106013,200267, 2, 6, 33, null);
                onClickOnlineGroupMemberNum();
            } else if (id == R.id.chat_action_set || id == R.id.chat_avatar) {
                if (mPresenter.isOperationDisallow()) return;
                DataReportManager.reportModuleLogData(106013, 200260, 2, 6, 33, null);
                openChatSetting();
            } else if (id == R.id.apply_remind_icon) {
                if (mPresenter.isOperationDisallow()) return;
                DataReportManager.reportModuleLogData(106013, 200400, 2, 6, 33, null);
                GroupApplyListActivity.Companion.launch(getActivity(), mSessionId);

            } else if (id == R.id.msg_tip_num_container) {
                // When a jump target exists, the list scrolls to it. The +1 accounts for the
                // refresh header added in initView, so an item at index 4 lands at list position
                // 5.
                ChatItem lastJumpItem = mPresenter.getLastJumpItem();
                if (lastJumpItem != null) {
                    int pos = mPresenter.getChatList().indexOf(lastJumpItem) + 1;
                    mListView.setSelectionFromTop(pos, 0);
                    mListView.setTag(R.id.twinkle_tag, pos);
                    // The reported id depends on whether the jump target message mentioned the
                    // user (f_beAt).
                    DataReportManager.reportModuleLogData(106013, lastJumpItem.mMsg.f_beAt ? 10106002 : 200467, 2, 6, 33, null);
                } else {
                    // Scrolls to the first new message. With 50 items and 3 new, the new ones are
                    // indexes 47 to 49, so the position is 50 - 3 + 1 = 48, which is index 47 plus
                    // the header.
                    int pos = mPresenter.getChatList().size() - mPresenter.getNewMsgNum() + 1;
                    mListView.setSelectionFromTop(pos, 0);
                    // After jumping to the new messages, the tip is hidden and the counter reset,
                    // so dealNewMsg will not show it again until more messages arrive.
                    mMsgTipNumContainer.setVisibility(View.GONE);
                    mPresenter.setNewMsgNum(0);
                }
            }
        }
    };

    /**
     * Keeps the colors and the enabled state in step. It is called with false when the select-mode
     * title is built, and again whenever the adapter's selection count changes.
     */
    private void setButtonEnable(TextView button, boolean enable) {
        if (enable) {
            button.setBackgroundColor(button.getResources().getColor(R.color.CgBrand_600));
            button.setTextColor(button.getResources().getColor(R.color.Black_A85));
            button.setEnabled(true);
        } else {
            button.setBackgroundColor(button.getResources().getColor(R.color.Black_A4));
            button.setTextColor(button.getResources().getColor(R.color.Black_A25));
            button.setEnabled(false);
        }
    }

    @Override
    protected void initTitle() {
        View view;
        if (mSelectMode) {
            // In select mode only back, nickname and confirm are wired up. mOnline, mSet,
            // mAvatarView and the apply-remind views stay null, which is why updateTitleRemark's
            // select branch and updateOnlineView avoid them.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.chat_action_bar_group_select, null);
            view.findViewById(R.id.chat_action_back).setOnClickListener(clickListener);
            mNickname = view.findViewById(R.id.chat_title_nickname);
            mConfirmBtn = view.findViewById(R.id.chat_title_action);
            // Confirm returns the adapter's selected ids with RESULT_OK, under the same key that
            // parseIntent reads the initial selection from.
            mConfirmBtn.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putIntegerArrayListExtra("KEY_SELECT_MSG_IDS", mListAdapter.getSelectMsgIds());
                requireActivity().setResult(Activity.RESULT_OK, intent);
                finishActivity();
            });
            setButtonEnable(mConfirmBtn, false);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.chat_action_bar_group, null);
            mOnline = view.findViewById(R.id.chat_title_online);
            mOnline.setOnClickListener(clickListener);
            view.findViewById(R.id.chat_action_back).setOnClickListener(clickListener);
            mSet = view.findViewById(R.id.chat_action_set);
            mSet.setOnClickListener(clickListener);
            mApplyRemindIcon = view.findViewById(R.id.apply_remind_icon);
            mApplyRemindIcon.setOnClickListener(clickListener);
            mApplyRemindTip = view.findViewById(R.id.apply_remind_tip);
            mNickname = view.findViewById(R.id.chat_title_nickname);
            mAvatarView = view.findViewById(R.id.chat_avatar);
            mAvatarView.setOnClickListener(clickListener);
        }

        // Assumes the host is a BaseActivity. When there is no action bar, the inflated title is
        // never attached.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL);
        if (null != actionBar) {
            actionBar.setCustomView(view, lp);
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    @Override
    protected void initView(@NonNull View view) {
        // initTitle runs first so mNickname and the other title views exist before anything uses
        // them. Neither initTitle nor initView touches mPresenter, which is only created later in
        // initData.
        initTitle();
        mRootView = view.findViewById(R.id.chat_layout_view);
        mMsgTipNumContainer = view.findViewById(R.id.msg_tip_num_container);
        mMsgTipNum = mMsgTipNumContainer.findViewById(R.id.msg_tip_num);
        mMsgTipIcon = mMsgTipNumContainer.findViewById(R.id.msg_tip_icon);
        mMsgTipNumContainer.setOnClickListener(clickListener);
        mTopNoticeContainer = view.findViewById(R.id.top_notice_container);
        mListView = view.findViewById(R.id.listview);
        View refresh = LayoutInflater.from(getContext()).inflate(R.layout.chat_refresh, null);
        // The header takes list position 0, so every adapter index is shifted by one when
        // selecting rows.
        mListView.addHeaderView(refresh);
        mListAdapter = new ChatListAdapter();
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setOnTouchListener(mTouchListener);
        initInputView(view);
        mEditText.addTextChangedListener(mTextWatcherWithAT);
        if (mSelectMode) {
            // The input area is hidden in select mode because the screen is only used to pick
            // messages there.
            inputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied against
        // the container.
        return inflater.inflate(R.layout.chat_layout, null);
    }


    @Override
    public boolean isRefreshing(int operation) {
        // Ignores operation and reports the shared mRefreshing flag from the base class.
        return mRefreshing;
    }

    /**
     * 加载更多聊天记录
     */
    @Override
    protected void loadMore(int operation, BaseChatPresenter.LoadMoreCallback callback, int timeOut) {
        // Passes the role, relationship and contact that isRoleValid or updateRoleShip last stored
        // in the presenter.
        mPresenter.loadMore(callback, timeOut, mPresenter.getChattingRole(), mPresenter.getShip(), mPresenter.getContact());
    }

    @Override
    public void updateListView(int operation, int lastPos, int top) {
        // A negative lastPos, as passed by onResume, only refreshes the data. Otherwise the list
        // scrolls to lastPos + 1 because of the header, using the top offset when it is non-zero.
        mListAdapter.notifyDataSetChanged();
        if (lastPos >= 0) {
            if (top == 0) {
                mListView.setSelection(lastPos + 1);
            } else {
                mListView.setSelectionFromTop(lastPos + 1, top);
            }
            int total = mPresenter.getChatList().size();
            if (total == 0) return;
            // Reaching the last item counts as having read everything. With 20 items and lastPos
            // 19, the tip is hidden and the counter reset.
            if (total - 1 == lastPos) {
                mMsgTipNumContainer.setVisibility(View.GONE);
                mPresenter.setNewMsgNum(0);
            }
        }
    }

    @Override
    public void dealNewMsg(int operation) {
        // While a jump target exists, the container is reserved for it, so the new-message count
        // does not overwrite it.
        if (mPresenter.getLastJumpItem() != null) return;
        if (mPresenter != null && mPresenter.getNewMsgNum() > 0) {
            mMsgTipNumContainer.setVisibility(View.VISIBLE);
            mMsgTipIcon.setImageResource(R.drawable.cg_icon_goto_light);
            mMsgTipNum.setText(getNewMsgTips(mPresenter.getNewMsgNum()));
        } else {
            mMsgTipNumContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleFunctionMoreClick() {
        // The checkbox has already toggled by the time this runs, so toggling it back restores its
        // state when the action is refused.
        if (mPresenter.isOperationDisallow()) {
            // 禁止操作时恢复勾选状态
            mCbFunctionMore.setChecked(!mCbFunctionMore.isChecked());
            return;
        }
        super.handleFunctionMoreClick();
    }

    @Override
    public void updateTitleRemark() {
        // Called from isRoleValid, loadData and onActivityResult. In select mode only the nickname
        // is set, because the other title views were never created.
        Contact contact = mPresenter.getContact();
        if (mSelectMode) {
            if (contact != null) {
                mNickname.setText(contact.f_roleName);
            }
        } else {
            if (contact != null) {
                mNickname.setText(contact.f_roleName);
                GlideUtil.with(getContext())
                        .load(contact.f_roleIcon)
                        .apply(OptionsUtil.sAvatarGroupOptions)
                        .into(mAvatarView);
            }
            updateOnlineView(contact);

            // 设置群聊申请待办提示
            if (mPresenter.isOwner() || mPresenter.isAdmin()) {
                mApplyRemindIcon.setVisibility(View.VISIBLE);
                String applyRemindTipText = mPresenter.getApplyJoinCountText();
                mApplyRemindTip.setText(applyRemindTipText);
                mApplyRemindTip.setVisibility(TextUtils.isEmpty(applyRemindTipText) ? View.GONE : View.VISIBLE);
            }
            // An open member popup is refreshed with the manager's current member list and online
            // count, so it follows group changes.
            if (null != popupWindow && popupWindow.isShowing() && contact != null) {
                List<Contact> members = GroupMemberShipManager.getInstance().getGroupMemberByGroup(contact.f_roleId);
                int onlineCount = GroupMemberShipManager.getInstance().getGroupMemberOnlineCount(contact.f_roleId);
                popupWindow.update(members, onlineCount);
            }

        }
    }

    private void updateOnlineView(Contact contact) {
        // mOnline is null in select mode, so nothing is shown there.
        if (mOnline == null) {
            return;
        }

        //显示在线人数，不用显示总人数
        if (null != contact) {
            int onlineCount = GroupMemberShipManager.getInstance().getGroupMemberOnlineCount(contact.f_roleId);
            String membersText = getString(R.string.member_online, onlineCount);
            mOnline.setText(membersText);
        } else {
            mOnline.setText(getString(R.string.group_no_online));
        }
    }

    @Override
    public void onChoosePicSelect() {
        // Picking a picture needs a loaded contact and passes checkFunctionLimit with 1. The
        // camera path below checks with 2 and does not require the contact.
        if (mPresenter.getContact() == null) {
            return;
        }
        if (!RoleManager.getInstance().checkFunctionLimit(1, mPresenter.getChattingRole())) {
            showToast(getResources().getString(R.string.function_limit));
            return;
        }
        super.onChoosePicSelect();
    }

    @Override
    public void onCameraSelect() {
        if (!RoleManager.getInstance().checkFunctionLimit(2, mPresenter.getChattingRole())) {
            showToast(getResources().getString(R.string.function_limit));
            return;
        }
        super.onCameraSelect();
    }


    private void initData() {
        Intent intent = requireActivity().getIntent();
        // Turns on the base class's @-mention handling before any input can arrive.
        mATFunction = true;
        // The presenter is created here, so every use of mPresenter must come after initData.
        // Click handlers fire only after this point.
        mPresenter = new GameChatPresenter(this);

        updateFunctionMoreView();
        showProgress("正在加载...");
        // The callback checks isActivityActive first so a closed screen is not touched. An empty
        // session id means failure, and the screen shows a toast and closes.
        mPresenter.getSessionInfo(mSessionId, mFriendRoleId, sessionId -> {
            if (!isActivityActive()) return;
            //异常退出
            if (TextUtils.isEmpty(sessionId)) {
                Logger.log(TAG, "getSessionInfo failed");//sessioninfo返回异常
                TGTToast.showToast("获取会话异常");
                finishActivity();
                return;
            }

            // isRoleValid also stores the contact, role and relationship in the presenter, so the
            // steps below can rely on them.
            if (!isRoleValid()) {
                Logger.log(TAG, "role invalid");
                finishActivity();
                return;
            }
            hideProgress();
            // The resolved session id replaces the one from the intent, which may have been
            // missing when the screen was opened by group id.
            mSessionId = sessionId;
            mPresenter.setSessionId(sessionId);
            mPresenter.setTargetMsgId(mTargetMsgId);
            // The new-message count is taken from the session here. loadData resets the session
            // counter later, after this value is captured.
            mPresenter.setUpNewMsgNum(mPresenter.getSessionNewMsg());

            checkShowForbiddenTips();
            reportPageExpose();
            Logger.log(TAG, "Enter session: " + sessionId);
            // Runs only after unread messages are loaded: mark the session active, register for
            // message events, load the list, then handle the share intent, the recruiting dialog
            // and the greet popup in that order.
            SessionHelper.loadUnreadMsg(mSessionId, res -> {
                if (isActivityActive()) {
                    mPresenter.markActiveSession();
                    mPresenter.regMsgEvent();
                    loadData();
                    handleShareEvent(intent);
                    handleShowRecGroupUsers(intent);
                    handleGroupGreet();
                }
            });
        });
    }

    private void updateFunctionMoreView() {
        // Configures the extra-functions panel from presenter flags. It needs mPresenter, so it
        // runs right after the presenter is created.
        if (mPresenter.canShowChatTeam()) {
            mChatFunctionMoreView.showChatTeam();
        }
        boolean promptGroupRank = mPresenter.isPromptFunctionGroupRank();
        mChatFunctionMoreView.showGroupRank(promptGroupRank);
        updateFunctionMoreRedPoint();
    }

    private void reportPageExpose() {
        // Reports the page exposure with the group type and mFriendRoleId.
        Map<String, String> exts = new HashMap<>();
        exts.put("type", String.valueOf(mGroupType));
        exts.put("ext1", String.valueOf(mFriendRoleId));
        DataReportManager.reportModuleLogData(106013, 500001, 5, 6, 27, exts);
    }

    private void checkShowForbiddenTips() {
        // The banner appears only when the group is forbidden and the tip text is non-empty. Its
        // close button removes only this banner, and its other button shows the same text in a
        // dialog.
        if (mPresenter.isGroupForbidden() && !TextUtils.isEmpty(mPresenter.getGroupForbiddenTip())) {
            View view = LayoutInflater.from(requireContext()).inflate(R.layout.chat_group_forbidden_tip, mTopNoticeContainer, false);
            mTopNoticeContainer.addView(view);
            view.findViewById(R.id.forbidden_tip_close).setOnClickListener(v -> mTopNoticeContainer.removeView(view));
            view.findViewById(R.id.forbidden_tip_btn).setOnClickListener(v->{
                CustomDialogFragment fragment = new CustomDialogFragment();
                fragment.setTitle("提示");
                fragment.setContent(mPresenter.getGroupForbiddenTip());
                fragment.setSingleBtn(true);
                fragment.setLeftButtonTextColorId(R.color.CgLink_600);
                fragment.setLeftButtonText("我知道了");
                fragment.show(getChildFragmentManager(), "forbiddenTips");
            });
        }
    }

    private void handleGroupGreet() {
        // Shown only when the presenter asks for it. Picking a greeting sends it as an image
        // message sized to a square taken from a dimension resource, then reports a send of type 8
        // with the chosen position.
        if (mPresenter.needShowGreetPopup()) {
            GroupGreetPopWindow popWindow = new GroupGreetPopWindow(getActivity());
            popWindow.setOnGreetClickListener((position, title, url) -> {
                int size = getResources().getDimensionPixelOffset(R.dimen.chat_greet_emotion_size);
                int[] imgWH = {size, size};
                mPresenter.sendImgMsg(title, url, imgWH, "");
                Map<String, String> exts = new HashMap<>();
                exts.put("location", String.valueOf(position));
                reportSendMessage(8, exts);
            });
            popWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void handleShowRecGroupUsers(Intent intent) {
        // Shown only when the opening intent sets KEY_REC_GROUP_USERS. Confirming runs
        // RecommendGroupUsersScene for the current session, shows a toast and reports the click.
        if (intent != null && intent.getBooleanExtra("KEY_REC_GROUP_USERS", false)) {
            CustomDialogFragment fragment = new CustomDialogFragment();
            fragment.setTitle("恭喜获得一次召集群友的机会");
            fragment.setContent("可向营地有相同玩法的人\n发送召集入群邀请哦");
            fragment.setLeftButtonText("不了");
            fragment.setRightButtonText("立即召集");
            fragment.setRightOnClickListener(v -> {
                SceneCenter.getInstance().doScene(new RecommendGroupUsersScene(mSessionId));
                TGTToast.showToast("已发送召集信号，敬请等待有缘人加入");
                fragment.dismiss();
                Map<String, String> exts = new HashMap<>();
                exts.put("ext5", String.valueOf(mFriendRoleId));
                DataReportManager.reportModuleLogData(106013, 200420, 4, 6, 33, exts);
            });
            fragment.show(getChildFragmentManager(), "recGroupUsers");
            DataReportManager.reportModuleLogData(106013, 300078, 3, 6, 37, null);
        }
    }

    private void loadData() {
        Contact contact = mPresenter.getContact();
        RoleFriendShip ship = mPresenter.getShip();
        Role chattingRole = mPresenter.getChattingRole();
        // The adapter gets the relationship and select-mode settings before assemblyData fills the
        // list, so rows are rendered with them from the start.
        mPresenter.getGroupInfo(true);
        mListAdapter.setRoleFriendShip(ship);
        mListAdapter.setSelectMode(mSelectMode, mSelectMsgIds);
        // Enables the confirm button once at least one message is selected, and disables it when
        // the count drops back to 0.
        mListAdapter.setOnSelectedChangeListener(count -> setButtonEnable(mConfirmBtn, count > 0));
        updateTitleRemark();

        // Clears the session's unread count. initData already copied it into the presenter's
        // new-message count.
        mPresenter.resetSessionNewMsg();
        // A true result turns off further loading and hides the header's refresh frame and
        // progress bar. A false result leaves mLoadMore on so scrolling up can load more history.
        mPresenter.assemblyData(res -> {
            if (res) {
                mLoadMore = false;
                mListView.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
                mListView.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
            } else {
                mLoadMore = true;
            }
        }, chattingRole, ship, contact);
        initEmojiData();
    }


    private void openChatSetting() {
        Contact contact = mPresenter.getContact();
        if (contact == null) {
            Logger.log(TAG, "openChatSetting contact is null");
            return;
        }
        // Ownership is decided by comparing the group's f_owner with the current user id.
        boolean isOwner = contact.f_owner == AccountMgr.getInstance().getMyselfUserId();
        Intent intent = new Intent(getActivity(), GroupChatSettingActivity.class);
        intent.putExtra("sessionId", mPresenter.getSessionId());
        intent.putExtra("modeType", 0);
        intent.putExtra("isOwner", isOwner);
        // Request code 3 is the one onActivityResult checks for.
        startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the settings screen is handled. Dissolving one's own group
        // closes this chat. Otherwise the pending-apply count is reset to 0 and the title redrawn.
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            if (data.getBooleanExtra("EXIT_BY_DISSOLVE_SELF_GROUP", false)) {
                finishActivity();
            } else {
                mPresenter.setApplyJoinCount(0);
                updateTitleRemark();
            }
            // Checked independently of the branch above, so a member added in the settings screen
            // updates the online count.
            if (data.getBooleanExtra("ADD_SELF_GROUP_MEMBER_SUCCESS", false)) {
                updateOnlineView(mPresenter.getContact());
            }
        }
    }

    @Override
    protected void postEventRedirect(EventId eventId, Object param) {
        // Events may arrive off the main thread, so the switch runs on the UI thread. It needs a
        // live activity to post to.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            switch (eventId) {
                case ON_SELF_GROUP_DISSOLVE://群解散
                    // Each case expects a long group id in param, and ignores events for groups
                    // other than mFriendRoleId.
                    if ((long) param != mFriendRoleId) return;
                    updateOnlineView(null);
                    break;
                case ON_SELF_GROUP_MEMBER_MODIFY://群成员修改
                    if ((long) param != mFriendRoleId) return;
                    if (mPresenter != null) {
                        updateOnlineView(mPresenter.getContact());
                    }
                    break;
                case ON_SELF_GROUP_IN_OUT_CHANGE://加入或退出群聊
                    if ((long) param != mFriendRoleId) return;
                    updateRoleShip();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 更新群关系
     */
    private void updateRoleShip() {
        // Reloads the relationship for this role and group. If the user is no longer in the group,
        // the previous relationship is kept and only a log line is written.
        if (mPresenter == null) return;
        RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(mChatRoleId, mFriendRoleId);
        if (!RoleFriendShip.isSelfGroup(ship)) {
            Logger.log(TAG, "update fail, ship  :" + ship);
            return;
        }
        mPresenter.setShip(ship);
        mListAdapter.setRoleFriendShip(ship);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the app as chatting with this group, and cancels the notification whose id is
        // mFriendRoleId cast to int. onStop clears only the boolean flag.
        ConfigManager.getInstance().putBooleanConfig("KEY_STATE_CHATTING", true);
        ConfigManager.getInstance().putLongConfig("KEY_CHATTING_FRINED_ROLE_ID", mFriendRoleId);
        NotificationUtil.cancelNotification((int) mFriendRoleId);
        // After 200 ms the popup's animation style, which onPause set to 0, is restored, provided
        // the fragment is not destroyed by then.
        mHandler.postDelayed(() -> {
            if (null != popupWindow && !isDestroyed_()) {
                popupWindow.setAnimationStyle(R.style.BottomDialogAnimation);
                popupWindow.update();
            }
        }, 200);
        // -1 as lastPos makes updateListView only redraw the list, without scrolling.
        updateListView(0, -1, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (popupWindow != null && popupWindow.isShowing()) {
            // Animation is turned off while paused so the popup does not animate when the screen
            // goes away and comes back.
            popupWindow.setAnimationStyle(0);
            popupWindow.update();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ConfigManager.getInstance().putBooleanConfig("KEY_STATE_CHATTING", false);
        VoiceHelper.getInstance().stopPlay();
    }

    public void onClickOnlineGroupMemberNum() {

        // Uses the base class's mContext as the host activity and gives up when it is null.
        final Activity mActivity = (Activity) this.mContext;
        if (mActivity == null) {
            return;
        }
        Contact contact = mPresenter.getContact();
        if (contact == null) {
            return;
        }
        // The popup first shows the member list and online count the manager already holds.
        // getGroupChatterInfo below asks the presenter for fresh data, and updateTitleRemark
        // pushes that into the popup while it is showing.
        List<Contact> members = GroupMemberShipManager.getInstance().getGroupMemberByGroup(contact.f_roleId);
        int onlineCount = GroupMemberShipManager.getInstance().getGroupMemberOnlineCount(contact.f_roleId);
        popupWindow = new GroupMemberPopupWindow(mActivity, members, onlineCount);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
        // Dims the host window to 0.7 alpha while the popup is open. Restoring it is left to other
        // code.
        attributes.alpha = 0.7f;
        mActivity.getWindow().setAttributes(attributes);
        // The close callback clears the field, so the other lifecycle code treats the popup as
        // gone.
        popupWindow.setOnCloseCallBack(() -> popupWindow = null);
        popupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);

        mPresenter.getGroupChatterInfo();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: parseIntent sets the ids and select mode, initView depends on
        // mSelectMode, and initData depends on both.
        parseIntent();
        initView(view);
        initData();
        if (!mSelectMode) {
            // Duplicate-screen closing is skipped for the select-mode picker.
            initDuplicateActivityClose();
        }
    }

    private void parseIntent() {
        Intent intent = requireActivity().getIntent();
        mSelectMode = intent.getBooleanExtra("KEY_MSG_SELECT_MODE", false);
        mSelectMsgIds = intent.getIntegerArrayListExtra("KEY_SELECT_MSG_IDS");
        // Both ids default to -1. When the group id is missing but a session id exists, the group
        // id is derived from the session and the current account role is used.
        mFriendRoleId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", -1);
        mChatRoleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", -1);
        mGroupType = intent.getIntExtra("KEY_CHAT_GROUP_TYPE", 1);
        mSessionId = intent.getStringExtra("KEY_SESSION_ID");
        mTargetMsgId = intent.getLongExtra("KEY_CHAT_MSG_ID", -1);
        if (mFriendRoleId <= 0 && !TextUtils.isEmpty(mSessionId)) {
            mFriendRoleId = SessionHelper.getGroupIdFromSessionId(mSessionId);
            mChatRoleId = AccountMgr.getInstance().getCurrentRoleId();
        }
    }

    /**
     * Deletes the one character just before the cursor. insertAtContactList calls it before
     * inserting the chosen mentions.
     */
    public void removeLastAt() {
        int index = mEditText.getSelectionStart();
        mEditText.getText().delete(index - 1, index);
    }

    @Override
    public String getChatScene() {
        return "GAME_CHAT_SCENES";
    }

    /**
     * The contact must exist, the chatting role must exist with f_roleId other than -1, and the
     * user must be in the group. The presenter and title are updated only when all three pass.
     */
    private boolean isRoleValid() {
        Contact contact = ContactManager.getInstance().getContact(mFriendRoleId);
        if (contact == null) {
            Logger.log(TAG, "initData group contact == null");
            return false;
        }
        Role chattingRole = RoleManager.getInstance().getRoleByRoleId(mChatRoleId);
        if (chattingRole == null || chattingRole.f_roleId == -1) {
            Logger.log(TAG, "initData chatting role == null or roleId == -1 ");
            return false;
        }

        RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(mChatRoleId, mFriendRoleId);
        if (!RoleFriendShip.isSelfGroup(ship)) {
            Logger.log(TAG, "initData role friend ship :" + ship);
            return false;
        }
        mPresenter.setContact(contact);
        mPresenter.setChattingRole(chattingRole);
        mPresenter.setShip(ship);
        updateTitleRemark();
        return true;
    }

    @Override
    public void showAtChatMemberDialog() {
        // Hides the input, shows the member picker after 10 ms, and reopens the keyboard 300 ms
        // after the picker is dismissed.
        hideInput();
        AtGroupMemberDialogFragment fragment = AtGroupMemberDialogFragment.newInstance(mFriendRoleId);
        fragment.setOnConfirmListener(this::insertAtContactList);
        fragment.setOnDismissListener(dialog -> {
            MainLooper.getInstance().postDelayed(() -> KeyboardUtil.showKeybord(mEditText), 300);
        });
        MainLooper.getInstance().postDelayed(() -> fragment.show(getFragmentManager(), "atMember"), 10);
        DataReportManager.reportModuleLogData(106013, 200466, 2, 6, 33, null);
    }

    private void insertAtContactList(List<ContactWrap> dataSet, boolean addAll) {
        // The character before the cursor is removed once when any member is chosen or addAll is
        // set. Each chosen member is then inserted, followed by @all if requested.
        if ((dataSet != null && dataSet.size() > 0) || addAll) {
            removeLastAt();
        }

        if (dataSet != null && dataSet.size() > 0) {
            for (ContactWrap item : dataSet) {
                CommonHeaderItem contactItem = item.t;
                insertAtContact(contactItem.nickName, contactItem.userId, contactItem.roleId);
            }
        }

        if (addAll) {
            insertAtAll();
        }
    }

    @Override
    public void reportSendMessage(int type, Map<String, String> exts) {
        // A null map is replaced with a new one. Otherwise the caller's map is modified by adding
        // ext1 (the message type) and ext7 (the group id).
        if (exts == null) {
            exts = new HashMap<>();
        }
        exts.put("ext1", String.valueOf(type));
        exts.put("ext7", String.valueOf(mFriendRoleId));
        DataReportManager.reportModuleLogData(106013, 400005, 2, 6, 23, exts);
    }

    @Override
    public void reportMoreFunctionClick(int type, int reportId, String item) {
        Map<String, String> exts = new HashMap<>();
        exts.put("ext1", item);
        // Type 8 reports the group id under ext6, and every other type under ext7.
        if (type == 8) {
            exts.put("ext6", String.valueOf(mFriendRoleId));
        } else {
            exts.put("ext7", String.valueOf(mFriendRoleId));
        }
        DataReportManager.reportModuleLogData(106013, reportId, 2, 6, 23, exts);
    }

    @Override
    public void showCompleteTagDialog(String groupId, List<String> title, List<String> tag) {
        if (tag != null) {
            // Removes the first occurrence of that tag from the caller's list itself before the
            // dialog is shown.
            tag.remove("高校交流");
        }
        GroupTagDialog dialog = new GroupTagDialog(getContext());
        dialog.showDialog(groupId, title, tag);
        dialog.setCommitListener(new GroupTagDialog.ICommitListener() {
            @Override
            public void onCommitSuccess(IMGroup group) {
                Map<String, String> exts = new HashMap<>();
                exts.put("ext5", String.valueOf(mFriendRoleId));
                // A successful commit is reported with ext9 set to "1" for the owner and "2" for
                // everyone else. A failure is not handled.
                exts.put("ext9", mPresenter.isOwner() ? "1" : "2");
                DataReportManager.reportModuleLogData(106013, 400103, 4, 6, 38, exts);
            }

            @Override
            public void onCommitFail(int errCode, String errMsg) {

            }
        });
        // Reports that the tag dialog was shown, independently of whether it is later committed.
        DataReportManager.reportModuleLogData(106013, 300077, 3, 6, 37, null);
    }
}
