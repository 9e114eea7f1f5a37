/*
 * Renders one player's record card for a single match: round avatar, name, rank badge, MVP badge,
 * five stat tiles, and the KD and point (score or power) figures with change arrows. initViews
 * looks up the views once from the inflated layout. setGameCardData stores the HeroRecord and
 * calls bindData, which rebuilds the child views of the rank, MVP and stat containers on every
 * call. The funny-mode flag drops the rank badge and hides the KD and point area, but only
 * bindData reads it, so setIsFunnyMode must come before setGameCardData to change the card. The
 * tips icon opens a popup that joins the record's rating tips into one multi-line string.
 */
package com.tencent.g4p.singlegamerecord.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.subway.SubwayTipPopupWindow;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

//单局战绩的卡片视图，自定义的UI控件
public class SingleGameNewCardView2 extends FrameLayout
{
    private CardView avatarLayout;

    //玩家的头像
    private RoundedImageView playerAvatar = null;
    //段位图标和段位名称
    private LinearLayout infoDataLayout = null;
    //玩家的名称
    private TextView playerName = null;
    //参赛、淘汰、助攻、伤害、救援等数据
    private LinearLayout numberDataLayout = null;
    //是否为娱乐模式
    private boolean funnyMode = false;
    //MVP标识区域
    private LinearLayout mvpLayout;

    //卡牌数据
    private RecordDetailModel.HeroRecord gameData = null;

    //积分或战力数字
    private TextView pointNumber = null;
    //积分或战力的文本标签
    private TextView pointLabel = null;
    //积分或战力变化数值
    private TextView pointNumberChange = null;
    //KD数值
    private TextView kdNumber = null;
    //KD变化数值
    private TextView kdNumberChange = null;

    //显示小地铁的提示图标
    private ImageView showTipsIcon = null;
    //积分或战力变化图标
    private ImageView pointChangeImg = null;
    //KD变化图标
    private ImageView kdChangeImg = null;
    //存储积分和KD变化区域
    private LinearLayout changeDataLayout = null;

    /**
     * Container handed to the tips popup together with the tips icon when the popup is shown.
     */
    private ConstraintLayout constraintLayout;

    /**
     * Each constructor inflates the same layout through initViews, so all child views exist before
     * any setter is called.
     */
    public SingleGameNewCardView2(@NonNull Context context)
    {
        super(context);
        initViews();
    }

    private void initViews()
    {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_new_card_view_2, this, true);
        avatarLayout = findViewById(R.id.avatar_layout);
        //玩家的头像
        playerAvatar = findViewById(R.id.player_avatar);
        //段位图标和段位名称
        infoDataLayout = findViewById(R.id.info_data_layout);
        //MVP标识
        mvpLayout = findViewById(R.id.mvp_layout);
        //玩家的名称
        playerName = findViewById(R.id.player_name);
        //参赛、淘汰、助攻、伤害、救援等数据
        numberDataLayout = findViewById(R.id.number_data_layout);

        //积分或战力
        pointLabel = findViewById(R.id.point);
        //积分或战力数字
        pointNumber = findViewById(R.id.point_number);
        //积分或战力变化数值
        pointNumberChange = findViewById(R.id.point_number_change);

        //KD数值
        kdNumber = findViewById(R.id.kd_number);
        //KD变化数值
        kdNumberChange = findViewById(R.id.kd_number_change);

        //显示小地铁的图标
        showTipsIcon = findViewById(R.id.show_tips);

        // The avatar is made oval once here, because bindData only replaces its image.
        playerAvatar.setOval(true);

        //积分或战力变化图标
        pointChangeImg = (ImageView) findViewById(R.id.point_change_img);
        //KD变化图标
        kdChangeImg = (ImageView) findViewById(R.id.kd_change_img);

        //存储积分和KD变化区域
        changeDataLayout = (LinearLayout) findViewById(R.id.change_data_layout);

        constraintLayout = (ConstraintLayout) findViewById(R.id.constraint_layout);
    }

    /**
     * Builds the popup text again on every click from the current gameData, so it always reflects
     * the record bound last.
     */
    private void showTipsPopup()
    {
        //存储战绩小tips
        StringBuilder tipsBuilder = new StringBuilder();

        // Tips are only read when a record is bound and its tip list has entries; otherwise the
        // builder stays empty.
        if(gameData != null && !gameData.ratingTips.isEmpty())
        {
            //遍历了所有的提示信息，每条之后加一个换行，存储到stringbuilder中
            for (RecordDetailModel.RatingTip tip : gameData.ratingTips)
            {
                tipsBuilder.append(tip.content);
                // For tips with contents "A" and "B" the builder holds "A\nB\n" after the loop,
                // and the trim below turns it into "A\nB".
                tipsBuilder.append("\n");
            }
            //删除最后的换行
            if(tipsBuilder.length() > 0)
            {
                // Only the final newline is removed, so the joined text does not end with a blank
                // line.
                tipsBuilder.deleteCharAt(tipsBuilder.length() - 1);
            }
        }
        // The popup is created and shown with whatever text was built, even when no tips were
        // appended.
        SubwayTipPopupWindow popupWindow = new SubwayTipPopupWindow(getContext(),
                tipsBuilder.toString(),true);

        //显示提示内容
        popupWindow.showTip(constraintLayout, showTipsIcon,  true);
    }

    //绑定玩家的数据到UI中
    private void bindData()
    {
        //如果游戏数据为空，则直接返回
        if(gameData == null)
        {
            // Without data every view keeps what it showed before, because nothing is cleared.
            return;
        }

        if(playerAvatar != null)
        {
            // Glide loads the role icon into the avatar asynchronously.
            GlideUtil.with(playerAvatar).load(gameData.roleIcon).into(playerAvatar);
        }
        if(playerName != null)
        {
            playerName.setText(gameData.roleName);
        }

        //判断当前是否有提示内容，如果没有提示内容，则将小地铁的图标隐藏
        if(gameData == null || gameData.ratingTips == null || gameData.ratingTips.isEmpty())
        {
            // The icon is hidden when the tip list is null or empty, so the popup can normally be
            // opened only when at least one tip exists.
            showTipsIcon.setVisibility(View.GONE);
        }
        else
        {
            showTipsIcon.setVisibility(View.VISIBLE);
        }

        //点击显示tips
        showTipsIcon.setOnClickListener(new View.OnClickListener()
        {
            // The listener is set again on each bind and replaces the previous one, so the icon
            // has only one popup handler.
            @Override
            public void onClick(View view)
            {
                //调用函数，显示小地铁提示信息
                showTipsPopup();
            }
        });

        if(infoDataLayout != null)
        {
            // Old children are removed first so a rebind replaces the rank badge instead of adding
            // a second one; in funny mode the container is left empty.
            infoDataLayout.removeAllViews();
            if(!funnyMode)
            {
                //段位头像的宽高
                int divImgSize = DeviceUtils.dp2px(getContext(), 20f);
                // The rank icon is a 20 dp square with a 4 dp gap on its right, built in code
                // rather than in the layout.
                ImageView divImg = new ImageView(getContext());
                // The rank image loads asynchronously and FIT_XY stretches it to fill the square.
                GlideUtil.with(divImg).load(gameData.divUrl).into(divImg);
                divImg.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(divImgSize, divImgSize);
                imgParam.rightMargin =  DeviceUtils.dp2px(getContext(), 4f);
                //加载段位信息
                infoDataLayout.addView(divImg, imgParam);
                //段位的名称
                TextView divText = new TextView(getContext());
                // The rank name gets the same 20 dp height as the icon and is centred vertically,
                // so the text lines up with the icon.
                divText.setGravity(Gravity.CENTER_VERTICAL);
                divText.setTextAppearance(getContext(), R.style.T12R);
                // The White_A65 colour is set after the text appearance, so it overrides any
                // colour that the style defines.
                divText.setTextColor(getContext().getResources().getColor(R.color.White_A65));
                divText.setText(gameData.divName);
                //设置段位名称的布局参数
                LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        divImgSize);
                textParam.gravity = Gravity.CENTER;
                textParam.rightMargin = DeviceUtils.dp2px(getContext(), 4f);
                //添加信息的段位信息
                infoDataLayout.addView(divText, textParam);
            }
        }

        //显示MVP标识
        if (mvpLayout != null)
        {
            // Cleared on every bind so a record that is not MVP shows no badge left over from an
            // earlier record.
            mvpLayout.removeAllViews();
            if(gameData.isMvp)
            {
                ImageView mvpImg = new ImageView(getContext());
                GlideUtil.with(mvpImg).load(gameData.mvpIcon).into(mvpImg);
                // The MVP badge is 12 dp high, its width wraps the image, and it is drawn from the
                // start of its bounds with a 4 dp gap on the right.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        DeviceUtils.dp2px(getContext(), 12));
                mvpImg.setScaleType(ImageView.ScaleType.FIT_START);
                params.gravity = Gravity.CENTER;
                params.rightMargin = DeviceUtils.dp2px(getContext(), 4);
                //mvp卡牌
                mvpLayout.addView(mvpImg, params);
            }
        }

        //添加参赛、淘汰、助攻、伤害、救援部分的布局
        if (numberDataLayout != null)
        {
            // The five stat tiles are rebuilt on each bind. Each is 52 dp tall with weight 1, so
            // they share the container equally. Margins of 2 dp separate them, and the first tile
            // has only a right margin.
            numberDataLayout.removeAllViews();
            int dataItemHeight = DeviceUtils.dp2px(getContext(), 52f);
            int itemMargin = DeviceUtils.dp2px(getContext(), 2f);
            SingleGameNewDataItemView timeItem = new SingleGameNewDataItemView(getContext());
            // Survival time is passed through as text, while the other counts are converted with
            // Integer.toString.
            timeItem.setValue(gameData.survivalTime);
            timeItem.setTip("参赛");
            // The corner tip is hidden on all five tiles.
            timeItem.setCornerTipVisible(false);
            LinearLayout.LayoutParams timeItemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dataItemHeight);
            //添加参赛时间部分的布局
            timeItemParam.weight = 1f;
            timeItemParam.rightMargin = itemMargin;
            numberDataLayout.addView(timeItem, timeItemParam);
            //击杀
            SingleGameNewDataItemView killItem = new SingleGameNewDataItemView(getContext());
            killItem.setValue(Integer.toString(gameData.eliminations));
            killItem.setTip("淘汰");
            killItem.setCornerTipVisible(false);
            LinearLayout.LayoutParams killItemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dataItemHeight);
            killItemParam.weight = 1f;
            killItemParam.leftMargin = itemMargin;
            killItemParam.rightMargin = itemMargin;
            numberDataLayout.addView(killItem, killItemParam);
            //助攻
            SingleGameNewDataItemView assistItem = new SingleGameNewDataItemView(getContext());
            assistItem.setValue(Integer.toString(gameData.assists));
            assistItem.setTip("助攻");
            assistItem.setCornerTipVisible(false);
            LinearLayout.LayoutParams assistItemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dataItemHeight);
            assistItemParam.weight = 1f;
            assistItemParam.leftMargin = itemMargin;
            assistItemParam.rightMargin = itemMargin;
            numberDataLayout.addView(assistItem, assistItemParam);
            //物伤
            SingleGameNewDataItemView damageItem = new SingleGameNewDataItemView(getContext());
            damageItem.setValue(Integer.toString(gameData.damage));
            damageItem.setTip("伤害");
            damageItem.setCornerTipVisible(false);
            LinearLayout.LayoutParams damageItemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dataItemHeight);
            damageItemParam.weight = 1f;
            damageItemParam.leftMargin = itemMargin;
            damageItemParam.rightMargin = itemMargin;
            numberDataLayout.addView(damageItem, damageItemParam);
            //救援
            SingleGameNewDataItemView rescueItem = new SingleGameNewDataItemView(getContext());
            rescueItem.setValue(Integer.toString(gameData.rescues));
            rescueItem.setTip("救援");
            rescueItem.setCornerTipVisible(false);
            LinearLayout.LayoutParams rescueItemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dataItemHeight);
            rescueItemParam.weight = 1f;
            rescueItemParam.leftMargin = itemMargin;
            rescueItemParam.rightMargin = itemMargin;
            numberDataLayout.addView(rescueItem, rescueItemParam);

            //娱乐模式
            if (funnyMode)
            {
                //隐藏kd和积分
                changeDataLayout.setVisibility(GONE);
            }
            else
            {
                // The KD and point area is refreshed only inside this block, so it depends on
                // numberDataLayout having been found. Setting VISIBLE here undoes a GONE left by
                // an earlier funny-mode bind.
                changeDataLayout.setVisibility(VISIBLE);
                // A non-zero KD change shows an arrow: up with CgBrand_600 when positive, down
                // with CgGreen_600 when negative. The change text uses Math.abs, so only the arrow
                // and colour carry the sign. A zero change shows "0" with the arrow hidden.
                if(gameData.kdValue != 0)
                {
                    kdChangeImg.setVisibility(VISIBLE);
                    //显示变化图标的内容
                    if(gameData.kdValue > 0)
                    {
                        //箭头向上
                        kdChangeImg.setImageResource(R.drawable.cg_icon_up);
                        // The colour is set on the change text, not on the arrow image.
                        kdNumberChange.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                    }
                    else
                    {
                        kdChangeImg.setImageResource(R.drawable.cg_icon_down);
                        kdNumberChange.setTextColor(getContext().getResources().getColor(R.color.CgGreen_600));
                    }
                    //显示kd的内容
                    kdNumber.setText(gameData.kdText);
                    //kd的变化值
                    kdNumberChange.setText("" + Math.abs(gameData.kdValue));
                }
                else
                {
                    //kd的分数值
                    kdNumber.setText(gameData.kdText);
                    //kd变化
                    kdNumberChange.setText("0");
                    //隐藏kd变化的图表
                    kdChangeImg.setVisibility(GONE);
                }

                // Peak matches show the label 战力 with powerText and powerValue. Other matches show
                // 积分 with scoreText and scoreValue. Both follow the same arrow, colour and zero
                // rules as KD.
                if(gameData.isPeakMatch)
                {
                    //显示战力
                    pointLabel.setText("战力");
                    if(gameData.powerValue != 0)
                    {
                        pointChangeImg.setVisibility(VISIBLE);
                        if(gameData.powerValue > 0)
                        {
                            pointChangeImg.setImageResource(R.drawable.cg_icon_up);
                            pointNumberChange.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                        }
                        else
                        {
                            pointChangeImg.setImageResource(R.drawable.cg_icon_down);
                            pointNumberChange.setTextColor(getContext().getResources().getColor(R.color.CgGreen_600));
                        }
                        pointNumber.setText(gameData.powerText);
                        // For example, a powerValue of -15 shows the down arrow, the green colour
                        // and the text "15".
                        pointNumberChange.setText("" + Math.abs(gameData.powerValue));
                    }
                    else
                    {
                        pointNumber.setText(gameData.powerText);
                        pointNumberChange.setText("0");
                        pointChangeImg.setVisibility(GONE);
                    }
                }
                else
                {
                    //显示积分
                    pointLabel.setText("积分");
                    if(gameData.scoreValue != 0)
                    {
                        pointChangeImg.setVisibility(VISIBLE);
                        if(gameData.scoreValue > 0)
                        {
                            pointChangeImg.setImageResource(R.drawable.cg_icon_up);
                            pointNumberChange.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                        }
                        else
                        {
                            pointChangeImg.setImageResource(R.drawable.cg_icon_down);
                            pointNumberChange.setTextColor(getContext().getResources().getColor(R.color.CgGreen_600));
                        }
                        pointNumber.setText(gameData.scoreText);
                        pointNumberChange.setText("" + Math.abs(gameData.scoreValue));
                    }
                    else
                    {
                        pointNumber.setText(gameData.scoreText);
                        pointNumberChange.setText("0");
                        pointChangeImg.setVisibility(GONE);
                    }
                }
            }
        }
    }

    //将解析的对战记录的数据传递进来
    public void setGameCardData(RecordDetailModel.HeroRecord data)
    {
        // Stores the reference and rebinds at once; passing null leaves the display unchanged
        // because bindData returns early.
        gameData = data;
        //绑定相关的数据信息
        bindData();
    }

    /**
     * The flag is only stored and the card is not redrawn, so the new mode appears on the next
     * setGameCardData.
     */
    public void setIsFunnyMode(boolean isFunnyMode)
    {
        funnyMode = isFunnyMode;
    }

    /**
     * This constructor is used when the view is inflated from XML.
     */
    public SingleGameNewCardView2(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public SingleGameNewCardView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
