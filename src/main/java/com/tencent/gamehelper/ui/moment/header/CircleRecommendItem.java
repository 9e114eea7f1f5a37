/*
 * Renders one recommended user as a row with avatar, nickname, certification text and a follow
 * button. bindData supplies the user, and a button tap then sends a follow or unfollow request
 * through NetSceneQueue based on the local following flag. The request callbacks update that flag
 * and post the button change to the view's UI thread. They also ask the list listener in
 * ContextWrapper to refresh.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.AppGlobals;
import com.tencent.gamehelper.netscene.FollowUsersScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.UnfollowUserScene;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComLeftNickNameGroup;

import org.json.JSONObject;

/**
 * 推荐大神Item
 */

public class CircleRecommendItem extends RelativeLayout {

    private Context context;

    private ContextWrapper contextWrapper;

    @BindView(R.id.avatar_iv)
    ComAvatarViewGroup mComAvatarView;

    @BindView(R.id.nickname_tv)
    ComLeftNickNameGroup mNickNameTv;

    @BindView(R.id.desc_tv)
    TextView mDescTv;

    @BindView(R.id.addFriend_tv)
    TextView mAddFriendTv;

    private CircleRecommendUsersView.RecommendUserData recommendUser;

    /**
     * Starts false and flips only in the success callbacks of follow and unfollow.
     */
    private boolean following = false;

    public CircleRecommendItem(Context context, ContextWrapper wrapper) {
        super(context);
        this.context = context;
        this.contextWrapper = wrapper;
        LayoutInflater.from(context).inflate(R.layout.moment_circle_recommend_users_item, this, true);
        ButterKnife.bind(this);
        // Every row starts in the not-followed look: the text reads 关注 and the button is not
        // selected.
        mAddFriendTv.setText("关注");
        mAddFriendTv.setSelected(false);
        mAddFriendTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (following) {
                    unfollow();
                } else {
                    follow();
                    StatisticsReporter.reportFollowRecommendUser();
                }
            }
        });
        // 40dp is converted to pixels with the application context; the avatar is square.
        int avatarSize = DisplayUtil.dp2px(AppGlobals.getInstance().getContext(), 40.0F);
        mComAvatarView.setSize(avatarSize, avatarSize);
    }

    /**
     * Must run before any tap, since follow and unfollow read recommendUser.userId.
     */
    public void bindData(CircleRecommendUsersView.RecommendUserData user) {
        recommendUser = user;
        CommonHeaderItem item = CommonHeaderItem.createItem(user);
        mComAvatarView.setData(context, item);
        mNickNameTv.setData(context, item);
        // The description line shows certDesc, not desc.
        mDescTv.setText(user.certDesc);
    }

    private void follow() {
        // The single id is sent as a string, with 0L as the second argument.
        FollowUsersScene followScene = new FollowUsersScene("" + recommendUser.userId, 0L);
        followScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject retJson, Object reserver) {
                // Success needs both errCode and errType to be 0; any other result shows the
                // server's errMsg and leaves the flag unchanged.
                if (errCode == 0 && errType == 0) {
                    // Passing true makes showFollowed also ask the list to refresh.
                    showFollowed(true);
                    following = true;
                } else {
                    TGTToast.showToast(errMsg);
                }
            }
        });
        NetSceneQueue.getInstance().addScene(followScene);
    }

    private void unfollow() {
        UnfollowUserScene unfollowScene = new UnfollowUserScene(recommendUser.userId);
        unfollowScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject retJson, Object reserver) {
                if (errCode == 0 && errType == 0) {
                    following = false;
                    resetFollowButton();
                } else {
                    TGTToast.showToast(errMsg);
                }
            }
        });
        NetSceneQueue.getInstance().addScene(unfollowScene);
    }

    private void resetFollowButton() {
        // post hands the text and selection change to the UI thread that owns the view, since it
        // is called from a network callback.
        mAddFriendTv.post(new Runnable() {
            @Override
            public void run() {
                mAddFriendTv.setText("关注");
                mAddFriendTv.setSelected(false);
                contextWrapper.listViewListener.notifyDataChanged();
            }
        });
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws NullPointerException when it is
     * unboxed. false skips the list refresh, letting a caller that updates many rows refresh once.
     */
    public void showFollowed(final Boolean refresh) {
        mAddFriendTv.post(new Runnable() {
            @Override
            public void run() {
                mAddFriendTv.setText("已关注");
                mAddFriendTv.setSelected(true);
                if (refresh) {
                    contextWrapper.listViewListener.notifyDataChanged();
                }
            }
        });
    }
}
