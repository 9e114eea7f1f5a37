/*
 * Shows one player's card pictures in a grid sized two cells by two. The player's list is padded
 * to four cells: "add" slots when the player is the logged-in account, "empty" slots otherwise.
 * initView measures the inflated layout and derives a square cell width from the screen width.
 * handleView then pads the list and computes the card's total height, which may shrink the cell
 * width to fit the screen. It posts that height once through the RegionContext, sizes the grid and
 * passes the list to the inner adapter. The adapter draws real pictures with lock labels and a
 * tap-to-open gallery; add cells offer camera or album.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.app.Activity;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.base.dialog.BottomDialog;
import com.tencent.base.dialog.DialogHelper;
import com.tencent.common.util.DeviceUtil;
import com.tencent.common.util.DensityUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerExActivity;
import com.tencent.gamehelper.ui.region.RegionContext;
import com.tencent.gamehelper.ui.region.card.BattleCardImpl;
import com.tencent.gamehelper.ui.region.model.BattlePageInfo;
import com.tencent.gamehelper.ui.region.model.CardPicItem;
import com.tencent.gamehelper.ui.region.model.PlayerItem;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;
import com.tencent.gamehelper.utils.ViewFinder;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PictureView extends BasePictureView {

    /**
     * Passed to startActivityForResult when the album picker starts, so the picker's result
     * reaches the hosting Activity's onActivityResult with this code.
     */
    public static final int START_ALBUM_REQUESTCODE = 1;
    private BattleCardImpl mBattleCardImpl;
    private GridView mGridView;
    private PicAdapter mAdapter;
    /**
     * Shared by every instance. The keys are the `which` values handled in the dialog callback: 1
     * for camera, 2 for album. LinkedHashMap keeps them in insertion order.
     */
    static final LinkedHashMap<Integer, CharSequence> map = new LinkedHashMap<>();

    /**
     * Side length in pixels of each square cell. It is set in initView, can be reduced by
     * computeImageSize, and is read by the adapter on every bind.
     */
    private float mImgWidth;
    /**
     * Used as both row and column count, so the grid's edge is mImgWidth * mRow + mPicSpace *
     * (mRow - 1).
     */
    private final int mRow = 2;
    private float mBattleHeight;
    private float mPicSpace;
    /**
     * Height of the inflated card layout without the picture-name view; computeImageSize adds this
     * to the total card height.
     */
    private float mMeasureHeight;
    /**
     * Ensures the card height is posted only once per instance, although handleView may run
     * several times.
     */
    private boolean mIsSendMsg;

    private RegionContext mRegionContext;

    static {
        map.put(1, "拍照");
        map.put(2, "从手机相册选取");
    }

    public PictureView(@NonNull Activity activity, RegionContext regionContext, int battleHeight) {
        super(activity);
        mRegionContext = regionContext;
        mBattleHeight = (float) battleHeight;
        mIsSendMsg = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public int getLayoutId() {
        return AppResources.Layout.nby_card_pic_layout;
    }

    @Override
    public void initView(View convertView) {
        mGridView = (GridView) convertView.findViewById(AppResources.Id.nby_pic_grid_view);
        mAdapter = new PicAdapter();
        mGridView.setAdapter(mAdapter);
        //测量布局高度(不含图片名称)
        convertView.measure(0, 0);
        int totalHeight = convertView.getMeasuredHeight();
        View itemName = findViewById(AppResources.Id.nby_pic_item_name);
        itemName.measure(0, 0);
        mMeasureHeight = totalHeight - itemName.getMeasuredHeight();

        float padding = GlobalContext.getInstance().getContext().getResources().getDimension(AppResources.DimenIds.region_battle_picture_padding);
        //获取最窄宽度
        float promiseWidth = GlobalContext.getInstance().getContext().getResources().getDimension(AppResources.DimenIds.region_battle_picture_min_width);
        mPicSpace = GlobalContext.getInstance().getContext().getResources().getDimension(AppResources.DimenIds.region_battle_picture_space);
        // The cast to int happens before the division, so the halving is integer division.
        // Example: screen 1080, padding 30, min width 300, space 10 gives (1080 - 60 - 300 - 10) /
        // 2 = 710 / 2 = 355.
        mImgWidth = (int) (ScreenUtil.getScreenWidth(mActivity) - 2 * padding - promiseWidth - mPicSpace) / 2;
    }

    @Override
    public void handleView(View convertView, BattleCardImpl battleCardImpl) {
        // Either early return leaves the grid and adapter exactly as they were.
        if (battleCardImpl == null)
            return;
        mBattleCardImpl = battleCardImpl;
        BattlePageInfo battlePageInfo = mBattleCardImpl.getBattlePageInfo();
        if (battlePageInfo == null || battlePageInfo.mPlayerItem == null)
            return;
        if (!battlePageInfo.mIsActivity) {
            convertView.findViewById(AppResources.Id.pic_content).setBackgroundResource(AppResources.Drawable2.region_card_bg);
        }
        PlayerItem playerItem = battlePageInfo.mPlayerItem;
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        // The card is the viewer's own when the logged-in account's user id, parsed to long,
        // equals the player's id.
        if (info != null && playerItem.userId == DeviceUtil.parseLong(info.userId)
          ) {
            // Pads playerItem.picList in place. If the last item is already an add slot, padding
            // was done on an earlier call and is skipped. Example: one picture gets three add
            // items, giving four.
            if (playerItem.picList.size() < 4) {
                if (playerItem.picList.size() > 0) {
                    CardPicItem lastItem = playerItem.picList.get(playerItem.picList.size() - 1);
                    if (!lastItem.isAdd) {
                        int len = playerItem.picList.size();
                        for (int i = 0; i < 4 - len; i++) {
                            CardPicItem item = new CardPicItem();
                            item.isAdd = true;
                            playerItem.picList.add(item);
                        }
                    }
                } else {
                    for (int i = 0; i < 4; i++) {
                        CardPicItem item = new CardPicItem();
                        item.isAdd = true;
                        playerItem.picList.add(item);
                    }
                }
            }
        } else {
            // Other players' lists are padded with empty slots. Once the size reaches four, the
            // size test stops any repeat padding.
            if (playerItem.picList.size() < 4) {
                int len = playerItem.picList.size();
                for (int i = 0; i < 4 - len; i++) {
                    CardPicItem item = new CardPicItem();
                    item.isEmpty = true;
                    playerItem.picList.add(item);
                }
            }
        }

        // Must run before the layout params below, because it may shrink mImgWidth, which sets the
        // grid size.
        float totalHeight = computeImageSize(playerItem.picList);
        if (mRegionContext != null && !mIsSendMsg) {
            mIsSendMsg = true;
            mRegionContext.postMsg(MsgId.REGION_CARD_HEIGHT, totalHeight);
        }
        ViewGroup.LayoutParams layoutParams = mGridView.getLayoutParams();
        // Example: cells 355 and space 10 give a 720 by 720 grid.
        layoutParams.height = (int) (mImgWidth * mRow + mPicSpace * (mRow - 1));
        layoutParams.width = (int) (mImgWidth * mRow + mPicSpace * (mRow - 1));
        mGridView.setLayoutParams(layoutParams);
        mAdapter.setDataList(playerItem.picList);
    }

    private BattlePageInfo getBattlePageInfo() {
        return mBattleCardImpl == null ? null : mBattleCardImpl.getBattlePageInfo();
    }

    private float computeImageSize(List<CardPicItem> fileLists) {
        float lineHeight = getContext().getResources().getDimensionPixelSize(AppResources.DimenIds.region_battle_his_hor_view_height);
        float totalHeight = mBattleHeight + lineHeight * 2 + mMeasureHeight + (mImgWidth * mRow + mPicSpace * (mRow - 1));

        float maxWidth = ScreenUtil.getScreenHeight(getContext()) - DensityUtil.dp2px(getContext(), 100.0F);
        if (totalHeight > maxWidth) {
            totalHeight = maxWidth;
            mImgWidth = (totalHeight - lineHeight * 2 - mBattleHeight - mMeasureHeight - mPicSpace * (mRow - 1)) / 2f;
        }
        return totalHeight;
    }

    /**
     * Two view types keep recycled add or empty cells apart from picture cells, whose layouts
     * differ.
     */
    private class PicAdapter extends BaseAdapter {
        private int typeCount = 2;
        private static final int NORMAL = 0;
        private static final int ADDOREMPTY = 1;
        private List<CardPicItem> mDataList;

        PicAdapter() {
            mDataList = new ArrayList<>();
        }

        /**
         * A null or empty list is ignored and the previous items stay shown. Otherwise the items
         * are copied into the adapter's own list.
         */
        public void setDataList(List<CardPicItem> dataList) {
            if (dataList != null && dataList.size() > 0) {
                mDataList.clear();
                mDataList.addAll(dataList);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return typeCount;
        }

        /**
         * Add and empty slots share the nby_pic_add layout, so they form one view type.
         */
        @Override
        public int getItemViewType(int position) {
            CardPicItem item = (CardPicItem) getItem(position);
            return item.isAdd || item.isEmpty ? ADDOREMPTY : NORMAL;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CardPicItem item = (CardPicItem) getItem(position);
            int viewType = getItemViewType(position);
            // A recycled convertView always has the same view type as this position, so it is only
            // inflated when none is supplied.
            if (convertView == null) {
                if (viewType == ADDOREMPTY) {
                    convertView = LayoutInflater.from(mActivity).inflate(AppResources.Layout.nby_pic_add, parent, false);
                } else {
                    convertView = LayoutInflater.from(mActivity).inflate(AppResources.Layout.nby_pic_item, parent, false);
                }
            }
            if (viewType == ADDOREMPTY) {
                final ImageView imageView = (ImageView) ViewFinder.get(convertView, AppResources.Id.nby_pic_add);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // The size is reapplied on every bind because mImgWidth may have changed since the
                // view was created.
                if (layoutParams != null) {
                    layoutParams.width = (int) mImgWidth;
                    layoutParams.height = (int) mImgWidth;
                    imageView.setLayoutParams(layoutParams);
                }
                if (item.isAdd) {
                    imageView.setBackgroundResource(AppResources.Drawable2.battle_pic_add);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.showBottomDialog(mActivity, map, new BottomDialog.OnItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // `which` matches the keys of map. The camera choice only
                                    // requests permission, and only when the host is a
                                    // BaseActivity.
                                    switch (which) {
                                        case 1:
                                            if (mActivity instanceof BaseActivity) {
                                                ((BaseActivity) mActivity).requestCameraPermission();
                                            }
                                            break;
                                        case 2: {
                                            // Opens the image selector directly in selection mode
                                            // with the camera and preview turned off.
                                            Intent intent = new Intent(mActivity, MultiImageSelectorActivity.class);
                                            intent.putExtra("EXTRA_SELECT_MODE", 0);
                                            intent.putExtra("EXTRA_SHOW_CAMERA", false);
                                            intent.putExtra("EXTRA_SHOW_PREVIEW", false);
                                            intent.putExtra("EXTRA_IS_DIRECT_SELECT_MODE", true);
                                            mActivity.startActivityForResult(intent, START_ALBUM_REQUESTCODE);
                                        }
                                        break;
                                    }
                                }
                            });
                        }
                    });
                } else if (item.isEmpty) {
                    imageView.setBackgroundResource(AppResources.Drawable2.battle_pic_empty);
                    // A recycled add cell still holds its click listener, so clicks are turned off
                    // here.
                    imageView.setClickable(false);
                }
            } else {
                final ImageView imageView = (ImageView) ViewFinder.get(convertView, AppResources.Id.nby_pic);
                final TextView unlock = (TextView) ViewFinder.get(convertView, AppResources.Id.unlocked_text);
                final TextView lock = (TextView) ViewFinder.get(convertView, AppResources.Id.locked_text);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = (int) mImgWidth;
                    layoutParams.height = (int) mImgWidth;
                    imageView.setLayoutParams(layoutParams);
                }

                BattlePageInfo page = getBattlePageInfo();
                // Ownership here compares the page's own user id with the player's id, not the
                // account check used in handleView.
                final boolean isMySelf = (null != page) && (page.mPlayerItem != null) && page.mMyUserId == page.mPlayerItem.userId;
                imageView.setTag(item);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag != null && tag instanceof CardPicItem) {
                            ArrayList<ImgUri> fileList = new ArrayList<>();
                            int i = 0;
                            int clickPos = 0;
                            // Collects every item with a non-empty url into the gallery, using its
                            // adapter position as the id. clickPos becomes the last position whose
                            // url equals the tapped item's url, or 0 if none match.
                            while (i < mDataList.size()) {
                                CardPicItem cardPicItem = mDataList.get(i);
                                if (TextUtils.equals(cardPicItem.url, item.url)) {
                                    clickPos = i;
                                }
                                if (!TextUtils.isEmpty(cardPicItem.url)) {
                                    ImgUri imgUri = new ImgUri(String.valueOf(i), cardPicItem.url);
                                    imgUri.markPicIndex = cardPicItem.index;
                                    fileList.add(imgUri);
                                }
                                i++;
                            }
                            // The owner opens the viewer variant that allows deleting pictures;
                            // others open the plain viewer.
                            if (isMySelf) {
                                HeadPagerExActivity.launchImgWithDel(mActivity, clickPos, true, false, fileList);
                            } else {
                                HeadPagerActivity.launchImg(mActivity, clickPos, true, true, fileList);
                            }
                        }

                    }
                });
                // A lock of 0 shows the unlocked label; any other value shows the locked label.
                if (item.lock == 0) {
                    unlock.setVisibility(View.VISIBLE);
                    lock.setVisibility(View.GONE);
                } else {
                    unlock.setVisibility(View.GONE);
                    lock.setVisibility(View.VISIBLE);
                }
                // Applied last, so the owner never sees either lock label, whatever the lock
                // value.
                if (isMySelf) {
                    unlock.setVisibility(View.GONE);
                    lock.setVisibility(View.GONE);
                }
                // Universal Image Loader fetches the url asynchronously into the recycled
                // ImageView.
                ImageLoader.getInstance().displayImage(item.url, imageView);
            }
            return convertView;
        }

    }
}
