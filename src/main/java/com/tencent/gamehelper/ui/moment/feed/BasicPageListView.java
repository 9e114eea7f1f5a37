/*
 * List view base that takes the ListViewListener refresh callback but leaves it empty, so
 * subclasses decide whether a refresh request redraws anything.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.ui.moment.listener.ListViewListener;
import com.tencent.gamehelper.view.pagerlistview.PageListView;

public class BasicPageListView extends PageListView implements ListViewListener
{
    public BasicPageListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void refreshListView()
    {
    }
}
