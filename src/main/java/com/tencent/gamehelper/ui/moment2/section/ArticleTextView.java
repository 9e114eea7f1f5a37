/*
 * Shows one text element of an article feed as rich text. initView builds the span creator and
 * content helper from the activity, so it must run before updateView. updateView hides the view
 * when the text is empty. Otherwise it passes the text and its topic data to the helper to build
 * spans, and installs a link-aware movement method so those spans respond to touches.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContentHelper;
import com.tencent.gamehelper.ui.moment.common.LinkTouchMovementMethod;
import com.tencent.gamehelper.ui.moment.common.TouchSpanCreator;
import com.tencent.gamehelper.ui.moment.model.TextElem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.model.FeedElem;

/**
 * 文章模式下显示文字的view
 */
public class ArticleTextView extends ArticleBaseView {
    private FeedItem mFeedItem;

    private ContentHelper mContentHelper;
    private TouchSpanCreator mSpanCreator;

    TextView mTextView;
    com.bluejamesbond.text.DocumentView mDocumentView;

    public ArticleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_article_text_view, this, true);

        mTextView = findViewById(R.id.feed_article_text);
        mTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView(Activity activity, ContextWrapper wrapper) {
        super.initView(activity, wrapper);

        mSpanCreator = new TouchSpanCreator(mActivity, null, null);
        mContentHelper = new ContentHelper(mActivity, mSpanCreator);
    }

    @Override
    public void updateView(FeedItem feedItem, FeedElem elem) {
        mFeedItem = feedItem;
        TextElem mTextElem = (TextElem)elem.data;

        // TextUtils.isEmpty treats both null and "" as empty, and GONE collapses the view so it
        // takes no space in the article.
        if (TextUtils.isEmpty(mTextElem.text)) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        //要分析富文本
        SpannableStringBuilder ssb2 = mContentHelper.analyzeTopic(mFeedItem, mTextElem.text, mTextElem.topic);
        mTextView.setText(ssb2);
        // Without a movement method, clickable spans in a TextView receive no touch events, so
        // topic links would not react.
        mTextView.setMovementMethod(new LinkTouchMovementMethod());
    }
}
