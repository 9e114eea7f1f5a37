/*
 * Hosts two child pages in a view pager under two text tabs. createFragmentItems supplies the
 * adapter's data, and initData starts on the first page. Tab clicks and page swipes both go
 * through updateTab, which gives the chosen tab the selected style and the other one the plain
 * style. Each page selection also reports the page's type through CollectionReportUtil.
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.collection.adapter.CollectionFragmentAdapter;
import com.tencent.gamehelper.ui.collection.model.FragmentItem;
import com.tencent.gamehelper.view.ParentViewPager;

import java.util.ArrayList;
import java.util.List;

public class SubscribeFragment extends PGBaseFragment implements View.OnClickListener{
    private ParentViewPager viewPager;
    private CollectionFragmentAdapter fragmentAdapter;
    private TextView columnTabView;
    private TextView infoBundleTabView;

    /**
     * Pager positions of the two tabs, matching the order in which createFragmentItems adds the
     * items.
     */
    private static final int POS_COLUMN = 0;
    private static final int POS_INFO_BUNDLE = 1;

    private List<FragmentItem> createFragmentItems() {
        List<FragmentItem> items = new ArrayList<>();
        // Item order sets the pager order: the first item sits at POS_COLUMN and the second at
        // POS_INFO_BUNDLE.
        items.add(new FragmentItem(5));
        items.add(new FragmentItem(6));
        return items;
    }

    private void initData() {
        List<FragmentItem> fragmentItems = createFragmentItems();
        fragmentAdapter.setData(fragmentItems);
        // updateTab is called directly, so the tab styles are set whether or not a page-change
        // callback fires for this call.
        viewPager.setCurrentItem(POS_COLUMN);
        updateTab(POS_COLUMN);
    }

    private void setSelected(@NonNull TextView tab, boolean selected) {
        if (selected) {
            tab.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Uses getContext(), so this must run while the fragment is attached.
            tab.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
        } else {
            tab.setBackgroundResource(R.color.Transparent);
            tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tab.setTextColor(getContext().getResources().getColor(R.color.Black_A65));
        }
    }

    private void updateTab(int pos) {
        // Any position other than POS_COLUMN selects the second tab.
        if (pos == POS_COLUMN) {
            setSelected(columnTabView, true);
            setSelected(infoBundleTabView, false);
        } else {
            setSelected(columnTabView, false);
            setSelected(infoBundleTabView, true);
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        int id = view.getId();
        if (id == R.id.tab_column) {
            // The page is switched first, then the tab styling is applied.
            viewPager.setCurrentItem(POS_COLUMN);
            updateTab(POS_COLUMN);
        } else if (id == R.id.tab_info_bundle) {
            viewPager.setCurrentItem(POS_INFO_BUNDLE);
            updateTab(POS_INFO_BUNDLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribe, null);
        columnTabView = view.findViewById(R.id.tab_column);
        columnTabView.setOnClickListener(this);
        infoBundleTabView = view.findViewById(R.id.tab_info_bundle);
        infoBundleTabView.setOnClickListener(this);

        viewPager = view.findViewById(R.id.subscribe_viewpager);
        viewPager.setSwallowHorizontalTouch(true);
        // The callback always returns true, so the pager never blocks scrolling through it.
        viewPager.setCanScrollCallback(new ParentViewPager.ICanScrollCallback() {
            @Override
            public boolean canScroll() {
                return true;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                updateTab(position);
                // Looks up the adapter item at the selected position and reports its type.
                CollectionReportUtil.reportTabClick(fragmentAdapter.getData(position).type);
            }
        });
        fragmentAdapter = new CollectionFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initData();
    }

    @Override
    public void updateView() {
        PagerAdapter adapter = this.fragmentAdapter;
        // fragmentAdapter is set only in onCreateView, so this check covers calls made before the
        // view exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
