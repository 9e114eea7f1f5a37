/*
 * Shows one grid of bag items for a type and sub-type pair read from its arguments, pulling the
 * list from the activity-scoped BagViewModel. Tapping an item sends it to the view model as the
 * selection, and the selection LiveData flows back into the adapter to mark it. A refresh event
 * from the view model reloads the list and then asks the view model to refresh the selection.
 */
package com.tencent.gamehelper.ui.campbag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tencent.common.ui.component.GridSpacingItemDecoration;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.ui.campbag.model.BagItemBean;
import com.tencent.gamehelper.ui.campbag.viewmodel.BagViewModel;
import com.tencent.gamehelper.ui.campbag.widget.BagItemAdapter;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.List;

public class BagItemFragment extends PGBaseFragment {
    /**
     * Column count shared by the grid manager and the spacing decoration, so both stay in
     * agreement.
     */
    private static final int SPAN_COUNT = 3;

    public static final String TYPE_ID = "TYPE_ID";
    public static final String SUB_TYPE_ID = "SUB_TYPE_ID";

    private RecyclerView recyclerView;

    private ExceptionLayout exceptionLayout;

    private BagItemAdapter bagItemAdapter;

    /**
     * These filter getBagItemList; both default to 0 when the arguments or their keys are missing.
     */
    private int typeID;
    private int subTypeID;

    private BagViewModel viewModel;

    private void initViewModel() {
        // The requireActivity scope gives the BagViewModel shared with BagActivity; observers are
        // tied to the view lifecycle, so they stop when the view is destroyed and are added again
        // with each new view.
        viewModel = new ViewModelProvider(requireActivity()).get(BagViewModel.class);
        viewModel.getSelectItemLiveData().observe(getViewLifecycleOwner(), this::handleSelectItem);
        viewModel.getRefreshLiveData().observe(getViewLifecycleOwner(), refresh -> refreshData());
    }

    private void loadData() {
        List<BagItemBean> itemBeans = viewModel.getBagItemList(typeID, subTypeID);
        // A null or empty list shows the empty tip and leaves the adapter's previous data in
        // place; otherwise the list replaces the adapter's data.
        if (itemBeans == null || itemBeans.isEmpty()) {
            exceptionLayout.showNothing();
        } else {
            exceptionLayout.showResult();
            bagItemAdapter.setNewData(itemBeans);
        }
    }

    private void handleSelectItem(BagItemBean itemBean) {
        bagItemAdapter.updateSelectItem(itemBean);
    }

    private void refreshData() {
        // Reload first so the adapter holds the new list before the selection is refreshed.
        loadData();
        viewModel.refreshSelect();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            typeID = args.getInt(TYPE_ID, 0);
            subTypeID = args.getInt(SUB_TYPE_ID, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bag, container, false);

        exceptionLayout = root.findViewById(R.id.exception_layout);
        exceptionLayout.setNothingTip(getResources().getString(R.string.bag_empty));
        exceptionLayout.setOperation(this::loadData);

        recyclerView = (RecyclerView) root.findViewById(R.id.content);
        //屏蔽动画修改动画效果
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 100);
        bagItemAdapter = new BagItemAdapter(getActivity());
        // The selection goes out through the view model and comes back in via handleSelectItem.
        bagItemAdapter.setOnSelectChangedListener(item -> viewModel.setSelectItem(item));
        recyclerView.setAdapter(bagItemAdapter);

        PGGridLayoutManager manager = new PGGridLayoutManager(getContext(), SPAN_COUNT);
        recyclerView.setLayoutManager(manager);

        int padding = getResources().getDimensionPixelSize(R.dimen.d2);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(SPAN_COUNT, padding, padding);
        recyclerView.addItemDecoration(itemDecoration);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // viewModel must be set before loadData reads the list from it.
        initViewModel();
        loadData();
    }
}
