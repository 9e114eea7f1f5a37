/*
 * Renders one hot-group card in the feed: icon, background, name, an online count, male and female
 * counts, and an auto-scrolling banner of message rows, then opens the group chat when tapped.
 * setData stores the item, rolls a random online count, fills the views, restarts the banner and
 * posts a delayed exposure report for that item. The banner adapter reads the stored item each
 * time it asks for a count or a row, so the banner has nothing to show until setData has run. The
 * item's reco and review flags decide whether rows show recent messages or the owner with the
 * group description.
 */
package com.tencent.gamehelper.ui.moment2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.common.ui.AutoScrollBanner;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.netscene.ReportReadRecommendGroupListScene;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态页热门群
 */
public class FeedHotGroupItemView extends FrameLayout {

    private static final String TAG = "FeedHotGroupItemView";

    /**
     * Values compared against FeedHotGroupItemData.groupRecoFlag and groupReviewFlag; of these,
     * only reco ON and review ON or OFF select banner content, and RECO_NONE is the data default.
     */
    private static final int GROUP_FLAG_RECO_NONE = 0;      // 无推荐标
    private static final int GROUP_FLAG_RECO_OFF = 10001;   // 推荐标 - OFF
    private static final int GROUP_FLAG_RECO_ON = 10002;    // 推荐标 - ON
    private static final int GROUP_FLAG_REVIEW_OFF = 20001; // 待审标 - OFF
    private static final int GROUP_FLAG_REVIEW_ON = 20002;  // 待审标 - ON
    private static final int GROUP_FLAG_FORBIDDEN = 30001;  // 封禁标

    private ImageView mGroupIconView = null;
    private TextView mGroupNameView = null;
    private TextView mGroupOnlineTipView = null;
    private TextView mGroupMalePresentView = null;
    private TextView mGroupFemalePresentView = null;
    private AutoScrollBanner mGroupInfoBannerView = null;
    private ImageView mGroupBkgView = null;
    private View mRootView = null;

    /**
     * Item last passed to setData, read by the click handler and by the banner adapter on every
     * call; while it is null, getCount reports 0 rows so getView is not asked for one.
     */
    private FeedHotGroupItemData mItemData = null;

    /**
     * Page id handed to SessionHelper.joinGroupChat on tap; it stays -1 unless setPageId is
     * called.
     */
    private int mPageId = -1;

    public FeedHotGroupItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public FeedHotGroupItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedHotGroupItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_hotgroup_item, this, true);
        mRootView = findViewById(R.id.hot_group_view_root);
        mGroupIconView = findViewById(R.id.group_icon);
        mGroupNameView = findViewById(R.id.group_name);
        mGroupOnlineTipView = findViewById(R.id.group_online_tip);
        mGroupMalePresentView  = findViewById(R.id.group_male_present);
        mGroupFemalePresentView = findViewById(R.id.group_female_precent);
        mGroupInfoBannerView = findViewById(R.id.group_info_banner);
        mGroupBkgView = findViewById(R.id.group_bkg);
        initGroupInfoBanner();
        // Taps before setData are ignored; afterwards they join the bound group's chat by its
        // session id.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemData == null) {
                    return ;
                }
                int enterReason = 2;
                int sessionGameId = 2;
                SessionHelper.joinGroupChat(getContext(), mItemData.groupSessionId, enterReason, sessionGameId, mPageId);
            }
        });
    }

    private void initGroupInfoBanner() {
        mGroupInfoBannerView.setDirection(3);
        mGroupInfoBannerView.setDuration(500);
        mGroupInfoBannerView.setBannerAdapter(new AutoScrollBanner.BannerAdapter() {
            @Override
            public int getCount() {
                // Row count rules: no item gives 0 rows; a null or empty message list gives 1 row,
                // the owner with the description; reco ON together with review ON also gives 1
                // row, because getView then ignores messages; otherwise there is one row per
                // message. Example: reco ON, review OFF and 3 messages gives 3 rows.
                if (mItemData == null) {
                    Log.i(TAG, "getCount, no data, count is 0");
                    return 0;
                }
                else {
                    if (mItemData.msgList == null) {
                        return 1;
                    }
                    else {
                        if (mItemData.msgList.isEmpty()) {
                            return 1;
                        }
                        if ((mItemData.groupRecoFlag == GROUP_FLAG_RECO_ON)
                                && mItemData.groupReviewFlag == GROUP_FLAG_REVIEW_ON) {
                            return 1;
                        }
                        return mItemData.msgList.size();
                    }
                }
            }

            @Override
            public View getView(int position) {
                HotGroupMsgItemView view = new HotGroupMsgItemView(getContext());
                HotGroupMsgItem hotGroupMsgItemData = null;
                // Row data is taken only when messages exist; with an empty list, position 0 falls
                // through to the owner fallback below.
                if (mItemData.msgList != null && !mItemData.msgList.isEmpty()) {
                    hotGroupMsgItemData = mItemData.msgList.get(position);
                }
                // Only reco ON produces a row, and any other reco flag returns no view. With
                // review ON the row shows the owner's avatar and the group description; with
                // review OFF it shows the message at this position, or the owner fallback when
                // there is none.
                if (mItemData.groupRecoFlag == GROUP_FLAG_RECO_ON) {
                    if (mItemData.groupReviewFlag == GROUP_FLAG_REVIEW_ON) {
                        view.setSex(true, false);
                        view.setAvatar(mItemData.ownerAvatar);
                        view.setGroupMsg(mItemData.groupDesc);
                        // ownerSex 1 shows the male badge, 2 the female badge, and any other value
                        // hides the badge, such as the 0 that formatData sets when the server
                        // sends no owner info.
                        if (mItemData.ownerSex == 1) {
                            view.setSex(true, true);
                        } else if (mItemData.ownerSex == 2) {
                            view.setSex(false, true);
                        } else {
                            view.setSex(false, false);
                        }
                    } else if (mItemData.groupReviewFlag == GROUP_FLAG_REVIEW_OFF) {
                        if (hotGroupMsgItemData != null) {
                            view.setSex(hotGroupMsgItemData.isMale, true);
                            view.setAvatar(hotGroupMsgItemData.avatarUrl);
                            view.setGroupMsg(hotGroupMsgItemData.msg);
                        } else {
                            view.setSex(true, false);
                            view.setAvatar(mItemData.ownerAvatar);
                            if (mItemData.ownerSex == 1) {
                                view.setSex(true, true);
                            } else if (mItemData.ownerSex == 2) {
                                view.setSex(false, true);
                            } else {
                                view.setSex(false, false);
                            }
                            Log.i(TAG, "right, pos->"+ position + " desc->" + mItemData.groupDesc);
                            view.setGroupMsg(mItemData.groupDesc);
                        }
                    }
                } else {
                    Log.e(TAG, "hotGroupMsgItemData flag may be some errors");
                    return null;
                }
                return view;
            }
        });

        // Once the banner finishes initialising it is stopped and a restart is scheduled, the same
        // stop-then-restart sequence setData runs after binding.
        mGroupInfoBannerView.setOnInitFinishListener(new AutoScrollBanner.InitFinishListener() {
            @Override
            public void onInitFinish() {
                if (mGroupInfoBannerView != null) {
                    mGroupInfoBannerView.stopBanner();
                    mGroupInfoBannerView.scheduleRestart();
                }
            }
        });
    }

    /**
     * Sends one exposure record through SceneCenter: a JSON array holding a single object with the
     * group's session id and extParams. If building the object throws, the array is still sent,
     * empty.
     */
    private void reportThisGroupHasShown(FeedHotGroupItemData itemData) {
        if (itemData == null) {
            return ;
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionId", itemData.groupSessionId);
            jsonObject.put("extParams", itemData.extParams);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportReadRecommendGroupListScene scene = new ReportReadRecommendGroupListScene(jsonArray.toString());
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Gives the card a 16dp right margin; the layout view calls this for the last position and
     * removeTailMargin for every other one, so a reused card never keeps a margin from its old
     * position. When the root has no layout params yet, fresh 240x140dp params with a 16dp left
     * margin are built first.
     */
    public void addTailMargin() {
        if (mRootView == null) {
            return ;
        }
        FrameLayout.LayoutParams lp = (LayoutParams) mRootView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(DeviceUtils.dp2px(getContext(), 240), DeviceUtils.dp2px(getContext(), 140));
            lp.leftMargin = DeviceUtils.dp2px(getContext(), 16);
            lp.rightMargin = DeviceUtils.dp2px(getContext(), 16);
        }
        lp.rightMargin = DeviceUtils.dp2px(getContext(), 16);
        mRootView.setLayoutParams(lp);
    }

    /**
     * Counterpart of addTailMargin that sets the right margin to 0, with the same 240x140dp
     * fallback when no params exist.
     */
    public void removeTailMargin() {
        if (mRootView == null) {
            return ;
        }
        FrameLayout.LayoutParams lp = (LayoutParams) mRootView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(DeviceUtils.dp2px(getContext(), 240), DeviceUtils.dp2px(getContext(), 140));
            lp.leftMargin = DeviceUtils.dp2px(getContext(), 16);
            lp.rightMargin = DeviceUtils.dp2px(getContext(), 0);
        }
        lp.rightMargin = DeviceUtils.dp2px(getContext(), 0);
        mRootView.setLayoutParams(lp);
    }

    /**
     * Binds an item; itemData must not be null since it is used at once. Every call rerolls the
     * online count, so binding the same item twice can show different numbers.
     */
    public void setData(FeedHotGroupItemData itemData) {
        mItemData = itemData;
        mItemData.makeRandomOnline();

        if (mGroupIconView != null) {
            GlideUtil.with(this).load(mItemData.groupIconUrl).into(mGroupIconView);
        }

        if (mGroupBkgView != null) {
            GlideUtil.with(this).load(mItemData.groupBkgUrl).into(mGroupBkgView);
        }

        if (mGroupNameView != null) {
            mGroupNameView.setText(mItemData.groupName);
        }

        if (mGroupOnlineTipView != null) {
            // Shows the count just produced by makeRandomOnline, not a value sent by the server.
            mGroupOnlineTipView.setText(String.format("%d人在线", mItemData.groupOnlineNum));
        }

        if (mGroupMalePresentView != null) {
            mGroupMalePresentView.setText(Integer.toString(mItemData.maleNum));
        }

        if (mGroupFemalePresentView != null) {
            mGroupFemalePresentView.setText(Integer.toString(mItemData.femaleNum));
        }


        if (mGroupInfoBannerView != null) {
            // Restarts the banner so it runs against the newly bound item rather than the previous
            // one.
            mGroupInfoBannerView.stopBanner();
            mGroupInfoBannerView.scheduleRestart();
        }

        // The report runs 200 ms later on the main looper and carries the item bound here, even if
        // the view is rebound within that delay.
        final FeedHotGroupItemData shownItem = mItemData;
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                reportThisGroupHasShown(shownItem);
            }
        }, 200);
    }

    /**
     * One banner row: a 20dp oval avatar with an 8dp sex badge pinned to its bottom-right corner,
     * followed by a single-line message cut with an ellipsis at the end. getView builds a new
     * instance for every row it is asked for.
     */
    private class HotGroupMsgItemView extends LinearLayout {
        private RoundedImageView mAvatarView = null;
        private ImageView mSexView = null;
        private TextView mGroupMsgView = null;

        public HotGroupMsgItemView(Context context) {
            super(context);
            init();
        }

        private void init() {
            setOrientation(HORIZONTAL);
            FrameLayout frameLayout = new FrameLayout(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtils.dp2px(getContext(), 20), DeviceUtils.dp2px(getContext(), 20));
            addView(frameLayout, lp);
            mAvatarView = new RoundedImageView(getContext());
            mAvatarView.setOval(true);
            frameLayout.addView(mAvatarView, new FrameLayout.LayoutParams(-1, -1));
            mSexView = new ImageView(getContext());
            FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(DeviceUtils.dp2px(getContext(), 8),
                    DeviceUtils.dp2px(getContext(), 8));
            lp1.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            frameLayout.addView(mSexView, lp1);
            mGroupMsgView = new TextView(getContext());
            mGroupMsgView.setGravity(Gravity.CENTER_VERTICAL);
            mGroupMsgView.setSingleLine(true);
            mGroupMsgView.setEllipsize(TextUtils.TruncateAt.END);
            mGroupMsgView.setTextAppearance(getContext(), R.style.T12R);
            mGroupMsgView.setText("1234");
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, -1);
            lp2.leftMargin = DeviceUtils.dp2px(getContext(), 4);
            addView(mGroupMsgView, lp2);
        }

        public void setAvatar(String url) {
            if(mAvatarView == null) {
                return ;
            }
            // Keeps Glide from decoding into a hardware bitmap, whose pixels cannot be read by
            // code that draws the bitmap in software.
            RequestOptions options = new RequestOptions();
            options.disallowHardwareConfig();
            GlideUtil.with(getContext()).load(url).apply(options).into(mAvatarView);
        }

        public void setGroupMsg(CharSequence msg) {
            if (mGroupMsgView == null) {
                return ;
            }
            mGroupMsgView.setText(msg);
        }

        /**
         * needShowSex false hides the badge whatever isMale says; true shows the male or the
         * female icon.
         */
        public void setSex(boolean isMale, boolean needShowSex) {
            if (mSexView == null) {
                return ;
            }
            if (!needShowSex) {
                mSexView.setVisibility(GONE);
            } else {
                mSexView.setVisibility(VISIBLE);
                mSexView.setImageResource(isMale ? R.drawable.cg_icon_sex_male : R.drawable.cg_icon_sex_female);
            }
        }
    }

    /**
     * One recent message for a banner row; isMale picks the badge icon and defaults to male.
     */
    public static class HotGroupMsgItem {
        public String avatarUrl = "";
        public CharSequence msg = "";
        public boolean isMale = true;
    }

    /**
     * Holder for one group as parsed by FeedHotGroupLayoutView.formatData; groupOnlineNum is not
     * read from the server but derived by makeRandomOnline from groupMemberCount.
     */
    public static class FeedHotGroupItemData {
        public String groupSessionId = "";
        public String groupIconUrl = "";
        public String groupName = "";
        public String ownerAvatar = "";
        public int ownerSex = 1;  // sex 1 men ; 2 girl
        public int groupOnlineNum = 0;
        public int groupMemberCount = 0;
        public int maleNum = 0;
        public int femaleNum = 0;
        public String groupBkgUrl = "";
        public ArrayList<HotGroupMsgItem> msgList = new ArrayList<>();
        public String groupDesc = "";
        public String extParams = "";
        public int groupRecoFlag = GROUP_FLAG_RECO_NONE;
        /**
         * Compared with the REVIEW constants; the default 0 matches neither of them.
         */
        public int groupReviewFlag = 0;

        /**
         * The online count is the member count times a random ratio in [0.1, 1), truncated, and
         * never below 1. Example: 50 members with Math.random() at 0.05 gives ratio 0.1 and 5
         * online; 0 members gives 0, which is raised to 1.
         */
        private void makeRandomOnline() {
            final double onlineRatio = Math.max(Math.random(), 0.1);
            final int memCnt = groupMemberCount;
            groupOnlineNum = (int) (memCnt * onlineRatio);
            if (groupOnlineNum <= 0) {
                groupOnlineNum = 1;
            }
        }
    }

    /**
     * Must be called before a tap to take effect; FeedHotGroupLayoutView calls it right after
     * constructing each card.
     */
    public void setPageId(int pageId) {
        mPageId = pageId;
    }
}
