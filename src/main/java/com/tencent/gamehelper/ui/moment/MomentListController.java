/*
 * Feed list adapter subclass that only forwards its constructor arguments to FeedListAdapter.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.widget.ListView;

public class MomentListController extends FeedListAdapter
{

	public MomentListController(Activity activity, ListView listView, ContextWrapper wrapper)
	{
		super(activity, listView, wrapper);
	}

}
