/*
 * Shows the message page as a ViewPager of tabs, with a ContactIndicator strip and a notice that
 * replaces the pager for some roles. The tab list comes from the JSON contact-order config, or a
 * built-in three-entry default when that is empty or unparsable. initView wires the views and
 * initData then builds the adapter, registers events and requests the friend list. When the page
 * becomes visible it requests role data once per role and checks, off the UI thread, whether to
 * offer the stranger-message folder dialog. It also turns SessionMgr session updates on only while
 * a SessionFragment page is current. A per-role GlobalSettings flag drives the tip dot on the
 * session tab.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.base.dialog.DialogHelper;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.global.GlobalSettings;
import com.tencent.gamehelper.global.GlobalAppConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.GetRoleDataScene;
import com.tencent.gamehelper.netscene.GetFriendListScene;
import com.tencent.gamehelper.netscene.SetSessionFolderScene;
import com.tencent.gamehelper.ui.adapter.MessageFragmentAdapter;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.search.SearchActivity;
import com.tencent.gamehelper.ui.session.SessionFragment;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.view.ContactIndicator;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.TitleNavMenu;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息页
 */
public class MessageFragment extends BaseContentFragment implements View.OnClickListener, EventListener {
    public static final int MSG_STOP_REFRESHING = 10001;
    public static final int MSG_START_REFRESHING = 10002;
    public static final int MSG_SET_SEARCH = 10003;
    private ContactIndicator mIndicator;
    private ViewPager mPager;
    private MessageFragmentAdapter mAdapter;
    private TextView mChatText;
    private View mChatTextFrame;
    private EventRegProxy mEventRegProxy;
    /**
     * Role ids for which GetRoleDataScene has already been sent, so each role is requested at most
     * once per fragment instance.
     */
    private HashMap<Long, Boolean> mRoleMap = new HashMap<>();

    /**
     * 陌生人消息折叠提示
     */
    private static boolean gHasOpen = false;
    private static final String STRANE_MESSAGE_BOX = "";
    /**
     * One day in milliseconds (24*60*60*1000 = 86,400,000), compared against
     * System.currentTimeMillis() differences.
     */
    private static final long ONE_DAY = 24*60*60*1000;


    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        // Re-reads the stored tip flag each time the page is shown, since another role may have
        // become current while hidden.
        setSessionTabMsgTip();
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.layout.fragment_message, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: initData uses mPager and mIndicator, which initView looks up.
        // The updateLocal call inside initView reaches setSessionTabMsgTip before mAdapter exists,
        // so the tip is set only on later refreshes.
        initView(view);
        initData();
    }

    @Override
    public void updateView() {
        updateLocal();
    }

    @Override
    public void eventProc(EventId id, Object param) {
        // Events may arrive off the UI thread, so the tip refresh is posted with runOnUiThread,
        // and is skipped once the fragment is detached.
        final Activity activity =  getActivity();
        switch (id) {
            case HIDE_TIP_ON_SESSION_TAB:
            case ADD_TIP_ON_SESSION_TAB: {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setSessionTabMsgTip();
                        }
                    });
                }
                break;
            }

        }
    }

    protected void initView(View view) {
        // The host must be a BaseActivity or this cast throws ClassCastException.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        TitleNavMenu titleNavMenu = (TitleNavMenu) view.findViewById(ResourceIds.id.tgt_title_nav_menu);
        titleNavMenu.setVisibility(View.VISIBLE);
        titleNavMenu.updateView(getActivity());

        mPager = (ViewPager) view.findViewById(ResourceIds.id.tgt_message_viewpager);

        // Keeps up to three pages on each side alive, so all three default tabs stay created while
        // paging.
        mPager.setOffscreenPageLimit(3);
        mChatTextFrame = view.findViewById(ResourceIds.id.chattextframe);
        mChatText = (TextView)view.findViewById(ResourceIds.id.chattext);

        mIndicator = (ContactIndicator)view.findViewById(ResourceIds.id.tgt_message_indicator);
        mIndicator.setHorizontalFadingEdgeEnabled(true);

        int bigTextSize = (int)getResources().getDimension(ResourceIds.dimen.n_textsize_32px);
        int smallTextSize = (int)getResources().getDimension(ResourceIds.dimen.n_textsize_36px);
        mIndicator.setSelectedTextSize(smallTextSize, bigTextSize);

        View ivSearch = view.findViewById(ResourceIds.id.message_iv_search);
        ivSearch.setVisibility(View.VISIBLE);
        ivSearch.setOnClickListener(this);

        updateLocal();
    }

    private void initData() {
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.register(EventId.ON_SLIDE_CLOSED, this);
        mEventRegProxy.register(EventId.ADD_TIP_ON_SESSION_TAB, this);
        mEventRegProxy.register(EventId.HIDE_TIP_ON_SESSION_TAB, this);

        // The page order comes from config, so the adapter, not this class, decides which page is
        // the session page.
        JSONArray parentContact = getParentContactArray();
        mAdapter = new MessageFragmentAdapter(getChildFragmentManager(), parentContact);
        mPager.setAdapter(mAdapter);
        mAdapter.setViewPager(mPager);

        mIndicator.setViewPager(mPager);
        mIndicator.notifyDataSetChanged();

        mPager.addOnPageChangeListener(mPageListener);
        mPager.setCurrentItem(0);

        // Requests the friend list for the current platform user once the pager is ready; the
        // result is handled outside this class.
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        GetFriendListScene scene = new GetFriendListScene(account.userId);
        SceneCenter.getInstance().doScene(scene);
    }

    private JSONArray getParentContactArray() {

        // An empty config or a JSONException both fall through to the default order, so the pager
        // always receives an array.
        if (!TextUtils.isEmpty(GlobalAppConfig.getInstance().f_parentContactOrder)) {
            try {
                return new JSONArray(GlobalAppConfig.getInstance().f_parentContactOrder);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return getDefaultParentContactArray();
    }

    private JSONArray getDefaultParentContactArray() {

        // Builds the default order message, chat, friend. Each put is wrapped because
        // JSONObject.put declares JSONException; if a put fails, the partly filled object is still
        // appended.
        JSONArray jsonArray = new JSONArray();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", "message");
            jsonObject.put("name", "消息");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);

        jsonObject = new JSONObject();
        try {
            jsonObject.put("id", "chat");
            jsonObject.put("name", "聊天室");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonArray.put(jsonObject);

        jsonObject = new JSONObject();
        try {
            jsonObject.put("id", "friend");
            jsonObject.put("name", "好友");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);

        return jsonArray;
    }

    public void updateLocal() {

        // Resets to the normal pager state first, so a role whose chat status changed back away
        // from 2 gets the pager again.
        mPager.setVisibility(View.VISIBLE);
        mChatTextFrame.setVisibility(View.GONE);
        mChatText.setVisibility(View.GONE);

        Role role = AccountMgr.getInstance().getCurrentRole();
        // When the current role's f_chatStatus equals 2, the pager is hidden and the notice text
        // is shown instead.
        if(role != null && role.f_chatStatus == 2){
            mPager.setVisibility(View.GONE);
            mChatTextFrame.setVisibility(View.VISIBLE);
            mChatText.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(GlobalAppConfig.getInstance().f_chatText)){
                // The config holds literal backslash sequences, which are turned into real line
                // breaks, e.g. "a\\nb" is shown on two lines. If the config text is empty, the
                // view keeps whatever text it had.
                String chatText = GlobalAppConfig.getInstance().f_chatText.replace("\\n", "\n").replace("\\r", "\r");
                mChatText.setText(chatText);
            }
        }
        setSessionTabMsgTip();
    }

    private void setSessionTabMsgTip() {
        // Called from onFragmentShow, events and updateLocal, any of which can come before
        // initData has created the adapter.
        if (mIndicator == null || mAdapter == null) {
            return;
        }

        int index = mAdapter.getSessionPosition();
        if (index == -1) {
            return;
        }

        // Hides the tip first, so it stays hidden when no role or account is available.
        mIndicator.setRightTipVisibility(index, false);
        mAdapter.setTipVisible(index, false);

        Role role = AccountMgr.getInstance().getCurrentRole();
        AccountMgr.PlatformAccountInfo mAccount = AccountMgr.getInstance().getPlatformAccountInfo();

        if (role != null && mAccount != null) {
            String roleIdStr = role.f_roleId + "";
            // Builds the flag key from the prefix plus the role id; role 123 gives
            // "session_tab_new_message_tip_20004123".
            String key = "session_tab_new_message_tip_20004" + roleIdStr;
            if (GlobalSettings.getInstance().getBoolean(key)) {
                mIndicator.setRightTipVisibility(index, true);
                mAdapter.setTipVisible(index, true);
            } else {
                mIndicator.setRightTipVisibility(index, false);
                mAdapter.setTipVisible(index, false);
            }
        }
    }

    @Override
    public void onDestroyView() {

        // Unregisters before the view is torn down, so eventProc no longer fires for this
        // fragment.
        mEventRegProxy.unregisterAll();
        super.onDestroyView();
    }

    private MainActivity getMainActivity() {
        return ((MainActivity) getActivity());
    }

    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float xf, int coord) {
            // Hides the keyboard as soon as a swipe starts, on every scroll callback.
            KeyboardUtil.hideKeyboard(getView());
        }

        @Override
        public void onPageSelected(int position) {
            Fragment page = mAdapter.getItem(position);
            mIndicator.notifyDataSetChanged();

            // Session updates run only while the session page is selected. A manual update comes
            // first, so the list is current on arrival.
            if (page instanceof SessionFragment) {
                SessionMgr.getInstance().updateSessionManual();
                SessionMgr.getInstance().setStopUpdateSession(false);
            } else {
                SessionMgr.getInstance().setStopUpdateSession(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Can be called before the fragment is attached. It then returns without calling super, so
        // the hint is not recorded.
        if(getActivity() == null){
            return;
        }

        if (isVisibleToUser) {
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role != null) {
                // A role not seen yet gives null, which is handled the same as false.
                Boolean exist = mRoleMap.get(role.f_roleId);
                if (exist == null || exist == false) {
                    mRoleMap.put(role.f_roleId, true);
                    GetRoleDataScene scene = new GetRoleDataScene(role.f_roleId);
                    SceneCenter.getInstance().doScene(scene);
                }
            }
            // The stranger check reads settings and walks sessions on a pool thread; only the
            // dialog itself is posted back to the UI thread.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    checkOpenStragenMessageBoxGuide();
                    EventCenter.getInstance().postEvent(EventId.ON_MESSAGE_TAB_VISIBLE, new Object());
                }
            });
        }

        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() != null && getActivity().getWindow() != null) {
            // Every visibility change resets the window to hidden soft input and pan mode.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        if (!isVisibleToUser && getActivity() != null) {
            NumberUtil.setSoftInputVisible(getActivity(), false);
        }

        if(mPager != null && mAdapter != null){
            int position = mPager.getCurrentItem();
            int count = mAdapter.getCount();
            // count > position guards getItem against a position past the adapter's end.
            if(isVisibleToUser && count > position && mAdapter.getItem(position) instanceof SessionFragment){
                SessionMgr.getInstance().updateSessionManual();
                SessionMgr.getInstance().setStopUpdateSession(false);
            } else {
                SessionMgr.getInstance().setStopUpdateSession(true);
            }

            // Passes the visibility to the current child page; any exception from the adapter or
            // child is swallowed.
            try{
                position = mPager.getCurrentItem();
                Fragment f = mAdapter.getItem(position);
                if(f != null){
                    f.setUserVisibleHint(isVisibleToUser);
                }
            } catch (Exception ex){
            }
        }
    }

    private final String getStragneMessageBoxOpenKey() {
        AccountMgr.PlatformAccountInfo mAccount = AccountMgr.getInstance().getPlatformAccountInfo();
        // Per-user key that stays true, its default, until the guide dialog has been answered
        // once.
        return STRANE_MESSAGE_BOX + "-" + mAccount.userId;
    }

    public void checkOpenStragenMessageBoxGuide() {
        // gHasOpen is static, so after the dialog is shown once, no instance shows it again for
        // the life of the process.
        if (gHasOpen) {
            return;
        }

        if (isDestroyed_()) {
            return;
        }

        AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
        if (mySelfContact == null) {
            return;
        }

        // False once the user has answered the dialog with either button.
        if (!GlobalSettings.getInstance().getBoolean(getStragneMessageBoxOpenKey(), true)) {
            return;
        }

        // The check stops when the per-user KEY_STRANGER_FOLDER flag is set.
        if (GlobalSettings.getInstance().getBoolean("KEY_STRANGER_FOLDER" + mySelfContact.f_userId)) {
            return;
        }

        /**
         * 1. 非大V用户,才进行陌生人消息判断
         * 2. 同时
         *    1) 超出了阈值
         *    2) 时间在一天之外 ---> 进行提示
         */
        if (!mySelfContact.isV()) {
            // Threshold for the check, stored per user, default 60.
            int reminderMsgCount = GlobalSettings.getInstance().getInt("KEY_STRANGER_NOTIFY_MGS_COUNT" + mySelfContact.f_userId, 60);
            if (!shouOpenStrangeMessageBoxMsg(reminderMsgCount)) {
                return;
            }

            // A stored time of -1 or 0 skips the one-day wait. If the count was cleared 10 hours
            // ago, 10 < 24 hours, so the method returns. V users skip both checks and get the
            // dialog directly.
            long lastTime = GlobalSettings.getInstance().getLong("KEY_STRANGER_LATEST_MSG_COUNT_CLEAR_TIME", -1L);
            if (lastTime > 0) {
                if (System.currentTimeMillis() - lastTime < ONE_DAY) {
                    return;
                }
            }
        }

        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread, because two background runs can both pass the
                // first check before either sets the flag.
                if (!gHasOpen) {
                    gHasOpen = true;
                    showOpenStragenMessageBoxGuide();
                }
            }
        });
    }

    /**
     * Sums f_newMsg over stranger sessions updated within the last day. It returns true as soon as
     * the running total reaches messageCount, e.g. a threshold of 60 with sessions of 40 and 25
     * returns true at the second. An empty list or no role gives false.
     */
    private boolean shouOpenStrangeMessageBoxMsg(int messageCount) {
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role == null) {
            return false;
        }

        // 统计一天内的陌生人未读消息数
        List<Session> sessions = SessionMgr.getInstance().getRoleAndPlatformSession(role, role.f_gameId);
        long currentTime = System.currentTimeMillis();
        int unReadMessgeCount = 0;
        for (Session session : sessions) {
            // f_lastMsgUpdateTime is in seconds. Multiplying by 1000L does the math in long, so it
            // cannot overflow int.
            long time = session.f_lastMsgUpdateTime * 1000L;
            if (currentTime - time > ONE_DAY) {
                continue;
            }

            if (session.f_sessionType == 0 || session.f_sessionType == 10) {
                int type = -1;
                if (session.f_sessionType == 0) {
                    // For a type-0 session with a friendship record, only f_type 4 counts. With no
                    // record, type stays -1 and isStranger decides below.
                    RoleFriendShip friendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(session.f_belongRoleId, session.f_roleId);
                    if (friendShip != null) {
                        type = friendShip.f_type;
                    }
                } else if (session.f_sessionType == 10) {
                    Contact c = ContactManager.getInstance().getContact(session.f_roleId);
                    if (c != null && c.f_groupType > 0) {
                        type = RoleFriendShip.getGroupShipType(c.f_groupType, true);
                    }
                }

                if (type >= 0) {
                    switch (type) {
                        case 4: {
                            if (isStranger(session)) {
                                unReadMessgeCount += session.f_newMsg;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    if (isStranger(session)) {
                        unReadMessgeCount += session.f_newMsg;
                    }
                }
            } else if(session.f_sessionType == 1
                    || session.f_sessionType == 8
                    || session.f_sessionType == 9) {
                // Session types 1, 8 and 9 are decided by isStranger alone.
                if (isStranger(session)) {
                    unReadMessgeCount += session.f_newMsg;
                }
            }

            // Checked after every session, so sessions past the threshold are not inspected.
            if (unReadMessgeCount >= messageCount) {
                return true;
            }
        }

        return false;
    }

    /**
     * Type 0 counts as a stranger when no RoleFriendShip exists or its type is 4. Type 1 counts
     * when no AppFriendShip exists or its type is 1. Types 8 and 9 always count. Any other type,
     * or null, gives false.
     */
    private boolean isStranger(Session session) {
        boolean isStrange = false;
        if (session != null) {
            if (session.f_sessionType == 0) {
                RoleFriendShip friendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(session.f_belongRoleId, session.f_roleId);
                if (friendShip == null || friendShip.f_type == 4) {
                    isStrange = true; // 陌生人消息
                }
            } else if (session.f_sessionType == 1) {
                // The AppFriendShip lookup takes f_roleId first and f_belongRoleId second.
                AppFriendShip friendShip = AppFriendShipManager.getInstance().getShip(session.f_roleId, session.f_belongRoleId);
                if (friendShip == null || friendShip.f_type == 1) {
                    isStrange = true; // 陌生人消息
                }
            } else if (session.f_sessionType == 8) {
                isStrange = true; // 陌生人消息
            } else if (session.f_sessionType == 9) {
                isStrange = true; // 陌生人消息
            }
        }
        return isStrange;
    }

    // 陌生人消息打开提示
    private void showOpenStragenMessageBoxGuide() {
        // Inflated with no parent; the dialog helper supplies the container.
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(ResourceIds.layout.layout_stranger_message_box, null);
        DialogHelper.showCustomViewDialog(getActivity(),
                view,
                "温馨提示",
                "取消",
                "开启",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // Stored before checking the button, so either choice stops the dialog
                        // from reappearing for this user.
                        GlobalSettings.getInstance().putBoolean(getStragneMessageBoxOpenKey(), false);

                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            // Asks the server to change the session folder setting with argument 1
                            // and shows progress until the callback.
                            SetSessionFolderScene scene = new SetSessionFolderScene(1);
                            showProgress("正在设置");
                            scene.setCallback(new INetSceneCallback() {
                                @Override
                                public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject responseData, Object callbackData) {
                                    // The callback can arrive after the fragment is gone, so it
                                    // returns without touching the UI.
                                    if (isDestroyed_()) {
                                        return;
                                    }

                                    // Success requires both error codes to be zero. The dialog is
                                    // dismissed only on success, so after a failure the user can
                                    // press the button again.
                                    final boolean success = errCode == 0 && subCode == 0;
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgress();
                                            if (success) {
                                                TGTToast.showToast("设置成功");
                                                // Tells other listeners that the folder setting
                                                // changed, so they can reload it.
                                                EventCenter.getInstance().postEvent(EventId.ON_SESSION_FOLDER_DATA_CHANGE, null);
                                                dialog.dismiss();
                                            } else {
                                                TGTToast.showToast("设置失败");
                                            }
                                        }
                                    });
                                }
                            });
                            SceneCenter.getInstance().doScene(scene);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.id.message_iv_search) {
            // Opens search from the magnifier icon, passing mode 2 to SearchActivity.launch.
            SearchActivity.launch(getActivity(), 2);
        }
    }
}
