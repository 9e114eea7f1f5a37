/*
 * Single-method callback through which a click on a fragment is reported.
 */
package com.tencent.gamehelper.ui.selectimage.interfaces;

public interface OnFragmentInteractionListener {
    void onFragmentClicked();
}
