/*
 * Loads mall product configs for the bean's shop item ids, keeps the ones that are listed and
 * inside their sale window, and shows them in an auto-scrolling banner with title, price, sold-out
 * state and a 1-based counter. Each banner change calls setCardInfo, which writes the current
 * product into shared fields (shopId, productIds, isSoldOut, lowestVersion). The buy button, the
 * detail click and the list dialog read those fields when clicked. The list dialog overwrites the
 * same fields with the item the user picks and sets isDialog, so reports carry location 2. Buying
 * and opening the detail page first check sold-out and role; buying also checks the app version,
 * and each step sends a module report.
 */
package com.tencent.gamehelper.videolist.recharge;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tencent.bible.utils.VersionUtils;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.gamehelper.CheckUpdateManager;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment2.model.LobbyItem;
import com.tencent.gamehelper.ui.moment2.view.StackRecyclerView;
import com.tencent.gamehelper.ui.product.callback.ProductsBuyCallBack;
import com.tencent.gamehelper.ui.product.net.GMallConfigInfoRequest;
import com.tencent.gamehelper.ui.product.net.GMallConfigInfoResponse;
import com.tencent.gamehelper.ui.product.net.GMallShopItemConfig;
import com.tencent.gamehelper.ui.product.net.PriceConfig;
import com.tencent.gamehelper.ui.product.view.ProductsBuySingleDialog;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.videolist.RecommendVideoView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCardView extends ConstraintLayout {
    private View rootView;
    private View rootViewTop;
    private View rootViewBottom;
    private ShopItemBannerView icon;
    private TextView shopNum;
    private ImageView soldOut;
    private TextView title;
    private View dividerView;
    private TextView price;
    private View allshop;
    private TextView originPrice;

    private TextView button;
    private ImageView moneyIcon;
    /**
     * Single-slot array whose slot 0 holds the current product id; setCardInfo writes into slot 0,
     * while the list dialog replaces the whole array with the adapter's.
     */
    private String [] productIds = {""};
    private boolean isSoldOut = false;   //判断是否已售罄
    /**
     * Compared against the installed version code before buying; only setupPriceInfo and the
     * dialog's onBuyClick change it.
     */
    private long  lowestVersion = 0;   //购买所需最低版本
    private Context mContext;
    private InformationBean bean;
    private String shopId = "";

    /**
     * Filtered configs from the last successful load; null until a response arrives, and read by
     * the list dialog.
     */
    private ArrayList<GMallShopItemConfig> cfgs;
    /**
     * 1-based position shown as "n/total"; reset to 1 on every load.
     */
    private int currentShopIndex = 1;   //记录位置
    /**
     * Report location flag: false means the card itself ("1"), true means the list dialog ("2");
     * each click path sets it before reporting.
     */
    private boolean isDialog = false;
    public ShopCardView(Context context) {
        this(context, null);
    }

    public ShopCardView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor, which inflates the layout.
        this(context, attrs, -1);
    }

    public ShopCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {

        mContext = context;
        // Inflates with attachToRoot true, so the layout's children become children of this
        // ConstraintLayout and findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_shop_card, this, true);

        rootView = findViewById(R.id.shop_layout);
        rootViewTop = findViewById(R.id.shop_top_layout);
        rootViewBottom = findViewById(R.id.shop_bottom_layout);
        dividerView = findViewById(R.id.view);
        icon = findViewById(R.id.shop_icon);
        shopNum = findViewById(R.id.shop_item_num);
        soldOut = findViewById(R.id.shop_icon_soldout);
        title = findViewById(R.id.shop_title);
        price = findViewById(R.id.shop_price);
        allshop = findViewById(R.id.allButton);
        originPrice = findViewById(R.id.shop_origin_price);
        button = findViewById(R.id.shop_btn);
        moneyIcon = findViewById(R.id.shop_money_icon);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (icon != null) {
            // Resumes banner scrolling when the card comes back on screen; onDetachedFromWindow
            // stops it so cards that are off screen do not keep scrolling.
            icon.startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (icon != null) {
            icon.stopAutoScroll();
        }
    }

    /**
     * Entry point for binding a feed item; the card stays hidden until loadProductConfig returns
     * at least one valid item.
     */
    public void updateView(InformationBean bean, RecommendVideoView videoView) {
        if (bean == null) {
            return;
        }

        this.bean = bean;
        // Hidden first so a recycled card never shows the previous bean's products while the new
        // request is in flight.
        rootView.setVisibility(GONE);

        ArrayList<String> shopItemId = bean.shopItemId;
        if (shopItemId == null || shopItemId.isEmpty()) {
            return;
        }

        // The role id is read once at bind time; the listeners capture this value and do not
        // re-read it on click.
        long roleId = getRoleId();
        View.OnClickListener buyClickListener = createBuyClickListener(videoView, roleId);
        setupClickListeners(buyClickListener, roleId, videoView);
        loadProductConfig(shopItemId);
    }

    /**
     * 归一化数据，core轮播图 = lobby轮播图
     *
     * @param cfgs 商品
     */
    private List<LobbyItem> createBannerData(ArrayList<GMallShopItemConfig> cfgs) {
        List<LobbyItem> list = new ArrayList<>();

        // Copies only the cover image, id, name and description text, in list order, so banner
        // position p matches cfgs item p.
        for (GMallShopItemConfig config : cfgs) {
            LobbyItem item = new LobbyItem();
            item.icon = config.coverImage;
            item.shopId = config.id;
            item.name = config.name;
            item.desc = config.dstText;
            list.add(item);
        }

        return list;
    }

    private long getRoleId() {
        // Returns 0 when there is no current role or the current game has no main role;
        // reportPurchaseResult skips the uin field for 0.
        if (AccountMgr.getInstance().getCurrentRole() != null && RoleManager.getInstance()
                .getMainRoleByGameId(AccountMgr.getInstance().getCurrentGameId()) != null) {
            return RoleManager.getInstance().getMainRoleByGameId(AccountMgr.getInstance().getCurrentGameId()).f_roleId;
        }
        return 0;
    }

    /**
     * 设置各种点击事件
     *
     * @param buyClickListener 购买按钮点击监听
     * @param roleId           角色ID
     * @param videoView        视频视图
     */
    private void setupClickListeners(View.OnClickListener buyClickListener, long roleId,
                                     RecommendVideoView videoView) {
        // 图标点击
        icon.setItemClickListener(new StackRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                isDialog = false;
                openDetail(roleId);
            }
        });

        // 购买按钮点击
        button.setOnClickListener(v -> {
            isDialog = false;
            buyClickListener.onClick(v);
        });

        // 卡片头部点击
        rootViewTop.setOnClickListener(v -> {
            isDialog = false;
            openDetail(roleId);
        });

        // 商品列表点击
        rootViewBottom.setOnClickListener(v -> showShopListDialog(buyClickListener, roleId, videoView));
    }

    /**
     * 创建购买点击监听器
     *
     * @param videoView 视频视图
     * @param roleId    角色ID
     * @return 点击监听器
     */
    private View.OnClickListener createBuyClickListener(RecommendVideoView videoView, long roleId) {
        // Reads isSoldOut, lowestVersion and productIds when clicked, not when the listener is
        // built, so whichever item the banner or dialog last selected is the one checked and
        // bought.
        return v -> {
            // Sold-out items do nothing, and no toast is shown; the button already reads as sold
            // out.
            if (isSoldOut) {
                return;
            }

            if (AccountMgr.getInstance().getCurrentRole() == null) {
                TGTToast.showToast("请前往游戏创建角色");
                return;
            }

            // 版本检查
            if (VersionUtils.getVersionCode(mContext) < lowestVersion) {
                // 显示版本升级弹窗
                showUpdateDialog();
                return;
            }
            // The click is reported only after every guard passes, so clicks blocked by a guard
            // send no report.
            reportBuyClickEvent();
            showBuyDialog(videoView, roleId);
        };
    }

    private void showUpdateDialog() {
        CommonCenterDialog.CenterDialogBuilder dialogBuilder = new CommonCenterDialog.CenterDialogBuilder(mContext);
        dialogBuilder.setDesc("请更新和平营地后购买此商品哦~");
        // The cancel button's handler is empty, so that button only closes the dialog; the second
        // button starts an update check.
        DoubleButtonConfig config = new DoubleButtonConfig("取消", "前往下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckUpdateManager.checkUpdate("ShopCardView");
            }
        });
        dialogBuilder.setBtnConfig(config);
        dialogBuilder.show2();
    }

    /**
     * 显示购买弹窗
     *
     * @param videoView
     * @param roleId
     */
    private void showBuyDialog(RecommendVideoView videoView, long roleId) {
        // The purchase dialog needs a FragmentActivity; any other context silently skips the
        // purchase.
        if (!(mContext instanceof FragmentActivity)) {
            return;
        }

        ProductsBuySingleDialog dialog = new ProductsBuySingleDialog((FragmentActivity) mContext);
        // Video repeat is turned on while the dialog is open and turned off again when the close
        // listener fires.
        dialog.setCloseListener(fromCloseBtn -> {
            if (videoView != null) {
                videoView.setRepeatPlay(false);
            }
        });
        if (videoView != null) {
            videoView.setRepeatPlay(true);
        }
        dialog.setDocId(bean.f_docid);
        dialog.changeRole(true);
        dialog.setReport(prepareReportData());
        // Passes slot 0 of productIds, the item selected by the banner or by the list dialog.
        dialog.showDialogSetData(roleId, productIds[0],
                createBuyCallback(roleId), "101005");
    }

    private String prepareReportData() {
        JSONObject reportInfo = new JSONObject();
        try {
            // The location value has the same meaning as in the map-based reports, but here it is
            // serialized as a JSON string handed to the dialog.
            reportInfo.put("location", isDialog ? "2" : "1");
            reportInfo.put("ext2", "15");
            reportInfo.put("ext3", "video");// 卡片类型
            reportInfo.put("ext4", String.valueOf(bean.f_infoId));// ext4 对应的是infoid
            reportInfo.put("ext5", String.valueOf(bean.f_docid + ""));// ext5 对应的是docid
            reportInfo.put("ext6", String.valueOf(bean.userId));// 发布infoid对应的用户id
            reportInfo.put("ext7", shopId);// 商品id
            return reportInfo.toString();
        } catch (JSONException e) {
            // On a JSON error the dialog gets an empty object rather than partial data.
            return "{}";
        }
    }

    /**
     * 显示商品列表弹窗
     *
     * @param buyClickListener
     * @param roleId
     * @param videoView
     */
    private void showShopListDialog(View.OnClickListener buyClickListener, long roleId, RecommendVideoView videoView) {
        // 上报更多商品按钮点击
        Map<String, String> shop2Extparam = DataReportManager.getExtParam("", "15", "video", String.valueOf(bean.f_infoId), String.valueOf(bean.f_docid) + "", String.valueOf(bean.userId), shopId);
        // Reported before the dialog is built, so the event is logged even when no items have been
        // loaded.
        DataReportManager.reportModuleLogData(101005, 200210, 2, 1, 33, shop2Extparam);

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_shop_item_dialog, null, false);
        // Fewer than 5 items uses the second dialog layout; null cfgs keeps the first layout.
        if (cfgs != null && cfgs.size() < 5) {
            dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_shop_item_dialog2, null, false);
        }

        View finalDialogView = dialogView;
        ImageView closeBtn = finalDialogView.findViewById(R.id.close);
        RecyclerView recyclerView = finalDialogView.findViewById(R.id.recyclerView);
        // Change animations are turned off so that item updates refresh in place without the
        // default cross-fade.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        ShopItemAdapter adapter = new ShopItemAdapter(mContext, bean);
        adapter.setData(cfgs);
        recyclerView.setAdapter(adapter);

        BottomDialog dialog = DialogUtil.showBottomPopupWindow(mContext, dialogView);
        dialog.setCloseListener(new BottomDialog.OnCloseListener() {
            @Override
            public void onClose(boolean isFromCloseBtn) {
                if (videoView != null) {
                    videoView.setRepeatPlay(false);
                }
            }
        });
        if (videoView != null) {
            videoView.setRepeatPlay(true);
        }

        closeBtn.setOnClickListener(v -> dialog.dissmissDialog(true));

        adapter.setShopListItemClickListener(new OnShopListItemClickListener() {
            /**
             * 购买按钮点击事件
             *
             * @param isSoldOut 是否已售罄
             * @param lowestVersion 最低版本号
             * @param productIds 商品ID
             */
            @Override
            public void onBuyClick(boolean isSoldOut, long lowestVersion, String[] productIds) {
                // The picked item's state replaces the card's fields before the shared buy
                // listener runs, so its sold-out and version guards, and the report's shopId,
                // apply to the picked item.
                ShopCardView.this.isSoldOut = isSoldOut;
                ShopCardView.this.lowestVersion = lowestVersion;
                ShopCardView.this.productIds = productIds;
                // shopId takes the first id of the adapter's array; an empty array would throw
                // here.
                ShopCardView.this.shopId = productIds[0];
                ShopCardView.this.isDialog = true;   //更改商品购买行为

                dialog.dissmissDialog(true);
                // 执行购买操作
                buyClickListener.onClick(finalDialogView);
            }

            /**
             * 商品项点击事件
             *
             * @param isSoldOut 商品是否售罄
             * @param lowestVersion 最低版本要求
             * @param productIds 商品ID数组
             */
            @Override
            public void onItemClick(boolean isSoldOut, long lowestVersion, String[] productIds) {
                // The id, sold-out state and location are replaced here, so openDetail checks
                // the picked item.
                isDialog = true;  //弹窗商品选择
                // Unlike onBuyClick, this does not update lowestVersion, because openDetail does
                // not check the version.
                ShopCardView.this.isSoldOut = isSoldOut;
                ShopCardView.this.productIds = productIds;
                ShopCardView.this.shopId = productIds[0];
                openDetail(roleId);
                // The detail page opens before the dialog is dismissed; both are queued on the UI
                // thread from this click.
                dialog.dissmissDialog(true);
            }
        });
    }

    /**
     * 购买结果回调
     *
     * @param roleId
     * @return
     */
    private ProductsBuyCallBack createBuyCallback(long roleId) {
        return new ProductsBuyCallBack() {
            @Override
            public void result(boolean isSuccess, int errorCode, @NonNull String errorMsg,
                               @NonNull String orderId, @NonNull String mallRoleId) {
                // Results are posted to the main looper because toasts and reports run on the UI
                // thread, and the callback thread is not guaranteed to be that thread.
                MainLooper.getInstance().post(() -> {
                    // Success is decided by errorCode == 0, not by isSuccess. A failure reports
                    // the code with an empty order id and shows errorMsg only when it is
                    // non-empty.
                    if (errorCode == 0) {
                        TGTToast.showToast("购买成功");
                        reportPurchaseResult(roleId, orderId, mallRoleId, true,
                                errorCode);
                    } else {
                        reportPurchaseResult(roleId, "", mallRoleId, false,
                                errorCode);
                        if (!errorMsg.isEmpty()) {
                            TGTToast.showToast(errorMsg);
                        }
                    }
                });
            }
        };
    }

    private void setupPriceInfo(GMallShopItemConfig config) {
        // With no price configs the method returns early, so lowestVersion and the price views
        // keep the values of the item shown before.
        if (config.priceCfgs.isEmpty()) {
            return;
        }

        lowestVersion = config.lowestVersion;

        // Only the first price config is shown.
        PriceConfig priceConfig = config.priceCfgs.get(0);
        price.setText(String.valueOf(priceConfig.curPrice));

        // 设置价格图标
        if (priceConfig.payType == 1) {
            moneyIcon.setImageResource(R.drawable.icon_handbook_dialog_pre_money);
        } else if (priceConfig.payType == 2) {
            moneyIcon.setImageResource(R.drawable.icon_handbook_dialog_pre_money_jyb);
        }

        // 设置原价
        originPrice.setText(String.valueOf(priceConfig.orgPrice));
        // Equal prices hide the original price; for example, cur 48 and org 60 shows 48 with 60
        // struck through, while 60 and 60 shows only 60.
        if (priceConfig.curPrice == priceConfig.orgPrice) {
            originPrice.setVisibility(GONE);
        } else {
            originPrice.setVisibility(VISIBLE);
            // setFlags replaces every paint flag with strike-through alone, which is why
            // anti-aliasing is switched back on right after.
            originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中间划线
            originPrice.getPaint().setAntiAlias(true);
        }
    }

    private void setupSoldOutState(boolean isSoldOut) {
        // Stored for the guards in the buy listener and in openDetail, not only for the button's
        // look.
        this.isSoldOut = isSoldOut;

        if (isSoldOut) {
            button.setText("已售罄");
            button.setTextColor(mContext.getResources().getColor(R.color.White_A45));
            button.setBackground(mContext.getResources().getDrawable(R.drawable.radius2_white_a30_bg));
            soldOut.setVisibility(VISIBLE);
        } else {
            button.setText("立即购买");
            button.setBackground(mContext.getResources().getDrawable(R.drawable.radius2_g_bran_bg));
            button.setTextColor(mContext.getResources().getColor(R.color.Black_A85));
            soldOut.setVisibility(GONE);
        }
    }

    // ========== 上报相关方法 ==========

    private void reportCardExposure() {
        // Exposure is always location "1" and fires on every setCardInfo call, so once per banner
        // change.
        Map<String, String> extParam = getExtParam();
        extParam.put("location", "1");
        DataReportManager.reportModuleLogData(101005, 300003, 3, 1, 25, extParam);
    }

    private void reportBuyClickEvent() {
        Map<String, String> extParam = getExtParam();
        extParam.put("location", isDialog ? "2" : "1");
        DataReportManager.reportModuleLogData(101005, 200533, 2, 1, 33, extParam);
    }

    private void reportPurchaseResult(long roleId, String orderId,
                                      String mallRoleId, boolean isSuccess, int errorCode) {
        Map<String, String> extParam = getExtParam();
        // type is 1 for success and 2 for failure; ext1 then holds the order id or the error code.
        extParam.put("type", isSuccess ? "1" : "2");
        extParam.put("ext8", mallRoleId);
        extParam.put("location", isDialog ? "2" : "1");

        if (isSuccess) {
            extParam.put("ext1", orderId);
        } else {
            extParam.put("ext1", String.valueOf(errorCode));
        }

        // ext9 is added only for a real role id; getRoleId's 0 fallback skips it.
        if (roleId > 0) {
            extParam.put("ext9", String.valueOf(RoleManager.getInstance()
                    .getRoleByRoleId(roleId).f_uin));
        }

        DataReportManager.reportModuleLogData(101005, 400076, 4, 1, 38, extParam);
    }

    private Map<String, String> getExtParam() {
        // Uses the current shopId, so reports describe whichever item the banner or dialog last
        // selected.
        return DataReportManager.getExtParam("",
                "15",
                "video",
                String.valueOf(bean.f_infoId),
                String.valueOf(bean.f_docid),
                String.valueOf(bean.userId),
                shopId);
    }

    // ========== 商品加载和展示 ==========

    private void loadProductConfig(ArrayList<String> shopItemIds) {
        // The bean is captured at request time; if the card is rebound before the response
        // arrives, onSuccessful sees a different bean and drops the stale result.
        final InformationBean requestBean = bean;
        DataApiService.INSTANCE
                .createApi(GameHelperApi.class)
                .getProductConfig(new GMallConfigInfoRequest(shopItemIds, "1"))
                .enqueue(new NetCallback<GMallConfigInfoResponse>() {
                    @Override
                    public void onSuccessful(@NonNull Result<GMallConfigInfoResponse> result) {
                        if (requestBean != bean) {
                            return;
                        }
                        GMallConfigInfoResponse data = result.getData();
                        // An empty or missing response hides the card, the same as a network
                        // failure.
                        if (data == null || data.cfgs == null || data.cfgs.isEmpty()) {
                            rootView.setVisibility(GONE);
                            return;
                        }
                        ArrayList<GMallShopItemConfig> validCfgs =
                                filterValidItems(data.cfgs);
                        if (validCfgs.isEmpty()) {
                            rootView.setVisibility(GONE);
                            return;
                        }
                        // cfgs is set only when at least one item passes the filter, so an empty
                        // response leaves the previous list in place.
                        cfgs = validCfgs;
                        rootView.setVisibility(VISIBLE);
                        showShopItem(cfgs);
                    }

                    @Override
                    public void onFail(int code, @Nullable String msg) {
                        // Both failure overloads hide the card; this one also runs the base class
                        // handling first.
                        super.onFail(code, msg);
                        rootView.setVisibility(GONE);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        rootView.setVisibility(GONE);
                    }
                });
    }


    /**
     * 过滤有效商品
     *
     * @return 有效商品列表
     */
    private ArrayList<GMallShopItemConfig> filterValidItems(ArrayList<GMallShopItemConfig> shopCfg) {
        ArrayList<GMallShopItemConfig> validItems = new ArrayList<>();
        long currentTime = System.currentTimeMillis();

        for (GMallShopItemConfig config : shopCfg) {
            // 不在售卖时间
            if (currentTime > config.infoSaleEndTime * 1000L || currentTime < config.infoSaleBeginTime * 1000L) {
                continue;
            }

            // 下架商品
            if (config.status == -1) {
                continue;
            }
            validItems.add(config);
        }
        return validItems;
    }

    /**
     * 展示商品信息
     *
     * @param shopCfg 商品配置列表
     */
    private void showShopItem(ArrayList<GMallShopItemConfig> shopCfg) {
        // 初始化数据
        currentShopIndex = 1;

        if (shopCfg.isEmpty()) {
            rootView.setVisibility(GONE);
            return;
        }

        rootView.setVisibility(VISIBLE);

        // 商品数量控制显示
        int shopItemNum = shopCfg.size();
        // A single item hides the divider and the bottom row that opens the list dialog.
        if (shopItemNum == 1) {
            dividerView.setVisibility(GONE);
            rootViewBottom.setVisibility(GONE);
        } else {
            dividerView.setVisibility(VISIBLE);
            rootViewBottom.setVisibility(VISIBLE);
        }

        // 设置信息
        setCardInfo(shopCfg.get(0));
        shopNum.setText(currentShopIndex + "/" + shopItemNum);

        // 创建轮播数据
        List<LobbyItem> itemData = createBannerData(shopCfg);

        // 配置轮播视图
        icon.setBannerData(itemData);
        // The banner is reset after new data so that position 0 lines up with currentShopIndex 1.
        icon.resetBanner();
        // Auto scroll runs only when there is more than one item to cycle through.
        if (shopItemNum > 1) {
            icon.startAutoScroll();
        } else {
            icon.stopAutoScroll();
        }
        setupBannerChangeListener(shopCfg);
    }

    private void setCardInfo(GMallShopItemConfig gMallShopItemConfig) {

        if (gMallShopItemConfig == null) {
            return;
        }

        shopId = gMallShopItemConfig.id;
        productIds[0] = gMallShopItemConfig.id;
        title.setText(gMallShopItemConfig.name);
        setupPriceInfo(gMallShopItemConfig);
        setupSoldOutState(gMallShopItemConfig.isSoldOut);
        reportCardExposure();

    }

    /**
     * 设置轮播切换监听器
     *
     * @param shopCfg 商品配置列表
     */
    private void setupBannerChangeListener(ArrayList<GMallShopItemConfig> shopCfg) {
        // The listener captures this shopCfg list, so a later reload must call this method again
        // to replace it.
        icon.setitemChangedListener(position -> {
            MainLooper.runOnUiThread(() -> {
                // 轮播拾取正确位置
                int nextShopIndex = (position + 1) % shopCfg.size();
                if (nextShopIndex == 0) {
                    currentShopIndex = shopCfg.size();
                } else {
                    currentShopIndex = nextShopIndex;
                }
                Log.w("xxxxxxxxx", currentShopIndex + "");

                shopNum.setText(currentShopIndex + "/" + shopCfg.size());

                // Converts back to a 0-based list index; currentShopIndex is always between 1 and
                // size here.
                int newPos = currentShopIndex - 1;
                newPos = newPos < 0 ? 0 : newPos;

                GMallShopItemConfig gMallShopItemConfig = shopCfg.get(newPos);

                // Swaps the shared fields to this item, so a buy or detail click after a scroll
                // acts on the item now shown.
                setCardInfo(gMallShopItemConfig);
            });
        });
    }

    /**
     * 跳转至购买介绍页
     *
     * @param roleId
     */
    private void openDetail(long roleId) {
        // Same sold-out and role guards as buying, but no version check, since the detail page is
        // only viewed.
        if (isSoldOut) {
            return;
        }

        if (AccountMgr.getInstance().getCurrentRole() == null) {
            TGTToast.showToast("请前往游戏创建角色");
            return;
        }

        Map<String, String> shop2Extparam = DataReportManager.getExtParam("", "15", "video", String.valueOf(bean.f_infoId), String.valueOf(bean.f_docid) + "", String.valueOf(bean.userId), shopId);
        shop2Extparam.put("location", isDialog ? "2" : "1");   //商品详情页跳转
        DataReportManager.reportModuleLogData(101005, 200054, 2, 1, 33, shop2Extparam);

        // The page is keyed by the role id captured at bind time, slot 0 of productIds and the
        // bean's doc id.
        String url = "https://shop.example/camp/mall/product?mallRoleId=" + roleId + "&productId=" + productIds[0] + "&docId=" + bean.f_docid;
        TGTUtils.openUrl(mContext, "商品详情", url);
    }
}
