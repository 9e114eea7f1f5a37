/*
 * Backs a list of games for a slider menu: each row shows a game's logo, name and optional short
 * description, plus a right-hand mark that switches to the selected image for the game whose id
 * equals the stored current id. The current id is resolved in the constructor and can be reset
 * through setCurrentGameId, and row clicks are forwarded by position to the ClickItemListener set
 * with setClickedItemListener. Logos load asynchronously and are applied only if the row still
 * expects the same URL.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.GameItem;

import java.util.ArrayList;
import java.util.List;

public class SliderGameListAdapter extends BaseAdapter {

    private static final String TAG = "tagowner|"+SliderGameListAdapter.class.getSimpleName();
    private List<GameItem> list;
    private Context mContext;
    private ClickItemListener mClickItemListener;
    /**
     * Stays -1 until a game id is found, so until then only a game whose id is -1 would get the
     * selected mark.
     */
    private int mCurrentGameId = -1;

    /**
     * 构造器
     *
     * @param context 上下文
     */
    public SliderGameListAdapter(Context context, List<GameItem> goalsDate) {
        if (context == null) {
            TLog.e(TAG, "context is null");
            return;
        }
        this.mContext = context;
        // A null list is replaced with an empty one so getCount returns 0 instead of failing.
        list = goalsDate;
        if(list == null){
            list = new ArrayList<>();
        }
        setCurrentGameId(AccountMgr.getInstance().getCurrentGameInfo());
    }

    /**
     * Takes the id from the given item, else from the account's current game, else from the saved
     * user setting; if reading the setting throws, the previous id is kept. Rows already on screen
     * keep their old mark until the adapter redraws them.
     */
    public void setCurrentGameId(GameItem gameItem){
        if(null != gameItem){
            mCurrentGameId = gameItem.f_gameId;
        }else{
            if(null != AccountMgr.getInstance().getCurrentGameInfo()) {
                mCurrentGameId = AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
            } else {
                try{
                    mCurrentGameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
                }catch (Exception e){
                    TLog.e(TAG, " setCurrentGameId --- >" + e);
                }
            }
        }
    }

    public void setClickedItemListener(ClickItemListener clickedItemListener) {
        this.mClickItemListener = clickedItemListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Logos are cached in memory and on disk, and loading, empty-URI and failure states all use
     * the same empty drawable.
     */
    private DisplayImageOptions mGameOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisc(true)
            .showImageOnLoading(AppResources.DrawableRes2.empty)
            .showImageForEmptyUri(AppResources.DrawableRes2.empty)
            .showImageOnFail(AppResources.DrawableRes2.empty)
            .build();
    @Override
    public View getView(final int whichItem, View view, ViewGroup viewGroup) {
        View viewItem = view;
        if (viewItem == null) {
            viewItem = LayoutInflater.from(mContext).inflate(AppResources.Layout2.slider_listview_game_item, viewGroup, false);
        }

        GameItem game = list.get(whichItem);
        if (null != game) {
            final ImageView iconview = (ImageView)viewItem.findViewById(AppResources.ViewIds.iv_game_icon);
            // The tag records which URL this possibly recycled view expects, so a late callback
            // for a row shown earlier can be recognised and dropped.
            iconview.setTag(game.f_gameLogo);
            ImageLoader.getInstance().loadImage(game.f_gameLogo, mGameOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Object tagObj = iconview.getTag();
                    // Ignores null bitmaps and any result whose URL no longer matches the view's
                    // tag.
                    if (bitmap == null || tagObj == null || !(tagObj instanceof String) ||
                            !TextUtils.equals(s, (String)tagObj)) {
                        return;
                    }

                    int nBitmapWidth = bitmap.getWidth();
                    int nBitmapHeight = bitmap.getHeight();
                    ViewGroup.LayoutParams params = iconview.getLayoutParams();
                    if (params != null && nBitmapWidth > 0 && nBitmapHeight > 0) {
                        // Keeps the layout width and sets the height from the bitmap's aspect
                        // ratio: a 200x100 bitmap in an 80-wide view gives 100 * 80 / 200 = 40.
                        params.height = nBitmapHeight * params.width / nBitmapWidth;
                        iconview.setLayoutParams(params);
                    }
                    iconview.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });

            TextView tvGameName = (TextView)viewItem.findViewById(AppResources.ViewIds.tv_game_name);
            // Appending "" turns a null name into the text "null" rather than passing null.
            tvGameName.setText(game.f_gameName + "");

            TextView tvGameDesc = (TextView)viewItem.findViewById(AppResources.ViewIds.tv_game_desc);
            tvGameDesc.setText(game.f_shortDesc + "");
            // The description is hidden when null or empty, so the "null" text produced on the
            // line above never shows.
            if(null != game.f_shortDesc && !game.f_shortDesc.isEmpty()){
                tvGameDesc.setVisibility(View.VISIBLE);
            }else{
                tvGameDesc.setVisibility(View.GONE);
            }

            ImageView ivGameRight = (ImageView)viewItem.findViewById(AppResources.ViewIds.iv_game_right);
            // Reset to the unselected image first, because a recycled view may still carry the
            // selected one from another row.
            ivGameRight.setImageResource(AppResources.DrawableRes2.skin_role_manage_unselect);

            if(mCurrentGameId == game.f_gameId){
                ivGameRight.setImageResource(AppResources.DrawableRes2.setting_btn_xuanzhong);
            }
        }else {
            TLog.e(TAG, "item is null");
        }

        // A new listener is set on every bind so the captured position always matches the row
        // currently shown.
        viewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mClickItemListener) {
                    mClickItemListener.onClickItemIndex(whichItem);
                }
            }
        });
        return viewItem;
    }

    public interface ClickItemListener {
        public void onClickItemIndex(int itemIndex);
    }
}
