/*
 * Shows a list of tags as RecyclerView cells, each bound through data binding to a
 * CalendarTagData, with one tag marked as clicked. The first upDate copies the given tags in.
 * Later calls ignore the new list, only move the click mark to the given index, and then rebind
 * every cell. Tapping a cell posts its adapter position to the view model's change-tag value once
 * setViewModel has been called.
 */
package com.tencent.gamehelper.ui.calendar.view.tag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.databinding.ViewCalendarTagItemBinding;
import com.tencent.gamehelper.ui.calendar.CalendarViewModel;

import java.util.ArrayList;
import java.util.List;

public class CalendarTagAdapter extends RecyclerView.Adapter<CalendarTagAdapter.ViewHolder> {

    /**
     * Filled only on the first upDate, so its size never changes afterwards.
     */
    private List<CalendarTagData> list = new ArrayList<>();

    private CalendarViewModel viewModel;

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setViewModel(CalendarViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Calls after the first read only getCurrentClickIndex, so a new tag list has no effect then;
     * the index must fall within the held list.
     */
    public void upDate(CalendarTagUpData upData) {
        if (list.isEmpty()) {
            list.addAll(upData.getNewData());
            list.get(upData.getCurrentClickIndex()).setClick(true);
        } else {
            // Clears every mark first so that only the tag at the new index stays clicked.
            for (int i = 0; i < list.size(); i ++) {
                list.get(i).setClick(false);
            }

            list.get(upData.getCurrentClickIndex()).setClick(true);
        }

        notifyItemRangeChanged(0, list.size());

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CalendarTagData item = list.get(position);

        holder.bind(item);
    }

    @NonNull
    @Override
    public CalendarTagAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_tag_item, parent, false);
        return new ViewHolder(view);
    }


    class ViewHolder extends RecyclerView.ViewHolder {


        ViewCalendarTagItemBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);

            binding = DataBindingUtil.bind(itemView);

            binding.layout_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sends the position, not the tag, so the receiver must index into the same
                    // tag list; without a view model, taps are dropped.
                    if (viewModel != null) viewModel.getChangeTag().setValue(getAdapterPosition());
                }
            });
        }

        void bind(CalendarTagData item) {
            binding.setCalendarTagData(item);
        }
    }

}
