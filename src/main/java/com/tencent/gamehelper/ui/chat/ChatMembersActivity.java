/*
 * Shows a searchable, paged list of members for either a chat group or a circle, picked by the
 * integer "CHAT_MEMBER_TYPE" extra that the two static launch methods put in the intent. Types 0
 * and 1 go through loadCommonGroupData, which fills mOriginContacts and filters it locally into
 * mContacts; types 2 and 3 go through loadCircleMember, which asks the server page by page and
 * writes mContacts directly, with the search text sent along. MembersAdapter always renders
 * mContacts, so every loader must end by changing that list and notifying the adapter on the UI
 * thread. onPgCreate must run initViews before initData, because initData touches mTvFunction and
 * starts the first load, whose callbacks use the adapter and footer.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.CircleSetAdminScene;
import com.tencent.gamehelper.netscene.CircleUsersScene;
import com.tencent.gamehelper.netscene.GameGroupMembersScene;
import com.tencent.gamehelper.netscene.MeetMembersScene;
import com.tencent.gamehelper.netscene.SetGroupHostScene;
import com.tencent.gamehelper.netscene.SpecialMembersScene;
import com.tencent.gamehelper.ui.information.MorePopWindow;
import com.tencent.gamehelper.utils.ViewHolder;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.LoadingFooterView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.CommonLeftView;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for group or circle members; besides listing, it lets a circle owner open admin setup and
 * remove admins, and lets group members be promoted by long press.
 */
public class ChatMembersActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * The rows the adapter shows; changed only on the UI thread, either refilled from
     * mOriginContacts by the filter or appended to by circle pages.
     */
    private List<Contact> mContacts = new ArrayList<>();
    ListView mListView;
    EditText mEditText;
    TextView mTvFunction;
    private MembersAdapter mAdapter;
    /**
     * Set only by the group launch method, so it is null for circle launches and
     * loadCommonGroupData then returns at once.
     */
    private RoleFriendShip mShip;
    private boolean canLongPress;
    private long groupId;
    private long roleId;
    private int mMemberType; // 0, 1: 群成员  2: 圈子成员  3: 圈子管理员
    /**
     * One-based page index; reset to 1 on every new search or reload and raised by one when the
     * list is scrolled to the footer.
     */
    private int mPage;
    /**
     * Guards the scroll listener from asking for another page while a request is out; cleared in
     * the network callbacks.
     */
    private boolean isLoading;
    /**
     * Whether the scroll listener may ask for the next page; each loader sets it from the server
     * reply or forces it false.
     */
    private boolean hasMore;
    private LoadingFooterView mFooterView;
    private List<String> mAdminUins = new ArrayList<>();  //管理员uin
    /**
     * Unfiltered group members, the source that filtAndShowData copies from; the circle path never
     * fills it.
     */
    private List<Contact> mOriginContacts = new ArrayList<>();
    private long mCircleId;
    /**
     * Bumped for each new circle search so that replies to older requests can be told apart and
     * dropped; volatile because the network callback reads it on a thread other than the UI thread
     * that writes it.
     */
    private volatile int mSearchSeq;
    private boolean isCircleOwner;
    /**
     * The current user's own entry in the last circle page, used to draw a divider under the first
     * row when that row is the user.
     */
    private Contact mSelfContact;
    /**
     * Label of the long-press action, kept in a field so the network callback can reuse it in the
     * success toast.
     */
    private String tipText = null;

    /**
     * Debounced circle search: restarts paging at page 1 and invalidates any reply still in flight
     * before loading again.
     */
    private Runnable mCircleMemberSearchRunnable = new Runnable() {
        @Override
        public void run() {
            mPage = 1;
            mSearchSeq++;
            loadCircleMember();
        }
    };

    /**
     * Endless scrolling for both paths: a new page is asked for only when scrolling stops with the
     * footer in view.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The footer sits at index getCount() in the ListView, so with 20 contacts the last
            // visible position is 20 exactly when the footer is on screen.
            if (scrollState == SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() == mAdapter.getCount()) {
                if (hasMore && !isLoading) {
                    mFooterView.setVisibility(View.VISIBLE);
                    mPage++;
                    loadData();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Every edit of the search box reruns the search, locally for groups and debounced over the
     * network for circles.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            searchData();
        }
    };

    /**
     * Entry point for circle lists; any member type other than 2 or 3 is ignored so that the
     * circle extras are never paired with a group type.
     */
    public static void launch(Context context, long circleId, int memberType, boolean isOwner) {
        if (context == null) {
            return;
        }
        if (memberType != 2 && memberType != 3) {
            return;
        }
        Intent intent = new Intent(context, ChatMembersActivity.class);
        intent.putExtra("CHAT_MEMBER_TYPE", memberType);
        intent.putExtra("circleId", circleId);
        intent.putExtra("isOwner", isOwner);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Rebuilds mContacts from mOriginContacts with the current search text and refreshes the
     * adapter; used by the group path only.
     */
    private void filtAndShowData() {
        mContacts.clear();
        String filtText = getSearchText();
        // Empty search text shows every member unchanged.
        if (TextUtils.isEmpty(filtText)) {
            mContacts.addAll(mOriginContacts);
        } else {
            for (Contact contact : mOriginContacts) {
                String userName = contact.f_userName;
                String roleName = contact.f_roleName;
                // A member matches if the text is a case-sensitive substring of either its user
                // name or its role name; searching "an" keeps a member with role name "Dan" even
                // if its user name is empty.
                if ((!TextUtils.isEmpty(userName) && userName.contains(filtText)) ||
                        (!TextUtils.isEmpty(roleName) && roleName.contains(filtText))) {
                    mContacts.add(contact);
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    private String getSearchText() {
        return mEditText.getText().toString();
    }

    /**
     * Requests one page of circle users for mCircleId, the current page and the search text; a
     * circle id of 0 means no circle was passed and nothing is loaded.
     */
    private void loadCircleMember() {
        if (mCircleId == 0) {
            return;
        }
        // Paging is turned off until the reply says otherwise, so a scroll during the request
        // cannot queue a second page.
        hasMore = false;
        // Member type 3 sends list type 2 to the server, every other circle type sends 1.
        int type = 1;
        if (mMemberType == 3) {
            type = 2;
        }
        // The sequence at send time is captured so the callback can tell if a newer search has
        // started since.
        final int seq = mSearchSeq;
        BaseNetScene scene = new CircleUsersScene(mCircleId, mPage, type, getSearchText());
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int errCode, String errMsg, JSONObject response, Object extraInfo) {
                // A reply for an older search is dropped entirely, leaving isLoading and hasMore
                // to the newer request.
                if (seq != mSearchSeq) {
                    return;
                }
                isLoading = false;

                final List<Contact> contactList = new ArrayList<>();
                if (result == 0 && errCode == 0) {

                    if (response != null) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            JSONArray list;
                            hasMore = data.optInt("hasMore") == 1;
                            list = data.optJSONArray("list");
                            if (list != null && list.length() > 0) {
                                long uin;
                                // The signed-in user's id, compared with each parsed contact to
                                // find mSelfContact.
                                uin = AccountMgr.getInstance().getMyselfUserId();
                                for (int i = 0; i < list.length(); i++) {
                                    Contact contact = Contact.parseCircleContact(list.optJSONObject(i));
                                    contactList.add(contact);
                                    if (contact.f_userId == uin) {
                                        mSelfContact = contact;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // On failure the error is toasted and contactList stays empty, so page 1 ends
                    // with an empty list and later pages leave the list as it was.
                    TGTToast.showToast(errMsg + "");
                }
                // Skips UI work once the activity is destroyed, since the views it touches would
                // be gone.
                if (!ViewUtil.isDestroy(ChatMembersActivity.this)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because a new search can start between posting this
                            // runnable and running it.
                            if (seq != mSearchSeq) {
                                return;
                            }
                            mFooterView.setVisibility(View.GONE);
                            boolean needNotify = true;
                            // Page 1 replaces the list; later pages append, and an empty later
                            // page skips the refresh since nothing changed.
                            if (mPage == 1) {
                                mContacts.clear();
                            } else {
                                if (contactList.size() <= 0) {
                                    needNotify = false;
                                }
                            }
                            if (needNotify) {
                                mContacts.addAll(contactList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Loads group members: local-only groups are read from the stored membership and then
     * refreshed from the server, other groups are fetched page by page.
     */
    private void loadCommonGroupData() {
        if (mShip == null) {
            return;
        }
        // For these group kinds the whole membership is held locally, so there is no paging and
        // hasMore is forced off.
        if (RoleFriendShip.isSelfGroup(mShip.f_type) || RoleFriendShip.isSmallGroup(mShip.f_type)) {
            hasMore = false;
            ThreadPool.runOnNonUIThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Reads stored members off the UI thread and shows them at once, before the
                    // network refresh below replaces them.
                    final List<Contact> list = GroupMemberShipManager.getInstance().getGroupMemberByGroup(mShip.f_roleId);
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mOriginContacts.clear();
                            mOriginContacts.addAll(list);
                            filtAndShowData();
                        }
                    });

                    // The refresh needs both the current role and a stored contact for the group;
                    // without either the cached list is all that is shown.
                    Role currentRole = AccountMgr.getInstance().getCurrentRole();
                    Contact currentRoleContact = ContactManager.getInstance().getContact(mShip.f_roleId);
                    if (currentRole == null || currentRoleContact == null) {
                        return;
                    }
                    BaseNetScene scene = new GameGroupMembersScene(currentRole, currentRoleContact);
                    scene.setCallback(new INetSceneCallback()
                    {
                        @Override
                        public void onNetEnd(int result, int errCode, String errMsg, JSONObject response, Object extraInfo)
                        {
                            // The stored membership is read again after the scene ends, whatever
                            // its result, on the assumption that the scene has updated it.
                            final List<Contact> list = GroupMemberShipManager.getInstance().getGroupMemberByGroup(mShip.f_roleId);
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mOriginContacts.clear();
                                    mOriginContacts.addAll(list);
                                    filtAndShowData();
                                }
                            });
                        }
                    });
                    SceneCenter.getInstance().doScene(scene);
                }
            });

        } else {
            // Server-paged group path; isLoading stays set until the reply arrives so the scroll
            // listener waits.
            isLoading = true;
            BaseNetScene scene = null;
            // Type 0 uses the meet members scene, type 1 the special members scene with the type
            // passed through.
            if (mMemberType == 0) {
                scene = new MeetMembersScene(mShip, mPage);
            } else if (mMemberType == 1) {
                scene = new SpecialMembersScene(mShip, mMemberType, mPage);
            }
            if (scene == null) {
                return;
            }
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int result, int errCode, String errMsg, JSONObject response, Object extraInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isLoading = false;
                            mFooterView.setVisibility(View.GONE);
                            // Any error ends paging and shows the server message.
                            if (result != 0
                                    || errCode != 0) {
                                hasMore = false;
                                showToast("" + errMsg);
                                return;
                            }
                            JSONObject data = response.optJSONObject("data");
                            if (data == null) {
                                hasMore = false;
                                return;
                            }

                            // Admin ids come only with the first page as one comma-separated
                            // string, so "101,102" adds "101" and "102", later matched against
                            // each contact's f_uin.
                            if (mPage == 1) {
                                String adminUins = data.optString("adminUins");
                                if (!TextUtils.isEmpty(adminUins)) {
                                    mAdminUins.addAll(Arrays.asList(adminUins.split(",")));
                                }
                            }
                            JSONArray list = data.optJSONArray("list");
                            // An empty or missing list is how the server signals the last page.
                            if (list == null || list.length() <= 0) {
                                hasMore = false;
                                return;
                            }

                            for (int i = 0; i < list.length(); i++) {
                                Contact contact = Contact.parseContact(list.optJSONObject(i));
                                mOriginContacts.add(contact);
                            }
                            filtAndShowData();
                            // Any non-empty page keeps paging on, so paging stops only when a
                            // later page comes back empty or fails.
                            hasMore = true;
                        }
                    });
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }
    }

    /**
     * Reads the intent, sets the title and owner controls by member type, then starts the first
     * load at page 1.
     */
    private void initData() {
        mPage = 1;
        Intent intent = getIntent();
        mMemberType = intent.getIntExtra("CHAT_MEMBER_TYPE", 0);
        isCircleOwner = intent.getBooleanExtra("isOwner", false);
        switch (mMemberType) {
            case 0:
                setTitle(getString(R.string.group_mem));
                break;
            case 1:
                setTitle(getString(R.string.group_active_mem));
                break;
            case 2:
                setTitle(getString(R.string.circle_room_mem));
                break;
            case 3:
                setTitle(getString(R.string.admin));
                // Only the circle owner viewing admins gets the add-admin entry and the edit
                // toggle.
                if (isCircleOwner) {
                    TextView function_add_admin = findViewById(R.id.function_add_admin);
                    function_add_admin.setVisibility(View.VISIBLE);
                    function_add_admin.setOnClickListener(this);
                    mTvFunction.setVisibility(View.VISIBLE);
                    mTvFunction.setText(getString(R.string.edit));
                    mTvFunction.setOnClickListener(this);
                }
                break;
        }
        mShip = (RoleFriendShip) intent.getSerializableExtra("CHAT_ROLE_FRIEND_SHIP");
        canLongPress = intent.getBooleanExtra("CAN_LONG_PRESS", false);
        groupId = intent.getLongExtra("groupId", 0);
        roleId = intent.getLongExtra("roleId", 0);
        mCircleId = intent.getLongExtra("circleId", 0);
        // The remaining extras must be read before this call, because both loaders depend on mShip
        // or mCircleId.
        loadData();
    }

    /**
     * Binds views and wires the search box, scroll listener, footer and adapter; must run before
     * initData.
     */
    private void initViews() {
        mListView = (ListView) findViewById(R.id.lv_members);
        mEditText = (EditText) findViewById(R.id.et_search);
        mTvFunction = (TextView) findViewById(R.id.funcation);
        mEditText.addTextChangedListener(mTextWatcher);
        // Footer shows while a further page loads; hidden until the scroll listener asks for more.
        mFooterView = new LoadingFooterView(getApplicationContext());
        mFooterView.setVisibility(View.GONE);
        // Added before setAdapter, as older ListView versions require for footers.
        mListView.addFooterView(mFooterView);
        mListView.setOnScrollListener(mOnScrollListener);
        mListView.requestFocus();

        mAdapter = new MembersAdapter();
        mListView.setAdapter(mAdapter);
    }

    /**
     * Routes to the circle loader for types 2 and 3 and to the group loader for all others.
     */
    private void loadData() {
        if (mMemberType != 2 && mMemberType != 3) {
            loadCommonGroupData();
        } else {
            loadCircleMember();
        }
    }

    /**
     * Each keystroke cancels the pending search and schedules a new one, so typing several letters
     * quickly sends one request 500 ms after the last letter.
     */
    private void searchCircleMember() {
        Handler handler = GameTools.getInstance().getHandler();
        handler.removeCallbacks(mCircleMemberSearchRunnable);
        handler.postDelayed(mCircleMemberSearchRunnable, 500);
    }

    /**
     * Group lists filter in memory at once; circle lists search on the server after the debounce.
     */
    private void searchData() {
        if (mMemberType != 2 && mMemberType != 3) {
            filtAndShowData();
        } else {
            searchCircleMember();
        }
    }

    /**
     * Request code 9 is the one passed when opening admin setup, so returning from it with success
     * reloads from page 1 to show the new admins.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9 && resultCode == RESULT_OK) {
            mPage = 1;
            loadData();
        }
    }

    /**
     * While delete mode is on, back only leaves delete mode and resets the toggle text instead of
     * closing the screen.
     */
    @Override
    public void onBackPressed()
    {
        if (mAdapter.isDelEnable()){
            mAdapter.notifyDelEnableChange(false);
            mTvFunction.setText(getString(R.string.edit));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles the owner controls: the add-admin entry opens admin setup for a result, the function
     * text toggles delete mode.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.function_add_admin:
                CircleAdminSettingActivity.launchForResult(this, mCircleId, 9);
                break;
            case R.id.funcation:
                // Flips delete mode in the adapter, which redraws each row to show or hide its
                // delete button.
                boolean isEnabled = !mAdapter.isDelEnable();
                mAdapter.notifyDelEnableChange(isEnabled);
                mTvFunction.setText(getString(isEnabled ? R.string.finish : R.string.edit));
                TextView function_add_admin = findViewById(R.id.function_add_admin);
                // Adding admins is disabled while in delete mode and enabled again when it ends.
                function_add_admin.setEnabled(!isEnabled);
                break;
        }
    }

    /**
     * Views must exist before initData, since it changes mTvFunction and the loaders' callbacks
     * use the adapter and footer.
     */
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.layout_chat_members);
        initViews();
        initData();
    }

    /**
     * Entry point for group lists; a null relationship is refused because the group loader cannot
     * run without it.
     */
    public static void launch(Context context,
                              RoleFriendShip roleFriendShip,
                              long groupId, long roleId, int type) {
        if (context == null || roleFriendShip == null) {
            return;
        }
        Intent intent = new Intent(context, ChatMembersActivity.class);
        intent.putExtra("CHAT_MEMBER_TYPE", type);
        intent.putExtra("groupId", groupId);
        intent.putExtra("roleId", roleId);
        intent.putExtra("CHAT_ROLE_FRIEND_SHIP", roleFriendShip);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Renders mContacts; row extras depend on member type: admin marks and long press for groups,
     * role badges for circle members, delete buttons for the circle owner viewing admins.
     */
    public class MembersAdapter extends BaseAdapter
    {
        /**
         * Delete mode for the admin list, toggled by the owner's edit control.
         */
        private boolean isDelEnable = false;
        @Override
        public int getCount() {
            return mContacts.size();
        }

        @Override
        public Object getItem(int position) {
            return mContacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change whenever the list is filtered or reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every branch below must set each view's visibility explicitly
            // to avoid showing another row's state.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
                convertView = layoutInflater.inflate(R.layout.item_chat_member, null);
            }

            CommonLeftView commonHeaderView = (CommonLeftView) ViewHolder.findAndPutViewById(convertView, R.id.common_header_view);
            TextView tvAdmin = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.tv_admin);

            Contact contact = (Contact) this.getItem(position);
            CommonHeaderItem commonHeaderItem = CommonHeaderItem.createItem(contact);
            commonHeaderView.updateView(ChatMembersActivity.this, commonHeaderItem);
            // The contact is stored on the row and the row is given a fixed id so the shared click
            // listener can tell row clicks apart and open that member's avatar action.
            convertView.setTag(R.id.role_id, contact);
            convertView.setId(R.id.convert_view);
            convertView.setOnClickListener(onClickListener);
            // Group rows show the admin mark when the contact's f_uin is among the admin ids
            // loaded with page 1.
            if (mMemberType != 2 && mMemberType != 3) {
                if (mAdminUins.contains(contact.f_uin)) {
                    tvAdmin.setVisibility(View.VISIBLE);
                } else {
                    tvAdmin.setVisibility(View.GONE);
                }
                enableGroupAdminFunction(convertView, contact);
            } else {
                // Circle member rows show a badge from f_belongToAdmin: 1 shows the admin text, 2
                // the owner text, any other value hides it.
                if (mMemberType == 2) {
                    TextView tvIdentify = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.tv_identify);
                    switch (contact.f_belongToAdmin) {
                        case 1:
                            tvIdentify.setVisibility(View.VISIBLE);
                            tvIdentify.setText(getString(R.string.admin));
                            tvIdentify.setTextColor(getResources().getColor(R.color.c3));
                            break;
                        case 2:
                            tvIdentify.setVisibility(View.VISIBLE);
                            tvIdentify.setText(getString(R.string.circle_owner));
                            tvIdentify.setTextColor(getResources().getColor(R.color.CgBrand_600));
                            break;
                        default:
                            tvIdentify.setVisibility(View.GONE);
                            break;
                    }
                }
                // The delete button carries its row position as a tag and only gets a listener
                // while delete mode is on.
                if (mMemberType == 3 && isCircleOwner) {
                    ImageView function_del = (ImageView) ViewHolder.findAndPutViewById(convertView, R.id.function_del);
                    function_del.setTag(R.id.position, Integer.valueOf(position));
                    if (isDelEnable) {
                        function_del.setVisibility(View.VISIBLE);
                        function_del.setOnClickListener(onClickListener);
                    } else {
                        function_del.setVisibility(View.GONE);
                        function_del.setOnClickListener(null);
                    }

                }
                View divider = ViewHolder.findAndPutViewById(convertView, R.id.category_divider);
                // The divider appears only under the first row, and only when that row is the
                // current user.
                if (position == 0 && mSelfContact != null && mSelfContact.f_userId == contact.f_userId) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
            }
            return convertView;

        }

        public boolean isDelEnable() {
            return isDelEnable;
        }

        /**
         * Sets delete mode and redraws all rows so each button follows it.
         */
        public void notifyDelEnableChange(boolean isEnabled) {
            isDelEnable = isEnabled;
            notifyDataSetChanged();
        }

        /**
         * Adds a long-press action to a group row; it requires long press to be allowed, the group
         * contact to be stored locally, a host type of 2 and one of two group types.
         */
        private void enableGroupAdminFunction(View convertView, final Contact con) {
            if (convertView == null || con == null || !canLongPress)
            {
                return;
            }
            final Contact group = ContactManager.getInstance().getContact(groupId);
            if (group == null || group.f_hostType != 2 || (group.f_groupType != 21000 && group.f_groupType != 30002))
            {
                return;
            }

            convertView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    // Long press on the viewer's own role is consumed but does nothing.
                    if (roleId == con.f_roleId)
                    {
                        return true;
                    }
                    // The popup text depends on which of the two group types this is.
                    if (group.f_groupType == 21000)
                    {
                        tipText = "邀请上屏";
                    } else if (group.f_groupType == 30002)
                    {
                        tipText = "添加至贵宾席";
                    }
                    // Single-action popup anchored above the pressed row; choosing the action
                    // closes it and sends the request.
                    final MorePopWindow window = new MorePopWindow(ChatMembersActivity.this.getApplicationContext(), R.layout.pop_single_function_layout);
                    window.setViewText(R.id.funtion1, tipText);
                    window.setClickAction(R.id.funtion1, new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            window.dismiss();

                            // Asks the server to set the pressed member's role in this group,
                            // acting as roleId; the outcome is only reported by toast.
                            BaseNetScene scene = new SetGroupHostScene(roleId, groupId, con.f_roleId, 1);
                            scene.setCallback(new INetSceneCallback()
                            {
                                @Override
                                public void onNetEnd(int result, int errCode, String errMsg, JSONObject response, Object extraInfo)
                                {
                                    if (result == 0 && errCode == 0)
                                    {
                                        //设置成功
                                        TGTToast.showToast(tipText + "成功");
                                    } else
                                    {
                                        TGTToast.showToast("" + errMsg);
                                    }
                                }
                            });
                            SceneCenter.getInstance().doScene(scene);
                        }
                    });
                    window.showTopCenter(v);

                    return true;
                }
            });
        }

        /**
         * Asks for confirmation before removing an admin; a position no longer in the list, after
         * a reload shrank it, is ignored.
         */
        private void delCircleAdmin(int position) {
            if (mContacts.size() <= position) {
                return;
            }
            final Contact contact = mContacts.get(position);
            final CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setContent(getString(R.string.circle_del_admin_confirm, contact.f_userName));
            dialog.setRightButtonTextColorId(R.color.CgBrand_600);
            dialog.setRightButtonText(getString(R.string.sure));
            dialog.setTitle(getString(R.string.tips));
            dialog.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The admin's user id is sent as a string to change their admin state in this
                    // circle.
                    BaseNetScene scene = new CircleSetAdminScene(mCircleId, "" + contact.f_userId, 0);
                    scene.setCallback(new INetSceneCallback() {
                        @Override
                        public void onNetEnd(int result, int errCode, String errMsg, JSONObject response, Object extraInfo) {
                            // Success needs both a zero result and a true "data" value; only then
                            // is the row removed.
                            if (result == 0 && errCode == 0 && response != null && response.optBoolean("data")){
                                // The removal runs on the UI thread because the adapter list may
                                // only change there, while the toast is shown from the callback
                                // directly.
                                MainLooper.runOnUiThread(new Runnable(){
                                    @Override
                                    public void run() {
                                        mContacts.remove(contact);
                                        notifyDataSetChanged();
                                    }
                                });
                                TGTToast.showToast(getString(R.string.operate_success));
                            } else {
                                TGTToast.showToast(errMsg + "");
                            }
                        }
                    });
                    SceneCenter.getInstance().doScene(scene);
                }
            });
            dialog.show(getSupportFragmentManager(), "circle_del_admin");
        }

        /**
         * One listener for both row clicks and delete buttons, told apart by view id.
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.convert_view:
                        Contact contact1 = (Contact) view.getTag(R.id.role_id);
                        CommonHeaderItem commonHeaderItem1 = CommonHeaderItem.createItem(contact1);
                        ComAvatarViewGroup.clickAvatar(ChatMembersActivity.this, commonHeaderItem1);
                        break;
                    case R.id.function_del:
                        // The position tag is checked to be an Integer before use so a view
                        // without it is ignored.
                        Object position = view.getTag(R.id.position);
                        if (position instanceof Integer) {
                            delCircleAdmin((int) position);
                        }
                        break;
                }
            }
        };
    }

}
