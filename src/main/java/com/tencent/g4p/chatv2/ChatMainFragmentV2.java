package com.tencent.g4p.chatv2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.base.dialog.DialogHelper;
import com.tencent.common.log.TLog;
import com.tencent.common.ui.CommonEmptyView;
import com.tencent.common.ui.FlashOutMenu.FlashOutMenu;
import com.tencent.g4p.gangup.GangUpHallListFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.foundationutil.executor.TaskExecutor;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.global.GlobalAppConfig;
import com.tencent.gamehelper.global.GlobalSettings;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.GetRoleDataScene;
import com.tencent.gamehelper.netscene.GetFriendListScene;
import com.tencent.gamehelper.netscene.SetSessionFolderScene;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.adapter.MessageFragmentAdapter;
import com.tencent.gamehelper.ui.chat.InvokeGroupChatActivity;
import com.tencent.gamehelper.ui.contact.SearchFriendActivity;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.search.GlobalSearchActivity;
import com.tencent.gamehelper.ui.session.SessionFragment;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.TabPageIndicator;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天主页面
 */
public class ChatMainFragmentV2 extends BaseContentFragment implements View.OnClickListener,EventListener {
    private static final String TAG = "chatdev|" + ChatMainFragmentV2.class.getSimpleName();
    private CommonEmptyView emptyView;
    private ViewPager viewPager;
    private View chatTextFrame;
    private TextView chatText;


    private TabPageIndicator tabIndicator;


    private MessageFragmentAdapter adapter;
    List<MenuItem> menuItems = new ArrayList<>();
    private ImageView addButton;
    private Fragment currentFragment;
    private EventRegProxy eventDispatcher;

    private HashMap<Long, Boolean> roleRequested = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_v2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    /**
     * 初始化view
     */
    protected void initViews() {
        emptyView = (CommonEmptyView)findViewById(R.id.friend_empty_page);
        viewPager = (ViewPager) findViewById(R.id.tgt_message_viewpager);

        // This keeps up to 3 pages on each side alive. With the three default tabs, every page
        // stays created.
        viewPager.setOffscreenPageLimit(3);
        chatTextFrame = findViewById(R.id.chattextframe);
        chatText = (TextView) findViewById(R.id.chattext);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tgt_message_indicator);
        tabIndicator.setHorizontalFadingEdgeEnabled(true);
        tabIndicator.setCurrentItem(0);//默认选中第0个


        View searchView = findViewById(R.id.message_iv_search);

        searchView.setVisibility(View.VISIBLE);
        searchView.setOnClickListener(this);
        addButton = (ImageView) findViewById(R.id.message_iv_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // menuItems is filled in initData, so a tap before that shows nothing.
                if (menuItems != null && menuItems.size() > 0) {
                    //上报数据
                    if (currentFragment != null && currentFragment instanceof SessionFragment) {
                        StatisticsReporter.reportEvent(106001, 200132, 2, 6, 23, null);
                    } else if (currentFragment != null && currentFragment instanceof FriendContactFragmentV2) {
                        StatisticsReporter.reportEvent(106009, 200132, 2, 6, 33, null);
                    } else if (currentFragment != null && currentFragment instanceof GangUpHallListFragment) {
                        StatisticsReporter.reportEvent(106011, 200131, 2, 6, 33, null);
                    }
                    FlashOutMenu switchMenu = createMoreMenu();

                    switchMenu.show(addButton, FlashOutMenu.ShowDirection.TOP);
                }
            }
        });

        refreshChatText();

    }

    private void initData() {
        eventDispatcher = new EventRegProxy();
        eventDispatcher.register(EventId.ON_SLIDE_CLOSED, this);
        //添加消息列表tip消除监听
        eventDispatcher.register(EventId.ADD_TIP_ON_SESSION_TAB, this);
        eventDispatcher.register(EventId.HIDE_TIP_ON_SESSION_TAB, this);
        // These ids are the values matched by the switch in createMoreMenu, not positions in the
        // menu.
        menuItems.clear();
        menuItems.add(new MenuItem(0, "添加用户", R.drawable.cg_icon_adduser_fill_light));
        menuItems.add(new MenuItem(1, "创建群聊", R.drawable.cg_icon_groupchat_fill_light));
        JSONArray tabs = getTabConfig();
        adapter = new MessageFragmentAdapter(getChildFragmentManager(), tabs);
        viewPager.setAdapter(adapter);
        adapter.setViewPager(viewPager);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Without a current role, the tabs and pager are hidden and the friend list is not
        // requested.
        if (AccountMgr.getInstance().getCurrentRole() == null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyText("请先前往游戏创建角色\n该功能仅支持含游戏角色的帐号使用");
            emptyView.setEmptySubText("");
            tabIndicator.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            tabIndicator.setVisibility(View.VISIBLE);
            AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
            GetFriendListScene scene = new GetFriendListScene(info.userId);
            SceneCenter.getInstance().doScene(scene);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The keyboard is hidden on every scroll callback, not only when a page settles.
            KeyboardUtil.hideKeyboard(findViewById(R.id.tgt_message_viewpager));
        }

        @Override
        public void onPageSelected(int position) {
            // This local shadows the field of the same name. The field still holds the previously
            // selected page until the end of this method.
            Fragment currentFragment = adapter.getItem(position);
            tabIndicator.notifyDataSetChanged();
            if (currentFragment instanceof SessionFragment) {
                // Selecting the session tab clears its dot and forces an immediate session refresh
                // before updates resume.
                tabIndicator.setTipVisible(position,false);
                SessionMgr.getInstance().updateSessionManual();
                SessionMgr.getInstance().setStopUpdateSession(false);
            }else {
                SessionMgr.getInstance().setStopUpdateSession(true);
            }
            // Page tags are compared against "friend", "message" and "teamBattle". Other tags only
            // update the selected fragment.
            if (adapter.getPageTag(position).equals("friend")) {
                //上报数据
                StatisticsReporter.reportSubEvent(106009, 200141, 1, 6, 27, null);
                if (ChatMainFragmentV2.this.currentFragment != null && ChatMainFragmentV2.this.currentFragment instanceof SessionFragment) {
                    StatisticsReporter.reportEvent(106001, 10602000, 2, 6, 2, null);
                } else if (ChatMainFragmentV2.this.currentFragment != null && ChatMainFragmentV2.this.currentFragment instanceof GangUpHallListFragment) {
                    StatisticsReporter.reportEvent(106011, 10602000, 2, 6, 2, null);
                }
            } else if (adapter.getPageTag(position).equals("message")) {
                //上报数据
                StatisticsReporter.reportSubEvent(106001, 100019, 1, 6, 27, null);
                if (ChatMainFragmentV2.this.currentFragment != null && ChatMainFragmentV2.this.currentFragment instanceof FriendContactFragmentV2) {
                    StatisticsReporter.reportEvent(106009, 10603001, 2, 6, 3, null);
                } else if (ChatMainFragmentV2.this.currentFragment != null && ChatMainFragmentV2.this.currentFragment instanceof GangUpHallListFragment) {
                    StatisticsReporter.reportEvent(106011, 10603001, 2, 6, 3, null);
                }
            } else if (adapter.getPageTag(position).equals("teamBattle")) {
                //上报数据
                StatisticsReporter.reportSubEvent(106011, 11100001, 1, 6, 0, null);
                if (ChatMainFragmentV2.this.currentFragment != null && ChatMainFragmentV2.this.currentFragment instanceof SessionFragment) {
                    StatisticsReporter.reportEvent(106001, 200133, 2, 6, 33, null);
                } else if (ChatMainFragmentV2.this.currentFragment != null && ChatMainFragmentV2.this.currentFragment instanceof FriendContactFragmentV2) {
                    StatisticsReporter.reportEvent(106009, 200133, 2, 6, 33, null);
                }
            }
            // The field is assigned only after the reporting above, so the branches compare
            // against the page that was showing before this selection. Moving this line up would
            // make every transition report against the new page.
            ChatMainFragmentV2.this.currentFragment = currentFragment;

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    private FlashOutMenu createMoreMenu() {
        final FlashOutMenu menu = new FlashOutMenu();
        menu.setOutsideTouchable(false);
        menu.setMenuWidth(-1);
        menu.setItemMargin(10);
        menu.setMaskColor(getContext().getResources().getColor(R.color.Black_A25));
        menu.setOffsetY(-DensityUtil.dip2px(mContext, 30.0F));

        menu.setAdapter(new FlashOutMenu.FlashOutMenuAdapter() {
            @Override
            public int getCount() {
                return menuItems.size();
            }

            @Override
            public View getView(int position) {
                View menuItemView = LayoutInflater.from(mContext).inflate(R.layout.friend_more_button_item, null);
                ((ImageView) menuItemView.findViewById(R.id.item_image)).setImageResource(menuItems.get(position).iconResId);
                ((TextView) menuItemView.findViewById(R.id.item_text)).setText(menuItems.get(position).title);
                return menuItemView;
            }
        });
        menu.setOnItemClickListener(new FlashOutMenu.FlashOutMenuItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                menu.dismiss();

                switch (menuItems.get(position).id) {
                    case 0:
                        //上报数据
                        StatisticsReporter.reportEvent(106009, 200142, 2, 6, 33, null);
                        Intent intent1 = new Intent(mContext, SearchFriendActivity.class);
                        startActivity(intent1);
                        break;
                    case 1:
                        //上报数据
                        StatisticsReporter.reportEvent(106009, 200143, 2, 6, 23, null);
                        Intent intent2 = new Intent(mContext, InvokeGroupChatActivity.class);
                        startActivity(intent2);
                        break;
                }
            }
        });
        return menu;
    }


    private boolean selectDefaultTab() {
        JSONArray customTabs = getTabConfig();
        String tab = GlobalSettings.getInstance().getString("DEFAULT_MOMENT_SELECT_TAB");
        if (!TextUtils.isEmpty(tab)) {
            // The key is removed before the lookup, so a requested tab is applied once only. It is
            // consumed even when no configured tab carries that name.
            GlobalSettings.getInstance().remove("DEFAULT_MOMENT_SELECT_TAB");
            try {
                for (int i = 0; i < customTabs.length(); i++) {
                    if (tab.equals(customTabs.getJSONObject(i).optString("name"))) {
                        // The index into the tab config is used directly as the pager position.
                        // This holds because the adapter is built from the same getTabConfig()
                        // output.
                        viewPager.setCurrentItem(i);
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // setUserVisibleHint can arrive before onViewCreated, while adapter and viewPager are
        // still null. In that case page selection is skipped.
        if(isVisibleToUser && adapter!=null&&viewPager!=null) {
            // This runs only when no pending default tab was applied. Page 1 is chosen when there
            // are at least two pages and the stored new-message count for this role is 0. For
            // example, a stored count of 3 keeps page 0.
            if(!selectDefaultTab()){
                Role currentRole = AccountMgr.getInstance().getCurrentRole();
                if (currentRole != null) {
                    long roleId = currentRole.f_roleId;
                    boolean tip = GlobalSettings.getInstance().getInt("session_tab_new_message_count_tip_20004" + roleId, 0)>0;
                    if (adapter.getCount()>1&&!tip){
                        viewPager.setCurrentItem(1);
                    }else {
                        viewPager.setCurrentItem(0);
                    }
                }
            }
        }

        if (isVisibleToUser) {
            StatisticsReporter.reportEvent(110001, 200095, 2, 6, 33, null);
        }

        if(!isVisibleToUser) {
            StatisticsReporter.onPageHide();
        }
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        updateSessionTipVisible();
        StatusBarUtil.setStatusBarMode(getActivity(), true);
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before the view is destroyed, so no tip event reaches the released
        // views.
        eventDispatcher.unregisterAll();
        super.onDestroyView();
    }


    /**
     * 获取tab配置
     */
    private JSONArray getTabConfig() {
        JSONArray customTabs = null;
        // The tab config comes from the current game's f_parentContactOrder. An empty string or
        // unparsable JSON falls back to the built-in tabs. A valid but empty array such as "[]" is
        // returned as is.
        if (!TextUtils.isEmpty(GlobalAppConfig.getCurrentGame().f_parentContactOrder)) {
            try {
                customTabs = new JSONArray(GlobalAppConfig.getCurrentGame().f_parentContactOrder);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (customTabs == null) {
            customTabs = buildDefaultTabs();
        }
        return customTabs;

    }

    private JSONArray buildDefaultTabs() {
        // The default order is message, chat, friend. Both selectDefaultTab and the pager index
        // into this order.
        JSONArray result = new JSONArray();
        JSONObject message = new JSONObject();
        try {
            message.put("id", "message");
            message.put("name", "消息");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result.put(message);
        JSONObject chatroom = new JSONObject();
        try {
            chatroom.put("id", "chat");
            chatroom.put("name", "聊天室");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result.put(chatroom);

        JSONObject friend = new JSONObject();
        try {
            friend.put("id", "friend");
            friend.put("name", "好友");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result.put(friend);
        return result;
    }

    public void refreshChatText() {
        // Views are reset to the normal state first, so switching to a role whose status is not 2
        // brings the pager back.
        viewPager.setVisibility(AccountMgr.getInstance().getCurrentRole() != null ? View.VISIBLE : View.GONE);
        chatTextFrame.setVisibility(View.GONE);
        chatText.setVisibility(View.GONE);
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if (currentRole != null) {
            // With chat status 2, the pager is replaced by the text frame. If the game has no
            // f_chatText, the frame is shown with whatever text the view already holds.
            if (currentRole.f_chatStatus == 2) {
                GameItem gameItem = GlobalAppConfig.getCurrentGame();
                viewPager.setVisibility(View.GONE);
                chatTextFrame.setVisibility(View.VISIBLE);
                chatText.setVisibility(View.VISIBLE);
                if ((gameItem != null) && (!TextUtils.isEmpty(gameItem.f_chatText))) {
                    String ft = gameItem.f_chatText;
                    // The configured text carries literal backslash sequences. They are turned
                    // into real line breaks here.
                    ft = ft.replace("\\n", "\n");
                    ft = ft.replace("\\r", "\r");
                    chatText.setText(ft);
                }
            }
        }
        updateSessionTipVisible();
    }

    public boolean isSessionTabSelected(){
        return viewPager.getCurrentItem()== adapter.getSessionPosition();
    }

    /**
     * 根据本地记录的新消息标志，显示或隐藏消息tab上的提示
     */
    private void updateSessionTipVisible() {
        if(tabIndicator!=null && adapter!=null) {
            int sessionPosition = adapter.getSessionPosition();
            // -1 means the adapter has no session tab, and then nothing is updated.
            if(sessionPosition!=-1) {
                // The adapter flag is cleared first. Without a role or account info it stays
                // cleared, and the indicator is not touched.
                adapter.setTipVisible(sessionPosition, false);
                Role currentRole = AccountMgr.getInstance().getCurrentRole();
                AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                if (currentRole != null && platformAccountInfo != null) {
                    String cahceKey = currentRole.f_roleId + "";
                    if (GlobalSettings.getInstance().getBoolean("session_tab_new_message_tip_20004" + cahceKey)) {
                        // The indicator dot appears only while another tab is selected. The
                        // adapter flag follows the stored setting either way.
                        if (!isSessionTabSelected()) {
                            tabIndicator.setTipVisible(sessionPosition, true);
                        }
                        adapter.setTipVisible(sessionPosition, true);
                    } else {
                        adapter.setTipVisible(sessionPosition, false);
                    }
                }
            }
        }
    }

    /**
     * This is static, so it is shared by all instances. After the dialog is queued once, it is not
     * shown again for the life of the process.
     */
    private static boolean strangerTipShown = false;
    /**
     * The key is "-" followed by the platform user id, so the stranger prompt flag is kept per
     * account.
     */
    private final String getAccountKey() {
        return new StringBuilder().append("-").append(AccountMgr.getInstance().getPlatformAccountInfo().userId).toString();
    }

    /**  检查陌生人消息提示 **/
    public void checkStrangerNotice(){
        // This is called from a ThreadPool thread in onResume. Only the dialog itself is posted
        // back to the UI thread.
        if(strangerTipShown || isDestroyed_())
            return;
        final AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        if(appContact != null) {

            // The per-account flag defaults to true. It becomes false as soon as either dialog
            // button is tapped (see showStrangerDialog), so the prompt stops after the first
            // answer.
            boolean showTip = GlobalSettings.getInstance().getBoolean(getAccountKey(), true);
                boolean showTip2 = GlobalSettings.getInstance().getBoolean("KEY_STRANGER_FOLDER" + appContact.f_userId);
                //陌生人消息是否已转移
                if (showTip && !showTip2) {
                    // When isV() is true, the unread threshold and the 24-hour clear window are
                    // both skipped, and the tip is shown directly.
                    if(!appContact.isV()) {
                        // The threshold is stored per user and defaults to 60 new messages.
                        int threshold = GlobalSettings.getInstance().getInt("KEY_STRANGER_NOTIFY_MGS_COUNT" + appContact.f_userId, 60);
                        //会话数目不够 不提醒
                        boolean enough = hasEnoughUnreadSessions(threshold);
                        if(!enough) return;
                        long last = GlobalSettings.getInstance().getLong("KEY_STRANGER_LATEST_MSG_COUNT_CLEAR_TIME", -1L);
                        // 86400000 ms is 24 hours. A stored value of -1 or 0 means no clear time
                        // was recorded, so the check passes.
                        if (last > 0 && System.currentTimeMillis() - last < 86400000) {
                            return;
                        }
                    }
                    //提醒
                    TaskExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is checked again on the UI thread. Several resumes can
                            // queue this runnable before the first one sets it, and only the first
                            // one shows the dialog.
                            if(!strangerTipShown){
                                strangerTipShown = true;
                                showStrangerDialog();
                            }
                        }
                    });
                }
        }
    }

    private boolean hasEnoughUnreadSessions(int count){
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        int sum = 0;
        if(currentRole!=null) {
            List<Session> sessionList = SessionMgr.getInstance().getRoleAndPlatformSession(currentRole, currentRole.f_gameId);
            final long now = System.currentTimeMillis();
            for (Session session : sessionList) {
                // f_lastMsgUpdateTime is multiplied by 1000, so it is treated as seconds, while
                // now is in milliseconds. For example, 1700000000 s becomes 1700000000000 ms.
                long msgTime = session.f_lastMsgUpdateTime * 1000L;
                //只统计一天内的会话
                if(now - msgTime > 86400000){
                    continue;
                }
                // Only session types 1, 10, 0, 9 and 8 are summed. Any other type is skipped but
                // still reaches the threshold check.
                if(session.f_sessionType == 1 || session.f_sessionType == 10){
                    if(session.f_sessionType == 10){
                        int shipType = -1;
                        Contact contact = ContactManager.getInstance().getContact(session.f_roleId);
                        if(contact!=null && contact.f_groupType > 0){
                            shipType = RoleFriendShip.getGroupShipType(contact.f_groupType ,true);
                        }
                        // A negative ship type means no contact or no group type was found. Such
                        // sessions fall through to shouldCountSession instead of being excluded.
                        if (shipType >= 0) {
                            switch (shipType) {
                                case 4:
                                    if(shouldCountSession(session)) {
                                        sum += session.f_newMsg;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }else{
                            //无法判断则计数
                            if(shouldCountSession(session)) {
                                sum += session.f_newMsg;
                            }
                        }
                    }else if(session.f_sessionType == 1){
                        //一律计数
                        if(shouldCountSession(session)) {
                            sum += session.f_newMsg;
                        }
                    }
                }else {
                    if (session.f_sessionType == 0 || session.f_sessionType == 9 || session.f_sessionType == 8) {
                        if (session.f_sessionType == 0) {
                            int gameFriendShip = -1;
                            RoleFriendShip shipByRoleContact = RoleFriendShipManager.getInstance().getShipByRoleContact(session.f_belongRoleId, session.f_roleId);
                            if (shipByRoleContact != null) {
                                gameFriendShip = shipByRoleContact.f_type;
                            }
                            if (gameFriendShip >= 0) {
                                //直接通过roleship判断
                                switch (gameFriendShip) {
                                    case 4:
                                        if (shouldCountSession(session)) {
                                            sum += session.f_newMsg;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                //无法判断则计数
                                if (shouldCountSession(session)) {
                                    sum += session.f_newMsg;
                                }
                            }

                        } else {
                            //一律计数
                            if (shouldCountSession(session)) {
                                sum += session.f_newMsg;
                            }
                        }
                    }
                }
                // The method returns as soon as the running sum reaches the threshold. With a
                // threshold of 60, sessions with 40 and then 25 new messages return true at the
                // second session.
                if(sum>=count){
                    return true;
                }
            }
        }
        return false;
    }

    private boolean shouldCountSession(Session session){
        // This returns true only for types 0, 1, 8 and 9. For type 0 and type 1 it also requires
        // the ship to be missing or of type 4 and 1 respectively. A null session returns false.
        boolean shouldCount = false;
        if(session!=null){
            if (session.f_sessionType == 0) {
                RoleFriendShip shipByRoleContact = RoleFriendShipManager.getInstance().getShipByRoleContact(session.f_belongRoleId, session.f_roleId);
                //直接通过roleship判断
                if(shipByRoleContact == null || shipByRoleContact.f_type == 4) {
                    shouldCount = true;
                }
            }else if(session.f_sessionType == 1){
                AppFriendShip ship = AppFriendShipManager.getInstance().getShip(session.f_roleId, session.f_belongRoleId);
                if(ship == null || ship.f_type == 1){
                    shouldCount = true;
                }
            }else if(session.f_sessionType == 8){
                shouldCount = true;
            }else if(session.f_sessionType == 9){
                shouldCount = true;
            }
        }


        return shouldCount;
    }


    private void showStrangerDialog(){
        ViewGroup content = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_stranger_message_box,null);

        DialogHelper.showDialog(getActivity(), content, "温馨提示", "取消","开启",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // This is written before the button check, so cancelling also stops future prompts
                // for this account.
                GlobalSettings.getInstance().putBoolean(getAccountKey(), false);
                // -1 is DialogInterface.BUTTON_POSITIVE, the "开启" button. Any other button just
                // dismisses the dialog.
                if(-1 == which){
                    //点击开启
                    SetSessionFolderScene setSessionFolderScene = new SetSessionFolderScene(1);
                    showProgress("正在设置");
                    setSessionFolderScene.setCallback(new INetSceneCallback() {
                        @Override
                        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData, Object callbackData) {
                            // The network callback is ignored once the fragment is destroyed.
                            // Otherwise the UI work is posted to the UI thread.
                            if(!isDestroyed_()) {
                                final boolean success = errType == 0 && errCode == 0;
                                TaskExecutor.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();
                                        if (success) {
                                            TGTToast.showToast("设置成功");
                                            // Other listeners reload session folders on this
                                            // event.
                                            EventCenter.getInstance().postEvent(EventId.ON_SESSION_FOLDER_DATA_CHANGE, (Object) null);
                                            // The dialog is dismissed only on success. On failure
                                            // it stays open, so the user can tap "开启" again.
                                            dialog.dismiss();
                                        }else{
                                            TGTToast.showToast("设置失败");
                                        }
                                    }
                                });
                            }
                        }
                    });
                    SceneCenter.getInstance().doScene(setSessionFolderScene);
                }else{
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void eventProc(EventId eventId, Object data) {
        switch (eventId) {
            case ADD_TIP_ON_SESSION_TAB:
            case HIDE_TIP_ON_SESSION_TAB:
                // Tip events may be delivered off the UI thread, so the view update is posted to
                // it.
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateSessionTipVisible();
                    }
                });
                break;
        }
    }

    @Override
    public void updateView() {
        refreshChatText();
    }

    @Override
    public void onRemindedUpdateView() {
        super.onRemindedUpdateView();
        // Only non-session pages are refreshed here. Each type is handled through its own method.
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if (!(fragment instanceof SessionFragment)) {
            if (fragment instanceof FriendContactFragmentV2) {
                ((FriendContactFragmentV2) fragment).refreshCurrent();
            } else if (fragment instanceof GangUpHallListFragment) {
                ((GangUpHallListFragment) fragment).onRemindedUpdateView();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if (currentRole != null){
            // The role data request is sent once per role for the life of this fragment instance.
            // The map entry is never reset to false.
            Boolean requested = roleRequested.get(currentRole.f_roleId);
            if(requested == null || !requested){
                roleRequested.put(currentRole.f_roleId, true);
                GetRoleDataScene scene = new GetRoleDataScene(currentRole.f_roleId);
                SceneCenter.getInstance().doScene(scene);
            }
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                checkStrangerNotice();
            }
        });

        if(getActivity().getWindow()!=null) {
            // The window pans instead of resizing, and the keyboard starts hidden whenever this
            // fragment resumes.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        if (viewPager != null&&adapter!=null) {

                int currentItem = viewPager.getCurrentItem();
                // The bounds check guards getItem against a current item beyond the page count.
                // Session updates run only while the session page is showing, matching
                // onPageSelected.
                if (adapter.getCount() > currentItem && adapter.getItem(currentItem) instanceof SessionFragment) {
                    //需要马上更新消息列表
                    SessionMgr.getInstance().updateSessionManual();
                    SessionMgr.getInstance().setStopUpdateSession(false);
                }else {
                    SessionMgr.getInstance().setStopUpdateSession(true);
                }
                // Re-sending the visible hint to the current child lets it refresh on resume. Any
                // exception here is swallowed.
                try {
                    int currentItem1 = viewPager.getCurrentItem();
                    Fragment currentFragment1 = adapter.getItem(currentItem1);
                    currentFragment1.setUserVisibleHint(true);
                } catch (Exception e) {

                }


            }
    }

    public class MenuItem {
        int id;
        String title;
        int iconResId;

        public MenuItem(int id, String title, int iconResId) {
            this.id = id;
            this.title = title;
            this.iconResId = iconResId;
        }
    }
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.message_iv_search) {
            GlobalSearchActivity.launchSearchActivity(mContext);

            int position = viewPager.getCurrentItem();
            // Appending "" turns a null tag into the string "null", so the equals checks below
            // cannot fail on null.
            String tag = adapter.getPageTag(position) + "";
            TLog.d(TAG, "position = " + position + " tag = " + tag);
            if ("friend" .equals(tag)){
                StatisticsReporter.reportEvent(106009, 200160, 2, 6, 33, null);
            } else if("message" .equals(tag)){
                StatisticsReporter.reportEvent(106001, 200160, 2, 6, 33, null);
            }else if("teamBattle" .equals(tag)){
                StatisticsReporter.reportEvent(106011, 200160, 2, 6, 33, null);
            }
        }
    }
}
