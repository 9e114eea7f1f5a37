// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x (com.chad.library): only the members this app calls.
package com.chad.library.adapter.base.entity;

/** An item that names its own view type. */
public interface MultiItemEntity {
    int getItemType();
}
