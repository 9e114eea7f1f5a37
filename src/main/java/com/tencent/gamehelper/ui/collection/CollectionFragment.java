/*
 * Hosts a nested two-page pager, with two text tabs in place of a segmented control, inside a page
 * of the collection screen. onCreateView inflates the layout, wires the tab clicks and builds the
 * adapter on the child fragment manager. onViewCreated then calls initData, which reads the ids
 * from the arguments, passes them to the adapter, loads the two items and selects the first page.
 * Each page change restyles the tabs and sends two reports, and updateView refreshes the adapter's
 * pages.
 */
package com.tencent.gamehelper.ui.collection;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.collection.adapter.CollectionFragmentAdapter;
import com.tencent.gamehelper.ui.collection.model.FragmentItem;
import com.tencent.gamehelper.view.ParentViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionFragment extends PGBaseFragment implements View.OnClickListener {
    /**
     * Pager positions of the two tabs, matching the order of createFragmentItems.
     */
    private static final int POS_INFO = 0;
    private static final int POS_SETTING_PLAN = 1;

    private CollectionFragmentAdapter fragmentAdapter;
    private TextView infoTabView;
    private TextView settingPlanTabView;
    private ParentViewPager viewPager;
    private int eventId;
    private int modId;

    private List<FragmentItem> createFragmentItems() {
        List<FragmentItem> list = new ArrayList<>();
        list.add(new FragmentItem(2));
        list.add(new FragmentItem(8));
        return list;
    }

    /**
     * Missing keys read as 0. Without arguments, the fields keep their current values and are
     * still passed to the adapter.
     */
    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            eventId = bundle.getInt(CollectionActivity.KEY_EVENT_ID);
            modId = bundle.getInt(CollectionActivity.KEY_MOD_ID);
        }
        // The adapter exists only after onCreateView, which runs before onViewCreated calls this.
        if (fragmentAdapter != null) {
            fragmentAdapter.setEventId(eventId);
            fragmentAdapter.setModId(modId);
        }
    }

    private void initData() {
        getDataFromBundle();
        List<FragmentItem> data = createFragmentItems();
        fragmentAdapter.setData(data);
        viewPager.setCurrentItem(POS_INFO);
        // Calling updateTab here styles the tabs directly, without relying on the pager to report
        // this first selection.
        updateTab(POS_INFO);
    }

    /**
     * Selected tabs get the rounded background, bold text and the darker color; unselected tabs
     * get a transparent background, normal weight and the lighter color.
     */
    private void setSelected(TextView textView, boolean isSelected) {
        if (isSelected) {
            textView.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }else {
            textView.setBackgroundResource(R.color.Transparent);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(getContext().getResources().getColor(R.color.Black_A65));
        }
    }

    /**
     * Any position other than POS_INFO highlights the setting-plan tab, so each call leaves
     * exactly one tab highlighted.
     */
    private void updateTab(int position) {
        if (position == POS_INFO) {
            setSelected(infoTabView, true);
            setSelected(settingPlanTabView, false);
        }else {
            setSelected(infoTabView, false);
            setSelected(settingPlanTabView, true);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id are ignored; styling and reporting follow through
        // onPageSelected.
        int id = view.getId();
        if (id == R.id.tab_info) {
            viewPager.setCurrentItem(POS_INFO);
        }else if (id == R.id.tab_setting_plan) {
            viewPager.setCurrentItem(POS_SETTING_PLAN);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The layout is inflated with no parent, so the root element's layout params from the XML
        // are not applied.
        View view = layoutInflater.inflate(R.layout.fragment_collection, null);
        infoTabView = view.findViewById(R.id.tab_info);
        infoTabView.setOnClickListener(this);
        settingPlanTabView = view.findViewById(R.id.tab_setting_plan);
        settingPlanTabView.setOnClickListener(this);
        viewPager = view.findViewById(R.id.collection_viewpager);
        viewPager.setSwallowHorizontalTouch(true);
        viewPager.setCanScrollCallback(new ParentViewPager.ICanScrollCallback() {
            @Override
            public boolean canScroll() {
                return true;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tab styling is driven only by the pager, so swipes and tab clicks end in the
                // same state.
                updateTab(position);
                CollectionReportUtil.reportTabClick(fragmentAdapter.getData(position).type);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("ext1", "2");
                // ext10 records the page: position 0 sends "1" and position 1 sends "2".
                if (position == POS_INFO) {
                    hashMap.put("ext10", "1");
                }else {
                    hashMap.put("ext10", "2");
                }
                DataReportManager.reportModuleLogData(105003, 200410, 2, 5, 33, hashMap);
            }
        });
        // The child fragment manager ties the nested pages to this fragment's lifecycle, not the
        // activity's.
        fragmentAdapter = new CollectionFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        initData();
    }

    @Override
    public void updateView() {
        // Before onCreateView runs, the adapter is null and this call does nothing.
        if (fragmentAdapter != null) {
            fragmentAdapter.notifyDataSetChanged();
        }
    }
}
