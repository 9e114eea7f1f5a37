/*
 * Shows a list of GameZoneInfo entries in one of two row styles, chosen once in the constructor
 * from the first entry. In style 0, used when that entry has servers, each row shows the zone name
 * and a count label, and one row is highlighted by the index that setSelectIndex keeps. In style 1
 * each row shows a state icon and a check mark read from each entry's isSelect flag, which
 * updateSelect sets. Both setters change state and then call notifyDataSetChanged, so getView
 * binds the rows again using mType and the current selection.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.GameZoneInfo;

import java.util.List;

public class GameZoneAdapter extends BaseAdapter {
    /**
     * Row highlighted in style 0. It starts at 0, so the first row is highlighted before any call,
     * and only setSelectIndex changes it.
     */
    private int mSelectIndex = 0;
    private Context mContext;
    private List<GameZoneInfo> mGameZoneInfos;

    /**
     * Holder shared across getView calls and reassigned on every call, so it only refers to the
     * row being bound during a single getView.
     */
    private ViewHolder mViewHolder;

    /**
     * Row style: 0 when the first entry has servers, 1 when it has none. It keeps the int default
     * 0 when the list is null or empty, and it is never re-evaluated if the list changes later.
     */
    private int mType;

    /**
     * Which fields are filled depends on mType. line and zoneSize are set only in style 0, item
     * and checkBox only in style 1, and zoneName and zoneState in both.
     */
    static class ViewHolder {
        public View line;
        public TextView zoneName;
        public TextView zoneSize;
        public ImageView zoneState;
        public ImageView checkBox;
        public View item;
    }

    public GameZoneAdapter(Context context, List<GameZoneInfo> zoneInfos) {
        super();
        this.mContext = context;
        this.mGameZoneInfos = zoneInfos;

        // For example, a first entry with 3 servers gives style 0, and a first entry whose
        // serverInfos is null or empty gives style 1.
        if (mGameZoneInfos != null && !mGameZoneInfos.isEmpty()) {
            GameZoneInfo zoneInfo = mGameZoneInfos.get(0);
            if (zoneInfo.serverInfos == null || zoneInfo.serverInfos.isEmpty()) {
                mType = 1;
            } else {
                mType = 0;
            }
        }
    }

    public int getType() {
        return mType;
    }

    /**
     * Out-of-range values are ignored. With 5 rows, -1 or 5 keeps the current highlight, while 2
     * moves it and redraws the list.
     */
    public void setSelectIndex(int index) {
        if (index >= 0 && index < getCount()) {
            mSelectIndex = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mGameZoneInfos == null ? 0 : mGameZoneInfos.size();
    }

    @Override
    public GameZoneInfo getItem(int position) {
        // Passes position straight to the list, so it must lie in 0..getCount()-1 and the list
        // must be non-null.
        return mGameZoneInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A recycled view is reused only when its tag is a ViewHolder; otherwise a new row is
        // inflated for the current style.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder) {
            mViewHolder = (ViewHolder) convertView.getTag();
        } else {
            mViewHolder = new ViewHolder();
            // Style 0 inflates zone_state_item, hides the state icon and makes the count label
            // visible.
            if (mType == 0) {
                convertView = LayoutInflater.from(mContext).inflate(AppResources.Layout.zone_state_item, null);
                mViewHolder.line = convertView.findViewById(AppResources.Id.line);
                mViewHolder.zoneName = (TextView) convertView.findViewById(AppResources.Id.tgt_id_zone_name);
                mViewHolder.zoneState = (ImageView) convertView.findViewById(AppResources.Id.tgt_id_zone_state);
                mViewHolder.zoneState.setVisibility(View.GONE);
                mViewHolder.zoneSize = (TextView) convertView.findViewById(AppResources.Id.tgt_id_zone_num);
                mViewHolder.zoneSize.setVisibility(View.VISIBLE);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(AppResources.Layout.zone_zone_item, null);
                mViewHolder.item = convertView.findViewById(AppResources.Id.tgt_id_item);
                mViewHolder.zoneName = (TextView) convertView.findViewById(AppResources.Id.tgt_id_zone_name);
                mViewHolder.zoneState = (ImageView) convertView.findViewById(AppResources.Id.tgt_id_zone_state);
                mViewHolder.checkBox = (ImageView) convertView.findViewById(AppResources.Id.tgt_server_cb_check_image);
            }
        }
        // A null entry skips all binding, and the row is returned as it was inflated or recycled.
        GameZoneInfo info = mGameZoneInfos.get(position);
        if (info != null) {
            if (mType == 0) {
                mViewHolder.zoneName.setText(info.zoneName);
                // info.serverInfos.size() assumes every type-0 entry has a non-null servers list, not
                // only the first entry checked in the constructor.
                if (info.selectNum == 0) {
                    // With selectNum 0 and 4 servers the text is "(0/4)".
                    mViewHolder.zoneSize.setText("(" + info.selectNum + "/" + info.serverInfos.size() + ")");
                    mViewHolder.zoneSize.setVisibility(View.GONE);
                } else {
                    // With selectNum 12 and 30 servers, the text is "(12/30)" and the span runs
                    // from 1 to 1 + "12".length() = 3, which colours only "12". Both branches end
                    // with the label set to GONE.
                    String srtStr = "(" + info.selectNum + "/" + info.serverInfos.size() + ")";
                    SpannableString msp = new SpannableString(srtStr);
                    // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take on the
                    // colour, while text inserted at its start does not.
                    msp.setSpan(new ForegroundColorSpan(Color.parseColor("#dda625")), 1,
                            1 + ("" + info.selectNum).length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    mViewHolder.zoneSize.setText(msp);
                    mViewHolder.zoneSize.setVisibility(View.GONE);
                }

                // The selected row gets the selected state on both text views, a white background
                // and a visible line. Other rows only clear the selected state, so the background
                // and line of a recycled view stay as they were.
                if (mSelectIndex == position) {
                    mViewHolder.zoneName.setSelected(true);
                    mViewHolder.zoneSize.setSelected(true);
                    convertView.setBackgroundResource(AppResources.ColorResources.white);
                    mViewHolder.line.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.zoneName.setSelected(false);
                    mViewHolder.zoneSize.setSelected(false);
                }
            } else {
                mViewHolder.zoneName.setText(info.zoneName);
                // INVISIBLE keeps the check image's space, so unchecked rows keep the same layout
                // width.
                mViewHolder.checkBox.setVisibility(info.isSelect ? View.VISIBLE : View.INVISIBLE);
                // States 0 to 3 each map to their own icon, and any other value falls back to the
                // icon for state 1.
                switch (info.zoneState) {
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
        return convertView;
    }

    /**
     * Acts only in style 1 and changes isSelect on the caller's own GameZoneInfo objects. Modes
     * other than 0 and 1 change nothing but still trigger a redraw.
     */
    public void updateSelect(int mode, String serverId) {
        if (mType == 1) {
            // 0为选中，1为取消选中
            if (mode == 0) {
                for (GameZoneInfo info : mGameZoneInfos) {
                    // The id is compared as a string, so zoneId 1001 matches "1001". Every
                    // matching entry is updated, and a null serverId matches none.
                    if (("" + info.zoneId).equals(serverId)) {
                        info.isSelect = true;
                    }
                }
            } else if (mode == 1) {
                for (GameZoneInfo item : mGameZoneInfos) {
                    if (("" + item.zoneId).equals(serverId)) {
                        item.isSelect = false;
                    }
                }
            }
            // The redraw runs even when no entry matched.
            this.notifyDataSetChanged();
        }
    }
}
