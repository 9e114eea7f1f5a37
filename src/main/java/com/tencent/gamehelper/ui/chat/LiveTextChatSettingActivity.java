/*
 * Shows the settings screen of a live text chat group: hosts as rows of avatars, guests as a
 * preview row, a pin-to-top switch and a group notice entry. Host and guest JSON arrays come in as
 * Intent extras. initData parses them into mHostList and mGuestList, and initAvatar binds each
 * list in slots of six. unfold then lays the full host list out as rows. Network scenes answer on
 * their callbacks and hand view work back through runOnUiThread. The two lists stay shared state
 * across refreshes, so each rebuild must clear them before parsing again, as updateView does.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.JsonFieldReader;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.AppPreferences;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.ContactPropertiesManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.GroupNoticeScene;
import com.tencent.gamehelper.netscene.GroupMembersScene;
import com.tencent.gamehelper.netscene.SetGroupHostScene;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.utils.ImageLoader;
import com.tencent.gamehelper.utils.DrawableUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen is rebuilt from the same two lists on first create, after a host is moved to the
 * guest side, and after onRestart reloads members from the server.
 */
public class LiveTextChatSettingActivity extends BaseActivity
{
    /**
     * Group id taken from the "groupId" extra, or 0 when absent; it keys the contact properties,
     * the session and every group scene.
     */
    private long groupId;
    /**
     * The viewing user's role id from the "roleId" extra; it owns the pin record and sends the
     * host change request.
     */
    private long roleId;
    /**
     * Raw JSON array text of hosts; updateView overwrites it, or sets it to null when the reply
     * has no "hosts" array.
     */
    private String hostArrayStr;
    private String guestArrayStr;
    /**
     * Game id from the "gameId" extra, passed to the notice scene and to the chat-group session
     * lookup.
     */
    private int gameId;
    /**
     * Guest count shown in both guest headers; it comes from the "guestTotal" extra, later from
     * the reply's "onlineNum", and grows by one when a moved host joins the guest list.
     */
    private int mGuestTotalCount;
    /**
     * Container bound by initAvatar with the first six hosts.
     */
    private LinearLayout hostList;
    /**
     * Preview row bound with the first six guests; tapping it opens the member list.
     */
    private LinearLayout guestList;
    private TextView hostOnline;
    private TextView totalHost;
    private TextView guestOnline;
    private TextView totalGuest;
    private CheckBox overhead;
    /**
     * Notice row; it only becomes clickable once the notice reply has arrived.
     */
    private View mAnnounceView;
    /**
     * JSON text of the last notice reply's "data" object, forwarded to AnnounceBoardActivity.
     */
    private String mNoticeData;
    /**
     * Badge marking a notice newer than the last time the user opened it.
     */
    private View mAnnounceTip;
    /**
     * Hosts parsed from JSON, sorted by role type from high to low; the avatar rows and host
     * counts are drawn from this list.
     */
    private List<Host> mHostList = new ArrayList<Host>();
    /**
     * Guests in server order; a host moved to guest is inserted at index 0.
     */
    private List<Host> mGuestList = new ArrayList<Host>();

    @Override
    protected void onPgCreate(Bundle savedInstanceState)
    {
        super.onPgCreate(savedInstanceState);

        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.livetext_chat_setting);
        groupId = getIntent().getLongExtra("groupId", 0);
        roleId = getIntent().getLongExtra("roleId", 0);
        gameId = getIntent().getIntExtra("gameId", 0);
        hostArrayStr = getIntent().getStringExtra("hostlist");
        guestArrayStr = getIntent().getStringExtra("guestlist");
        mGuestTotalCount = getIntent().getIntExtra("guestTotal", 0);

        setTitle(getString(R.string.group_chat_setting));
        hostList = ( LinearLayout ) findViewById(R.id.hostlist);
        guestList = ( LinearLayout ) findViewById(R.id.guestlist);

        // Both the guest avatar row and its title open the same member list.
        guestList.setOnClickListener(mGuestFrameClickListener);
        findViewById(R.id.guestframetitle).setOnClickListener(mGuestFrameClickListener);

        hostOnline = ( TextView ) findViewById(R.id.hostonline);
        totalHost = ( TextView ) findViewById(R.id.totalhost);
        guestOnline = ( TextView ) findViewById(R.id.guestonline);
        totalGuest = ( TextView ) findViewById(R.id.totalguest);

        mAnnounceView = findViewById(R.id.announcement);
        // Starts the notice request early; its callback later wires the click and the badge on the
        // UI thread.
        showAnnounceItem();
        mAnnounceTip = findViewById(R.id.tv_announce_tip);

        // The pin switch writes its new state straight to storage on each click.
        overhead = ( CheckBox ) findViewById(R.id.tgt_chat_setting_cb_make_top);
        overhead.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                changeStickStatus();
            }
        });

        // Property type 10 is the same key changeStickStatus reads and writes, so the switch shows
        // as checked whenever a stored pin time is non-zero.
        ContactProperties contactProperties = ContactPropertiesManager.getInstance()
            .getContactProperties(groupId, roleId, 10);
        if (null != contactProperties)
        {
            if (contactProperties.f_pushTopTime != 0)
            {
                overhead.setChecked(true);
            }
        }

        // Parsing runs last because it writes into the header TextViews and avatar containers
        // found above.
        initData(hostArrayStr, guestArrayStr);
    }

    /**
     * Parses both JSON arrays and appends them to mHostList and mGuestList, then fills headers and
     * avatars. It never clears the lists, so a second call without clearing shows every entry
     * twice. A null string is read as an empty array. A JSONException stops that array's loop,
     * keeping the entries already added.
     */
    private void initData(String hoststr, String guestStr)
    {
        try
        {
            JSONArray array = new JSONArray(hoststr != null ? hoststr : "[]");
            for (int i = 0; i < array.length(); i++)
            {
                // optJSONObject yields null for entries that are not objects, so those are skipped
                // rather than failing the whole array.
                JSONObject obj = array.optJSONObject(i);
                if (obj != null)
                {
                    Host host = new Host(obj);
                    mHostList.add(host);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Sorts by mRoleType descending: types [0, 2, 1, -1] become [2, 1, 0, -1]. Role type 2
        // hosts lead the rows and get a border in initAvatar. The sort is stable, so equal types
        // keep their JSON order.
        Collections.sort(mHostList, new Comparator<Host>()
        {
            @Override
            public int compare(Host lhs, Host rhs)
            {
                return rhs.mRoleType - lhs.mRoleType;
            }
        });

        try
        {
            JSONArray array = new JSONArray(guestStr != null ? guestStr : "[]");
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null)
                {
                    Host host = new Host(obj);
                    mGuestList.add(host);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The host online count is counted from the mOnline flags, while the total is the list
        // size.
        hostOnline.setText("主持" + getHostOnline() + "人在线");
        totalHost.setText("" + mHostList.size() + "人");
        initAvatar(mHostList, hostList);

        // Both guest headers show mGuestTotalCount, so the "online" and total figures are always
        // equal here.
        guestOnline.setText("成员" + mGuestTotalCount + "人在线");
        totalGuest.setText("" + mGuestTotalCount + "人");
        initAvatar(mGuestList, guestList);
        // unfold runs after the headers are set so the full host frame reflects the sorted list.
        unfold();
    }

    /**
     * Rebuilds the host frame as one inflated six-slot row per group of six hosts. Each call
     * removes old rows first, so it can run again after the list changes.
     */
    private void unfold()
    {
        LinearLayout hostlist = ( LinearLayout ) findViewById(R.id.hostframe);
        // Rounds up: 14 hosts give 14 / 6 = 2, and the remainder 2 adds one more, for 3 rows.
        int lineNum = mHostList.size() / 6;
        if (mHostList.size() % 6 > 0)
        {
            lineNum++;
        }

        hostlist.removeAllViews();
        for (int i = 0; i < lineNum; i++)
        {
            // Inflated without a parent, so the row's layout params come from the addView call
            // below.
            LinearLayout ll = ( LinearLayout ) LayoutInflater
                .from(AppContextHolder.getInstance().getContext()).inflate(R.layout.livetext_chat_setting_avatar, null);
            List<Host> hl;
            if (i == lineNum - 1)
            {
                // The last row takes whatever is left: with 14 hosts, row 2 holds indexes 12 and
                // 13.
                hl = mHostList.subList(i * 6, mHostList.size());
            }
            else
            {
                // This sublist spans seven hosts, but initAvatar only binds indexes 0 to 5. With
                // 14 hosts, row 0 shows hosts 0 to 5 and row 1 shows hosts 6 to 11. The end index
                // never passes the list size for rows before the last.
                hl = mHostList.subList(i * 6, i * 6 + 7);
            }
            initAvatar(hl, ll);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            hostlist.addView(ll, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    /**
     * Counts hosts whose parsed mOnline flag is set; for an empty list the result is 0.
     */
    private int getHostOnline()
    {
        int result = 0;

        if (mHostList != null)
        {
            for (Host host : mHostList)
            {
                if (host.mOnline)
                {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Saves the pin state of this group under property type 10, creating the record when none
     * exists. It then copies the same pin time onto the matching chat session so its ordering
     * follows.
     */
    private void changeStickStatus()
    {
        // By the time the click listener runs, the CheckBox has already toggled, so isChecked
        // gives the new state.
        boolean stickStatus = overhead.isChecked(); // if true : should be stick

        ContactProperties properties = ContactPropertiesManager.getInstance()
            .getContactProperties(groupId, roleId, 10);
        if (null != properties)
        {
            if (stickStatus) //should be stick
            {
                // Pin time is kept in whole seconds; 0 means not pinned, which is the test
                // onPgCreate uses.
                properties.f_pushTopTime = System.currentTimeMillis() / 1000;
            }
            else //cancel stick
            {
                properties.f_pushTopTime = 0;
            }
        }
        else
        {
            // A new record keys the group id as f_roleId and the viewer as f_belongToRoleId, the
            // same pair getContactProperties(groupId, roleId, 10) looks up.
            properties = new ContactProperties();
            properties.f_properType = 10;
            properties.f_belongToRoleId = roleId;
            properties.f_roleId = groupId;

            if (stickStatus) //should be stick
            {
                properties.f_pushTopTime = System.currentTimeMillis() / 1000;
            }
            else
            {
                properties.f_pushTopTime = 0;
            }
        }

        // The property record is saved before the session so the session can copy its
        // f_pushTopTime.
        ContactPropertiesStorage.getInstance().addOrUpdate(properties, false);
        int groupType = ContactManager.getInstance().getGroupTypeFromGroupId(groupId);
        Session session = null;
        // Groups whose type maps to a chat group keep their session under type 10 keyed by gameId.
        // Any other group, including an unknown type 0, is looked up under type 0 keyed by roleId.
        if (groupType > 0 && RoleFriendShip.isChatGroup(RoleFriendShip.getGroupShipType(groupType, true)))
        {
            session = SessionMgr.getInstance().getSession(10, groupId, gameId);
        }
        else
        {
            session = SessionMgr.getInstance().getSession(0, groupId, roleId);
        }
        // With no session found, only the property record changes.
        if (null != session)
        {
            session.f_pushTopTime = properties.f_pushTopTime;
            SessionStorage.getInstance().update(session);
        }
    }

    /**
     * Binds up to six hosts into the slots host1..host6 and sex1..sex6 of a row. Slot k shows
     * hl.get(k - 1) when the list is long enough, and is blanked otherwise. An empty or null list
     * hides the whole row instead.
     */
    private void initAvatar(List<Host> hl, ViewGroup layout)
    {
        try
        {
            // An empty list hides the row with GONE so it takes no space, as when every host has
            // been moved away.
            if (null == hl || hl.size() <= 0)
            {
                layout.setVisibility(View.GONE);
                return;
            }
            layout.setVisibility(View.VISIBLE);
            // Role type 2 hosts get a border 2 dp wide in this color.
            int mainColor = 0xFFF95A08;
            int borderWidth = DensityUtil.dp2px(AppContextHolder.getInstance().getContext(), 2.0f);
            CircleImageView headImage_1 = ( CircleImageView ) layout.findViewById(R.id.host1);
            ImageView sex_1 = ( ImageView ) layout.findViewById(R.id.sex1);
            // Rows and containers are reused across rebuilds, so each border is reset first.
            // Without this, a slot that once showed a role type 2 host would keep its border.
            headImage_1.setBorderWidth(0);

            CircleImageView headImage_2 = ( CircleImageView ) layout.findViewById(R.id.host2);
            ImageView sex_2 = ( ImageView ) layout.findViewById(R.id.sex2);
            headImage_2.setBorderWidth(0);

            CircleImageView headImage_3 = ( CircleImageView ) layout.findViewById(R.id.host3);
            ImageView sex_3 = ( ImageView ) layout.findViewById(R.id.sex3);
            headImage_3.setBorderWidth(0);

            CircleImageView headImage_4 = ( CircleImageView ) layout.findViewById(R.id.host4);
            ImageView sex_4 = ( ImageView ) layout.findViewById(R.id.sex4);
            headImage_4.setBorderWidth(0);

            CircleImageView headImage_5 = ( CircleImageView ) layout.findViewById(R.id.host5);
            ImageView sex_5 = ( ImageView ) layout.findViewById(R.id.sex5);
            headImage_5.setBorderWidth(0);

            CircleImageView headImage_6 = ( CircleImageView ) layout.findViewById(R.id.host6);
            ImageView sex_6 = ( ImageView ) layout.findViewById(R.id.sex6);
            headImage_6.setBorderWidth(0);

            // Slot 1 pattern, repeated for slots 2 to 6: load the avatar, attach the Host for both
            // click kinds, add the border for role type 2, then pick the sex icon.
            if (hl.size() > 0)
            {
                headImage_1.setVisibility(View.VISIBLE);
                // 替换头像
                Host target = hl.get(0);
                ImageLoader.with(this).load(target.mRoleIcon)
                    .apply(DrawableUtil.AVATAR_OPTIONS).into(headImage_1);
                // The Host is stored twice: the plain tag feeds the click listener, and the keyed
                // tag feeds the long-click listener.
                headImage_1.setTag(target);
                headImage_1.setOnClickListener(mAvatarClickListener);
                headImage_1.setTag(R.id.about_version_code, target);
                headImage_1.setOnLongClickListener(mAvatarLongClickListener);

                if (target.mRoleType == 2)
                {
                    headImage_1.setBorderColor(mainColor);
                    headImage_1.setBorderWidth(borderWidth);
                }
                sex_1.setVisibility(View.VISIBLE);
                // Sex 1 shows the male icon and 2 the female icon; any other value, including the
                // default 0, hides the icon but keeps its space.
                if (target.mSex == 1)
                {
                    sex_1.setImageResource(R.drawable.contact_male);
                }
                else if (target.mSex == 2)
                {
                    sex_1.setImageResource(R.drawable.contact_female);
                }
                else
                {
                    sex_1.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                // Unused slots stay INVISIBLE so the filled slots keep their column positions.
                // Their listeners are cleared so a slot that held a host in an earlier bind no
                // longer responds.
                headImage_1.setVisibility(View.INVISIBLE);
                headImage_1.setOnClickListener(null);
                headImage_1.setOnLongClickListener(null);
                sex_1.setVisibility(View.INVISIBLE);
            }

            if (hl.size() > 1)
            {
                headImage_2.setVisibility(View.VISIBLE);
                Host target = hl.get(1);
                ImageLoader.with(this).load(target.mRoleIcon)
                    .apply(DrawableUtil.AVATAR_OPTIONS).into(headImage_2);
                headImage_2.setTag(target);
                headImage_2.setOnClickListener(mAvatarClickListener);
                headImage_2.setTag(R.id.about_version_code, target);
                headImage_2.setOnLongClickListener(mAvatarLongClickListener);

                if (target.mRoleType == 2)
                {
                    headImage_2.setBorderColor(mainColor);
                    headImage_2.setBorderWidth(borderWidth);
                }
                sex_2.setVisibility(View.VISIBLE);
                if (target.mSex == 1)
                {
                    sex_2.setImageResource(R.drawable.contact_male);
                }
                else if (target.mSex == 2)
                {
                    sex_2.setImageResource(R.drawable.contact_female);
                }
                else
                {
                    sex_2.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                headImage_2.setVisibility(View.INVISIBLE);
                headImage_2.setOnClickListener(null);
                headImage_2.setOnLongClickListener(null);
                sex_2.setVisibility(View.INVISIBLE);
            }

            if (hl.size() > 2)
            {
                headImage_3.setVisibility(View.VISIBLE);
                Host target = hl.get(2);

                ImageLoader.with(this).load(target.mRoleIcon)
                    .apply(DrawableUtil.AVATAR_OPTIONS).into(headImage_3);
                headImage_3.setTag(target);
                headImage_3.setOnClickListener(mAvatarClickListener);
                headImage_3.setTag(R.id.about_version_code, target);
                headImage_3.setOnLongClickListener(mAvatarLongClickListener);

                if (target.mRoleType == 2)
                {
                    headImage_3.setBorderColor(mainColor);
                    headImage_3.setBorderWidth(borderWidth);
                }
                sex_3.setVisibility(View.VISIBLE);
                if (target.mSex == 1)
                {
                    sex_3.setImageResource(R.drawable.contact_male);
                }
                else if (target.mSex == 2)
                {
                    sex_3.setImageResource(R.drawable.contact_female);
                }
                else
                {
                    sex_3.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                headImage_3.setVisibility(View.INVISIBLE);
                headImage_3.setOnClickListener(null);
                headImage_3.setOnLongClickListener(null);
                sex_3.setVisibility(View.INVISIBLE);
            }

            if (hl.size() > 3)
            {
                headImage_4.setVisibility(View.VISIBLE);
                Host target = hl.get(3);
                ImageLoader.with(this).load(target.mRoleIcon)
                    .apply(DrawableUtil.AVATAR_OPTIONS).into(headImage_4);
                headImage_4.setTag(target);
                headImage_4.setOnClickListener(mAvatarClickListener);
                headImage_4.setTag(R.id.about_version_code, target);
                headImage_4.setOnLongClickListener(mAvatarLongClickListener);

                if (target.mRoleType == 2)
                {
                    headImage_4.setBorderColor(mainColor);
                    headImage_4.setBorderWidth(borderWidth);
                }
                sex_4.setVisibility(View.VISIBLE);
                if (target.mSex == 1)
                {
                    sex_4.setImageResource(R.drawable.contact_male);
                }
                else if (target.mSex == 2)
                {
                    sex_4.setImageResource(R.drawable.contact_female);
                }
                else
                {
                    sex_4.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                headImage_4.setVisibility(View.INVISIBLE);
                headImage_4.setOnClickListener(null);
                headImage_4.setOnLongClickListener(null);
                sex_4.setVisibility(View.INVISIBLE);
            }

            if (hl.size() > 4)
            {
                headImage_5.setVisibility(View.VISIBLE);
                Host target = hl.get(4);
                ImageLoader.with(this).load(target.mRoleIcon)
                    .apply(DrawableUtil.AVATAR_OPTIONS).into(headImage_5);
                headImage_5.setTag(target);
                headImage_5.setOnClickListener(mAvatarClickListener);
                headImage_5.setTag(R.id.about_version_code, target);
                headImage_5.setOnLongClickListener(mAvatarLongClickListener);

                if (target.mRoleType == 2)
                {
                    headImage_5.setBorderColor(mainColor);
                    headImage_5.setBorderWidth(borderWidth);
                }
                sex_5.setVisibility(View.VISIBLE);
                if (target.mSex == 1)
                {
                    sex_5.setImageResource(R.drawable.contact_male);
                }
                else if (target.mSex == 2)
                {
                    sex_5.setImageResource(R.drawable.contact_female);
                }
                else
                {
                    sex_5.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                headImage_5.setVisibility(View.INVISIBLE);
                headImage_5.setOnClickListener(null);
                headImage_5.setOnLongClickListener(null);
                sex_5.setVisibility(View.INVISIBLE);
            }

            if (hl.size() > 5)
            {
                headImage_6.setVisibility(View.VISIBLE);
                Host target = hl.get(5);
                ImageLoader.with(this).load(target.mRoleIcon)
                    .apply(DrawableUtil.AVATAR_OPTIONS).into(headImage_6);
                headImage_6.setTag(target);
                headImage_6.setOnClickListener(mAvatarClickListener);
                headImage_6.setTag(R.id.about_version_code, target);
                headImage_6.setOnLongClickListener(mAvatarLongClickListener);

                if (target.mRoleType == 2)
                {
                    headImage_6.setBorderColor(mainColor);
                    headImage_6.setBorderWidth(borderWidth);
                }
                sex_6.setVisibility(View.VISIBLE);
                if (target.mSex == 1)
                {
                    sex_6.setImageResource(R.drawable.contact_male);
                }
                else if (target.mSex == 2)
                {
                    sex_6.setImageResource(R.drawable.contact_female);
                }
                else
                {
                    sex_6.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                headImage_6.setVisibility(View.INVISIBLE);
                headImage_6.setOnClickListener(null);
                headImage_6.setOnLongClickListener(null);
                sex_6.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception e)
        {

        }

    }

    private View.OnClickListener mHostFrameClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // collapse to the first row, or expand all rows again
            LinearLayout layout = (LinearLayout) findViewById(R.id.hostframe);
            if (layout.getChildCount() > 1)
            {
                while (layout.getChildCount() > 1)
                {
                    layout.removeViewAt(layout.getChildCount() - 1);
                }
            }
            else
            {
                unfold();
            }
        }
    };

    /**
     * Opens the member list for this group, but only when a RoleFriendShip record exists for this
     * role and group; otherwise the tap does nothing.
     */
    private View.OnClickListener mGuestFrameClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            RoleFriendShip chatShip = RoleFriendShipManager.getInstance()
                .getShipByRoleContact(roleId, groupId);
            if (chatShip != null)
            {
                Intent intent = new Intent(LiveTextChatSettingActivity.this, ChatMembersActivity.class);
                intent.putExtra("CHAT_ROLE_FRIEND_SHIP", chatShip);
                // CAN_LONG_PRESS set to true lets the member list enable its long-press actions.
                intent.putExtra("CAN_LONG_PRESS", true);
                intent.putExtra("groupId", groupId);
                intent.putExtra("roleId", roleId);
                startActivity(intent);
            }
        }
    };

    /**
     * A tap on a bound avatar opens that user's profile through the shared avatar handler; blank
     * slots have no listener.
     */
    private View.OnClickListener mAvatarClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (view.getTag() != null)
            {
                if (view.getTag() instanceof Host)
                {
                    Host target = ( Host ) view.getTag();
                    // The header item is built from the Host's user id, role id and vest, with 0
                    // for the last argument.
                    CommonHeaderItem item = CommonHeaderItem.createItem(target.mUserId, target.mRoleId, target.mVest, 0);
                    ComAvatarViewGroup.clickAvatar(LiveTextChatSettingActivity.this, item);
                }
            }
        }
    };

    /**
     * Long press may show a one-item popup to move a host to the guest side. It always returns
     * true, so the press is consumed even when nothing is shown.
     */
    private View.OnLongClickListener mAvatarLongClickListener = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            if (v.getTag() != null && v.getTag(R.id.about_version_code) instanceof Host)
            {
                // The popup is only offered when the group contact exists and its f_hostType is 2;
                // otherwise the press ends here.
                Contact contact = ContactManager.getInstance().getContact(groupId);
                if (contact == null)
                {
                    return true;
                }
                if (contact.f_hostType != 2)
                {
                    return true;
                }
                final Host host = (Host)v.getTag(R.id.about_version_code);
                // A Host parsed without "hostType" has role type -1 and gets no menu.
                if (host.mRoleType < 0)
                {
                    return true;
                }
                LayoutInflater inflater = LayoutInflater.from(LiveTextChatSettingActivity.this);
                View menuView = inflater.inflate(R.layout.chat_action_layout, null);
                // The popup is focusable and closes on outside touches; its background is a fully
                // transparent ColorDrawable.
                final PopupWindow mPopupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPopupWindow.setTouchable(true);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                // The shared action layout is cut down to its fourth action, shown alone without
                // divider or triangle.
                menuView.findViewById(R.id.funtion1).setVisibility(View.GONE);
                menuView.findViewById(R.id.divider1).setVisibility(View.GONE);
                menuView.findViewById(R.id.funtion2).setVisibility(View.GONE);
                menuView.findViewById(R.id.divider2).setVisibility(View.GONE);
                menuView.findViewById(R.id.funtion3).setVisibility(View.GONE);
                menuView.findViewById(R.id.divider3).setVisibility(View.GONE);
                menuView.findViewById(R.id.funtion5).setVisibility(View.GONE);
                menuView.findViewById(R.id.divider4).setVisibility(View.GONE);
                menuView.setBackgroundResource(R.drawable.chat_action_single_selector);
                menuView.findViewById(R.id.triangle).setVisibility(View.GONE);
                TextView description = (TextView)menuView.findViewById(R.id.funtion4);
                int padding10 = DensityUtil.dp2px(AppContextHolder.getInstance().getContext(), 10);
                int padding5 = DensityUtil.dp2px(AppContextHolder.getInstance().getContext(), 5);
                description.setPadding(padding10, padding5, padding10, padding5);
                description.setTextColor(Color.WHITE);
                // Measuring with UNSPECIFIED specs gives the menu's natural size before it is
                // shown, which the offset calculation below needs.
                menuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Only role type 1 hosts get the move action; other non-negative types reach the
                // end with no popup shown.
                if (host.mRoleType == 1)
                {
                    description.setText("移至下屏");
                    description.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            mPopupWindow.dismiss();
                            showProgress("请稍后...");
                            // Requests the server to set this host's role type to 0, the value
                            // written locally on success.
                            SetGroupHostScene scene = new SetGroupHostScene(roleId, groupId, host.mRoleId,
                                0);
                            scene.setCallback(new INetSceneCallback()
                            {
                                @Override
                                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseObj,
                                    Object extras)
                                {
                                    // The callback is not assumed to arrive on the main thread, so
                                    // all list and view changes are posted there.
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            hideProgress();
                                            // Both flag and errCode must be 0 for success; any
                                            // other pair shows the server's message instead.
                                            if (flag == 0 && errCode == 0)
                                            {
                                                host.mRoleType = 0; //change to guest
                                                int pos = -1;
                                                // The host is found by equals, which compares role
                                                // ids only, so a Host object rebuilt from newer data
                                                // still matches.
                                                for (int i = 0; i < mHostList.size(); ++i)
                                                {
                                                    if (mHostList.get(i).equals(host))
                                                    {
                                                        pos = i;
                                                        break;
                                                    }
                                                }
                                                if (pos >= 0)
                                                {
                                                    mHostList.remove(pos);

                                                    (( TextView ) findViewById(R.id.hostonline)).setText("主持" + getHostOnline() + "人在线");
                                                    (( TextView ) findViewById(R.id.totalhost)).setText("" + mHostList.size() + "人");

                                                    // The list is re-sorted before the rebuild so the
                                                    // order still runs from high role type to low.
                                                    Collections.sort(mHostList, new Comparator<Host>()
                                                    {
                                                        @Override
                                                        public int compare(Host lhs, Host rhs)
                                                        {
                                                            return rhs.mRoleType - lhs.mRoleType;
                                                        }
                                                    });
                                                    // Rebinds the six-slot host container; an empty list
                                                    // hides it.
                                                    initAvatar(mHostList, hostList);
                                                    LinearLayout layout = ( LinearLayout ) findViewById(R.id.hostframe);
                                                    {
                                                        // Repeats the unfold row layout. The difference is
                                                        // that an empty host list clears and hides the
                                                        // frame, where unfold would leave it empty but
                                                        // visible.
                                                        if (mHostList.size() > 0)
                                                        {
                                                            layout.setVisibility(View.VISIBLE);
                                                            layout.removeAllViews();
                                                            int lineNum = mHostList.size() / 6;
                                                            if (mHostList.size() % 6 > 0)
                                                            {
                                                                lineNum++;
                                                            }
                                                            for (int i = 0; i < lineNum; i++)
                                                            {
                                                                LinearLayout ll = ( LinearLayout ) LayoutInflater
                                                                    .from(AppContextHolder.getInstance().getContext())
                                                                    .inflate(R.layout.livetext_chat_setting_avatar, null);
                                                                List<Host> hl;
                                                                if (i == lineNum - 1)
                                                                {
                                                                    hl = mHostList.subList(i * 6,
                                                                        mHostList.size());
                                                                }
                                                                else
                                                                {
                                                                    // Same seven-element sublist as in unfold;
                                                                    // initAvatar still binds only six of them.
                                                                    hl = mHostList.subList(i * 6,
                                                                        i * 6 + 7);
                                                                }
                                                                initAvatar(hl, ll);
                                                                layout.addView(ll, new LinearLayout.LayoutParams(-1,
                                                                    -2));
                                                            }
                                                        }
                                                        else
                                                        {
                                                            layout.removeAllViews();
                                                            layout.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }

                                                // The moved host is added to the front of the guest
                                                // list only when it is online and not already there.
                                                // Only then does the guest count grow: a count of 5
                                                // becomes 6. An offline host leaves the count as it
                                                // was.
                                                boolean found = false;
                                                for (int i = 0; i < mGuestList.size(); ++i)
                                                {
                                                    if (mGuestList.get(i).equals(host))
                                                    {
                                                        found = true;
                                                        break;
                                                    }
                                                }
                                                if (!found && host.mOnline)
                                                {
                                                    mGuestList.add(0, host);
                                                    mGuestTotalCount++;
                                                }
                                                (( TextView ) findViewById(R.id.guestonline)).setText("成员" + mGuestTotalCount + "人在线");
                                                (( TextView ) findViewById(R.id.totalguest)).setText("" + mGuestTotalCount + "人");
                                                initAvatar(mGuestList, guestList);
                                                TGTToast.showToast("移至下屏成功");
                                            }
                                            else
                                            {
                                                // Concatenating with "" keeps a null errMsg from
                                                // being passed on; it is shown as the text "null".
                                                TGTToast.showToast(errMsg + "");
                                            }
                                        }
                                    });
                                }
                            });
                            // The popup is dismissed before the request starts, and the progress
                            // dialog stays up until the callback hides it.
                            SceneCenter.getInstance().doScene(scene);
                        }
                    });
                    // Centers the menu over the avatar and lifts it above it. For a 100 px wide,
                    // 80 px tall avatar and a 60 x 40 menu, the x offset is (100 - 60) / 2 = 20
                    // and the y offset is -80 - 40 = -120.
                    mPopupWindow.showAsDropDown(v, (v.getWidth() - menuView.getMeasuredWidth()) / 2,
                        0 - v.getHeight() - menuView.getMeasuredHeight());
                }
            }
            return true;
        }
    };

    /**
     * Fetches the group's members again and rebuilds both lists on the UI thread. The lists and
     * counters are reset only once the reply holds a "data" object, so a failed or empty reply
     * leaves the current screen as it is.
     */
    private void updateView()
    {
        GroupMembersScene scene = new GroupMembersScene(groupId);
        scene.setCallback(new INetSceneCallback()
        {
            @Override
            public void onNetEnd(int i, int i2, String s, JSONObject jsonObject, Object o)
            {
                if (i == 0 && i2 == 0)
                {
                    // The do/while(false) block lets each missing piece of the reply break out
                    // before any state is reset.
                    do
                    {
                        if (jsonObject == null)
                        {
                            break;
                        }
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        if (dataJson == null)
                        {
                            break;
                        }
                        // State is cleared here because initData appends and never clears.
                        mGuestTotalCount = 0;
                        hostArrayStr = null;
                        guestArrayStr = null;
                        mHostList.clear();
                        mGuestList.clear();
                        JSONArray hostsJsonArray = dataJson.optJSONArray("hosts");
                        JSONArray roleListArray = dataJson.optJSONArray("list");
                        // The guest count comes from "onlineNum", not from the length of the guest
                        // array.
                        mGuestTotalCount = dataJson.optInt("onlineNum");
                        JSONArray guestArray = new JSONArray();
                        if (hostsJsonArray != null)
                        {
                            // If either array is missing, its string stays null, and initData
                            // reads it as an empty list.
                            hostArrayStr = hostsJsonArray.toString();
                        }
                        if (roleListArray != null)
                        {
                            for (int index = 0; index < roleListArray.length(); ++index)
                            {
                                JSONObject userObject = roleListArray.optJSONObject(index);
                                // An entry is added only while the array holds 200 or fewer, so at
                                // most 201 guests are kept: the put at length 200 makes 201, and
                                // later entries are skipped.
                                if (userObject != null && guestArray.length() <= 200)
                                {
                                    guestArray.put(userObject);
                                }
                            }
                            guestArrayStr = guestArray.toString();
                        }

                        // The strings were written on the callback's thread and are read by
                        // initData on the UI thread, where all view updates happen.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                initData(hostArrayStr, guestArrayStr);
                            }
                        });
                    }
                    while (false);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * One host or guest entry parsed from a member JSON object; equality and hashing use the role
     * id alone.
     */
    public static class Host
    {
        public long mRoleId;
        public String mRoleName;
        public String mRoleIcon;
        public int mRoleType;
        public long mUserId;
        public int mSex;
        public int mJumpType;
        public int mVest;
        public boolean mOnline;
        /**
         * The raw JSON text of the entry, kept as received.
         */
        public String mJson;

        /**
         * A null object leaves every field at its Java default: role id 0, null strings, role type
         * 0 and offline.
         */
        public Host(JSONObject obj)
        {
            if (obj != null)
            {
                mJson = obj.toString();
                mRoleId = JsonFieldReader.readLong(obj,"roleId");
                mRoleName = obj.optString("roleName");
                mRoleIcon = obj.optString("avatar");
                // A missing "hostType" gives -1, which sorts last and blocks the long-press menu.
                mRoleType = obj.optInt("hostType", -1);
                mSex = obj.optInt("sex");
                // An entry counts as online when either "gameOnline" or "appOnline" is 1.
                if (obj.optInt("gameOnline") == 1)
                {
                    mOnline = true;
                }
                if (obj.optInt("appOnline") == 1)
                {
                    mOnline = true;
                }
                mUserId = JsonFieldReader.readLong(obj,"userId");
                mVest = obj.optInt("vest");
                mJumpType = obj.optInt("jumpType");
            }
        }

        /**
         * Two Hosts are equal when their role ids match, whatever their other fields say; the
         * search and duplicate checks after a move rely on this.
         */
        @Override
        public boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }
            if (o == null || getClass() != o.getClass())
            {
                return false;
            }
            Host host = ( Host ) o;
            return mRoleId == host.mRoleId;
        }

        @Override
        public int hashCode()
        {
            // Folds the 64-bit role id into 32 bits by XOR of its halves, consistent with equals.
            return (int)(mRoleId ^ (mRoleId >>> 32));
        }
    }

    /**
     * Requests the group notice and, on success, makes the notice row open the board. The badge is
     * shown only for a non-manager whose last board visit is older than the notice time.
     */
    private void showAnnounceItem()
    {
        GroupNoticeScene scene = new GroupNoticeScene(gameId, roleId, groupId);
        scene.setCallback(new INetSceneCallback()
        {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseObj, Object extras)
            {
                if (flag == 0 && errCode == 0)
                {
                    try
                    {
                        // A missing "data" object throws here and is caught below, leaving the row
                        // without a click handler.
                        JSONObject dataJs = responseObj.getJSONObject("data");
                        mNoticeData = dataJs.toString();
                        boolean isManger = dataJs.optBoolean("isManager");
                        // Read with optInt and widened to long; a missing field gives 0, which
                        // never exceeds a stored click time.
                        long noticeTimeInt = dataJs.optInt("noticeTime");
                        // This is the time in seconds that startAnnounceBoardActivity saves when
                        // the board is opened.
                        long clickTimeInt = AppPreferences.getInstance().getLong("KEY_CHAT_CLICK_NOTICE_CONFIG");

                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mAnnounceView.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        startAnnounceBoardActivity();
                                    }
                                });
                                // Example: noticeTime 1000 and a last click at 1200 hide the
                                // badge, while noticeTime 1300 shows it. Managers never see the
                                // badge.
                                if (isManger || (noticeTimeInt <= clickTimeInt))
                                {
                                    mAnnounceTip.setVisibility(View.GONE);
                                }
                                else
                                {
                                    mAnnounceTip.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * When the user comes back from another screen, such as the notice board or member list, both
     * the notice badge and the member lists are fetched again.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();

        showAnnounceItem();
        //重新拉取一次该界面成员数据
        updateView();
    }

    /**
     * Opens the notice board with the cached reply. It then records the current time in seconds,
     * so the next notice check hides the badge unless a newer notice has arrived.
     */
    private void startAnnounceBoardActivity()
    {
        Intent intent = new Intent(this, AnnounceBoardActivity.class);
        intent.putExtra("data", mNoticeData);
        intent.putExtra("groupId", groupId);
        startActivity(intent);

        // This stored time is compared against the notice's "noticeTime" in showAnnounceItem.
        long time = System.currentTimeMillis() / 1000;
        AppPreferences.getInstance().putLong("KEY_CHAT_CLICK_NOTICE_CONFIG", time);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
