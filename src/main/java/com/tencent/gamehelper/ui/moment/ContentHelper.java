/*
 * Builds the styled text shown for a feed item: an optional corner image from a URL, an optional
 * clickable "@name:" prefix for forwarded items, and the body text with each listed topic name
 * turned into a clickable span. The two public entry points assemble a SpannableStringBuilder
 * piece by piece, and the private helpers each return their own small builder, which is empty when
 * there is nothing to add. The click behaviour of the spans comes from the TouchSpanCreator passed
 * in at construction.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.common.TouchSpanCreator;
import com.tencent.gamehelper.ui.moment.common.UrlCenterImageSpan;
import com.tencent.gamehelper.ui.moment.model.TopicItem;

import java.util.List;

/**
 * 动态内容
 */

public class ContentHelper {
    /**
     * Shared by every corner image this helper creates: text size t5, moment_hot as the default
     * drawable, and a 2dp right margin.
     */
    protected UrlCenterImageSpan.Options mSpanOption;
    private Context mContext;
    private TouchSpanCreator mSpanCreator;

    public ContentHelper(Context context, TouchSpanCreator creator) {
        mContext = context;
        mSpanCreator = creator;
        // 默认的上下文提示图标配置
        mSpanOption = new UrlCenterImageSpan.Options()
                .setTextSize(AppResources.Dimen.t5)
                .setDefaultDrawable(AppResources.DrawableRes2.moment_hot)
                .setRightMargin(DisplayUtil.dp2px(mContext, 2f));
    }

    /**
     * 获取头像和正文间内容
     */
    public SpannableStringBuilder getContentTextSpan(TextView tv, CharSequence text, FeedItem feedItem) {

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

        // The image span is bound to the TextView, so with a null view no corner is added and only
        // the topic text is returned.
        if (tv != null) {
            spanBuilder.append(addCorner(tv, feedItem));
        }

        spanBuilder.append(analyzeTopic(text, feedItem));

        return spanBuilder;
    }

    public SpannableStringBuilder getForwardContentTextSpan(TextView tv, CharSequence text, FeedItem feedItem) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

        spanBuilder.append(addForwardNameAt(feedItem));

        if (tv != null) {
            spanBuilder.append(addCorner(tv, feedItem));
        }

        spanBuilder.append(analyzeTopic(text, feedItem));

        return spanBuilder;
    }

    /**
     * 添加图标
     */
    private SpannableStringBuilder addCorner(TextView tv, FeedItem feedItem) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        // 加入角标
        if (feedItem != null && !TextUtils.isEmpty(feedItem.f_corner) && (feedItem.f_corner == null || feedItem.f_corner.trim().startsWith("http"))) {
            UrlCenterImageSpan span = new UrlCenterImageSpan(tv, feedItem.f_corner, mSpanOption);
            // One space is the placeholder character, and the image span over range 0 to 1 draws
            // the icon in its place.
            spanBuilder.append(" ");  // 加入一个空格占位
            spanBuilder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanBuilder;
    }

    /**
     * 分析话题
     */
    private SpannableStringBuilder analyzeTopic(CharSequence text, FeedItem feedItem) {
        // Reads feedItem.topicItems directly, so feedItem must be non-null on this path.
        return analyzeTopic(feedItem, text, feedItem.topicItems);
    }

    /**
     * Topics are matched in list order against whatever text is left after the previous match.
     * Example: text "a #x# b #y#" with topics [#y#, #x#] finds #y# at index 8, appends "a #x# b "
     * as plain text, and leaves nothing, so #x# is never turned into a span.
     */
    public SpannableStringBuilder analyzeTopic(FeedItem feedItem, CharSequence text, List<TopicItem> topicItems) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        for (int i = 0; i < topicItems.size() && !TextUtils.isEmpty(text); i++) {
            TopicItem topic = topicItems.get(i);
            String content = topic.name;
            if (!TextUtils.isEmpty(content)) {
                // Only the first occurrence of each topic name is found, so a repeated name gets a
                // span just once.
                int indexOfKey = TextUtils.indexOf(text, content);  // 包含
                if (indexOfKey >= 0) {
                    // 之前的不包含话题关键字
                    CharSequence headSeq = text.subSequence(0, indexOfKey);
                    if (!TextUtils.isEmpty(headSeq)) {
                        SpannableStringBuilder head = new SpannableStringBuilder(headSeq);
                        spanBuilder.append(head);
                    }

                    // 话题关键字
                    SpannableStringBuilder keySeq = new SpannableStringBuilder(content);
                    keySeq.setSpan(mSpanCreator.createTopicSpan(topic, feedItem), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanBuilder.append(keySeq);

                    // 剩下的
                    text = text.subSequence(indexOfKey + content.length(), text.length());
                }
            }
        }
        // 剩下的
        if (!TextUtils.isEmpty(text)) {
            // Text after the last match, or all of it when nothing matched, is appended unstyled.
            spanBuilder.append(new SpannableStringBuilder(text));
        }
        return spanBuilder;
    }

    /**
     * 转发人的名字处理
     */
    private SpannableStringBuilder addForwardNameAt(FeedItem feedItem) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        if (feedItem != null && !TextUtils.isEmpty(feedItem.f_name)) {

            // The span covers the whole "@name:" string, including the @ and the colon.
            String name = "@" + feedItem.f_name + ":";

            spanBuilder.append(name);
            spanBuilder.setSpan(mSpanCreator.createNameAtSpan(feedItem), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanBuilder;
    }

    /**
     * 动态源文的人名字处理
     */
    private SpannableStringBuilder addNameAt(FeedItem feedItem) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        if (feedItem != null && !TextUtils.isEmpty(feedItem.f_name)) {

            // Same as the forwarded form but without the trailing colon.
            String name = "@" + feedItem.f_name;

            spanBuilder.append(name);
            spanBuilder.setSpan(mSpanCreator.createNameAtSpan(feedItem), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanBuilder;
    }


}
