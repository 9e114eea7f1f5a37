/*
 * Builds the overall loot share card. It has a header with the owner and a server line, a rank
 * badge, three revenue figures with icons, and a four-column grid of item groups bound through
 * ItemAdapter. Layout and grid are set up once in initView. updateView sets the card height to a
 * base dimension plus the adapter's list height, then posts the binding. Inside it, one
 * AllImageLoader is built from the first detail's small icon of each group plus four header URLs;
 * it loads the header icons and is handed to the adapter. The OnShareViewReadyListener fires
 * through that loader's callback, posted to the UI thread.
 */
package com.tencent.gamehelper.subwayassets.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.component.GridSpacingItemDecoration;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.subway_assets.R;
import com.tencent.gamehelper.subwayassets.adapter.ItemAdapter;
import com.tencent.gamehelper.subwayassets.data.EscapeItemBaseConfig;
import com.tencent.gamehelper.subwayassets.data.EscapeLootItemDetail;
import com.tencent.gamehelper.subwayassets.data.EscapeLootItemShowData;
import com.tencent.gamehelper.subwayassets.data.SubwayAssetsShareBean;
import com.tencent.gamehelper.utils.AllImageLoader;
import com.tencent.gamehelper.utils.interfaces.OnShareViewReadyListener;
import com.tencent.gamehelper.view.AutoFitTextView;

import java.util.ArrayList;
import java.util.List;

public class SubwayAssetsShareView extends LinearLayout {
    private Context context;
    private AutoFitTextView mUserName;
    private AutoFitTextView mUserServerArea;
    private TextView mUserRankName;
    private ImageView mUserRankImg;

    private ImageView mPrizeRevenueIcon;
    private ImageView mPrizeRevenueTotalIcon;
    private TextView mPrizeRevenueTotal;
    private ImageView mPrizeRevenueSingleMaxIcon;
    private TextView mPrizeRevenueSingleMax;

    private RecyclerView mPrizeListView;
    private ItemAdapter adapter;

    public SubwayAssetsShareView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SubwayAssetsShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SubwayAssetsShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.subway_assets_share_layout, this);

        mUserName = findViewById(R.id.user_name_auto);
        mUserServerArea = findViewById(R.id.user_server_area);

        mUserRankName = findViewById(R.id.user_rank_name);
        mUserRankImg = findViewById(R.id.user_rank_img);

        mPrizeRevenueIcon = findViewById(R.id.prize_revenue_icon);
        mPrizeRevenueTotalIcon = findViewById(R.id.prize_revenue_total_icon);
        mPrizeRevenueTotal = findViewById(R.id.prize_revenue_total);
        mPrizeRevenueSingleMaxIcon = findViewById(R.id.prize_revenue_single_max_icon);
        mPrizeRevenueSingleMax = findViewById(R.id.prize_revenue_single_max);
        mPrizeListView = findViewById(R.id.prize_list_view);
        // Span count 4 must match the 4 given to the decoration and to adapter.calculateHeight,
        // which sizes the card.
        mPrizeListView.setLayoutManager(new GridLayoutManager(context, 4));
        mPrizeListView.addItemDecoration(new GridSpacingItemDecoration(4, DeviceUtils.dp2px(context, 1.0f),
                DeviceUtils.dp2px(context, 1.33f)));
        adapter = new ItemAdapter();
        mPrizeListView.setAdapter(adapter);
    }

    /**
     * Takes only the first detail of each group and adds its cfg's small icon. A group with a null
     * or empty detail list, a null first detail or a null cfg adds nothing. For example, three
     * groups where one has an empty list give two URLs.
     */
    private List<String> getAllImageUrl(ArrayList<EscapeLootItemShowData> prizeList) {
        List<String> imgList = new ArrayList<>();
        if (prizeList != null && prizeList.size() > 0) {
            for (int i = 0; i < prizeList.size(); i++) {
                List<EscapeLootItemDetail> subList = prizeList.get(i).getDetailList();
                if (subList != null && subList.size() > 0) {
                    EscapeLootItemDetail escapeLootItemDetail = subList.get(0);
                    if (escapeLootItemDetail != null) {
                        EscapeItemBaseConfig escapeItemBaseConfig = escapeLootItemDetail.getCfg();
                        if (escapeItemBaseConfig != null) {
                            imgList.add(escapeItemBaseConfig.getSmallIcon());
                        }
                    }
                }
            }
        }
        return imgList;
    }

    /**
     * Returns the base dimension plus the adapter's estimate for the groups in 4 columns, in
     * pixels.
     */
    private int calculateHeight(SubwayAssetsShareBean shareInfo) {
        int baseHeight = getResources().getDimensionPixelOffset(R.dimen.subway_assets_share_base_height);
        int listHeight = adapter.calculateHeight(context, shareInfo.getPrizeList(), 4);
        return baseHeight + listHeight;
    }

    /**
     * getLayoutParams() must be non-null before this call. The height is requested first, and the
     * binding is posted so it runs after that change on the UI queue.
     */
    public void updateView(SubwayAssetsShareBean subwayAssetsShareBean, OnShareViewReadyListener onShareViewReadyListener) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = calculateHeight(subwayAssetsShareBean);
        setLayoutParams(layoutParams);
        post(() -> {
            // Set on every bind, before any items reach the adapter.
            adapter.setHideLike(true);
            List<String> imgList = getAllImageUrl(subwayAssetsShareBean.getPrizeList());
            // The four header URLs are appended after the grid icons, so the three-group example
            // above gives the loader 2 + 4 = 6 URLs. Each of the four is also passed to loadImage
            // below.
            imgList.add(subwayAssetsShareBean.getUserRankUrl());
            imgList.add(subwayAssetsShareBean.getPrizeRevenueUrl());
            imgList.add(subwayAssetsShareBean.getPrizeRevenueTotalUrl());
            imgList.add(subwayAssetsShareBean.getPrizeRevenueSingleMaxUrl());
            AllImageLoader imageLoader = new AllImageLoader(context, imgList, () -> post(() -> onShareViewReadyListener.onReady()));
            mUserName.setText(subwayAssetsShareBean.getCampNickname() + " 的地铁战利品");
            String userServer;
            // TextUtils.isEmpty treats both null and "" as empty. Nickname, channels and season
            // name are joined with two spaces. A non-empty data title is appended after the season
            // name, joined by "的".
            if (TextUtils.isEmpty(subwayAssetsShareBean.getDataTitle()))
                userServer = subwayAssetsShareBean.getGameNickname() + "  " +
                    subwayAssetsShareBean.getGameChannels() + "  " + subwayAssetsShareBean.getGameSeasonName();
            else
                userServer = subwayAssetsShareBean.getGameNickname() + "  " +
                    subwayAssetsShareBean.getGameChannels() + "  " +
                    subwayAssetsShareBean.getGameSeasonName() + "的" + subwayAssetsShareBean.getDataTitle();
            mUserServerArea.setText(userServer);

            imageLoader.loadImage(mUserRankImg, subwayAssetsShareBean.getUserRankUrl());
            mUserRankName.setText(subwayAssetsShareBean.getUserRankName());

            imageLoader.loadImage(mPrizeRevenueIcon, subwayAssetsShareBean.getPrizeRevenueUrl());
            imageLoader.loadImage(mPrizeRevenueTotalIcon, subwayAssetsShareBean.getPrizeRevenueTotalUrl());
            mPrizeRevenueTotal.setText(subwayAssetsShareBean.getPrizeRevenueTotal());

            imageLoader.loadImage(mPrizeRevenueSingleMaxIcon, subwayAssetsShareBean.getPrizeRevenueSingleMaxUrl());
            mPrizeRevenueSingleMax.setText(subwayAssetsShareBean.getPrizeRevenueSingleMax());

            // The same loader used for the header icons is handed to the adapter before setItems.
            adapter.setImageLoader(imageLoader);
            adapter.setItems(context, subwayAssetsShareBean.getPrizeList());
        });
    }
}
