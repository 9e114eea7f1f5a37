/*
 * Page callbacks used by the banner: onPageSelected gets the page index, and the two scroll
 * callbacks carry RecyclerView's scroll listener arguments unchanged.
 */
package com.tencent.common.ui.banner.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Page Change Listener
 */
public interface PageChangeListener {

    void onPageSelected(int position);

    void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState);

    void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy);
}
