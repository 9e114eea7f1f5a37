/*
 * Supplies a picker row's layout and fills and restyles it; ScrollPickerAdapter inflates
 * getLayoutRes, then calls bindItem followed by setItemSelected.
 */
package com.tencent.g4p.minepage.component.modepicker;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ItemBinder<T> {

    void setItemSelected(@NonNull View itemView, boolean selected);

    @LayoutRes
    int getLayoutRes();

    /**
     * item is null for the padding rows the adapter inserts.
     */
    void bindItem(@NonNull View itemView, @Nullable T item);
}
