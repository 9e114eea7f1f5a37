/*
 * Shows the daily watch-time panel: the time watched today, a progress bar and four treasure box
 * item views. It observes two streams from TreasureViewModel. activityLiveData fills dailyTaskList
 * and the box data, and pageLiveData updates the timer text, the close layout, each box's status
 * and the bar. The two streams can arrive in either order. Until the list arrives, status updates
 * reach no box data, and the bar moves only once the watch is finished. A host can set a Listener
 * to hear taps on the match check icon.
 */
package com.tencent.tga.liveplugin.live.treasure.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.gamehelper.tga.R;
import com.tencent.tga.liveplugin.base.aac.BaseAacFragment;
import com.tencent.tga.liveplugin.base.aac.data.ActivityDataManager;
import com.tencent.tga.liveplugin.base.view.seekbar.RangeSeekBar;
import com.tencent.tga.liveplugin.live.activity.bean.ActivityModal;
import com.tencent.tga.liveplugin.live.bottom.LiveBottomTabView;
import com.tencent.tga.liveplugin.live.treasure.TreasureViewModel;
import com.tencent.tga.liveplugin.live.treasure.bean.DailyTaskTreasureItemBean;
import com.tencent.tga.liveplugin.live.treasure.bean.TreasureEntryBean;
import com.tencent.tga.liveplugin.report.ReportManager;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DailyWatchFragment extends BaseAacFragment {
    private ImageView ivCheckMatch;
    private TextView tvWatchTimer;
    private TextView tvTip;
    private RangeSeekBar seekBar;
    /**
     * The four box views, in the order item1 to item4; view i shows dailyTaskList entry i.
     */
    private List<DailyWatchItemView> itemList;
    private TreasureViewModel viewModel;
    /**
     * Null until activityLiveData first delivers. Its entries are the same objects the item views
     * hold, so status changes made by the views are seen here.
     */
    private List<DailyTaskTreasureItemBean> dailyTaskList;
    private View layoutClose;
    private boolean isFullscreen;

    public DailyWatchFragment() {
    }

    public DailyWatchFragment(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tga_dialog_watch_view, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvWatchTimer = view.findViewById(R.id.tv_watch_time);
        tvTip = view.findViewById(R.id.tv_tip);
        ivCheckMatch = view.findViewById(R.id.iv_check_match);
        layoutClose = view.findViewById(R.id.layout_close);
        seekBar = view.findViewById(R.id.seekBar);
        seekBar.setEnabled(false);
        itemList = new ArrayList();
        itemList.add(view.findViewById(R.id.item1));
        itemList.add(view.findViewById(R.id.item2));
        itemList.add(view.findViewById(R.id.item3));
        itemList.add(view.findViewById(R.id.item4));
        initListener();
        // The check icon is made visible only when the match tab is shown; otherwise it keeps the
        // visibility the layout declares.
        if(LiveBottomTabView.getMATCH_TAB_SHOW()){
            ivCheckMatch.setVisibility(View.VISIBLE);
        }
        initViewModel();
    }
    private Listener mListener;
    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    private void initListener() {
        ivCheckMatch.setOnClickListener(v->{
            if(mListener != null){
                mListener.onCheckMatch();
            }
        });
    }

    public interface Listener {
        void onCheckMatch();
    }
    /**
     * Uses the first activity of type 4 and ignores the rest. If none matches, dailyTaskList and
     * the boxes keep their previous data.
     */
    private void setTreasureBoxData(List<ActivityModal> activityModals) {
        for (ActivityModal activityModal : activityModals) {
            if (activityModal.activityBean.activityType == 4) {
                dailyTaskList = ActivityDataManager.getTreasureBoxes(activityModal);
                for (int i = 0; i < dailyTaskList.size(); i++) {
                    itemList.get(i).setData(dailyTaskList.get(i));
                }
                break;
            }
        }
    }
    /**
     * Refreshes every box in order, handing each one the previous box's bean so it can choose its
     * duration colour, then sets the bar. A finished watch fills the bar regardless of the list.
     */
    private void updateTreasureBoxStatus(int watchTime, boolean isWatchEnd) {
        for (int i = 0; i < itemList.size(); i++) {
            DailyTaskTreasureItemBean prevBean = null;
            if (i > 0 && dailyTaskList != null) {
                prevBean = dailyTaskList.get(i - 1);
            }
            itemList.get(i).updateStatus(watchTime, prevBean);
        }
        if (isWatchEnd) {
            seekBar.setProgress(100f);
        } else {
            float sum = 0f;
            if (dailyTaskList == null) {
                return;
            }
            // the first segment weighs 15 of 102 units, every later segment 29
            for (int i = 0; i < dailyTaskList.size(); i++) {
                // watchTime drops by each threshold, so at step i it holds the time watched past
                // box i-1's threshold, and the ratio divides that by the gap between the two
                // thresholds. Example with thresholds 600, 1200, 1800, 2400 and 900 watched: step
                // 0 adds 15 (the ratio is capped at 1). Step 1 adds 300/600 × 29 = 14.5 and leaves
                // watchTime at -300, so later steps add nothing. 29.5 / 102 × 100 ≈ 28.9.
                DailyTaskTreasureItemBean taskBean = dailyTaskList.get(i);
                if (watchTime > 0) {
                    if (i == 0) {
                        sum += Math.min(watchTime * 1.0 / taskBean.recvTime, 1.0) * 15;
                    } else {
                        int lastWatchTime = dailyTaskList.get(i - 1).recvTime;
                        sum += Math.min(watchTime * 1.0 / (taskBean.recvTime - lastWatchTime), 1.0) * 29;
                        // Adding the previous threshold back before subtracting this one leaves
                        // watchTime equal to total watched minus this box's threshold.
                        watchTime += lastWatchTime;
                    }
                    watchTime -= taskBean.recvTime;
                }
            }
            // 102 is 15 plus three 29s, so four full segments reach exactly 100.
            seekBar.setProgress(sum / 102f * 100);
        }
    }
    protected void initViewModel() {
        viewModel = getActivityScopeViewModel(TreasureViewModel.class);
        viewModel.pageLiveData.observe(getViewLifecycleOwner(), new Observer<TreasureEntryBean>() {
            @Override
            public void onChanged(@Nullable TreasureEntryBean treasureEntryBean) {
                if (treasureEntryBean == null) {
                    return;
                }
                // JSONObject.put declares JSONException. Any failure is logged, and the rest of
                // this update is skipped.
                try {
                    int watchTime = treasureEntryBean.watchTime;
                    if (treasureEntryBean.isWatchEnd) {
                        tvWatchTimer.setVisibility(View.GONE);
                        tvTip.setText("今日时长任务\n已完成");
                    } else {
                        tvTip.setText("今日已观赛");
                        tvWatchTimer.setVisibility(View.VISIBLE);
                        // For example, 125 seconds shows as 02:05.
                        tvWatchTimer.setText(String.format("%02d:%02d", watchTime / 60, watchTime % 60));
                    }
                    if (treasureEntryBean.boxVisible) {
                        // The visibility is read before it is set below, so 1606 is reported only
                        // when the close layout is still shown, that is, when the box first appears.
                        if (layoutClose.getVisibility() != View.GONE) {
                            JSONObject object = new JSONObject();
                            object.put("ActivityID", treasureEntryBean.treasureActID);
                            ReportManager.getInstance().report_UserBehavior(1606, object);
                        }
                    }
                    // The close layout is shown exactly when the box is not visible.
                    layoutClose.setVisibility(treasureEntryBean.boxVisible ? View.GONE : View.VISIBLE);
                    updateTreasureBoxStatus(watchTime, treasureEntryBean.isWatchEnd);
                } catch (Exception e) {
                    AppLogUtil.error("DailyWatchView", "viewModel.pageLiveData.observe error:" + e.getMessage());
                }
            }
        });
        viewModel.activityLiveData.observe(getViewLifecycleOwner(), new Observer<List<ActivityModal>>() {
            @Override
            public void onChanged(@Nullable List<ActivityModal> activityModals) {
                // Each delivery, including the re-posts after updates and claims, rebuilds
                // dailyTaskList and resets the data of every box.
                setTreasureBoxData(activityModals);
            }
        });
    }
}
