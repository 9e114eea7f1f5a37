/*
 * Renders one row of the recent battle list together with its expandable team detail. bind copies
 * up to five ItemData entries into the rank, kill, rating and two icon slots and fills the mode,
 * map and description text. It also builds a new network callback tied to the bound battle id.
 * Tapping the row flips data.expanded and posts an event. toggleTeamList either queues a team
 * request through NetSceneQueue or redraws the cached JSON. The callback caches the team list and
 * draws it on the main thread if the row is still expanded then, and the detail and replay buttons
 * jump through ActionJumper.
 */
package com.tencent.gamehelper.personcenter.battle.pg.battlerecordlist;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.util.NetworkUtils;
import com.tencent.common.util.thread.MainThreadHandler;
import com.tencent.gamehelper.AppResources.IdRes;
import com.tencent.gamehelper.AppResources.LayoutRes;
import com.tencent.gamehelper.entity.ButtonInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.jump.ActionJumper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NetSceneBattleTeam;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.personcenter.battle.base.BattleItemBase;
import com.tencent.gamehelper.personcenter.battle.common.recentbattlerecord.RecentBattleData;
import com.tencent.gamehelper.personcenter.battle.common.recentbattlerecord.RecentBattleData.ItemData;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.utils.ImageLoader;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONArray;
import org.json.JSONObject;

public class BattleRecordItemHolder extends BattleItemBase.BaseBattleItem<RecentBattleData> implements View.OnClickListener {

    TextView numberVarText;
    TextView numberText;
    TextView killNumText;

    TextView ratingText;

    TextView ratingSupText;
    ImageView battleTypeIcon;
    ImageView itemTwoIcon;
    ImageView itemOneIcon;
    TextView descText;
    TextView modeText;
    TextView mapText;

    Button detailButton;

    Button replayButton;

    ImageView moreIcon;

    /**
     * Item from the last bind. Its battleId decides whether cached team data from the previous
     * bind is dropped, and its expanded flag gates every drawing of the team list.
     */
    private RecentBattleData data;

    /**
     * The "list" array from the team response. Null means nothing is cached for the bound battle,
     * so expanding issues a network request instead of drawing.
     */
    private JSONArray teamListJson;

    /**
     * Jump target for the replay button. It is set only when a team response arrives while the row
     * is expanded, and onClick ignores replay taps while it is null.
     */
    private ButtonInfo reviewJump;

    /**
     * Recreated by each bind so that the battle id it captures matches the row. toggleTeamList
     * attaches it to every request it queues.
     */
    private NetSceneCallback netCallback;

    @Override
    protected void initViews() {
        // The layout must be set first, because every following lookup searches the root view it
        // creates.
        setLayout(LayoutRes.battle_record_new_items);
        numberVarText = (TextView) getRootView().findViewById(IdRes.number_var);
        numberText = (TextView) getRootView().findViewById(IdRes.number_text);
        killNumText = (TextView) getRootView().findViewById(IdRes.kill_num);
        ratingText = (TextView) getRootView().findViewById(IdRes.rating);
        ratingSupText = (TextView) getRootView().findViewById(IdRes.rating_sup);
        battleTypeIcon = (ImageView) getRootView().findViewById(IdRes.icon_battle_type);
        itemTwoIcon = (ImageView) getRootView().findViewById(IdRes.icon_item_two);
        itemOneIcon = (ImageView) getRootView().findViewById(IdRes.icon_item_one);
        descText = (TextView) getRootView().findViewById(IdRes.desc_text);
        modeText = (TextView) getRootView().findViewById(IdRes.mode);
        mapText = (TextView) getRootView().findViewById(IdRes.map);
        moreIcon = (ImageView) getRootView().findViewById(IdRes.more_icon);
        detailButton = (Button) getRootView().findViewById(IdRes.btn_battle_detail);
        replayButton = (Button) getRootView().findViewById(IdRes.btn_battle_replay);
        // The row area and both buttons share this listener. onClick tells the buttons apart by
        // view id and treats any other id as a row tap that toggles the expansion.
        getRootView().findViewById(IdRes.base_items).setOnClickListener(this);
        detailButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
    }

    @Override
    protected void bind(int position, RecentBattleData itemData) {
        if (itemData != null) {
            // Item 0 fills the rank number and its companion text. A textColor of 0 leaves the
            // views' current colour as it is, so a recycled row keeps whatever colour it had
            // before.
            if (itemData.items != null && itemData.items.size() > 0) {
                ItemData itemData1 = itemData.items.get(0);
                if (itemData1.textColor != 0) {
                    numberText.setTextColor(itemData1.textColor);
                    numberVarText.setTextColor(itemData1.textColor);
                }
                TextPaint paint = numberText.getPaint();//获取画笔
                TextPaint paint1 = numberVarText.getPaint();//获取画笔
                // Fake bold is set explicitly in both directions because the paint belongs to the
                // view and persists across binds.
                if (itemData1.bold) {
                    paint.setFakeBoldText(true);
                    paint1.setFakeBoldText(true);
                } else {
                    paint.setFakeBoldText(false);
                    paint1.setFakeBoldText(false);
                }
                if (itemData1.bold) {
                    paint.setFakeBoldText(true);
                } else {
                    paint.setFakeBoldText(false);
                }
                String text = itemData1.text;
                // Every '#' is stripped before display, so a text of "#3" is shown as "3".
                if (itemData1.text.contains("#")) {//是否包含“#”特殊标记符号，有则去除符号
                    text = itemData1.text.replace("#", "");
                }
                numberText.setText(text);
            }
            // Item 1 is the kill count. It follows the same colour and bold rules as item 0 and is
            // written to a single view.
            if (itemData.items != null && itemData.items.size() > 1) {
                ItemData itemData1 = itemData.items.get(1);
                if (itemData1.textColor != 0) {
                    killNumText.setTextColor(itemData1.textColor);
                }
                TextPaint paint = killNumText.getPaint();//获取画笔
                if (itemData1.bold) {
                    paint.setFakeBoldText(true);
                } else {
                    paint.setFakeBoldText(false);
                }
                killNumText.setText(itemData1.text);
            }
            // Item 2 carries the rating and its sub text. Each has its own colour, and 0 again
            // means the colour is left unchanged.
            if (itemData.items != null && itemData.items.size() > 2) {
                ItemData itemData1 = itemData.items.get(2);
                if (itemData1.textColor != 0) {
                    ratingText.setTextColor(itemData1.textColor);
                }
                if (itemData1.subTextColor != 0) {
                    ratingSupText.setTextColor(itemData1.subTextColor);
                }
                TextPaint paint = ratingText.getPaint();//获取画笔
                if (itemData1.bold) {
                    paint.setFakeBoldText(true);
                } else {
                    paint.setFakeBoldText(false);
                }
                ratingText.setText(itemData1.text);
                ratingSupText.setText(itemData1.subText);
            }
            // Items 3 and 4 are icon only. An empty iconUrl makes the view INVISIBLE rather than
            // GONE, so the icon keeps its place in the layout.
            if (itemData.items != null && itemData.items.size() > 3) {
                ItemData itemData1 = itemData.items.get(3);
                if (!TextUtils.isEmpty(itemData1.iconUrl)) {
                    ImageLoader.getInstance().displayImage(itemData1.iconUrl, itemTwoIcon);
                    itemTwoIcon.setVisibility(View.VISIBLE);
                } else {
                    itemTwoIcon.setVisibility(View.INVISIBLE);
                }
            }
            if (itemData.items != null && itemData.items.size() > 4) {
                ItemData itemData1 = itemData.items.get(4);
                if (!TextUtils.isEmpty(itemData1.iconUrl)) {
                    ImageLoader.getInstance().displayImage(itemData1.iconUrl, itemOneIcon);
                    itemOneIcon.setVisibility(View.VISIBLE);
                } else {
                    itemOneIcon.setVisibility(View.INVISIBLE);
                }
            }
            descText.setText(itemData.desc);
            modeText.setText(itemData.mode);
            mapText.setText(itemData.map);
            ImageLoader.getInstance().displayImage(itemData.battleTypeIcon, battleTypeIcon);
            // Compares the previous battle id with the new one. For example, if the holder showed
            // battle A and is rebound to B, the cache and replay state are cleared so A's team
            // never appears under B. Rebinding the same A keeps the cache, so expanding again does
            // not refetch.
            String tmpBattleId = "";
            if (data != null) {
                tmpBattleId = data.battleId;
            }
            data = itemData;
            if (data != null && !TextUtils.isEmpty(data.battleId) && !data.battleId.equals(tmpBattleId)) {
                teamListJson = null;
                reviewJump = null;
                replayButton.setVisibility(View.GONE);
            }
            // Captured so that a response arriving after the holder was rebound to another battle
            // is discarded by the id check below.
            final String boundBattleId = itemData.battleId;
            netCallback = new NetSceneCallback() {
                @Override
                public void onNetEnd(int errType, int errCode, String errMsg, final JSONObject json, Object data) {
                    if (errType == 0 && errCode == 0) {
                        // The battle id is checked before the response is parsed, so a late reply
                        // for an earlier battle leaves the cache untouched.
                        if (!TextUtils.equals(boundBattleId, BattleRecordItemHolder.this.data.battleId)) {
                            return;
                        }
                        // dataJson is final because the posted runnable later reads "reviewJump"
                        // from it.
                        final JSONObject dataJson = json.optJSONObject("data");
                        JSONObject team = dataJson.optJSONObject("team");
                        if (team != null) {
                            // The list is cached before posting, even if the row has collapsed
                            // meanwhile, so the next expand draws from the cache without a
                            // request.
                            teamListJson = team.optJSONArray("list");
                            if (teamListJson != null) {
                                MainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The list is drawn only if the row is still expanded when
                                        // the response arrives. Otherwise it is only cached for
                                        // the next expand. reviewJump and the replay button are
                                        // set only on this path; a rebind to another battle
                                        // clears them.
                                        if (BattleRecordItemHolder.this.data.expanded) {
                                            showTeamList();
                                            JSONObject reviewJson = dataJson.optJSONObject("reviewJump");
                                            if (reviewJson != null) {
                                                reviewJump = new ButtonInfo(reviewJson);
                                                replayButton.setVisibility(View.VISIBLE);
                                            } else {
                                                reviewJump = null;
                                                replayButton.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        // On a failed request the model is marked collapsed, so a later bind does
                        // not start out expanded. The views are not changed here.
                        if (BattleRecordItemHolder.this.data.expanded) {
                            BattleRecordItemHolder.this.data.expanded = false;
                        }
                    }
                }
            };
            // Applies the bound expand state at once. A recycled row bound while already expanded
            // therefore redraws from the cache, or fetches when nothing is cached.
            toggleTeamList(itemData.expanded);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.btn_battle_detail) {
            if (data != null && data.detailButton != null) {
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                // Uses the current game from AccountMgr and the item's own detailButton as the
                // jump target.
                ActionJumper.jump(getContext(), gameItem, data.detailButton);
                StatisticsReporter.reportEvent23140();
            }
        } else if (view.getId() == IdRes.btn_battle_replay) {
            if (reviewJump != null) {
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                ActionJumper.jump(getContext(), gameItem, reviewJump);
            }
        } else {
            // A row tap only flips the model flag and posts it. Redrawing is left to whoever
            // handles ON_BATTLE_RECORD_DETAIL_EXPEND.
            data.expanded = !this.data.expanded;
            EventCenter.getInstance().post(EventId.ON_BATTLE_RECORD_DETAIL_EXPEND, data);
        }
    }

    /**
     * Expanding with no cache either shows a network unavailable toast or queues a
     * NetSceneBattleTeam request. Expanding with a cache draws it, and collapsing hides the list.
     */
    public void toggleTeamList(boolean expand) {
        final View teamListView = findView(IdRes.expend_list);
        if (expand) {
            if (teamListJson == null) {
                if (!NetworkUtils.isNetworkAvailable(AppContext.getInstance().getContext())) {
                    TGTToast.showToast("网络不可用，请检查网络");
                } else {
                    // The request is identified by game type, battle id and battle time, all taken
                    // from the bound item.
                    NetSceneBattleTeam netSceneBattleTeam = new NetSceneBattleTeam(data.gameType, data.battleId, data.battleTime);
                    netSceneBattleTeam.setCallback(netCallback);
                    NetSceneQueue.getInstance().add(netSceneBattleTeam);
                }
            } else {
                showTeamList();
            }
        } else {
            teamListView.setVisibility(View.GONE);
            // 90 degrees marks the collapsed arrow; showTeamList turns it to -90 when the list is
            // open.
            moreIcon.setRotation(90f);
        }
    }

    public void showTeamList() {
        // Draws nothing unless a list is cached, an item is bound and that item is still expanded.
        if (teamListJson != null && data != null && data.expanded) {
            View expendView = findView(IdRes.expend_list);
            expendView.setVisibility(View.VISIBLE);
            moreIcon.setRotation(-90f);
            LinearLayout teamList = (LinearLayout) findView(IdRes.team_list);
            // Existing rows are removed first so that repeated expands do not append duplicate
            // players.
            teamList.removeAllViews();
            for (int i = 0; i < teamListJson.length(); i++) {
                JSONObject player = teamListJson.optJSONObject(i);
                if (player != null) {
                    // This local data shadows the field. Entries that are not JSON objects are
                    // skipped.
                    PgBattleRecordPlayerData data = PgBattleRecordPlayerData.parse(player);
                    if (data != null) {
                        PgBattleNewListDetailItemView itemView = new PgBattleNewListDetailItemView(getContext());
                        itemView.bind(data);
                        teamList.addView(itemView);
                    }
                }
            }
        }
    }
}
