/*
 * Shows a list of items of type T in a wrap-content popup window. The constructor chain inflates a
 * layout holding a RecyclerView and gives it a vertical LinearLayoutManager and an inner adapter,
 * and that adapter reads from the popup's own dataList. Callers push items through setDataList and
 * supply row binding through a CustomPopupWindowAdapter, which the inner adapter calls for each
 * bound row.
 */
package com.tencent.gamehelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.e_2;
import com.tencent.gamehelper.R;

import java.util.ArrayList;
import java.util.List;

public class CustomPopupWindow<T> extends PopupWindow{
    private RecyclerView recyclerView;
    private CustomPopupWindow<T>.PopupWindowAdapter mAdapter;
    private CustomPopupWindowAdapter mCustomPopupWindowAdapter;
    private List<T> dataList = new ArrayList<>();

    public CustomPopupWindow(Context context) {
        this(context, null);
    }

    /**
     * Supplies per-row binding and receives the e_2 holder, the item and its index in dataList.
     */
    public interface CustomPopupWindowAdapter<T>{
        void onBindData(e_2 holder, T t, int position);
    }

    public void setCustomPopupWindowAdapter(CustomPopupWindowAdapter adapter){
        mCustomPopupWindowAdapter = adapter;
    }

    /**
     * Copies the given items into the internal list instead of keeping the caller's list, so later
     * edits to that list don't show until the next call, and then redraws every row. mAdapter is
     * assigned in the constructor, so this works any time after construction.
     */
    public void setDataList(List<T> dataList){
        this.dataList.clear();
        this.dataList.addAll(dataList);
        mAdapter.notifyDataSetChanged();
    }

    public CustomPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_popup_window, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        setContentView(view);
        mAdapter = new PopupWindowAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private class PopupWindowAdapter extends RecyclerView.Adapter<e_2>{

        @NonNull
        @Override
        public e_2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_popup_window, parent, false);
            return new e_2(view);
        }

        @Override
        public void onBindViewHolder(@NonNull e_2 holder, int position) {
            // With no binder set, rows are still created from the item layout but left unbound,
            // while the item count still follows dataList.
            if (mCustomPopupWindowAdapter != null) {
                T t = dataList.get(position);
                mCustomPopupWindowAdapter.onBindData(holder, t, position);
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

}
