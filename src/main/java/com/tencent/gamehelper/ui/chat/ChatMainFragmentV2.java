/*
 * Hosts the chat area's tabs in a ViewPager whose pages come from a JSON tab list: the game item's
 * configured order, or a built-in list of message, friend, partner and team-battle tabs. A
 * scrollable segment indicator and the pager drive each other, so a tab tap moves the pager and a
 * swipe moves the indicator. With no current role, an empty view replaces the pager and indicator;
 * role and red-point events, always handled on the UI thread, reload the tabs or refresh the tab
 * and friend-apply badges. Each resume may jump to a configured tab or pick a default tab, but the
 * default pick happens only on the first resume. A background check counts recent stranger
 * messages and, once per process, may show a dialog offering to turn on the stranger message box.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.CommonEmptyView;
import com.tencent.common.ui.ScrollableSegmentControllView;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.dazi.PartnerRedPointManager;
import com.tencent.g4p.dazi.fragment.FindPartnerFragment;
import com.tencent.g4p.friend.FriendContactFragment;
import com.tencent.g4p.friend.FriendReporter;
import com.tencent.g4p.friend.luckystar.LuckyStarManager;
import com.tencent.gamehelper.GameItemManager;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.SafeClickListener;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.MessageTipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.OfficialAccountsInfoScene;
import com.tencent.gamehelper.netscene.SetStrangerMessageBox;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.adapter.MessageFragmentAdapter;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chat.widget.ChatMainOutMenu;
import com.tencent.gamehelper.ui.session.SessionFragment;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.DarkModeUtils;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All subscribed events reach eventProc through mEventRegProxy, which onDestroyView clears in one
 * call.
 */
public class ChatMainFragmentV2 extends PGBaseFragment implements IEventHandler {

    /**
     * These tag values are compared with MessageFragmentAdapter.getPageTag in getPageId and
     * doPageReport; the partner tab is matched by its literal tag instead.
     */
    public static final String CHAT = "chat";
    public static final String FRIEND = "friend";
    public static final String MESSAGE = "message";
    public static final String OPENBLACK = "teamBattle";
    private static final String TAG = "devuser|" + ChatMainFragmentV2.class.getSimpleName();
    /**
     * 86,400,000 ms, computed in int arithmetic, which fits before widening to long.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * Prefix joined with "-" and the platform user id in getStrangerMessageBoxOpenKey to form the
     * per-user "don't ask again" key.
     */
    private static final String STRANGER_MESSAGE_BOX = "";
    /**
     * Static, so it is shared by every instance in the process: the stranger guide dialog is shown
     * at most once per process, and it is only set on the UI thread.
     */
    private static boolean gHasOpen = false;

    private MessageFragmentAdapter mAdapter;
    private CommonEmptyView mEmptyView;
    private ViewPager mPager; // Session页面的Pager
    private ScrollableSegmentControllView mSegmentIndicator; // 切换Session子页面的指示器
    /**
     * Read together with hasNewMsg in hasCornerView; selecting a SessionFragment page sets it, and
     * only refreshNewMsgRedPoint clears it again.
     */
    private boolean newMsgRedPointDealed = false; // true-已查看并处理了未读消息；false-没处理
    private boolean hasNewMsg = false;
    /**
     * Set by loadData when there is no current role; while true, ON_GETROLE_SUCC and
     * onRemindedUpdateView reload the tabs.
     */
    private boolean isNoRoleState = false;
    private View mChatTextFrame;
    private TextView mChatText;
    private EventRegProxy mEventRegProxy;
    private ImageView mMoreView;
    private TextView mFriendApplyRedPoint;
    private ConstraintLayout mIndicatorContent;

    /**
     * Set at the end of the first onResume, so the automatic tab choice runs at most once.
     */
    private boolean hasSetItem = false;
    private HashMap<Long, Boolean> mRoleMap = new HashMap<>();
    /**
     * Still holds the previously selected page while doPageReport runs, which is what its "left
     * page" reports check.
     */
    private Fragment mCurrentFragment;
    private ChatMainOutMenu chatMainOutMenu;

    /**
     * Keeps the indicator, the red-point state, page reports and the menu in step with the pager.
     */
    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Hides the soft keyboard as soon as any swipe moves the pager.
            KeyboardUtil.hideKeybord(findViewById(R.id.tgt_message_viewpager));
        }

        @Override
        public void onPageSelected(int position) {
            if (mAdapter == null) {
                return;
            }
            Fragment fragment = mAdapter.getItem(position);
            if (fragment instanceof SessionFragment) {
                // Opening the session page counts as having seen its new-message red point.
                newMsgRedPointDealed = true;
            }

            // 选中相应Tab
            if (mSegmentIndicator != null) {
                // Pager-to-indicator sync; the indicator's switch listener handles the other
                // direction.
                mSegmentIndicator.switchSegment(position);
                mSegmentIndicator.refreshView();
            }

            // Must run before mCurrentFragment is updated so the report can tell which page was
            // left.
            doPageReport();

            mCurrentFragment = fragment;

            // The menu is anchored to the top bar and is closed so it does not stay open over a
            // different page.
            if(chatMainOutMenu!=null){
                chatMainOutMenu.dismiss();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_message_v2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because loadData uses mPager, mSegmentIndicator and mEmptyView.
        initView(view);
        initData();
    }

    /**
     * Binds views and listeners; updateLocal at the end needs mPager, mChatTextFrame and mChatText
     * already bound.
     */
    protected void initView(View contentView) {
        mEmptyView = (CommonEmptyView) findViewById(R.id.friend_empty_page);
        mSegmentIndicator = (ScrollableSegmentControllView) findViewById(R.id.tgt_message_indicator);
        // Runs before mPager is bound; this works because the indicator adapter reads mAdapter
        // only when called and the switch listener checks mPager for null.
        initIndicator();
        // The empty view's retry rebuilds the whole tab set.
        mEmptyView.setOperation(() -> loadData());
        mPager = (ViewPager) findViewById(R.id.tgt_message_viewpager);
        // Keeps up to three pages on each side alive; with the four default tabs, every page stays
        // created while swiping.
        mPager.setOffscreenPageLimit(3);

        mPager.addOnPageChangeListener(mPageListener);
        mChatTextFrame = findViewById(R.id.chattextframe);
        mChatText = (TextView) findViewById(R.id.chattext);
        // 福星好友
        View luckyStarView = findViewById(R.id.message_iv_lucky_star);
        luckyStarView.setVisibility(View.VISIBLE);
        luckyStarView.setOnClickListener(clickListener);
        mFriendApplyRedPoint = (TextView) findViewById(R.id.session_like_me_num_bg);
        // Stays hidden until updateFriendApplyRedPoint receives a positive count.
        mFriendApplyRedPoint.setVisibility(View.GONE);
        mMoreView = (ImageView) findViewById(R.id.message_iv_more);
        mMoreView.setOnClickListener(clickListener);

        mIndicatorContent = (ConstraintLayout) findViewById(R.id.frag_message_inicator_content);
        updateLocal();

        StatusBarUtil.adjustTopBar(mIndicatorContent, LinearLayout.LayoutParams.class);

        FrameLayout rootLayout = (FrameLayout) findViewById(R.id.chat_root_layout);
    }

    private void initIndicator() {

        if (mSegmentIndicator == null) {
            return;
        }
        // The 8 dp value serves both as the gap after each item and as the strip's left padding.
        int indicatorItemMargin = DeviceUtils.dp2px(getContext(), 8);

        mSegmentIndicator.setNormalTextColor(getContext().getResources().getColor(R.color.Black_A65));
        mSegmentIndicator.setNormalTextStyleId(R.style.T16M);
        mSegmentIndicator.setHighlightTextColor(getContext().getResources().getColor(R.color.Black_A85));
        mSegmentIndicator.setHighlightTextStyleId(R.style.T20B);
        mSegmentIndicator.setHighlightDrawable(R.drawable.cg_icon_indicator);
        mSegmentIndicator.setDivideEqually(false);
        mSegmentIndicator.setWordingPadding(0, 0, 0, 0);
        mSegmentIndicator.setItemMargin(0, 0, indicatorItemMargin, 0);
        mSegmentIndicator.setPadding(indicatorItemMargin, 0, 0, 0);
        mSegmentIndicator.setImageMaxHeight(DeviceUtils.dp2px(getContext(), 44));
        mSegmentIndicator.setHighlightBkgHeight(DeviceUtils.dp2px(getContext(), 36));
        mSegmentIndicator.setHorizontalFadingEdgeEnabled(true);
        mSegmentIndicator.setFadingEdgeLength(DeviceUtils.dp2px(getContext(), 16));

        // Every callback reads mAdapter at call time, so a new adapter from loadData appears after
        // refreshView; before any adapter exists, the count is 0.
        mSegmentIndicator.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                return null != mAdapter ? mAdapter.getCount() : 0;
            }

            @Override
            public CharSequence getTitle(int position) {
                return null != mAdapter ? mAdapter.getPageTitle(position).toString() : "";
            }

            @Override
            public boolean hasCornerView(int position) {
                // Only two tabs can carry a dot: the session tab while a new message is unseen,
                // and the partner tab when PartnerRedPointManager reports pending applies.
                int sessionPosition = mAdapter.getSessionPosition();
                //处理消息列表红点
                if (position == sessionPosition) {
                    return hasNewMsg && !newMsgRedPointDealed;
                }
                // 处理找搭子列表
                if (position == mAdapter.getPartnerPosition()) {
                    return PartnerRedPointManager.INSTANCE.hasApplyRedPoint();
                }
                return false;
            }

            @Override
            public String getCornerImg(int position) {
                // Every tab uses the same dot image; hasCornerView alone decides whether it shows.
                return "https://imgcdn.example/images/red/cg_reddot%403x.png";
            }
        });

        mSegmentIndicator.setOnSwitchListener((lastPosition, currentPosition) -> {
            if (null != mPager) {
                // Animated switch; onPageSelected then runs and syncs the rest of the state.
                mPager.setCurrentItem(currentPosition, true);
            }
        });
    }

    private void initData() {
        registerEvent();
        loadData();

        // 获取好友申请红点通知
        updateFriendApplyRedPoint(MessageTipManager.getInstance().getFriendApplyCount());
    }

    SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onClicked(View v) {
            if (v.getId() == R.id.message_iv_lucky_star) {
                // Lucky-star button opens the friend apply list.
                FriendApplyListActivity.launch(mContext);
            } else if (v.getId() == R.id.message_iv_more) {
                // Page id of the current tab, passed to the menu and used in the click report.
                int pageId=getPageId();
                if (chatMainOutMenu == null) {
                    // Created on first click and reused later; onPageSelected dismisses it.
                    chatMainOutMenu = new ChatMainOutMenu();
                }
                chatMainOutMenu.show(mContext, mMoreView,ChatMainFragmentV2.this,pageId);
                DataReportManager.reportModuleLogData(pageId, 200260, 2, 6, 33, null);
            }
        }
    };

    /**
     * Rebuilds the adapter from a fresh tab list on every call (initial load, retry, role gained),
     * then shows either the tabs or the no-role empty state.
     */
    private void loadData() {
        JSONArray array = getParentContactArray();

        mAdapter = new MessageFragmentAdapter(getChildFragmentManager(), array);
        mAdapter.setViewPager(mPager);
        mPager.setAdapter(mAdapter);
        // Lets the indicator re-query the new adapter for count and titles.
        mSegmentIndicator.refreshView();

        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if (null == currentRole) {
            // No role: the empty view asks the user to create a game role first, and the indicator
            // and pager are hidden.
            isNoRoleState = true;
            mEmptyView.showNothing();
            mEmptyView.setEmptyText("请先前往游戏创建角色\n该功能仅支持含游戏角色的账号使用");
            mEmptyView.setRefreshBtnText("");
            mSegmentIndicator.setVisibility(View.GONE);
            mPager.setVisibility(View.GONE);

            // 数据授权
            if (GameAuthChecker.isDataAuthorized()) {
                mEmptyView.setEmptyText(GameAuthChecker.buildAuthPrompt(getContext()));
                mEmptyView.setRefreshBtnText("");
            }

        } else {
            // Coming out of the no-role state, the rebuilt pager is moved to the tab the indicator
            // still shows.
            if (isNoRoleState) {
                mPager.setCurrentItem(mSegmentIndicator.getCurrentPos());
            }
            isNoRoleState = false;
            mEmptyView.showResult();
            mPager.setVisibility(View.VISIBLE);
            mSegmentIndicator.setVisibility(View.VISIBLE);

            // Fires the official-accounts request; its response is not consumed in this class.
            OfficialAccountsInfoScene scene = new OfficialAccountsInfoScene();
            SceneCenter.getInstance().doScene(scene);
        }
    }

    /**
     * Fallback tab list; array position equals page index, so the default order is message 0,
     * friend 1, partner 2, team battle 3.
     */
    private JSONArray getDefaultParentContactArray() {
        JSONArray contactList = new JSONArray();
        JSONObject message = new JSONObject();
        try {
            message.put("id", "message");
            message.put("name", "消息");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contactList.put(message);

        JSONObject friend = new JSONObject();
        try {
            friend.put("id", "friend");
            friend.put("name", "好友");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contactList.put(friend);

        JSONObject partner = new JSONObject();
        try {
            partner.put("id", "partner");
            partner.put("name", "找搭子");
        } catch (Exception e) {
            b.a(TAG, e.getMessage());
        }
        contactList.put(partner);


        JSONObject battle = new JSONObject();
        try {
            battle.put("id", "teamBattle");
            battle.put("name", "开黑");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        contactList.put(battle);
        return contactList;
    }

    /**
     * Uses the game item's f_parentContactOrder JSON when it is non-empty and parses; an empty or
     * malformed string falls back to the default list, while a valid array such as one with a
     * single friend entry yields one tab.
     */
    private JSONArray getParentContactArray() {
        JSONArray contactList = null;
        if (!TextUtils.isEmpty(GameItemManager.getGameItem().f_parentContactOrder)) {
            try {
                contactList = new JSONArray(GameItemManager.getGameItem().f_parentContactOrder);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (contactList == null) {
            return getDefaultParentContactArray();
        }
        return contactList;
    }

    /**
     * Ignored until tabs are loaded and a role exists. If the session tab is already on screen,
     * the dot is marked handled at once; for example, a new message while on the friend tab leaves
     * newMsgRedPointDealed false, so the session tab shows a dot.
     */
    private void refreshNewMsgRedPoint(boolean hasNew) {
        if (mPager == null || mAdapter == null) {
            return;
        }
        if (AccountMgr.getInstance().getCurrentRole() == null) {
            return;
        }
        hasNewMsg = hasNew;

        if (mPager.getCurrentItem() == mAdapter.getSessionPosition()) {
            newMsgRedPointDealed = true;
        } else {
            newMsgRedPointDealed = false;
        }
        // Makes the indicator call hasCornerView again for each tab.
        mSegmentIndicator.updateCornerView();
    }

    /**
     * Returns true when a pending one-shot jump request was consumed, which stops onResume from
     * choosing a default tab.
     */
    private boolean handleJumpTab() {
        JSONArray parentContactArray = getParentContactArray();

        String jumpState = ConfigManager.getInstance().getStringConfig("DEFAULT_MOMENT_SELECT_TAB");
        if (TextUtils.isEmpty(jumpState)) {
            return false;
        }
        // The key is removed before acting, so a request is served only once even if the jump then
        // finds no match.
        ConfigManager.getInstance().removeConfig("DEFAULT_MOMENT_SELECT_TAB");
        // This special value opens the lucky-star weekly dialog 300 ms later on the main looper
        // instead of switching tabs.
        if ("福星好友".equals(jumpState)) {
            MainLooper.getInstance().postDelayed(() -> {
                LuckyStarManager.getInstance().showWeekDialogDefault(getFragmentManager(), 106009);
                FriendReporter.reportExtra1(106009, "widget");
            }, 300);

            return true;
        }

        try {
            // Matches the request against tab names and uses the array index as the pager
            // position; with the default list, "好友" selects page 1.
            for (int i = 0; i < parentContactArray.length(); i++) {
                JSONObject contact = parentContactArray.getJSONObject(i);
                if (jumpState.equals(contact.optString("name"))) {
                    mPager.setCurrentItem(i);
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void registerEvent() {
        // The proxy keeps every registration so onDestroyView can remove them all together.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_SLIDE_CLOSED, this);
        mEventRegProxy.reg(EventId.ADD_TIP_ON_SESSION_TAB, this);
        mEventRegProxy.reg(EventId.ON_MAIN_ROLE_CHANGE, this);
        mEventRegProxy.reg(EventId.HIDE_TIP_ON_SESSION_TAB, this);
        mEventRegProxy.reg(EventId.ON_SESSION_NEW_MSG_ADD, this);
        mEventRegProxy.reg(EventId.ON_GETROLE_SUCC, this);
        mEventRegProxy.reg(EventId.ON_REFRESH_PARTNER_RED_POINT, this);

        // 好友申请红点处理
        mEventRegProxy.reg(EventId.UPDATE_FRIEND_APPLY_RED_POINT, this);
    }

    @Override
    public void eventProc(EventId id, Object param) {
        // Events may be posted from any thread, so all handling is moved to the UI thread.
        MainLooper.runOnUiThread(() -> {
            switch (id) {
                case ADD_TIP_ON_SESSION_TAB:
                case ON_SESSION_NEW_MSG_ADD:
                    // 首次触发后不再接收该事件
                    EventCenter.getInstance().unregEventProc(EventId.ADD_TIP_ON_SESSION_TAB, this);
                    refreshNewMsgRedPoint(true);
                    break;
                case HIDE_TIP_ON_SESSION_TAB:
                    refreshNewMsgRedPoint(false);
                    break;
                case ON_MAIN_ROLE_CHANGE:
                    // A main-role change asks the server for that role's friend-apply count.
                    fetchFriendApplyCount(param);
                    break;
                case ON_GETROLE_SUCC:
                    // A role arriving matters only while the no-role empty state is shown.
                    if (isNoRoleState) {
                        loadData();
                    }
                    break;
                case ON_REFRESH_PARTNER_RED_POINT:
                    mSegmentIndicator.updateCornerView();
                    break;
                // 好友申请更新红点
                case UPDATE_FRIEND_APPLY_RED_POINT:
                    // A param that is not an Integer is ignored.
                    if (param instanceof Integer) {
                        updateFriendApplyRedPoint((Integer)param);
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Needs loadData to have run, since it reads mAdapter and mPager directly.
     */
    public boolean isPartnerPage(){
        Fragment fragment = mAdapter.getItem(mPager.getCurrentItem());
        return (fragment instanceof FindPartnerFragment);
    }

    private int getPageId(){
        int position = mPager.getCurrentItem();
        // Concatenating with "" turns a null tag into "null", which matches no branch and falls to
        // the final return.
        String tag = "" + mAdapter.getPageTag(position);
        b.a(TAG, "position = " + position + " tag = " + tag);
        if (FRIEND.equals(tag)) {
            return 106009;
        } else if (MESSAGE.equals(tag)) {
            return 106001;
        } else if (OPENBLACK.equals(tag)) {
            return 106011;
        }else if ("partner".equals(tag)) {
            return 106042;
        }
        // Unknown tags report under the same id as the friend tab.
        return 106009;
    }

    /**
     * Starts the report for the page now shown and, for some page pairs, reports leaving the page
     * held in mCurrentFragment; the partner tab and other tags start no report here.
     */
    private void doPageReport() {
        int position = mPager.getCurrentItem();
        if (mAdapter.getPageTag(position).equals(FRIEND)) {
            // 好友上报
            DataReportManager.startReportModuleLogData(106009, 200141, 1, 6, 27, null);
            if (null != mCurrentFragment && mCurrentFragment instanceof SessionFragment) {
                DataReportManager.reportModuleLogData(106001, 10602000, 2, 6, 2, null);
            }
        } else if (mAdapter.getPageTag(position).equals(MESSAGE)) {
            // 消息上报
            DataReportManager.startReportModuleLogData(106001, 100019, 1, 6, 27, null);
            if (null != mCurrentFragment && mCurrentFragment instanceof FriendContactFragment) {
                DataReportManager.reportModuleLogData(106009, 10603001, 2, 6, 3, null);
            }
        } else if (mAdapter.getPageTag(position).equals(OPENBLACK)) {
            // 开黑上报
            DataReportManager.startReportModuleLogData(106011, 11100001, 1, 6, 0, null);
            if (null != mCurrentFragment && mCurrentFragment instanceof SessionFragment) {
                DataReportManager.reportModuleLogData(106001, 200133, 2, 6, 33, null);
            } else if (null != mCurrentFragment && mCurrentFragment instanceof FriendContactFragment) {
                DataReportManager.reportModuleLogData(106009, 200133, 2, 6, 33, null);

            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        b.a(TAG, "onResume");
        // The stranger guide check reads sessions and config, so it runs off the UI thread; the
        // dialog itself is posted back to the UI thread.
        ThreadPool.runOnNonUIThread(() -> checkOpenStrangerMessageBoxGuide());

        if (getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        // A consumed jump request replaces the default tab choice.
        if (handleJumpTab()) {

        } else {
            Role currentRole = AccountMgr.getInstance().getCurrentRole();
            if (null != currentRole && !hasSetItem) {
                // Role-scoped config counter; a positive value means the session tab has a pending
                // tip.
                final String key = "session_tab_new_message_count_tip_20004" + currentRole.f_roleId;
                boolean hasSessionTip = false;
                if (ConfigManager.getInstance().getIntConfig(key, 0) > 0) {
                    hasSessionTip = true;
                }
                // Example with the default list and no tip: page 1, the friend tab; with a tip, or
                // with only one tab, page 0.
                if (mAdapter.getCount() > 1 && !hasSessionTip) {
                    mPager.setCurrentItem(1);
                } else {
                    mPager.setCurrentItem(0);
                }
            }
        }
        // 之后的onResume不再自动切换页面
        hasSetItem = true;
        // Sent on every resume, jump or not.
        DataReportManager.reportModuleLogData(110001, 200095, 2, 6, 33, null);
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();

        b.a(TAG, "onFragmentShow");

        if (null != mSegmentIndicator) {
            mSegmentIndicator.refreshView();
        }

        // Passes true when the app is not in dark mode.
        StatusBarUtil.setStatusBarMode(getActivity(), !DarkModeUtils.isAppDarkMode(requireContext()));

        // The weekly lucky-star check is skipped while there is no role.
        if (!isNoRoleState) {
            LuckyStarManager.getInstance().checkShowWeekFriends(this, 106009);
        }

    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
    }

    @Override
    public void onRemindedUpdateView() {
        super.onRemindedUpdateView();
        // Only a FriendContactFragment on screen is forwarded the refresh; a no-role state also
        // reloads the tabs.
        Fragment fragment = mAdapter.getItem(mPager.getCurrentItem());
        if (!(fragment instanceof SessionFragment)) {
            if (fragment instanceof FriendContactFragment) {
                FriendContactFragment friendContactFragment = (FriendContactFragment) fragment;
                friendContactFragment.onRemindedUpdateView();
            }
        }
        if (isNoRoleState) {
            loadData();
        }
    }

    @Override
    public void updateView() {
        updateLocal();
    }

    public void updateLocal() {
        // Pager shown only with a role; a chat status of 2 then replaces it with the chat notice
        // text.
        mPager.setVisibility(AccountMgr.getInstance().getCurrentRole() != null ? View.VISIBLE : View.GONE);
        mChatTextFrame.setVisibility(View.GONE);
        mChatText.setVisibility(View.GONE);
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (null != role && role.f_chatStatus == 2) {
            GameItem gameItem = GameItemManager.getGameItem();
            mPager.setVisibility(View.GONE);
            mChatTextFrame.setVisibility(View.VISIBLE);
            mChatText.setVisibility(View.VISIBLE);
            if (null != gameItem && !TextUtils.isEmpty(gameItem.f_chatText)) {
                // Config text stores escapes as two characters, so a backslash followed by n
                // becomes a real newline and a backslash followed by r a carriage return.
                String value = gameItem.f_chatText.replace("\\n", "\n");
                value = value.replace("\\r", "\r");
                mChatText.setText(value);
            }
        }
        if (null != mSegmentIndicator) {
            // Refreshes the tab dots, since role state feeds hasCornerView.
            mSegmentIndicator.updateCornerView();
        }
    }

//  ------查看是否提示设置陌生人消息免打扰------

    private final String getStrangerMessageBoxOpenKey() {
        // One key per platform user; storing false under it means "don't ask again".
        return STRANGER_MESSAGE_BOX + "-" + AccountMgr.getInstance().getPlatformAccountInfo().userId;
    }

    /**
     * Runs on a worker thread and gives up at the first failing check: already shown, fragment
     * destroyed, no own contact, opted out, or stranger folder already on. For non-isV accounts it
     * also needs enough recent stranger messages, and at least one day since the count was last
     * cleared.
     */
    public void checkOpenStrangerMessageBoxGuide() {
        if (gHasOpen || isDestroyed_()) {
            return;
        }
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        if (appContact == null) return;

        // 用户是否选择了不再提示
        if (!ConfigManager.getInstance().getBooleanConfig(getStrangerMessageBoxOpenKey(), true)) {
            return;
        }

        // 用户是否已打开陌生人消息免打扰
        if (ConfigManager.getInstance().getBooleanConfig("KEY_STRANGER_FOLDER" + appContact.f_userId)) {
            return;
        }

        // 运营号不弹出引导
        if (!appContact.isV()) {
            // 是否需要弹出引导
            final int mgs_notify_count = ConfigManager.getInstance().getIntConfig("KEY_STRANGER_NOTIFY_MGS_COUNT" + appContact.f_userId, 60);
            if (!shouldOpenStrangeMessageBoxMsg(mgs_notify_count)) {
                return;
            }
            // 上一次清除时间间隔不足1天
            long clearTime = ConfigManager.getInstance().getLongConfig("KEY_STRANGER_LATEST_MSG_COUNT_CLEAR_TIME", -1L);
            // -1 when never cleared, which skips the one-day wait.
            if (clearTime > 0 && System.currentTimeMillis() - clearTime < ONE_DAY) {
                return;
            }
        }

        MainLooper.runOnUiThread(() -> {
            // Checked again on the UI thread so two background checks that both passed cannot show
            // two dialogs.
            if (gHasOpen) {
                return;
            }
            gHasOpen = true;
            showOpenStrangerMessageBoxGuide();
        });
    }

    /**
     * Sums f_newMsg over stranger sessions active within the last day and returns true as soon as
     * the sum reaches the threshold. For example, with threshold 60, sessions holding 40 and 25
     * give 65 at the second session. An empty session list returns false.
     */
    private boolean shouldOpenStrangeMessageBoxMsg(int mgs_notify_count) {

        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if (currentRole == null)  return false;

        // 陌生人消息数
        int totalMsgCount = 0;
        List<Session> sessions = SessionMgr.getInstance().getRoleAndPlatformSession(currentRole);
        long now = System.currentTimeMillis();
        for (Session session : sessions) {
            // 一天内有聊天的
            if (now - session.f_lastMsgUpdateTime * 1000 > ONE_DAY) {
                continue;
            }
            int sessionType = session.f_sessionType;
            // Types 0 and 10 look up a relationship type first; types 1, 8 and 9 need only
            // SessionHelper.isStranger; other types never count.
            if (sessionType == 0  ||  sessionType == 10) {

                int contactType = -1;
                if (sessionType == 0) {
                    RoleFriendShip friendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(session.f_belongRoleId, session.f_roleId);
                    contactType = friendShip == null ? -1 : friendShip.f_type;
                } else {
                    Contact ct = ContactManager.getInstance().getContact(session.f_roleId);
                    if (ct != null  &&  ct.f_groupType > 0) {
                        contactType = RoleFriendShipManager.getInstance().getGroupShipType(ct.f_groupType, true);
                    }
                }
                // With a known relationship, only type 4 sessions that are also strangers count;
                // with no known relationship (-1), any stranger session counts.
                if (contactType >= 0) {
                    if (contactType == 4 && SessionHelper.isStranger(session)) {
                        totalMsgCount += session.f_newMsg;
                    }
                } else {
                    if (SessionHelper.isStranger(session)) {
                        totalMsgCount += session.f_newMsg;
                    }
                }
            } else if (sessionType == 1
                    ||  sessionType == 8
                    ||  sessionType == 9) {
                if (SessionHelper.isStranger(session)) {
                    totalMsgCount += session.f_newMsg;
                }
            }

            // 累计消息数达到预定值
            if (totalMsgCount >= mgs_notify_count) {
                return true;
            }
        }

        return false;
    }

    private void showOpenStrangerMessageBoxGuide() {
        // Not cancelable; both buttons store the opt-out, so the user is asked once, and only the
        // right button also turns the box on.
        if (isDestroyed_())  return;
        final CustomDialogFragment fragment = new CustomDialogFragment();
        fragment.setCancelable(false);
        fragment.setTitleVisibility(View.VISIBLE);
        fragment.setTitle("陌生人消息过多受到骚扰？");
        fragment.setContent("开启陌生人消息盒子，免除打扰。");
        fragment.setRightButtonText("开启");

        fragment.setRightOnClickListener(view -> {
            fragment.dismiss();
            ConfigManager.getInstance().putBooleanConfig(getStrangerMessageBoxOpenKey(), false);
            handleSetStrangerMessageBox();
        });

        fragment.setLeftBtnOnClickListener(view -> {
            fragment.dismiss();
            ConfigManager.getInstance().putBooleanConfig(getStrangerMessageBoxOpenKey(), false);
        });
        fragment.show(getFragmentManager(), "stranger_message_box");
    }

    private void handleSetStrangerMessageBox() {
        // Shows progress, sends the request and, on the callback, skips all UI work if the
        // fragment is destroyed; success needs both errCode and errType to be 0.
        BaseNetScene scene = new SetStrangerMessageBox(1);
        showProgress("正在设置");
        scene.setCallback((errCode, errType, errMsg, viewtag, sceneData) -> {
            if (isDestroyed_()) {
                return;
            }
            hideProgress();
            if (errCode == 0 && errType == 0) {
                TGTToast.showToast("设置成功");
                // Tells listeners that the session folder grouping changed.
                EventCenter.getInstance().postEvent(EventId.ON_SESSION_FOLDER_DATA_CHANGE, null);
            } else {
                TGTToast.showToast("设置失败");
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Ignores params that are not a Role; sends the role id and, when the reply code is 0 with a
     * body, stores redCount and version in MessageTipManager, with 0 for missing fields.
     */
    private void fetchFriendApplyCount(Object param) {
        if (!(param instanceof Role)) {
            return;
        }
        Role role = (Role) param;
        if (role == null) {
            return;
        }
        PGSimpleAccess pgSimpleAccess = new PGSimpleAccess(7001) {
            @Override
            public void onRecvMsg(int i, String s, JSONObject jsonObject) {
                if (i == 0 && jsonObject != null) {
                    int count = jsonObject.optInt("redCount", 0);
                    long version = jsonObject.optLong("version", 0);
                    MessageTipManager.getInstance().resetFriendApplyCount(count, version);
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appRoleID", role.f_roleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pgSimpleAccess.sendMsg(jsonObject);
    }

    /**
     * Counts up to 99 show as a number; anything larger shows "99+", so 120 shows "99+". Zero or
     * negative hides the badge.
     */
    private void updateFriendApplyRedPoint(int count) {
        if (mFriendApplyRedPoint == null) {
            return;
        }
        if (count > 0) {
            mFriendApplyRedPoint.setVisibility(View.VISIBLE);
            mFriendApplyRedPoint.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            mFriendApplyRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pending page reports are reset whenever the fragment pauses.
        DataReportManager.resetReport();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mEventRegProxy != null) {
            // Drops every registration made in registerEvent.
            mEventRegProxy.unRegAll();
        }
        FragmentActivity activity = getActivity();
        if (null == activity) return;
        // Removes this fragment from the activity's manager; commitAllowingStateLoss lets it go
        // through even after the activity's state has been saved, and isAdded avoids removing a
        // fragment that is no longer attached.
        if (null != activity.getSupportFragmentManager() && isAdded()) {
            activity.getSupportFragmentManager().beginTransaction()
                    .setReorderingAllowed(true)
                    .remove(this)
                    .commitAllowingStateLoss();
        }
    }

}
