/*
 * Supplies and renders the paged league list. The page adapter base gets a request for the
 * selected game and the current page from getScene, turns responses into items with
 * resolveDataList and learns when paging ends from isScrollOver. saveFirstPageData stores a
 * response text per game, and initData refills the list from the stored text for the selected
 * game. Items with id 0 serve as a loading footer that addLoadItem and removeLoadItem keep at the
 * end of mData. getView sizes each row's top area from its logo's aspect ratio and fills a bottom
 * radio group with the item's buttons.
 */
package com.tencent.gamehelper.ui.league;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.appstate.AppEnvInfo;
import com.tencent.gamehelper.manager.LeagueManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.League;
import com.tencent.gamehelper.netscene.LeagueListScene;
import com.tencent.gamehelper.netscene.NetScene;
import com.tencent.gamehelper.storage.LeagueStorage;
import com.tencent.gamehelper.ui.league.leaguemodel.LeagueItem;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.utils.ViewFinder;
import com.tencent.gamehelper.view.pagerlistview.PageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameLeagueListAdapter extends PageAdapter<LeagueItem> {
    /**
     * The screen width is read once per adapter. mLayoutWidth is derived from it on the first
     * bound league row and then reused for the height of every row.
     */
    private int mScreenWidth = AppEnvInfo.getInstance().getScreenSize()[0];
    private int mLayoutWidth = 0;

    public GameLeagueListAdapter(Context context) {
        super(context);
    }

    @Override
    public NetScene getScene() {
        // The selected game id is read again for each request, so a change of game takes effect
        // with the next page request.
        int selectedGameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        Integer gameId = Integer.valueOf(selectedGameId);
        LeagueListScene scene = new LeagueListScene(selectedGameId, mCurrentIndex);
        // saveFirstPageData casts its extraData to int, so whatever object reaches it must be an
        // Integer.
        scene.setObject(gameId);
        return scene;
    }

    @Override
    public void addLoadItem() {
        // Appends a footer only if the list is empty or its last item is not already a footer, so
        // repeated calls never stack footers. Example: with items of ids [5, 7] a footer with id 0
        // is added, and a second call sees id 0 last and does nothing.
        if (mData.size() <= 0 || mData.get(mData.size() - 1).id != 0) {
            LeagueItem loadItem = new LeagueItem(0, "");
            mData.add(loadItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeLoadItem() {
        // An empty list has no footer to remove.
        if (mData.size() == 0) return;
        LeagueItem lastItem = mData.get(mData.size() - 1);
        // 最后一条是加载项的话, 删除加载项
        if (lastItem.id == 0) {
            mData.remove(lastItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        final int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        // When no League record comes back, the list stays empty until the network fills it.
        League allLeagueItem = LeagueManager.getInstance().getAllLeagueItem(gameId);
        if (allLeagueItem != null) {
            String leagueInfo = allLeagueItem.f_leagueInfo;
            JSONObject responseJson;
            try {
                responseJson = new JSONObject(leagueInfo);
                List<LeagueItem> leagueList = resolveDataList(responseJson);
                // resolveDataList swallows its own parse errors, so stored text that has no usable
                // list gives an empty result and no change. Only a failure to build the JSONObject
                // reaches the catch.
                if (leagueList.size() > 0) {
                    mData.addAll(leagueList);
                    this.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isScrollOver(JSONObject responseJson) {
        // optInt gives 0 when pageCount is missing, and a missing data object also leaves it at 0,
        // so paging stops at once. With pageCount 3, paging stops once mCurrentIndex reaches 3.
        int pageCount = 0;
        try {
            pageCount = responseJson.getJSONObject("data").optInt("pageCount");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCurrentIndex >= pageCount;
    }

    @Override
    public List<LeagueItem> resolveDataList(JSONObject responseJson) {
        List<LeagueItem> list = new ArrayList<>();
        // A malformed element ends the loop silently and keeps the items parsed before it. For
        // example, if element 2 of 4 is not an object, only elements 0 and 1 are returned.
        try {
            JSONArray leagueArray = responseJson.getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < leagueArray.length(); i++) {
                JSONObject ijbo = leagueArray.getJSONObject(i);
                LeagueItem item = new LeagueItem(ijbo);
                list.add(item);
            }
        } catch (Exception e) {

        }
        return list;
    }

    @Override
    public void saveFirstPageData(JSONObject responseJson, Object extraData) {
        // Unboxes extraData outside the try block, so a null or non-Integer value throws here
        // rather than being caught.
        int gameId = (int) extraData;
        try {
            League league = new League();
            league.f_gameId = gameId;
            // The whole response is stored as text, and initData later parses it back through
            // resolveDataList.
            league.f_leagueInfo = responseJson.toString();
            LeagueStorage.getInstance().addOrUpdate(league);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        // Positions double as ids, so an item's id shifts when items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the loading footer and type 1 is a league row, matching getItemViewType. The
        // list view therefore recycles footers only into footers.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        LeagueItem leagueItem = mData.get(position);
        return leagueItem.id == 0 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LeagueItem leagueItem = mData.get(position);
        int itemType = getItemViewType(position);

        // The layout is chosen by the item's id, which agrees with the view type, so a recycled
        // view already has the right layout.
        if (convertView == null) {
            if (leagueItem.id == 0) {
                convertView = LayoutInflater.from(mContext).inflate(AppResources.Layout.loading_foot, null);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(AppResources.Layout.league_info_item, null);
            }
        }

        // Footer rows need no binding.
        if (itemType <= 0) return convertView;

        final View leagueTopLayout = ViewFinder.find(convertView, AppResources.Id.league_top_layout);

        final ImageView leagueLogoView = (ImageView) ViewFinder.find(convertView, AppResources.Id.league_logo_view);
        final TextView leagueStateText = (TextView) ViewFinder.find(convertView, AppResources.Id.league_tag);
        final TextView leagueTitleText = (TextView) ViewFinder.find(convertView, AppResources.Id.league_name);
        final TextView leagueDurationText = (TextView) ViewFinder.find(convertView, AppResources.Id.league_duration);
        final RadioGroup bottomTab = (RadioGroup) ViewFinder.find(convertView, AppResources.Id.bottom_tab);

        // Computed only once, from the horizontal padding of the first league row bound. Every
        // later row reuses that width.
        if (mLayoutWidth == 0) {
            int paddingLeft = convertView.getPaddingLeft();
            int paddingRight = convertView.getPaddingRight();
            mLayoutWidth = mScreenWidth - paddingLeft - paddingRight;
        }

        // The top layout's height is set once the logo loads: height = layout width × (bitmap
        // height / bitmap width), rounded. Example: a layout width of 1000 and a 750×300 bitmap
        // give scale 0.4 and height 400.
        ImageLoader.getInstance().displayImage(leagueItem.icon, leagueLogoView, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // When no bitmap arrives, the height a recycled row already had stays in place.
                if(bitmap == null) {
                    return;
                }
                float scale = bitmap.getHeight() * 1.0f / bitmap.getWidth();
                try {
                    int height = (int) (mLayoutWidth * scale + 0.5);
                    if (leagueTopLayout != null) {
                        ViewGroup.LayoutParams layoutParams = leagueTopLayout.getLayoutParams();
                        layoutParams.height = height;
                        leagueTopLayout.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Status 0, 1 and 2 are labelled not started, in progress and ended. Any other value
        // leaves whatever text the recycled row had.
        if (leagueItem.status == 0) {
            leagueStateText.setText("未开始");
        }
        else if (leagueItem.status == 1) {
            leagueStateText.setText("进行中");
        }
        else if (leagueItem.status == 2) {
            leagueStateText.setText("已结束");
        }

        leagueTitleText.setText(leagueItem.title);
        // Start and end times are shown as given, joined by a hyphen.
        leagueDurationText.setText(leagueItem.startTime + "-" + leagueItem.endTime);
        initBottomTab(bottomTab, leagueItem);

        return convertView;
    }

    /**
     * Shows the first min(slot count, button count) slots and hides the rest. For example, four
     * slots and two buttons show slots 0 and 1 with their dividers and hide slots 2 and 3.
     */
    private void initBottomTab(RadioGroup bottomTab, LeagueItem leagueItem) {
        int buttonCount = bottomTab.getChildCount();
        try {
            // A null buttonList throws here and is caught below, which leaves the tab as the
            // recycled row had it.
            buttonCount = Math.min(buttonCount, leagueItem.buttonList.size());

            if (leagueItem.buttonList.size() <= 0) {
                bottomTab.setVisibility(View.GONE);
            } else {
                bottomTab.setVisibility(View.VISIBLE);

                String packageName = mContext.getPackageName();
                for (int i = 0; i < bottomTab.getChildCount(); i++) {
                    // Slot, divider, icon and label views are looked up by resource name plus the
                    // slot index (content_fragment_i, line_i, button_view_i, button_text_i). A
                    // slot with no content_fragment_i id is skipped.
                    int resId = mContext.getResources().getIdentifier("content_fragment_" + i, "id", packageName);
                    int lineId = mContext.getResources().getIdentifier("line_" + i, "id", packageName);
                    if (resId == 0) {
                        continue;
                    }

                    // The slot's id is replaced by the button id below, so the slot view is kept on
                    // the tab under its original id for recycled rows.
                    View buttonWrap = (View) bottomTab.getTag(resId);
                    if (buttonWrap == null) {
                        buttonWrap = bottomTab.findViewById(resId);
                        bottomTab.setTag(resId, buttonWrap);
                    }
                    // Dividers are optional, and a missing divider is simply not toggled.
                    View line = bottomTab.findViewById(lineId);

                    if (i < buttonCount) {
                        MenuInfo menuInfo = leagueItem.buttonList.get(i);

                        final int iconId = mContext.getResources().getIdentifier("button_view_" + i, "id", packageName);
                        final int textViewId = mContext.getResources().getIdentifier("button_text_" + i, "id", packageName);
                        ImageView iconView = (ImageView) buttonWrap.findViewById(iconId);
                        TextView textView = (TextView) buttonWrap.findViewById(textViewId);

                        textView.setText(menuInfo.name);

                        ImageLoader.getInstance().displayImage(menuInfo.iconUrl, iconView);

                        // The button id becomes the view id and the item becomes its tag, which is
                        // what the fragment's onClick reads to build the detail intent. Clicks go
                        // to the base adapter's mListener.
                        buttonWrap.setId(menuInfo.buttonId);
                        buttonWrap.setTag(leagueItem);
                        buttonWrap.setVisibility(View.VISIBLE);
                        buttonWrap.setOnClickListener(mListener);
                        if (line != null)
                            line.setVisibility(View.VISIBLE);
                    } else {
                        buttonWrap.setVisibility(View.GONE);
                        if (line != null) {
                            line.setVisibility(View.GONE);
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
