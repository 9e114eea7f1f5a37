/*
 * Groups a game card and an entrance panel, both inflated from one layout. It passes user, guest,
 * role and character settings down to them and decides its own visibility from theirs. Most
 * setters that change a child then call updateVisibility. While the blacked flag, set through
 * onResult, is true, the view stays hidden whatever the children show. The resume and camp-bag
 * hooks pass the last stored role id or character id in again to reload the children.
 */
package com.tencent.g4p.minepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.g4p.minepage.blackstate.ResultCallback;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.RoleClickListener;
import com.tencent.gamehelper.seasonoverview.OnClickRoleAndServerNameListener;

import org.json.JSONObject;

public class UserMiddleView extends RelativeLayout implements ResultCallback {
    private Context context;

    private UserGameCard gameCard;

    private com.tencent.g4p.minepage.component.MineEntrance entrance;

    private long userId = 0;

    private boolean isGuest = false;

    /**
     * Zero is the initial value and is read by onPageResume as "no role set yet".
     */
    private long gameRoleId = 0;

    private boolean blacked = false;

    private String remark;

    private Boolean showUserPlan;

    /**
     * The last id accepted by setEntranceTitle, passed in again by onCampBagClosed.
     */
    private String characterId;

    public UserMiddleView(Context context) {
        this(context, null);
    }

    public UserMiddleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UserMiddleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The setters read gameCard and entrance, so inflation has to happen here before any of
        // them can run.
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(AppResources.Layout2.mine_middleview, this);

        gameCard = (UserGameCard) findViewById(AppResources.ViewIds.mine_middle_gamecard);
        entrance = (com.tencent.g4p.minepage.component.MineEntrance) findViewById(AppResources.ViewIds.mine_middle_entrance);
    }

    public void setGuestMode(boolean isGuest) {
        gameCard.setFromShare(isGuest);
        entrance.setIsGuest(isGuest);
        // Visibility is recomputed after the children are updated, so it uses their visibility as
        // it stands after the call.
        updateVisibility();
    }

    public void setUserId(long userId) {
        this.userId = userId;
        entrance.setUserId(userId);
        gameCard.setUserId(userId);
        updateVisibility();
    }

    public void setLikeInfo(JSONObject jsonObject) {
        if (gameCard != null) {
            gameCard.setSensitiveData(jsonObject);
        }
    }

    public void setGameRoleId(long gameRoleId) {
        this.gameRoleId = gameRoleId;
        if (gameCard != null) {
            // The card gets the stored userId, so setUserId has to run first; before that, the
            // card receives 0.
            gameCard.updateView(userId, gameRoleId);
        }
        updateVisibility();
    }

    /**
     * The view is GONE when blacked or when both children are GONE; otherwise it is VISIBLE. For
     * example, entrance GONE and card INVISIBLE gives VISIBLE.
     */
    private void updateVisibility() {
        if (blacked) {
            setVisibility(View.GONE);
            return;
        }
        if (entrance.getVisibility() == View.GONE && gameCard.getVisibility() == View.GONE) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public void setGameCardType(int type) {
        if (gameCard != null) {
            gameCard.updateModeArrow(type);
        }
    }

    public void setEntranceTitle(String characterId) {
        if (entrance != null) {
            // The id is stored only when the entrance exists, so without one onCampBagClosed has
            // nothing to pass in again.
            this.characterId = characterId;
            entrance.updateData(characterId);
            updateVisibility();
        }
    }

    public void setSeasonInfo(RoleClickListener roleClickListener) {
        gameCard.setListener(roleClickListener);
    }

    public View getGameCardView() {
        return gameCard;
    }

    /**
     * The server row of the game card reports its clicks to the listener.
     */
    public void setOnClickRoleAndServerNameListener(final OnClickRoleAndServerNameListener listener) {
        // The wrapper checks listener on each click, so a null listener just ignores clicks.
        gameCard.setListener((view, roleId, seasonId) -> {
            if (listener != null) {
                listener.onClickRoleAndServerName(view, roleId, seasonId);
            }
        });
    }

    /**
     * The remark the viewer gave this user; kept with the view state.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShowUserPlan(Boolean showUserPlan) {
        this.showUserPlan = showUserPlan;
    }

    /**
     * Reloads the game card of the current role, if one is set, so it shows fresh data.
     */
    public void onPageResume() {
        if (gameRoleId != 0) {
            // This goes back through setGameRoleId, so the card is updated again and visibility is
            // recomputed too.
            setGameRoleId(gameRoleId);
        }
    }

    /**
     * The camp bag can change the entrance entries, so they are loaded again.
     */
    public void onCampBagClosed() {
        // characterId stays null until setEntranceTitle has run with an entrance present.
        if (characterId != null) {
            setEntranceTitle(characterId);
        }
    }

    /**
     * A blacked page hides this view; unblocking restores the normal visibility rule.
     */
    @Override
    public void onResult(boolean isBlacked) {
        this.blacked = isBlacked;
        updateVisibility();
    }
}
