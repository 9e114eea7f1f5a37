/*
 * Builds the side overlay of an immersive video page: an avatar with a follow button and sex icon,
 * share, comment and like buttons with counts, a looping live-indicator animation and a single
 * comment-tip icon. init inflates the layout once and binds every child view; callers then push
 * feed data through the setters, which format counts, choose like icons and attach click
 * listeners. The tip icon shows at most one tip at a time, with the lottery tip taking precedence
 * over the vote tip, and curTipsType and isTipsShow track which one is up. Hiding and showing
 * switch alpha and visibility directly, with no animation.
 */
package com.tencent.gamehelper.immersionvideo.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.model.CommentLottery;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.Set;

public class ImmersionVideoCommunityControlView
  extends FrameLayout
  implements IImmersionVideoAnimtor {
  /**
   * Values stored in curTipsType; -1 is used alongside them to mean no tip.
   */
  private final int COMMENT_VOTE_TIPS = 0;
  private final int COMMENT_LOTTERY_TIPS = 1;

  private  FrameLayout mAvatarContainer = null;
  private CircleImageView mAvatarView = null;
  private ComAvatarViewGroup comAvatarViewGroup = null;
  private ImageView mAvatarFollowBtn = null;

  private VideoCommunityBtn mShareBtn = null;
  private VideoCommunityBtn mCommentBtn = null;
  private VideoCommunityBtn mLikeBtn = null;

  private LottieAnimationView mLiveMaskView = null;

  private ImageView mSexView = null;
  private ImageView mCommentTips = null;
  // 提示视图类型，COMMENT_VOTE_TIPS或COMMENT_LOTTERY_TIPS，-1表示无提示
  private int curTipsType = -1;
  /**
   * Only the vote path sets this to true; the lottery path and every hide path set it to false, so
   * it reports the vote tip only.
   */
  private boolean isTipsShow = false;

  public ImmersionVideoCommunityControlView(@NonNull Context context) {
    super(context);
    init();
  }

  public ImmersionVideoCommunityControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ImmersionVideoCommunityControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Turns a numeric count string into a short label: under 10000 it is returned as is, up to
   * 9999999 it gets one decimal of 万 ("12345" gives "1.2万"), from 10000000 up to 99999999 it gets
   * whole 万 by integer division ("12345678" gives "1234万"), and from 100000000 it gets one decimal
   * of 亿 ("150000000" gives "1.5亿"). Empty or null input comes back unchanged.
   */
  private String formatCount(final String original)  {
    if (TextUtils.isEmpty(original)) {
      return original;
    }

    try {
      if (Integer.valueOf(original) < 10000) {
        return original;
      } else if (Integer.valueOf(original) >= 10000 && Integer.valueOf(original) < 100000000) {
        // 1w ~ 1yi-1
        if (Integer.valueOf(original) < 10000000) {
          return String.format("%.1f万", Float.valueOf(original) / 10000);
        } else {
          return Integer.valueOf(original) / 10000 + "万";
        }
      } else {
        // 1yi ~
        return String.format("%.1f亿", Float.valueOf(original) / 100000000);
      }
    } catch (Exception e) {
      // Text that is not an integer, or is outside int range, ends up here and is shown
      // unformatted.
      e.printStackTrace();
      return original;
    }
  }

  /**
   * Chooses an icon by reaction kind only when f_isLike is 1; a kind outside 1 to 5, or an item
   * that is not liked, falls through to the plain unliked icon.
   */
  private int getLikeImage(final FeedItem item) {
    if (1 == item.f_isLike) {
      int likeKind = item.likeKind;
      if (1 == likeKind || 5 == likeKind) { // 『点赞』飞翔、烟花
        return R.drawable.icon_video_liked;
      } else if (2 == likeKind) { // 吃瓜群众
        return R.drawable.cg_facechigua_static;
      } else if (3 == likeKind) { // 拳拳爱心
        return R.drawable.cg_facelove_static;
      } else if (4 == likeKind) { // 捶地大哭
        return R.drawable.cg_facehug_static;
      }
    }
    return R.drawable.icon_video_like;
  }

  /**
   * Every view field is bound here from the inflated layout. The setters' null checks only fail if
   * the layout lacks a view with that id.
   */
  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.view_immersion_community_control, this, true);
    mAvatarContainer = findViewById(R.id.avatar_container);
    mAvatarView = findViewById(R.id.avatar_view);
    comAvatarViewGroup = findViewById(R.id.avatar_view2);
    mSexView = findViewById(R.id.sex_view);
    mAvatarFollowBtn = findViewById(R.id.avatar_follow_btn);

    mShareBtn = findViewById(R.id.share_btn);
    mLiveMaskView = findViewById(R.id.live_mask_view);
    mCommentBtn = findViewById(R.id.comment_btn);
    mLikeBtn = findViewById(R.id.like_btn);

    mCommentTips = findViewById(R.id.comment_tips);
    mShareBtn.setImage(R.drawable.ic_immersion_video_share);
    mCommentBtn.setImage(R.drawable.icon_video_comment);
    mLikeBtn.setImage(R.drawable.icon_video_like);

    // Returning true consumes long presses, so by default a long press on like does nothing.
    // setOnLikeLongClickListener replaces this handler.
    mLikeBtn.setOnLongClickListener(v -> true);

    // A repeat count of -1 makes the live indicator loop for as long as it is visible.
    mLiveMaskView.setRepeatCount(-1);

    comAvatarViewGroup.setSexViewVisibility(View.INVISIBLE);
  }

  /**
   * 评论抽奖礼包提示
   */
  private void setupCommentLotteryVisible() {
    // Marks the lottery tip as current but leaves isTipsShow false, so isTipsShow() returns false
    // while the gift icon is visible.
    curTipsType = COMMENT_LOTTERY_TIPS;
    isTipsShow = false;
    mCommentTips.setVisibility(View.VISIBLE);
    mCommentTips.setBackgroundResource(R.drawable.cg_icon_gift);
  }

  /**
   * 打开视频时，显示投票提示按钮
   */
  private void setupCommentVoteTipsVisible(FeedItem item) {
    if (item != null) {
      VoteInfo dyVoteInfo = item.dyVoteInfo;// 投票数据
      // endTime is multiplied by 1000L to convert seconds to milliseconds as a long before
      // comparing with the clock, so an expired vote falls through to the hide branch.
      if (dyVoteInfo != null && dyVoteInfo.endTime * 1000L > System.currentTimeMillis()) {
        Set<Integer> userVoteOption = item.dyVoteInfo.userVoteOption;
        if (userVoteOption == null || userVoteOption.size() == 0) {
          // An exposure event is reported only when the icon is actually shown for an open vote
          // the user has not voted in.
          DataReportManager.reportModuleLogData(103007,
            300039,
            3,
            3,
            25,
            item.getReportExt(String.valueOf(item.dyVoteInfo.voteId)));
          // 如果是没投票，话题投票 显示投票图标
          mCommentTips.setBackgroundResource(R.drawable.cg_icon_vote_nor_yellowlight);
          mCommentTips.setVisibility(View.VISIBLE);
          isTipsShow = true;
          curTipsType = COMMENT_VOTE_TIPS;
          return;
        }
      }
    }
    // Any item without an open vote, or one the user has already voted in, clears the tip state
    // and hides the icon.
    curTipsType = -1;
    isTipsShow = false;
    mCommentTips.setVisibility(View.GONE);
  }

  @Override
  public void animHide() {
    // Sets the target state at once, so there is no transition for callers to wait on.
    setAlpha(0);
    setVisibility(View.GONE);
  }

  @Override
  public void animShow() {
    setAlpha(1);
    setVisibility(View.VISIBLE);
  }

  public View getLikeBtn() {
    // Returns the image inside the like button rather than the button, giving callers a view to
    // anchor or animate against.
    return mLikeBtn.getImage();
  }

  public boolean isTipsShow() {
    return isTipsShow;
  }

  public void setAvatar(String avatarUrl) {
    if (mAvatarView == null) {
      return;
    }
    if (comAvatarViewGroup == null) {
      return;
    }
    Context context = getContext();
    // The load is skipped unless the view sits in a live Activity. It is also skipped when the
    // frame view group is missing, even though only mAvatarView is loaded here.
    if (!(context instanceof Activity)) {
      return;
    }
    Activity activity = (Activity) context;
    if (activity.isDestroyed() || activity.isFinishing()) {
      return;
    }
    GlideUtil.with(getContext()).load(avatarUrl).into(mAvatarView);
  }

  public void setAvatarBkgColor(int color) {
    mAvatarView.setBorderColor(color);
  }

  public void setAvatarFragme(String url) {
    if (comAvatarViewGroup == null) {
      return;
    }
    comAvatarViewGroup.updateView(url);
  }

  public void setCommentCount(String count) {
    if (mCommentBtn == null) {
      return;
    }
    String formatCount = formatCount(count);
    mCommentBtn.setText(formatCount);
  }

  public void setFollowBtnShow(boolean isShow, boolean isMyself) {
    if (mAvatarFollowBtn != null && mSexView != null) {
      // The follow button uses INVISIBLE rather than GONE, so hiding it keeps its layout space and
      // the avatar does not move. The sex icon is hidden when the profile is the viewer's own.
      mAvatarFollowBtn.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
      mSexView.setVisibility(isMyself ? View.INVISIBLE : View.VISIBLE);
    }
  }

  public void setIsLike(boolean isLike) {
    if (mLikeBtn == null) {
      return;
    }
    // Offers only liked or unliked icons. updateLikeInfo also selects per-reaction icons and
    // sizes.
    mLikeBtn.setImage(isLike ? R.drawable.icon_video_liked : R.drawable.icon_video_like);
  }

  public void setLikeCount(String count) {
    if (mLikeBtn == null) {
      return;
    }
    String formatCount = formatCount(count);
    mLikeBtn.setText(formatCount);
  }

  public void setOnAvatarClickListener(OnClickListener listener) {
    if (mAvatarView == null) {
      return;
    }
    // The same listener is attached to both the plain avatar and the framed avatar group, so a tap
    // on either gives the same result.
    mAvatarView.setOnClickListener(listener);
    if (comAvatarViewGroup == null) {
      return;
    }
    comAvatarViewGroup.setCustomClickListener(listener);
  }

  public void setOnCommentClickListener(OnClickListener listener) {
    if (mCommentBtn == null) {
      return;
    }
    mCommentBtn.setOnClickListener(listener);
  }

  public void setOnFollowClickListener(OnClickListener listener) {
    if (mAvatarFollowBtn == null) {
      return;
    }
    mAvatarFollowBtn.setOnClickListener(listener);
  }

  public void setOnLikeClickListener(OnClickListener listener) {
    if (mLikeBtn == null) {
      return;
    }
    mLikeBtn.setOnClickListener(listener);
  }

  public void setOnLikeLongClickListener(OnLongClickListener listener) {
    if (mLikeBtn == null) {
      return;
    }
    mLikeBtn.setOnLongClickListener(listener);
  }

  public void setOnShareClickListener(OnClickListener listener) {
    if (mShareBtn == null) {
      return;
    }
    mShareBtn.setOnClickListener(listener);
  }

  public void setSex(int sex) {
    // Values other than 1 and 2 leave whatever image was shown before.
    if (sex == 1) {
      mSexView.setImageResource(R.drawable.cg_icon_sex_male);
    } else if (sex == 2) {
      mSexView.setImageResource(R.drawable.cg_icon_sex_female);
    }
  }

  public void setShareCount(String count) {
    if (mShareBtn == null) {
      return;
    }

    // An exact "0" shows the share label instead of a number. Any other value goes through
    // formatCount.
    if (TextUtils.equals(count, "0")) {
      mShareBtn.setText("分享");
    } else {
      String formatCount = formatCount(count);
      mShareBtn.setText(formatCount);
    }
  }

  public void setVoteTipsVisible() {
    // Only hides the tip, and only when the vote tip is the current one; a visible lottery tip is
    // left untouched.
    if (curTipsType == COMMENT_VOTE_TIPS) {
      isTipsShow = false;
      mCommentTips.setVisibility(GONE);
    }
  }

  public void setupCommentTipsVisible(FeedItem item) {
    if (item == null) {
      curTipsType = -1;
      isTipsShow = false;
      mCommentTips.setVisibility(View.GONE);
      return;
    }
    // 仅保留一个类型的提示，优先展示送礼包提示
    CommentLottery commentLottery = item.commentLottery;
    // The lottery tip is checked first. Only when there is no lottery in its validity period is
    // the vote tip considered, which may also hide the icon.
    if (commentLottery != null && commentLottery.isValidityPeriod()) {
      setupCommentLotteryVisible();
    } else {
      setupCommentVoteTipsVisible(item);
    }
  }

  public void showLiveMask(final boolean isLiving) {
    if (mLiveMaskView == null) {
      return;
    }
    // The visibility change is posted through MainLooper rather than applied within this call, so
    // it takes effect later.
    MainLooper.getInstance().post(new Runnable() {
      @Override
      public void run() {
        mLiveMaskView.setVisibility(isLiving ? View.VISIBLE : View.GONE);
      }
    });
  }

  public void updateLikeInfo(FeedItem item) {
    if (mLikeBtn != null && item != null) {
      mLikeBtn.setText(item.getMomentLikeText());
      mLikeBtn.setImage(this.getLikeImage(item));
      if (item.isChiguaed() || item.isHuged() || item.isThumbsUped()) {
        // The reaction-face icons (chigua, hug, thumbs-up) get a 32dp slot; other states keep the
        // 24dp size.
        mLikeBtn.setImageSize(DeviceUtils.dp2px(getContext(), 32));
      } else {
        mLikeBtn.setImageSize(DeviceUtils.dp2px(getContext(), 24));
      }
    }
  }
}
