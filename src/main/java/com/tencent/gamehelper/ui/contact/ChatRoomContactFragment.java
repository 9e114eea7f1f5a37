/*
 * Shows the current role's chat-room categories as a flat list and keeps the role joined to its
 * recommend IM groups while the page is visible. setupData reads the current role, asks the
 * presenter for categories, and hands them to a background task. reCombineDataList flattens them
 * into header, thumb and divider rows for ChatRoomAdapter. Events for account switches, friendship
 * and contact changes rebuild the list on the UI thread, and recommend-room messages update single
 * rows. Visibility, onResume and onStop call enterOrExitRecommendRoom, which joins or quits groups
 * based on mCategoryData, so that field must be filled before entering.
 */
package com.tencent.gamehelper.ui.contact;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.TIMCallBack;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.ChatRoomCategory;
import com.tencent.gamehelper.entity.ChatRoomGroupItem;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.event.EventProxy;
import com.tencent.gamehelper.global.AppPreferences;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.ChatRoomInfoScene;
import com.tencent.gamehelper.ui.adapter.ChatRoomAdapter;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.im.ImManager;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatRoomContactFragment extends BaseContactFragment implements SwipeRefreshLayout.OnRefreshListener, EventListener {

    private final static String TAG = "ChatRoomContactFragment";
    private EventProxy mEventRegProxy;
    private ListView mChatRoomListView;
    private ChatRoomAdapter mChatRoomAdapter;
    private View mEmptyView;
    /**
     * True between an enter call and the next exit call; onResume and the account-switch handler
     * use it to decide whether to re-enter.
     */
    private boolean mIsEnterRoom = false;
    private boolean mIsVisibleToUser = false;
    /**
     * Incremented by every setupData call; a background rebuild applies its result only if no
     * newer setupData ran in the meantime.
     */
    private int mDataGeneration = 0;
    /**
     * Role used for the last enter, kept so that the matching quit targets that role's groups even
     * after the current role changed.
     */
    private Role mEnteredRole;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public ChatRoomContactFragment() {
        super();
        // Set in the constructor so the presenter exists before onViewCreated drives setupData.
        mPresenter = new ChatRoomContactPresenter();
    }

    public static ChatRoomContactFragment newInstance() {
        return new ChatRoomContactFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.layout.contact_chat_room_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View view){
        mSwipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEmptyView = view.findViewById(AppResources.id.empty_view);
        mChatRoomListView = (ListView)view.findViewById(AppResources.id.chat_room_listview);
        mChatRoomAdapter = new ChatRoomAdapter(getActivity());
        mChatRoomListView.setAdapter(mChatRoomAdapter);
        // setOverScrollMode exists only from API level 9, hence the guard.
        if (Build.VERSION.SDK_INT >= 9) {
            mChatRoomListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    private void initData(){
        mEventRegProxy = new EventProxy();
        // Registered after initView because every handler ends in setupData or adapter updates
        // that need the views.
        mEventRegProxy.register(EventId.ON_ACCOUNT_SWITCH, this);
        mEventRegProxy.register(EventId.ON_STG_ROLEFRIENDSHIP_ADD, this);
        mEventRegProxy.register(EventId.ON_STG_ROLEFRIENDSHIP_MOD, this);
        mEventRegProxy.register(EventId.ON_STG_ROLEFRIENDSHIP_DEL, this);
        mEventRegProxy.register(EventId.ON_STG_CONTACT_MOD, this);
        mEventRegProxy.register(EventId.ON_RECOMMEND_CHAT_ROOM_UPDATE, this);
        setupData();
    }

    /**
     * This fragment has no left or right pane list, so both getters return null and no default
     * role can be selected.
     */
    @Override
    public ListView getLeftListView() {
        return null;
    }

    @Override
    public ListView getRightListView() {
        return null;
    }

    @Override
    public boolean setDefaultSelectedRole(long roleId) {
        return false;
    }

    private void setupData() {
        // Bumping first makes any background task started by an earlier call stale, even when this
        // call returns early for a missing role.
        mDataGeneration++;
        Role role = AccountMgr.getInstance().getCurrentRole();
        // The presenter must hold the role before createCategoryList, createThumbList or
        // haveMoreChatRooms run, since they read its id.
        mPresenter.setRole(role);
        if (role == null) {
            mCategoryData.clear();
            List chatRooms = new ArrayList();
            mChatRoomAdapter.setDataList(chatRooms);
            return;
        }
        setupListData();
    }

    private void setupListData(){
        // Replaces mCategoryData with a new list, which is what enterOrExitRecommendRoom iterates
        // afterwards.
        mCategoryData = mPresenter.createCategoryList();
        if (mCategoryData != null && mCategoryData.size() > 0) {
            mChatRoomListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // The list itself is copied for the background thread, but the ContactCategory objects
            // are shared: reCombineDataList sets their mThumbList off the UI thread.
            final List<ContactCategory> categories = new ArrayList<>(mCategoryData);
            final int generation = mDataGeneration;
            new AsyncTask<Void, Void, List>(){
                @Override
                protected List doInBackground(Void... aVoid) {
                    return reCombineDataList(categories);
                }

                @Override
                protected void onPostExecute(List list) {
                    super.onPostExecute(list);
                    // Example: two quick setupData calls start tasks with generation 1 and 2; if
                    // task 1 finishes last, 1 != 2 and its list is dropped, leaving task 2's
                    // result.
                    if (generation == mDataGeneration) {
                        mChatRoomAdapter.setDataList(list);
                    }
                }
            }.execute();
        } else {
            mChatRoomListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            ((TextView) mEmptyView.findViewById(AppResources.id.text)).setText("该列表没有联系人数据");
            mCategoryData = new ArrayList<>();
            List chatRooms = new ArrayList();
            mChatRoomAdapter.setDataList(chatRooms);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering stops event callbacks from posting setupData against views that are being
        // torn down.
        mEventRegProxy.unregisterAll();
        if (mChatRoomAdapter != null) {
            mChatRoomAdapter.setIsFragmentDestroy(true);
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mIsVisibleToUser = true;
            enterOrExitRecommendRoom(true);
        } else {
            mIsVisibleToUser = false;
            enterOrExitRecommendRoom(false);
        }
        TLog.i(TAG, "setUserVisibleHint：" + mIsVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        TLog.i(TAG, "mIsEnterRoom:" + mIsEnterRoom + ", mIsVisibleToUser:" + mIsVisibleToUser);
        if (!mIsEnterRoom && mIsVisibleToUser) {
            enterOrExitRecommendRoom(true);
        }
    }

    /**
     * On enter it uses the current role and remembers it; on exit it prefers the remembered role,
     * then clears it. For each category contact whose friendship with that role has type 16, it
     * calls joinGroup or quitGroup with the contact's role id as the group id.
     */
    private void enterOrExitRecommendRoom(final boolean isEnter) {
        TLog.i(TAG, "enterOrExitRecommendRoom " + isEnter);
        mIsEnterRoom = isEnter;
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (!isEnter && mEnteredRole != null) {
            role = mEnteredRole;
        }
        mEnteredRole = isEnter ? role : null;

        List<Contact> contacts = new ArrayList<>();
        // With no role, the contact list stays empty and no IM call is made, though mIsEnterRoom
        // is still updated.
        if (role != null) {
            for (ContactCategory cat : mCategoryData){
                Contact contact = cat.con;
                if(contact != null){
                    RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(role.f_roleId,contact.f_roleId);
                    if(roleFriendShip != null && roleFriendShip.f_type == 16){
                        contacts.add(contact);
                    }
                }
            }
        }

        if(isEnter){
            for(Contact contact:contacts){
                // The group id is the contact's numeric role id rendered in decimal.
                String id = contact.f_roleId +"";
                ImManager.getInstance().joinGroup(id,"",getTIMCallBack(id, isEnter));
            }
        }else{
            for (Contact contact :contacts){
                String id = contact.f_roleId +"";
                ImManager.getInstance().quitGroup(id,getTIMCallBack(id, isEnter));
            }
        }
    }

    /**
     * Requests chat-room info for the current role; the callback only ends the pull-to-refresh
     * spinner, on the UI thread, whatever the error code.
     */
    private void updateData() {
        final Role role = AccountMgr.getInstance().getCurrentRole();
        if (role == null){
            return;
        }
        ChatRoomInfoScene scene = new ChatRoomInfoScene(role.f_roleId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errorType, String errMsg, JSONObject data, Object extra) {
                // The scene may finish after the fragment is detached, so a missing activity skips
                // the UI update.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mSwipeRefreshLayout != null)
                                mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    public void onStop() {
        super.onStop();
        TLog.i(TAG, "onStop " + mIsVisibleToUser);
        // Quits the groups every time the fragment stops; onResume rejoins if the page is still
        // marked visible.
        enterOrExitRecommendRoom(false);
    }

    @Override
    public void eventProc(EventId id, final Object obj) {
        // Each case hands its work to the UI thread and does nothing when no activity is attached.
        switch (id) {
            case ON_ACCOUNT_SWITCH:
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: exit runs first while mCategoryData and mEnteredRole
                        // still describe the old role, then setupData rebuilds for the new role,
                        // and only then are the new role's groups joined.
                        boolean rejoin = mIsEnterRoom;
                        if (rejoin) {
                            enterOrExitRecommendRoom(false);
                        }
                        checkGetGroupInfo();
                        setupData();
                        if (rejoin) {
                            enterOrExitRecommendRoom(true);
                        }
                    }
                });
                break;
            case ON_STG_ROLEFRIENDSHIP_ADD:
            case ON_STG_ROLEFRIENDSHIP_MOD:
            case ON_STG_ROLEFRIENDSHIP_DEL:
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupData();
                    }
                });
                break;
            case ON_STG_CONTACT_MOD:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setupData();
                        }
                    });
                }
                break;
            case ON_RECOMMEND_CHAT_ROOM_UPDATE:
                // Only MsgInfo payloads are handled; the adapter gets the receiving group id and
                // the message content.
                if (getActivity() == null || obj == null || !(obj instanceof MsgInfo)) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MsgInfo msgInfo = (MsgInfo) obj;
                        mChatRoomAdapter.updateMsgList(msgInfo.f_receiveGroupId, msgInfo.f_content);
                    }
                });
                break;
        }
    }

    /**
     * Fetches chat-room info at most once per role id, tracked by a preference key built from the
     * role id. The flag is written before the scene runs, so the request is not repeated
     * regardless of its outcome. With no role the id is 0 and nothing is requested.
     */
    private void checkGetGroupInfo() {
        final Role role = AccountMgr.getInstance().getCurrentRole();
        long roleId = 0;
        if (role != null) {
            roleId = role.f_roleId;
        }

        if (AppPreferences.getInstance().hasKey("HAVE_GOT_CHAT_GROUP_" + roleId)) {
            return;
        }

        if (roleId > 0) {
            AppPreferences.getInstance().putBoolean("HAVE_GOT_CHAT_GROUP_" + roleId, true);
            ChatRoomInfoScene scene = new ChatRoomInfoScene(roleId);
            SceneCenter.getInstance().doScene(scene);
        }

    }

    @Override
    public void onRefresh() {
        // A refresh is only sent when categories exist; otherwise the spinner is stopped at once.
        if (mCategoryData != null && mCategoryData.size() > 0) {
            updateData();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private static TIMCallBack getTIMCallBack(String id,boolean isJoin){
        if(isJoin){
            return new ApplyJoinGroupCallback(id);
        }else{
            return new QuitGroupCallback(id);
        }
    }

    /**
     * Flattens categories into adapter rows. A divider separates categories, each category adds a
     * header row with title, hasMore and role id, then its thumbs. If the first thumb has
     * chatRoomType 1, each thumb becomes its own row with thumb dividers between; otherwise all
     * thumbs go into one ChatRoomGroupItem. Example: A with two type-1 thumbs and B with three
     * type-2 thumbs gives A header, thumb, thumb divider, thumb, divider, B header, group item,
     * divider.
     */
    private List<Object> reCombineDataList(List<ContactCategory> categoryData) {
        List<Object> dataList = new ArrayList<>();
        for (ContactCategory cat : categoryData) {
            if (dataList.size() > 0) {
                ChatRoomCategory div = new ChatRoomCategory();
                div.isDivider = true;
                dataList.add(div);
            }
            ChatRoomCategory category = new ChatRoomCategory();
            category.title = cat.name;
            category.hasMore = mPresenter.haveMoreChatRooms(cat.con);
            category.roleId = cat.con.f_roleId;
            dataList.add(category);
            cat.mThumbList = mPresenter.createThumbList(cat.con);
            if (cat.mThumbList.size() > 0) {
                // The presenter gives every thumb of one category the same chatRoomType, so
                // checking the first thumb decides for all.
                if (cat.mThumbList.get(0).chatRoomType == 1) {
                    for (int i = 0; i < cat.mThumbList.size(); i++) {
                        ContactCategory category1 = cat.mThumbList.get(i);
                        dataList.add(category1);
                        if (i != cat.mThumbList.size() - 1) {
                            ChatRoomCategory div = new ChatRoomCategory();
                            div.isThumbDivider = true;
                            dataList.add(div);
                        }
                    }
                } else {
                    ChatRoomGroupItem chatRoomGroupItem = new ChatRoomGroupItem();
                    chatRoomGroupItem.thumbList = cat.mThumbList;
                    dataList.add(chatRoomGroupItem);
                }
            }
        }
        // A trailing divider is always appended, so even an empty input yields one row.
        ChatRoomCategory div = new ChatRoomCategory();
        div.isDivider = true;
        dataList.add(div);
        return dataList;
    }



}
