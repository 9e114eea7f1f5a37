/*
 * Builds and binds the row views of an article-style feed, picking the layout and view class from
 * an element type number. A caller first calls inflate with the type to get a view, then initView
 * and updateView with a FeedElem whose type is the same. The three methods must agree on the type,
 * because initView and updateView cast the view to the class that inflate produced for that type.
 * The activity, wrapper and three dimension values are fixed at construction and reused for each
 * row.
 */
package com.tencent.gamehelper.ui.moment2.feed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.section.ContentArticleView;
import com.tencent.gamehelper.ui.moment.section.TitleSimpleView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.model.FeedElem;
import com.tencent.gamehelper.ui.moment2.section.ArticlePhotoView;
import com.tencent.gamehelper.ui.moment2.section.ArticleTextView;
import com.tencent.gamehelper.ui.moment2.section.ArticleVideoView;
import com.tencent.gamehelper.ui.moment2.section.InviteJoinInGroupView;
import com.tencent.gamehelper.ui.moment2.section.SourceView;
import com.tencent.gamehelper.view.TGTToast;

public class ArticleFactory {
    private Activity mActivity;
    private ContextWrapper mWrapper;
    private LayoutInflater mInflater;
    /**
     * Horizontal content padding; mMarginLeft is added to it on the left side for types 4 and 18.
     */
    private int mPadding;
    private int mTopPadding;
    private int mMarginLeft;
    public ArticleFactory(Activity ctx, ContextWrapper wrapper) {
        mActivity = ctx;
        mWrapper = wrapper;
        mInflater = LayoutInflater.from(ctx);
        mPadding = ctx.getResources().getDimensionPixelSize(R.dimen.feed_content_padding);
        mMarginLeft = ctx.getResources().getDimensionPixelSize(R.dimen.feed_shift_ml);
        mTopPadding = ctx.getResources().getDimensionPixelSize(R.dimen.feed_content_mt);
    }

    /**
     * With a parent the view gets layout params from it but is not attached, leaving that to the
     * list; without one it is inflated with no layout params.
     */
    private View inflateLayout(int layout, ViewGroup parent) {
        if(parent == null) {
            return mInflater.inflate(layout, null);
        }else {
            return mInflater.inflate(layout, parent, false);
        }
    }

    public View inflate(int type, ViewGroup parent) {
        View view = null;
        switch (type) {
            // Types 1, 2, 3 and 17 keep the layout's own padding and params.
            case 1:
                view = inflateLayout(R.layout.feed_article_text_elem, parent);
                break;
            case 2:
                view = inflateLayout(R.layout.feed_article_photo_elem, parent);
                break;
            case 3:
                view = inflateLayout(R.layout.feed_article_video_elem, parent);
                break;
            case 4:
                view = inflateLayout(R.layout.feed_article_cover_elem, parent);
                // Explicit AbsListView params are set here because the view is used as a list row
                // and needs match-parent width whether or not a parent was passed.
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setPadding(mPadding + mMarginLeft, 0, mPadding, 0);
                break;
            case 5: {
                // only the title part of the feed item is shown
                view = mInflater.inflate(R.layout.feed_item_view2, null);
                FeedItemView titleItemView = (FeedItemView) view;
                for(int i = 0; i < titleItemView.getChildCount(); i ++) {
                    View v = titleItemView.getChildAt(i);
                    if(v.getId() == R.id.feed_title_layout) {
                        v.setVisibility(View.VISIBLE);
                    }else {
                        v.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 6: {
                // Type 6 shows a toast and returns a FeedItemView with every child hidden, so the
                // row takes up no visible content.
                TGTToast.showToast("\u52a8\u6001ATTACH\u7c7b\u578b\u9519\u8bef");
                view = mInflater.inflate(R.layout.feed_item_view2, null);
                FeedItemView itemView = (FeedItemView) view;
                for(int i = 0; i < itemView.getChildCount(); i ++) {
                    itemView.getChildAt(i).setVisibility(View.GONE);
                }
                break;
            }
            case 7:
                view = inflateLayout(R.layout.feed_item_view2, parent);
                // Only the bottom padding is changed, e.g. a layout with 0 bottom padding gets
                // mPadding pixels.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                        view.getPaddingRight(), mPadding);
                break;
            case 18:
                // Built in code rather than inflated, so its params and padding are all set here.
                view = new InviteJoinInGroupView(mActivity,null);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setPadding(mPadding + mMarginLeft, mTopPadding, mPadding, 0);
                break;
            case 17:
                view = inflateLayout(R.layout.feed_article_source_elem, parent);
                break;
            default:
                // Unknown types get an empty FrameLayout, and initView and updateView do nothing
                // for them.
                view = new FrameLayout(mActivity);
                break;
        }
        return view;
    }

    /**
     * Performs one-time setup and must be called before updateView. Types 4 and 5 are also filled
     * with the feed here, since updateView has no branch for them; type 18 has no setup step here.
     */
    public void initView(View view, FeedItem feed, FeedElem elem) {
        int type = elem.type;
        switch (type) {
            case 1:
                ((ArticleTextView)view).initView(mActivity, mWrapper);
                break;
            case 2:
                ((ArticlePhotoView)view).initView(mActivity, mWrapper);
                break;
            case 3:
                ((ArticleVideoView)view).initView(mActivity, mWrapper);
                break;
            case 4:
                ContentArticleView articleView = (ContentArticleView)view;
                articleView.initView(mActivity, mWrapper);
                articleView.updateView(feed);
                // The fold text is hidden for the cover element.
                articleView.setFoldTextVisible(false);
                break;
            case 6:
                FeedItemView itemView = (FeedItemView)view;
                itemView.initView(mActivity, mWrapper);
                break;
            case 7:
                FeedItemView fv = (FeedItemView)view;
                fv.initView(mActivity, mWrapper);
                break;
            case 17:
                ((SourceView)view).initView(mActivity, mWrapper);
                break;
            case 5:
                FeedItemView fv1 = (FeedItemView)view;
                // Only the title child is set up, matching inflate, which leaves only the title
                // layout visible for type 5.
                TitleSimpleView titleSimpleView = (TitleSimpleView)fv1.findViewById(R.id.feed_title);
                titleSimpleView.initView(mActivity, mWrapper);
                titleSimpleView.updateView(feed);
                break;
        }
    }

    /**
     * Refreshes the content for types 1, 2, 3, 7, 17 and 18. The two false flags are passed to
     * FeedItemView.updateView for type 7. Types 4, 5 and 6 are not touched here.
     */
    public void updateView(View view, FeedItem feed, FeedElem elem) {
        int type = elem.type;
        switch (type) {
            case 1:
                ((ArticleTextView)view).updateView(feed, elem);
                break;
            case 2:
                ((ArticlePhotoView)view).updateView(feed, elem);
                break;
            case 3:
                ((ArticleVideoView)view).updateView(feed, elem);
                break;
            case 7:
                FeedItemView fv = (FeedItemView)view;
                fv.updateView(feed, false, false);
                break;
            case 18:
                InviteJoinInGroupView inviteJoinInGroupView = (InviteJoinInGroupView)view;
                inviteJoinInGroupView.updateView(feed);
                break;
            case 17:
                ((SourceView)view).updateView(feed);
                break;
        }
    }
}
