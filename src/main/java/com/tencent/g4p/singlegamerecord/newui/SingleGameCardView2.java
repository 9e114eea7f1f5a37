/*
 * Fills a player card for one match record: avatar, role name, an info row and a row of stat
 * tiles. setIsFunnyMode only stores a flag, while setGameCardData stores the HeroRecord and runs
 * bindData, so the mode must be set before the data for it to apply. bindData clears and rebuilds
 * the info row and the stat row on each call, so repeated calls replace views rather than stack
 * them. In funny mode the division icon and name and the last two stat tiles are left out.
 */
package com.tencent.g4p.singlegamerecord.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class SingleGameCardView2 extends FrameLayout {

  private CardView avatarLayout;
  private RoundedImageView playerAvatar = null;
  private LinearLayout infoLayout = null;
  private TextView playerName = null;
  private LinearLayout numberDataLayout = null;

  /**
   * Read only inside bindData; changing it alone does not redraw the card.
   */
  private boolean funnyMode = false;
  private RecordDetailModel.HeroRecord gameCardData = null;

  public SingleGameCardView2(@NonNull Context context) {
    super(context);
    initView();
  }

  public SingleGameCardView2(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public SingleGameCardView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_card_view_2, this, true);

    avatarLayout = (CardView) findViewById(R.id.avatar_layout);
    playerAvatar = (RoundedImageView) findViewById(R.id.player_avatar);
    infoLayout = (LinearLayout) findViewById(R.id.info_layout);
    playerName = (TextView) findViewById(R.id.player_name);
    numberDataLayout = (LinearLayout) findViewById(R.id.number_data_layout);

    playerAvatar.setOval(true);
  }

  private void bindData() {
    // A null record draws nothing and leaves the previous content in place.
    if (gameCardData == null) {
      return;
    }

    if (playerAvatar != null) {
      GlideUtil.with(playerAvatar).load(gameCardData.roleIcon).into(playerAvatar);
    }

    if (playerName != null) {
      playerName.setText(gameCardData.roleName);
    }

    if (infoLayout != null) {
      // Cleared first so a rebind does not append a second set of icons.
      infoLayout.removeAllViews();
      if (!funnyMode) {
        // The division icon is a 20dp square and its name text shares that height, each followed
        // by a 4dp gap.
        int height = DeviceUtils.dp2px(getContext(), 20.f);
        ImageView iconView = new ImageView(getContext());
        GlideUtil.with(iconView).load(gameCardData.divUrl).into(iconView);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(height, height);
        iconParams.rightMargin = DeviceUtils.dp2px(getContext(), 4.0f);
        infoLayout.addView(iconView, iconParams);

        TextView iconText = new TextView(getContext());
        iconText.setGravity(Gravity.CENTER_VERTICAL);
        iconText.setTextAppearance(getContext(), R.style.T12R);
        iconText.setTextColor(getContext().getResources().getColor(R.color.White_A65));
        iconText.setText(gameCardData.divName);
        LinearLayout.LayoutParams iconTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        iconTextParams.gravity = Gravity.CENTER;
        iconTextParams.rightMargin = DeviceUtils.dp2px(getContext(), 4.0f);
        infoLayout.addView(iconText, iconTextParams);
      }

      // 是不是 MVP
      if (gameCardData.isMvp) {
        // The MVP icon is 12dp tall, as wide as its content, and drawn from the start of its
        // bounds.
        ImageView mvpIcon = new ImageView(getContext());
        GlideUtil.with(mvpIcon).load(gameCardData.mvpIcon).into(mvpIcon);

        LinearLayout.LayoutParams mvpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(getContext(), 12.0f));
        mvpIcon.setScaleType(ImageView.ScaleType.FIT_START);
        mvpParams.gravity = Gravity.CENTER;
        mvpParams.rightMargin = DeviceUtils.dp2px(getContext(), 4.0f);
        infoLayout.addView(mvpIcon, mvpParams);
      }
    }

    if (numberDataLayout != null) {
      numberDataLayout.removeAllViews();
      // Every tile is 52dp tall with equal weight, so the tiles split the row evenly; their 2dp
      // side margins leave 4dp between neighbours.
      int itemHeight = DeviceUtils.dp2px(getContext(), 52.0f);
      int itemMargin = DeviceUtils.dp2px(getContext(), 2.0f);

      // 存活
      SingleGameNewDataItemView survivalView = new SingleGameNewDataItemView(getContext());
      survivalView.setValue(gameCardData.survivalTime);
      survivalView.setTip("存活");
      survivalView.setCornerTipVisible(false);
      // The first tile has only a right margin, so the row starts flush with its edge.
      LinearLayout.LayoutParams survivalParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight);
      survivalParams.weight = 1.0f;
      survivalParams.rightMargin = itemMargin;
      numberDataLayout.addView(survivalView, survivalParams);

      // 淘汰
      SingleGameNewDataItemView eliminationView = new SingleGameNewDataItemView(getContext());
      eliminationView.setValue(Integer.toString(gameCardData.eliminations));
      eliminationView.setTip("淘汰");
      eliminationView.setCornerTipVisible(false);
      LinearLayout.LayoutParams eliminationParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
      eliminationParams.weight = 1.0f;
      eliminationParams.leftMargin = itemMargin;
      eliminationParams.rightMargin = itemMargin;
      numberDataLayout.addView(eliminationView, eliminationParams);

      // 伤害
      SingleGameNewDataItemView damageView = new SingleGameNewDataItemView(getContext());
      damageView.setValue(Integer.toString(gameCardData.damage));
      damageView.setTip("伤害");
      damageView.setCornerTipVisible(false);
      LinearLayout.LayoutParams damageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
      damageParams.weight = 1.0f;
      damageParams.leftMargin = itemMargin;
      damageParams.rightMargin = itemMargin;
      numberDataLayout.addView(damageView, damageParams);

      // 娱乐模式下不展示最后两栏数据
      if (funnyMode) {
        // Returning here skips the power and K/D tiles; survival, elimination and damage tiles are
        // always added.
        return;
      }

      // 战力 / 积分
      SingleGameNewDataItemView powerView = new SingleGameNewDataItemView(getContext());
      // Peak matches show the power text and change; other matches show the score instead, in the
      // same tile.
      if (gameCardData.isPeakMatch) {
        powerView.setValue(gameCardData.powerText);
        powerView.setTip("战力");
        // A zero change hides the corner badge. Otherwise positive values get orange and a plus
        // sign, and negative ones get green and a minus before the magnitude: a change of -12
        // shows as "-12" on green.
        if (gameCardData.powerValue != 0) {
          powerView.setCornerTipVisible(true);
          powerView.setCornerTipBkg(gameCardData.powerValue > 0 ? getContext().getResources().getColor(R.color.CgOrange_600) : getContext().getResources().getColor(R.color.CgGreen_600));
          powerView.setCornerTip((gameCardData.powerValue > 0 ? "+" : "-") + Math.abs(gameCardData.powerValue));
        } else {
          powerView.setCornerTipVisible(false);
        }
      } else {
        powerView.setValue(gameCardData.scoreText);
        powerView.setTip("积分");
        // Same badge rule as for power, applied to the score change.
        if (gameCardData.scoreValue != 0) {
          powerView.setCornerTipVisible(true);
          powerView.setCornerTipBkg(gameCardData.scoreValue > 0 ? getContext().getResources().getColor(R.color.CgOrange_600) : getContext().getResources().getColor(R.color.CgGreen_600));
          powerView.setCornerTip((gameCardData.scoreValue > 0 ? "+" : "-") + Math.abs(gameCardData.scoreValue));
        } else {
          powerView.setCornerTipVisible(false);
        }
      }
      LinearLayout.LayoutParams powerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
      powerParams.weight = 1.0f;
      powerParams.leftMargin = itemMargin;
      powerParams.rightMargin = itemMargin;
      numberDataLayout.addView(powerView, powerParams);

      // KD
      SingleGameNewDataItemView kdView = new SingleGameNewDataItemView(getContext());
      kdView.setValue(gameCardData.kdText);
      kdView.setTip("K/D");
      // The K/D badge follows the same sign and colour rule.
      if (gameCardData.kdValue != 0) {
        kdView.setCornerTipVisible(true);
        kdView.setCornerTipBkg(gameCardData.kdValue > 0 ? getContext().getResources().getColor(R.color.CgOrange_600) : getContext().getResources().getColor(R.color.CgGreen_600));
        kdView.setCornerTip((gameCardData.kdValue > 0 ? "+" : "-") + Math.abs(gameCardData.kdValue));
      } else {
        kdView.setCornerTipVisible(false);
      }
      // The last tile has only a left margin, mirroring the first tile.
      LinearLayout.LayoutParams kdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
      kdParams.weight = 1.0f;
      kdParams.leftMargin = itemMargin;
      numberDataLayout.addView(kdView, kdParams);
    }
  }

  /**
   * Each call rebuilds the whole card from the record.
   */
  public void setGameCardData(RecordDetailModel.HeroRecord gameCardData) {
    this.gameCardData = gameCardData;
    bindData();
  }

  /**
   * Takes effect at the next setGameCardData; the current card is not rebuilt.
   */
  public void setIsFunnyMode(boolean flag) {
    funnyMode = flag;
  }
}
