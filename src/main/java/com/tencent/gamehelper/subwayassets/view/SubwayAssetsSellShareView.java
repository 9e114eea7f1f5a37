/*
 * Builds a share card that sums up a collection. It shows the owner name, a title chosen by tab
 * type, an all-collected badge, collected and maximum counts for three colour tiers plus a total,
 * and a four-column grid of items. initView inflates the layout, sets up the grid with its
 * SellItemAdapter and paints the three tier counts with gradients once. updateView first sets the
 * card height to a base dimension plus the adapter's list height, then posts the binding so it
 * runs after that change. The binding hands the adapter an AllImageLoader built from every item's
 * small icon, and the ready listener fires through that loader's callback, posted to the UI
 * thread.
 */
package com.tencent.gamehelper.subwayassets.view;

import android.content.Context;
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
import com.tencent.gamehelper.subwayassets.adapter.SellItemAdapter;
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootAlbumRsp;
import com.tencent.gamehelper.subwayassets.data.SubwayAssetsSellShareBean;
import com.tencent.gamehelper.ui.username.NameColorUtil;
import com.tencent.gamehelper.ui.username.model.NameColorBean;
import com.tencent.gamehelper.utils.AllImageLoader;
import com.tencent.gamehelper.utils.interfaces.OnShareViewReadyListener;
import com.tencent.gamehelper.view.AutoFitTextView;

import java.util.ArrayList;
import java.util.List;

public class SubwayAssetsSellShareView extends LinearLayout {

    /**
     * Told when the share image has been produced; url is null or empty when it failed.
     */
    public interface OnLoadListener {
        void onLoadCompleted(String url);
    }

    private Context context;
    private AutoFitTextView mUserName;
    private AutoFitTextView mUserServerArea;
    private TextView sellOrange;
    private TextView sellRed;
    private TextView sellGreen;
    private TextView sellTotal;
    private TextView sellOrangeTotal;
    private TextView sellRedTotal;
    private TextView sellGreenTotal;
    private TextView sellTotalMax;
    private TextView sellNameAuto;
    private ImageView imgCollectAll;

    private RecyclerView mPrizeListView;
    /**
     * Created once in initView and reused by both calculateHeight and updateView.
     */
    private SellItemAdapter adapter;

    public SubwayAssetsSellShareView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SubwayAssetsSellShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SubwayAssetsSellShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.subway_assets_sell_share_layout, this);

        mUserName = findViewById(R.id.user_name_auto);
        mUserServerArea = findViewById(R.id.user_server_area);
        sellOrange = findViewById(R.id.sell_orange);
        sellRed = findViewById(R.id.sell_red);
        sellGreen = findViewById(R.id.sell_green);
        sellTotal = findViewById(R.id.sell_total);

        sellOrangeTotal = findViewById(R.id.sell_orange_total);
        sellRedTotal = findViewById(R.id.sell_red_total);
        sellGreenTotal = findViewById(R.id.sell_green_total);
        sellTotalMax = findViewById(R.id.sell_total_max);
        sellNameAuto = findViewById(R.id.sell_name_auto);
        imgCollectAll = findViewById(R.id.img_collect_all);
        mPrizeListView = findViewById(R.id.prize_list_view);
        // Span count 4 must match the 4 given to the decoration and to adapter.calculateHeight, or
        // the computed card height will not fit the rows the grid lays out.
        mPrizeListView.setLayoutManager(new GridLayoutManager(context, 4));
        // Spacing values are converted from dp to pixels for the current display density.
        mPrizeListView.addItemDecoration(new GridSpacingItemDecoration(4, DeviceUtils.dp2px(context, 1.0f),
                DeviceUtils.dp2px(context, 1.33f)));
        adapter = new SellItemAdapter();
        mPrizeListView.setAdapter(adapter);
        initTextColor();
    }

    /**
     * Each bean is parsed from a JSON description of a two-stop gradient, from the first colour at
     * position 0 to the second at position 1. The beans are applied only to the three
     * collected-count views; the maximum and total views are not touched here.
     */
    private void initTextColor() {
        //橙色
        NameColorBean nameColorBean = new NameColorBean("{direction:1,colors:[{'color':'#FF8400', 'position':0},{'color':'#FBB365', 'position':1}]}");
        //红色
        NameColorBean redColorBean = new NameColorBean("{direction:1,colors:[{'color':'#E3453A', 'position':0},{'color':'#FF8880', 'position':1}]}");
        //绿色
        NameColorBean greenColorBean = new NameColorBean("{direction:1,colors:[{'color':'#61AF7E', 'position':0},{'color':'#9FFFC3', 'position':1}]}");
        NameColorUtil.setUserNameColor(sellOrange, nameColorBean);
        NameColorUtil.setUserNameColor(sellRed, redColorBean);
        NameColorUtil.setUserNameColor(sellGreen, greenColorBean);
    }

    /**
     * Collects one small icon URL per item, in list order, and returns an empty list for null or
     * empty input. Every item and its cfg are dereferenced, so neither may be null.
     */
    private List<String> getAllImageUrl(ArrayList<GetEscapeLootAlbumRsp.AlbumItem> prizeList) {
        List<String> imgList = new ArrayList<>();
        if (prizeList != null && prizeList.size() > 0) {
            for (int i = 0; i < prizeList.size(); i++) {
                imgList.add((prizeList.get(i)).getCfg().getSmallIcon());
            }
        }
        return imgList;
    }

    /**
     * Returns a height in pixels: the base dimension plus the adapter's estimate for the prize
     * list in 4 columns. For example, a 600 px base and a 900 px list estimate give 1500.
     */
    private int calculateHeight(SubwayAssetsSellShareBean shareInfo) {
        int baseHeight = getResources().getDimensionPixelOffset(R.dimen.subway_assets_sell_share_base_height);
        int listHeight = adapter.calculateHeight(context, shareInfo.getPrizeList(), 4);
        return baseHeight + listHeight;
    }

    /**
     * getLayoutParams() must be non-null, so the view needs layout params from a parent or an
     * earlier set before this call. The new height is requested first and the binding is posted,
     * so it runs on a later turn of the UI queue. The URL list is built from the whole prize list
     * before any item is handed to the adapter.
     */
    public void updateView(SubwayAssetsSellShareBean subwayAssetsSellShareBean, OnShareViewReadyListener onShareViewReadyListener) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = calculateHeight(subwayAssetsSellShareBean);
        setLayoutParams(layoutParams);
        post(() -> {
            List<String> imgList = getAllImageUrl(subwayAssetsSellShareBean.getPrizeList());
            AllImageLoader imageLoader = new AllImageLoader(context, imgList, () -> post(() -> onShareViewReadyListener.onReady()));

            mUserName.setText(subwayAssetsSellShareBean.getCampNickname());

            // The title is built around getDataTitle(): tab 2 and the default case each append
            // their own suffix, while tab 3 uses the data title alone.
            if (subwayAssetsSellShareBean.getTabType() == 2) {
                sellNameAuto.setText("已收集的" + subwayAssetsSellShareBean.getDataTitle() + "盲盒");
            } else if (subwayAssetsSellShareBean.getTabType() == 3) {
                sellNameAuto.setText("已收集的" + subwayAssetsSellShareBean.getDataTitle());
            } else {
                sellNameAuto.setText("已收集的" + subwayAssetsSellShareBean.getDataTitle() + "变卖物");
            }
            imgCollectAll.setVisibility(subwayAssetsSellShareBean.getAllCollected()? VISIBLE : GONE);
            String userServer = subwayAssetsSellShareBean.getGameNickname() + "  " +
                    subwayAssetsSellShareBean.getGameChannels();
            mUserServerArea.setText(userServer);

            // Counts become text by concatenation with an empty string, so 0 shows "0". These four
            // are collected counts, and the next four show the matching maximums.
            sellOrange.setText(subwayAssetsSellShareBean.getOrangeNum() + "");
            sellRed.setText(subwayAssetsSellShareBean.getRedNum() + "");
            sellGreen.setText(subwayAssetsSellShareBean.getGreenNum() + "");
            sellTotal.setText(subwayAssetsSellShareBean.getTotalNum() + "");

            sellOrangeTotal.setText(subwayAssetsSellShareBean.getOrangeNumMax() + "");
            sellRedTotal.setText(subwayAssetsSellShareBean.getRedNumMax() + "");
            sellGreenTotal.setText(subwayAssetsSellShareBean.getGreenNumMax() + "");
            sellTotalMax.setText(subwayAssetsSellShareBean.getTotalNumMax() + "");

            // Tab type and loader are set before setItems, so both are in place when the adapter
            // receives the items.
            adapter.setTabType(subwayAssetsSellShareBean.getTabType());
            adapter.setImageLoader(imageLoader);
            adapter.setItems(context, subwayAssetsSellShareBean.getPrizeList());
        });
    }
}
