/*
 * Lists one user's roles for a game. It requests RoleCardListScene with the wrapper's gameId,
 * parses the roleList array into items, and binds each card as a role rather than a game. The icon
 * and role count are hidden, and the name and info come from the role fields. The arrow shows only
 * for items with a jump URL.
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

class NewRoleCardListAdapter  extends BaseNewRoleCardListAdapter {

    private static final String TAG = "NewRoleCardListAdapter";

    public NewRoleCardListAdapter(Activity activity, ListView listView, ContextWrapper bundle) {
        super(activity, listView, bundle);
    }

    @Override
    public NetScene getScene() {
        // Unlike the game list, this request also carries the game id, which the fragment copies
        // into the wrapper from its arguments.
        return new RoleCardListScene(mWrapper.roleId, mWrapper.userId, mWrapper.friendUserId, mWrapper.gameId);
    }


    @Override
    public List<GameInfoItem> resolveDataList(JSONObject jsonObject) {
        List<GameInfoItem> list = new ArrayList<>();
        try {
            // As in GameListAdapter, a missing roleList returns an empty list and a malformed
            // entry is skipped on its own.
            JSONArray entityList = jsonObject.getJSONArray("roleList");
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
        viewHolder.gameIcon.setVisibility(View.GONE);
        // Role name and the joined roleText are set even when empty, so a recycled card never
        // keeps an earlier role's text in these two views.
        viewHolder.gameName.setText(item.roleName);
        viewHolder.gameAreaInfo.setText(item.roleInfo);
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
        // Hidden on every bind, so the role count tap listener the parent attaches has no visible
        // target here.
        viewHolder.roleCount.setVisibility(View.GONE);
        String jump = item.jumpUrl;
        if (TextUtils.isEmpty(item.jumpUrl)) {
            viewHolder.ivArrows.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ivArrows.setVisibility(View.VISIBLE);
        }
    }

}
