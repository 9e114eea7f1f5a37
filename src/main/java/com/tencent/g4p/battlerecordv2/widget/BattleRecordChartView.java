/*
 * Draws a line chart for one of two cached point sets, seven days (type 257) or thirty games (type
 * 258). The y axis gets three labels taken from an integer-keyed name map, and date labels run
 * along the x axis. Callers store the points and the two name maps first; setDisplayType then
 * clears the chart, loads the matching points and map, and calls refreshChart. refreshChart snaps
 * the y range outward to the nearest map keys and sets the labels, but x labels and the chart
 * redraw only once a layout pass has happened; onLayout covers the other order. maxKey, minKey and
 * xAxisLabels build up across addPoint calls, and only setDisplayType and clearChart reset them.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.common.ui.LineChartView;
import com.tencent.g4p.battlerecordv2.data.BattleRecordKVData;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 战绩段位折线图
 */
public class BattleRecordChartView extends FrameLayout {

    private TextView topRangeView = null;
    private TextView middleRangeView = null;
    private TextView bottomRangeView = null;
    private FrameLayout xAxisLayout = null;
    private LineChartView lineChartView = null;

    /**
     * Keys are values on the chart's scale and map values are their display names; insertion order
     * is kept, and refreshChart and findMidKey depend on it.
     */
    private LinkedHashMap<Integer, String> thirtyDayNameMap = new LinkedHashMap<>();
    private LinkedHashMap<Integer, String> sevenDayNameMap = new LinkedHashMap<>();
    /**
     * After setDisplayType this refers to one of the two maps above; before that it is a separate
     * empty map, so refreshChart finds no names.
     */
    private LinkedHashMap<Integer, String> activeNameMap = new LinkedHashMap<>();
    private ArrayList<String> xAxisLabels = new ArrayList<>();

    /**
     * The two bounds start at opposite extremes so that the first added point sets both; while no
     * point exists, minKey > maxKey, and refreshChart uses that to skip its key scan.
     */
    private int maxKey = Integer.MIN_VALUE;
    private int minKey = Integer.MAX_VALUE;

    /**
     * 类型，257为七天，258为30场
     */
    private int displayType = 257;
    /**
     * 图表数据是否准备好，准备好后进行刷新
     */
    private boolean chartDataReady = false;
    /**
     * 是否layout完成过
     */
    private boolean layoutDone = false;

    /**
     * 七日数据
     */
    private ArrayList<LineChartView.DataPoint> sevenDayPoints = new ArrayList<>();
    /**
     * 30场比赛数据
     */
    private ArrayList<LineChartView.DataPoint> thirtyDayPoints = new ArrayList<>();

    public BattleRecordChartView(Context context) {
        super(context);
        initViews();
    }

    public BattleRecordChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BattleRecordChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_battlerecord_chart, this, true);
        topRangeView = findViewById(R.id.top_range);
        middleRangeView = findViewById(R.id.middle_range);
        bottomRangeView = findViewById(R.id.bottom_range);
        xAxisLayout = findViewById(R.id.xaxis_layout);
        lineChartView = findViewById(R.id.line_chart_view);
    }

    /**
     * 渲染X轴标签
     */
    private void renderXAxisLabels() {
        if (xAxisLayout == null || lineChartView == null) {
            return;
        }
        // Old labels are removed first because this runs again on every refresh after layout.
        xAxisLayout.removeAllViews();
        // The width comes from the laid-out container; before layout it is 0, which would put
        // every label at the same offset, so rendering waits for layoutDone or the delayed post in
        // onLayout.
        int width = xAxisLayout.getWidth();
        int xAxisItemWidth = DeviceUtils.dp2px(getContext(), 22.0f);
        // 七天模式：每个点都显示标签
        if (displayType == 257) {
            for (int i = 0; i < xAxisLabels.size(); i ++) {
                // 创建日期标签
                TextView dateView = new TextView(getContext());
                dateView.setTextAppearance(getContext(), R.style.A10);
                dateView.setTextColor(getContext().getResources().getColor(R.color.S_White_A65));
                dateView.setText(xAxisLabels.get(i));
                dateView.setGravity(Gravity.CENTER);
                // 最后一个标签靠右对齐
                if (i == (xAxisLabels.size() - 1)) {
                    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.TOP|Gravity.RIGHT;
                    xAxisLayout.addView(dateView, layoutParams);
                } else {
                    // Labels are spaced evenly and centred on their point: with width 660 px and 7
                    // labels the step is 110, so label 2 sits at 220 minus half the 22 dp label
                    // width; integer division drops any remainder.
                    int xAxis = (width / (xAxisLabels.size() - 1)) * i;
                    LayoutParams layoutParams = new LayoutParams(xAxisItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
                    layoutParams.leftMargin = xAxis - (xAxisItemWidth / 2);
                    xAxisLayout.addView(dateView, layoutParams);
                }
            }
        } else if (displayType == 258) {
            // In thirty-game mode only the first and last labels are shown, at the left and right
            // edges.
            if (xAxisLabels.isEmpty()) {
                return;
            }
            String leftDate = xAxisLabels.get(0);
            String rightDate = xAxisLabels.get(xAxisLabels.size() - 1);
            // 左侧日期
            {
                TextView dateView = new TextView(getContext());
                dateView.setTextAppearance(getContext(), R.style.A10);
                dateView.setTextColor(getContext().getResources().getColor(R.color.S_White_A65));
                dateView.setText(leftDate);
                {
                    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
                    xAxisLayout.addView(dateView, layoutParams);
                }
            }
            // 右侧日期
            {
                TextView dateView = new TextView(getContext());
                dateView.setTextAppearance(getContext(), R.style.A10);
                dateView.setTextColor(getContext().getResources().getColor(R.color.S_White_A65));
                dateView.setText(rightDate);
                {
                    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.TOP|Gravity.RIGHT;
                    xAxisLayout.addView(dateView, layoutParams);
                }
            }
        }
    }

    /**
     * 设置30场比赛记录的点
     * @param thirtyDays 数据项
     */
    public void setThirtyDayPoints(ArrayList<LineChartView.DataPoint> thirtyDays) {
        // The elements are copied into this view's own list and nothing is redrawn; they are used
        // on the next setDisplayType(258).
        if (thirtyDays == null) {
            return;
        }
        thirtyDayPoints.clear();
        thirtyDayPoints.addAll(thirtyDays);
    }

    /**
     * 设置7日比赛记录的点
     * @param sevenDays 数据项
     */
    public void setSevenDayPoints(ArrayList<LineChartView.DataPoint> sevenDays) {
        // Same as the thirty-game setter; the points are used on the next setDisplayType(257).
        if (sevenDays == null) {
            return;
        }
        sevenDayPoints.clear();
        sevenDayPoints.addAll(sevenDays);
    }

    /**
     * 增加一个点
     * @param point 点
     */
    public void addPoint(LineChartView.DataPoint point) {
        if (point == null) {
            return;
        }
        if (lineChartView == null) {
            return;
        }
        // Each point goes to the chart, adds its note as an x label and widens the tracked bounds;
        // values 1500, 2600 and 2100 leave minKey 1500 and maxKey 2600.
        lineChartView.addPoint(point);
        xAxisLabels.add(point.note);
        if (point.value > maxKey) {
            maxKey = point.value;
        }
        if (point.value < minKey) {
            minKey = point.value;
        }
    }

    /**
     * 增加多个点
     * @param points 数据项
     */
    public void addPoints(ArrayList<LineChartView.DataPoint> points) {
        if (points == null) {
            return;
        }
        for (int i = 0; i < points.size(); i ++) {
            addPoint(points.get(i));
        }
    }

    /**
     * 设置显示模式
     * @param type 258为30场，257为七天
     */
    public void setDisplayType(int type) {
        // All built-up state is reset before the cached points are added again, so the two sets
        // never mix. A type other than 257 or 258 keeps activeNameMap and adds no points, so the
        // chart refreshes empty.
        displayType = type;
        lineChartView.clearPoints();
        xAxisLabels.clear();
        maxKey = Integer.MIN_VALUE;
        minKey = Integer.MAX_VALUE;
        if (displayType == 258) {
            activeNameMap = thirtyDayNameMap;
            addPoints(thirtyDayPoints);
        } else if (displayType == 257) {
            activeNameMap = sevenDayNameMap;
            addPoints(sevenDayPoints);
        }
        refreshChart();
    }

    /**
     * 清理图表内容
     */
    public void clearChart() {
        // Same reset as in setDisplayType, but nothing is refreshed: labels and the drawn chart
        // stay until refreshChart runs.
        if (lineChartView == null) {
            return;
        }
        lineChartView.clearPoints();
        xAxisLabels.clear();
        maxKey = Integer.MIN_VALUE;
        minKey = Integer.MAX_VALUE;
    }

    /**
     * 查找中间点
     * @param startKey 起始点
     * @param endKey 结束点
     * @param valueInKeySet 点的列表
     * @return 点的值
     */
    public int findMidKey(int startKey, int endKey, ArrayList<Integer> valueInKeySet) {
        if (valueInKeySet == null || valueInKeySet.isEmpty()) {
            return -1;
        }
        // Positions follow the list order, which is the name map's insertion order, not the key
        // values. With keys [1000, 2000, 3000, 4000], start 3000 and end 1000 have indices 2 and
        // 0, so index 1 gives 2000; indices 3 and 0 give 1.5, which is not whole, so -1 is
        // returned.
        int startKeyIndex = valueInKeySet.indexOf(startKey);
        int endValueIndex = valueInKeySet.indexOf(endKey);
        float middleKeyPosition = (startKeyIndex + endValueIndex) / 2.0f;
        int middleKeyIndex = (int)middleKeyPosition;
        if (middleKeyPosition != middleKeyIndex) {
            return -1;
        }
        if (startKeyIndex == -1 || endValueIndex == -1) {
            return -1;
        }
        return valueInKeySet.get(middleKeyIndex);
    }

    /**
     * 刷新图表
     */
    public void refreshChart() {
        if (lineChartView == null) {
            return;
        }
        // The data bounds are the starting range and stay as the range when no map key lies at or
        // beyond them.
        int topRange = maxKey;
        int bottomRange = minKey;
        int middleKey = -1;
        ArrayList<Integer> valueInKeySet = new ArrayList<>();
        ArrayList<Integer> smallerValueList = new ArrayList<>();
        ArrayList<Integer> biggerValueList = new ArrayList<>();
        Set<Integer> keyNames = activeNameMap.keySet();
        Iterator<Integer> iterator = keyNames.iterator();
        // The scan runs only when at least one point was added. It collects every key in map
        // order, and sends keys at or below the minimum, or at or above the maximum, to the two
        // side lists.
        while (minKey <= maxKey && iterator.hasNext()) {
            // 值
            int value = iterator.next();
            if (value <= minKey) {
                smallerValueList.add(value);
            }
            if (value >= maxKey) {
                biggerValueList.add(value);
            }
            valueInKeySet.add(value);
        }
        Collections.sort(biggerValueList);
        Collections.sort(smallerValueList);
        // After sorting, topRange becomes the smallest key at or above the data maximum and
        // bottomRange the largest key at or below the minimum; with keys 1000 to 4000 and data
        // 1500 to 2600, the range becomes 3000 down to 1000.
        if (!biggerValueList.isEmpty()) {
            topRange = biggerValueList.get(0);
        }
        if (!smallerValueList.isEmpty()) {
            bottomRange = smallerValueList.get(smallerValueList.size() - 1);
        }
        middleKey = findMidKey(topRange, bottomRange, valueInKeySet);

        // Keys missing from the map give empty labels; with no points all three labels are empty,
        // because the range then holds Integer.MIN_VALUE and Integer.MAX_VALUE.
        String minValueName = activeNameMap.get(bottomRange);
        if (minValueName == null) {
            minValueName = "";
        }
        String maxValueName = activeNameMap.get(topRange);
        if (maxValueName == null) {
            maxValueName = "";
        }
        String middleKeyName = "";
        if (middleKey >= 0) {
            middleKeyName = activeNameMap.get(middleKey);
            if (middleKeyName == null) {
                middleKeyName = "";
            }
        }

        if (topRangeView != null) {
            topRangeView.setText(maxValueName);
        }
        if (middleRangeView != null) {
            middleRangeView.setText(middleKeyName);
        }
        if (bottomRangeView != null) {
            bottomRangeView.setText(minValueName);
        }
        lineChartView.setRange(topRange, bottomRange);
        lineChartView.setLineColor(getContext().getResources().getColor(R.color.CgBrand_600));
        lineChartView.setSolidColor(getContext().getResources().getColor(R.color.CgBrand_A20));
        lineChartView.setNeedSolid(true);
        lineChartView.setLineWidth(DeviceUtils.dp2px(getContext(), 2.0f));
        // The flag lets onLayout redraw the chart if layout comes after this call; once layout has
        // happened, labels and chart are drawn right away.
        chartDataReady = true;
        if (layoutDone) {
            renderXAxisLabels();
            lineChartView.refresh();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass redraws the chart once refreshChart has run at least once.
        if (chartDataReady) {
            if (lineChartView != null) {
                lineChartView.refresh();
            }
        }
        // Only the first layout posts the x-label rendering, delayed 1000 ms on the main looper;
        // later label rendering comes from refreshChart.
        if (!layoutDone) {
            // 首次布局后延迟1秒再渲染X轴标签
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    renderXAxisLabels();
                }
            }, 1000L);
        }
        layoutDone = true;
    }

    /**
     * 更新30场比赛的段位名称映射
     * @param data 数据列表
     */
    public void set30GameLevelPoint2NameMap(CopyOnWriteArrayList<BattleRecordKVData> data) {
        if (thirtyDayNameMap == null) {
            return;
        }
        if (data == null) {
            return;
        }
        // The map is refilled in list order. Each name is parsed with Integer.valueOf, so a name
        // that is not a decimal integer throws NumberFormatException and leaves the map partly
        // filled. A repeated name keeps its first position but takes the later value. Because
        // activeNameMap refers to this same object after setDisplayType(258), changes show on the
        // next refreshChart.
        thirtyDayNameMap.clear();
        for (int i = 0; i < data.size(); i ++) {
            BattleRecordKVData item = data.get(i);
            if (item != null) {
                thirtyDayNameMap.put(Integer.valueOf(item.name), item.value);
            }
        }
    }

    /**
     * 更新7天的段位名称映射
     * @param data 数据列表
     */
    public void set7DaysLevelPoint2NameMap(CopyOnWriteArrayList<BattleRecordKVData> data) {
        if (sevenDayNameMap == null) {
            return;
        }
        if (data == null) {
            return;
        }
        // Same parsing and ordering as the thirty-game map; changes show on the next refreshChart
        // after setDisplayType(257).
        sevenDayNameMap.clear();
        for (int i = 0; i < data.size(); i ++) {
            BattleRecordKVData item = data.get(i);
            if (item != null) {
                sevenDayNameMap.put(Integer.valueOf(item.name), item.value);
            }
        }
    }
}
