/*
 * Fills the header row of a feed item: avatar, nickname, certification text, score sign, view
 * count and follow button. It also reports avatar and follow clicks. initView must supply the
 * ContextWrapper before updateView, which reads its reportPageId, isColumn and textColor.
 * updateView builds CommonHeaderItem objects for the avatar and nickname, then updateSubscribe
 * configures the follow button and isColumn applies column styling. Click reports start from the
 * item's report extension and are extended per page id, using the position from updatePosition and
 * the extra fields from setOutReportData.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.ui.moment.model.ScoreForm;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComFollowView;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯的标题
 * */
public class TitleSimpleView extends SectionView<FeedItem> {

    private ContextWrapper mWrapper;
    /**
     * The item from the latest updateView; the click handlers read it when the click fires, not
     * when they were attached.
     */
    private FeedItem mFeedItem;
    /**
     * Holds its own copy of the entries; they are merged into click reports only on page 103008.
     */
    private Map<String, String> outReportData = new HashMap<>();
    /**
     * Set by updatePosition and passed to getRecommendExtReport. On page 103008 it also becomes
     * the follow report's location.
     */
    private int mItemPosition = 0;

    ComRoleDescTextView mTvServer;
    ComAvatarViewGroup mIvAvatar;
    ComNickNameGroup mNickNameGroup;
    ImageView mIvSign;
    ComFollowView mSubscribeView;
    TextView viewNum;
    View tv_subscribe_container;

    ComAvatarViewGroup.OnHandleClickReportListener mAvatarListener;

    public TitleSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_title_simple_view, this, true);
        mTvServer = findViewById(R.id.feed_title_server);
        mIvAvatar = findViewById(R.id.feed_title_avatar);
        mNickNameGroup =  findViewById(R.id.feed_title_name_layout);
        mIvSign = findViewById(R.id.feed_title_sign);
        mSubscribeView = findViewById(R.id.tv_subscribe);
        viewNum = findViewById(R.id.tv_view_num);
    }

    @Override
    public void initView(Activity activity, ContextWrapper wrapper) {
        mActivity = activity;
        mWrapper = wrapper;
    }

    /**
     * Must be set before updateView to take effect; when set, it replaces the default avatar click
     * report entirely.
     */
    public void setHandleClickReportListener(ComAvatarViewGroup.OnHandleClickReportListener listener){
        mAvatarListener = listener;
    }

    /**
     * Replaces the previous entries rather than adding to them; reportData must be non-null for
     * putAll.
     */
    public void setOutReportData(Map<String, String> reportData){
        outReportData.clear();
        outReportData.putAll(reportData);
    }

    public void setSubscribeHideAfterFollow() {
        mSubscribeView.setHideAfterFollow(true);
    }

    public void setSubscribeVisible(boolean visibility) {
        mSubscribeView.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void showViewNum(boolean show) {
        viewNum.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void updateView(FeedItem item) {
        if(item == null){
            return;
        }
        mFeedItem = item;
        CommonHeaderItem headerItem = FeedItem.createItem(item);
        // Only page 103004 attaches the recently viewed chat bundle to the avatar's header item.
        if (mWrapper.reportPageId == 103004) {
            headerItem.chatPendingBundle = item.getRecentlyViewedForChat();
        }
        headerItem.originPageId = mWrapper.reportPageId;
        mIvAvatar.updateView(getContext(), headerItem);
        if(mAvatarListener != null){
            mIvAvatar.setOnHandleClickReportListener(mAvatarListener);
        }
        else {
            mIvAvatar.setOnHandleClickReportListener(new ComAvatarViewGroup.OnHandleClickReportListener() {
                @Override
                public void onHandleClickReport() {
                    // Page 101001 checks the follow state asynchronously and reports from the
                    // callback. type is 1 when followed, 2 when not followed but marked special
                    // focus or specialConcern 1, and 0 otherwise.
                    if (mWrapper.reportPageId == 101001) {
                        // item is the object captured at bind time, while the map and ext6 come
                        // from mFeedItem as it is when the click fires.
                        FollowManager.getInstance().isFollow(item.f_userId, (userId, isFollow) -> {
                            Map<String, String> reportMap = mFeedItem.getReportExt();
                            reportMap.put("ext1", "1");
                            if (isFollow) {
                                reportMap.put("type", "1");
                            } else if (item.specialFocus || item.specialConcern == 1) {
                                reportMap.put("type", "2");
                            } else {
                                reportMap.put("type", "0");
                            }
                            reportMap.put("ext6", mFeedItem.f_userId + "");
                            reportMap.put("location", String.valueOf(mFeedItem.dataPos));
                            DataReportManager.reportModuleLogData(101001, 200116, 2, 1, 33, reportMap);
                        });
                    } else if (mWrapper.reportPageId > 0) {
                        Map<String, String> reportMap = mFeedItem.getReportExt();
                        if (mWrapper.reportPageId == 103001) {
                            reportMap.putAll(mFeedItem.getRecommendExtReport(mItemPosition, mWrapper.tagid));
                        } else if(mWrapper.reportPageId == 115006){
                            reportMap.putAll(mFeedItem.getRecommendExtReport(mItemPosition, mWrapper.tagid));
                            reportMap.put("ext10", mWrapper.oasisModId);
                        } else if (mWrapper.reportPageId == 103015) {
                            // Page 103015 discards the report extension and sends only the column
                            // report.
                            reportMap = mFeedItem.getColumnReport();
                        } else if (mWrapper.reportPageId == 103008) {
                            reportMap.putAll(outReportData);
                            if(mWrapper.topicId != 0){
                                reportMap.put("ext10", String.valueOf(mWrapper.topicId));
                            }
                        }
                        DataReportManager.reportModuleLogData(mWrapper.reportPageId, 200116, 2, 3, 33, reportMap);
                    }
                }
            });
        }

        // A second header item, built separately from the avatar's, carries the same origin page
        // id to the nickname group.
        CommonHeaderItem nickNameItem = FeedItem.createItem(item);
        nickNameItem.originPageId = mWrapper.reportPageId;
        mNickNameGroup.updateView(getContext(), nickNameItem);
        mNickNameGroup.setNickNameSize(1, 15f);
        mNickNameGroup.setUserLevelViewVisibility(View.GONE);
        mNickNameGroup.setPhotoWallMarkVisible(false);
        // An empty f_viewNum leaves the previous text in place. Otherwise the string is parsed as
        // an integer and formatted by InfoItemView.getNumString.
        if (!TextUtils.isEmpty(mFeedItem.f_viewNum)) {
            viewNum.setText(InfoItemView.getNumString(Integer.valueOf(mFeedItem.f_viewNum)) + "阅读");
        }
        mTvServer.updateView(item.f_userId, item.f_certStyle, item.f_certDesc, item.f_desc);
        ScoreForm scoreForm = item.scoreForm;
        if (scoreForm != null && !TextUtils.isEmpty(scoreForm.icon)) {
            mIvSign.setVisibility(VISIBLE);
            GlideUtil.with(getContext()).load(item.scoreForm.icon).apply(OptionsUtil.sEmptyOptions).into(mIvSign);
        } else {
            mIvSign.setVisibility(GONE);
            mIvSign.setBackgroundResource(0);
        }
        // updateSubscribe runs before isColumn so column mode can hide a follow button that
        // updateSubscribe just made visible.
        updateSubscribe(item);
        isColumn(item);

    }

    public void updatePosition(int itemPosition) {
        mItemPosition = itemPosition;
    }

    private void isColumn(FeedItem item) {
        // Column styling parses mWrapper.textColor, so that string must be a valid color whenever
        // isColumn is true.
        if (mWrapper.isColumn) {
            setSubscribeVisible(false);
            mNickNameGroup.setNickNameTextColor(Color.parseColor(mWrapper.textColor));
            mNickNameGroup.showOnlineStateVisibility(View.GONE);
            mNickNameGroup.setVisibility(View.VISIBLE);
            mTvServer.setVisibility(View.GONE);
            CommonHeaderItem headerItem = FeedItem.createItem(item);
            mNickNameGroup.setTextViewStyles(headerItem.userId, mWrapper.textColor);
        }
    }

    private void updateSubscribe(FeedItem item) {
        // An item with user id 0 still passes the id to the follow view before hiding it, which
        // resets its state.
        if (item.f_userId == 0) {
            mSubscribeView.update(item.f_userId);
            setSubscribeVisible(false);
            return;
        }
        if (mWrapper != null && mWrapper.reportPageId == 105003 && item.f_userId == 0 && mSubscribeView != null) {
            mSubscribeView.update(0L);
            setSubscribeVisible(false);
            return;
        }
        // The signed-in user's own items show no follow button.
        if (item.f_userId == AccountMgr.getInstance().getMyselfUserId()) {
            mSubscribeView.update(item.f_userId);
            mSubscribeView.setVisibility(View.GONE);
            return;
        }
        // With f_canAddHide 1 the button hides after a follow, and its visibility is not forced
        // here. Otherwise it is made visible.
        if(item.f_canAddHide == 1){
            mSubscribeView.setHideAfterFollow(true);
        }
        else {
            mSubscribeView.setVisibility(View.VISIBLE);
        }
        mSubscribeView.setInvalidUserTips("该用户已注销");
        mSubscribeView.setDisableUnFollow(true);
        // Follow-click report: every positive page id gets the recommend extension. Page 103004
        // adds detail fields, 103015 swaps in the column report alone, 115006 adds ext10, and
        // 103008 adds the extra fields, the location and any non-zero topic id.
        mSubscribeView.setClickReportHandler((isFollow, isColumn) -> {
            if (mWrapper.reportPageId <= 0) {
                return;
            }
            Map<String, String> reportMap = mFeedItem.getReportExt();
            reportMap.putAll(mFeedItem.getRecommendExtReport(mItemPosition, mWrapper.tagid));
            if (mWrapper.reportPageId == 103004) {
                reportMap.putAll(mFeedItem.getDetailExtReport(mWrapper.sourcePageId, mWrapper.tagid));
            }else if (mWrapper.reportPageId == 103015) {
                reportMap = mFeedItem.getColumnReport();
            }else if(mWrapper.reportPageId == 115006){
                reportMap.put("ext10", mWrapper.oasisModId);
            }
            else if (mWrapper.reportPageId == 103008) {
                reportMap.putAll(outReportData);
                reportMap.put("location", String.valueOf(mItemPosition));
                if(mWrapper.topicId != 0){
                    reportMap.put("ext10", String.valueOf(mWrapper.topicId));
                }
            }
            DataReportManager.reportModuleLogData(mWrapper.reportPageId, 200070, 2,
                    3,24,reportMap);
        });
        // Passing the user id comes last, after the tips, unfollow rule and report handler are
        // configured.
        mSubscribeView.update(item.f_userId);
    }
}
