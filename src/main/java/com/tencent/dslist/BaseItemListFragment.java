package com.tencent.dslist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * List fragment: a ListContainer showing a ModelItemAdapter, with an optional header built by the
 * HeaderViewFactory named in the FragmentHeaderCfg argument (key ARG_HEADER_CFG). Subclasses give
 * the container and the adapter and answer refresh and load-more.
 */
public abstract class BaseItemListFragment extends DSFragment implements ListContainer.RefreshListener {
    public static final String ARG_HEADER_CFG = "header_cfg";

    protected ListContainer listContainer;
    protected ModelItemAdapter<? extends ListItem> adapter;
    protected HeaderViewFactory headerViewFactory;

    @NonNull
    protected abstract ListContainer createListContainer(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    @NonNull
    protected abstract ModelItemAdapter<? extends ListItem> createAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (isFragmentInvalid()) {
            return null;
        }
        listContainer = createListContainer(inflater, container);
        adapter = createAdapter();
        listContainer.setAdapter(adapter);
        listContainer.setRefreshListener(this);
        setupHeader();
        return listContainer.getView();
    }

    private void setupHeader() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        FragmentHeaderCfg cfg = args.getParcelable(ARG_HEADER_CFG);
        if (cfg == null) {
            return;
        }
        headerViewFactory = cfg.createFactory();
        if (headerViewFactory == null) {
            return;
        }
        View header = headerViewFactory.createHeaderView(this, listContainer.getContainer(), cfg.getArgs(), cfg);
        if (header != null) {
            listContainer.setHeaderView(header);
        }
    }

    public void setHeaderVisible(boolean visible) {
        if (headerViewFactory != null) {
            headerViewFactory.setHeaderVisible(visible);
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (listContainer != null) {
            listContainer.setLoadingVisible(visible);
        }
    }

    public ModelItemAdapter<? extends ListItem> getAdapter() {
        return adapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listContainer = null;
        headerViewFactory = null;
    }
}
