/*
 * Lists a profile owner's games. It sends the same request scene as its parent and turns the
 * gameList array of the response into items. Each card is filled with the game name, description,
 * icon, background, three stats and the role count. The arrow shows only when the item has a jump
 * URL.
 */
package com.tencent.gamehelper.ui.personhomepage.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.tencent.gamehelper.netscene.NetScene;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GameListAdapter extends BaseNewRoleCardListAdapter {

    private static final String TAG = "NewRoleCardListAdapter";

    public GameListAdapter(Activity activity, ListView listView, ContextWrapper bundle) {
        super(activity, listView, bundle);
    }

    @Override
    public NetScene getScene() {
        return new NewRoleCardScene(mWrapper.roleId, mWrapper.userId, mWrapper.friendUserId);
    }


    @Override
    public List<GameInfoItem> resolveDataList(JSONObject jsonObject) {
        List<GameInfoItem> list = new ArrayList<>();
        try {
            // A missing gameList throws and is caught, which returns an empty list; a malformed
            // entry is skipped on its own so the rest still load.
            JSONArray entityList = jsonObject.getJSONArray("gameList");
            if (entityList != null && entityList.length() > 0) {
                for (int i = 0; i < entityList.length(); i++) {
                    try {
                        list.add(GameInfoItem.initGameInfoFromJson(entityList.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void onBindData(BaseNewRoleCardListAdapter.NormalItemViewHolder viewHolder, GameInfoItem item) {
        // Empty text and image fields keep whatever the recycled view showed before; empty values
        // show - instead.
        if (!TextUtils.isEmpty(item.gameName)) {
            viewHolder.gameName.setText(item.gameName);
        }
        if (!TextUtils.isEmpty(item.gameDesc)) {
            viewHolder.gameAreaInfo.setText(item.gameDesc);
        }
        if (!TextUtils.isEmpty(item.gameIcon)) {
            WGImageLoader.displayImage(item.gameIcon, viewHolder.gameIcon);
        }
        if (!TextUtils.isEmpty(item.bgImg)) {
            WGImageLoader.displayImage(item.bgImg, viewHolder.gameBg);
        }
        if (!TextUtils.isEmpty(item.key1)) {
            viewHolder.firstKey.setText(item.key1);
        }
        if (!TextUtils.isEmpty(item.key2)) {
            viewHolder.secondKey.setText(item.key2);
        }
        if (!TextUtils.isEmpty(item.key3)) {
            viewHolder.thirdKey.setText(item.key3);
        }
        if (!TextUtils.isEmpty(item.keyValue1)) {
            viewHolder.firstValue.setText(item.keyValue1);
        } else {
            viewHolder.firstValue.setText("-");
        }
        if (!TextUtils.isEmpty(item.keyValue2)) {
            viewHolder.secondValue.setText(item.keyValue2);
        } else {
            viewHolder.secondValue.setText("-");
        }
        if (!TextUtils.isEmpty(item.keyValue3)) {
            viewHolder.thirdValue.setText(item.keyValue3);
        } else {
            viewHolder.thirdValue.setText("-");
        }
        // Role counts above 9 are capped: 15 shows 9+.
        String count = item.roleCount > 9 ? "9+" : String.valueOf(item.roleCount);
        viewHolder.roleCount.setText(count);
        // INVISIBLE keeps the arrow's space, so the layout does not shift between cards with and
        // without a link.
        if (TextUtils.isEmpty(item.jumpUrl)) {
            viewHolder.ivArrows.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ivArrows.setVisibility(View.VISIBLE);
        }
    }
}
