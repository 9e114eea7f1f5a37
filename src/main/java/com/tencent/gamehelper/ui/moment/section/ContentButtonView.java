/*
 * Renders a feed card whose payload is a link button form. It shows either a plain link card or,
 * for f_type 7, a forward: the forwarder's own text goes in the outer text view, and the forwarded
 * feed's link content goes in a bordered inner block. initView must run before updateView, because
 * binding uses the wrapper and the ContentHelper built there. updateView must run before any
 * click, since both click paths read the bound item. Text taps go through onClick to the
 * single-moment page, while a tap on the card builds a HomePageFunction from the form's button,
 * reports it for some page ids and hands it to ButtonHandler.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.moment.ContentHelper;
import com.tencent.gamehelper.ui.moment.common.LinkTouchMovementMethod;
import com.tencent.gamehelper.ui.moment.common.TouchSpanCreator;
import com.tencent.gamehelper.ui.moment.model.ButtonForm;
import com.tencent.gamehelper.ui.moment.model.TextForm;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.base.FoldTextView;
import com.tencent.gamehelper.ui.moment2.feed.ContentFactory;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.Map;

/**
 * 布局本身复用，数据与上下文通过 ContextWrapper 进行定制化
 */
public class ContentButtonView extends ContentBaseView<FeedItem> implements View.OnClickListener {

    /**
     * Shown only for forwards with non-empty text, where it holds the forwarder's text; the inner
     * view holds the link form's content.
     */
    private FoldTextView mTvOuter;
    private FoldTextView mTvInner;
    /**
     * Outer card area; updateView replaces its click listener on every bind so it always acts on
     * the latest form.
     */
    private ViewGroup mContentBkg;
    private ViewGroup mInnerBkg;
    private ImageView mIvThumbnail;
    private TextView mTvSummary;
    private View mVideoTag;

    private TouchSpanCreator mSpanCreator;
    private ContentHelper mContentHelper;
    private ContextWrapper mWrapper;
    /**
     * Set by updateView and read by both click handlers and the report calls.
     */
    private FeedItem mFeedItem;
    /**
     * Only used for the click report; callers keep it in step with the list position through
     * updatePosition.
     */
    private int mItemPosition;
    private Context mContext;

    /**
     * The same drawable serves as placeholder, fallback and error, so the thumbnail shows the
     * default link image while loading, when the icon is null and when loading fails.
     */
    private RequestOptions mDisplayImageOptions = new RequestOptions()
            .placeholder(R.drawable.def_link)
            .fallback(R.drawable.def_link)
            .error(R.drawable.def_link);

    public ContentButtonView(@androidx.annotation.NonNull Context context) {
        super(context);
        // Inflated with attachToRoot true, so the layout's children become children of this view
        // and the lookups below find them.
        View view = LayoutInflater.from(context).inflate(R.layout.feed_content_button_view, this, true);
        mTvOuter = view.findViewById(R.id.textview_outer);
        mTvInner = view.findViewById(R.id.textview_inner);
        mContentBkg = view.findViewById(R.id.link_content_bkg);
        mInnerBkg = view.findViewById(R.id.inner_bkg);
        mIvThumbnail = view.findViewById(R.id.thumbnail);
        mTvSummary = view.findViewById(R.id.summary);
        mVideoTag = view.findViewById(R.id.video_tag);
        mContext = context;
    }

    @Override
    public void initView(Activity activity, ContextWrapper wrapper) {
        super.initView(activity, wrapper);
        mWrapper = wrapper; // 持有，供点击时使用
        // 文本内容解析，显示
        // 内部跳转 activity 需要上下文
        mSpanCreator = new TouchSpanCreator(getContext(), null, null, wrapper);
        // The helper turns raw content strings into spans through the span creator, so it must
        // exist before updateView is called.
        mContentHelper = new ContentHelper(getContext(), mSpanCreator);
    }

    @Override
    public void onClick(View v) {
        int itemViewId = v.getId();
        // The report is sent for every tap, before routing, including taps that open nothing, such
        // as the outer text when sourceType is 3.
        FeedItemView.feedItemClickReport(mWrapper, mFeedItem, mItemPosition);// 上报
        if (itemViewId == R.id.textview_outer) { // 外部文本
            // With sourceType 3 a tap on the outer text only reports and opens nothing.
            if (mWrapper.sourceType != 3) {
                launchSingleMomentActivity(mFeedItem.f_feedId);
            }
        } else if (itemViewId == R.id.textview_inner) { // 内部文本
            if (mWrapper.sourceType == 3) { // 转发之前
                // In that mode only forwards navigate, and they open the forwarded feed rather
                // than the forward itself.
                if (mFeedItem.f_type == 7) {
                    launchSingleMomentActivity(mFeedItem.forwardFeed.f_feedId);
                }
            } else { // 普通状态，点击内部文本区域
                // A forward (f_type 7) opens the original feed it wraps; any other item opens its
                // own f_feedId.
                FeedItem bindItem = mFeedItem;
                if (bindItem.f_type == 7) {
                    bindItem = bindItem.forwardFeed;
                }
                launchSingleMomentActivity(bindItem.f_feedId);
            }
        } else if (itemViewId == R.id.inner_bkg) { // 页面内部背景
            // This listener is only attached in the forward branch of updateView; the null check
            // keeps a forward without an embedded feed from opening anything.
            FeedItem forwardFeed = mFeedItem.forwardFeed;
            if (forwardFeed == null) {
                return;
            }
            launchSingleMomentActivity(forwardFeed.f_feedId);
        }

    }

    public void updatePosition(int itemPosition) {
        mItemPosition = itemPosition;
    }

    /**
     * 构造或转发外链卡片信息
     */
    @Override
    public void updateView(FeedItem feedItem) {
        // The wrapper is updated from the item's form here and, for forwards, again from the
        // forwarded feed's form further down, so the inner text is built with the forwarded form's
        // settings.
        mFeedItem = feedItem;
        // 更新相关上下文
        ContentFactory.updateFormWrapper(feedItem.contentForm, mWrapper);

        // Listeners are cleared first because the view is reused across items; each text view gets
        // one back below only when it has text to show.
        mTvOuter.setOnClickListener(null);
        mTvInner.setOnClickListener(null);

        ButtonForm content;
        SpannableStringBuilder text;
        if (feedItem.f_type == 7) { // 转发
            // A forward must carry a TextForm and its forwarded feed a ButtonForm; any other form
            // type makes these casts throw ClassCastException.
            TextForm forwardApply = (TextForm) feedItem.contentForm;

            SpannableStringBuilder htmlText = mContentHelper.getContentTextSpan(mTvOuter, forwardApply.text, feedItem);
            if (!TextUtils.isEmpty(htmlText)) {
                mTvOuter.setVisibility(VISIBLE);
                // Limits depend on sourceType: 3 calls setMaxLineLimit(0), 7 and 13 call
                // setMaxLineLimit(3), and every other value calls setMaxLines(7); the inner text
                // follows the same rule below.
                if (mWrapper.sourceType == 3) { // 转发之前
                    mTvOuter.setMaxLineLimit(0);// 可全文显示
                } else if (mWrapper.sourceType == 7 || mWrapper.sourceType == 13) {
                    mTvOuter.setMaxLineLimit(3);
                } else {
                    mTvOuter.setMaxLines(7);
                }
                mTvOuter.setFoldText(htmlText);
                mTvOuter.setOnClickListener(this);
                // Without this movement method the link spans in the text would not receive
                // touches.
                mTvOuter.setMovementMethod(new LinkTouchMovementMethod());
            } else {
                // Clearing the text keeps a reused, hidden view from holding the previous item's
                // spans.
                mTvOuter.setText("");
                mTvOuter.setVisibility(GONE);
            }

            FeedItem forwardFeed = feedItem.forwardFeed;
            ContentFactory.updateFormWrapper(forwardFeed.contentForm, mWrapper);
            content = (ButtonForm) forwardFeed.contentForm;
            // Forwarded content goes through getForwardContentTextSpan with the forwarded feed,
            // unlike the plain branch, which uses getContentTextSpan with the item itself.
            text = mContentHelper.getForwardContentTextSpan(mTvInner, content.content, forwardFeed);
            // 带有边框背景，文字大小变为常规
            mTvInner.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // 带有边框背景，背景及布局适应内容进行变更
            mInnerBkg.setPadding(0, DeviceUtils.dp2px(getContext(), 8) , 0, DeviceUtils.dp2px(getContext(), 8));
            mInnerBkg.setBackgroundColor(getResources().getColor(R.color.Black_A2));
            mContentBkg.setBackground(getResources().getDrawable(R.drawable.radius2_black_bg_bg));
            // The inner block is clickable only for forwards, and its tap opens the forwarded
            // feed.
            mInnerBkg.setOnClickListener(this);
        } else { // 普通外链
            content = (ButtonForm)feedItem.contentForm;
            mTvOuter.setVisibility(GONE);
            text = mContentHelper.getContentTextSpan(mTvInner, content.content, feedItem);
            // 非转发直接展现链接，内部全部载体均没有背景
            mInnerBkg.setPadding(0, 0 , 0, 0);
            // Padding and backgrounds are reset explicitly because a reused view may still carry
            // the forward styling from an earlier bind.
            mInnerBkg.setBackgroundColor(getResources().getColor(R.color.Transparent));
            mContentBkg.setBackground(getResources().getDrawable(R.drawable.radius2_black_a4_bg));
        }
        // Shared by both branches: text is the forwarded link content for forwards and the item's
        // own content otherwise.
        if (!TextUtils.isEmpty(text)) {
            mTvInner.setVisibility(VISIBLE);
            mTvInner.setOnClickListener(this);
            if (mWrapper.sourceType == 3) { // 转发之前
                mTvInner.setMaxLineLimit(0);// 可全文显示
            } else if (mWrapper.sourceType == 7 || mWrapper.sourceType == 13) {
                mTvInner.setMaxLineLimit(3);
            } else {
                mTvInner.setMaxLines(7);
            }
            // In column mode the inner text may collapse, and its ellipsis uses the wrapper's link
            // color.
            if (mWrapper.isColumn) {
                mTvInner.setCanCollapse(true);// 专栏情况允许折叠
                mTvInner.setEllipsisTextColor(mWrapper.linkColor);
            }
            mTvInner.setFoldText(text);
            mTvInner.setMovementMethod(new LinkTouchMovementMethod());
        } else {
            mTvInner.setText("");
            mTvInner.setVisibility(GONE);
        }

        // Loads with the activity given to initView; a null or failing icon falls back to the
        // default link drawable set above.
        GlideUtil.with(mActivity).load(content.icon).apply(mDisplayImageOptions).into(mIvThumbnail);
        mTvSummary.setText(content.summary);
        if (content.isVideo) {
            mVideoTag.setVisibility(VISIBLE);
        } else {
            mVideoTag.setVisibility(GONE);
        }

        // textColor must be a string Color.parseColor accepts, such as "#RRGGBB"; anything else
        // throws IllegalArgumentException here.
        if (mWrapper.isColumn) {
            mTvOuter.setTextColor(Color.parseColor(mWrapper.textColor));
            mTvInner.setTextColor(Color.parseColor(mWrapper.textColor));
        }
        // A fresh listener is set on each bind and captures this bind's form, so a reused view
        // never acts on a stale button.
        mContentBkg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageFunction function = new HomePageFunction(content.button);
                // Default report source, overridden below for page 105001.
                function.reportSourceId = DataReportManager.getPageIdText(103004L);

                // Extra reporting runs only when the button opens the information detail page;
                // ext4 carries the article id taken from the button params.
                if (!TextUtils.isEmpty(function.uri) && function.uri.equals("com.tencent.gamehelper.ui.information.InformationDetailActivity")) {
                    String iInfoId = function.param.optString("iInfoId");
                    Map<String, String> map = mFeedItem.getReportExt();
                    map.put("ext4", iInfoId);
                    // Nothing is reported unless the wrapper has a positive reportPageId; page
                    // 103004 adds the item's detail fields before sending.
                    if (mWrapper != null && mWrapper.reportPageId > 0) {
                        if (mWrapper.reportPageId == 103004) {
                            map.putAll(mFeedItem.getDetailExtReport(mWrapper.sourcePageId, mWrapper.tagid));
                        }
                        // Pages 113006 and 113003 send search-context fields with one set of
                        // report codes; every other positive page id sends the other set.
                        if (mWrapper.reportPageId == 113006 || mWrapper.reportPageId == 113003) {
                            map.put("location", "" + mFeedItem.realPosition);
                            map.put("ext11", String.valueOf(PGProtocol.getSearchProtocol().getSearchSign()));
                            map.put("type", mFeedItem.certStyle == 0 ? "0" : "1");
                            map.put("sessionid", mWrapper.sessionid);

                            DataReportManager.reportModuleLogData(mWrapper.reportPageId,
                                    200054, 2, 3, 35, map);
                        } else {
                            DataReportManager.reportModuleLogData(mWrapper.reportPageId,
                                    200276, 2, 3, 33, map);
                        }

                        if (mWrapper.reportPageId == 105001) {
                            function.reportSourceId = DataReportManager.getPageIdText(105001L);
                        }
                    }

                    if (function.uri.equals("com.tencent.gamehelper.ui.inforank.HotRankActivity")) {
                        function.reportSourceId = "103004";
                    }
                }
                // Runs for every tap, whether or not a report was sent.
                ButtonHandler.handleButtonClick(mActivity, function);
            }
        });
    }

}
