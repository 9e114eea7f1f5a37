/*
 * Keeps one WCDB table, FtsContent, of searchable entries for special-attention users, user
 * friends, game friends, chat groups and official accounts, and runs keyword searches over it.
 * Each entry is an FTSContent whose type column holds one of five codes and whose content joins
 * several name parts with a separator. The per-type update methods gather entries from the contact
 * managers and pass them to the database as one list. eventProc routes five registered events to
 * per-item handlers or, on a role switch, to two of the update methods. Every method that touches
 * the database first checks the field set by initDb, so none of them reaches it before initDb
 * stores it, or ever on API level LOLLIPOP or lower.
 */
package com.tencent.gamehelper.storage.fts;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.FollowInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.tlog.b;
import com.tencent.wcdb.base.WCDBException;
import com.tencent.wcdb.core.Database;
import com.tencent.wcdb.winq.Expression;

import java.util.ArrayList;
import java.util.List;

public class FTSContentManager implements IEventHandler {

    private static final String TAG = "FTSContentManager";

    private static final String FTS_CONTENT_TABLE = "FtsContent";
    /**
     * Separator placed between the parts of an entry's content; for example, remark Bob, nickname
     * bob99, role Knight and user id 42 become Bob, bob99, Knight and 42 with U+FFFF between each
     * pair.
     */
    private static final String DELIMITER = "\uffff";

    /**
     * Codes stored in the type column. Each update and search works on a single code, and the
     * handlers build their expressions from id together with type, so one user id can have an
     * entry under several codes.
     */
    private static final int TYPE_SPECIAL_ATTENTION = 1;
    private static final int TYPE_USER_FRIEND = 2;
    private static final int TYPE_GAME_FRIEND = 3;
    private static final int TYPE_CHAT_GROUP = 4;
    private static final int TYPE_OFFICIAL_ACCOUNT = 5;

    /**
     * This field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile FTSContentManager sInstance;

    /**
     * This field stays null until initDb runs on a newer API level. Each database method tests it
     * first and then logs and returns, and searchContent returns an empty list in that case.
     */
    private Database database;

    /**
     * Registration happens once, when getInstance first creates the singleton.
     */
    private FTSContentManager() {
        EventRegProxy regProxy = new EventRegProxy();
        regProxy.reg(EventId.ON_CURRENT_ROLE_SWITCH, this);
        regProxy.reg(EventId.ON_SPECIAL_ATTENTION_CHANGE, this);
        regProxy.reg(EventId.ON_INFO_FOLLOW_USER_CHANGE, this);
        regProxy.reg(EventId.ON_CHAT_GROUP_CHANGE, this);
        regProxy.reg(EventId.ON_REMARK_CHANGE, this);
    }

    public static FTSContentManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance.
        if (sInstance == null) {
            synchronized (FTSContentManager.class) {
                if (sInstance == null) {
                    sInstance = new FTSContentManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds an entry whose id is the user id. Its content holds, in order, the remark, the
     * nickname, the role name when f_certStyle is 0 or the cert description otherwise, and the
     * user id in decimal.
     */
    private FTSContent buildFTSContent(AppContact appContact, int type) {
        long userId = appContact.f_userId;
        List<String> strParts = new ArrayList<>();
        strParts.add(RemarkManager.getInstance().getRemarkByUserId(userId));
        strParts.add(appContact.f_nickname);
        strParts.add(appContact.f_certStyle == 0 ? appContact.f_mainRoleName : appContact.f_certDesc);
        strParts.add(String.valueOf(userId));

        FTSContent ftsContent = new FTSContent();
        ftsContent.id = userId;
        ftsContent.type = type;
        ftsContent.content = TextUtils.join(DELIMITER, strParts);
        return ftsContent;
    }

    private FTSContent buildGroupFTSContent(Contact group) {
        // A group without a name yields null, and each caller skips a null instead of passing it
        // on.
        if (TextUtils.isEmpty(group.f_roleName)) {
            return null;
        }
        List<String> strParts = new ArrayList<>();
        long groupId = group.f_roleId;
        strParts.add(group.f_roleName);
        strParts.add(String.valueOf(groupId));
        // Member names are added in lowercase after the group name and id, and empty names are
        // skipped; group Raid with id 7 and members Ann and an empty name gives Raid, 7 and ann.
        List<Contact> members = GroupMemberShipManager.getInstance().getGroupMemberByGroup(groupId);
        for (Contact member : members) {
            if (TextUtils.isEmpty(member.f_userName)) {
                continue;
            }
            strParts.add(member.f_userName.toLowerCase());
        }

        FTSContent ftsContent = new FTSContent();
        ftsContent.id = groupId;
        ftsContent.type = TYPE_CHAT_GROUP;
        ftsContent.content = TextUtils.join(DELIMITER, strParts);
        return ftsContent;
    }

    private void handleAppContactChange(long userId, boolean add, int type) {
        if (database == null) {
            b.j(TAG, "handleAppContactChange database = null");
            return;
        }
        try {
            // The s call on this id-and-type expression runs even when add is false, and it always
            // runs before any v call.
            Expression where = DBFTSContent.id.v(userId).o(DBFTSContent.type.u(type));
            database.s(FTS_CONTENT_TABLE, where);
            if (add) {
                // When add is true but the contact is no longer found, nothing is passed to v.
                AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
                if (appContact != null) {
                    FTSContent ftsContent = buildFTSContent(appContact, type);
                    database.v(ftsContent, DBFTSContent.allFields(), FTS_CONTENT_TABLE);
                }
            }
        } catch (WCDBException e) {
            // A WCDBException is logged and not rethrown, so a database error does not propagate
            // out of eventProc.
            b.g(TAG,e);
        }
    }

    private void handleChatGroupChange(long roleId, boolean add) {
        if (database == null) {
            b.j(TAG, "handleChatGroupChange database = null");
            return;
        }
        try {
            // This follows the same pattern as handleAppContactChange, keyed on the group's role
            // id and TYPE_CHAT_GROUP; a group with no name is never passed to v.
            Expression where = DBFTSContent.id.v(roleId).o(DBFTSContent.type.u(TYPE_CHAT_GROUP));
            database.s(FTS_CONTENT_TABLE, where);
            if (add) {
                Contact group = ContactManager.getInstance().getContact(roleId);
                if (group != null) {
                    FTSContent ftsContent = buildGroupFTSContent(group);
                    if (ftsContent != null) {
                        database.v(ftsContent, DBFTSContent.allFields(), FTS_CONTENT_TABLE);
                    }
                }
            }
        } catch (WCDBException e) {
            b.g(TAG,e);
        }
    }

    private void handleRemarkChange(long userId) {
        if (database == null) {
            b.j(TAG, "handleRemarkChange database = null");
            return;
        }
        AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
        if (appContact != null) {
            // buildFTSContent gets type 0 here, and only the resulting content string is passed to
            // p, with an expression over the user's id and codes 1 and 2.
            FTSContent ftsContent = buildFTSContent(appContact, 0);
            try {
                Expression where = DBFTSContent.id.v(userId).o(DBFTSContent.type.x(TYPE_SPECIAL_ATTENTION, TYPE_USER_FRIEND));
                database.p(ftsContent.content, DBFTSContent.content, FTS_CONTENT_TABLE, where);
            } catch (WCDBException e) {
                b.g(TAG,e);
            }
        }
        // Game-friend entries are keyed by role id, so each of the user's contacts gets its own p
        // call with its f_roleId and TYPE_GAME_FRIEND; a failure on one is logged and the loop
        // continues.
        List<Contact> contacts = ContactManager.getInstance().getContactByUserId(userId);
        for (Contact contact : contacts) {
            FTSContent ftsContent = buildFTSContent(contact);
            try {
                Expression where = DBFTSContent.id.v(contact.f_roleId).o(DBFTSContent.type.u(TYPE_GAME_FRIEND));
                database.p(ftsContent.content, DBFTSContent.content, FTS_CONTENT_TABLE, where);
            } catch (WCDBException e) {
                b.g(TAG,e);
            }
        }
    }

    private void handleSpecialAttentionChange(long userId, boolean add) {
        handleAppContactChange(userId, add, TYPE_SPECIAL_ATTENTION);
    }

    private void handleUserFriendChange(long userId, boolean add) {
        handleAppContactChange(userId, add, TYPE_USER_FRIEND);
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            // A role switch refreshes only the chat-group and game-friend entries, the two sets
            // gathered for the current role.
            case ON_CURRENT_ROLE_SWITCH:
                updateChatGroup();
                updateGameFriend();
                break;
            case ON_SPECIAL_ATTENTION_CHANGE: {
                Object[] params = (Object[]) param;
                // params[0] is the user id as a long and params[2] is the add flag; params[1] is
                // not read here.
                handleSpecialAttentionChange((long) params[0], (boolean) params[2]);
                break;
            }
            case ON_INFO_FOLLOW_USER_CHANGE: {
                FollowInfo info = (FollowInfo) param;
                // A follow value of 1 counts as add; any other value reaches the same handler with
                // add set to false.
                handleUserFriendChange(info.userId, info.follow == 1);
                break;
            }
            case ON_CHAT_GROUP_CHANGE: {
                Object[] params = (Object[]) param;
                // Here params[0] is the group's role id and params[1] is the add flag.
                handleChatGroupChange((long) params[0], (boolean) params[1]);
                break;
            }
            case ON_REMARK_CHANGE: {
                Object[] params = (Object[]) param;
                handleRemarkChange((long) params[0]);
                break;
            }
        }
    }

    public void initDb(Database database) {
        // On LOLLIPOP and older the method returns before storing database, so the manager does
        // nothing on those devices.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // database is stored before the calls below, so even if one of them throws, later methods
        // still use it.
        this.database = database;
        try {
            // The tokenizer name passed here matches the one in DBFTSContent's binding, and this
            // call comes before q receives DBFTSContent.INSTANCE.
            database.C("wcdb_verbatim");
            database.q(FTS_CONTENT_TABLE, DBFTSContent.INSTANCE);
            database.r(FTS_CONTENT_TABLE);
        } catch (WCDBException e) {
            // Errors are logged with only their message and are not rethrown.
            b.d(TAG, e.getMessage());
        }
    }

    public List<FTSContent> searchChatGroup(String keyword) {
        return searchContent(TYPE_CHAT_GROUP, keyword);
    }

    public List<FTSContent> searchContent(int type, String keyword) {
        if (database == null) {
            b.l(TAG, "searchContent database = null, type = %d", type);
            return new ArrayList<>();
        }
        List<FTSContent> result = new ArrayList<>();
        try {
            // Example: keyword "ab" is sent as "\"ab\"*", a quoted FTS5 prefix phrase, and matched
            // only against rows of the given type.
            String term = "\"" + String.valueOf(keyword).replace("\"", "\"\"") + "\"*";
            // Quotes inside keyword are doubled before wrapping, and a null keyword becomes the
            // text null through String.valueOf.
            Expression where = DBFTSContent.type.u(type).o(DBFTSContent.content.A(term));
            // If u throws, the exception is logged and the empty list created above is returned.
            result = database.u(DBFTSContent.allFields(), FTS_CONTENT_TABLE, where);
        } catch (WCDBException e) {
            b.g(TAG,e);
        }
        return result;
    }

    public List<FTSContent> searchGameFriend(String keyword) {
        return searchContent(TYPE_GAME_FRIEND, keyword);
    }

    public List<FTSContent> searchOfficialAccount(String keyword) {
        return searchContent(TYPE_OFFICIAL_ACCOUNT, keyword);
    }

    public List<FTSContent> searchSpecialAttention(String keyword) {
        return searchContent(TYPE_SPECIAL_ATTENTION, keyword);
    }

    public List<FTSContent> searchUserFriend(String keyword) {
        return searchContent(TYPE_USER_FRIEND, keyword);
    }

    public void updateChatGroup() {
        if (database == null) {
            b.j(TAG, "updateChatGroup database = null");
            return;
        }
        List<FTSContent> contentList = new ArrayList<>();
        long roleId = AccountMgr.getInstance().getCurrentRoleId();
        // Groups come from the current role, and groups without a name are left out of the list.
        List<Contact> groups = ContactManager.getInstance().getSelfGroupByRole(roleId);
        for (Contact group : groups) {
            FTSContent ftsContent = buildGroupFTSContent(group);
            if (ftsContent == null) {
                continue;
            }
            contentList.add(ftsContent);
        }
        try {
            // s on the TYPE_CHAT_GROUP expression runs before w with the whole list, inside one
            // try, so if s throws, w is skipped.
            database.s(FTS_CONTENT_TABLE, DBFTSContent.type.u(TYPE_CHAT_GROUP));
            database.w(contentList, DBFTSContent.allFields(), FTS_CONTENT_TABLE);
        } catch (WCDBException e) {
            b.g(TAG,e);
            e.printStackTrace();
        }
    }

    public void updateGameFriend() {
        if (database == null) {
            b.j(TAG, "updateGameFriend database = null");
            return;
        }
        List<FTSContent> contentList = new ArrayList<>();
        Role role = AccountMgr.getInstance().getCurrentRole();
        List<Contact> friends = ContactManager.getInstance().getFriendsByRole(role);
        for (Contact friend : friends) {
            // Every friend of the current role yields an entry, so the list size equals the number
            // of friends.
            FTSContent ftsContent = buildFTSContent(friend);
            contentList.add(ftsContent);
        }
        try {
            database.s(FTS_CONTENT_TABLE, DBFTSContent.type.u(TYPE_GAME_FRIEND));
            database.w(contentList, DBFTSContent.allFields(), FTS_CONTENT_TABLE);
        } catch (WCDBException e) {
            b.g(TAG,e);
        }
    }

    public void updateOfficialAccount() {
        if (database == null) {
            b.j(TAG, "updateOfficialAccount database = null");
            return;
        }
        List<FTSContent> contentList = new ArrayList<>();
        // Accounts for game id 20004 are fetched and filtered by the OfficialAccountsItem builder,
        // which may return null.
        List<OfficialAccountsItem> officialAccounts = OfficialAccountManager.getInstance().getOfficialAccountListByGameId(20004);
        for (OfficialAccountsItem officialAccount : officialAccounts) {
            FTSContent ftsContent = buildFTSContent(officialAccount);
            if (ftsContent == null) {
                continue;
            }
            contentList.add(ftsContent);
        }
        try {
            database.s(FTS_CONTENT_TABLE, DBFTSContent.type.u(TYPE_OFFICIAL_ACCOUNT));
            database.w(contentList, DBFTSContent.allFields(), FTS_CONTENT_TABLE);
        } catch (WCDBException e) {
            b.g(TAG,e);
        }
    }

    public void updateSpecialAttention() {
        if (database == null) {
            b.j(TAG, "updateSpecialAttention database = null");
            return;
        }
        List<FTSContent> contentList = new ArrayList<>();
        long userId = AccountMgr.getInstance().getMyselfUserId();
        // The list comes from the signed-in user's special-attention contacts, built with the same
        // AppContact layout that handleAppContactChange uses.
        List<AppContact> contacts = AppContactManager.getInstance().getAppSpecialAttentionlistByUserId(userId);
        for (AppContact contact : contacts) {
            FTSContent ftsContent = buildFTSContent(contact, TYPE_SPECIAL_ATTENTION);
            contentList.add(ftsContent);
        }
        try {
            database.s(FTS_CONTENT_TABLE, DBFTSContent.type.u(TYPE_SPECIAL_ATTENTION));
            database.w(contentList, DBFTSContent.allFields(), FTS_CONTENT_TABLE);
        } catch (WCDBException e) {
            b.g(TAG,e);
        }
    }

    public void updateUserFriend() {
        if (database == null) {
            b.j(TAG, "updateUserFriend database = null");
            return;
        }
        List<FTSContent> contentList = new ArrayList<>();
        long userId = AccountMgr.getInstance().getMyselfUserId();
        // This is the same flow as updateSpecialAttention, but with the user's friends list and
        // TYPE_USER_FRIEND.
        List<AppContact> contacts = AppContactManager.getInstance().getAppFriendsByUserId(userId);
        for (AppContact contact : contacts) {
            FTSContent ftsContent = buildFTSContent(contact, TYPE_USER_FRIEND);
            contentList.add(ftsContent);
        }
        try {
            database.s(FTS_CONTENT_TABLE, DBFTSContent.type.u(TYPE_USER_FRIEND));
            database.w(contentList, DBFTSContent.allFields(), FTS_CONTENT_TABLE);
        } catch (WCDBException e) {
            b.g(TAG,e);
        }
    }

    /**
     * Builds a game-friend entry with the remark, user name, role name and decimal user id, but
     * the stored id is the role id, not the user id; handleRemarkChange depends on this by
     * matching on f_roleId.
     */
    private FTSContent buildFTSContent(Contact contact) {
        List<String> strParts = new ArrayList<>();
        long userId = contact.f_userId;
        strParts.add(RemarkManager.getInstance().getRemarkByUserId(userId));
        strParts.add(contact.f_userName);
        strParts.add(contact.f_roleName);
        strParts.add(String.valueOf(userId));

        FTSContent ftsContent = new FTSContent();
        ftsContent.id = contact.f_roleId;
        ftsContent.type = TYPE_GAME_FRIEND;
        ftsContent.content = TextUtils.join(DELIMITER, strParts);
        return ftsContent;
    }

    private FTSContent buildFTSContent(OfficialAccountsItem officialAccount) {
        // Returns null, which updateOfficialAccount skips, when isGoodCommentAtRecharge is true,
        // when f_follow is neither 1 nor 2, or when the name is empty; otherwise the content is
        // the name alone, with no separator.
        if (officialAccount.isGoodCommentAtRecharge()) {
            return null;
        }
        int followStatus = officialAccount.f_follow;
        if (followStatus != 1 && followStatus != 2) {
            return null;
        }
        String name = officialAccount.f_name;
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        FTSContent ftsContent = new FTSContent();
        ftsContent.id = officialAccount.f_accountId;
        ftsContent.type = TYPE_OFFICIAL_ACCOUNT;
        ftsContent.content = name;
        return ftsContent;
    }
}
