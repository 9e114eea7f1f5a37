// Stand-in for the unserved sqlite-manager library (com.ashokvarma.sqlitemanager): its browser screen, small.
package com.ashokvarma.sqlitemanager;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Browses the database of the helper handed to {@link e#b}: first its tables; tapping a table
 * lists its rows, the column names first, then each row's values. Back goes from the rows to the
 * tables, then closes; the helper is told when the browser is done (d.b()).
 */
public class SqliteManagerActivity extends Activity {
    private d helper;
    private TextView title;
    private ArrayAdapter<String> adapter;
    private String table; // the table whose rows are shown, null while the tables are

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = e.current;
        if (helper == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setPadding(24, 24, 24, 24);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (table == null) {
                showRows(adapter.getItem(position));
            }
        });
        root.addView(title);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showTables();
    }

    private void showTables() {
        table = null;
        show(helper.a(), query("select name from sqlite_master where type = ? order by name", new String[] {"table"}, false));
    }

    private void showRows(String name) {
        table = name;
        // A table name cannot be a parameter: it is quoted as an identifier.
        show(helper.a() + " / " + name, query("select * from \"" + name.replace("\"", "\"\"") + "\"", null, true));
    }

    /** The query's rows, each as its values joined by " | "; with columns, the column names first. */
    private List<String> query(String sql, String[] args, boolean columns) {
        List<String> lines = new ArrayList<>();
        Cursor cursor = helper.c(sql, args);
        if (cursor == null) {
            return lines;
        }
        try {
            if (columns) {
                lines.add(String.join(" | ", cursor.getColumnNames()));
            }
            while (cursor.moveToNext()) {
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    line.append(i == 0 ? "" : " | ").append(cursor.getType(i) == Cursor.FIELD_TYPE_BLOB
                        ? "(" + cursor.getBlob(i).length + " bytes)" : cursor.getString(i));
                }
                lines.add(line.toString());
            }
        } finally {
            cursor.close();
        }
        return lines;
    }

    private void show(String heading, List<String> lines) {
        title.setText(heading);
        adapter.clear();
        adapter.addAll(lines);
    }

    @Override
    public void onBackPressed() {
        if (table != null) {
            showTables();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helper != null && isFinishing()) {
            helper.b();
        }
    }
}
