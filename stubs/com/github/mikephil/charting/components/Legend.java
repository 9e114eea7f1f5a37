// Stand-in for the unserved MPAndroidChart 3.1 library (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.components;

/** The row of series labels below the chart. */
public class Legend extends ComponentBase {
}
