/*
 * Shows the anchors for one tag as a two-column grid with load-more paging. onCreate reads the tag
 * and, from the parent's bundle, the channel and roleId. onViewCreated then sets up the view
 * models and loads. A per-fragment LiveListSubViewModel does the fetching and paging, while the
 * activity-scoped LiveListViewModel shared with LiveListFragment may supply first-page JSON for
 * the tag. Results come back as DataResource statuses on anchorListLiveData and are mapped to the
 * exception layout and the adapter's load-more states.
 */
package com.tencent.gamehelper.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.component.GridSpacingItemDecoration;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.LiveInfoBean;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.List;

import org.json.JSONObject;

public class LiveListSubFragment extends PGBaseFragment {

    /**
     * The layout manager and the spacing decoration both use this count, so they always agree on
     * the number of columns.
     */
    private static final int SPAN_COUNT = 2;
    private String tag;
    private Channel channel;
    private long roleId;
    private ExceptionLayout<View> exceptionLayout;
    private LiveListAdapter adapter;
    private LiveListSubViewModel viewModel;
    private LiveListViewModel mainViewModel;

    /**
     * The main view model comes from the activity scope and is the parent's instance. The sub view
     * model is scoped to this fragment, so each tag page keeps its own paging state.
     */
    private void initViewModel() {
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        mainViewModel = provider.get(LiveListViewModel.class);
        viewModel = new ViewModelProvider(this).get(LiveListSubViewModel.class);
        // Channel, roleId and tag are set before any load, since the request and the parsed beans
        // use them.
        viewModel.setParam(channel, roleId);
        viewModel.setTag(tag);
        viewModel.anchorListLiveData.observe(getViewLifecycleOwner(), this::updateData);
    }

    /**
     * Also used as the retry action. Whatever getFirstPageData returns for this tag is passed on,
     * and a null result makes the sub view model fetch page one itself.
     */
    private void loadData() {
        JSONObject object = mainViewModel.getFirstPageData(tag);
        viewModel.loadData(object);
    }

    /**
     * The tag and the parent's arguments travel in this fragment's own arguments, which onCreate
     * reads back.
     */
    public static LiveListSubFragment newInstance(String tag, Bundle parentBundle) {
        LiveListSubFragment fragment = new LiveListSubFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putBundle("parentBundle", parentBundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Success replaces the list, while 20000 appends to it. In both cases isHasMore decides
     * whether load-more stays open or ends.
     */
    private void updateData(DataResource<List<LiveInfoBean>> resource) {
        switch (resource.status) {
            case 10000: // loading
                exceptionLayout.showLoading();
                break;
            case 30000: // success
                exceptionLayout.showResult();
                adapter.setNewData(resource.data);
                if (resource.isHasMore) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                break;
            case 50000: // nothing
                exceptionLayout.showNothing();
                break;
            case 40000: // error
                exceptionLayout.showNetError();
                break;
            case 20000: // more succeed
                // A more-success with null data still settles the load-more footer.
                if (resource.data != null) {
                    adapter.addData(resource.data);
                }
                if (resource.isHasMore) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                break;
            case 110000: // more error
                // The view model has already moved its page back, so the next load-more trigger
                // asks for the same page again.
                adapter.loadMoreFail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null)
            return;
        Bundle parentBundle = bundle.getBundle("parentBundle");
        // Without a parent bundle, channel stays null and roleId stays 0.
        if (parentBundle != null) {
            channel = (Channel) parentBundle.get("channel");
            roleId = parentBundle.getLong("roleId");
        }
        tag = bundle.getString("tag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_list_sub, container, false);
        exceptionLayout = view.findViewById(R.id.exception_layout);
        exceptionLayout.setOperation(this::loadData);
        // The same D2 size is used for both the horizontal and vertical gaps.
        int spaceSize = getResources().getDimensionPixelSize(R.dimen.D2);
        RecyclerView recyclerView = view.findViewById(R.id.content);
        recyclerView.setLayoutManager(new PGGridLayoutManager(mContext, SPAN_COUNT));
        GridSpacingItemDecoration itemDecoration2 = new GridSpacingItemDecoration(SPAN_COUNT, spaceSize, spaceSize);
        recyclerView.addItemDecoration(itemDecoration2);
        adapter = new LiveListAdapter();
        CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
        adapter.setLoadMoreView(loadMoreView);
        adapter.setOnLoadMoreListener(() -> {
            // loadNextPage advances the page number before requesting it.
            viewModel.loadNextPage();
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Observing uses getViewLifecycleOwner, which exists only once onCreateView has returned,
        // so setup and loading happen here.
        initViewModel();
        loadData();
    }

}
