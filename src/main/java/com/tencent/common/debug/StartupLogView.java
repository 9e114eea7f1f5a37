/*
 * Debug view that inflates its layout into itself and shows the strings of a static log list in a
 * ListView. The adapter reads the list on every getCount and getView call, so all instances show
 * the same shared entries.
 */
package com.tencent.common.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;

import java.util.LinkedList;

public class StartupLogView extends RelativeLayout {
    /**
     * Static, so the list outlives any one view and is shared by every instance.
     */
    private static LinkedList<String> logs = new LinkedList<>();
    private ListView listView;

    BaseAdapter adapter ;
    public StartupLogView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated layout to this view and returns this view, so
        // log_list is found among its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_debug_startup,this);
        listView = view.findViewById(R.id.log_list);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return logs.size();
            }

            @Override
            public Object getItem(int position) {
                return logs.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // With a null root the item root's layout_ attributes are not applied; the
                    // ListView gives the row default params.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_debug_startup_item,
                            null);
                    // The holder caches the TextView so recycled rows skip findViewById.
                    ViewHolder2 holder = new ViewHolder2();
                    holder.logText = (TextView) convertView.findViewById(R.id.log);
                    convertView.setTag(holder);
                    holder.logText.setText(logs.get(position));
                } else {
                    // A recycled row already carries its holder as tag from the branch above.
                    ViewHolder2 holder = (ViewHolder2) convertView.getTag();
                    holder.logText.setText(logs.get(position));
                }
                return convertView;
            }
        };
        listView.setAdapter(adapter);
    }

    public StartupLogView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StartupLogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    public class ViewHolder2 {
        public TextView logText;
    }
}
