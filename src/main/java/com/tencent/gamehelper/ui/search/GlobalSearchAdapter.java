/*
 * Drives a grouped RecyclerView of search keyword groups, one SearchKeywordsBean per group, each
 * with a header and children chosen by the bean's keywordType. History and like groups show one
 * child holding a flow of tags, a hot group shows one child per keyword up to ten, and a collapsed
 * or empty group shows a single empty-state child. Header buttons clear history or toggle isExpand
 * and then call notifySearchDataSetChanged, which holds the refresh back while setData is
 * replacing the list. Tag and hot item clicks go to listeners set from outside.
 */
package com.tencent.gamehelper.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.e_2;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.widget.flowlayout.FlowLayout;
import com.tencent.gamehelper.widget.flowlayout.TagAdapter;
import com.tencent.gamehelper.widget.flowlayout.TagFlowLayout;
import com.tencent.gamehelper.widget.recyclerview.GroupedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局搜索
 */
public class GlobalSearchAdapter extends GroupedRecyclerViewAdapter {

    /**
     * These values are both the keywordType stored in each bean and the child view types, because
     * getChildViewType returns keywordType directly; onCreateChildViewHolder inflates a view only
     * for these four values.
     */
    public static final int  HISTORY_WORD_ITEM_TYPE = 1000;
    public static final int  HOT_WORD_ITEM_TYPE     = 2000;
    public static final int  LIKE_WORD_ITEM_TYPE    = 3000;
    public static final int  EMPTY_ITEM_TYPE        = 4000;
    private static final String TAG                      = "GlobalSearchAdapter";
    private GlobalSearchViewModel           mGlobalSearchViewModel;
    /**
     * Group list indexed by groupPosition; updateSearchHistory treats index 0 as the history
     * group.
     */
    private CopyOnWriteArrayList<SearchKeywordsBean> dataList  = new CopyOnWriteArrayList<SearchKeywordsBean>();
    private                TagFlowLayout.OnTagClickListener      mOnTagClickListener;
    private                View.OnClickListener    mHotItemOnClickListener;
    /**
     * dataSetting is true only inside setData; needNotifyWhenDataSetting records a refresh asked
     * for during that window so setData can issue it afterwards.
     */
    private boolean dataSetting             = false;
    private boolean needNotifyWhenDataSetting = false;

    public GlobalSearchAdapter(GlobalSearchViewModel model,Context context) {
        super(context);
        this.mGlobalSearchViewModel = model;
    }

    /**
     * 绑定历史搜索关键词
     * @param holder item view
     * @param keywordsBean 搜索历史数据
     */
    private void onBindHistoryWord(e_2 holder, SearchKeywordsBean keywordsBean) {
        TagFlowLayout flowLayout = holder.getView(R.id.flow_layout);
        flowLayout.setMaxLine(2);
        // When no listener is set the call is skipped, so a recycled flow layout keeps any
        // listener it was given in an earlier bind.
        if(mOnTagClickListener != null) {
            flowLayout.setOnTagClickListener(mOnTagClickListener);
        }

        // A new TagAdapter is made on every bind; each tag TextView carries its keyword as both
        // text and tag, so a tag click handler can read the word back from the view.
        TagAdapter tagAdapter = new TagAdapter<String>(keywordsBean.keywordList){
            @Override
            public View getView(FlowLayout parent, int position, String str) {
                TextView tv = (TextView)LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false);
                tv.setText(str);
                tv.setTag(str);
                return tv;
            }
        };
        flowLayout.setAdapter(tagAdapter);
    }

    private void onBindHistoryWordHeader(e_2 holder, SearchKeywordsBean keywordsBean) {
        holder.setText(R.id.group_title, R.string.title_history_search);
        holder.setImageResource(R.id.operate_btn, R.drawable.ic_search_del);

        holder.getView(R.id.operate_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //点击清除历史
                mGlobalSearchViewModel.clearSearchHistoryCache();
                // With the list set to null, getChildViewType returns EMPTY_ITEM_TYPE for this
                // group, so after the refresh it shows the no-history empty child instead of tags.
                keywordsBean.keywordList = null;
                notifySearchDataSetChanged();
            }
        });
    }

    private void onBindHotWord(int groupPosition, int position, e_2 holder, SearchKeywordsBean keywordsBean) {
        int index = 0;
        // Maps positions taken two at a time onto column order: even positions walk the first half
        // of the keywords and odd positions the second half. With 7 children, positions 0 to 6 map
        // to indexes 0, 4, 1, 5, 2, 6, 3.
        if(position % 2 == 0) {
            index = position / 2;
        } else {
            // colCount is the size of the first half, rounded up so an odd count puts the extra
            // keyword there. It uses the capped child count, so with 14 keywords there are 10
            // children, colCount is 5 and only indexes 0 to 9 are ever shown.
            int colCount = (int)Math.ceil(getChildrenCount(groupPosition) * 1.0 / 2);
            index = (position / 2) + colCount;
        }
        String content = (String) keywordsBean.keywordList.get(index);
        holder.setText(R.id.hot_search_content, content);
        final TextView textView = holder.getView(R.id.hot_search_content);
        textView.setTag(content);
        // The icon is looked up by name from the 1-based rank; getIdentifier returns 0 when no
        // drawable has that name, and 0 passed below means no left drawable.
        String iconIdName = "ic_hot_num_" + (index+1);
        int iconId = mContext.getResources().getIdentifier(iconIdName, "drawable", mContext.getPackageName());
        textView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        // The rank is copied into a final local so the click handler can store it as a string
        // under item_pos_tag before passing the view on to the outside listener.
        final int location = index + 1;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(R.id.item_pos_tag, location+"");
                if(mHotItemOnClickListener != null) {
                    mHotItemOnClickListener.onClick(v);
                }
            }
        });
    }

    private void onBindHotWordHeader(e_2 holder, SearchKeywordsBean keywordsBean) {
        holder.setText(R.id.group_title, R.string.title_app_search);
        if(keywordsBean.isExpand) {
            holder.setImageResource(R.id.operate_btn, R.drawable.ic_search_show);
        } else {
            holder.setImageResource(R.id.operate_btn, R.drawable.ic_search_hide);
        }

        holder.getView(R.id.operate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping isExpand switches getChildViewType between the hot type and
                // EMPTY_ITEM_TYPE, so the group's child count changes between up to ten and one on
                // the refresh.
                keywordsBean.isExpand = !keywordsBean.isExpand;
                notifySearchDataSetChanged();
            }
        });
    }

    private void onBindLikeWord(e_2 holder, SearchKeywordsBean keywordsBean) {
        TagFlowLayout flowLayout = holder.getView(R.id.flow_layout);
        flowLayout.setMaxLine(2);
        if(mOnTagClickListener != null) {
            flowLayout.setOnTagClickListener(mOnTagClickListener);
        }

        TagAdapter tagAdapter = new TagAdapter<String>(keywordsBean.keywordList){
            @Override
            public View getView(FlowLayout parent, int position, String str) {
                TextView tv = (TextView)LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false);
                tv.setText(str);
                tv.setTag(str);
                return tv;
            }
        };
        flowLayout.setAdapter(tagAdapter);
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
        SearchKeywordsBean keywordsBean = dataList.get(groupPosition);
        // A child gets its real type only when the group is expanded and has keywords; every child
        // in a group gets the same type, which is why getChildrenCount can probe position 0 alone.
        if(keywordsBean.isExpand && keywordsBean.keywordList != null && keywordsBean.keywordList.size() != 0) {
            return keywordsBean.keywordType;
        }
        return EMPTY_ITEM_TYPE;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(dataList == null || dataList.size() <= 0) {
            return 0;
        }
        SearchKeywordsBean keywordsBean = dataList.get(groupPosition);
        int viewType = getChildViewType(groupPosition, 0);
        // History, like and empty groups hold all their content in a single child.
        if(viewType == HISTORY_WORD_ITEM_TYPE || viewType == LIKE_WORD_ITEM_TYPE || viewType == EMPTY_ITEM_TYPE) {
            return 1;
        }
        //热门搜索
        if(keywordsBean.keywordList == null) {
            return 0;
        }
        // Example: a hot group with 14 keywords gets 10 children, one with 6 gets 6.
        int count = keywordsBean.keywordList.size();
        if(viewType == HOT_WORD_ITEM_TYPE) {
            //热门搜索最多显示10条
            if(count > 10) {
                count = 10;
            }
        }

        return count;
    }

    @Override
    public int getGroupCount() {
        if(dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    public void notifySearchDataSetChanged() {
        // While setData is running the refresh is only recorded; setData calls back here once
        // dataSetting is false, so one notifyDataSetChanged covers the whole replacement.
        if(dataSetting) {
            needNotifyWhenDataSetting = true;
            return;
        }
        needNotifyWhenDataSetting = false;
        super.notifyDataSetChanged();
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        e_2 childViewHolderHelper = (e_2)holder;
        // The type is worked out again from the bean rather than taken from the holder, so it
        // follows the current expand state and keyword list.
        int viewType = getChildViewType(groupPosition, childPosition);
        SearchKeywordsBean keywordsBean = dataList.get(groupPosition);
        if(viewType == HISTORY_WORD_ITEM_TYPE) {
            onBindHistoryWord(childViewHolderHelper, keywordsBean);
        } else if(viewType == HOT_WORD_ITEM_TYPE) {
            onBindHotWord(groupPosition, childPosition, childViewHolderHelper, keywordsBean);
        } else if(viewType == LIKE_WORD_ITEM_TYPE) {
            onBindLikeWord(childViewHolderHelper, keywordsBean);
        } else if(viewType == EMPTY_ITEM_TYPE) {
            // In the history group an empty child means there is no history; in any other group it
            // shows the search_hide text, since the group is collapsed or has no keywords.
            if(keywordsBean.keywordType == HISTORY_WORD_ITEM_TYPE) {
                childViewHolderHelper.setText(R.id.empty_title, R.string.title_history_search_nothing);
            } else {
                childViewHolderHelper.setText(R.id.empty_title, R.string.search_hide);
            }
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        e_2 headerViewHolderHelper = (e_2)holder;
        final SearchKeywordsBean keywordsBean = dataList.get(groupPosition);

        // The header is chosen by keywordType; any other value leaves the header as it was
        // inflated.
        switch (keywordsBean.keywordType) {
            case HISTORY_WORD_ITEM_TYPE:
                onBindHistoryWordHeader(headerViewHolderHelper, keywordsBean);
                break;
            case HOT_WORD_ITEM_TYPE:
                onBindHotWordHeader(headerViewHolderHelper, keywordsBean);
                break;
            case LIKE_WORD_ITEM_TYPE:
                // The like header is built inline the same way as the hot header: icon by
                // isExpand, and the button toggles isExpand and refreshes.
                headerViewHolderHelper.setText(R.id.group_title, R.string.title_like_search);
                if(keywordsBean.isExpand) {
                    headerViewHolderHelper.setImageResource(R.id.operate_btn, R.drawable.ic_search_show);
                } else {
                    headerViewHolderHelper.setImageResource(R.id.operate_btn, R.drawable.ic_search_hide);
                }

                headerViewHolderHelper.getView(R.id.operate_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        keywordsBean.isExpand = !keywordsBean.isExpand;
                        notifySearchDataSetChanged();
                    }
                });
                break;
            default: break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        if(viewType == HISTORY_WORD_ITEM_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tag, parent, false);
            return new e_2(view);
        } else if(viewType == HOT_WORD_ITEM_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_search, parent, false);
            return new e_2(view);
        } else if(viewType == LIKE_WORD_ITEM_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tag, parent, false);
            return new e_2(view);
        } else if(viewType == EMPTY_ITEM_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tag_empty, parent, false);
            return new e_2(view);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // All groups share one header layout; onBindHeaderViewHolder fills its title and button.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_group_header, parent, false);
        return new e_2(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
    }

    /**
     * Replaces the groups in place. It refreshes only if notifySearchDataSetChanged was called
     * while the copy was running; otherwise the caller must call notifySearchDataSetChanged to
     * show the new data.
     */
    public void setData(ArrayList<SearchKeywordsBean> data) {
        dataSetting = true;
        dataList.clear();
        dataList.addAll(data);
        dataSetting = false;
        if(needNotifyWhenDataSetting) {
            notifySearchDataSetChanged();
        }
    }

    public void setOnTagClickListener(TagFlowLayout.OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }
    public void setHotItemOnClickListener(View.OnClickListener listener) {
        mHotItemOnClickListener = listener;
    }

    public void updateSearchHistory() {
        // With no groups there is no history group to update.
        if(dataList == null || dataList.size() == 0) {
            return;
        }

        // Replaces the first group's keywords with the history list from the view model, then
        // redraws.
        dataList.get(0).keywordList = mGlobalSearchViewModel.getSearchHistoryDataList();
        notifySearchDataSetChanged();

    }
}
