package com.tencent.gamehelper.ui.information;

/**
 * A pager adapter that maps its pages to a smaller set of item types (for example the dots of a
 * looping banner's indicator).
 */
public interface ItemTypeProvider {

    /** Type of the page at position, in the range 0 to getItemCount() - 1. */
    int getItemViewType(int position);

    /** Number of item types. */
    int getItemCount();
}
