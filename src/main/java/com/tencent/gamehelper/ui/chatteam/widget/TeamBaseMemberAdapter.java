/*
 * A base adapter for a fixed strip of four member seats. Positions holding a member are bound as
 * normal rows, and the remaining positions are bound as default (empty) rows. Each subclass
 * supplies the two layouts and the two bind methods. The context and the inflater are captured
 * from the parent when holders are created, so subclasses can use them only while binding.
 */
package com.tencent.gamehelper.ui.chatteam.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 组队用户基础适配器
 */
public abstract class TeamBaseMemberAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The item count is always this value, whatever the data size. With two members, positions 0
     * and 1 are normal and positions 2 and 3 are default. Members past the fourth are never shown.
     */
    private static final int MEMBER_COUNT = 4;

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_DEFAULT = 2;

    protected LayoutInflater layoutInflater;
    protected Context context;
    private final List<ChatTeamMember> dataList = new ArrayList<>();

    public List<ChatTeamMember> getData() {
        return dataList;
    }

    /**
     * This throws for positions past the data, so it is meant for normal rows only.
     */
    public ChatTeamMember getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return MEMBER_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < dataList.size()) {
            return TYPE_NORMAL;
        }
        return TYPE_DEFAULT;
    }

    /**
     * A null or empty list leaves every seat in the default state.
     */
    public void setData(List<ChatTeamMember> list) {
        dataList.clear();
        if (list != null && !list.isEmpty()) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            onBindNormalViewHolder(holder, position);
        } else {
            onBindDefaultViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These are set on each holder creation, so they are null until the first holder exists.
        context = parent.getContext();
        layoutInflater = LayoutInflater.from(parent.getContext());

        // Every view type other than TYPE_NORMAL falls back to the default layout.
        int normalLayoutId = getDefaultLayoutId();
        if (viewType == TYPE_NORMAL) {
            normalLayoutId = getNormalLayoutId();
        }

        View itemView = layoutInflater.inflate(normalLayoutId, parent, false);
        return new BaseViewHolder(itemView);
    }

    public abstract int getNormalLayoutId();

    public abstract int getDefaultLayoutId();

    public abstract void onBindNormalViewHolder(BaseViewHolder helper, int position);

    public abstract void onBindDefaultViewHolder(BaseViewHolder helper, int position);
}
