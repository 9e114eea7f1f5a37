/*
 * Adapter for moment lists that passes the activity, list view and context wrapper to
 * MomentListAdapter and adds no behavior of its own.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.widget.ListView;

import com.tencent.gamehelper.ui.moment2.ContextWrapper;

public class ContactMomentListAdapter extends MomentListAdapter {
    public ContactMomentListAdapter(Activity activity, ListView listView, ContextWrapper contextWrapper) {
        super(activity, listView, contextWrapper);
    }

}
