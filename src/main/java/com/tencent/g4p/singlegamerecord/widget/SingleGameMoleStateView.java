/*
 * Shows one player's own record for a game, taken from a RecordDetailModel.WerewolfSelf.
 * setMoleGameStateData stores the model in stateData and calls refreshViews, which loads the
 * remote images through Glide and rebuilds the secondary icon row. It then refreshes the badge
 * grid through the inner adapter, picks header and identity drawables by campType, and fills the
 * stat rows in bindHorizonData. The adapter and the avatar click listener both read stateData when
 * they run, so they always use the most recently set model. The constructors run initViews first,
 * because every refresh step depends on the child views it looks up.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.MyGridView;

public class SingleGameMoleStateView extends FrameLayout {
    /**
     * Holds no list of its own and reads the outer stateData.badgeIcons on every call, so the grid
     * follows whichever model was last set once notifyDataSetChanged is called. A null model or a
     * null or empty list gives a count of 0, so getView is never asked for an item in those cases.
     */
    private class BrandGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (stateData==null || stateData.badgeIcons==null || stateData.badgeIcons.isEmpty()) return 0;
            return stateData.badgeIcons.size();
        }

        @Override
        public Object getItem(int i) {
            if (stateData==null || stateData.badgeIcons==null || stateData.badgeIcons.isEmpty()) return null;
            return stateData.badgeIcons.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled view keeps its size and only gets a new image. Only a freshly created
            // ImageView gets the fixed 80dp by 20dp layout params.
            if (view==null) {
                view = new ImageView(getContext());
                int h = DeviceUtils.dp2px(getContext(), 20);
                int w = DeviceUtils.dp2px(getContext(), 80);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
                view.setLayoutParams(params);
            }
            // The item is cast to String and loaded as a URL. Indices come from the adapter's own
            // getCount, so get(i) stays within the list.
            String data = (String)getItem(i);
            ImageView imageView = (ImageView)view;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            // Glide will not decode this bitmap into a hardware bitmap config. The same option is
            // applied to every image load in this class.
            options.disallowHardwareConfig();
            GlideUtil.with(getContext()).load(data).apply(options).into(imageView);
            return view;
        }
    }

    private ImageView winFlagView = null;
    private ImageView headerBkgView = null;
    private LinearLayout honorContainer = null;
    private MyGridView brandGrid = null;
    private ImageView identityBkgView = null;

    private SingleGameHorisonDataView totalVoteView = null;
    private SingleGameHorisonDataView emergentMeetingView = null;
    private SingleGameHorisonDataView boxTouchView = null;
    private SingleGameHorisonDataView horizonDataRight1View = null;
    private SingleGameHorisonDataView horizonDataRight2View = null;
    private SingleGameHorisonDataView horizonDataRight3View = null;

    private BrandGridAdapter brandAdapter = null;

    private ImageView playerIdView = null;
    private TextView playerNameView = null;
    private CircleImageView playerAvatarView = null;
    private ImageView playerIdentityImage = null;
    private TextView playerIdentityText = null;

    private TextView gameExpView = null;
    private TextView gameDeltaExpView = null;
    private ImageView gameScoreView = null;
    private TextView gameLevelTipView = null;
    private ImageView gameLevelView = null;

    /**
     * Null until setMoleGameStateData is called. Every refresh method and the avatar click
     * listener return early while it is null.
     */
    private RecordDetailModel.WerewolfSelf stateData = null;

    public SingleGameMoleStateView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SingleGameMoleStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleGameMoleStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout is inflated with attachToRoot true, so the findViewById calls below search
        // the inflated children of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_mole_state, this, true);

        winFlagView = findViewById(R.id.win_flag_img);
        headerBkgView = findViewById(R.id.header_bkg);
        honorContainer = findViewById(R.id.game_honor_container);
        brandGrid = findViewById(R.id.game_brand_grid);
        identityBkgView = findViewById(R.id.identity_bkg_view);

        totalVoteView = findViewById(R.id.total_vote_view);
        horizonDataRight1View = findViewById(R.id.horizon_data_right_1);
        emergentMeetingView = findViewById(R.id.emergent_meeting_count);
        boxTouchView = findViewById(R.id.box_touch_count);
        horizonDataRight2View = findViewById(R.id.horizon_data_right_2);
        horizonDataRight3View = findViewById(R.id.horizon_data_right_3);

        playerIdView = findViewById(R.id.player_id_view);
        playerNameView = findViewById(R.id.player_name);
        playerAvatarView = findViewById(R.id.player_avatar);
        playerIdentityImage = findViewById(R.id.player_identity_Image);
        playerIdentityText = findViewById(R.id.player_identity_text);

        gameExpView = findViewById(R.id.game_exp_view);
        gameDeltaExpView = findViewById(R.id.game_delta_exp_view);
        gameScoreView = findViewById(R.id.game_score_view);
        gameLevelTipView = findViewById(R.id.game_level_tip);
        gameLevelView = findViewById(R.id.game_level_view);

        // The listener is installed once but reads stateData at click time, so it opens the battle
        // record for the latest model. userId goes through DataUtil.optLong before it is passed
        // on.
        playerAvatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stateData==null) return;
                BattleRecordActivity.openBattleRecord(getContext(), DataUtil.optLong(stateData.userId), stateData.roleId);
            }
        });
    }

    /**
     * The adapter is created and attached on the first refresh only. Later refreshes just notify
     * it, and it re-reads badgeIcons from stateData.
     */
    private void refreshBrandGrid() {
        if (stateData==null) return;
        if (brandGrid==null) return;

        if (brandAdapter==null) {
            brandAdapter = new BrandGridAdapter();
            brandGrid.setAdapter(brandAdapter);
            ViewCompat.setNestedScrollingEnabled(brandGrid, true);
        }

        brandAdapter.notifyDataSetChanged();
    }

    private void refreshHonorList() {
        if (stateData==null) return;
        if (honorContainer==null) return;

        // The row is cleared on every refresh, so setting data repeatedly replaces the icons
        // instead of appending to them. An empty or null icon list leaves the row empty.
        honorContainer.removeAllViews();
        if (stateData.secondaryIcons==null || stateData.secondaryIcons.isEmpty()) return;

        for (int i = 0; i < stateData.secondaryIcons.size(); ++i) {
            String url = stateData.secondaryIcons.get(i);
            // Empty URLs are skipped, so they leave no blank slot. Each remaining icon is 12dp
            // high with its width taken from the image, plus a 4dp right margin.
            if (TextUtils.isEmpty(url)) continue;

            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DeviceUtils.dp2px(getContext(), 12)
            );
            params.rightMargin = DeviceUtils.dp2px(getContext(), 4);
            honorContainer.addView(imageView, params);

            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.disallowHardwareConfig();

            GlideUtil.with(getContext())
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * The vote, meeting and box rows are bound the same way for every model. The three right-hand
     * rows change meaning with campType. Camp 1 shows taskContribution, urgentTasks and
     * impostorHit, and camp 2 shows eliminated, bombsPlaced and smokeReleased. Any other campType
     * leaves those three rows as they were last bound, or as the layout left them.
     */
    private void bindHorizonData() {
        if (stateData==null) return;

        if (totalVoteView!=null) {
            totalVoteView.setLogo(R.drawable.cg_nginfo_getticket);
            totalVoteView.setUnit("票");
            totalVoteView.setTip("总得票数");
            totalVoteView.setContent(stateData.voteTotal);
        }

        if (stateData.campType==1) {
            if (horizonDataRight1View!=null) {
                horizonDataRight1View.setLogo(R.drawable.cg_nginfo_taskvalue);
                horizonDataRight1View.setUnit("%");
                horizonDataRight1View.setTip("任务贡献");
                horizonDataRight1View.setContent(stateData.taskContribution);
            }

            if (horizonDataRight2View!=null) {
                horizonDataRight2View.setLogo(R.drawable.cg_nginfo_urgenttask);
                horizonDataRight2View.setUnit("件");
                horizonDataRight2View.setTip("紧急任务");
                horizonDataRight2View.setContent(stateData.urgentTasks);
            }

            if (horizonDataRight3View!=null) {
                horizonDataRight3View.setLogo(R.drawable.cg_nginfo_ng);
                horizonDataRight3View.setUnit("次");
                horizonDataRight3View.setTip("投中内鬼");
                horizonDataRight3View.setContent(stateData.impostorHit);
            }
        } else if (stateData.campType==2) {
            if (horizonDataRight1View!=null) {
                horizonDataRight1View.setLogo(R.drawable.cg_nginfo_killtzb);
                horizonDataRight1View.setUnit("人");
                horizonDataRight1View.setTip("淘汰人数");
                horizonDataRight1View.setContent(stateData.eliminated);
            }

            if (horizonDataRight2View!=null) {
                horizonDataRight2View.setLogo(R.drawable.cg_nginfo_setbomb);
                horizonDataRight2View.setUnit("次");
                horizonDataRight2View.setTip("放置炸弹");
                horizonDataRight2View.setContent(stateData.bombsPlaced);
            }

            if (horizonDataRight3View!=null) {
                horizonDataRight3View.setLogo(R.drawable.cg_nginfo_setsmoke);
                horizonDataRight3View.setUnit("次");
                horizonDataRight3View.setTip("释放烟雾");
                horizonDataRight3View.setContent(stateData.smokeReleased);
            }
        }

        if (emergentMeetingView!=null) {
            emergentMeetingView.setLogo(R.drawable.cg_nginfo_meeting);
            emergentMeetingView.setUnit("次");
            emergentMeetingView.setTip("发起紧急会议");
            emergentMeetingView.setContent(stateData.meetingCalls);
        }

        if (boxTouchView!=null) {
            boxTouchView.setLogo(R.drawable.cg_nginfo_actionbox);
            boxTouchView.setUnit("次");
            boxTouchView.setTip("触发盒子");
            boxTouchView.setContent(stateData.boxTriggers);
        }
    }

    /**
     * Does nothing while stateData is null. Each child view is null-checked before it is touched,
     * so a layout without one of the ids still binds the rest.
     */
    private void refreshViews() {
        if (stateData==null) return;

        if (winFlagView!=null) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.disallowHardwareConfig();
            GlideUtil.with(getContext())
                    .load(stateData.resultIcon)
                    .apply(options)
                    .into(winFlagView);
        }

        refreshHonorList();
        refreshBrandGrid();

        if (playerAvatarView!=null) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.disallowHardwareConfig();
            GlideUtil.with(getContext())
                    .load(stateData.roleIcon)
                    .apply(options)
                    .into(playerAvatarView);
        }

        // Only campType 2 and 1 change the header background, identity icon, identity text and
        // identity background. Any other value keeps whatever was shown before.
        if (stateData.campType==2) {
            if (headerBkgView!=null) headerBkgView.setImageResource(R.drawable.cg_bg_team_ng);
            if (playerIdentityImage!=null) playerIdentityImage.setImageResource(R.drawable.cg_teamicon_ng);
            if (playerIdentityText!=null) playerIdentityText.setText(stateData.identityDesc);
            if (identityBkgView!=null) identityBkgView.setImageResource(R.drawable.cg_bg_nginfo);
        } else if (stateData.campType==1) {
            if (headerBkgView!=null) headerBkgView.setImageResource(R.drawable.cg_bg_team_tzb);
            if (playerIdentityImage!=null) playerIdentityImage.setImageResource(R.drawable.cg_teamicon_tzb);
            if (playerIdentityText!=null) playerIdentityText.setText(stateData.identityDesc);
            if (identityBkgView!=null) identityBkgView.setImageResource(R.drawable.cg_bg_tzbinfo);
        }

        // RecordDetailModel.getNumberBadgeRes maps personId to a drawable resource for the seat
        // badge.
        if (playerIdView!=null) playerIdView.setImageResource(RecordDetailModel.getNumberBadgeRes(stateData.personId));
        if (playerNameView!=null) playerNameView.setText(stateData.roleName);

        if (gameExpView!=null) gameExpView.setText(stateData.levelScore);

        // The sign picks the arrow and colour, and the magnitude comes from Math.abs. For example,
        // scoreChange -15 gives "↓15" in CgGreen_600, and +15 gives "↑15" in CgBrand_600. A value
        // of 0 gives empty text and leaves the previous text colour in place.
        if (gameDeltaExpView!=null) {
            String val = Integer.toString(Math.abs(stateData.scoreChange));
            String expStr;
            if (stateData.scoreChange>0) {
                expStr = "↑" + val;
                gameDeltaExpView.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
            } else if (stateData.scoreChange<0) {
                expStr = "↓" + val;
                gameDeltaExpView.setTextColor(getContext().getResources().getColor(R.color.CgGreen_600));
            } else {
                expStr = "";
            }
            gameDeltaExpView.setText(expStr);
        }

        if (gameScoreView!=null) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.disallowHardwareConfig();
            GlideUtil.with(getContext())
                    .load(stateData.ratingIcon)
                    .apply(options)
                    .into(gameScoreView);
        }

        if (gameLevelTipView!=null) gameLevelTipView.setText(stateData.divName);
        if (gameLevelView!=null) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.disallowHardwareConfig();
            GlideUtil.with(getContext())
                    .load(stateData.divUrl)
                    .apply(options)
                    .into(gameLevelView);
        }

        // The stat rows are bound last, after the header and identity views.
        bindHorizonData();
    }

    /**
     * The only public entry point. Passing null stores null, and refreshViews then returns at
     * once, leaving the views showing the previous data.
     */
    public void setMoleGameStateData(RecordDetailModel.WerewolfSelf data) {
        stateData = data;
        refreshViews();
    }

}
