package com.tencent.gamehelper.utils2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameConstants;
import com.tencent.gamehelper.view.TGTToast;

/**
 * Debug screen for GM requests. A line "tag method arg1 arg2 ..." adds a request (shown as a cell
 * labelled with its tag, kept by GmFloatingButton); tapping a cell builds its signed request text
 * (method, user id, token and data[] args), shows it and copies it to the clipboard. Adding a
 * request also turns the GM bubble on.
 */
public class InputGMCodeActivity extends BaseActivity {
    private EditText input;
    private TextView output;
    private GMButtonAdapter adapter;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setTitle("GM");
        int padding = DeviceUtils.dp2px(this, 16);
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(padding, padding, padding, padding);

        input = new EditText(this);
        input.setHint("tag method arg1 arg2 ...");
        input.setSingleLine();
        container.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button add = new Button(this);
        add.setText("添加");
        add.setOnClickListener(v -> addRequest(input.getText().toString()));
        container.addView(add, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        GridView grid = new GridView(this);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(DeviceUtils.dp2px(this, 40));
        grid.setVerticalSpacing(DeviceUtils.dp2px(this, 8));
        adapter = new GMButtonAdapter(this, GmFloatingButton.getInstance().getRequests());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> runRequest((ApiRequest) adapter.getItem(position)));
        container.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        output = new TextView(this);
        output.setTextIsSelectable(true);
        container.addView(output, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(container);
    }

    private void addRequest(String line) {
        String text = line == null ? "" : line.trim();
        String[] parts = text.split("\\s+", 3);
        if (TextUtils.isEmpty(text) || parts.length < 2) {
            TGTToast.showToastWithoutQueue("格式: tag method [参数...]");
            return;
        }
        ApiRequest request = new ApiRequest(parts[0], parts[1], parts.length > 2 ? parts[2] : null);
        GmFloatingButton.getInstance().addRequest(request);
        GameConstants.gmAllowed = true;
        adapter.setItems(GmFloatingButton.getInstance().getRequests());
        adapter.notifyDataSetChanged();
        input.setText("");
    }

    private void runRequest(ApiRequest request) {
        if (request == null) {
            return;
        }
        if (!request.isMethodRequest) {
            if (request.callback != null) {
                request.callback.onResult(request.data);
            }
            return;
        }
        output.setText(request.url);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(request.requestTag, request.url));
        }
    }
}
