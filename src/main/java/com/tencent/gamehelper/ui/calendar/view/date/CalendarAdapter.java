/*
 * Shows a calendar grid in a RecyclerView with two cell kinds, weekday header cells and day cells,
 * each bound through data binding to a CalendarItemData. The first upDate call copies the given
 * items into the adapter's own list. Later calls keep those same objects, copy only each valid
 * flag, and move the single click mark to the current index, then rebind every position. Tapping a
 * day cell posts its adapter position to the view model's change-date value, so taps are reported
 * only after setViewModel has been called.
 */
package com.tencent.gamehelper.ui.calendar.view.date;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.databinding.ViewCalendarDateItemBinding;
import com.tencent.gamehelper.databinding.ViewCalendarItemBinding;
import com.tencent.gamehelper.ui.calendar.CalendarViewModel;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> {

    /**
     * Filled once on the first upDate and changed in place afterwards, so its size stays the size
     * of the first data set.
     */
    private List<CalendarItemData> list = new ArrayList<>();

    /**
     * Receiver for day-cell taps; while it is null, taps are dropped.
     */
    private CalendarViewModel viewModel;

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Week items get type 0 (date item layout, DateViewHolder) and all others get type 1
        // (calendar item layout, CalendarItemViewHolder), matching the branches in
        // onCreateViewHolder.
        if (list.get(position).isWeek()) return 0;

        return 1;
    }

    public void setViewModel(CalendarViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * On later calls only the valid flag is copied index by index, so each new list must be at
     * least as long as the held list, and day text, today and past flags from the first call stay.
     * Every click mark is cleared before the one at getCurrentIndex is set, so exactly one item
     * ends up clicked; that index must be in range.
     */
    public void upDate(CalendarItemUpData upData) {
        if (list.isEmpty()) {
            list.addAll(upData.getNewData());
            list.get(upData.getCurrentIndex()).setClick(true);
        } else {
            // 更新所有数据有效性，并且设置对应点击时间
            for (int i = 0; i < list.size(); i ++) {
                list.get(i).setValid(upData.getNewData().get(i).getValid());
                list.get(i).setClick(false);
            }

            list.get(upData.getCurrentIndex()).setClick(true);
        }

        // Rebinds every cell, not only the changed ones; CalendarView turns off change animations
        // so this full refresh does not flash.
        notifyItemRangeChanged(0, list.size());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CalendarItemData item = list.get(position);

        // The holder's class follows the view type from getItemViewType, so the cast in the else
        // branch holds only while both methods agree.
        if (holder instanceof CalendarItemViewHolder) {
            ((CalendarItemViewHolder)holder).bind(item);
        } else {
            ((DateViewHolder)holder).bind(item);
        }
    }

    @NonNull
    @Override
    public CalendarAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_date_item, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Each cell gets one seventh of the parent's width at creation time; for example, a
            // 1080 px wide grid gives 1080 / 7 = 154 px cells with integer division.
            params.width = parent.getWidth() / 7;

            return new DateViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calendar_item, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = parent.getWidth() / 7;
            return new CalendarItemViewHolder(view);
        }

    }


    /**
     * Common base so both cell kinds fit the adapter's single holder type parameter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CalendarItemViewHolder extends ViewHolder {

        ViewCalendarItemBinding binding;

        public CalendarItemViewHolder(View itemView) {
            super(itemView);

            binding = DataBindingUtil.bind(itemView);

            // The position is read when the tap happens, because a recycled holder can be showing
            // a different position than when it was created.
            binding.layout_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Week items send nothing on tap.
                    if (list.get(getAdapterPosition()).isWeek()) return;

                    // Sends the tapped adapter position, not a date, so the receiver has to map it
                    // back into the same item list.
                    if (viewModel != null) viewModel.getChangeDate().setValue(getAdapterPosition());
                }
            });
        }

        void bind(CalendarItemData item) {
            binding.setCalendarItemData(item);
        }

    }

    /**
     * Holder for week header cells; it sets no click listener, so these cells never report taps.
     */
    class DateViewHolder extends ViewHolder {

        ViewCalendarDateItemBinding binding;

        public DateViewHolder(View itemView) {
            super(itemView);

            binding = DataBindingUtil.bind(itemView);
        }

        void bind(CalendarItemData item) {
            binding.setCalendarItemData(item);
        }

    }

}
