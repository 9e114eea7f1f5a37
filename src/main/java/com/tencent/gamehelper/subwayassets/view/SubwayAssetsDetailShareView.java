/*
 * Renders a share card for one loot item. It inflates the layout and caches view references once
 * at construction, then fills those views on each updateView call from a
 * SubwayAssetsDetailShareBean. updateView sets the user line, the prize name, a price with a
 * diamond or money icon, a quality background, the season texts and up to four affix rows. It also
 * starts loading the prize icon through AllImageLoader, and when that loader reports completion,
 * the caller's OnShareViewReadyListener is posted to this view's message queue.
 */
package com.tencent.gamehelper.subwayassets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamehelper.subway_assets.R;
import com.tencent.gamehelper.subwayassets.data.PrizeAffixBean;
import com.tencent.gamehelper.subwayassets.data.SubwayAssetsDetailShareBean;
import com.tencent.gamehelper.utils.AllImageLoader;
import com.tencent.gamehelper.utils.interfaces.OnShareViewReadyListener;

import java.util.ArrayList;
import java.util.List;

public class SubwayAssetsDetailShareView extends LinearLayout {
    /**
     * Set in every constructor before initView runs, because initView inflates through it; calling
     * initView first would inflate with a null context.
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

    private ConstraintLayout mPrizeDescLayout1;
    private TextView mPrizeDescName1;
    private TextView mPrizeDesc1;
    private ImageView mPrizeDescButtonView1;

    private ConstraintLayout mPrizeDescLayout2;
    private TextView mPrizeDescName2;
    private TextView mPrizeDesc2;
    private ImageView mPrizeDescButtonView2;

    private ConstraintLayout mPrizeDescLayout3;
    private TextView mPrizeDescName3;
    private TextView mPrizeDesc3;
    private ImageView mPrizeDescButtonView3;

    private ConstraintLayout mPrizeDescLayout4;
    private TextView mPrizeDescName4;
    private TextView mPrizeDesc4;
    private ImageView mPrizeDescButtonView4;



    public SubwayAssetsDetailShareView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SubwayAssetsDetailShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SubwayAssetsDetailShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflating with this as the root attaches the layout's views directly under this
     * LinearLayout, which is why the following findViewById calls on this view can reach them.
     */
    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.subway_assets_detail_share_layout, this);

        mUserName = findViewById(R.id.user_name);
        mUserServerArea = findViewById(R.id.user_server_area);

        ConstraintLayout mPrizeDetailLayout = findViewById(R.id.prize_detail_layout);

        mPrizeName = mPrizeDetailLayout.findViewById(R.id.prize_name);
        mPrizePrice = mPrizeDetailLayout.findViewById(R.id.prize_price);
        mPrizeBg = mPrizeDetailLayout.findViewById(R.id.prize_bg);
        mPrizeSeasonName = mPrizeDetailLayout.findViewById(R.id.prize_season_name);
        mPrizeSeasonCnt = mPrizeDetailLayout.findViewById(R.id.prize_season_cnt);

        mPrizeIcon = mPrizeDetailLayout.findViewById(R.id.prize_icon);
        // R.id.prize_desc is also the id of the description text inside each affix row.
        // findViewById returns the first match in a depth-first search, so which view lands here
        // depends on where those rows sit in the layout.
        mPrizeDesc = mPrizeDetailLayout.findViewById(R.id.prize_desc);
        eMoneyIcon = mPrizeDetailLayout.findViewById(R.id.eMoneyIcon);
        eDiamondIcon = mPrizeDetailLayout.findViewById(R.id.eDiamondIcon);

        // The four affix rows reuse the same child ids, so each row's children are looked up
        // inside that row's ConstraintLayout; a lookup on the parent would return the same view
        // for every row.
        mPrizeDescLayout1 = mPrizeDetailLayout.findViewById(R.id.prize_desc_layout1);
        mPrizeDescName1 = mPrizeDescLayout1.findViewById(R.id.prize_desc_name);
        mPrizeDesc1 = mPrizeDescLayout1.findViewById(R.id.prize_desc);
        mPrizeDescButtonView1 = mPrizeDescLayout1.findViewById(R.id.prize_desc_button_view);

        mPrizeDescLayout2 = mPrizeDetailLayout.findViewById(R.id.prize_desc_layout2);
        mPrizeDescName2 = mPrizeDescLayout2.findViewById(R.id.prize_desc_name);
        mPrizeDesc2 = mPrizeDescLayout2.findViewById(R.id.prize_desc);
        mPrizeDescButtonView2 = mPrizeDescLayout2.findViewById(R.id.prize_desc_button_view);

        mPrizeDescLayout3 = mPrizeDetailLayout.findViewById(R.id.prize_desc_layout3);
        mPrizeDescName3 = mPrizeDescLayout3.findViewById(R.id.prize_desc_name);
        mPrizeDesc3 = mPrizeDescLayout3.findViewById(R.id.prize_desc);
        mPrizeDescButtonView3 = mPrizeDescLayout3.findViewById(R.id.prize_desc_button_view);

        mPrizeDescLayout4 = mPrizeDetailLayout.findViewById(R.id.prize_desc_layout4);
        mPrizeDescName4 = mPrizeDescLayout4.findViewById(R.id.prize_desc_name);
        mPrizeDesc4 = mPrizeDescLayout4.findViewById(R.id.prize_desc);
        mPrizeDescButtonView4 = mPrizeDescLayout4.findViewById(R.id.prize_desc_button_view);

    }

    /**
     * Can be called repeatedly on the same view, since every visibility touched below is set on
     * both paths and earlier state does not carry into the next card. info and its affix list must
     * be non-null, because both are dereferenced without checks.
     */
    public void updateView(SubwayAssetsDetailShareBean info, OnShareViewReadyListener listener) {
        /**
         * 请求图片，并加载图片。图片下载完成后，进行分享渲染。
         */
        List<String> iconList = new ArrayList<>();
        iconList.add(info.getPrizeIconUrl());
        // The loader gets the same single URL that loadImage receives below. Its completion
        // callback wraps onReady in post, so the listener runs from this view's message queue on
        // the main thread instead of directly inside the loader's callback.
        AllImageLoader imageLoader = new AllImageLoader(context, iconList, () -> post(listener::onReady));

        // Text is built by concatenation, so a null nickname or channel shows as the word null;
        // the area line joins the game nickname and the channels with two spaces.
        mUserName.setText(info.getCampNickname() + " 的地铁战利品");
        mUserServerArea.setText(info.getGameNickname() + "  " + info.getGameChannels());

        mPrizeName.setText(info.getPrizeName());
        // Items of sub type 9852 show the diamond value and diamond icon, and any other sub type
        // shows the prize price with the money icon. The unused icon is set to GONE so it takes no
        // space.
        if(info.getItemSubType() == 9852){
            mPrizePrice.setText(info.getDiamond());
            eDiamondIcon.setVisibility(VISIBLE);
            eMoneyIcon.setVisibility(GONE);
        }else {
            mPrizePrice.setText(info.getPrizePrice());
            eDiamondIcon.setVisibility(GONE);
            eMoneyIcon.setVisibility(VISIBLE);
        }

        int i = info.getPrizeBgCode();
        // Starts at the 106 drawable, so any code outside 106 to 109, such as 0 or 110, falls back
        // to it.
        int res = R.drawable.cg_metroitembg_quality_106;
        switch (i) {
            case 106:
                res = R.drawable.cg_metroitembg_quality_106;
                break;
            case 107:
                res = R.drawable.cg_metroitembg_quality_107;
                break;
            case 108:
                res = R.drawable.cg_metroitembg_quality_108;
                break;
            case 109:
                res = R.drawable.cg_metroitembg_quality_109;
                break;
        }

        mPrizeBg.setImageResource(res);
        mPrizeSeasonName.setText(info.getPrizeSeasonName());
        mPrizeSeasonCnt.setText(info.getPrizeSeasonCnt());

        imageLoader.loadImage(mPrizeIcon, info.getPrizeIconUrl());
        mPrizeDesc.setText(info.getPrizeDesc());

        ArrayList<PrizeAffixBean> prizeAffixes = info.getPrizeAffix();
        // All rows start hidden and all button views start visible. Rows beyond the current affix
        // count therefore stay hidden, and a button hidden for an earlier list is shown again.
        mPrizeDescLayout1.setVisibility(GONE);
        mPrizeDescLayout2.setVisibility(GONE);
        mPrizeDescLayout3.setVisibility(GONE);
        mPrizeDescLayout4.setVisibility(GONE);
        mPrizeDescButtonView1.setVisibility(VISIBLE);
        mPrizeDescButtonView2.setVisibility(VISIBLE);
        mPrizeDescButtonView3.setVisibility(VISIBLE);
        mPrizeDescButtonView4.setVisibility(VISIBLE);
        // Only indices 0 to 3 have a row, so a fifth or later affix is read but not shown, and an
        // empty list leaves every row GONE. Example: with two affixes, rows 1 and 2 are shown,
        // rows 3 and 4 stay hidden, and row 2's button view becomes invisible.
        for(int index = 0; index < prizeAffixes.size(); ++index){
            PrizeAffixBean prizeAffixBean = prizeAffixes.get(index);
            String prizeAffixName = prizeAffixBean.getPrizeAffixName();
            String PrizeAffixDesc = prizeAffixBean.getPrizeAffixDesc();

            if (index == 0){
                mPrizeDescLayout1.setVisibility(VISIBLE);
                mPrizeDescName1.setText(prizeAffixName);
                mPrizeDesc1.setText(PrizeAffixDesc);
                // The last affix's row hides its button view with INVISIBLE rather than GONE, so
                // the view keeps its space. With more than four affixes no row is last, and row
                // 4's button stays visible.
                if(prizeAffixes.size() - 1 == index){
                    mPrizeDescButtonView1.setVisibility(INVISIBLE);
                }
            }
            if (index == 1){
                mPrizeDescLayout2.setVisibility(VISIBLE);
                mPrizeDescName2.setText(prizeAffixName);
                mPrizeDesc2.setText(PrizeAffixDesc);
                if(prizeAffixes.size() - 1 == index){
                    mPrizeDescButtonView2.setVisibility(INVISIBLE);
                }
            }
            if (index == 2){
                mPrizeDescLayout3.setVisibility(VISIBLE);
                mPrizeDescName3.setText(prizeAffixName);
                mPrizeDesc3.setText(PrizeAffixDesc);
                if(prizeAffixes.size() - 1 == index){
                    mPrizeDescButtonView3.setVisibility(INVISIBLE);
                }
            }
            if (index == 3){
                mPrizeDescLayout4.setVisibility(VISIBLE);
                mPrizeDescName4.setText(prizeAffixName);
                mPrizeDesc4.setText(PrizeAffixDesc);
                if(prizeAffixes.size() - 1 == index){
                    mPrizeDescButtonView4.setVisibility(INVISIBLE);
                }
            }

        }
    }

}
