/*
 * Lists ZoneServerInfo entries, one row per server, each labelled "areaName serverName". The
 * showState value passed to the constructor is fixed for the adapter's lifetime and decides
 * whether every row's status icon is hidden (0) or drawn from the server state (1). In state mode,
 * a server's overrideState wins over its reported state unless it is -1.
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
import com.tencent.gamehelper.entity.ZoneServerInfo;

import java.util.List;

/**
 * 战区服务器信息
 */
public class ZoneStateAdapter extends BaseAdapter {
    private Context mContext;
    private List<ZoneServerInfo> mGameZoneInfos;
    /**
     * 0 hides the icon and 1 shows the status icon. Any other value leaves the icon as it was
     * inflated or recycled.
     */
    private int mShowState;

    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound.
     */
    private ViewHolder mViewHolder;

    static class ViewHolder {
        public TextView zoneName;
        public ImageView zoneState;

    }
    public ZoneStateAdapter(Context context, List<ZoneServerInfo> zoneInfos,int showState){
        this.mContext=context;
        this.mGameZoneInfos=zoneInfos;
        this.mShowState=showState;

    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return mGameZoneInfos == null ? 0 : mGameZoneInfos.size();
    }

    @Override
    public ZoneServerInfo getItem(int position) {
        // Passes position straight to the list and assumes a non-null list and a valid index.
        return mGameZoneInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A recycled view is reused only when its tag holds a ViewHolder; otherwise a new
        // zone_state_item is inflated.
        if(convertView!=null&&convertView.getTag()!=null&&convertView.getTag() instanceof ViewHolder){
            mViewHolder= (ViewHolder) convertView.getTag();
        }else{
            mViewHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(AppResources.Layout.zone_state_item,null);
            mViewHolder.zoneName = (TextView) convertView.findViewById(AppResources.Id.tgt_id_zone_name);
            mViewHolder.zoneState = (ImageView) convertView.findViewById(AppResources.Id.tgt_id_zone_state);
        }

        // Null entries skip binding, and the row is returned as inflated or recycled.
        ZoneServerInfo info=mGameZoneInfos.get(position);
        if(info!=null){
            // For example, area "A" and server "B" show as "A B". A null part shows as "null".
            mViewHolder.zoneName.setText(info.areaName+" "+info.serverName);
            // mode 0 never makes the icon visible again, and mode 1 never hides it. Because
            // mShowState never changes, a row does not switch between the two.
            if(mShowState == 0){
                mViewHolder.zoneState.setVisibility(View.GONE);
            }else if(mShowState ==1){

                // With overrideState 2 and state 0 the row shows the state-2 icon. With
                // overrideState -1 and state 3 it shows the state-3 icon.
                if (info.overrideState != -1) {
                    // States 0 to 3 each map to their own icon, and any other value shows the
                    // state-1 icon.
                    switch (info.overrideState) {
                        case 0:
                            mViewHolder.zoneState.setImageResource(AppResources.Drawable2.zone_server_state_new0);
                            break;
                        case 1:
                            mViewHolder.zoneState.setImageResource(AppResources.Drawable2.zone_server_state_new1);
                            break;
                        case 2:
                            mViewHolder.zoneState.setImageResource(AppResources.Drawable2.zone_server_state_new2);
                            break;
                        case 3:
                            mViewHolder.zoneState.setImageResource(AppResources.Drawable2.zone_server_state_new3);
                            break;
                        default:
                            mViewHolder.zoneState.setImageResource(AppResources.Drawable2.zone_server_state_new1);
                            break;
                    }
                }else {
                    // Uses the same mapping as above, applied to the reported state.
                    switch (info.state) {
                        case 0:
                            mViewHolder.zoneState.setImageResource(AppResources.Drawable2.zone_server_state_new0);
                            break;
                        case 1:
                            mViewHolder.zoneState.setImageResource(AppResources.Drawable2.zone_server_state_new1);
                            break;
                        case 2:
                            mViewHolder.zoneState.setImageResource(AppResources.Drawable2.zone_server_state_new2);
                            break;
                        case 3:
                            mViewHolder.zoneState.setImageResource(AppResources.Drawable2.zone_server_state_new3);
                            break;
                        default:
                            mViewHolder.zoneState.setImageResource(AppResources.Drawable2.zone_server_state_new1);
                            break;
                    }
                }
            }
        }
        return convertView;
    }
}
