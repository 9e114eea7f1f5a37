/*
 * Adapter for the official list. It holds a mixed list of view-model data objects and maps each
 * object's class to a view type constant. It creates the matching holder with the shared view
 * model and a context, and passes the item to that holder's onBind. setData replaces the whole
 * list and forces a full refresh. As an item exposure listener it reports a vote exposure once per
 * announcement article, using each bean's isExposed flag to skip repeats.
 */
package com.tencent.gamehelper.ui.official;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment2.util.VoteUtil;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;

import java.util.ArrayList;
import java.util.List;

public class OfficialListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerItemExposeHelper.OnItemExposeListener {

    /**
     * View type constants must stay distinct, since getItemViewType and onCreateViewHolder both
     * branch on them.
     */
    public static final int PADDING_VIEW_TYPE = 9999;
    public static final int ANNOUNCEMENT_VIEW_TYPE = 10000;
    public static final int FUNCTIONBUTTON_VIEW_TYPE = 20000;
    public static final int BROKENNEWS_VIEW_TYPE = 30000;
    public static final int VERSIONUPDATE_VIEW_TYPE = 40000;
    public static final int COLUMN_VIEW_TYPE = 50000;
    /**
     * Display order equals list order. Each element is expected to be one of the view-model data
     * classes; any other object is shown as padding.
     */
    private final List mData = new ArrayList();
    private OfficialListViewModel mViewModel;
    private OfficialListFragment mFragment;

    public OfficialListAdapter(OfficialListViewModel viewModel, OfficialListFragment fragment) {
        this.mViewModel = viewModel;
        this.mFragment = fragment;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    @Override
    public int getItemViewType(int position) {
        Object o = mData.get(position);
        if (o instanceof OfficialListViewModel.EmptyData) {
            return PADDING_VIEW_TYPE;
        } else if (o instanceof OfficialListViewModel.AnnouncementData) {
            return ANNOUNCEMENT_VIEW_TYPE;
        } else if (o instanceof OfficialListViewModel.FunctionBtnData) {
            return FUNCTIONBUTTON_VIEW_TYPE;
        } else if (o instanceof OfficialListViewModel.BrokenNewsData) {
            return BROKENNEWS_VIEW_TYPE;
        } else if (o instanceof OfficialListViewModel.VersionUpdateData) {
            return VERSIONUPDATE_VIEW_TYPE;
        } else if (o instanceof OfficialListViewModel.OfficialColumnData) {
            return COLUMN_VIEW_TYPE;
        }
        // Unknown data classes fall back to the padding type, whose EmptyHolder binds nothing, so
        // an unexpected object shows as blank space.
        return PADDING_VIEW_TYPE;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, and each cast relies on getItemViewType having mapped the
        // same position to the matching data class.
        if (holder instanceof EmptyHolder) {
            // nothing to bind
        } else if (holder instanceof AnnouncementHolder) {
            ((AnnouncementHolder) holder).onBind((OfficialListViewModel.AnnouncementData) mData.get(position));
        } else if (holder instanceof FunctionButtonHolder) {
            ((FunctionButtonHolder) holder).onBind((OfficialListViewModel.FunctionBtnData) mData.get(position));
        } else if (holder instanceof BrokenNewsHolder) {
            ((BrokenNewsHolder) holder).onBind((OfficialListViewModel.BrokenNewsData) mData.get(position));
        } else if (holder instanceof VersionUpdateHolder) {
            ((VersionUpdateHolder) holder).onBind((OfficialListViewModel.VersionUpdateData) mData.get(position));
        } else if (holder instanceof OfficialColumnHolder) {
            ((OfficialColumnHolder) holder).onBind((OfficialListViewModel.OfficialColumnData) mData.get(position));
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == PADDING_VIEW_TYPE) {
            View v = inflater.inflate(R.layout.official_empty_layout, parent, false);
            return new EmptyHolder(v);
        } else if (viewType == ANNOUNCEMENT_VIEW_TYPE) {
            View v = inflater.inflate(R.layout.official_announcement_layout, parent, false);
            return new AnnouncementHolder(v, mFragment.mContext, mViewModel);
        } else if (viewType == FUNCTIONBUTTON_VIEW_TYPE) {
            View v = inflater.inflate(R.layout.official_functionbutton_layout, parent, false);
            return new FunctionButtonHolder(v, mFragment.mContext, mViewModel);
        } else if (viewType == BROKENNEWS_VIEW_TYPE) {
            View v = inflater.inflate(R.layout.official_brokennews_layout, parent, false);
            return new BrokenNewsHolder(v, mFragment.mContext, mViewModel);
        } else if (viewType == VERSIONUPDATE_VIEW_TYPE) {
            View v = inflater.inflate(R.layout.official_versionupdate_layout, parent, false);
            return new VersionUpdateHolder(v, mFragment.mContext, mViewModel);
        } else if (viewType == COLUMN_VIEW_TYPE) {
            View v = inflater.inflate(R.layout.official_column_layout, parent, false);
            // The column holder gets the fragment's activity, while the other holders get
            // mFragment.mContext.
            return new OfficialColumnHolder(v, mFragment.getActivity());
        }
        return null;
    }

    @Override
    public boolean onItemExpose(int position, View view) {
        // Only announcement items are handled, returning true; every other item returns false
        // without reporting.
        Object o = mData.get(position);
        if (o instanceof OfficialListViewModel.AnnouncementData) {
            List<InformationBean> list = ((OfficialListViewModel.AnnouncementData) o).mDataList;
            for (InformationBean info : list) {
                // isExposed is set on the bean itself before reporting, so later exposures of the
                // same bean objects skip it.
                if (!info.isExposed) {
                    info.isExposed = true;
                    reportVote(info);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 投票上报
     */
    protected void reportVote(InformationBean informationBean) {
        if (informationBean == null)
            return;
        // Votes that VoteUtil reports as expired are not reported.
        if (VoteUtil.isVoteExpire(informationBean.voteInfo)) {
            //投票过期了，就不上报了
            return;
        }
        DataReportManager.reportModuleLogData(101002, 300039, 3, 1, 25,
                InformationBean.getVoteReportMap(informationBean));
    }

    public void setData(List data) {
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // are not seen until setData is called again; notifyDataSetChanged then rebinds every row.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

}
