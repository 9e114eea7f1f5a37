// Stand-in for the unserved MPAndroidChart 3.1 library (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** A series drawn as a line. */
public interface ILineDataSet extends IDataSet<Entry> {
    boolean isDrawCirclesEnabled();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();
}
