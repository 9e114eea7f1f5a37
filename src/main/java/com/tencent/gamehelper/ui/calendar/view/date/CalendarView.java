/*
 * Builds the calendar grid by inflating the view_calendar layout into itself and giving its
 * RecyclerView a seven-column grid layout manager and a CalendarAdapter. When the context is a
 * CalendarActivity, the adapter is linked to that activity's CalendarViewModel. Values posted to
 * the view model's date-update value then reach the adapter's upDate, and day taps flow back
 * through the adapter to the same view model. Only the two-argument constructor, the one used when
 * inflating from XML, runs this setup.
 */
package com.tencent.gamehelper.ui.calendar.view.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.databinding.ViewCalendarBinding;
import com.tencent.gamehelper.ui.calendar.CalendarActivity;
import com.tencent.gamehelper.ui.calendar.CalendarViewModel;

public class CalendarView extends RelativeLayout {

    private CalendarAdapter adapter;

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context) {
        ViewCalendarBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_calendar, this, true);

        adapter = new CalendarAdapter();

        // Seven columns put one week on each row, matching the one-seventh cell width set in the
        // adapter.
        PGGridLayoutManager layoutManager = new PGGridLayoutManager(context, 7);

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        // Keeps up to 30 off-screen cell views ready to reuse without rebinding.
        binding.recyclerView.setItemViewCacheSize(30);

        // 禁用局部刷新动画
        ((SimpleItemAnimator)binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);



        // With any other host no view model is attached, so the grid is never filled and taps do
        // nothing.
        if (context instanceof CalendarActivity) {

            CalendarActivity ac = (CalendarActivity)context;

            // The view model is scoped to the activity, so this view gets the same instance as
            // anything else that asks the activity's provider for it.
            CalendarViewModel viewModel = new ViewModelProvider(ac).get(CalendarViewModel.class);

            adapter.setViewModel(viewModel);

            // With the activity as lifecycle owner, updates arrive only while it is started and
            // stop once it is destroyed.
            viewModel.getDateUpdate().observe(ac, new Observer<CalendarItemUpData>() {
                @Override
                public void onChanged(@Nullable CalendarItemUpData upData) {

                    if (adapter != null) {
                        adapter.upDate(upData);
                    }
                }
            });
        }

    }

}
