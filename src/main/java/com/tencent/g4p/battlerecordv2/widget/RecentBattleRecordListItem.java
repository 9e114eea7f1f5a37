/*
 * Shows one recent battle record as a list row. A tap expands the row to list the teams, which are
 * fetched from the network. bindData fills the summary views from the record's columns and builds
 * a callback for the team-list request. setExpanded either sends that request or redraws the
 * cached list through fillTeamList. Rows coordinate through EventCenter: a tapped row flips its
 * record's expanded flag and posts the record, and every attached row handles the event on the
 * main thread. The matching row applies the flag, and the others collapse. The team list and the
 * replay jump are cached for the bound record and dropped when a different record is bound.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.common.util.NetworkUtil;
import com.tencent.common.util.thread.MainThreadHandler;
import com.tencent.g4p.battlerecordv2.model.RecentBattleRecord;
import com.tencent.g4p.singlegamerecord.SingleGameRecordActivity;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.ReviewJump;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.global.AppGlobals;
import com.tencent.gamehelper.jump.ActionJumper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.TeamListNetScene;
import com.tencent.gamehelper.personcenter.battle.pg.battlerecordlist.PgBattleNewListDetailItemView;
import com.tencent.gamehelper.personcenter.battle.pg.battlerecordlist.PgBattleRecordPlayerData;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecentBattleRecordListItem extends FrameLayout implements View.OnClickListener, EventListener {

    /**
     * Record currently bound, or null before the first bindData; its expanded flag is the state
     * read by the click handler, eventProc, setExpanded and fillTeamList.
     */
    private RecentBattleRecord itemData = null;

    private TextView numberVarText = null;
    private TextView numberText = null;
    private TextView killNumText = null;
    private TextView ratingText = null;
    private TextView ratingSupText = null;
    private ImageView battleTypeIcon = null;
    private ImageView itemTwoIcon = null;
    private ImageView itemOneIcon = null;
    private TextView descText = null;
    private TextView modeText = null;
    private TextView mapText = null;
    private Button detailButton = null;
    private Button replayButton = null;
    private ImageView moreIcon = null;

    /**
     * Rebuilt on every bindData so the response check compares against the record bound at that
     * moment.
     */
    private NetSceneCallback teamListCallback = null;
    /**
     * Team entries from the last successful response for the bound record; null means setExpanded
     * must send a request instead of redrawing.
     */
    private JSONArray teamJsonList;
    /**
     * Replay target parsed from the same response; non-null makes fillTeamList show the replay
     * button.
     */
    private ReviewJump reviewJump = null;

    public RecentBattleRecordListItem(@NonNull Context context) {
        super(context);
        initViews();
    }

    public RecentBattleRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecentBattleRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this FrameLayout, so
     * findViewById finds them. Taps on the base row, the detail button and the replay button all
     * reach onClick, where the base row falls into the expand toggle branch.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.battle_record_new_items, this, true);
        numberVarText = (TextView) findViewById(AppResources.IdRes.number_var);
        numberText = (TextView) findViewById(AppResources.IdRes.number_text);
        killNumText = (TextView) findViewById(AppResources.IdRes.kill_num);
        ratingText = (TextView) findViewById(AppResources.IdRes.rating);
        ratingSupText = (TextView) findViewById(AppResources.IdRes.rating_sup);
        battleTypeIcon = (ImageView) findViewById(AppResources.IdRes.icon_battle_type);
        itemTwoIcon = (ImageView) findViewById(AppResources.IdRes.icon_item_two);
        itemOneIcon = (ImageView) findViewById(AppResources.IdRes.icon_item_one);
        descText = (TextView) findViewById(AppResources.IdRes.desc_text);
        modeText = (TextView) findViewById(AppResources.IdRes.mode);
        mapText = (TextView) findViewById(AppResources.IdRes.map);
        moreIcon = (ImageView) findViewById(AppResources.IdRes.more_icon);
        detailButton = (Button) findViewById(AppResources.IdRes.btn_battle_detail);
        replayButton = (Button) findViewById(AppResources.IdRes.btn_battle_replay);
        View baseItemView = findViewById(AppResources.IdRes.base_items);
        baseItemView.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
    }

    // Registered on every attach and removed in onDetachedFromWindow, so a detached row
    // stops reacting to other rows' expand events.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.getInstance().register(EventId.ON_BATTLE_RECORD_DETAIL_EXPEND, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.getInstance().unregister(EventId.ON_BATTLE_RECORD_DETAIL_EXPEND, this);
    }

    /**
     * A null record returns at once and leaves the previous binding on screen. Columns are read by
     * position: 0 is the number, 1 the kill count, 2 the rating with its sub text, 3 and 4 the two
     * icons. Each is applied only if the list is long enough, so with three columns the icon views
     * keep whatever the last bind set.
     */
    public void bindData(RecentBattleRecord data) {
        if (data == null) {
            return;
        }
        if (data.columns != null && data.columns.size() > 0) {
            RecentBattleRecord.Column column = data.columns.get(0);
            // A colour of 0 is treated as unset, so the view keeps its current colour.
            if (column.textColor != 0) {
                numberText.setTextColor(column.textColor);
                numberVarText.setTextColor(column.textColor);
            }
            TextPaint numberPaint = numberText.getPaint();
            TextPaint numberVarPaint = numberVarText.getPaint();
            if (column.bold) {
                numberPaint.setFakeBoldText(true);
                numberVarPaint.setFakeBoldText(true);
            }
            else {
                numberPaint.setFakeBoldText(false);
                numberVarPaint.setFakeBoldText(false);
            }
            if (column.bold) {
                numberPaint.setFakeBoldText(true);
            }
            else {
                numberPaint.setFakeBoldText(false);
            }
            String number = column.text;
            // Strips every "#" from the text, so "#3" is shown as "3".
            if (number.contains("#")) {
                number = number.replace("#", "");
            }
            numberText.setText(number);
        }
        if (data.columns != null && data.columns.size() > 1) {
            RecentBattleRecord.Column column = data.columns.get(1);
            if (column.textColor != 0) {
                killNumText.setTextColor(column.textColor);
            }
            TextPaint killNumPaint = killNumText.getPaint();
            if (column.bold) {
                killNumPaint.setFakeBoldText(true);
            }
            else {
                killNumPaint.setFakeBoldText(false);
            }
            String killNum = column.text;
            killNumText.setText(killNum);
        }
        if (data.columns != null && data.columns.size() > 2) {
            RecentBattleRecord.Column column = data.columns.get(2);
            if (column.textColor != 0) {
                ratingText.setTextColor(column.textColor);
            }
            if (column.subTextColor != 0) {
                ratingSupText.setTextColor(column.subTextColor);
            }
            TextPaint ratingPaint = ratingText.getPaint();
            if (column.bold) {
                ratingPaint.setFakeBoldText(true);
            }
            else {
                ratingPaint.setFakeBoldText(false);
            }
            String rating = column.text;
            ratingText.setText(rating);
            String ratingSup = column.subText;
            ratingSupText.setText(ratingSup);
        }
        if (data.columns != null && data.columns.size() > 3) {
            RecentBattleRecord.Column column = data.columns.get(3);
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when a URL is missing.
            if (TextUtils.isEmpty(column.iconUrl) == false) {
                Glide.with(getContext()).load(column.iconUrl).into(itemTwoIcon);
                itemTwoIcon.setVisibility(View.VISIBLE);
            } else {
                itemTwoIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (data.columns != null && data.columns.size() > 4) {
            RecentBattleRecord.Column column = data.columns.get(4);
            if (TextUtils.isEmpty(column.iconUrl) == false) {
                Glide.with(getContext()).load(column.iconUrl).into(itemOneIcon);
                itemOneIcon.setVisibility(View.VISIBLE);
            } else {
                itemOneIcon.setVisibility(View.INVISIBLE);
            }
        }
        String desc = data.desc;
        descText.setText(desc);
        String mode = data.mode;
        modeText.setText(mode);
        String map = data.map;
        mapText.setText(map);
        Glide.with(getContext()).load(data.typeIcon).into(battleTypeIcon);

        // Read before itemData is replaced. It is null when nothing was bound yet.
        RecentBattleRecord lastItem = itemData;
        itemData = data;

        // A different record drops the cached team list and replay
        if (itemData != lastItem) {
            teamJsonList = null;
            reviewJump = null;
            // Hidden until a response for the new record sets reviewJump and fillTeamList shows
            // the button again.
            replayButton.setVisibility(GONE);
        }
        final RecentBattleRecord boundRecord = itemData;

        // Any nonzero seq or retCode clears the record's expanded flag. The next tap then sets it
        // to true and setExpanded sends the request again.
        teamListCallback = new NetSceneCallback() {
            @Override
            public void onNetEnd(int seq, int retCode, String errMsg, final JSONObject data, Object userData) {
                if (seq != 0 || retCode != 0) {
                    if (RecentBattleRecordListItem.this.itemData.expanded) {
                        RecentBattleRecordListItem.this.itemData.expanded = false;
                    }
                    return;
                }
                // JSON is read on the calling thread, while field writes and view changes are
                // posted to the main thread, where bindData and eventProc also run them.
                final JSONObject json = data.optJSONObject("data");
                JSONObject team = json.optJSONObject("team");
                if (team != null) {
                    final JSONArray list = team.optJSONArray("list");
                    if (list != null) {
                        MainThreadHandler.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // A response for a record no longer bound to this row is ignored.
                                if (RecentBattleRecordListItem.this.itemData != boundRecord) {
                                    return;
                                }
                                // Cached so a later expand of the same record can skip the request.
                                teamJsonList = list;
                                JSONObject replay = json.optJSONObject("reviewJump");
                                if (replay != null) {
                                    reviewJump = new ReviewJump(replay);
                                } else {
                                    reviewJump = null;
                                }
                                // If the row was collapsed before the response arrived, the list
                                // is cached but not drawn until the next expand.
                                if (RecentBattleRecordListItem.this.itemData.expanded) {
                                    fillTeamList();
                                }
                            }
                        });
                    }
                }
            }
        };
        // Reapplies the record's stored state, so a row rebound to an already expanded record
        // requests or redraws its teams right away.
        setExpanded(data.expanded);
    }

    @Override
    public void onClick(View view) {
        // The detail button opens SingleGameRecordActivity with the record's game data passed as a
        // JSON string, and only when that data exists. The replay button jumps only when a replay
        // target was received.
        int id = view.getId();
        if (id == AppResources.IdRes.btn_battle_detail) {
            if (itemData != null) {
                if (itemData.gameData != null) {
                    AccountMgr.getInstance().getCurrentGameInfo();
                    Intent intent = new Intent(getContext(), SingleGameRecordActivity.class);
                    intent.putExtra("game_data_json_string", itemData.gameData.json.toString());
                    getContext().startActivity(intent);
                    StatisticsReporter.reportBattleDetailClick();
                }
            }
        }
        else if (id == AppResources.IdRes.btn_battle_replay) {
            if (reviewJump != null) {
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                ActionJumper.jump(getContext(), gameItem, reviewJump);
            }
        }
        else {
            // Only the flag changes here; the view follows when this row's own registration
            // receives the posted event and calls setExpanded.
            itemData.expanded = !itemData.expanded;
            EventCenter.getInstance().post(EventId.ON_BATTLE_RECORD_DETAIL_EXPEND, itemData);
        }
    }

    /**
     * Collapsing hides the list at once. Expanding shows nothing directly: with a cached list it
     * calls fillTeamList, otherwise it requests TeamListNetScene for the record's role, match type
     * and battle and waits for teamListCallback. With no network it only shows a "network
     * unavailable" toast, and the flag stays true.
     */
    public void setExpanded(boolean expanded) {
        View expendView = findViewById(AppResources.IdRes.expend_list);
        if (expanded) {
            if (teamJsonList == null) {
                if(NetworkUtil.isNetworkAvailable(AppGlobals.getInstance().getApplicationContext()) == false){
                    TGTToast.showToast("网络不可用，请检查网络");
                }else{
                    TeamListNetScene teamListNetScene = new TeamListNetScene(itemData.roleId, itemData.matchType, itemData.battleId);
                    teamListNetScene.setCallback(teamListCallback);
                    NetSceneQueue.getInstance().send(teamListNetScene);
                }
            }else{
                fillTeamList();
            }
        } else {
            expendView.setVisibility(GONE);
            // The arrow is rotated 90 degrees when collapsed and -90 degrees when expanded.
            moreIcon.setRotation(90.0f);
        }
    }

    /**
     * Returns without drawing unless a list is cached, a record is bound and that record is marked
     * expanded. The container is cleared first, so repeated calls do not duplicate rows, and
     * entries that are not objects or fail to parse are skipped.
     */
    public void fillTeamList() {
        if (teamJsonList == null || itemData == null || !itemData.expanded) {
            return;
        }
        View expendView = findViewById(AppResources.IdRes.expend_list);
        expendView.setVisibility(View.VISIBLE);
        moreIcon.setRotation(-90.0f);
        replayButton.setVisibility(reviewJump != null ? VISIBLE : GONE);
        LinearLayout teamListContainer = (LinearLayout) findViewById(AppResources.IdRes.team_list);
        teamListContainer.removeAllViews();
        for (int i = 0; i < teamJsonList.length(); i++) {
            JSONObject teamJson = teamJsonList.optJSONObject(i);
            if (teamJson != null) {
                PgBattleRecordPlayerData itdata = PgBattleRecordPlayerData.parse(teamJson);
                if (itdata != null) {
                    PgBattleNewListDetailItemView teamItemView = new PgBattleNewListDetailItemView(getContext());
                    teamItemView.bind(itdata);
                    teamListContainer.addView(teamItemView);
                }
            }
        }
    }
    /**
     * The handler is posted to the main thread because it touches views. Records are compared by
     * identity: the row bound to the posted record applies its flag, and every other attached row
     * clears its own record's flag and collapses, so at most one attached row stays expanded after
     * a tap.
     */
    @Override
    public void eventProc(EventId event, final Object data) {
        if (event == EventId.ON_BATTLE_RECORD_DETAIL_EXPEND) {
            MainThreadHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (data instanceof RecentBattleRecord) {
                        if ((RecentBattleRecord) data == itemData) {
                            setExpanded(itemData.expanded);
                        } else {
                            if (itemData != null) {
                                itemData.expanded = false;
                            }
                            setExpanded(false);
                        }
                    }
                }
            });
        }
    }
}
