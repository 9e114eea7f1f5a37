/*
 * Picker geometry and selection hook; ScrollPickerAdapter implements it with values set through
 * its Builder.
 */
package com.tencent.g4p.minepage.component.modepicker;

import android.view.View;

public interface PickerLayoutSpec {

    void onItemSelected(View item, boolean selected);

    int getOffset();

    int getItemSize();

    int getVisibleCount();
}
