/*
 * Shows a dropdown list of ContactCategory.SortItem rows and marks the currently selected one with
 * an image. Callers fill it with setData and register an OnSelectedListener. Tapping a row reports
 * it only when it differs from the current selection, and any tap closes the window.
 */
package com.tencent.gamehelper.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.base.ui.ListAdapterEx;
import com.tencent.base.ui.ItemViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.ContactCategory;

import java.util.List;

public class ContactSelectSortPopupWindow extends PopupWindow {
    private static class MyListAdapter extends ListAdapterEx<MyAdapterHolder, ContactCategory.SortItem> {
        /**
         * Compared by reference, so the marker shows only when the selected item is the very
         * instance held in the list.
         */
        private ContactCategory.SortItem mSelectedItem = null;

        @Override
        public void refreshItemViewWithData(MyAdapterHolder holder, ContactCategory.SortItem data, int position) {
            holder.textView.setText(data.name);
            holder.imageView.setVisibility(mSelectedItem == data ? View.VISIBLE : View.GONE);
        }
    }

    public static class MyAdapterHolder extends ItemViewHolder {
        public ImageView imageView;
        public TextView textView;

        public MyAdapterHolder(Context context, ViewGroup parent) {
            super(context, parent);

            // Views are looked up only when the base holder produced a content view; otherwise
            // both fields stay null.
            if (mContentView != null) {
                imageView = (ImageView) mContentView.findViewById(R.id.imageView);
                textView = (TextView) mContentView.findViewById(R.id.textView);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.listitem_contact_friend_sort_list;
        }
    }

    public ContactSelectSortPopupWindow(Activity activity) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.popup_contact_friend_sort_list, null);
        ListView listView = (ListView) contentView.findViewById(R.id.sort_listview);
        // myListAdapter is declared below, but field initializers run before the constructor body,
        // so it is already set here.
        listView.setAdapter(myListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactCategory.SortItem sortItem = myListAdapter.getItem(position);
                // Picking the row that is already selected skips the callback, but the window
                // still closes.
                if (sortItem != myListAdapter.mSelectedItem) {
                    if (listener != null) {
                        listener.onSelect(sortItem);
                    }
                }

                ContactSelectSortPopupWindow.this.dismiss();
            }
        });

        setContentView(contentView);
        // The background, focus and outside-touch settings together let a tap outside the window
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);

        update();
    }

    private MyListAdapter myListAdapter = new MyListAdapter();

    public void setData(List<ContactCategory.SortItem> dataList, ContactCategory.SortItem selectedSortItem) {
        // The selection is stored first, so rows drawn from the new list compare against it.
        myListAdapter.mSelectedItem = selectedSortItem;
        myListAdapter.setList(dataList);
    }

    /**
     * Null until set; with no listener, a click only dismisses the window.
     */
    private OnSelectedListener listener = null;

    public interface OnSelectedListener {
        void onSelect(ContactCategory.SortItem sortItem);
    }

    public void setOnSelectedListener(View view, OnSelectedListener listener) {
        this.listener = listener;
    }
}
