/*
 * Backs a multi-type list on an information detail screen holding a comment title row, an optional
 * vote card, comments, an empty placeholder, a "more comments" row and recommended information
 * items, choosing each row's layout from the class of the object in mData. The constructor fills
 * one CommentWrapperV2 with the article id, target id, callbacks, current role and account ids;
 * every comment row and the vote delegate share it, and setDocId and setAuthorUserId later write
 * into it. The add and remove methods edit mData directly, then notify at the mData index plus the
 * header count, because adapter positions count header rows and mData indices do not. Exposure
 * callbacks report each vote card and recommended item once, using flags stored on those items.
 */
package com.tencent.gamehelper.ui.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.a.a.a;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.comment.CommentListActivity;
import com.tencent.gamehelper.comment.InfoCommentVoteProvider;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.CommentLottery;
import com.tencent.gamehelper.model.CommentTitleItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.statistics.util.ReportUtil;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.information.comment.ICommentCallback;
import com.tencent.gamehelper.ui.information.comment.IFunctionCallback;
import com.tencent.gamehelper.ui.information.comment.view.CommentViewItem;
import com.tencent.gamehelper.ui.moment.model.InformationVoteInfo;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * title + information comment list
 */
public class InformationCommentAdapter extends a<Object, BaseViewHolder> implements RecyclerItemExposeHelper.OnItemExposeListener {

    /**
     * Shared by every comment row (passed to CommentViewItem.initView in convert) and by
     * mDelegate, so ids written here by the constructor or the setters reach all of them.
     */
    private CommentWrapperV2 mCommentWrapperV2;
    private InformationDetailViewModel informationDetailViewModel;
    private InformationDetailActivity mActivity;
    /**
     * Starts empty and is only forwarded to CommentListActivity when the "more" row is tapped;
     * setReportSourceId replaces it.
     */
    private String reportSourceId = "";
    /**
     * COMMENT_TITLE_TYPE, COMMENT_EMPTY_TYPE and COMMENT_MORE_TYPE rows are CommentTitleItem
     * objects carrying the code in itemType, while the item, recommended and vote codes are
     * derived from the object's class in getDefItemViewType.
     */
    public static final int COMMENT_ITEM_TYPE = 1000;
    public static final int COMMENT_TITLE_TYPE = 2000;
    public static final int RECOMMENT_TITLE_TYPE = 3000;
    public static final int RECOMMENT_ITEM_TYPE = 4000;
    public static final int COMMENT_EMPTY_TYPE = 5000;
    public static final int COMMENT_MORE_TYPE = 6000;
    public static final int COMMENT_COTE_TYPE = 7000;

    /**
     * 当前资讯id
     */
    private String mDocId = "0";
    /**
     * Kept alongside the wrapper's copy; used as an extra for the comment list launch and as ext6
     * in vote exposure reports.
     */
    private long mAuthorId;
    /**
     * These four recommendation values are only stored and forwarded unchanged to
     * CommentListActivity.
     */
    private String mRecommendedAlgID;
    private String mRecommendedID;
    private String mRecommendedType;
    private String mRecommendedReasonId;
    private int isVideo;
    private String mInfoItemType;
    /**
     * Null until setCommentLottery is called, in which case the comment list launch receives null.
     */
    private CommentLottery mLottery;
    /**
     * Built once in the constructor and reused for every recommended item image, so each bind
     * avoids rebuilding the transform.
     */
    private RequestOptions mRequestOptions;

    public InformationCommentAdapter(InformationDetailActivity informationDetailActivity, long iInfoId, String targetId,
                               InformationDetailViewModel informationDetailViewModel,
                               IFunctionCallback commentFunctionCallback,
                               ICommentCallback commentCallback,
                               long authorUserId,
                               String recommendedAlgID,
                               String recommendedID,
                               String recommendedType,
                               String recommendedReasonId,
                               int isVideo,
                               String infoItemType) {
        super(null);

        mActivity = informationDetailActivity;

        // Each code registered here must match a value that getDefItemViewType can return and a
        // case in convert, or that row type has no layout.
        addItemType(COMMENT_ITEM_TYPE, R.layout.comment_item_view);
        addItemType(COMMENT_TITLE_TYPE, R.layout.info_comment_title);
        addItemType(RECOMMENT_TITLE_TYPE, R.layout.recomment_info_title);
        addItemType(RECOMMENT_ITEM_TYPE, R.layout.item_info);
        addItemType(COMMENT_EMPTY_TYPE, R.layout.not_comment_page);
        addItemType(COMMENT_MORE_TYPE, R.layout.item_more_comment);
        addItemType(COMMENT_COTE_TYPE, R.layout.feed_comment_vote_item_view);
        this.informationDetailViewModel = informationDetailViewModel;
        mAuthorId = authorUserId;
        mRecommendedAlgID = recommendedAlgID;
        mRecommendedID = recommendedID;
        mRecommendedType = recommendedType;
        mRecommendedReasonId = recommendedReasonId;
        this.isVideo = isVideo;
        this.mInfoItemType = infoItemType;

        mCommentWrapperV2 = new CommentWrapperV2(1001);

        mCommentWrapperV2.targetId = targetId;
        mCommentWrapperV2.mCommentCallback = commentCallback;
        mCommentWrapperV2.iInfoId = iInfoId;
        mCommentWrapperV2.mFunctionCallback = commentFunctionCallback;

        // Gives recommended images 2dp rounded corners; the same default drawable serves as
        // placeholder while loading and as the error image.
        mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 2.0F)));
        mRequestOptions.error(R.drawable.cg_default_1x1).placeholder(R.drawable.cg_default_1x1);

        // With no current role the wrapper's roleId is left unset.
        Role role = AccountMgr.getInstance().getCurrentRole();
        if(role != null){
            mCommentWrapperV2.roleId = role.f_roleId;
        }
        // The account's userId is a string and is parsed to a long for the wrapper; without
        // account info uin and userId stay unset.
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        if (info != null) {
            mCommentWrapperV2.uin = info.uin;
            mCommentWrapperV2.userId = DataUtil.parseStringToLong(info.userId);
        }
        mCommentWrapperV2.setPageId(101004);
        // setAuthorUserId later writes infoAuthorUserId, a different wrapper field, so authorId
        // keeps this constructor value.
        mCommentWrapperV2.authorId = String.valueOf(authorUserId);
        // Built last so the delegate receives the wrapper after all of the ids above have been set
        // on it.
        mDelegate = new InfoCommentVoteProvider.InfoCommentVoteDelegate(informationDetailActivity,
                mCommentWrapperV2);
    }

    /**
     * Title-like rows report the code stored in their own itemType; other rows are classified by
     * class, and anything unrecognised falls back to the superclass's type.
     */
    @Override
    protected int getDefItemViewType(int position) {
        Object obj = mData.get(position);
        if (obj instanceof CommentTitleItem) {
            return ((CommentTitleItem)obj).itemType;
        } else if(obj instanceof InformationBean) {
            return RECOMMENT_ITEM_TYPE;
        } else if (obj instanceof Comment) {
            return COMMENT_ITEM_TYPE;
        } else if (obj instanceof InformationVoteInfo) {
            return COMMENT_COTE_TYPE;
        }
        return super.getDefItemViewType(position);
    }

    public CommentWrapperV2 getCommentWrapperV2() {
        return mCommentWrapperV2;
    }

    /**
     * Dispatches on the view type chosen by getDefItemViewType, so the casts in each case rely on
     * that mapping.
     */
    @Override
    protected void convert(final BaseViewHolder helper, Object item) {
        switch (helper.getItemViewType()) {
            case COMMENT_TITLE_TYPE:
                handleCommentTitle(helper, (CommentTitleItem)item);
                break;
            case RECOMMENT_TITLE_TYPE: {
                helper.setVisible(R.id.divider_line, true);
                break;
            }
            case RECOMMENT_ITEM_TYPE: {
                final InformationBean informationBean = (InformationBean)item;
                updateInformationItem(helper, informationBean, helper.getAdapterPosition());
                // A fresh listener is set on every bind, and the position is read at click time so
                // a row that has moved reports its current position.
                helper.itemView
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DataReportManager.reportModuleLogData(101004, 200054, 2, 1,
                                        33, InfoUtil.getInfoReportExtMap(informationBean), ReportUtil.getInfoRecommendMap(informationBean));
                                handleItemClick(informationBean, helper.getAdapterPosition());
                            }
                        });
                break;
            }
            case COMMENT_ITEM_TYPE: {//评论
                final Comment comment = (Comment)item;
                // The view is re-initialised with the shared wrapper on every bind before showing
                // this comment, since recycled views may have held another comment.
                CommentViewItem commentViewItem = (CommentViewItem)helper.getView(R.id.comment_item_view);
                commentViewItem.initView(mCommentWrapperV2, true);
                commentViewItem.updateView(comment);
                break;
            }
            case COMMENT_EMPTY_TYPE:
                // An empty row made with custom text (see updateEmptyComment) shows that text;
                // otherwise the default empty-comment string is used.
                CommentTitleItem emptyItem = (CommentTitleItem)item;
                if (emptyItem != null && !TextUtils.isEmpty(emptyItem.title)) {
                    helper.setText(R.id.tv_empty_tip, emptyItem.title);
                } else {
                    helper.setText(R.id.tv_empty_tip, R.string.empty_comment_tips);
                }
                break;
            case COMMENT_MORE_TYPE:
                // This exposure report sits in the bind path, so it is sent every time the row is
                // bound, not once per page.
                DataReportManager.reportModuleLogData(101004, 300008, 3, 1,
                        33, mActivity.getExtParam());
                // The button label embeds the view model's total comment count formatted by
                // Util.parseNumberToString.
                helper.setText(R.id.more_title, mContext.getString(R.string.info_comment_all, Util.parseNumberToString(informationDetailViewModel.getTotalOfComment())));
                helper.getView(R.id.more_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataReportManager.reportModuleLogData(101004, 200107, 2, 1,
                                33, mActivity.getExtParam());
                        // The vote info is read at click time, and a missing view model yields
                        // null instead of failing.
                        InformationVoteInfo voteInfo = informationDetailViewModel != null ? informationDetailViewModel.getCommentVoteInfo() : null;
                        CommentListActivity.launchCommentListActivity(mActivity, mCommentWrapperV2.iInfoId, 2, true, true, null,
                                mAuthorId, mDocId, mRecommendedAlgID, mRecommendedID, mRecommendedType, mRecommendedReasonId, isVideo, reportSourceId, mLottery, mInfoItemType, voteInfo);
                    }
                });
                break;
            case COMMENT_COTE_TYPE:
                // The cast is guarded so a different object with this type code is skipped instead
                // of throwing.
                if (item instanceof InformationVoteInfo) {
                    mDelegate.updateView(helper, (InformationVoteInfo) item);
                }
                break;
            default:
                break;
        }
    }



    /**
     * Tapping the already selected sort button does nothing; switching stores the new orderType on
     * the item so a later rebind keeps the selection, sets the view model's current index to 1 and
     * asks the activity to reload comments with order 2 (hot) or 1 (newest).
     */
    private void handleCommentTitle(final BaseViewHolder helper, final CommentTitleItem item) {
        final TextView title = (TextView)helper.getView(R.id.comment_title);
        final TextView bntHot = (TextView)helper.getView(R.id.bnt_hot);
        final TextView bntNew = (TextView)helper.getView(R.id.bnt_newest);

        // orderType 1: newest, 2: hot
        if (item.orderType == 1) {
            bntNew.setSelected(true);
            bntHot.setSelected(false);
        } else {
            bntNew.setSelected(false);
            bntHot.setSelected(true);
        }

        // With a total of zero or less the count is left empty, so the title is formatted with no
        // number.
        String num = "";
        if (informationDetailViewModel.getTotalOfComment() > 0) {
            num = Util.parseNumberToString(informationDetailViewModel.getTotalOfComment());
        }
        title.setText(mContext.getString(R.string.info_comment_total_num, num));
        bntHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bntHot.isSelected()) {
                    return;
                }
                bntHot.setSelected(true);
                bntNew.setSelected(false);
                item.orderType = 2;
                informationDetailViewModel.setCurrentIndex(1);
                mActivity.loadInformationComment(mCommentWrapperV2.iInfoId, mCommentWrapperV2.targetId, 2, false);
            }
        });
        bntNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bntNew.isSelected()) {
                    return;
                }
                bntNew.setSelected(true);
                bntHot.setSelected(false);
                item.orderType = 1;
                informationDetailViewModel.setCurrentIndex(1);
                mActivity.loadInformationComment(mCommentWrapperV2.iInfoId, mCommentWrapperV2.targetId, 1, false);
            }
        });
    }

    /**
     * Keeps at most three comments in this list. Scanning mData, the third Comment found is
     * removed; if no "more" row exists one is inserted at that index, otherwise the existing one
     * is refreshed. Example: [title, c1, c2, c3] loses c3 at index 3, gains "more" there, and the
     * new comment goes to index 1, giving [title, new, c1, c2, more]. A vote card is skipped by
     * the count and shifts the insert to index 2.
     */
    public void addCommentItem(Comment item) {
        boolean exist = false; //检查是否有投票
        int size = mData.size();
        int index = -1;
        int needRemove = -1;
        for (int i = 0; i < size; i++) {
            Object o = mData.get(i);
            if (o instanceof InformationVoteInfo) {
                exist = true;
                continue;
            }
            if (!(o instanceof Comment)) {
                continue;
            }
            index++;
            if (index == 2) { //第三条评论需要移除
                needRemove = i;
                break;
            }
        }

        if (needRemove >= 0) {
            mData.remove(needRemove);
            notifyItemRemoved(getHeaderLayoutCount() + needRemove);
            if (!isExistMoreCommentBtn()) {
                //如果没有更多按钮,添加
                addData(needRemove, new CommentTitleItem(COMMENT_MORE_TYPE, 0, 0));
            } else {
                refreshNotifyItemChanged(getExistMoreCommentBtnIndex());
            }
        }

        // On an empty list a title row is created first so the new comment lands at index 1
        // beneath it.
        if (mData.size() == 0) {
            addData(0, new CommentTitleItem(COMMENT_TITLE_TYPE, 0, 1));
        }
        if (exist) {
            addData(2, item);
        } else {
            addData(1, item);
        }
        // Row 0 is refreshed so the title redraws its total comment count.
        refreshNotifyItemChanged(0);

    }

    /**
     * 查询指定评论
     */
    public Comment getParentComment(String commentId) {
        // Returns the first top-level Comment whose f_commentId matches; only objects directly in
        // mData are searched.
        for (Object o : mData) {
            if (o instanceof Comment) {
                Comment c = (Comment)o;
                if (TextUtils.equals(c.f_commentId, commentId)) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * The lookup relies on Comment equality; whether or not o was found, an empty placeholder is
     * added at index 1 once no comment or vote card remains.
     */
    public void removeCommentItem(Comment o) {
        int position = mData.indexOf(o);
        if (position >= 0) {
            mData.remove(position);
            notifyItemRemoved(getHeaderLayoutCount() + position);
        }

        if (!isExistComment()) {
            addData(1, new CommentTitleItem(COMMENT_EMPTY_TYPE, 0, 0));
            refreshNotifyItemChanged(0);
        }
    }

    /**
     * Finds the first top-level comment whose id equals o.f_parentCommentId and removes the
     * sub-comment from it; o.f_parentCommentId must be non-null because equals is called on it.
     */
    public void removeSubCommentItem(Comment o) {
        boolean isExist = false;
        int position = -1;
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            Object obj = mData.get(i);
            if (obj instanceof Comment) {
                Comment parentComment = (Comment)obj;
                String pId = o.f_parentCommentId;
                if (pId.equals(parentComment.f_commentId)) {
                    parentComment.removeSubComment(o.f_commentId);
                    isExist = true;
                    position = i;
                    break;
                }
            }
        }

        if (isExist && position >= 0) {
            refreshNotifyItemChanged(position);
        }
    }

    /**
     * Refreshes only when the comment is found at an index above 0, so a missing comment or one in
     * the first slot is not redrawn.
     */
    public void updateCommentItem(Comment o) {
        int i = mData.indexOf(o);
        if (i > 0) {
            refreshNotifyItemChanged(i);
        }
    }

    /**
     * True if any CommentTitleItem in mData has the "more" type.
     */
    public boolean isExistMoreCommentBtn() {
        boolean temp = false;
        for (Object o : mData) {
            if (o instanceof CommentTitleItem && ((CommentTitleItem)o).itemType == COMMENT_MORE_TYPE) {
                temp = true;
                break;
            }
        }
        return temp;
    }

    /**
     * Returns 0 when no "more" row exists, unlike getMoreCommentIndex which returns -1, so callers
     * check isExistMoreCommentBtn first as addCommentItem does.
     */
    public int getExistMoreCommentBtnIndex() {
        int index = 0;
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            Object o = mData.get(i);
            if (o instanceof CommentTitleItem && ((CommentTitleItem)o).itemType == COMMENT_MORE_TYPE) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 数据量等于指定数量时刷新整个列表
     */
    private void compatibilityDataSizeChanged(int dataSize) {
        // A null mData counts as size 0; removeAllComment passes 0, so the full refresh happens
        // only when that removal empties the list.
        int itemCount = mData != null ? mData.size() : 0;
        if (itemCount == dataSize) {
            notifyDataSetChanged();
        }
    }


    public boolean isExistEmptyPage() {
        boolean temp = false;
        for (Object o : mData) {
            if (o instanceof CommentTitleItem && ((CommentTitleItem)o).itemType == COMMENT_EMPTY_TYPE) {
                temp = true;
                break;
            }
        }
        return temp;
    }

    /**
     * A vote card counts as comment content here, so a list holding only a vote gets no empty
     * placeholder from removeCommentItem.
     */
    public boolean isExistComment() {
        boolean temp = false;
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            Object o = mData.get(i);
            if (o instanceof Comment || o instanceof InformationVoteInfo) {
                temp = true;
                break;
            }
        }
        return temp;
    }

    /**
     * Returns -1 when no title row exists.
     */
    public int getCommentTitleIndex() {
        int index = -1;
        for (int i = 0; i < mData.size(); i++) {
            Object object = mData.get(i);
            if (object instanceof CommentTitleItem) {
                int itemType = ((CommentTitleItem)object).itemType;
                if (itemType == InformationCommentAdapter.COMMENT_TITLE_TYPE) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public int getMoreCommentIndex() {
        int index = -1;
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            Object object = mData.get(i);
            if (object instanceof CommentTitleItem) {
                int itemType = ((CommentTitleItem)object).itemType;
                if (itemType == InformationCommentAdapter.COMMENT_MORE_TYPE) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Removes only the first empty placeholder found, with a removal notice offset by the header
     * count.
     */
    public void removeCommentEmptyType() {
        for (int i = 0; i < mData.size(); i++) {
            Object o = mData.get(i);
            if (o instanceof CommentTitleItem && ((CommentTitleItem)o).itemType == COMMENT_EMPTY_TYPE) {
                mData.remove(i);
                notifyItemRemoved(getHeaderLayoutCount() + i);
                break;
            }
        }
    }

    /**
     * Clears every comment-related row, then rebuilds the section as a title at index 0 and a
     * placeholder at index 1 showing the given text; convert falls back to the default tip when
     * the text is empty.
     */
    public void updateEmptyComment(int totalNum, String text) {
        removeAllComment();
        addData(0, new CommentTitleItem(COMMENT_TITLE_TYPE, totalNum, 0));
        addData(1, new CommentTitleItem(COMMENT_EMPTY_TYPE, 0, 0, text));
    }

    /**
     * Collects comments, vote cards and the title, empty and "more" rows, leaving recommendation
     * rows in place, and removes each collected object from mData. The removal notice starts at
     * the first collected index plus the header count and spans the collected count: indices 0 to
     * 4 with one header give a removed range from 1 of length 5.
     */
    public void removeAllComment() {
        List<Object> objectList = new ArrayList<>();
        List<Integer> indexList = new ArrayList<>();
        int index = 0;
        for (Object o : mData) {
            if (o instanceof Comment || o instanceof InformationVoteInfo) {
                objectList.add(o);
                indexList.add(index);
            } else if (o instanceof CommentTitleItem &&
                    (((CommentTitleItem)o).itemType == COMMENT_TITLE_TYPE ||
                            ((CommentTitleItem)o).itemType == COMMENT_EMPTY_TYPE ||
                            ((CommentTitleItem)o).itemType == COMMENT_MORE_TYPE)) {
                objectList.add(o);
                indexList.add(index);
            }
            index++;
        }

        if (objectList.size() > 0) {
            for (Object o : objectList) {
                mData.remove(o);
            }
            int index2 = indexList.get(0) + getHeaderLayoutCount();
            notifyItemRangeRemoved(index2, indexList.size());
            // When nothing is left, the whole list is refreshed in addition to the range notices.
            compatibilityDataSizeChanged(0);
            notifyItemRangeChanged(index2, indexList.size());
        }
    }

    /**
     * Chooses the target in order: a non-empty f_buttonInfo goes to ButtonHandler, then a redirect
     * opens the web page, then f_isVideo equal to 1 opens the video list, and anything else opens
     * the detail page with the channel id in the bundle.
     */
    private void handleItemClick(InformationBean mInformationInfo, int adapterPosition) {
        if (!TextUtils.isEmpty(mInformationInfo.f_buttonInfo)) {
            HomePageFunction model = new HomePageFunction(mInformationInfo.f_buttonInfo);
            ButtonHandler.handleButtonClick(mContext, model);
        } else if (mInformationInfo.f_isRedirect) {
            gotoWebViewActivity(mInformationInfo);
        } else if (mInformationInfo.f_isVideo == 1) {
            PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(mContext, mInformationInfo, false, DataReportManager.getPageIdText(101004L));
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("information_detail_type", mInformationInfo.f_channelId);
            PGProtocol.getInfoFeedsProtocol().launch(mContext, mInformationInfo, bundle, DataReportManager.getPageIdText(101004L));
        }
    }

    /**
     * 进入资讯网页
     */
    private void gotoWebViewActivity(InformationBean mInformationInfo) {
        // Builds the web page intent from the item's title, icon, summary, id, type and redirect
        // address along with the current game id.
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("key_webview_title", mContext.getString(R.string.information_detail_title));
        intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
        intent.putExtra("icon", mInformationInfo.f_icon);
        intent.putExtra("summary", mInformationInfo.f_subTitle);
        intent.putExtra("infoId", mInformationInfo.f_infoId);
        intent.putExtra("title", mInformationInfo.f_title);
        intent.putExtra("url", mInformationInfo.f_redirectAddr);
        intent.putExtra("isBack", true);
        intent.putExtra("infoType", mInformationInfo.f_type);
        int currentGameId = AccountMgr.getInstance().getCurrentGameId();
        String url = mInformationInfo.f_redirectAddr;
        intent.putExtra("game_ID", currentGameId);
        // urlType 2 and 3 put the address under the role-aware key and return without launching
        // when GameAuthChecker.checkAuthAndRole(true) returns true; type 1 and any other value use
        // the plain open_url key.
        switch (mInformationInfo.f_urlType) {
            case 1: {
                intent.putExtra("open_url", url);
                break;
            }
            case 2:
            case 3: {
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    return;
                }
                intent.putExtra("key_open_url_with_role", url);
                intent.putExtra("needToAddParamForNormal", true);
                break;
            }
            default:
                intent.putExtra("open_url", url);
                break;
        }

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
        // Android.
        if (!(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * Shows title, first image, video or image badge, creator, view count and tag; the position
     * argument is not read.
     */
    private void updateInformationItem(BaseViewHolder helper, InformationBean informationBean, int position) {
        ImageView icon = (ImageView)helper.getView(R.id.image);
        if (TextUtils.isEmpty(informationBean.f_title)) {
            helper.setText(R.id.info_title, "");
        } else {
            helper.setText(R.id.info_title, informationBean.f_title);
        }

        if (!TextUtils.isEmpty(informationBean.f_icon)) {
            // f_icon may hold several comma-separated addresses and only the first is loaded; a
            // string such as "," splits into an empty array, hence the length check.
            String[] imageList = informationBean.f_icon.split(",");
            if (imageList.length > 0)
                GlideUtil.with(mContext).load(imageList[0]).apply(mRequestOptions).into(icon);
        }
        if (informationBean.f_isVideo == 1) {
            helper.setImageResource(R.id.iv_video_logo, R.drawable.info_feedsvideo);
        } else {
            helper.setImageResource(R.id.iv_video_logo, R.drawable.info_feedsimage);
        }
        if (!TextUtils.isEmpty(informationBean.f_infoCreator)) {
            helper.setGone(R.id.creator, true);
            helper.setText(R.id.creator, informationBean.f_infoCreator);
        } else {
            helper.setGone(R.id.creator, false);
        }
        // A view count of zero or more is shown; a negative value hides the count view.
        if (informationBean.f_views >= 0) {
            helper.setGone(R.id.info_like, true);
            helper.setText(R.id.info_like, Util.parseNumberToString(informationBean.f_views));
        } else {
            helper.setGone(R.id.info_like, false);
        }

        if (!TextUtils.isEmpty(informationBean.typeTag)) {
            helper.setText(R.id.info_tag, informationBean.typeTag);
            helper.setGone(R.id.info_tag, true);
        } else {
            helper.setText(R.id.info_tag, "");
            helper.setGone(R.id.info_tag, false);
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        // Even infoPosition gets 8dp left and 4dp right margins, odd gets 4dp left and 8dp right,
        // both with 8dp bottom and no top margin.
        if (informationBean.infoPosition % 2 == 0) {
            layoutParams.setMargins(DeviceUtils.dp2px(mContext, 8.0F), 0, DeviceUtils.dp2px(mContext, 4.0F), DeviceUtils.dp2px(mContext, 8.0F));
        } else {
            layoutParams.setMargins(DeviceUtils.dp2px(mContext, 4.0F), 0, DeviceUtils.dp2px(mContext, 8.0F), DeviceUtils.dp2px(mContext, 8.0F));
        }
    }

    /**
     * Stored both in the wrapper and locally; the local copy feeds the comment list launch and
     * ext5 of vote reports.
     */
    public void setDocId(String docId) {
        mCommentWrapperV2.docId = docId;
        mDocId = docId;
    }

    /**
     * Updates the wrapper's infoAuthorUserId and the local id used in launches and vote reports.
     */
    public void setAuthorUserId(long authorUserId) {
        mCommentWrapperV2.infoAuthorUserId = authorUserId;
        mAuthorId = authorUserId;
    }

    public void setReportSourceId(String reportSourceId) {
        this.reportSourceId = reportSourceId;
    }

    /**
     * itemPosition counts header rows, so headers return false and the rest map to mData by
     * subtracting the header count. A vote card returns true even when already reported, while an
     * already reported recommended item returns false; each is reported only the first time its
     * flag is unset.
     */
    @Override
    public boolean onItemExpose(int itemPosition, View view) {
        if (itemPosition < getHeaderLayoutCount()) {
            return false;
        }
        int position = itemPosition - getHeaderLayoutCount();
        Object object = getItem(position);
        if (object instanceof InformationVoteInfo) {
            InformationVoteInfo info = (InformationVoteInfo) object;
            if (info.isExpose) {
                return true;
            }
            info.isExpose = true;
            DataReportManager.reportModuleLogData(101004,
                    300038, 3, 1,
                    25, getVoteReport(info));
            return true;
        }
        if (!(object instanceof InformationBean)) {
            return false;
        }

        InformationBean informationBean = (InformationBean) object;
        if (informationBean.isExposed) {
            return false;
        }
        informationBean.isExposed = true;
        DataReportManager.reportModuleLogData(101004,
                300003, 3, 1,
                25, InfoUtil.getInfoReportExtMap(informationBean), ReportUtil.getInfoRecommendMap(informationBean));
        return true;
    }

    /**
     * Returns an empty map when the card has no VoteInfo; otherwise it fills the type, vote id,
     * document id and author id fields of the report.
     */
    private Map<String, String> getVoteReport(InformationVoteInfo voteInfo) {
        Map<String, String> map = new HashMap<>();
        if (voteInfo.voteInfo == null) {
            return map;
        }
        map.put("type", voteInfo.voteInfo.getReportType());
        map.put("source_id", "2");
        map.put("ext2", "1");
        map.put("ext4", String.valueOf(voteInfo.voteInfo.voteId));
        map.put("ext5", mDocId);
        map.put("ext6", String.valueOf(mAuthorId));
        return map;
    }

    /**
     * Removes only the first vote card and does not add an empty placeholder, even if no comments
     * remain.
     */
    public void removeCommentVote() {
        int size = mData.size();
        int needRemove = -1;
        for (int i = 0; i < size; i++) {
            Object o = mData.get(i);
            if (o instanceof InformationVoteInfo) {
                needRemove = i;
                break;
            }
        }
        if (needRemove >= 0) {
            mData.remove(needRemove);
            notifyItemRemoved(getHeaderLayoutCount() + needRemove);
        }
    }

    /**
     * Only the first vote card in mData is examined: the loop breaks after it whether or not its
     * voteId matched, and on a match the new VoteInfo replaces the old one and the row is
     * refreshed.
     */
    public void updateCommentVoteItem(VoteInfo newVoteInfo) {
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            Object o = mData.get(i);
            if (!(o instanceof InformationVoteInfo)) {
                continue;
            }
            InformationVoteInfo info = (InformationVoteInfo) o;
            if (info.voteInfo.voteId == newVoteInfo.voteId) {
                info.voteInfo = newVoteInfo;
                refreshNotifyItemChanged(i);
            }
            break;
        }
    }

    /**
     * Redraws the first vote card only, leaving its data unchanged.
     */
    public void updateCommentVote() {
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            if (mData.get(i) instanceof InformationVoteInfo) {
                refreshNotifyItemChanged(i);
                break;
            }
        }
    }

    public void setCommentLottery(CommentLottery lottery) {
        this.mLottery = lottery;
    }

    /**
     * A holder whose view type is 273 requests focus for its item view before the normal binding
     * runs.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder helper, int i) {
        if (273 == helper.getItemViewType()) {
            helper.itemView.requestFocus();
        }
        super.onBindViewHolder(helper, i);
    }

    /**
     * Created in the constructor from the filled wrapper and used by convert to draw vote card
     * rows.
     */
    private InfoCommentVoteProvider.InfoCommentVoteDelegate mDelegate;
}
