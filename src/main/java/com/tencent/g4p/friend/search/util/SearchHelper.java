/*
 * Static helpers for search results: they highlight keyword hits in text, cap displayed counts,
 * map type codes 1 to 4 to string resources, and open the chat screen that fits a session's type.
 * They share no state and can be called in any order.
 */
package com.tencent.g4p.friend.search.util;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.ui.chat.ChatActivity;

public class SearchHelper {
    /**
     * Here text is the keyword and matchText is the content shown. Both are lowercased so matching
     * ignores case, and each hit gets its own color span; the search resumes past the end of the
     * last hit, so hits never overlap. Example: keyword "ab" in "AbcAB" lowercases to "abcab",
     * giving spans [0,2) and [3,5) over the original casing.
     */
    public static CharSequence highlightMatch(int color, String text, String matchText) {
        // Empty content yields an empty string, and an empty keyword returns the content unstyled.
        if (TextUtils.isEmpty(matchText)) {
            return "";
        }
        if (TextUtils.isEmpty(text)) {
            return matchText;
        }
        String keyword = text.toLowerCase();
        String content = matchText.toLowerCase();
        int index = content.indexOf(keyword);
        if (index == -1) {
            return matchText;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(matchText);
        while (index != -1) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            sb.setSpan(span, index, index + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = content.indexOf(keyword, index + text.length());
        }
        return sb;
    }

    /**
     * Counts up to 1000 are shown as they are; 1000 gives "1000" and 1001 gives "1000+".
     */
    public static String formatCount(int count) {
        if (count <= 1000) {
            return String.valueOf(count);
        }
        return "1000+";
    }

    /**
     * Type codes match the section types built by SearchViewModel: 1 contacts, 2 groups, 3 chat
     * history, 4 official accounts; any other code falls back to the contact title.
     */
    public static int getSectionTitleRes(int type) {
        final int titleRes;
        switch (type) {
            case 1:
                titleRes = R.string.section_title_contact;
                break;
            case 2:
                titleRes = R.string.section_title_group;
                break;
            case 3:
                titleRes = R.string.section_title_chat_history;
                break;
            case 4:
                titleRes = R.string.section_title_official_account;
                break;
            default:
                titleRes = R.string.section_title_contact;
                break;

        }
        return titleRes;
    }

    /**
     * Chooses the ChatActivity entry from f_sessionType and f_groupId, passing the current role id
     * from AccountMgr where the call needs it. A session whose type matches no branch, type 10
     * without a positive group id, or type 0 with a positive group id opens nothing.
     */
    public static void openSessionChat(Activity context, Session session, long currentSessionId) {
        long belongRoleId = AccountMgr.getInstance().getCurrentRoleId();
        if (session.f_sessionType == 10 && session.f_groupId > 0) {
            ChatActivity.startGameChat(context, session.f_groupId, belongRoleId,
                    1, currentSessionId);
        } else if (session.f_sessionType == 0 && session.f_groupId <= 0) {
            ChatActivity.startPrivateChat(context, 0, session.f_roleId, 0,
                    session.f_belongRoleId, currentSessionId);
        } else if (session.f_sessionType == 1) {
            ChatActivity.startPrivateChat(context, session.f_roleId, 0,
                    session.f_belongRoleId, belongRoleId, currentSessionId);
        } else if (session.f_sessionType == 3) {
            ChatActivity.startOfficialChat(context, (int) session.f_roleId, currentSessionId);
        } else if (session.f_sessionType == 8) {
            ChatActivity.startPrivateChat(context, -100, session.f_roleId,
                    session.f_belongRoleId, belongRoleId, currentSessionId);
        } else if (session.f_sessionType == 9) {
            ChatActivity.startPrivateChat(context, session.f_roleId, 0,
                    0, session.f_belongRoleId, currentSessionId);
        } else if (session.f_sessionType == 12) {
            ChatActivity.startPrivateChat(context, 0, session.f_roleId,
                    0, session.f_belongRoleId, currentSessionId, true);
        }
    }

    /**
     * Type 0 and any unknown code keep the default hint; codes 1 to 4 follow the same numbering as
     * getSectionTitleRes.
     */
    public static int getSearchHintRes(int type) {
        int hint = R.string.search_friend_chat_history_hint;
        switch (type) {
            case 1:
                hint = R.string.search_contact_hint;
                break;
            case 2:
                hint = R.string.search_group_hint;
                break;
            case 3:
                hint = R.string.search_chat_history_hint;
                break;
            case 4:
                hint = R.string.search_official_account_hint;
                break;
        }
        return hint;
    }
}
