/*
 * Supplies the list adapter behind the profile-page card lists. It keeps GameInfoItem entries in
 * mData, appends a footer item of type -1 while more pages load, and turns the paging fields of
 * each response into an end-of-list signal. getView inflates either a loading footer or a card and
 * hands each card to the subclass hook onBindData. It then wires a card tap to onClickItem and a
 * role count tap to a popup showing the item's guide text. Subclasses choose the request scene,
 * parse the response and fill the card fields.
 */
package com.tencent.gamehelper.ui.personhomepage.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.util.DensityUtil;
import com.tencent.common.util.DebouncedClickListener;
import com.tencent.gamehelper.entity.BannerInfo;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.router.BannerClickHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.NetScene;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListAdapter;
import com.tencent.gamehelper.ui.moment.itemcard.ItemFootViewHolder;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.List;

import org.json.JSONObject;

abstract class BaseNewRoleCardListAdapter extends FeedPageListAdapter<GameInfoItem> {

    private static final String TAG = "NewRoleCardListAdapter";
    /**
     * getItemViewType maps an item of type -1 to TYPE_LOADING and every other item to TYPE_NORMAL;
     * GameInfoItem stamps TYPE_NORMAL on each item it parses.
     */
    private static final int TYPE_LOADING = 0;
    public static final int TYPE_NORMAL = 1;

    public BaseNewRoleCardListAdapter(Activity activity, ListView listView, ContextWrapper bundle) {
        super(activity, listView, bundle);
    }

    @Override
    public NetScene getScene() {
        // The request carries the role, the viewer (userId) and the profile owner (friendUserId),
        // all taken from the wrapper the fragment filled in.
        return new NewRoleCardScene(mWrapper.roleId, mWrapper.userId, mWrapper.friendUserId);
    }

    @Override
    public void addLoadItem() {
        // The check keeps at most one footer: a second call while the last item already has type
        // -1 adds nothing.
        if (!checkLoadingItem()) {
            mData.add(new GameInfoItem(-1));
            notifyDataSetChanged();
        }
    }

    // an item of type -1 is the loading footer
    private boolean checkLoadingItem() {
        // Only the last item is checked, so a footer counts only while it stays at the end; null
        // or empty data means no footer.
        return mData == null || mData.size() == 0 ? false : mData.get(mData.size() - 1).type == -1;
    }

    @Override
    public void removeLoadItem() {
        if (checkLoadingItem()) {
            // Takes the trailing footer off, so data appended later by addData does not end up
            // after it.
            mData.remove(mData.get(mData.size() - 1));
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isScrollOver(List<GameInfoItem> list, JSONObject obj) {
        // A missing field reads as 0, so a response without paging info ends the list because 0 >=
        // 0. With currPage 2 and totalPages 3 more pages remain; at 3 of 3 the list is over.
        int currPage = obj.optInt("currPage", 0);
        int totalPages = obj.optInt("totalPages", 0);
        return currPage >= totalPages;
    }

    @Override
    public void saveState(ListView listView) {

    }

    @Override
    public void restoreState() {

    }

    @Override
    public void updatePageParams() {
        int size = mData.size();
        // mUpdateId is reset to 0 regardless of how many items are loaded.
        mUpdateId = 0;
    }

    @Override
    public List<GameInfoItem> resolveDataList(JSONObject jsonData) {
        // Returns null here; GameListAdapter and NewRoleCardListAdapter replace it with parsers
        // for their own response arrays.
        return null;
    }

    @Override
    public void clearData() {
        this.mData.clear();
    }

    @Override
    public void addData(List<GameInfoItem> list) {
        // Appends after whatever mData already holds, including a trailing footer if one is still
        // present.
        mData.addAll(list);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).type == -1 ? TYPE_LOADING : TYPE_NORMAL;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GameInfoItem item = mData.get(position);
        int type = getItemViewType(position);
        NormalItemViewHolder viewHolder = null;
        // A fresh row stores its holder as the tag, and a recycled row of the same view type
        // already carries one, so only the card holder is read back. The loading footer needs no
        // binding after it is inflated.
        if (convertView == null) {
            switch (type) {
                case TYPE_LOADING:
                    convertView = LayoutInflater.from(mActivity).inflate(AppResources.Layout.loading_foot, null);
                    convertView.setTag(new ItemFootViewHolder(convertView));
                    break;
                case TYPE_NORMAL:
                    convertView = LayoutInflater.from(mActivity).inflate(AppResources.Layout.item_common_game_card_layout, null);
                    viewHolder = new NormalItemViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_NORMAL:
                    viewHolder = (NormalItemViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_NORMAL:
                // Listeners are set again on every bind because a recycled row may now show a
                // different item, and both closures capture that item.
                onBindData(viewHolder, item);
                viewHolder.cardView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onClicked(View v) {
                        onClickItem(v.getContext(), item);
                    }
                });
                // The role count tap shows the item's guideText in a TipsPopUPWindow anchored on
                // the count view.
                viewHolder.roleCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = item.guideText;
                        new TipsPopUPWindow(mActivity, text).Show(v);
                    }
                });
                // The first card shows the padding view and gives the background image a 12dp top
                // margin; later cards hide it and use 8dp. The right margin is 12dp in both cases.
                // Both branches set all margins because a recycled row may earlier have held
                // either position.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.gameBg.getLayoutParams();
                if (position == 0) {
                    viewHolder.paddingView.setVisibility(View.VISIBLE);
                    params.setMargins(0, DensityUtil.dp2px(mActivity, 12.0F), DensityUtil.dp2px(mActivity, 12.0F), 0);
                } else {
                    viewHolder.paddingView.setVisibility(View.GONE);
                    params.setMargins(0, DensityUtil.dp2px(mActivity, 8.0F), DensityUtil.dp2px(mActivity, 12.0F), 0);
                }
                break;
        }
        return convertView;
    }

    protected void onClickItem(Context context, GameInfoItem item) {
        // Only a non-empty jumpUrl navigates; otherwise toastEmptyJumpUrl runs, which does nothing
        // unless a subclass overrides it.
        if (!TextUtils.isEmpty(item.jumpUrl)) {
            BannerInfo bannerInfo = new BannerInfo(item.jumpUrl);
            if (!TextUtils.isEmpty(bannerInfo.url)) {
                Uri uri = Uri.parse(bannerInfo.url);
                Uri.Builder builder = new Uri.Builder();
                builder.scheme(uri.getScheme()).authority(uri.getAuthority()).path(uri.getPath()).encodedQuery(uri.getEncodedQuery());
                builder.appendQueryParameter("userId", String.valueOf(mWrapper.friendUserId));
                bannerInfo.url = builder.build().toString();
            }
            // Dispatch uses the account's current game info, not the game of the tapped card.
            BannerClickHandler.handleClick(mActivity, AccountMgr.getInstance().getCurrentGameInfo(), bannerInfo);
        } else {
            toastEmptyJumpUrl();
        }

    }

    protected void toastEmptyJumpUrl() {
        // do nothing
    }

    /**
     * Called on every bind of a card row before its click listeners are attached; the recycled
     * holder may still show a previous item's values.
     */
    protected abstract void onBindData(NormalItemViewHolder viewHolder, GameInfoItem item);


    /**
     * Holds the card's subviews, looked up once per inflated row; cardView is the row root itself
     * and receives the card tap.
     */
    public static class NormalItemViewHolder {
        TextView gameName;
        TextView gameAreaInfo;
        ImageView gameIcon;
        ImageView gameBg;
        TextView firstKey;
        TextView firstValue;
        TextView secondKey;
        TextView secondValue;
        TextView thirdKey;
        TextView thirdValue;
        TextView roleCount;
        View paddingView;
        View ivArrows;
        View cardView;

        NormalItemViewHolder(View cardContainer) {
            // With a null container every field stays null.
            if (cardContainer != null) {
                gameName = cardContainer.findViewById(AppResources.Id.game_name);
                gameAreaInfo = cardContainer.findViewById(AppResources.Id.game_desc);
                gameIcon = cardContainer.findViewById(AppResources.Id.game_icon);
                gameBg = cardContainer.findViewById(AppResources.Id.role_image_bg);
                firstKey = cardContainer.findViewById(AppResources.Id.key_name1);
                firstValue = cardContainer.findViewById(AppResources.Id.key_value1);
                secondKey = cardContainer.findViewById(AppResources.Id.key_name2);
                secondValue = cardContainer.findViewById(AppResources.Id.key_value2);
                thirdKey = cardContainer.findViewById(AppResources.Id.key_name3);
                thirdValue = cardContainer.findViewById(AppResources.Id.key_value3);
                paddingView = cardContainer.findViewById(AppResources.Id.first_padding_view);
                roleCount = cardContainer.findViewById(AppResources.Id.role_count);
                ivArrows = cardContainer.findViewById(AppResources.Id.iv_more);
                cardView = cardContainer;
            }
        }

        /**
         * Empty names, descriptions, images and keys leave the view's previous content in place;
         * empty values show -- instead.
         */
        public void setData(GameInfoItem item) {
            if (!TextUtils.isEmpty(item.gameName)) {
                gameName.setText(item.gameName);
            }
            if (!TextUtils.isEmpty(item.gameDesc)) {
                gameAreaInfo.setText(item.gameDesc);
            }
            if (!TextUtils.isEmpty(item.gameIcon)) {
                WGImageLoader.displayImage(item.gameIcon, gameIcon);
            }
            if (!TextUtils.isEmpty(item.bgImg)) {
                WGImageLoader.displayImage(item.bgImg, gameBg);
            }
            if (!TextUtils.isEmpty(item.key1)) {
                firstKey.setText(item.key1);
            }
            if (!TextUtils.isEmpty(item.key2)) {
                secondKey.setText(item.key2);
            }
            if (!TextUtils.isEmpty(item.key3)) {
                thirdKey.setText(item.key3);
            }
            if (!TextUtils.isEmpty(item.keyValue1)) {
                firstValue.setText(item.keyValue1);
            } else {
                firstValue.setText("--");
            }
            if (!TextUtils.isEmpty(item.keyValue2)) {
                secondValue.setText(item.keyValue2);
            } else {
                secondValue.setText("--");
            }
            if (!TextUtils.isEmpty(item.keyValue3)) {
                thirdValue.setText(item.keyValue3);
            } else {
                thirdValue.setText("--");
            }
            // Counts above 9 are capped in the label: 12 shows 9+, while 9 shows 9.
            String count = item.roleCount > 9 ? "9+" : String.valueOf(item.roleCount);
            roleCount.setText(count);
        }
    }
}
