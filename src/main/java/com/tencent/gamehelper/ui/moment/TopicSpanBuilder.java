/*
 * Builds a feed's text with topic names turned into clickable spans, optionally preceded by a
 * clickable author mention and a remote corner badge. The public builders join these pieces in a
 * fixed order and delegate the body to buildTopicSpans. buildTopicSpans consumes the content from
 * left to right, matching topics in list order, and appends whatever text remains without styling.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.tencent.common.util.DensityUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.common.CommentHandler;
import com.tencent.gamehelper.ui.moment.common.MomentCornerSpan;
import com.tencent.gamehelper.ui.moment.model.TopicItem;

import java.util.List;

public class TopicSpanBuilder {
    private CommentHandler spanFactory;

    private Context context;

    /**
     * Badge style shared by every corner span: text size, fallback hot icon and 2dp padding.
     */
    protected MomentCornerSpan.CornerSpanStyle cornerStyle;

    public TopicSpanBuilder(Context context, CommentHandler spanFactory) {
        this.context = context;
        this.spanFactory = spanFactory;
        cornerStyle = new MomentCornerSpan.CornerSpanStyle().setTextSizeRes(AppResources.DimenRes.t5).setDefaultIcon(AppResources.DrawableRes2.moment_hot).setPadding(DensityUtil.dp2px(context, 2.0F));
    }

    public SpannableStringBuilder buildPrefixed(TextView textview, CharSequence content, FeedItem feed) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // No TextView means no corner badge, since the badge span is built against a view.
        if (textview != null) {
            ssb.append(buildCornerIcon(textview, feed));
        }
        ssb.append(buildTopicSpansFromItem(content, feed));

        return ssb;
    }

    public SpannableStringBuilder buildWithAuthor(TextView textview, CharSequence content, FeedItem feed) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The mention comes first, then the badge, then the body.
        ssb.append(buildAuthorMention(feed));
        if (textview != null) {
            ssb.append(buildCornerIcon(textview, feed));
        }
        ssb.append(buildTopicSpansFromItem(content, feed));

        return ssb;
    }

    private SpannableStringBuilder buildCornerIcon(TextView textview, FeedItem feed) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (feed == null || TextUtils.isEmpty(feed.f_corner)) {
            return ssb;
        }

        // 过滤非图片地址，比如本地资源文件。
        if (feed.f_corner == null || (feed.f_corner.trim().startsWith("http"))) {
            // Only values that start with "http" after trimming get a badge span over a single
            // space; other non-empty values add nothing.
            MomentCornerSpan cornerSpan = new MomentCornerSpan(textview, feed.f_corner, cornerStyle);
            ssb.append(" ");
            ssb.setSpan(cornerSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }
    
    private SpannableStringBuilder buildTopicSpansFromItem(CharSequence content, FeedItem feed) {
    	// feed must be non-null here, because its topic list is read directly.
    	return buildTopicSpans(content, feed.topicItems);
    }
    
    public SpannableStringBuilder buildTopicSpans(CharSequence content, List<TopicItem> topics) {
    	SpannableStringBuilder ssb = new SpannableStringBuilder();
    	// Each topic is searched only in the text after the previous match, so list order matters.
    	// With content "AB" and topics [B, A], B is linked and "A" is copied plain. The remaining
    	// text is then empty, so the loop stops before A.
    	for (int i = 0; i < topics.size(); i++) {
    		if (TextUtils.isEmpty(content)) {
    			break;
    		}
    		
            TopicItem ti = topics.get(i);
            String topic = ti.name;
            if (!TextUtils.isEmpty(topic)) {
                // Only the first occurrence of a topic is linked; empty or missing names are
                // skipped without consuming any text.
                int start = TextUtils.indexOf(content, topic);
                if (start >= 0) {
                	CharSequence nonTopic = content.subSequence(0, start);
                	if (!TextUtils.isEmpty(nonTopic)) {
                		ssb.append(new SpannableStringBuilder(nonTopic));
                	}
                	
                    SpannableStringBuilder nameBuilder = new SpannableStringBuilder(topic);
                    nameBuilder.setSpan(spanFactory.createTopicSpan(ti), 0, topic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(nameBuilder);
                    
                    // Drops everything through the matched topic so the next search starts after
                    // it.
                    content = content.subSequence(start + topic.length(), content.length());
                }
            }
        }
    	
    	// 处理剩余文本
    	if (!TextUtils.isEmpty(content)) {
    		// Text after the last match, or all of it when nothing matched, is appended unstyled.
    		ssb.append(new SpannableStringBuilder(content));
    	}

        return ssb;
    }

    private SpannableStringBuilder buildAuthorMention(FeedItem feed) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (feed == null || TextUtils.isEmpty(feed.f_name)) {
            return ssb;
        }

        // The "@" and the name share one user click span bound to the author's id.
        String authorName = "@" + feed.f_name;

        ssb.append(authorName);
        ClickableSpan mentionSpan = spanFactory.createUserSpan(feed.f_userId);
        ssb.setSpan(mentionSpan, 0, authorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }


}
