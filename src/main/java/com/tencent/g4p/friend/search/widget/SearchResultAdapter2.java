/*
 * A multi-type list adapter for mixed search results. getViewType maps each item class to a type
 * from 0 to 4, and registerItemProvider adds one provider for each type: section header, contact,
 * group, chat session and official account. Each provider supplies its own layout, binding and
 * click handling. setData takes the keyword from a leading section item, and the providers use it
 * to highlight matches in the brand color. Clicks open the matching chat or a page with more
 * results, and send a report tagged with pageId. Objects of any other class get type 0.
 */
package com.tencent.g4p.friend.search.widget;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.a.a.e;
import com.chad.library.a.a.f;
import com.tencent.g4p.friend.search.FriendChatHistorySearchActivity;
import com.tencent.g4p.friend.search.MatchMsgInSessionActivity;
import com.tencent.g4p.friend.search.model.SearchItemAccountBean;
import com.tencent.g4p.friend.search.model.SearchItemChatBean;
import com.tencent.g4p.friend.search.model.SearchItemContactBean;
import com.tencent.g4p.friend.search.model.SearchItemGroupBean;
import com.tencent.g4p.friend.search.model.SearchItemSectionBean;
import com.tencent.g4p.friend.search.util.SearchHelper;
import com.tencent.g4p.friend.search.util.SearchReporter;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComContactListNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComFollowView;
import com.tencent.gamehelper.view.commonheader.ComOnlineView;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;

import java.util.List;

public class SearchResultAdapter2 extends f<Object, e> {
    private final int avatarSize;
    private final int brandColor;
    private final Context context;
    /**
     * Updated only by setData: it takes the leading section's keyword, or "" when the list starts
     * with anything else, and stays unchanged for a null or empty list.
     */
    private String keyword;
    /**
     * Passed to every SearchReporter call made from the providers.
     */
    private int pageId;

    public SearchResultAdapter2(Context context) {
        // Starts with no data. The fields are assigned before finishInitialize, so anything that
        // call triggers sees them already set.
        super(null);
        this.context = context;
        this.brandColor = context.getResources().getColor(R.color.CgBrand_600);
        this.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.head_avatar_size);
        finishInitialize();
    }

    @Override
    protected int getViewType(Object obj) {
        if (obj instanceof SearchItemSectionBean) {
            return 0;
        }
        if (obj instanceof SearchItemContactBean) {
            return 1;
        }
        if (obj instanceof SearchItemGroupBean) {
            return 2;
        }
        if (obj instanceof SearchItemChatBean) {
            return 3;
        }
        if (obj instanceof SearchItemAccountBean) {
            return 4;
        }
        return 0;
    }

    @Override
    public void registerItemProvider() {
        // Each provider declares a distinct view type from 0 to 4 and binds only items of its own
        // bean class.
        this.mProviderDelegate.b(new SectionItemProvider());
        this.mProviderDelegate.b(new ContactItemProvider());
        this.mProviderDelegate.b(new GroupItemProvider());
        this.mProviderDelegate.b(new ChatItemProvider());
        this.mProviderDelegate.b(new AccountItemProvider());
    }

    /**
     * Example: a list starting with a section whose keyword is "ab" makes "ab" the keyword for
     * every row, and a list starting with a contact sets "". setNewData runs in every case,
     * including for a null or empty list.
     */
    public void setData(List<Object> list) {
        if (list != null && list.size() > 0) {
            Object obj = list.get(0);
            if (obj instanceof SearchItemSectionBean) {
                this.keyword = ((SearchItemSectionBean) obj).keyword;
            } else {
                this.keyword = "";
            }
        }
        setNewData(list);
    }

    public void setPageId(int i) {
        this.pageId = i;
    }

    /**
     * Renders a section title and its "more" control, and opens the full result list for the
     * section's type when there are more results.
     */
    class SectionItemProvider extends com.chad.library.a.a.i.a<SearchItemSectionBean, e> {
        SectionItemProvider() {
        }

        @Override
        public int layout() {
            return R.layout.item_friend_chat_history_search_section;
        }

        @Override
        public int viewType() {
            return 0;
        }

        @Override
        public void convert(e holder, SearchItemSectionBean sectionBean, int i) {
            // Whether the divider shows depends on whether the section sits at position 0, so the
            // first section is drawn differently from the ones below it.
            holder.setGone(R.id.divider, i != 0);
            holder.setText(R.id.title, SearchHelper.getSectionTitleRes(sectionBean.type));
            holder.setGone(R.id.more, sectionBean.hasMore);
        }

        @Override
        public void onClick(e holder, SearchItemSectionBean sectionBean, int i) {
            super.onClick(holder, sectionBean, i);
            // Sections without more results do nothing beyond the base click. Otherwise the full
            // list opens for this section's type and keyword, and the source type is reported.
            if (sectionBean.hasMore) {
                FriendChatHistorySearchActivity.launch(SearchResultAdapter2.this.context, sectionBean.type, sectionBean.keyword);
                SearchReporter.reportSourceType(SearchResultAdapter2.this.pageId, sectionBean.type);
            }
        }
    }

    /**
     * Renders a person result from either a Contact or an AppContact, with the keyword highlighted
     * in the nickname, role name and remark or id text. It also binds the follow button and opens
     * a private chat on click.
     */
    class ContactItemProvider extends com.chad.library.a.a.i.a<SearchItemContactBean, e> {
        ContactItemProvider() {
        }

        @Override
        public int layout() {
            return R.layout.item_friend_chat_history_search_contact;
        }

        @Override
        public int viewType() {
            return 1;
        }

        @Override
        public void convert(e holder, SearchItemContactBean contactBean, int i) {
            CommonHeaderItem commonHeaderItem;
            // contactType 2 means the data is a Contact, and any other value is treated as an
            // AppContact. useRemark is cleared in both branches, and a matched remark is shown
            // separately as extra text by buildRemarkText.
            if (contactBean.contactType == 2) {
                commonHeaderItem = Contact.createItem((Contact) contactBean.data);
                commonHeaderItem.useRemark = false;
            } else {
                commonHeaderItem = AppContact.createItem((AppContact) contactBean.data);
                commonHeaderItem.useRemark = false;
            }
            ComAvatarViewGroup comAvatarViewGroup = (ComAvatarViewGroup) holder.getView(R.id.contact_avatar);
            comAvatarViewGroup.setHeaderViewSize(SearchResultAdapter2.this.avatarSize, SearchResultAdapter2.this.avatarSize);
            comAvatarViewGroup.updateView(SearchResultAdapter2.this.context, commonHeaderItem);
            comAvatarViewGroup.setCheckLogout(false);
            ComContactListNickNameGroup comContactListNickNameGroup = (ComContactListNickNameGroup) holder.getView(R.id.contact_nickname);
            comContactListNickNameGroup.setLevelViewVisibility(false);
            comContactListNickNameGroup.setUserNameColor(false);
            comContactListNickNameGroup.updateView(SearchResultAdapter2.this.context, commonHeaderItem);
            // The nickname and the role description both get the brand color over the adapter
            // keyword. The extra text goes next to the nickname.
            comContactListNickNameGroup.setNickNameKeyColor(SearchResultAdapter2.this.brandColor, SearchResultAdapter2.this.keyword, true);
            comContactListNickNameGroup.setExtraText(buildRemarkText(contactBean));
            ComRoleDescGroup comRoleDescGroup = (ComRoleDescGroup) holder.getView(R.id.contact_role_desc);
            comRoleDescGroup.updateView(SearchResultAdapter2.this.context, commonHeaderItem);
            comRoleDescGroup.setRoleNameKeyColor(SearchResultAdapter2.this.brandColor, SearchResultAdapter2.this.keyword, true);
            ((ComOnlineView) holder.getView(R.id.online_layout)).updateView(SearchResultAdapter2.this.context, commonHeaderItem);
            ComFollowView comFollowView = (ComFollowView) holder.getView(R.id.follow_button);
            // The follow button is keyed by userId, and its click reports go to SearchReporter
            // with pageId and the same userId.
            comFollowView.update(contactBean.userId);
            comFollowView.setClickReportHandler((z, map) ->
                    SearchReporter.reportFollowState(SearchResultAdapter2.this.pageId, contactBean.userId, z, map));
        }

        // Highlighted remark or user id in parentheses, depending on what matched
        private CharSequence buildRemarkText(SearchItemContactBean contactBean) {
            CharSequence charSequence;
            // matchType 0 shows the remark and 3 shows the user id; any other type gives null.
            // Example: keyword "12", userId 51234 and matchType 3 give "(51234)" with "12"
            // highlighted.
            int matchType = contactBean.matchType;
            if (matchType == 0) {
                charSequence = SearchHelper.highlightMatch(SearchResultAdapter2.this.brandColor, SearchResultAdapter2.this.keyword, contactBean.remark);
            } else if (matchType == 3) {
                charSequence = SearchHelper.highlightMatch(SearchResultAdapter2.this.brandColor, SearchResultAdapter2.this.keyword, String.valueOf(contactBean.userId));
            } else {
                charSequence = null;
            }
            // Null or empty text is returned as it is, so no empty "()" appears.
            if (TextUtils.isEmpty(charSequence)) {
                return charSequence;
            }
            return new SpannableStringBuilder("(").append(charSequence).append(")");
        }

        @Override
        public void onClick(e holder, SearchItemContactBean contactBean, int i) {
            // The chat opened depends on the runtime class of data, and the event is reported with
            // the same fixed codes either way. The Activity cast requires the adapter to be built
            // with an Activity context.
            super.onClick(holder, contactBean, i);
            Object obj = contactBean.data;
            if (obj instanceof AppContact) {
                ChatActivity.startPrivateChat((Activity) SearchResultAdapter2.this.context, (AppContact) contactBean.data);
            } else if (obj instanceof Contact) {
                ChatActivity.startPrivateChat((Activity) SearchResultAdapter2.this.context, (Contact) contactBean.data);
            }
            SearchReporter.reportSourceEvent(SearchResultAdapter2.this.pageId, 1, 1, contactBean.userId);
        }
    }

    /**
     * Renders a group with its icon, name and either the member count or the matching members, and
     * opens the group chat on click.
     */
    class GroupItemProvider extends com.chad.library.a.a.i.a<SearchItemGroupBean, e> {
        GroupItemProvider() {
        }

        @Override
        public int layout() {
            return R.layout.item_friend_chat_history_search_group;
        }

        @Override
        public int viewType() {
            return 2;
        }

        @Override
        public void convert(e holder, SearchItemGroupBean groupBean, int i) {
            Contact contact = groupBean.group;
            ImageView imageView = (ImageView) holder.getView(R.id.group_avatar);
            // The group icon is loaded with the group-avatar options.
            GlideUtil.with(SearchResultAdapter2.this.context).load(contact.f_roleIcon).apply(OptionsUtil.sAvatarGroupOptions).into(imageView);
            int matchType = groupBean.matchType;
            // Only a name match (0) highlights the group name. A member match (2) keeps the name
            // plain and lists the matching members. Every other type, like 0, shows the total
            // member count as the description.
            if (matchType == 0) {
                holder.setText(R.id.group_name, SearchHelper.highlightMatch(SearchResultAdapter2.this.brandColor, SearchResultAdapter2.this.keyword, contact.f_roleName));
                holder.setText(R.id.group_desc, "共" + contact.f_memberCount + "人");
            } else if (matchType == 2) {
                holder.setText(R.id.group_name, contact.f_roleName);
                holder.setText(R.id.group_desc, buildMemberText(groupBean));
            } else {
                holder.setText(R.id.group_name, contact.f_roleName);
                holder.setText(R.id.group_desc, "共" + contact.f_memberCount + "人");
            }
        }

        // Lists at most three matching members
        private CharSequence buildMemberText(SearchItemGroupBean groupBean) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("包含：");
            int size = groupBean.matchMemberList.size();
            int i = 0;
            // A separator goes before every name except the first, and the loop stops after index
            // 2. Example: five members a to e give "包含：a、b、c等", and exactly three give no trailing
            // "等". An empty list leaves only "包含：".
            while (i < size) {
                if (i != 0) {
                    spannableStringBuilder.append("、");
                }
                String userName = groupBean.matchMemberList.get(i).f_userName;
                spannableStringBuilder.append(SearchHelper.highlightMatch(SearchResultAdapter2.this.brandColor, SearchResultAdapter2.this.keyword, userName));
                if (i >= 2) {
                    break;
                }
                i++;
            }
            if (size > 3) {
                spannableStringBuilder.append("等");
            }
            return spannableStringBuilder;
        }

        @Override
        public void onClick(e holder, SearchItemGroupBean groupBean, int i) {
            super.onClick(holder, groupBean, i);
            // The group chat opens with the group's role id and the current account role. The
            // report carries the group's role id.
            long currentRoleId = AccountMgr.getInstance().getCurrentRoleId();
            long roleId = groupBean.group.f_roleId;
            ChatActivity.startGameChat(SearchResultAdapter2.this.context, roleId, currentRoleId);
            SearchReporter.reportSourceEvent(SearchResultAdapter2.this.pageId, 2, 2, roleId);
        }
    }

    /**
     * Renders a session that has matching messages, with a per-type avatar and a match count, and
     * jumps to the message or to the list of matches on click.
     */
    class ChatItemProvider extends com.chad.library.a.a.i.a<SearchItemChatBean, e> {
        ChatItemProvider() {
        }

        @Override
        public int layout() {
            return R.layout.item_friend_chat_history_search_chat;
        }

        @Override
        public int viewType() {
            return 3;
        }

        @Override
        public void convert(e holder, SearchItemChatBean chatBean, int i) {
            Session session = chatBean.session;
            bindSessionAvatar(session, (ComAvatarViewGroup) holder.getView(R.id.session_avatar));
            holder.setText(R.id.session_name, session.f_roleName);
            holder.setText(R.id.session_desc, buildMatchCountText(chatBean));
        }

        private CharSequence buildMatchCountText(SearchItemChatBean chatBean) {
            // The keyword is highlighted against itself, so the whole word is colored. Example: a
            // count of 5 and the keyword "hi" give the formatted count, "条与", a colored "hi", then
            // "相关的聊天记录".
            return new SpannableStringBuilder(SearchHelper.formatCount(chatBean.matchMsgCount)).append("条与").append(SearchHelper.highlightMatch(SearchResultAdapter2.this.brandColor, SearchResultAdapter2.this.keyword, SearchResultAdapter2.this.keyword)).append("相关的聊天记录");
        }

        private void bindSessionAvatar(Session session, ComAvatarViewGroup comAvatarViewGroup) {
            // The size, default URL and tag are reset first, so a reused row keeps none of the
            // previous session's avatar state.
            comAvatarViewGroup.setHeaderViewSize(SearchResultAdapter2.this.avatarSize, SearchResultAdapter2.this.avatarSize);
            comAvatarViewGroup.setDefaultAvatarUrl("");
            comAvatarViewGroup.clearAvatarTag();
            int sessionType = session.f_sessionType;
            // Session types 0, 8, 10 and 12: a positive group id shows the group icon. Type 12
            // without a group looks up the AI contact, and the rest look up a normal contact. When
            // no contact is found, the session's own icon is shown and a request for that contact
            // is issued.
            if (sessionType == 0 || sessionType == 8 || sessionType == 10 || sessionType == 12) {
                if (session.f_groupId > 0) {
                    comAvatarViewGroup.showHeaderView(session.f_roleIcon, OptionsUtil.sAvatarGroupOptions);
                } else if (session.f_sessionType == 12) {
                    Contact aiContact = ContactManager.getInstance().getAIContact(session.f_roleId, session.f_belongRoleId);
                    if (aiContact != null) {
                        CommonHeaderItem item = Contact.createItem(aiContact);
                        item.isAvatarClickable = false;
                        comAvatarViewGroup.updateView(SearchResultAdapter2.this.context, item);
                    } else {
                        comAvatarViewGroup.showHeaderView(session.f_roleIcon);
                        ContactManager.getInstance().requestAIContact(session.f_roleId, session.f_belongRoleId);
                    }
                } else {
                    Contact contact = ContactManager.getInstance().getContact(session.f_roleId);
                    if (contact != null) {
                        CommonHeaderItem item = Contact.createItem(contact);
                        item.isAvatarClickable = false;
                        comAvatarViewGroup.updateView(SearchResultAdapter2.this.context, item);
                    } else {
                        comAvatarViewGroup.showHeaderView(session.f_roleIcon);
                        ContactManager.getInstance().requestContact(session.f_roleId);
                    }
                }
            } else if (sessionType != 1 && sessionType != 9) {
                if (sessionType == 3) {
                    OfficialAccountsItem officialAccountById = OfficialAccountManager.getInstance().getOfficialAccountById(session.f_roleId);
                    if (officialAccountById != null) {
                        comAvatarViewGroup.showHeaderView(officialAccountById.f_icon);
                    } else {
                        comAvatarViewGroup.showHeaderView(session.f_roleIcon);
                    }
                }
            } else if (session.f_isRoleInValid == 1) {
                // An invalid role binds with "0" instead of looking up the app contact.
                comAvatarViewGroup.updateView("0");
            } else {
                AppContact appContactOrSummary = AppContactManager.getInstance().getAppContactOrSummary(session.f_roleId);
                if (appContactOrSummary != null) {
                    CommonHeaderItem item = AppContact.createItem(appContactOrSummary);
                    item.isAvatarClickable = false;
                    comAvatarViewGroup.updateView(SearchResultAdapter2.this.context, item);
                    // Returns here so the fallback icon and request below run only when no app
                    // contact or summary was found.
                    return;
                }
                comAvatarViewGroup.showHeaderView(session.f_roleIcon);
                AppContactManager.getInstance().requestAppContactOrSummary(session.f_roleId, null);
            }
        }

        @Override
        public void onClick(e holder, SearchItemChatBean chatBean, int i) {
            // Exactly one match opens the session at that message id and reports 1. A count of 0
            // or more than 1 opens the list of matches in the session for the current keyword and
            // reports 2.
            super.onClick(holder, chatBean, i);
            if (chatBean.matchMsgCount == 1) {
                SearchHelper.openSessionChat((Activity) SearchResultAdapter2.this.context, chatBean.session, chatBean.msgId);
                SearchReporter.reportSearchChatClick(SearchResultAdapter2.this.pageId, 1, chatBean.session);
                return;
            }
            MatchMsgInSessionActivity.launch(SearchResultAdapter2.this.context, SearchResultAdapter2.this.keyword, chatBean.session);
            SearchReporter.reportSearchChatClick(SearchResultAdapter2.this.pageId, 2, chatBean.session);
        }
    }

    /**
     * Renders an official account with its icon and highlighted name, and opens its official chat
     * on click.
     */
    class AccountItemProvider extends com.chad.library.a.a.i.a<SearchItemAccountBean, e> {
        AccountItemProvider() {
        }

        @Override
        public int layout() {
            return R.layout.item_friend_chat_history_search_account;
        }

        @Override
        public int viewType() {
            return 4;
        }

        @Override
        public void convert(e holder, SearchItemAccountBean accountBean, int i) {
            OfficialAccountsItem officialAccountsItem = accountBean.data;
            ImageView imageView = (ImageView) holder.getView(R.id.account_avatar);
            // The icon loads with the empty options, and only the account name carries the keyword
            // highlight.
            GlideUtil.with(SearchResultAdapter2.this.context).load(officialAccountsItem.f_icon).apply(OptionsUtil.sEmptyOptions).into(imageView);
            holder.setText(R.id.account_name, SearchHelper.highlightMatch(SearchResultAdapter2.this.brandColor, SearchResultAdapter2.this.keyword, officialAccountsItem.f_name));
        }

        @Override
        public void onClick(e holder, SearchItemAccountBean accountBean, int i) {
            super.onClick(holder, accountBean, i);
            // The account id is used both to open the official chat and as the reported id.
            int accountId = accountBean.data.f_accountId;
            ChatActivity.startOfficialChat((Activity) SearchResultAdapter2.this.context, accountId);
            SearchReporter.reportSourceEvent(SearchResultAdapter2.this.pageId, 4, 3, accountId);
        }
    }
}
