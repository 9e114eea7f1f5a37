/*
 * Declares one callback that receives the view that was long-pressed.
 */
package com.tencent.gamehelper.view.longclickcopy;

import android.view.View;

public interface ILongClickCopyTextListener {

    void onViewLongClick(View v);
}
