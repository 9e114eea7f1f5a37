/*
 * Shows the reminders screen: the same card list and CalendarViewModel flow as the calendar
 * screen, but with no tag or date strip. onPgCreate wires the list, requests data with getBookData
 * and hands each response to the CalendarDataUtils singleton with the flag true; each dataReady
 * then runs init, which loads getCardBookList into the list. Booking results update this list and
 * are also posted as sticky CalendarBookEvents so the calendar screen's list follows.
 */
package com.tencent.gamehelper.ui.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.databinding.ActivityCalendarBookBinding;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.calendar.net.CalendarResp;
import com.tencent.gamehelper.ui.calendar.utils.CalendarDataUtils;
import com.tencent.gamehelper.ui.calendar.view.CalendarBookEvent;
import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardBook;
import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardData;
import com.tencent.gamehelper.ui.calendar.view.card.CalendarListAdapter;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CalendarBookActivity extends BaseActivity {


    private CalendarViewModel calendarViewModel;
    private ActivityCalendarBookBinding binding;
    private CalendarListAdapter calendarListAdapter;

    private void init(){

        // Loads cards from getCardBookList rather than the getCardList used by the calendar
        // screen.
        calendarViewModel.getCardUpdate().setValue(CalendarDataUtils.Companion.getInstance().getCardBookList());
        // Passes true to the adapter for this list, where the calendar screen passes false.
        calendarViewModel.getCardUpdate().observe(this, new Observer<ArrayList<CalendarCardData>>() {
            @Override
            public void onChanged(@Nullable ArrayList<CalendarCardData> cardList) {
                //向recyclerview中写入数据
                calendarListAdapter.upDate(cardList,true);
            }
        });
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_calendar_book, null, false);
        setContentView(binding.getRoot());

        StatusBarUtil.setStatusBarMode(this, true);

        setTitle("我的提醒");


        // ViewModelProvider is scoped to this activity, so this is a separate instance from the
        // calendar screen's view model.
        calendarViewModel = new ViewModelProvider(this).get(CalendarViewModel.class);

        calendarViewModel.getCalendarResp().observe(this, new Observer<CalendarResp>() {//接受数据
            @Override
            public void onChanged(@Nullable CalendarResp calendarResp) {
                CalendarDataUtils.Companion.getInstance().init(calendarResp,calendarViewModel,true);//true代表已订阅拉取
            }
        });

        // Consumes all touches on the empty overlay so the list beneath cannot be used while it
        // shows.
        binding.emptyLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        calendarViewModel.emptyData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if(aBoolean){//空页面
                    binding.emptyLayout.setVisibility(View.VISIBLE);
                }else {
                    binding.emptyLayout.setVisibility(View.GONE);
                }
            }
        });

        calendarListAdapter = new CalendarListAdapter();
        LinearLayoutManager layoutListManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        binding.cardRecyclerView.setLayoutManager(layoutListManager);
        binding.cardRecyclerView.setAdapter(calendarListAdapter);
        binding.cardRecyclerView.setItemViewCacheSize(50);
        ((SimpleItemAnimator) binding.cardRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        calendarListAdapter.setViewModel(calendarViewModel);

        calendarViewModel.dataBook.observe(this, new Observer<CalendarCardBook>() {
            @Override
            public void onChanged(@Nullable CalendarCardBook cardBook) {
                if(cardBook.isResult()){
                    calendarListAdapter.upBook(cardBook.getId(),cardBook.getType());

                    // Posted sticky so CalendarActivity's sticky subscriber receives it even if it
                    // registers later, and applies the same upBook to its own list.
                    EventBus.getDefault().postSticky(new CalendarBookEvent(cardBook.getId(),cardBook.getType()));

                    // Only type 2 also shows the success toast; a failed result shows the retry
                    // toast instead.
                    if(cardBook.getType() == 2){
                        TGTToast.showToast(CalendarBookActivity.this,"订阅成功！",Toast.LENGTH_SHORT);
                    }
                }else {
                    Toast.makeText(CalendarBookActivity.this,"操作失败，请重新再试",Toast.LENGTH_SHORT).show();
                }
            }
        });

        calendarViewModel.dataReady.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean bool) {
                init();
            }
        });

        // Starts the fetch for booked data, answered through getCalendarResp like the calendar
        // screen's getData.
        calendarViewModel.getBookData();

    }


    @Override
    protected void onResume() {
        super.onResume();

        DataReportManager.startReportModuleLogData(112007,100020,1,12,27,null);
        DataReportManager.reportModuleLogData(112007, 500062,5,12,27,null);

        // Repeated on every resume with true, matching the flag passed with the response in
        // onPgCreate.
        CalendarDataUtils.Companion.getInstance().init(true);//true代表已订阅拉取
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the report started in onResume.
        DataReportManager.resetReport();
    }
}
