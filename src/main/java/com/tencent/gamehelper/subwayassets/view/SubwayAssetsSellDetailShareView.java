/*
 * Fills a share card for one collected item from a SubwayAssetsSellDetailShareBean. The header
 * shows the owner, and the body shows the item's name, its price with a money or diamond icon, its
 * total count, description, limited badge, quality background and icon. Every constructor inflates
 * the same layout through initView, so all fields are bound before updateView runs. updateView
 * binds the header and item fields, then hands the item to updateDetailUI, which picks a detail
 * panel by item sub type and delegates to updateFishInfo or updateSeasonInfo. The ready listener
 * is reached through the AllImageLoader callback, which posts it to the UI thread.
 */
package com.tencent.gamehelper.subwayassets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamehelper.subway_assets.R;
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootAlbumRsp;
import com.tencent.gamehelper.subwayassets.data.SubwayAssetsSellDetailShareBean;
import com.tencent.gamehelper.utils.AllImageLoader;
import com.tencent.gamehelper.utils.interfaces.OnShareViewReadyListener;

import java.util.ArrayList;
import java.util.List;

public class SubwayAssetsSellDetailShareView extends LinearLayout {
    /**
     * Kept for inflating the layout and for building the AllImageLoader in updateView.
     */
    private Context context;
    private TextView mUserName;
    private TextView mUserServerArea;
    private TextView mPrizeName;
    private TextView mPrizePrice;
    private ImageView mPrizeBg;
    private TextView mPrizeSeasonName;
    private TextView mPrizeSeasonCnt;
    private ImageView mPrizeIcon;
    private TextView mPrizeDesc;
    private ImageView eMoneyIcon;
    private ImageView eDiamondIcon;
    private ImageView stateLimitedDetail;
    private ConstraintLayout prizeDescLayout;
    private ConstraintLayout prizeDescFishLayout;

    public SubwayAssetsSellDetailShareView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SubwayAssetsSellDetailShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SubwayAssetsSellDetailShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates with this view as root, so the children are attached and findViewById on this view
     * resolves them; updateView and the update helpers use these fields without null checks.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.subway_assets_sell_detail_share_layout, this);
        mUserName = findViewById(R.id.user_name);
        mUserServerArea = findViewById(R.id.user_server_area);
        mPrizeName = findViewById(R.id.prize_name);
        mPrizePrice = findViewById(R.id.prize_price);
        mPrizeBg = findViewById(R.id.prize_bg);
        mPrizeSeasonName = findViewById(R.id.prize_season_name);
        mPrizeSeasonCnt = findViewById(R.id.prize_season_cnt);
        mPrizeIcon = findViewById(R.id.prize_icon);
        mPrizeDesc = findViewById(R.id.prize_desc);
        eMoneyIcon = findViewById(R.id.eMoneyIcon);
        eDiamondIcon = findViewById(R.id.eDiamondIcon);
        stateLimitedDetail = findViewById(R.id.state_limited_detail);
        prizeDescLayout = findViewById(R.id.prize_desc_layout);
        prizeDescFishLayout = findViewById(R.id.prize_desc_fish_layout);
    }


    /**
     * Maps a crown code to the icon: 1 and 2 pick the small or large drawable, while 0 and any
     * other value hide the view. For 1 and 2 only the drawable is set, so visibility stays
     * whatever the layout or an earlier call left.
     */
    private void updateCrownIcon(ImageView view, int crown) {
        // 0: 无皇冠, 1: 小皇冠, 2: 大皇冠
        switch (crown) {
            case 0:
                view.setVisibility(View.GONE);
                break;
            case 1:
                view.setImageResource(R.drawable.cg_small);
                break;
            case 2:
                view.setImageResource(R.drawable.cg_large);
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Chooses which detail panel shows under the item. A null item leaves both panels as they
     * were, and an uncollected item hides both. For a collected item, sub type 9848 shows
     * prizeDescFishLayout, 9841 shows prizeDescLayout with the price range, and any other sub type
     * shows prizeDescLayout without it. Each collected branch makes one panel VISIBLE and the
     * other GONE. getCfg() is dereferenced unchecked here.
     */
    private void updateDetailUI(GetEscapeLootAlbumRsp.AlbumItem prizeAffix) {
        if (prizeAffix == null) {
            return;
        }
        //未收集状态
        if (!prizeAffix.getCollected()) {
            prizeDescLayout.setVisibility(View.GONE);
            prizeDescFishLayout.setVisibility(View.GONE);
            return;
        }
        //是否鱼类
        if (prizeAffix.getCfg().getItemSubType() == 9848) {
            prizeDescLayout.setVisibility(View.GONE);
            prizeDescFishLayout.setVisibility(View.VISIBLE);
            updateFishInfo(prizeAffix);
        } else if (prizeAffix.getCfg().getItemSubType() == 9841) {
            prizeDescLayout.setVisibility(View.VISIBLE);
            prizeDescFishLayout.setVisibility(View.GONE);
            updateSeasonInfo(prizeAffix, true);
        } else {
            prizeDescLayout.setVisibility(View.VISIBLE);
            prizeDescFishLayout.setVisibility(View.GONE);
            updateSeasonInfo(prizeAffix, false);
        }
    }

    /**
     * Fills prizeDescFishLayout with the first-season line, then the max and min fish rows. A
     * row's container is visible only when its fish object is non-null, and only then are its size
     * text and crown icon filled. A missing fish therefore leaves that row's old values in place
     * but hidden.
     */
    private void updateFishInfo(GetEscapeLootAlbumRsp.AlbumItem prizeAffix) {
        //第一季
        TextView textView = prizeDescFishLayout.findViewById(R.id.prize_desc_season1);
        if (textView != null) {
            // Stored season numbers are shown one lower, so getFirstSeason() of 3 gives "CH.2赛季".
            textView.setText("CH." + (prizeAffix.getFirstSeason() - 1) + "赛季");
        }
        //最大鱼
        prizeDescFishLayout.findViewById(R.id.prize_desc_layout2).setVisibility(prizeAffix.getMaxFish() != null? View.VISIBLE : View.GONE);
        //最小鱼
        prizeDescFishLayout.findViewById(R.id.prize_desc_layout3).setVisibility(prizeAffix.getMinFish() != null? View.VISIBLE : View.GONE);
        if (prizeAffix.getMaxFish() != null) {
            TextView largeNum = prizeDescFishLayout.findViewById(R.id.large_num);
            ImageView imageView = prizeDescFishLayout.findViewById(R.id.max_fish_img);
            if (largeNum != null) {
                // The size is shown with a " cm" suffix, so a size of 42 gives "42 cm"; the crown
                // icon is then set from the same fish.
                largeNum.setText(prizeAffix.getMaxFish().getSize() + " cm");
            }
            if (imageView != null) {
                if (prizeAffix.getMaxFish() != null) {
                    updateCrownIcon(imageView, prizeAffix.getMaxFish().getCrown());
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
        if (prizeAffix.getMinFish() != null) {
            TextView littleNum = prizeDescFishLayout.findViewById(R.id.small_num);
            ImageView imageView = prizeDescFishLayout.findViewById(R.id.min_fish_img);
            if (littleNum != null) {
                littleNum.setText(prizeAffix.getMinFish().getSize() + " cm");
            }
            if (imageView != null) {
                if (prizeAffix.getMinFish() != null) {
                    updateCrownIcon(imageView, prizeAffix.getMinFish().getCrown());
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills prizeDescLayout with the first season, best season and best-season count, then handles
     * the price range. When isGone is true, the sale row and the prize_desc_button_view2 image
     * become visible and max and min worth are written. When it is false, the sale row is hidden.
     * isGone is a boxed Boolean, so a null argument would throw when unboxed at the if; the shown
     * callers pass only true or false.
     */
    private void updateSeasonInfo(GetEscapeLootAlbumRsp.AlbumItem prizeAffix, Boolean isGone) {
        //第一季
        TextView textView = prizeDescLayout.findViewById(R.id.prize_desc_season1);
        //最佳赛季
        TextView textView2 = prizeDescLayout.findViewById(R.id.prize_desc_season2);
        TextView textCount = prizeDescLayout.findViewById(R.id.text_count);
        if (textView != null) {
            textView.setText("CH." + (prizeAffix.getFirstSeason() - 1) + "赛季");
        }
        if (textView2 != null) {
            // Uses the same minus-one rule, so getBestSeason() of 5 shows "CH.4赛季".
            textView2.setText("CH." + (prizeAffix.getBestSeason() - 1) + "赛季");
        }
        if (textCount != null) {
            textCount.setText(String.valueOf(prizeAffix.getBestSeasonCount()));
        }
        //为真时显示售价区间，否则隐藏售价区间
        if (isGone) {
            ConstraintLayout saleLayout = prizeDescLayout.findViewById(R.id.prize_desc_layout3);
            ImageView dateView = prizeDescLayout.findViewById(R.id.prize_desc_button_view2);
            TextView maxPrice = prizeDescLayout.findViewById(R.id.max_price);
            TextView minPrice = prizeDescLayout.findViewById(R.id.min_price);
            if (saleLayout != null) {
                saleLayout.setVisibility(View.VISIBLE);
            }
            if (dateView != null) {
                dateView.setVisibility(View.VISIBLE);
            }
            if (maxPrice != null) {
                maxPrice.setText(String.valueOf(prizeAffix.getMaxWorth()));
            }
            if (minPrice != null) {
                minPrice.setText(String.valueOf(prizeAffix.getMinWorth()));
            }
        } else {
            ConstraintLayout saleLayout = prizeDescLayout.findViewById(R.id.prize_desc_layout3);
            ImageView dateView = prizeDescLayout.findViewById(R.id.prize_desc_button_view2);
            if (saleLayout != null) {
                saleLayout.setVisibility(View.GONE);
            }
            if (dateView != null) {
                // INVISIBLE keeps the image's space in its ConstraintLayout while the sale row
                // collapses with GONE, so neighbours constrained to the image keep their position.
                dateView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Binds the bean to the card and starts the icon load. The bean, its prize affix and that
     * affix's cfg are dereferenced without checks, so none may be null. The loader's URL list
     * holds only the item icon. Its callback posts onReady to this view's queue, so the listener
     * runs on the UI thread. All text and visibility are set synchronously, then loadImage is
     * called, and updateDetailUI runs last.
     */
    public void updateView(SubwayAssetsSellDetailShareBean subwayAssetsSellShareBean, OnShareViewReadyListener onShareViewReadyListener) {
        List<String> imgList = new ArrayList<>();
        imgList.add(subwayAssetsSellShareBean.getPrizeAffix().getCfg().getIcon());
        AllImageLoader imageLoader = new AllImageLoader(context, imgList, () -> post(() -> onShareViewReadyListener.onReady()));
        // Tab type picks the suffix after the camp nickname: 2 and 3 each have their own, and
        // every other value gets the last one.
        if (subwayAssetsSellShareBean.getTabType() == 2) {
            mUserName.setText(subwayAssetsSellShareBean.getCampNickname() + " 已收集的盲盒");
        } else if (subwayAssetsSellShareBean.getTabType() == 3) {
            mUserName.setText(subwayAssetsSellShareBean.getCampNickname() + " 已收集的鱼");
        } else {
            mUserName.setText(subwayAssetsSellShareBean.getCampNickname() + " 已收集的变卖物");
        }
        // Two spaces separate the game nickname from the channels.
        String userServer = subwayAssetsSellShareBean.getGameNickname() + "  " + subwayAssetsSellShareBean.getGameChannels();
        mUserServerArea.setText(userServer);
        //单个详情
        mPrizeName.setText(subwayAssetsSellShareBean.getPrizeAffix().getCfg().getName());
        mPrizePrice.setText(subwayAssetsSellShareBean.getPrizeAffix().getCfg().getPrice() + "");
        //钻石类显示钻石价格
        if (subwayAssetsSellShareBean.getPrizeAffix().getCfg().getItemSubType() == 9852) {
            mPrizePrice.setText(subwayAssetsSellShareBean.getPrizeAffix().getCfg().getDiamond() + "");
            eDiamondIcon.setVisibility(VISIBLE);
            eMoneyIcon.setVisibility(GONE);
        }
        else {
            mPrizePrice.setText(subwayAssetsSellShareBean.getPrizeAffix().getCfg().getPrice() + "");
            eDiamondIcon.setVisibility(GONE);
            eMoneyIcon.setVisibility(VISIBLE);
        }
        //收集总数
        mPrizeSeasonCnt.setText(subwayAssetsSellShareBean.getPrizeAffix().getTotalCount() + "");
        mPrizeDesc.setText(subwayAssetsSellShareBean.getPrizeAffix().getCfg().getDesc());
        stateLimitedDetail.setVisibility(subwayAssetsSellShareBean.getPrizeAffix().getLimited()? VISIBLE : GONE);
        // Qualities 106 to 109 each map to their own background, and any other quality keeps the
        // 106 drawable chosen here as the default.
        int prizeBgResId = R.drawable.cg_metroitembg_quality_106;
        switch (subwayAssetsSellShareBean.getPrizeAffix().getCfg().getQuality()) {
            case 106:
                prizeBgResId = R.drawable.cg_metroitembg_quality_106;
                break;
            case 107:
                prizeBgResId = R.drawable.cg_metroitembg_quality_107;
                break;
            case 108:
                prizeBgResId = R.drawable.cg_metroitembg_quality_108;
                break;
            case 109:
                prizeBgResId = R.drawable.cg_metroitembg_quality_109;
                break;
            default:
                break;
        }
        mPrizeBg.setImageResource(prizeBgResId);

        // The icon goes through the same loader whose URL list was built from this icon above.
        imageLoader.loadImage(mPrizeIcon, subwayAssetsSellShareBean.getPrizeAffix().getCfg().getIcon());
       updateDetailUI(subwayAssetsSellShareBean.getPrizeAffix());

    }
}
