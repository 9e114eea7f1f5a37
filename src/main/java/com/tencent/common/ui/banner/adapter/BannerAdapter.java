package com.tencent.common.ui.banner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.banner.holder.BaseViewHolder2;
import com.tencent.common.ui.banner.holder.HolderFactory;

import java.util.List;

/**
 * Adapter of a ConvenientBanner's CBLoopViewPager. With looping on it reports many times the real
 * count, and adapter position p shows real item p % getRealCount().
 */
public class BannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder2> {

    /** How many rounds of the real items a looping banner offers in each direction. */
    public static final int LOOP_ROUNDS = 500;

    private final HolderFactory holderFactory;
    private final List<T> datas;
    private boolean canLoop;

    public BannerAdapter(HolderFactory holderFactory, List<T> datas, boolean canLoop) {
        this.holderFactory = holderFactory;
        this.datas = datas;
        this.canLoop = canLoop;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    public int getRealCount() {
        return datas == null ? 0 : datas.size();
    }

    /** The adapter position to start on: the first real item in the middle of the loop. */
    public int getStartPosition() {
        int count = getRealCount();
        return canLoop && count > 1 ? count * LOOP_ROUNDS : 0;
    }

    @Override
    public int getItemCount() {
        int count = getRealCount();
        return canLoop && count > 1 ? count * LOOP_ROUNDS * 2 : count;
    }

    @NonNull
    @Override
    public BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(holderFactory.getLayoutId(), parent, false);
        return holderFactory.createHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder2 holder, int position) {
        int count = getRealCount();
        if (count == 0) {
            return;
        }
        int realPosition = position % count;
        holder.updateUI(datas.get(realPosition), realPosition);
    }
}
