// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x (com.chad.library), obfuscated copy com.chad.library.a.a: only the members this app calls.
package com.chad.library.a.a;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** BaseQuickAdapter under its obfuscated name; l, m and h_2 are its listener interfaces. */
public abstract class b<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public b(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public b(List<T> data) {
        super(data);
    }

    public b(int layoutResId) {
        super(layoutResId);
    }

    /** RequestLoadMoreListener */
    public interface l extends RequestLoadMoreListener {
    }

    /** SpanSizeLookup */
    public interface m extends SpanSizeLookup {
    }

    /** OnItemChildClickListener whose callback receives the adapter as a b. */
    public interface h_2 extends OnItemChildClickListener {
        void onItemChildClick(b adapter, View view, int position);

        @Override
        default void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            onItemChildClick((b) adapter, view, position);
        }
    }
}
