/*
 * A header row for a message-board detail entry: it shows the sender's avatar, nickname with a
 * crown-badge span, time, an optional reply button and a game-launch badge. The constructor
 * inflates the layout and sets up the name tag and launch click. After that, updateView is called
 * with a FeedMsg, which is stored and drives what is visible. A later tap on reply routes on the
 * stored message's category and f_type to a moment, information, UGC or oasis screen, then sends a
 * report. Avatar taps also send reports built from the same stored message.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.information.comment.CommentReplyDetailActivity;
import com.tencent.gamehelper.ui.moment.common.NameTagStringBuilder;
import com.tencent.gamehelper.ui.moment.common.RoundedBackgroundSpan;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.ReplyActivity;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.videolist.RecommendVideoListActivity;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

/**
 * 留言板详细页,顶部， 头像 时间 回复
 */

public class MessageSimpleTitleView extends SectionView<FeedMsg> {
    TextView mTvTime;
    TextView mTvReply;
    ComAvatarViewGroup mIvAvatar;
    ComNickNameGroup mNickNameGroup;
    View mSourceTypeLayout;
    /**
     * Set only by updateView; the click listener and both report methods read it without a null
     * check, so they depend on updateView having run first.
     */
    private FeedMsg mFeedMsg;
    private NameTagStringBuilder mNameTag;


    public MessageSimpleTitleView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot true, so the findViewById calls below search this view's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.message_title_view, this, true);
        mTvTime = findViewById(R.id.message_title_time);
        mTvReply = findViewById(R.id.message_title_reply);
        mIvAvatar = findViewById(R.id.message_title_avatar_layout);
        mNickNameGroup = findViewById(R.id.message_title_name_layout);
        mSourceTypeLayout = findViewById(R.id.source_type_layout);

        //名称前面 显示 金色皇冠
        mNameTag = new NameTagStringBuilder();
        // Styling for the badge span: white fill with c2 text and border, and the crown bitmap
        // drawn to the left of the text.
        RoundedBackgroundSpan.Options options = new RoundedBackgroundSpan.Options()
                .setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                .setTextColor(ContextCompat.getColor(context, R.color.c2))
                .setBorderColor(ContextCompat.getColor(context, R.color.c2))
                .setCornerRadius(6)
                .setLeftMargin(0)
                //设置span与右侧文字的距离
                .setRightMargin(DensityUtil.dip2px(context, 2))
                .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.t7))
                .setDrawableLeft(BitmapFactory.decodeResource(context.getResources(), R.drawable.crown_normal))
                //设置Drawable距离Text垂直方面的padding
                .setDrawableVerticalPadding(DensityUtil.dip2px(context, 2))
                //设置Drawable水平方向的padding
                .setDrawableHorizontalPadding(DensityUtil.dip2px(context, 1));

        mNameTag.initSpan(new RoundedBackgroundSpan(options), null);

        // Any tap on the source badge launches the game; updateView decides whether the badge is
        // visible at all.
        findViewById(R.id.source_type_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonHandler.launchGame(context);
            }
        });
    }

    /**
     * Nothing to set up here; this header holds no activity or message-center state.
     */
    @Override
    public void initView(Activity activity, MsgCenter msgCenter, ContextWrapper wrapper) {

    }

    /**
     * Subscribes to no messages, so unRegMsg has nothing to undo.
     */
    @Override
    protected void regMsg(MsgCenter msgCenter) {

    }

    @Override
    protected void unRegMsg() {

    }


    @Override
    public void updateView(FeedMsg feedMsg) {
        mFeedMsg = feedMsg;
        // Like, @ and recharge/collection types hide reply; comments show it and attach the
        // listener. If a message matches none of these, visibility and listener keep whatever an
        // earlier updateView left.
        if (feedMsg.isLikeType() || feedMsg.isAtType() || feedMsg.isRechargeAndCollectionType()) {
            mTvReply.setVisibility(View.GONE);
        } else if (feedMsg.isCommentType()) {
            mTvReply.setVisibility(View.VISIBLE);
            mTvReply.setOnClickListener(mOnClickListener);
        }

        mTvTime.setText(feedMsg.f_timeDesc);

        mIvAvatar.updateView(getContext(), CommonHeaderItem.createItem(feedMsg));
        // The callback only adds reporting on top of the avatar group's own tap handling.
        mIvAvatar.setOnHandleClickReportListener(() -> avatarReportData());

        mNickNameGroup.updateView(getContext(), CommonHeaderItem.createItem(feedMsg));
        // f_nickNameColor is passed with c55 from the application context as a second color.
        mNickNameGroup.ShowNickNameColor(feedMsg.f_nickNameColor, GameTools.getInstance().getContext().getResources().getColor(R.color.common_color_c55));
        mNickNameGroup.setNickNameSize(1, 16F);
        mNickNameGroup.setPhotoWallMarkVisible(feedMsg.picWallIcon);

        // Only f_sourceType 2 shows the game-launch badge; any other value hides it.
        if (feedMsg.f_sourceType == 2) {
            mSourceTypeLayout.setVisibility(View.VISIBLE);
        } else {
            mSourceTypeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reports only for information or moment messages. Checks run in order, so a
     * recharge/collection message reports under page 106032 with module 1 and no extra map, even
     * if a later check would also match.
     */
    private void avatarReportData() {
        if (!mFeedMsg.isInfoType() && !mFeedMsg.isMomentType()) {
            return;
        }
        if (mFeedMsg.isRechargeAndCollectionType()) {
            DataReportManager.reportModuleLogData(106032, 200116, 2, 1, 33,null);
        } else  if (mFeedMsg.isInfoAndMomentComment()){
            DataReportManager.reportModuleLogData(106003, 200116, 2, mFeedMsg.getReportModuleId(), 33,mFeedMsg.getReportExtraMap(mFeedMsg.f_userId));
        } else if (mFeedMsg.isInfoAndMomentLike()) {
            DataReportManager.reportModuleLogData(106004, 200116, 2, mFeedMsg.getReportModuleId(), 33,mFeedMsg.getReportExtraMap(mFeedMsg.f_userId));
        }else if (mFeedMsg.isAtType()) {
            DataReportManager.reportModuleLogData(106002, 200116, 2, mFeedMsg.getReportModuleId(), 33,mFeedMsg.getReportExtraMap(mFeedMsg.f_userId));
        }
    }

    /**
     * Only information or moment comments are reported, and the extra map is built with 0 rather
     * than the sender's user id.
     */
    private  void replyReport () {
        if (!mFeedMsg.isInfoType() && !mFeedMsg.isMomentType()) {
            return;
        }
        if (mFeedMsg.isInfoAndMomentComment()) {
            DataReportManager.reportModuleLogData(106003, 200108, 2, mFeedMsg.getReportModuleId(), 33,mFeedMsg.getReportExtraMap(0));
        }
    }

    /**
     * Shared reply handler; only the reply TextView is wired to it, and the id check keeps other
     * views out.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (view.getId() == R.id.message_title_reply) {
                if (mFeedMsg.isMomentType()) {
                    if (mFeedMsg.jumpSubPage()) {
                        // A root comment id of 0 means no root, so the replied comment's id is
                        // used instead: root 0 and reply 55 opens thread 55.
                        ReplyActivity.launchWithJumpMoment(getContext(),
                                mFeedMsg.rootCommentId == 0 ? mFeedMsg.replyCommentId : mFeedMsg.rootCommentId, mFeedMsg.f_feedId, 0, 0, mFeedMsg.f_commentId, true);
                    } else {
                        Context context = getContext();
                        // Moments without a sub-page open the single-moment screen in reply mode,
                        // with the whole message passed as a JSON string.
                        Intent intent = new Intent();
                        intent.putExtra("friendGameId", mFeedMsg.f_gameId);
                        intent.putExtra("feedId", mFeedMsg.f_feedId);
                        intent.putExtra("reply", true);
                        intent.putExtra("feedMsg", FeedMsg.toJSON(mFeedMsg).toString());
                        SingleMomentActivity.launch(context, intent);
                    }
                } else if (mFeedMsg.isInfoType()) {
                    // Within this branch f_type is 1, so reportExtra always comes from page
                    // 106004.
                    if (mFeedMsg.f_type == 1 && mFeedMsg.informationBean != null) {
                        String reportExtra = "";
                        if (mFeedMsg.f_type == 1) {
                            reportExtra = DataReportManager.getPageIdText(106004);
                        } else if(mFeedMsg.isRechargeAndCollectionType()) {
                            reportExtra = DataReportManager.getPageIdText(106032);
                        }
                        // f_isVideo 1 opens the recommended video list; any other value opens the
                        // article detail.
                        if(mFeedMsg.informationBean.f_isVideo == 1){
                            RecommendVideoListActivity.launchVideoListActivity(view.getContext(), mFeedMsg.informationBean, reportExtra);
                        }else {
                            InformationDetailActivity.launch(view.getContext(), mFeedMsg.informationBean, null, reportExtra);
                        }
                    } else if((mFeedMsg.f_type == 10 || mFeedMsg.f_type == 2 || mFeedMsg.f_type == 201) && mFeedMsg.informationBean != null){
                        // Types 10, 2 and 201 need a non-null informationBean; type 11 reaches the
                        // same call without that check.
                        CommentReplyDetailActivity.prepareEnterReplyDetailActivity(mFeedMsg.informationBean, ""+mFeedMsg.f_commentId, ""+ mFeedMsg.rootCommentId, true, "comment_2_page");
                    }else if(mFeedMsg.f_type == 11){
                        CommentReplyDetailActivity.prepareEnterReplyDetailActivity(mFeedMsg.informationBean, ""+mFeedMsg.f_commentId, ""+ mFeedMsg.rootCommentId, true, "comment_2_page");
                    }
                } else if (mFeedMsg.isUGCType()) {
                    // The UGC link gets query flags by type: 8 and 17 append
                    // showDetail=0&showInput=1, 9, 15 and 16 append showDetail=1&showInput=1, and
                    // any other type opens clickUrl unchanged. The appended text begins with &, so
                    // clickUrl is taken to already hold a query.
                    String url = mFeedMsg.clickUrl;

                    if (mFeedMsg.f_type == 8 || mFeedMsg.f_type == 17){
                        url = url + "&showDetail=0&showInput=1";
                    }
                    else if (mFeedMsg.f_type == 9 || mFeedMsg.f_type == 16 || mFeedMsg.f_type == 15 ){
                        url = url + "&showDetail=1&showInput=1";
                    }

                    TGTUtils.openUrl(getContext(), "互动影游", url);
                }else if (mFeedMsg.isOasisType()) {
                    // Oasis types 101 and 102 open the details screen with the same arguments; the
                    // type itself is passed through.
                    if (mFeedMsg.f_type == 101) {
                        OasisDetailsActivity.Companion.launch(view.getContext(), String.valueOf(mFeedMsg.f_feedId), mFeedMsg.f_type, String.valueOf(mFeedMsg.rootCommentId),String.valueOf(mFeedMsg.f_commentId), "106003");
                    }
                    if (mFeedMsg.f_type == 102) {
                        OasisDetailsActivity.Companion.launch(view.getContext(), String.valueOf(mFeedMsg.f_feedId), mFeedMsg.f_type, String.valueOf(mFeedMsg.rootCommentId), String.valueOf( mFeedMsg.f_commentId), "106003");
                    }

                    // Types 18 and 19 open the reply screen, using the same zero-root fallback as
                    // moments.
                    if (mFeedMsg.f_type == 18) {
                        ReplyActivity.launch(view.getContext(), mFeedMsg.rootCommentId == 0 ? mFeedMsg.replyCommentId : mFeedMsg.rootCommentId, String.valueOf( mFeedMsg.f_feedId), mFeedMsg.f_type, mFeedMsg.f_commentId, true);
                    }
                    if (mFeedMsg.f_type == 19) {
                        ReplyActivity.launch(view.getContext(), mFeedMsg.rootCommentId == 0 ? mFeedMsg.replyCommentId : mFeedMsg.rootCommentId, String.valueOf( mFeedMsg.f_feedId), mFeedMsg.f_type, mFeedMsg.f_commentId, true);
                    }
                }

                // Runs after every reply-button tap, whatever the branch above.
                replyReport();
            }
        }
    };
}
