/*
 * Base class and static helpers shared by the search result providers. The coloring helpers find
 * each keyword in a lowercase copy of the text and set a foreground color span at each match. A
 * search resumes after the previous match, so matches of one keyword never overlap.
 * getRoleDescWithKeyWord builds a highlighted role line on top of getSearchWord. getSessionId and
 * isComplexPage read search state from a fragment only when it is a SearchResultFragment, and fall
 * back to "" or false otherwise.
 */
package com.tencent.gamehelper.ui.template;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.a.a.e;
import com.chad.library.a.a.i.a;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.ui.search.SearchResultFragment;

import java.util.List;

/**
 * 
 * 类名: SearchBaseItemProvider 
 * 类描述:解析基类
 *
 */
public abstract class SearchBaseItemProvider<T, V extends e> extends a<T, V> 
{
    /**
     * 变色方案
     */
    public static void updateKeyListColor(TextView textView, int colorValue, @NonNull List<String> nicknameSearch, String name) {
        // Empty or null text clears the view. The keyword list must be non-null, because isEmpty
        // is called on it.
        if (TextUtils.isEmpty(name)) {
            textView.setText("");
            return;
        }
        // 没有关键字时直接显示原文
        if (nicknameSearch.isEmpty()) {
            textView.setText(name);
            return;
        }
        SpannableStringBuilder span = new SpannableStringBuilder(name);
        // Matching is done on a lowercase copy so keywords match in any letter case, while the
        // spans go onto the original text at the same indices.
        String copyS = span.toString().toLowerCase();
        int index;
        // Each keyword is colored on its own, so spans from different keywords may overlap, e.g.
        // "ab" and "bc" in "abc" tint 0..2 and 1..3.
        for (String key:nicknameSearch) {
            // Skipping empty keys is needed: an empty key matches at every index with length 0, so
            // the while loop would never advance.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String lowerKey = key.toLowerCase();
            index = copyS.indexOf(lowerKey);
            if (index == -1) {
                //匹配不到关键字
                continue;
            }
            while (index != -1) {
                ForegroundColorSpan keySpan = new ForegroundColorSpan(colorValue);
                int end = index + key.length();
                span.setSpan(keySpan, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Resuming at end prevents overlapping matches: "aaa" with key "aa" tints only
                // 0..2; "AbcAbc" with "abc" tints 0..3 and 3..6.
                index = copyS.indexOf(lowerKey, end);
            }
        }
        textView.setText(span);
    }
    
    /**
     * Single-key version for a holder view: empty text clears it, and empty key or no match sets
     * the plain text, so an empty key cannot loop.
     */
    protected void updateKeyColor(BaseViewHolder helper, int id, int colorValue, String key, String name) {
        if (TextUtils.isEmpty(name)) {
            helper.setText(id, "");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            helper.setText(id, name);
            return;
        }
        String lowerKey = key.toLowerCase();
        String copyS = name.toLowerCase();
        int index = copyS.indexOf(lowerKey);
        if (index == -1) {
            helper.setText(id, name);
            return;
        }
        SpannableStringBuilder span = new SpannableStringBuilder(name);
        while (index != -1) {
            ForegroundColorSpan keySpan = new ForegroundColorSpan(colorValue);
            int end = index + key.length();
            span.setSpan(keySpan, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = copyS.indexOf(lowerKey, end);
        }
        helper.setText(id, span);
    }
    
    /**
     * Highlights the search keyword in the main role name, then appends the role description. The
     * two-space separator is added only when the name part is not empty, so a nameless contact
     * shows just the description.
     */
    public static SpannableStringBuilder getRoleDescWithKeyWord(Context mContext, AppContact contact) {
        SpannableStringBuilder roleName = SearchBaseItemProvider.getSearchWord(contact.f_mainRoleName, contact.searchKeyword, mContext.getResources().getColor(R.color.search_btn_text_color));
        if (!TextUtils.isEmpty(contact.f_mainRoleDesc)) {
            if (roleName.length() > 0) {
                roleName.append("  ");
            }
            roleName.append(contact.f_mainRoleDesc);
        }
        return roleName;
    }

    /**
     * Returns the text unstyled when the text or keyword is empty or the keyword is not found;
     * otherwise every non-overlapping case-insensitive match gets the color.
     */
    public static SpannableStringBuilder getSearchWord(String text, String keyWords, int color) {
        SpannableStringBuilder spanKey = new SpannableStringBuilder(text);

        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(keyWords)) {
            String lowerKeyWords = keyWords.toLowerCase();
            String copyS = spanKey.toString();
            copyS = copyS.toLowerCase();
            int index = copyS.indexOf(lowerKeyWords);
            if (index == -1)
                return spanKey;
            while (index != -1) {
                ForegroundColorSpan foreSpan = new ForegroundColorSpan(color);
                int end = index + keyWords.length();
                spanKey.setSpan(foreSpan, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = copyS.indexOf(lowerKeyWords, end);
            }
        }
        return spanKey;
    }

    /**
     * Returns "" for any fragment that is not a SearchResultFragment, null included, so callers
     * can always put the result into report maps.
     */
    public static String getSessionId(BaseFragment baseFragment) {
        String sessionId = "";
        if (baseFragment instanceof SearchResultFragment) {
            sessionId = ((SearchResultFragment) baseFragment).getSessionId();
        }
        return sessionId;
    }

    /**
     * 判断是否为综合页面
     */
    public static boolean isComplexPage(BaseFragment baseFragment) {
        // True only for a SearchResultFragment whose search type is exactly "comprehensive"; a
        // null fragment gives false.
        return baseFragment instanceof SearchResultFragment && TextUtils.equals("comprehensive", ((SearchResultFragment) baseFragment).getSearchType());
    }
}
