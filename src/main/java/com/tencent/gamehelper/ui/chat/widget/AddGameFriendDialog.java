/*
 * Bottom dialog where the user picks one of their own game roles and one of the friend's roles,
 * then sends a game-friend request for that pair. showDialog relies on the views bound in
 * initView. It stores both accounts and role lists and preselects the first entry of each. Tapping
 * either role row swaps the main panel for a shared selection panel, which is fed by one of two
 * adapters. Picking a row or pressing back stores the choice and brings the main panel back with
 * refreshed names. Apply passes the current selections to ChatUtil.addGameFriend, dismisses the
 * dialog and sends a report.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.b;
import com.chad.library.a.a.e;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AddGameFriendDialog extends BottomDialog {

    private ViewGroup addGameFriendLayout;
    private ImageView closeButton;
    private ViewGroup myRoleLayout;
    private TextView myRoleNameView;
    private ViewGroup friendRoleLayout;
    private TextView friendRoleNameView;
    private TextView applyButton;

    private ViewGroup selectLayout;
    private ImageView backButton;
    private TextView selectTitleView;
    private RecyclerView selectRecyclerView;

    /**
     * Two typed instances of the same adapter share one RecyclerView, and jumpToSelect decides
     * which one is attached.
     */
    private RoleSelectAdapter<Role> selectRoleAdapter;
    private RoleSelectAdapter<Contact> selectContactAdapter;

    private String sessionId;
    private AppContact myAppContact;
    /**
     * Current own role. showDialog sets it to the first entry of myRoleList and row clicks replace
     * it with another list item, so it is non-null while the dialog is shown.
     */
    private Role selectRole;
    private AppContact friendAppContact;
    /**
     * Current friend role, kept the same way as selectRole but taken from contactList.
     */
    private Contact selectContact;

    /**
     * Kept so jumpToSelect can hand the full list to the adapter each time the selection panel
     * opens.
     */
    private List<Role> myRoleList;
    private List<Contact> contactList;

    public AddGameFriendDialog(Context context) {
        this(context, 0);
    }

    public AddGameFriendDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bottom_chat_add_game_friend;
    }

    @Override
    public void initView() {
        addGameFriendLayout = findViewById(R.id.add_game_friend_layout);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        myRoleLayout = findViewById(R.id.my_role_layout);
        myRoleLayout.setOnClickListener(this);
        myRoleNameView = findViewById(R.id.my_role_name);
        friendRoleLayout = findViewById(R.id.friend_role_layout);
        friendRoleLayout.setOnClickListener(this);
        friendRoleNameView = findViewById(R.id.friend_role_name);
        applyButton = findViewById(R.id.apply);
        applyButton.setOnClickListener(this);

        selectLayout = findViewById(R.id.select_layout);
        backButton = findViewById(R.id.select_back);
        backButton.setOnClickListener(this);
        selectTitleView = findViewById(R.id.select_title);
        selectRecyclerView = findViewById(R.id.select_list);
        selectRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        selectRoleAdapter = new RoleSelectAdapter<>();
        // A row click only records the choice and returns to the main panel; the request itself
        // waits for the apply button.
        selectRoleAdapter.setOnItemClickListener((adapter, v, pos) -> {
            selectRole = selectRoleAdapter.getItem(pos);
            handleBack();
        });
        selectContactAdapter = new RoleSelectAdapter<>();
        selectContactAdapter.setOnItemClickListener((adapter, v, pos) -> {
            selectContact = selectContactAdapter.getItem(pos);
            handleBack();
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dissmissDialog(true);
        } else if (v.getId() == R.id.my_role_layout) {
            // Type 1 opens the own-role list, and any other value opens the friend's list (see
            // jumpToSelect).
            jumpToSelect(1);
        } else if (v.getId() == R.id.friend_role_layout) {
            jumpToSelect(2);
        } else if (v.getId() == R.id.apply) {
            // Sends whatever selections are current. showDialog preselected the first entry of
            // each list, so apply works even if the user never opened a list.
            ChatUtil.addGameFriend(sessionId, myAppContact, selectRole, friendAppContact, selectContact);
            dissmissDialog(true);
            //上报
            ReportUtil.reportWithFriendType(selectContact.f_roleId,
                    friendAppContact.f_userId,
                    106012, 200541, 2, 6, 23, "1");
        } else if (v.getId() == R.id.select_back) {
            handleBack();
        }
    }

    /**
     * Returns without showing anything when either account is null or either list is null or
     * empty. Every later read of the selections and lists therefore has data. For example, a
     * friend with an empty contactList leaves the dialog hidden and the earlier state untouched.
     */
    public void showDialog(String sessionId,
                           AppContact myAppContact, List<Role> myRoles,
                           AppContact friendAppContact, List<Contact> contactList) {
        if (myAppContact == null || friendAppContact == null) {
            return;
        }
        if (myRoles == null || myRoles.isEmpty()) {
            return;
        }
        if (contactList == null || contactList.isEmpty()) {
            return;
        }
        this.sessionId = sessionId;
        this.myAppContact = myAppContact;
        this.myRoleList = myRoles;
        this.friendAppContact = friendAppContact;
        this.contactList = contactList;
        this.selectRole = myRoles.get(0);
        this.selectContact = contactList.get(0);

        myRoleNameView.setText(selectRole.f_roleName);
        friendRoleNameView.setText(selectContact.f_roleName);
        showDialog();
    }

    /**
     * Hides the main panel and shows the selection panel. It then attaches the matching adapter
     * and gives it the full list plus the current pick, so that pick's row can show the checked
     * radio icon.
     */
    private void jumpToSelect(int type) {
        addGameFriendLayout.setVisibility(View.GONE);
        selectLayout.setVisibility(View.VISIBLE);
        if (type == 1) {
            selectTitleView.setText(R.string.add_game_friend_select_my_role);
            selectRecyclerView.setAdapter(selectRoleAdapter);
            selectRoleAdapter.setData(myRoleList, selectRole);
        } else {
            selectTitleView.setText(R.string.add_game_friend_select_friend_role);
            selectRecyclerView.setAdapter(selectContactAdapter);
            selectContactAdapter.setData(contactList, selectContact);
        }
    }

    /**
     * Shared by the back button and both row-click handlers. It rewrites both name labels from the
     * current selections, so the main panel reflects any new pick.
     */
    private void handleBack() {
        selectLayout.setVisibility(View.GONE);
        addGameFriendLayout.setVisibility(View.VISIBLE);
        myRoleNameView.setText(selectRole.f_roleName);
        friendRoleNameView.setText(selectContact.f_roleName);
    }

    /**
     * Row adapter used for both Role and Contact items. It remembers one selected item and marks
     * that row with the checked radio drawable.
     */
    static class RoleSelectAdapter<T> extends b<T, e> {

        private T selectItem;

        public RoleSelectAdapter() {
            super(R.layout.chat_add_game_friend_role_item);
        }

        /**
         * Fills a row by checking the item's runtime type. A Role gives name, info and the
         * main-role flag. A Contact gives name and info, with the flag left false. Any other type
         * gets an empty name and empty info.
         */
        @Override
        protected void convert(e helper, T item) {
            int res;
            String name;
            String info = "";
            boolean mainRole = false;
            if (item instanceof Role) {
                Role role = (Role) item;
                name = role.f_roleName;
                info = getRoleInfo(role.f_roleText);
                mainRole = role.f_isMainRole;
            } else if (item instanceof Contact) {
                Contact contact = (Contact) item;
                name = contact.f_roleName;
                info = getRoleInfo(contact.f_roleText);
            } else {
                name = "";
            }
            helper.setText(R.id.role_name, name);
            helper.setText(R.id.role_info, info);
            helper.setGone(R.id.main_role, mainRole);
            // The selected row is matched by reference, not equals, so the selected object must be
            // the same instance as a list item. showDialog and the click handlers both take it
            // straight from the list, which keeps this true.
            res = item == selectItem ? R.drawable.cg_radiobox_on : R.drawable.cg_radiobox;
            helper.setBackgroundRes(R.id.is_select, res);
        }

        /**
         * Stores the selection before passing the list on, so convert, which reads selectItem,
         * sees the new pick.
         */
        public void setData(List<T> datas, T selectItem) {
            this.selectItem = selectItem;
            setNewData(datas);
        }

        /**
         * Parses the text as a JSON array of strings and joins them with two spaces. For example,
         * ["Zone 1","Lv 30"] gives "Zone 1  Lv 30". No separator follows the last entry or an
         * empty entry, so ["","Lv 30"] gives "Lv 30". Empty input returns "". A JSONException
         * prints the stack trace, and the method returns whatever was appended before the failure.
         */
        private String getRoleInfo(String roleOtherText) {
            if (TextUtils.isEmpty(roleOtherText)) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            try {
                JSONArray array = new JSONArray(roleOtherText);
                String txt;
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    txt = array.getString(i);
                    builder.append(txt);
                    if (i < len - 1 && !TextUtils.isEmpty(txt)) {
                        builder.append("  ");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return builder.toString();
        }
    }

}
