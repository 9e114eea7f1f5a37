/*
 * Lists the players of a hide-and-seek match as stacked SingleGameHideAndSeekPlayerView rows
 * inside one LinearLayout. setGameData stores the PeekabooRecord and rebuilds the rows, and each
 * row receives its user id, role id and the player's ScoreRecord. Null list entries produce no
 * row.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.battlerecord.R;

public class SingleGameHideAndSeekPlayerListView extends FrameLayout {

    private LinearLayout listContainer = null;
    private RecordDetailModel.PeekabooRecord gameData = null;

    public SingleGameHideAndSeekPlayerListView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SingleGameHideAndSeekPlayerListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleGameHideAndSeekPlayerListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_hideandseek_playerlist, this, true);

        listContainer = findViewById(R.id.player_list_container);
    }

    private void bindPlayers() {
        if (gameData == null) {
            return;
        }

        // Clearing first lets setGameData be called repeatedly without stacking duplicate rows.
        listContainer.removeAllViews();

        for (int i = 0; i < gameData.players.size(); i++) {
            RecordDetailModel.ScoreRecord player = gameData.players.get(i);
            if (player == null) {
                continue;
            }

            SingleGameHideAndSeekPlayerView playerView = new SingleGameHideAndSeekPlayerView(getContext());
            // userId is a string. If Long.valueOf throws, for instance on null or non-numeric
            // text, the row gets -1 and the rest of the list is still built.
            try {
                playerView.setUserId(Long.valueOf(player.userId));
            } catch (Exception e) {
                playerView.setUserId(-1L);
            }
            playerView.setRoleId(player.roleId);
            playerView.setPlayerData(player);
            listContainer.addView(playerView);
            // The last-row test uses the list index, not the count of rows added. The divider is
            // dropped only when the final list entry is non-null; a null final entry is skipped
            // before this check, so the last added row keeps its divider.
            if (i == gameData.players.size() - 1) {
                playerView.hideDivider();
            }
        }
    }

    /**
     * Null input is ignored and the current rows stay. Each non-null record replaces gameData and
     * rebuilds the list.
     */
    public void setGameData(RecordDetailModel.PeekabooRecord data) {
        if (data == null) {
            return;
        }
        gameData = data;
        bindPlayers();
    }
}
