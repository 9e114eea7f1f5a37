/*
 * Builds a name label as a SpannableStringBuilder: optional level text, then the nickname, then an
 * optional space carrying a VIP image. The spans are supplied beforehand through initSpan and
 * updateSpan. A missing level or VIP span drops that part, while the nickname is always appended
 * and is only left unstyled without a name span.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.tencent.gamehelper.model.FeedItem;

public class NameTagStringBuilder
{
    RoundedBackgroundSpan mLevelSpan;
    RemoteImageSpan mVipSpan;
    ForegroundColorSpan mNameSpan;

    public SpannableStringBuilder createNameTag(FeedItem item)
    {
        return createNameTag(item.f_name, item.f_userLevel, item.f_vipTips, item.f_nickNameColor);
    }

    public void initSpan(RoundedBackgroundSpan levelSpan, RemoteImageSpan vipSpan)
    {
        this.mLevelSpan = levelSpan;
        this.mVipSpan = vipSpan;
    }

    public void updateSpan(ForegroundColorSpan nameSpan)
    {
        this.mNameSpan = nameSpan;
    }

    public SpannableStringBuilder createNameTag(FeedItem item, String nameString)
    {
        return createNameTag(nameString, item.f_userLevel, item.f_vipTips, item.f_nickNameColor);
    }

    /**
     * Example: level "Lv5", name "Tom", a non-empty VIP URL and all spans set give "Lv5Tom ". The
     * level span covers 0–3, the name span 3–6, and the VIP span the trailing space at 6–7.
     */
    private SpannableStringBuilder createNameTag(String nickName, String levelIcon, String vipUrl, String nickNameColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(levelIcon) && mLevelSpan != null) {
            builder.append(levelIcon);
            builder.setSpan(mLevelSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int nameStartIndex = builder.length();
        builder.append(nickName);
        if (mNameSpan != null) {
            builder.setSpan(mNameSpan, nameStartIndex, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(vipUrl) && mVipSpan != null) {
            int vipStartIndex = builder.length();
            builder.append(" ");
            builder.setSpan(mVipSpan, vipStartIndex, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
