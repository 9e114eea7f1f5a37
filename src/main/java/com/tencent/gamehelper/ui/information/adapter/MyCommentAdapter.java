/*
 * Builds the list for a comment page that can also show recommended information articles above the
 * comments. addRecommentList rebuilds the shared mData as a type-4 header, then the recommended
 * items, then either a type-3 header with the comments or a TYPE_NO_CONTENT placeholder.
 * addNoCommentItem can append a placeholder that carries a retry listener. getView draws the
 * placeholder, the type-4 header and the article rows itself and hands every other type to
 * CommentListAdapter. Article taps go through handleItemClick to a button action, web page, video
 * list or detail screen, and resolveDataList flags the comment matching the wrapper's
 * blingCommentId after the parent has parsed the response.
 */
package com.tencent.gamehelper.ui.information.adapter;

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
import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.information.comment.CommentListAdapter;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.PixelUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.videolist.RecommendVideoListActivity;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.util.List;

import org.json.JSONObject;

public class MyCommentAdapter extends CommentListAdapter {

    //资讯 类型
    public final static int TYPE_NO_CONTENT = 7;
    /**
     * ListView needs every view type to lie between 0 and getViewTypeCount() - 1, so this count
     * must stay above TYPE_NO_CONTENT (7).
     */
    public final static int TYPE_COUNT = 8;

    public MyCommentAdapter(Context context, CommentWrapperV2 wrapper) {
        super(context, wrapper);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Opens the article in WebViewActivity with its metadata. The URL goes under open_url for
     * plain links, and under key_open_url_with_role for role-mode types 2 and 3, which also set
     * needToAddParamForNormal.
     */
    private void gotoWebViewActivity(final InformationBean item) {
        Intent i = new Intent(mContext, WebViewActivity.class);
        i.putExtra("key_webview_title", mContext.getString(R.string.information_detail_title));
        i.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
        i.putExtra("icon", item.f_icon);
        i.putExtra("summary", item.f_subTitle);
        i.putExtra("infoId", item.f_infoId);
        i.putExtra("title", item.f_title);
        i.putExtra("url", item.f_redirectAddr);
        i.putExtra("isBack", true);
        i.putExtra("infoType", item.f_type);
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        String newUrl = item.f_redirectAddr;
        i.putExtra("game_ID", gameId);
        switch (item.f_urlType) {
            case 1: //普通类型
                i.putExtra("open_url", newUrl);
                break;

            case 2: //角色模式
            case 3: //角色模式
                // When checkRoleBound(true) returns true, the method returns without starting
                // anything.
                if ( GameAuthChecker.checkRoleBound(true)) {
                    return;
                }

                i.putExtra("key_open_url_with_role", newUrl);
                i.putExtra("needToAddParamForNormal", true);
                break;

            default:
                i.putExtra("open_url", newUrl);
                break;
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(mContext instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        mContext.startActivity(i);
    }

    @Override
    public void addNoCommentItem(String message, View.OnClickListener clickListener) {
        // The placeholder is added only while there are no comments, and it goes after whatever
        // mData already holds; the listener stored in extra becomes the retry button's action in
        // getView.
        if (mCommentList.size() > 0) {
            return;
        }

        Comment emptyComment = new Comment();
        emptyComment.f_content = message;
        emptyComment.f_type = TYPE_NO_CONTENT;
        emptyComment.extra = clickListener;
        mData.add(emptyComment);
        notifyDataSetChanged();
    }

    /**
     * Checks run in a fixed order: a non-empty f_buttonInfo wins over f_isRedirect, which wins
     * over f_isVideo == 1, and anything else opens the detail screen with the channel id in its
     * bundle. Data that isn't an InformationBean is ignored.
     */
    private void handleItemClick(Object dataSource, int position) {
        if (!(dataSource instanceof InformationBean)) {
            return;
        }

        InformationBean item = ((InformationBean)dataSource);

        if (!TextUtils.isEmpty(item.f_buttonInfo)) {

            HomePageFunction function = new HomePageFunction(item.f_buttonInfo);
            ButtonHandler.handleButtonClick(mContext,function);

        } else if (item.f_isRedirect) {
            gotoWebViewActivity(item);
        } else if (item.f_isVideo == 1) {
            RecommendVideoListActivity.launchVideoListActivity(mContext, item, false, DataReportManager.getPageIdText(101004L));
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("information_detail_type", item.f_channelId);
            InformationDetailActivity.launch(mContext, item, bundle, DataReportManager.getPageIdText(101004L));
        }
    }

    /**
     * Binds an article row that getView has just inflated, so any field left unset keeps the
     * layout default. index is the list position: with the header at 0 and three articles at 1 to
     * 3, the row at 3 equals mRecommentInfoList.size() and gets no divider.
     */
    private void updateInformationItem(final View convertView, final
    InformationBean item, final int index) {
        BaseViewHolder holder = new BaseViewHolder(convertView);

        // Rounded 4dp corners, with the same default drawable shown while loading and on error.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DeviceUtils.dp2px(mContext, 4)));
        Context appContext = GameTools.getInstance().getContext();
        Drawable defaultBitmap = appContext.getResources().getDrawable(R.drawable.information_default_img_pg);
        options.error(defaultBitmap);
        options.placeholder(defaultBitmap);

        ImageView iconView = holder.getView(R.id.image);

        if (TextUtils.isEmpty(item.f_title))
            holder.setText(R.id.info_title, "");
        else
            holder.setText(R.id.info_title, item.f_title);

        //加载资讯图片
        if (!TextUtils.isEmpty(item.f_icon)) {
            // f_icon may hold several comma-separated URLs; only the first is loaded.
            String[] array = item.f_icon.split(",");
            if (array.length > 0) {
                com.tencent.gamehelper.utils.GlideUtil.with(mContext).load(array[0]).apply(options).into(iconView);
            }
        }

        // BaseViewHolder.setGone(id, true) shows the view and false hides it, so each optional
        // label appears only when its value is present: the video badge when f_isVideo is 1, views
        // when 0 or more, comments when not -1.
        if (item.f_isVideo == 1) {
            holder.setGone(R.id.iv_video_logo,true);
        } else {
            holder.setGone(R.id.iv_video_logo, false);
        }

        if (!TextUtils.isEmpty(item.f_infoCreator)) {
            holder.setGone(R.id.creator,true);
            holder.setText(R.id.creator, item.f_infoCreator);
        } else {
            holder.setGone(R.id.creator,false);
        }

        if (item.f_views >= 0) {
            holder.setGone(R.id.info_like,true);
            holder.setText(R.id.info_like, Util.parseNumberToString(item.f_views));
        } else {
            holder.setGone(R.id.info_like,false);
        }

        if (item.f_commentNum != -1) {
            holder.setGone(R.id.info_comment,true);
            holder.setText(R.id.info_comment, Util.parseNumberToString(item.f_commentNum));
        } else {
            holder.setGone(R.id.info_comment,false);
        }

        // 推荐资讯的最后一条不显示分割线
        if (index == mRecommentInfoList.size())
            holder.setVisible(R.id.divider_line, false);
        else
            holder.setVisible(R.id.divider_line, true);
    }


    /**
     * Null or empty input is ignored and the current rows stay as they are; otherwise mData is
     * rebuilt from scratch, which drops earlier placeholders and rows.
     */
    public void addRecommentList(List<InformationBean> recomentInfoList) {
        if (null == recomentInfoList || 0 == recomentInfoList.size())
            return;

        mRecommentInfoList.clear();
        mRecommentInfoList.addAll(recomentInfoList);
        mData.clear();
        if (mRecommentInfoList.size() > 0) {
            Comment recommentBean = new Comment();
            recommentBean.f_type = 4;
            mData.add(recommentBean);
            mData.addAll(mRecommentInfoList);
        }

        // 添加评论
        if (mCommentList.size() > 0) {
            // Comments follow their own type-3 header, after all recommended articles.
            Comment commentBean = new Comment();
            commentBean.f_type = 3;
            mData.add(commentBean);
            mData.addAll(mCommentList);

        } else {
            // With no comments, a TYPE_NO_CONTENT row with the empty-comment tip is added; it
            // carries no listener, so getView hides its retry button.
            Comment commentTitleBean = new Comment();
            commentTitleBean.f_content = mContext.getString(R.string.empty_comment_tips);
            commentTitleBean.f_type = TYPE_NO_CONTENT;
            mData.add(commentTitleBean);
        }

        notifyDataSetChanged();
    }

    /**
     * Number of recommended articles; after addRecommentList it is also the list position of the
     * last article, because the header sits at 0.
     */
    public int getRecommentInfoListSize() {
        return mRecommentInfoList.size();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        int type = getItemViewType(position);

        // Only this type reuses convertView; the header and article rows below are inflated fresh
        // on every call.
        if (type == TYPE_NO_CONTENT) { //没有更多数据
            if (convertView == null) {
                // 新建空白view
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_view_nothing, null);

                // 设置空白view的宽高
                int width = parent.getWidth();
                // The display height minus 148dp lets the empty view fill most of the screen; the
                // width follows the parent's current width, which is 0 if the parent hasn't been
                // laid out yet.
                int height = PixelUtil.getDisplayHight(mContext) - PixelUtil.dpToPx(parent.getContext(), 148f);
                convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));
            }

            TextView emptyTip = convertView.findViewById(R.id.tv_empty_tip);
            Button retryButton = convertView.findViewById(R.id.retry_button);

            // 没有推荐资讯时隐藏分割线
            if (0 >= mRecommentInfoList.size())
                convertView.findViewById(R.id.divider_line).setVisibility(View.GONE);
            else
                convertView.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);

            // An empty f_content leaves the tip text as the view already has it.
            Comment item = (Comment) getItem(position);
            if (null != item) {
                String content = item.f_content;
                if (!TextUtils.isEmpty(content)) {
                    emptyTip.setText(content);
                }

                Object object = item.extra;
                // The retry button appears only when extra holds a click listener, as set by
                // addNoCommentItem.
                if (object instanceof View.OnClickListener) {
                    retryButton.setVisibility(View.VISIBLE);
                    retryButton.setOnClickListener((View.OnClickListener) object);

                } else {
                    retryButton.setVisibility(View.GONE);
                }
            }

            return convertView;
        } else if (type == 4) { //推荐资讯标题
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recomment_info_title, null);

        } else if (5 == type) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_information, null);

            // The listener captures the item and position, and handleItemClick ignores the tap
            // when the item isn't an InformationBean.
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

        } else {
            // Every other view type is drawn by CommentListAdapter.
            convertView = super.getView(position, convertView, parent);
        }

        return convertView;
    }

    @Override
    public List resolveDataList(JSONObject jsonObject) {
        // Sets bling on the comment whose f_commentId equals the wrapper's blingCommentId; entries
        // that aren't Comment are skipped, and a null list is returned as is.
        List list = super.resolveDataList(jsonObject);
        if (list != null) {
            for (Object item : list) {
                if (!(item instanceof Comment)) {
                    continue;
                }

                Comment comment = (Comment) item;
                if (TextUtils.equals(mCommentWrapperV2.blingCommentId, comment.f_commentId)) {
                    comment.bling = true;
                }
            }
        }

        return list;
    }
}
