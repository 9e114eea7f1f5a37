/*
 * Implements a like toggle with a counter for a user's picture wall. setBgData seeds the liked
 * flag, the total and the picture id. A click flips the state at once and redraws with animation,
 * then sends a LikeUserPhotoScene. The callback either adopts the server's values or reverts the
 * flip, then redraws and clears `requesting`. Because of that flag, only one request is in flight
 * at a time.
 */
package com.tencent.g4p.minepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.LikeUserPhotoScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.PraiseImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineLikeView extends LinearLayout {
    private Context context;
    private long userId = 0;
    private boolean liked = false;
    private PraiseImageView likeIcon;
    private TextView likeCount;
    private int likeTotal = 0;
    /**
     * A value of 0 or less is sent to the server as "default" instead of an id.
     */
    private int pictureId = 0; //默认图片
    private boolean isGuest = false;
    private boolean isBlacked = false;

    public MineLikeView(Context context) {
        this(context, null);
    }

    public MineLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MineLikeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * The total moves by one only on a real change, so repeated calls cannot drift it. For
     * example, liked=false with total 7 becomes 8 after setLiked(true), and a second
     * setLiked(true) keeps 8.
     */
    private void setLiked(boolean liked) {
        if (liked == this.liked) return;
        this.liked = liked;
        likeTotal += this.liked ? 1 : -1;
    }

    /**
     * Set before the request is sent and cleared only in its callback; further clicks are ignored
     * in between.
     */
    private boolean requesting;

    private void onLikeClick() {
        if (isBlacked) {
            return;
        }
        if (requesting) {
            return;
        }
        // The level check applies only to adding a like; removing one skips it.
        if (!this.liked) {
            if (!LevelAuthorityManager.getInstance().checkAuth("LIKE_PICWALL", true)) {
                return;
            }
        }
        requesting = true;
        // The report id is picked from the state before the toggle.
        DataReportManager.reportModuleLogData(105001, (this.liked ? 200034 : 200033),
                2, 5, 33, null, FriendReportHelper.buildReportParam(isGuest, userId));
        setLiked(!liked);
        updateLikeView(true);
        int pictureId = this.pictureId > 0 ? this.pictureId : 0;
        String pic = pictureId > 0 ? String.valueOf(pictureId) : "default";
        long roleId = AccountMgr.getInstance().getCurrentRoleId();
        String userId = String.valueOf(this.userId);
        // Captures the state being sent, so a failed request can flip back from exactly that
        // value.
        boolean statusLiked = liked;
        BaseNetScene netScene = new LikeUserPhotoScene("total", pic, userId, roleId, statusLiked);
        netScene.setCallback((sceneType, errorCode, errorMsg, data, netTask) -> {
            if (sceneType == 0 && errorCode == 0) {
                parseLikeData(data);
            } else {
                // On error -39506 the optimistic state is kept; any other failure reverts it. A
                // toast shows the message in both cases.
                if (errorCode != -39506) {
                    setLiked(!statusLiked);
                }
                TGTToast.showToast(errorMsg);
            }
            updateLikeView(false);
            requesting = false;
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.mine_like_view, this);
        likeIcon = findViewById(R.id.mine_like_icon);
        likeIcon.setLikeResId(R.drawable.cg_icon_like_dark);
        likeCount = findViewById(R.id.mine_like_num);
        setOnClickListener((v) -> {
            onLikeClick();
        });
    }

    private void parseLikeData(JSONObject data) {
        // The server's values overwrite the local state directly instead of going through
        // setLiked, so no ±1 adjustment is applied.
        JSONObject _data = data.optJSONObject("data");
        boolean like = _data.optBoolean("like");
        int likeTotal = _data.optInt("likeTotal");
        this.liked = like;
        this.likeTotal = likeTotal;
    }

    public void setUserId(long userId, long roleId) {
        this.userId = userId;
    }

    public void updateLikeView(boolean isAnim) {
        likeIcon.setLikeStatus(liked, isAnim);
        likeCount.setText(TGTUtils.num2String(likeTotal));
    }

    public void setBgData(JSONObject response) {
        try {
            this.liked = response.getBoolean("like");
            this.likeTotal = response.getInt("totalLike");
            // The like state is drawn before the URL list is read, so a missing "urlList" still
            // leaves the count shown.
            updateLikeView(false);

            JSONArray urlList = response.getJSONArray("urlList");
            // Keeps the first positive pictureId. For example, ids [0, 12, 5] give 12. If none is
            // positive, the last entry's value stays, and a click then sends "default".
            for (int i = 0; i < urlList.length(); i++) {
                JSONObject obj = urlList.getJSONObject(i);
                int pictureId = obj.getInt("pictureId");
                this.pictureId = pictureId;
                if (pictureId > 0) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIsBlacked(boolean blacked) {
        this.isBlacked = blacked;
    }
    public void setIsGuest(boolean isGuest) {
        this.isGuest = isGuest;
    }
}
