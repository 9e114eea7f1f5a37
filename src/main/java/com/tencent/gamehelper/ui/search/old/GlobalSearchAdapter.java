/*
 * Backs a grouped search-suggestion list in which every group is one SearchKeywordsBean with a
 * header and children, and the group's keywordType picks the layout: 1000 and 3000 put all their
 * keywords as tags in a single flow layout, 2000 gives one row per keyword, and 4000 is a one-row
 * placeholder. RecyclerView asks for counts and types through getGroupCount, getChildrenCount and
 * getChildViewType, then creates holders and binds them. The header buttons change the shared bean
 * in place, either clearing the history or flipping isExpand, and then call
 * notifySearchDataSetChanged, which defers the refresh while setData is replacing the list. Tag
 * and row click handling goes to listeners supplied from outside, and the history data comes from
 * the GlobalSearchViewModel.
 */
package com.tencent.gamehelper.ui.search.old;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.e_2;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.search.GlobalSearchViewModel;
import com.tencent.gamehelper.ui.search.SearchKeywordsBean;
import com.tencent.gamehelper.widget.flowlayout.FlowLayout;
import com.tencent.gamehelper.widget.flowlayout.TagAdapter;
import com.tencent.gamehelper.widget.flowlayout.TagFlowLayout;
import com.tencent.gamehelper.widget.recyclerview.GroupedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalSearchAdapter extends GroupedRecyclerViewAdapter {
    private static final String TAG = "GlobalSearchAdapter";
    /**
     * CopyOnWriteArrayList gives every mutation a fresh backing array. Group positions index
     * straight into this list, so group N is dataList.get(N).
     */
    private CopyOnWriteArrayList<SearchKeywordsBean<String>> dataList = new CopyOnWriteArrayList<>();
    private View.OnClickListener mHotItemOnClickListener;
    /**
     * This is true only while setData is between clear() and addAll(). If a refresh is requested
     * in that window, needNotifyWhenDataSetting records it so it can run after the list is
     * complete.
     */
    private boolean dataSetting = false;
    private boolean needNotifyWhenDataSetting = false;
    private TagFlowLayout.OnTagClickListener mHistoryClickListener;
    private TagFlowLayout.OnTagClickListener mLikeClickListener;
    private GlobalSearchViewModel mGlobalSearchViewModel;

    public GlobalSearchAdapter(GlobalSearchViewModel viewModel, Context context) {
        super(context);
        this.mGlobalSearchViewModel = viewModel;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        SearchKeywordsBean<String> item = dataList.get(groupPosition);
        // collapsed or empty groups show a single placeholder child (type 4000)
        if (!item.isExpand || item.keywordList == null || item.keywordList.size() == 0) {
            return 4000;
        }
        return item.keywordType;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (dataList != null && dataList.size() > 0) {
            SearchKeywordsBean<String> item = dataList.get(groupPosition);
            // Child 0 stands for the whole group because the type does not depend on the child
            // index.
            int childViewType = getChildViewType(groupPosition, 0);
            // The tag groups show all their keywords inside one flow-layout row, and the
            // placeholder is one row, so each of these counts as exactly one child.
            if (childViewType == 1000 || childViewType == 3000 ||
                    childViewType == 4000) {
                return 1;
            }
            if (item.keywordList == null)
                return 0;
            int total = item.keywordList.size();
            // The hot-word group shows at most 10 rows, for example 15 keywords give 10 rows.
            // onBindHotWord relies on this capped count to split the rows into halves.
            if (2000 == childViewType && total > 10) {
                return 10;
            }
            return total;
        }
        return 0;
    }

    @Override
    public int getGroupCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        e_2 baseViewHolder = (e_2) holder;
        final SearchKeywordsBean<String> item = dataList.get(groupPosition);
        // Every group uses the same header layout; only the title, the button icon and the
        // button's action differ by keywordType. Other types leave the header unbound.
        switch (item.keywordType) {
            case 1000:
                onBindHistoryWordHeader(baseViewHolder, item);
                break;
            case 2000:
                onBindHotWordHeader(baseViewHolder, item);
                break;
            case 3000:
                baseViewHolder.setText(R.id.group_title, R.string.title_like_search);
                if (item.isExpand) {
                    baseViewHolder.setImageResource(R.id.operate_btn, R.drawable.ic_search_show);
                } else {
                    baseViewHolder.setImageResource(R.id.operate_btn, R.drawable.ic_search_hide);
                }
                // A new listener is attached on every bind and captures this group's bean, so a
                // recycled header always acts on the group it currently shows.
                baseViewHolder.getView(R.id.operate_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flipping isExpand makes getChildViewType return 4000, so after the
                        // refresh the collapsed group shows the placeholder row instead of its
                        // tags.
                        item.isExpand = !item.isExpand;
                        notifySearchDataSetChanged();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        e_2 baseViewHolder = (e_2) holder;
        int viewType = getChildViewType(groupPosition, childPosition);
        final SearchKeywordsBean<String> item = dataList.get(groupPosition);
        if (viewType == 1000) {
            onBindHistoryWord(baseViewHolder, item);
        } else if (viewType == 2000) {
            onBindHotWord(groupPosition, childPosition, baseViewHolder, item);
        } else if (viewType == 3000) {
            onBindLikeWord(baseViewHolder, item);
        } else if (viewType == 4000) {
            // The placeholder text is chosen by the group's type: the history group says it has
            // nothing, and every other group shows the hidden text.
            if (item.keywordType == 1000) {
                baseViewHolder.setText(R.id.empty_title, R.string.title_history_search_nothing);
            } else {
                baseViewHolder.setText(R.id.empty_title, R.string.search_hide);
            }
        }
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_group_header_old, parent, false);
        return new e_2(inflate);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Types 1000 and 3000 share the tag layout because both bind through a TagFlowLayout with
        // the id flow_layout. Any other type gets no holder.
        if (viewType == 1000) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tag, parent, false);
            return new e_2(inflate);
        } else if (viewType == 2000) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_search, parent, false);
            return new e_2(inflate);
        } else if (viewType == 3000) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tag, parent, false);
            return new e_2(inflate);
        } else if (viewType == 4000) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tag_empty_old, parent, false);
            return new e_2(inflate);
        }
        return null;
    }

    /**
     * The list is replaced in place. The refresh runs here only if notifySearchDataSetChanged was
     * called while the list was being swapped; otherwise the caller must request one.
     */
    public void setData(ArrayList<SearchKeywordsBean<String>> data) {
        dataSetting = true;
        dataList.clear();
        dataList.addAll(data);
        // The flag is cleared before the deferred check, so the notifySearchDataSetChanged call
        // below really refreshes instead of being deferred again.
        dataSetting = false;
        if (needNotifyWhenDataSetting) {
            notifySearchDataSetChanged();
        }
    }

    private void onBindHistoryWordHeader(e_2 holder, SearchKeywordsBean<String> item) {
        holder.setText(R.id.group_title, R.string.title_history_search);
        holder.setImageResource(R.id.operate_btn, R.drawable.ic_search_del);
        holder.getView(R.id.operate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored history is cleared through the view model, and the bean's list is set
                // to null, so getChildViewType falls back to the 4000 placeholder with the
                // "nothing" text.
                mGlobalSearchViewModel.clearSearchHistoryCache();
                item.keywordList = null;
                notifySearchDataSetChanged();
            }
        });
    }

    private void onBindHotWordHeader(e_2 holder, SearchKeywordsBean<String> item) {
        holder.setText(R.id.group_title, R.string.title_app_search);
        if (item.isExpand) {
            holder.setImageResource(R.id.operate_btn, R.drawable.ic_search_show);
        } else {
            holder.setImageResource(R.id.operate_btn, R.drawable.ic_search_hide);
        }
        holder.getView(R.id.operate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isExpand = !item.isExpand;
                notifySearchDataSetChanged();
            }
        });
    }

    /**
     * Every header action and updateSearchHistory use this instead of notifyDataSetChanged
     * directly, so a refresh is never run against a half-filled list during setData.
     */
    public void notifySearchDataSetChanged() {
        if (dataSetting) {
            needNotifyWhenDataSetting = true;
            return;
        }
        needNotifyWhenDataSetting = false;
        notifyDataSetChanged();
    }

    private void onBindHistoryWord(e_2 holder, SearchKeywordsBean<String> item) {
        TagFlowLayout flowLayout = (TagFlowLayout) holder.getView(R.id.flow_layout);
        // The history tags are limited to two lines of the flow layout.
        flowLayout.setMaxLine(2);
        // The listener is read at bind time, so setHistoryListener must be called before the rows
        // are bound, or the bound rows stay without it.
        if (mHistoryClickListener != null) {
            flowLayout.setOnTagClickListener(mHistoryClickListener);
        }
        final TagAdapter<String> tagAdapter = new TagAdapter<String>(item.keywordList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView aTag = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_old, parent, false);
                aTag.setText(s);
                // The keyword and its 1-based position are stored on the tag view so the click
                // listener can read them from the view. For example, the first tag gets "1".
                aTag.setTag(s);
                aTag.setTag(R.id.item_pos_tag, position + 1 + "");
                return aTag;
            }
        };
        flowLayout.setAdapter(tagAdapter);
    }

    public void setHistoryListener(TagFlowLayout.OnTagClickListener listener) {
        mHistoryClickListener = listener;
    }

    public void setLikeListener(TagFlowLayout.OnTagClickListener listener) {
        mLikeClickListener = listener;
    }

    private void onBindHotWord(int parentPosition, final int position, e_2 holder, SearchKeywordsBean<String> item) {
        // even children take the first half of the list, odd children the second half
        int itemPosition;
        // Example with 7 keywords: ceil(7/2) is 4, so children 0, 2, 4 and 6 show keywords 0 to 3,
        // and children 1, 3 and 5 show keywords 4 to 6. With 10 keywords, child 1 maps to keyword
        // 5.
        if (position % 2 == 0) {
            itemPosition = position / 2;
        } else {
            // The count is the capped child count from getChildrenCount, not the raw list size, so
            // with more than 10 keywords only the first 10 appear.
            final int count = getChildrenCount(parentPosition);
            itemPosition = position / 2 + (int) Math.ceil(count * 1.0 / 2);
        }
        String keyword = item.keywordList.get(itemPosition);
        holder.setText(R.id.hot_search_content, keyword);
        int num = itemPosition+1;
        TextView hotSearchContent = (TextView) holder.getView(R.id.hot_search_content);
        hotSearchContent.setTag(keyword);
        // The rank badge is looked up by name, for example "ic_hot_num_3" for the third keyword.
        // getIdentifier returns 0 when no such drawable exists, and 0 leaves the row without a
        // left drawable.
        String resStr = "ic_hot_num_" + num;
        int resId = mContext.getResources().getIdentifier(resStr, "drawable", mContext.getPackageName());
        hotSearchContent.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        hotSearchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position tag is set at click time to num; the first word (num 1) gets
                // "1".
                v.setTag(R.id.item_pos_tag, num + "");
                if(null != mHotItemOnClickListener){
                    mHotItemOnClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * This mirrors onBindHistoryWord, but uses the listener set through setLikeListener.
     */
    private void onBindLikeWord(e_2 holder, SearchKeywordsBean<String> item) {
        TagFlowLayout flowLayout = (TagFlowLayout) holder.getView(R.id.flow_layout);
        flowLayout.setMaxLine(2);
        if (mLikeClickListener != null) {
            flowLayout.setOnTagClickListener(mLikeClickListener);
        }
        final TagAdapter<String> tagAdapter = new TagAdapter<String>(item.keywordList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView aTag = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_old, parent, false);
                aTag.setText(s);
                aTag.setTag(s);
                aTag.setTag(R.id.item_pos_tag, position + 1 + "");
                return aTag;
            }
        };
        flowLayout.setAdapter(tagAdapter);
    }

    /**
     * Group 0 is assumed to be the history group. Its keywords are reloaded from the view model
     * and the list is refreshed; an empty adapter is left unchanged.
     */
    public void updateSearchHistory() {
        if (null == dataList || dataList.size() == 0) {
            return;
        }
        SearchKeywordsBean<String> historySearchKeywords = dataList.get(0);
        historySearchKeywords.keywordList = mGlobalSearchViewModel.getSearchHistoryDataList();
        notifySearchDataSetChanged();
    }


    public void setHotItemOnClickListener(View.OnClickListener hotItemOnClickListener) {
        mHotItemOnClickListener = hotItemOnClickListener;
    }
}
