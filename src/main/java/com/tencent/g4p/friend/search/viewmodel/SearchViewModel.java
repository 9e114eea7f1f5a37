/*
 * Runs one search across contacts, groups, chat history and official accounts, and posts a flat
 * list of section headers and hit beans to result. search lowercases the keyword and hands it,
 * together with the type set earlier by setSearchType, to a SearchTask on a worker thread.
 * searchByType builds the sections; contacts, groups and accounts come from FTS candidates that
 * are looked up, matched again in memory and sorted. A finished task posts only if it is still the
 * current one.
 */
package com.tencent.g4p.friend.search.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.friend.search.model.SearchItemAccountBean;
import com.tencent.g4p.friend.search.model.SearchItemChatBean;
import com.tencent.g4p.friend.search.model.SearchItemContactBean;
import com.tencent.g4p.friend.search.model.SearchItemGroupBean;
import com.tencent.g4p.friend.search.model.SearchItemSectionBean;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.storage.fts.FTSContent;
import com.tencent.gamehelper.storage.fts.FTSContentManager;
import com.tencent.gamehelper.storage.fts.FTSManager;
import com.tencent.gamehelper.ui.chat.util.PinYinStringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchViewModel extends AndroidViewModel {

    /**
     * Gets loading when a search starts, then success with the list, or nothing with an empty
     * list.
     */
    public MutableLiveData<DataResource<List<Object>>> result = new MutableLiveData<>();

    /**
     * Lowercased keyword of the latest search; every matcher expects a lowercase keyword because
     * it lowercases only its own text.
     */
    private String keyword;

    /**
     * Read when search is called, so setSearchType must come first; a later change does not affect
     * a task already running.
     */
    private int searchType;
    /**
     * Written on the thread that calls search and compared on the UI thread when a task finishes.
     */
    private SearchTask searchTask;

    public SearchViewModel(@NonNull Application application) {
        super(application);
        // Calls updateChatGroup once, when the view model is created and before any search can
        // start.
        FTSContentManager.getInstance().updateChatGroup();
    }

    /**
     * Returns an empty list with no header when data is empty, and otherwise a header followed by
     * the hits. Example: five hits with isEllipsize give a header with hasMore true and the first
     * three hits; without isEllipsize they give a header with hasMore false and all five hits.
     */
    private List<Object> buildSection(List<?> data, int type, String keyword, boolean isEllipsize) {
        List<Object> ret = new ArrayList<>();
        int matchResultSize = data.size();
        if (matchResultSize > 0) {
            SearchItemSectionBean section = new SearchItemSectionBean();
            section.type = type;
            section.keyword = keyword;
            section.hasMore = isEllipsize && matchResultSize > 3;
            ret.add(section);
            if (isEllipsize) {
                ret.addAll(data.subList(0, Math.min(3, matchResultSize)));
            } else {
                ret.addAll(data);
            }
        }
        return ret;
    }

    /**
     * keyword must already be lowercase. A hit needs the lowercased name to contain it, equality
     * marks a full match, and the pinyin key comes from the lowercased name.
     */
    private SearchItemAccountBean matchAccount(OfficialAccountsItem friend, String keyword) {
        String name = friend.f_name;
        name = name.toLowerCase();

        if (name.contains(keyword)) {
            SearchItemAccountBean bean = new SearchItemAccountBean();
            bean.isFullMatch = name.equals(keyword);
            bean.firstChar = PinYinStringHelper.getFirstPingYin(name);
            bean.data = friend;
            return bean;
        }
        return null;
    }

    /**
     * Null or empty text never matches; otherwise the text is lowercased and must contain the
     * keyword, and equality marks a full match.
     */
    private SearchItemContactBean matchContact(int contactType, int matchType, String text, String keyword) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String text2 = text.toLowerCase();
        if (text2.contains(keyword)) {
            SearchItemContactBean bean = new SearchItemContactBean();
            bean.contactType = contactType;
            bean.matchType = matchType;
            bean.isFullMatch = text2.equals(keyword);
            return bean;
        }
        return null;
    }

    /**
     * Tries the remark looked up by user id, the user name, the role name and the decimal user id,
     * and keeps the best hit by contactComparator. All hits share one contactType, so the best is
     * a full match if there is one, else the earliest field. Example: keyword "tom" with remark
     * "Tommy" and user name "tom" returns the USER_NAME hit, because it is a full match.
     */
    private SearchItemContactBean matchContactFields(int type, long userId, String userName, String roleName, String keyword) {
        SearchItemContactBean remarkMatch = null;
        List<SearchItemContactBean> matches = new ArrayList<>();
        String remark = RemarkManager.getInstance().getRemarkByUserId(userId);
        remarkMatch = matchContact(type, SearchItemContactBean.REMARK, remark, keyword);
        if (remarkMatch != null) {
            matches.add(remarkMatch);
        }
        remarkMatch = matchContact(type, SearchItemContactBean.USER_NAME, userName, keyword);
        if (remarkMatch != null) {
            matches.add(remarkMatch);
        }
        remarkMatch = matchContact(type, SearchItemContactBean.ROLE_NAME, roleName, keyword);
        if (remarkMatch != null) {
            matches.add(remarkMatch);
        }
        remarkMatch = matchContact(type, SearchItemContactBean.USER_ID, String.valueOf(userId), keyword);
        if (remarkMatch != null) {
            matches.add(remarkMatch);
        }
        if (matches.isEmpty()) {
            return null;
        }
        if (matches.size() > 1) {
            Collections.sort(matches, contactComparator);
        }
        return matches.get(0);

    }
    // 全匹配在前，其次按匹配类型、联系人类型升序
    private final Comparator<SearchItemContactBean> contactComparator = (o1, o2) -> {
        if (o1.isFullMatch == o2.isFullMatch) {
            if (o1.matchType == o2.matchType) {
                return o1.contactType - o2.contactType;
            } else {
                return o1.matchType - o2.matchType;
            }
        }
        return o2.isFullMatch ? 1 : -1;
    };

    private SearchItemContactBean matchAppContact(AppContact friend, int type, String keyword) {
        // Uses the main role name when f_certStyle is 0 and the cert description otherwise, so
        // only one of the two can match.
        String roleName = friend.f_certStyle == 0 ? friend.f_mainRoleName : friend.f_certDesc;
        SearchItemContactBean bean = matchContactFields(type,
                friend.f_userId, friend.f_nickname, roleName, keyword);
        if (bean != null) {
            bean.userId = friend.f_userId;
            bean.data = friend;
        }
        return bean;
    }

    /**
     * Game friends always get GAME_FRIEND as their contact type, so they rank after app friends
     * that have the same kind of match.
     */
    private SearchItemContactBean matchGameContact(Contact friend, String keyword) {
        SearchItemContactBean bean = matchContactFields(SearchItemContactBean.GAME_FRIEND,
                friend.f_userId, friend.f_userName, friend.f_roleName, keyword);
        if (bean != null) {
            bean.userId = friend.f_userId;
            bean.data = friend;
        }
        return bean;
    }

    /**
     * Tries the group name, then the decimal group id, then member user names, and returns at the
     * first that matches, so a group found by name never reports id or member hits.
     */
    private SearchItemGroupBean matchGroup(Contact group, String keyword) {
        String groupName = group.f_roleName.toLowerCase();
        if (groupName.contains(keyword)) {
            SearchItemGroupBean bean = new SearchItemGroupBean();
            bean.matchType = SearchItemGroupBean.MATCH_GROUP_NAME;
            bean.firstChar = PinYinStringHelper.getFirstPingYin(groupName);
            bean.isFullMatch = groupName.equals(keyword);
            bean.group = group;
            return bean;
        }
        String roleId = String.valueOf(group.f_roleId);
        if (roleId.contains(keyword)) {
            SearchItemGroupBean bean = new SearchItemGroupBean();
            bean.matchType = SearchItemGroupBean.MATCH_GROUP_ID;
            bean.firstChar = PinYinStringHelper.getFirstPingYin(roleId);
            bean.isFullMatch = roleId.equals(keyword);
            bean.group = group;
            return bean;
        }
        List<Contact> members = GroupMemberShipManager.getInstance().getGroupMemberByGroup(group.f_roleId);
        List<Contact> matchMemberList = new ArrayList<>();
        for (Contact member : members) {
            if (TextUtils.isEmpty(member.f_userName)) {
                continue;
            }
            if (member.f_userName.toLowerCase().contains(keyword)) {
                matchMemberList.add(member);
            }
            // The size check runs after each member, so the list stops at four members: the fourth
            // hit makes the size exceed three.
            if (matchMemberList.size() > 3) {
                break;
            }
        }
        if (matchMemberList.size() > 0) {
            SearchItemGroupBean bean = new SearchItemGroupBean();
            bean.matchType = SearchItemGroupBean.MATCH_GROUP_MEMBER;
            // An empty key makes member hits tie in the sort, and because Collections.sort is
            // stable they stay in the order the FTS search returned them.
            bean.firstChar = "";
            bean.isFullMatch = false;
            bean.group = group;
            bean.matchMemberList = matchMemberList;
            return bean;
        }
        return null;
    }

    /**
     * Chat-history hits come ready-built from FTSManager and are not matched or sorted again here.
     */
    private List<SearchItemChatBean> searchChatHistory2(String keyword) {
        return FTSManager.getInstance().searchChatHistory(keyword);
    }

    private List<Object> chatHistorySection(String keyword, boolean isEllipsize) {
        return buildSection(searchChatHistory2(keyword), 3, keyword, isEllipsize);
    }

    /**
     * Collects contact hits in three passes: special attention, then user friends, then game
     * friends. userIdSet and roleIdSet record what earlier passes added, so a user already shown
     * under special attention is not repeated as a user friend.
     */
    private List<SearchItemContactBean> searchContacts(String keyword) {
        List<SearchItemContactBean> ret = new ArrayList<>();
        Set<Long> userIdSet = new HashSet<>();
        Set<Long> roleIdSet = new HashSet<>();

        List<FTSContent> specialAttentionList = FTSContentManager.getInstance().searchSpecialAttention(keyword);
        for (FTSContent content : specialAttentionList) {
            AppContact friend = AppContactManager.getInstance().getAppContact(content.id);
            if (friend == null) {
                continue;
            }
            SearchItemContactBean bean = matchAppContact(friend, SearchItemContactBean.SPECIAL_ATTENTION,
                    keyword);
            if (bean == null) {
                continue;
            }
            ret.add(bean);
            userIdSet.add(bean.userId);
            roleIdSet.add(friend.f_mainRoleId);
        }
        List<FTSContent> userFriendList = FTSContentManager.getInstance().searchUserFriend(keyword);
        for (FTSContent content : userFriendList) {
            AppContact friend = AppContactManager.getInstance().getAppContact(content.id);
            if (friend == null) {
                continue;
            }
            if (userIdSet.contains(friend.f_userId)) {
                continue;
            }
            SearchItemContactBean bean = matchAppContact(friend, SearchItemContactBean.USER_FRIEND, keyword);
            if (bean == null) {
                continue;
            }
            ret.add(bean);
            userIdSet.add(bean.userId);
            roleIdSet.add(friend.f_mainRoleId);
        }
        List<FTSContent> gameFriendList = FTSContentManager.getInstance().searchGameFriend(keyword);
        for (FTSContent content : gameFriendList) {
            Contact friend = ContactManager.getInstance().getContact(content.id);
            if (friend == null) {
                // A game contact missing from ContactManager is looked up again as an AI contact
                // of the current role.
                friend = ContactManager.getInstance().getAIContact(content.id,
                        AccountMgr.getInstance().getCurrentRoleId());
            }
            if (friend == null) {
                continue;
            }
            // A game friend is skipped only when both its user id and its role id have been seen,
            // so the same user under another role still appears.
            if (userIdSet.contains(friend.f_userId) && roleIdSet.contains(friend.f_roleId)) {
                continue;
            }
            SearchItemContactBean bean = matchGameContact(friend, keyword);
            if (bean == null) {
                continue;
            }
            ret.add(bean);
            userIdSet.add(bean.userId);
            roleIdSet.add(friend.f_roleId);
        }

        // Sorts the hits from all passes together with contactComparator, so a full match from a
        // game friend ranks above a partial special-attention hit.
        Collections.sort(ret, contactComparator);

        return ret;
    }

    private List<Object> contactSection(String keyword, boolean isEllipsize) {
        return buildSection(searchContacts(keyword), 1, keyword, isEllipsize);
    }


    /**
     * Drops candidates from the FTS group search whose Contact no longer exists or that fail
     * matchGroup.
     */
    private List<SearchItemGroupBean> searchGroups(String keyword) {
        List<SearchItemGroupBean> ret = new ArrayList<>();
        List<FTSContent> groupList = FTSContentManager.getInstance().searchChatGroup(keyword);
        for (FTSContent ftsContent : groupList) {
            Contact group = ContactManager.getInstance().getContact(ftsContent.id);
            if (group == null) {
                continue;
            }
            SearchItemGroupBean item = matchGroup(group, keyword);
            if (item == null) {
                continue;
            }
            ret.add(item);
        }
        // Orders groups by full match first, then by name, id and member matches in that order,
        // then by the first-letter key.
        Collections.sort(ret, (o1, o2) -> {
            if (o1.isFullMatch == o2.isFullMatch) {
                if (o1.matchType == o2.matchType) {
                    return o1.firstChar.compareTo(o2.firstChar);
                }
                return o1.matchType - o2.matchType;
            }
            return o2.isFullMatch ? 1 : -1;
        });
        return ret;
    }

    private List<Object> groupSection(String keyword, boolean isEllipsize) {
        return buildSection(searchGroups(keyword), 2, keyword, isEllipsize);
    }

    private List<SearchItemAccountBean> searchAccounts(String keyword) {
        List<SearchItemAccountBean> ret = new ArrayList<>();
        List<FTSContent> list = FTSContentManager.getInstance().searchOfficialAccount(keyword);
        for (FTSContent content : list) {
            OfficialAccountsItem friend = OfficialAccountManager.getInstance().getOfficialAccountById(content.id);
            if (friend == null) {
                continue;
            }
            SearchItemAccountBean bean = matchAccount(friend, keyword);
            if (bean == null) {
                continue;
            }
            ret.add(bean);
        }
        // Puts full matches first, then orders accounts by the pinyin key of the lowercased name.
        Collections.sort(ret, (o1, o2) -> {
            if (o1.isFullMatch == o2.isFullMatch) {
                return o1.firstChar.compareTo(o2.firstChar);
            }
            return o2.isFullMatch ? 1 : -1;
        });
        return ret;
    }

    private List<Object> accountSection(String keyword, boolean isEllipsize) {
        return buildSection(searchAccounts(keyword), 4, keyword, isEllipsize);
    }

    /**
     * Type 0 builds all four sections, each cut to three hits, in the order contacts, groups, chat
     * history, accounts, and skips empty ones. Types 1 to 4 build one full section, and any other
     * type gives an empty list, which posts nothing.
     */
    private List<Object> searchByType(int searchType, String keyword) {
        List<Object> ret;
        switch (searchType) {
            case 0:
                ret = contactSection(keyword, true);
                ret.addAll(groupSection(keyword, true));
                ret.addAll(chatHistorySection(keyword, true));
                ret.addAll(accountSection(keyword, true));
                break;
            case 1:
                ret = contactSection(keyword, false);
                break;
            case 2:
                ret = groupSection(keyword, false);
                break;
            case 3:
                ret = chatHistorySection(keyword, false);
                break;
            case 4:
                ret = accountSection(keyword, false);
                break;
            default:
                ret = new ArrayList<>();
                break;
        }
        return ret;
    }

    public void search(String keyword) {
        // keyword must be non-null; lowercasing it once here lets every matcher compare against
        // the same lowercase form.
        this.keyword = keyword.toLowerCase();
        result.postValue(DataResource.loading(null));
        // Replacing searchTask before the task runs marks every earlier task as stale.
        searchTask = new SearchTask(searchType, this.keyword);
        ThreadPool.runOnNonUIThread(searchTask);
    }

    /**
     * 0全部 1联系人 2群组 3聊天记录 4公众号
     */
    public void setSearchType(int searchType) {
        // Takes effect at the next search call.
        this.searchType = searchType;
    }

    /**
     * Carries its own type and keyword, so the search it runs is fixed when it is created.
     */
    private class SearchTask implements Runnable {
        private final int searchType;
        private final String searchKeyword;

        public SearchTask(int type, String keyword) {
            searchType = type;
            searchKeyword = keyword;
        }

        @Override
        public void run() {
            // The search itself runs on the worker thread; only the stale check and the post
            // happen on the UI thread.
            List<Object> list = searchByType(searchType, searchKeyword);
            ThreadPool.runUITask(() -> {
                // Drops the result if a newer search started in the meantime, so only
                // the latest search posts.
                if (SearchViewModel.this.searchTask != SearchTask.this) {
                    return;
                }

                if (list.isEmpty()) {
                    result.postValue(DataResource.nothing(list));
                } else {
                    result.postValue(DataResource.success(list));
                }
            });
        }
    }
}
