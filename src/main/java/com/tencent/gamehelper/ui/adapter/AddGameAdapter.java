/*
 * Shows the selectable games as rows one third of the screen wide, with each row's selected state
 * taken from GameItem.f_isSelected. Tapping a row queues a NetSceneSelectGame request on
 * NetSceneQueue that removes a selected game or adds an unselected one, with a progress indicator
 * shown meanwhile. On success the callback flips f_isSelected on the UI thread and refreshes. On
 * failure it toasts the returned message. A tap on the only selected game is refused, so at least
 * one game stays selected. The getters report the selection as a "|"-joined string, a list or a
 * count, all read from the same flags.
 */
package com.tencent.gamehelper.ui.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.NetSceneSelectGame;
import com.tencent.gamehelper.utils.ImageLoadUtils;
import com.tencent.gamehelper.utils.ImageOptions;
import com.tencent.gamehelper.view.TGTToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddGameAdapter extends BaseAdapter {

    private List<GameItem> mGameInfos;
    /**
     * Nothing in this class writes to this array; the selection itself lives in
     * GameItem.f_isSelected.
     */
    private SparseArray<Boolean> mGameSelectSparse = new SparseArray<Boolean>();
    private BaseActivity mActivity;

    public AddGameAdapter(BaseActivity context, List<GameItem> objs) {
        mGameInfos = objs;
        mActivity = context;
    }

    /**
     * For selected ids 12 and 34 this returns "12|34". index counts the ids already appended, so a
     * separator goes only between entries. A null list, an empty list or no selection each give
     * "".
     */
    public String getSelectGameIds() {
        String strGames = "";
        if (mGameInfos != null && !mGameInfos.isEmpty()) {
            int index = 0;
            StringBuilder gamesBuilder = new StringBuilder();
            for (GameItem game : mGameInfos) {
                if (game.f_isSelected) {
                    if (index != 0) {
                        gamesBuilder.append("|");
                    }
                    gamesBuilder.append("" + game.f_gameId);
                    index ++;
                }
            }
            strGames = gamesBuilder.toString();
        }
        return strGames;
    }
    
    /**
     * Ids come in list order; the result is never null and is empty when nothing is selected.
     */
    public ArrayList<Integer> getSelectGameIdList() {
    	ArrayList<Integer> gameIds = new ArrayList<Integer>();
    	if(mGameInfos != null && !mGameInfos.isEmpty()){
    		for(GameItem item : mGameInfos){
    			if(item.f_isSelected){
    				gameIds.add(item.f_gameId);
    			}
    		}
    	}
    	return gameIds;
    }
    
    /**
     * The click handler uses this to refuse deselecting the last selected game.
     */
    public int getSelectCount() {
        int selectCount = 0;
        if (mGameInfos != null && !mGameInfos.isEmpty()) {
            for (GameItem game : mGameInfos) {
                if (game.f_isSelected) {
                    selectCount ++;
                }
            }
        }
        return selectCount;
    }

    public List<GameItem> getGameInfos() {
        return mGameInfos;
    }

    public SparseArray<Boolean> getmGameSelectSparse() {
        return mGameSelectSparse;
    }

    @Override
    public int getCount() {
        return mGameInfos == null ? 0 : mGameInfos.size();
    }

    @Override
    public GameItem getItem(int position) {
        // A non-null list still requires an in-range position, or the list lookup throws.
        return mGameInfos == null ? null : mGameInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * The holder is one field shared by every getView call, and it points at the row bound most
     * recently.
     */
    private ViewHodler mViewHodler;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when its tag is a ViewHodler; any other convertView is
        // replaced by a fresh inflation.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHodler)){
            convertView = LayoutInflater.from(mActivity).inflate(AppResources.Layout.addgame_list_item, null);
            mViewHodler = new ViewHodler();
            mViewHodler.content = convertView.findViewById(AppResources.Id.tgt_id_addgame_content);
            mViewHodler.gameIcon = (ImageView) convertView.findViewById(AppResources.Id.game_tools_addgame_iv_icon);
            mViewHodler.checkBox = (ImageView) convertView.findViewById(AppResources.Id.game_tools_addgame_cb_check);
            mViewHodler.gameName = (TextView) convertView.findViewById(AppResources.Id.game_tools_addgame_tv_name);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        // Every row gets its width forced to a third of the screen, e.g. 1080 px
        // gives 360.
        int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        screenWidth = screenWidth / 3;
        ViewGroup.LayoutParams p = convertView.getLayoutParams();
        // A row inflated with a null parent has no layout params yet, so they are created here
        // with WRAP_CONTENT height.
        if (p == null) {
            p = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        p.width = screenWidth;
        convertView.setLayoutParams(p);
        // The final local captures this bind's item, which the listener and network callbacks
        // later mutate.
        final GameItem gameinfo = mGameInfos.get(position);
        if (gameinfo != null) {
            mViewHodler.gameName.setText(gameinfo.f_gameName);
            displayGameViewImg(mViewHodler.gameIcon,
                    gameinfo.f_bigGameLogo, gameinfo.f_gameId);
            
            
            // Copies the flag into the view's selected state, so state-based drawables on the row
            // can reflect it.
            if(gameinfo.f_isSelected) {
                mViewHodler.content.setSelected(true);
            } else {
                mViewHodler.content.setSelected(false);
            }
            
            // A new listener is made on each bind, so a recycled row always acts on the item it
            // currently shows.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == AppResources.Id.tgt_id_addgame_content) {
                        // This check runs before any request, so refusing costs no network call.
                        if (gameinfo.f_isSelected && getSelectCount() == 1) {
                            TGTToast.showToast(mActivity, "至少要选中一款游戏", 0);
                            return;
                        } 

                        // Each request carries a one-element list with just this game's id.
                        final ArrayList<Integer> gameIdList = new ArrayList<Integer>();
                        gameIdList.add(gameinfo.f_gameId);
                        if (gameinfo.f_isSelected) {
                            mActivity.showProgress("正在删除游戏...");
                            // The extra argument 2 makes this a removal, while the add branch uses
                            // the one-argument constructor.
                            NetSceneSelectGame netSceneSelectGame = new NetSceneSelectGame(gameIdList, 2);
                            netSceneSelectGame.setCallback(new NetSceneCallback() {
                                @Override
                                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson,Object data) {

                                    // The callback's thread waits 500 ms before the progress
                                    // indicator is hidden.
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                    	ThrowableExtension.printStackTrace(e);
                                    }
                                    mActivity.hideProgress();
                                    // Success requires both flag and errCode to be 0. The flag is
                                    // changed and the list refreshed inside a runOnUiThread block.
                                    if (flag == 0 && errCode == 0) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                gameinfo.f_isSelected = false;
                                                notifyDataSetChanged();
                                            }
                                        });
                                    } else {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Concatenating with "" turns a null message into
                                                // the text "null" instead of throwing.
                                                TGTToast.showToast(mActivity, errMsg + "", 0);
                                            }
                                        });
                                    }
                                }
                            });
                            NetSceneQueue.getInstance().add(netSceneSelectGame);

                        } else {

                            // Add path, mirroring the removal path: on success the flag becomes
                            // true.
                            mActivity.showProgress("正在添加游戏...");
                            NetSceneSelectGame netSceneSelectGame = new NetSceneSelectGame(gameIdList);
                            netSceneSelectGame.setCallback(new NetSceneCallback() {
                                @Override
                                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson,Object data) {
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                    	ThrowableExtension.printStackTrace(e);
                                    }
                                    mActivity.hideProgress();
                                    if (flag == 0 && errCode == 0) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                gameinfo.f_isSelected = true;
                                                notifyDataSetChanged();
                                            }
                                        });
                                    } else {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                TGTToast.showToast(mActivity, errMsg + "", 0);
                                            }
                                        });
                                    }
                                }
                            });
                            NetSceneQueue.getInstance().add(netSceneSelectGame);
                        }
                    }
                    // This runs on every click, right after the request is queued and before its
                    // result, so the row redraws with the old flag until the callback changes it.
                    notifyDataSetChanged();
                }
            };


            mViewHodler.content.setOnClickListener(onClickListener);
        }
        return convertView;
    }

    /**
     * Uses imgUrl when it is non-empty, and otherwise the URL stored in GlobalConfig under
     * "slide_menu_game_item_bg_" plus the game id. The cache key joins the chosen URL and the game
     * id, for example "url_7" for game 7. The ImageView is passed through a WeakReference.
     */
    private void displayGameViewImg(final ImageView gameIcon, String imgUrl, int gameId) {
        final String attrKey = "slide_menu_game_item_bg_" + gameId;
        String bigGameLogo;

        if (!TextUtils.isEmpty(imgUrl)) {
            bigGameLogo = imgUrl;
        } else {
            bigGameLogo = GlobalConfig.getInstance().get(attrKey);
        }

        final String key = bigGameLogo + "_" + gameId;
        WeakReference<ImageView> ref = new WeakReference<ImageView>(gameIcon);
        ImageLoadUtils.load(bigGameLogo, key, attrKey, ref, ImageOptions.defaultOptions, null);
    }



    /**
     * Caches a row's child views; the holder is stored as the row's tag so recycled rows skip the
     * lookups.
     */
    static class ViewHodler{
        public View content;
        public ImageView gameIcon;
        public TextView gameName;
        public ImageView checkBox;
    }
}
