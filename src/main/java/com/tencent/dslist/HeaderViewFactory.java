/*
 * Builds a header view for a list fragment from its container, arguments and header config, and
 * toggles whether that header is visible.
 */
package com.tencent.dslist;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

public interface HeaderViewFactory {
    View createHeaderView(@NonNull BaseItemListFragment fragment, @NonNull ViewGroup container, @NonNull Bundle bundle, @NonNull FragmentHeaderCfg config);
    void setHeaderVisible(boolean visible);
}
