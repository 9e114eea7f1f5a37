/*
 * Adapts the inherited comment list so recommended information rows can sit above the comments,
 * and so an empty-state row with an optional retry button appears when there are no comments. The
 * rows live in the flat list mData, which addRecommentList rebuilds from mRecommentInfoList and
 * mCommentList in display order: a type-4 header, the information beans, then either a type-3
 * header with the comments or a single TYPE_NO_CONTENT row. getView picks a layout from the view
 * type reported for each position and leaves comment rows to the base adapter. Tapping a
 * recommended row opens an action, a web page, a video list or a detail page.
 */
package com.tencent.gamehelper.ui.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.base.foundationutil.ViewDimensionUtils;
import com.tencent.gamehelper.entity.ActionData;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.router.ActionDispatcher;
import com.tencent.gamehelper.ui.information.comment.CommentListAdapter;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.utils.CountFormatUtils;
import com.tencent.gamehelper.utils.DisplayUtils;
import com.tencent.gamehelper.utils.ImageLoader;
import com.tencent.gamehelper.videolist.RecommendVideoListActivity;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.wegame.common.context.ContextHolder;

import java.util.List;

import org.json.JSONObject;

class MyCommentAdapter extends CommentListAdapter {
    /**
     * ListView requires every view type to be below this count, so 8 covers types 0 through 7,
     * including TYPE_NO_CONTENT.
     */
    public static final int TYPE_COUNT = 8;
    /**
     * Marks the placeholder Comment row that getView renders as the empty state instead of a real
     * comment.
     */
    public static final int TYPE_NO_CONTENT = 7;

    MyCommentAdapter(Context context, CommentWrapperV2 commentWrapperV2) {
        super(context, commentWrapperV2);
    }

    @Override
    public void addNoCommentItem(String tips, View.OnClickListener onClickListener) {
        // The placeholder is only added while no comments are loaded.
        if (mCommentList.size() > 0) {
            return;
        }
        Comment empty = new Comment();
        empty.f_content = tips;
        empty.f_type = TYPE_NO_CONTENT;
        // The listener travels in the row's extra field, and getView shows the retry button only
        // when extra holds a listener.
        empty.extra = onClickListener;
        mData.add(empty);
        notifyDataSetChanged();
    }

    @Override
    public List resolveDataList(JSONObject response) {
        // The base class parses the response, and the same list, which may be null, is returned
        // after flagging.
        List list = super.resolveDataList(response);
        if (list != null) {
            for (Object o : list) {
                if (o instanceof Comment) {
                    Comment ct = (Comment) o;
                    // A comment whose id matches the wrapper's blingCommentId is flagged, so that
                    // one comment can be highlighted when it is drawn.
                    if (TextUtils.equals(mCommentWrapperV2.blingCommentId, ct.f_commentId)) {
                        ct.bling = true;
                    }
                }
            }

        }
        return list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_NO_CONTENT) {// 无评论
            // The layout params are set only when the view is first inflated, and a recycled
            // placeholder view keeps them.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.component_view_nothing, null);
                int width = parent.getWidth();
                // The empty view fills the screen height minus 148dp; for example, a 1920px screen
                // at density 3 gives 1920 - 444 = 1476px.
                int height = DisplayUtils.getScreenHeight(mContext) - DisplayUtils.dp2px(parent.getContext(), 148.0F);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
                convertView.setLayoutParams(params);
            }
            TextView emptyTipView = (TextView) convertView.findViewById(AppResources.id.tv_empty_tip);
            Button button = (Button) convertView.findViewById(AppResources.id.retry_button);

            // The divider shows only when recommended items are listed above the empty state.
            if (mRecommentInfoList.size() <= 0) {
                convertView.findViewById(AppResources.id.divider_line).setVisibility(View.GONE);
            } else {
                convertView.findViewById(AppResources.id.divider_line).setVisibility(View.VISIBLE);
            }
            Comment empty = (Comment) getItem(position);
            if (empty != null) {
                String content = empty.f_content;
                // Empty tip text keeps whatever default text the layout already has.
                if (!TextUtils.isEmpty(content)) {
                    emptyTipView.setText(content);
                }

                Object extra = empty.extra;

                if (extra instanceof View.OnClickListener) {
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener((View.OnClickListener) extra);
                } else {
                    button.setVisibility(View.GONE);
                }

            }

            // Type 4 is the recommendation header; it and the type-5 rows below are inflated fresh
            // on every call and ignore convertView.
            return convertView;
        } else if (type == 4) {
            //资讯推荐头部
            return LayoutInflater.from(mContext).inflate(AppResources.layout.recomment_info_title, null);
        } else if (5 == type) {
            //资讯推荐list item
            convertView = LayoutInflater.from(mContext).inflate(AppResources.layout.item_information, null);
            // The item is captured as final so the click listener sees the bean for this position.
            final Object object = getItem(position);
            if (object instanceof InformationBean) {
                updateInformationItem(convertView, (InformationBean) object, position);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(object, position);
                }
            });
            return convertView;
        }else {
            // Comment rows, the type-3 header and any other types are rendered by the base
            // adapter.
            return super.getView(position, convertView, parent);
        }


    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Binds one recommended item into a freshly inflated item_information view through a
     * BaseViewHolder wrapper.
     */
    private void updateInformationItem(View convertView, InformationBean item, int position) {

        BaseViewHolder viewHolder = new BaseViewHolder(convertView);
        // Covers use 4dp rounded corners, and the default drawable serves both while loading and
        // when loading fails.
        RoundedCorners cornerTransform = new RoundedCorners(ViewDimensionUtils.dp2px(mContext, 4.0F));
        RequestOptions options = RequestOptions.bitmapTransform(cornerTransform);

        Drawable placeholderDrawable = AppContextHolder.getInstance().getAppContext().getResources().
                getDrawable(AppResources.drawable.information_default_img_pg);
        options.error(placeholderDrawable).placeholder(placeholderDrawable);

        ImageView imageView = (ImageView) viewHolder.getView(AppResources.id.image);
        // A null or empty title is written as "" so the view never keeps text from the layout.
        if (TextUtils.isEmpty(item.f_title)) {
            viewHolder.setText(AppResources.id.info_title, "");
        } else {
            viewHolder.setText(AppResources.id.info_title, item.f_title);
        }
        if (!TextUtils.isEmpty(item.f_icon)) {
            // f_icon may hold several comma-separated URLs, and only the first is loaded;
            // "a.jpg,b.jpg" loads a.jpg, while "," splits to an empty array, which the length
            // check guards.
            String icons[] = item.f_icon.split(",");
            if (icons.length > 0) {
                ImageLoader.with(mContext).load(icons[0]).apply(options).into(imageView);
            }
        }
        //播放视频图标
        if (item.f_isVideo == 1) {
            viewHolder.setGone(AppResources.id.iv_video_logo, true);
        } else {
            viewHolder.setGone(AppResources.id.iv_video_logo, false);
        }

        if (!TextUtils.isEmpty(item.f_infoCreator)) {
            viewHolder.setGone(AppResources.id.creator, true);
            viewHolder.setText(AppResources.id.creator, item.f_infoCreator);
        } else {
            viewHolder.setGone(AppResources.id.creator, false);
        }
        // A view count of 0 is still shown, because only negative counts hide the label.
        if (item.f_views >= 0) {
            viewHolder.setGone(AppResources.id.info_like, true);
            viewHolder.setText(AppResources.id.info_like, CountFormatUtils.format(item.f_views));
        } else {
            viewHolder.setGone(AppResources.id.info_like, false);
        }

        //评论数
        if (item.f_commentNum != -1) {
            viewHolder.setGone(AppResources.id.info_comment, true);
            viewHolder.setText(AppResources.id.info_comment, CountFormatUtils.format(item.f_commentNum));
        } else {
            viewHolder.setGone(AppResources.id.info_comment, false);
        }

        //虚线控制
        if(position == mRecommentInfoList.size()){
            viewHolder.setVisible(AppResources.id.divider_line, false);
        }else {
            viewHolder.setVisible(AppResources.id.divider_line, true);
        }
    }

    /**
     * Picks the jump in fixed order: an f_buttonInfo action first, then a direct redirect, then a
     * video, and otherwise the information detail page.
     */
    private void handleItemClick(Object object, int position) {
        if (!(object instanceof InformationBean)) {
            return;
        }

        // 跳转流程
        InformationBean rowData = (InformationBean) object;

        if(!TextUtils.isEmpty(rowData.f_buttonInfo)){
            ActionData actionData = new ActionData(rowData.f_buttonInfo);
            ActionDispatcher.dispatch(mContext, actionData);
        }
        else if (rowData.f_isRedirect) { // 1、直接跳转
            gotoWebViewActivity(rowData);
        } else if (rowData.f_isVideo == 1) {// 2、资讯视频全部要进入视频列表
            RecommendVideoListActivity.launchVideoListActivity(mContext, rowData, false, null);
        } else { // 3、资讯
            Bundle bundle = new Bundle();
            // The channel id is passed to the detail page under the information_detail_type key.
            bundle.putLong("information_detail_type", rowData.f_channelId);
            InformationDetailActivity.launch(mContext, rowData, bundle, null);
        }
    }

    /**
     * Opens the item's redirect address in WebViewActivity, passing the item's metadata as extras.
     */
    private void gotoWebViewActivity(InformationBean item) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("key_webview_title", mContext.getString(AppResources.string.information_detail_title));
        intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
        intent.putExtra("icon", item.f_icon);
        intent.putExtra("summary", item.f_subTitle);
        intent.putExtra("infoId", item.f_infoId);
        intent.putExtra("title", item.f_title);
        intent.putExtra("url", item.f_redirectAddr);
        intent.putExtra("isBack", true);
        intent.putExtra("infoType", item.f_type);
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        String newUrl = item.f_redirectAddr;
        intent.putExtra("game_ID", gameId);
        // URL types 2 and 3 need a game role bound to the account: without one, a toast is shown
        // and nothing opens; with one, the URL is sent as key_open_url_with_role.
        switch (item.f_urlType) {
            case 2:
            case 3:
                boolean result = RoleManager.getInstance().isGameBindRole();
                if (!result) {
                    TGTToast.showCenterPicToast(ContextHolder.get().getString(AppResources.string.create_game_role_notice));
                    return;
                }
                intent.putExtra("key_open_url_with_role", newUrl);
                intent.putExtra("needToAddParamForNormal", true);
                break;
            case 1:
            default:
                intent.putExtra("open_url", newUrl);
                break;
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(mContext instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mContext.startActivity(intent);
    }

    /**
     * Replaces the recommendations and rebuilds every row, keeping the loaded comments; a null or
     * empty list returns early and leaves the current rows untouched.
     */
    public void addRecommentList(List<InformationBean> infoList) {
        if (infoList == null || infoList.size() == 0) {
            return;
        }
        mRecommentInfoList.clear();
        mRecommentInfoList.addAll(infoList);

        mData.clear();
        if (mRecommentInfoList.size() > 0) {
            Comment commentTitle = new Comment();
            commentTitle.f_type = 4;
            mData.add(commentTitle);
            mData.addAll(mRecommentInfoList);

        }
        // With no comments, the empty row gets the default tip and no listener, so getView hides
        // its retry button.
        if (mCommentList.size() > 0) {
            Comment commentTitle = new Comment();
            commentTitle.f_type = 3;
            mData.add(commentTitle);
            mData.addAll(mCommentList);

        } else {

            Comment empty = new Comment();
            empty.f_content = mContext.getString(AppResources.string.empty_comment_tips);
            empty.f_type = TYPE_NO_CONTENT;
            mData.add(empty);
        }
        notifyDataSetChanged();
    }

    /**
     * Gives callers the recommendation count, which also decides the empty row's divider and the
     * last item's divider.
     */
    public int getRecommentInfoListSize() {
        return mRecommentInfoList.size();
    }

}
