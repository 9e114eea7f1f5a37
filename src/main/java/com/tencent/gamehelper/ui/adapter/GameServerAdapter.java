/*
 * Lists game servers grouped by serverId. The constructor buckets the input into a HashMap of
 * lists, marks the first entry met for each id with firstInGroup, and then flattens the buckets
 * into mGameServerInfos. Entries keep their input order within a group, but groups follow the
 * HashMap's key iteration order, not the input order. getView shows each server's name, a state
 * icon and a check image visible only when isSelect is set. updateSelectState changes isSelect for
 * a whole group and redraws.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.GameServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameServerAdapter extends BaseAdapter {
    private Context mContext;
    private List<GameServerInfo> mGameServerInfos;
    private ViewHolder mViewHolder;

    public GameServerAdapter(Context context, List<GameServerInfo> gameServerInfos){
        mContext = context;
        // A temporary map from serverId to its entries, used only while flattening.
        Map<Integer, List<GameServerInfo>> serverInfoMap = new HashMap<Integer, List<GameServerInfo>>();
        mGameServerInfos = new ArrayList<GameServerInfo>();
        // Null input leaves an empty list, so mGameServerInfos is never null after construction.
        if (gameServerInfos != null) {
            for (GameServerInfo gameserver : gameServerInfos) {
                if (serverInfoMap.containsKey(gameserver.serverId)) {
                    // firstInGroup is written onto the caller's own objects, so the passed entries
                    // are modified.
                    gameserver.firstInGroup = false;
                    serverInfoMap.get(gameserver.serverId).add(gameserver);
                } else {
                    List<GameServerInfo> tempList = new ArrayList<GameServerInfo>();
                    gameserver.firstInGroup = true;
                    tempList.add(gameserver);
                    serverInfoMap.put(gameserver.serverId, tempList);
                }
            }
        }

        // Flattening appends whole groups one after another, so each group's entries stay
        // adjacent.
        Set<Integer> keySet = serverInfoMap.keySet();
        for (final Integer key : keySet) {
            mGameServerInfos.addAll(serverInfoMap.get(key));
        }
    }

    @Override
    public int getCount() {
        return mGameServerInfos == null ? 0 : mGameServerInfos.size();
    }

    @Override
    public GameServerInfo getItem(int position) {
        return mGameServerInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)){
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(AppResources.Layout.zone_zone_item, null);
            mViewHolder.item = convertView.findViewById(AppResources.Id.tgt_id_item);
            mViewHolder.serverName = (TextView)convertView.findViewById(AppResources.Id.tgt_id_zone_name);
            mViewHolder.serverState = (ImageView)convertView.findViewById(AppResources.Id.tgt_id_zone_state);

            mViewHolder.checkBox = (ImageView) convertView.findViewById(AppResources.Id.tgt_server_cb_check_image);
            mViewHolder.checkBox.setEnabled(false);
        } else {
            mViewHolder = (ViewHolder)convertView.getTag();
        }

        GameServerInfo gameServerInfo = mGameServerInfos.get(position);
        if (gameServerInfo != null){
            mViewHolder.serverName.setText(gameServerInfo.serverName);
            // INVISIBLE keeps the check image's space, so rows with and without a check stay
            // aligned.
            mViewHolder.checkBox.setVisibility(gameServerInfo.isSelect ? View.VISIBLE : View.INVISIBLE);
            // States 0 to 3 each get their own icon; any other value shows the same icon as state
            // 1.
            switch (gameServerInfo.serverState) {
                case 0:
                    mViewHolder.serverState.setImageResource(AppResources.Drawable2.zone_server_state_new0);
                    break;
                case 1:
                    mViewHolder.serverState.setImageResource(AppResources.Drawable2.zone_server_state_new1);
                    break;
                case 2:
                    mViewHolder.serverState.setImageResource(AppResources.Drawable2.zone_server_state_new2);
                    break;
                case 3:
                    mViewHolder.serverState.setImageResource(AppResources.Drawable2.zone_server_state_new3);
                    break;
                default:
                    mViewHolder.serverState.setImageResource(AppResources.Drawable2.zone_server_state_new1);
                    break;
            }
        }

        return convertView;
    }

    /**
     * type 0 selects and type 1 deselects; any other type changes nothing but still refreshes.
     * groupId is compared with serverId's decimal text, so "101" matches serverId 101. Every entry
     * in that group changes.
     */
    public void updateSelectState(int type, String groupId) {
        if (type == 0) {
            for (GameServerInfo serverInfo : mGameServerInfos) {
                if (("" + serverInfo.serverId).equals(groupId)) {
                    serverInfo.isSelect = true;
                }
            }
        } else if (type == 1) {
            for (GameServerInfo serverInfo : mGameServerInfos) {
                if (("" + serverInfo.serverId).equals(groupId)) {
                    serverInfo.isSelect = false;
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Holds the row's looked-up child views.
     */
    static class ViewHolder{
        public View item;
        public TextView serverName;
        public ImageView serverState;
        public ImageView checkBox;
    }
}
