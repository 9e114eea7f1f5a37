/*
 * Shows a header block of recommended users for one game and suggestion, with buttons to fetch
 * another batch, follow everyone shown, or close the block. bindData must come before refresh,
 * because refresh and every request read suggestItem and contextWrapper. Closing stores a close
 * time through SuggestStorage, and refresh skips the request while that window lasts. Requests go
 * through NetSceneQueue, and their callbacks switch to the UI thread with Activity.runOnUiThread,
 * so the context must be an Activity. Each successful response replaces recommendUsers and
 * rebuilds the rows as CircleRecommendItem views.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.log.TLog;
import com.tencent.common.util.CommonUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.SuggestManager;
import com.tencent.gamehelper.model.SuggestItem;
import com.tencent.gamehelper.netscene.FollowUsersScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.RecommendUsersScene;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.storage.SuggestStorage;
import com.tencent.gamehelper.ui.moment.ContextWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子顶部模块 推荐大神
 */
public class CircleRecommendUsersView extends BaseHeaderView {

    @BindView(R.id.circle_title)
    TextView mTitleTv;

    @BindView(R.id.close_recommend)
    ImageView mCloseIv;

    //推荐大神列表区域
    @BindView(R.id.recommend_users_area)
    LinearLayout mRecommendUsersArea;

    //换一批
    @BindView(R.id.change_users)
    TextView mChangeUsersTv;

    //全部关注
    @BindView(R.id.all_attention)
    TextView mAllAttention;

    //内容区域
    @BindView(R.id.header_content)
    View mContentView;

    //下方按钮区域
    @BindView(R.id.bottom_area_rl)
    View mBottomArea;

    private Context context;

    private ContextWrapper contextWrapper;

    /**
     * Set by bindData; its f_suggestId and f_showClose drive requests and the close button.
     */
    private SuggestItem suggestItem;

    /**
     * Current batch; written only on the UI thread after a response and read by followAll and
     * showRecommendUsers.
     */
    private List<RecommendUserData> recommendUsers = new ArrayList<>();

    /**
     * Paging cursor sent with each request and replaced by the response's lastIndex; starts at 0.
     */
    private int lastIndex = 0;

    private String title;

    /**
     * True only when the response's hasMore is 1; controls whether the change-batch button shows.
     */
    private boolean hasMore;


    public CircleRecommendUsersView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.moment_circle_recommend_users_view, this, true);
        ButterKnife.bind(this);
        mCloseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the content area is hidden; the stored suggest record, if present, gets the
                // current time as f_closeTime.
                mContentView.setVisibility(GONE);
                SuggestItem item = SuggestManager.getInstance().getSuggest(contextWrapper.gameId, suggestItem.f_suggestId);
                if (item != null) {
                    item.f_closeTime = System.currentTimeMillis();
                    SuggestStorage.getInstance().addOrUpdate(item);
                }
            }
        });
        mAllAttention.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                followAll();
                StatisticsReporter.reportFollowAllRecommendUsers();
                StatisticsReporter.reportEvent("600", "23422");
            }
        });

        mChangeUsersTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled to block repeated taps; the request callback re-enables it whatever the
                // result.
                mChangeUsersTv.setEnabled(false);
                StatisticsReporter.reportChangeRecommendUsers();
                requestRecommendUsers();
            }
        });
    }

    @Override
    public void bindData(SuggestItem item, Object data) {
        suggestItem = item;
        contextWrapper = (ContextWrapper) data;
    }

    @Override
    public void refresh() {
        // A close button appears only when f_showClose is exactly 1.
        if (suggestItem.f_showClose == 1) {
            mCloseIv.setVisibility(VISIBLE);
        } else {
            mCloseIv.setVisibility(GONE);
        }
        SuggestItem suggest = SuggestManager.getInstance().getSuggest(contextWrapper.gameId, suggestItem.f_suggestId);
        // If saved 1000 ms ago with f_closeTime 5000, delay 1000 < 5000, so content stays hidden
        // and no request is sent; with either time at 0 the check is skipped.
        if (suggest != null && suggest.f_saveTime > 0 && suggest.f_closeTime > 0) {
            long delay = System.currentTimeMillis() - suggest.f_saveTime;
            if (delay < suggest.f_closeTime) {
                mContentView.setVisibility(GONE);
                return;
            }
        }
        requestRecommendUsers();
    }

    private void requestRecommendUsers() {
        // f_suggestId is narrowed to int for the request.
        RecommendUsersScene recommendUsersScene = new RecommendUsersScene(contextWrapper.gameId, (int) suggestItem.f_suggestId, lastIndex);
        recommendUsersScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject retJson, Object reserver) {
                // A non-Activity context throws ClassCastException here.
                final Activity activity = (Activity) context;
                // Re-enabling comes first so the button recovers on success, empty result or error
                // alike.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChangeUsersTv.setEnabled(true);
                    }
                });
                if (errCode == 0 && errType == 0) {
                    try {
                        // A missing data object throws JSONException, which is only logged; the
                        // rows already shown stay as they are.
                        final JSONObject data = retJson.getJSONObject("data");
                        TLog.d("jordan|CircleRecommendUsersView", "大神推荐返回数据：" + retJson);
                        title = data.optString("title");
                        final JSONArray list = data.optJSONArray("list");
                        // A missing or empty list hides the whole content area instead of showing
                        // an empty block.
                        if (list == null || list.length() == 0) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mContentView.setVisibility(GONE);
                                }
                            });
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Parsing runs on the UI thread so recommendUsers is only
                                    // changed there; if an entry fails to parse, the list is left
                                    // partial and showRecommendUsers is not called.
                                    recommendUsers.clear();
                                    for (int i = 0; i < list.length(); i++) {
                                        RecommendUserData userData = new RecommendUserData(list.getJSONObject(i));
                                        recommendUsers.add(userData);
                                    }
                                    hasMore = 1 == data.optInt("hasMore");
                                    // A missing lastIndex reads as 0, so the next request starts
                                    // from the beginning.
                                    lastIndex = data.optInt("lastIndex");
                                    showRecommendUsers();
                                } catch (JSONException e) {
                                    TLog.printStackTrace(e);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        TLog.printStackTrace(e);
                    }
                } else {
                    TLog.e("jordan|CircleRecommendUsersView", "拉取失败，ErrMsg:" + errMsg);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mContentView.setVisibility(GONE);
                        }
                    });
                }
            }
        });
        NetSceneQueue.getInstance().addScene(recommendUsersScene);
    }

    private void followAll() {
        // With nothing shown there is nothing to follow, so no request is sent.
        if (recommendUsers.size() == 0) return;
        // A set drops duplicate ids before the batch request.
        Set<Long> userIds = new HashSet<>();
        for (RecommendUserData data : recommendUsers) {
            userIds.add(data.userId);
        }
        FollowUsersScene followScene = new FollowUsersScene(userIds);
        followScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject retJson, Object reserver) {
                if (errCode == 0 && errType == 0) {
                    // On success every row is marked followed; a failure is only logged, with no
                    // toast.
                    refreshFollowStates();
                } else {
                    TLog.e("jordan|CircleRecommendUsersView", "服务器返回失败，错误信息：" + errMsg);
                }
            }
        });
        NetSceneQueue.getInstance().addScene(followScene);
    }

    /**
     * 展示大神推荐
     */
    private void showRecommendUsers() {
        mTitleTv.setText(title);
        mContentView.setVisibility(VISIBLE);
        mChangeUsersTv.setVisibility(hasMore ? VISIBLE : GONE);
        // Old rows are dropped along with their per-row following flags; each batch gets fresh
        // CircleRecommendItem views.
        mRecommendUsersArea.removeAllViews();
        for (RecommendUserData userData : recommendUsers) {
            CircleRecommendItem recommendItem = new CircleRecommendItem(context, contextWrapper);
            recommendItem.bindData(userData);
            mRecommendUsersArea.addView(recommendItem);
        }
        // The bottom buttons show only when the batch has users.
        if (recommendUsers.size() > 0) {
            mBottomArea.setVisibility(VISIBLE);
        } else {
            mBottomArea.setVisibility(GONE);
        }
    }

    private void refreshFollowStates() {
        // Skips the loop once unbind has cleared the field.
        if (mRecommendUsersArea == null) return;
        for (int i = 0; i < mRecommendUsersArea.getChildCount(); i++) {
            // The cast holds because showRecommendUsers clears this area and adds only
            // CircleRecommendItem views, and followAll runs only after a non-empty batch was
            // shown.
            CircleRecommendItem recommendItem = (CircleRecommendItem) mRecommendUsersArea.getChildAt(i);
            // false avoids one list refresh per row; a single refresh follows the loop.
            recommendItem.showFollowed(false);
        }
        if (contextWrapper != null) {
            if (contextWrapper.listViewListener != null) {
                contextWrapper.listViewListener.notifyDataChanged();
            }
        }
    }

    /**
     * One parsed entry of the response list; opt reads leave empty strings or 0 for missing keys.
     */
    public static class RecommendUserData {
        //用户id
        public long userId;

        //昵称
        public String nickname;

        //头像
        public String avatar;

        //大V
        public String verifyTag;

        //昵称颜色
        public String nameColor;

        //跳转类型
        public int jumpType;

        //性别
        public int sex;

        //边框
        public String border;

        //推荐描述
        public String desc;

        public String certDesc;

        @Override
        public String toString() {
            // certDesc is not part of this text.
            return "RecommendUserData{" +
                    "userId=" + userId +
                    ", nickname='" + nickname + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", v='" + verifyTag + '\'' +
                    ", color='" + nameColor + '\'' +
                    ", jumpType=" + jumpType +
                    ", sex=" + sex +
                    ", border='" + border + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }

        RecommendUserData(JSONObject obj) {
            userId = CommonUtil.optLong(obj, "userId");
            nickname = obj.optString("nickname");
            avatar = obj.optString("avatar");
            verifyTag = obj.optString("v");
            nameColor = obj.optString("color");
            jumpType = obj.optInt("jumpType");
            sex = obj.optInt("sex");
            border = obj.optString("border");
            desc = obj.optString("desc");
            certDesc = obj.optString("certDesc");
        }
    }

}
