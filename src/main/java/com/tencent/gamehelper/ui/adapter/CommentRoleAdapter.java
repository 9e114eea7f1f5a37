package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;

import java.util.List;

import org.json.JSONObject;

/**
 * Role cards of one role, one row per card. Each entry is a role card response as a JSON string;
 * the row shows its "data" object: role name, area and level, and the career (jobName) in the
 * view with id tgt_myrole_tv_career, which the card activity reads back on a tap.
 */
public class CommentRoleAdapter extends BaseAdapter {

    private Context mContext;
    private int mGameId;
    private List<String> mCards;
    private boolean mOtherRole;

    /**
     * The caller's list is kept by reference, so cards it adds show after notifyDataSetChanged.
     */
    public CommentRoleAdapter(Context context, int gameId, List<String> cards) {
        mContext = context;
        mGameId = gameId;
        mCards = cards;
    }

    /** Marks the cards as belonging to another player's role rather than one of the user's own. */
    public void setOtherRole(boolean otherRole) {
        mOtherRole = otherRole;
    }

    public boolean isOtherRole() {
        return mOtherRole;
    }

    public int getGameId() {
        return mGameId;
    }

    @Override
    public int getCount() {
        return mCards == null ? 0 : mCards.size();
    }

    @Override
    public String getItem(int position) {
        return mCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.name = new TextView(mContext);
            holder.info = new TextView(mContext);
            holder.career = new TextView(mContext);
            holder.career.setId(AppResources.IdRes.tgt_myrole_tv_career);
            row.addView(holder.name);
            row.addView(holder.info);
            row.addView(holder.career);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject data = null;
        try {
            data = new JSONObject(getItem(position)).optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) {
            data = new JSONObject();
        }
        holder.name.setText(data.optString("roleName"));
        String area = data.optString("areaName");
        String server = data.optString("serverName");
        StringBuilder info = new StringBuilder(area);
        if (!TextUtils.isEmpty(server)) {
            if (info.length() > 0) {
                info.append(' ');
            }
            info.append(server);
        }
        String level = data.optString("level");
        if (!TextUtils.isEmpty(level)) {
            if (info.length() > 0) {
                info.append(' ');
            }
            info.append("Lv.").append(level);
        }
        holder.info.setText(info);
        holder.career.setText(data.optString("jobName"));
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView info;
        TextView career;
    }
}
