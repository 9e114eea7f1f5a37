/*
 * A debug-only floating overlay that records reported JSON events and lists them newest first. A
 * row is red until markReceived sees identical JSON text, and then it turns green. addEvent and
 * markReceived do their list work in tasks posted to the UI thread. A built-in digit keypad lets
 * the user enter eventId filters. Adding a filter clears the list and saves the filter codes to
 * config. Recording and showing both need GlobalData.gDebug and the enabled flag, which is set
 * through the singleton.
 */
package com.tencent.gamehelper.utils2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.SingleButtonConfig;
import com.tencent.floatingbar.FloatingBarBaseView2;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReportMonitorView extends FloatingBarBaseView2 {

    /**
     * One recorded event, held as its serialized JSON. matched only ever changes from false to
     * true.
     */
    private static class MonitorEntry {
        public String json;
        public boolean matched = false;

        public MonitorEntry(String json) {
            this.json = json;
        }
    }

    /**
     * Lazily created singleton; the static setEnabled goes through it.
     */
    private static ReportMonitorView instance;
    /**
     * False by default, so addEvent, markReceived and show do nothing until setEnabled(true) is
     * called.
     */
    private boolean enabled = false;
    private TextView filterInput;
    private final List<MonitorEntry> entries = new ArrayList<>();
    /**
     * eventId values to keep. An empty list keeps every event.
     */
    private final List<Integer> filterCodes = new ArrayList<>();
    private ListView listView;
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            // Reverses the order so the newest entry comes first. With 3 entries, position 0 maps
            // to index 2 and position 2 maps to index 0.
            return entries.get(entries.size() - 1 - position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                TextView entry = new TextView(mContext);
                entry.setTextSize(9);
                entry.setSingleLine();
                // The listener is attached only when the row is built. It reads the clicked view's
                // text at click time, so a recycled row opens a dialog with its current content.
                entry.setOnClickListener(v -> {
                    CommonCenterDialog.CenterDialogBuilder builder =
                            new CommonCenterDialog.CenterDialogBuilder(ActivityUtil.gCurrentActivity);
                    builder.setDesc(((TextView) v).getText().toString());
                    builder.setBtnConfig(new SingleButtonConfig("关闭", null));
                    builder.build().show();
                });
                convertView = entry;
            }
            MonitorEntry item = (MonitorEntry) getItem(position);
            TextView entryTextView = (TextView) convertView;
            // The prefix counts down from the list size. With 3 entries the top row reads "3 >
            // ..." and the bottom row reads "1 > ...", which is each entry's arrival number.
            entryTextView.setText((entries.size() - position) + " > " + item.json);
            // Both colours are set explicitly, because a recycled row may still carry the colour
            // of the entry it showed before.
            if (item.matched) {
                entryTextView.setTextColor(Color.GREEN);
            } else {
                entryTextView.setTextColor(Color.RED);
            }
            return convertView;
        }
    };

    /**
     * Digits typed on the keypad, kept as text and parsed only when confirm is pressed.
     */
    String inputBuffer = "";


    /**
     * Rebuilds one white chip per filter code. Each chip removes its code on click and then calls
     * this method again. Codes are saved joined with no separator: codes 12 and 3 are stored as
     * "123".
     */
    private void refreshFilters() {
        ViewGroup filters = rootView.findViewById(R.id.filter);
        filters.removeAllViews();
        String filterStr = "";
        for (int i = 0; i < filterCodes.size(); i++) {
            int filterCode = filterCodes.get(i);
            filterStr += filterCode;
            TextView filter = new TextView(mContext);
            filter.setBackgroundColor(Color.WHITE);
            filter.setTextSize(10);
            filter.setText(String.valueOf(filterCode));
            filter.setSingleLine();
            filter.setPadding(2, 2, 2, 2);
            filter.setOnClickListener(v -> {
                // indexOf finds the first equal code and remove(int) drops it by index, so with
                // duplicate codes one click removes only one copy. Unlike addFilter, removing a
                // filter keeps the recorded entries.
                filterCodes.remove(filterCodes.indexOf(filterCode));
                refreshFilters();
            });
            filters.addView(filter);
        }
        // Written on every refresh, so removing the last chip stores an empty string.
        ConfigManager.getInstance().putStringConfig("ReportMonitorFilterCache", filterStr);
    }

    /**
     * addEvent and markReceived both serialize through this method, so matching compares strings
     * produced the same way.
     */
    private String toJsonString(JSONObject json) {
        return json.toString();
    }

    /**
     * Creates the singleton if needed and only flips the flag. It neither shows nor hides the
     * overlay.
     */
    public static void setEnabled(boolean enabled) {
        ReportMonitorView view = ReportMonitorView.getInstance();
        view.enabled = enabled;
    }

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ReportMonitorView getInstance() {
        if (instance == null) {
            instance = new ReportMonitorView();
        }
        return instance;
    }

    // Marks the first not yet matched entry with the same JSON; if none is found yet, retries on the UI thread
    public void markReceived(final List<JSONObject> received) {
        if (!GlobalData.gDebug || !enabled) {
            return;
        }
        // The caller clears its list after this call, so the UI thread works on a copy.
        final List<JSONObject> jsonList = new ArrayList<>(received);
        MainLooper.runOnUiThread(() -> {
        for (int i = 0; i < jsonList.size(); i++) {
            final String input = toJsonString(jsonList.get(i));
            boolean matched = false;
            for (int j = 0; j < entries.size(); j++) {
                // Comparison is exact string equality on toString output. The first unmatched
                // equal entry is taken, so two identical events are matched one per received JSON,
                // oldest first.
                if (input.equals(entries.get(j).json) && !entries.get(j).matched) {
                    entries.get(j).matched = true;
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                // If this second pass also finds nothing, the received JSON is dropped. This pass
                // does not refresh the list itself.
                MainLooper.runOnUiThread(() -> {
                    for (int j = 0; j < entries.size(); j++) {
                        if (input.equals(entries.get(j).json) && !entries.get(j).matched) {
                            entries.get(j).matched = true;
                            break;
                        }
                    }
                });
            }
        }
        });
        MainLooper.runOnUiThread(() -> {
            // Repaints the rows so newly matched entries turn green.
            adapter.notifyDataSetChanged();
        });
    }

    public void addEvent(JSONObject json) {
        if (!GlobalData.gDebug || !enabled) {
            return;
        }
        MainLooper.runOnUiThread(() -> {
            // An event with no eventId counts as 0, so it is kept only when there are no filters
            // or 0 is one of them.
            if (filterCodes.size() == 0 || filterCodes.contains(json.optInt("eventId", 0))) {
                MonitorEntry entry = new MonitorEntry(toJsonString(json));
                entries.add(entry);
                // The adapter is attached on the first kept event. listView is assigned in
                // initView, so addEvent relies on initView having run.
                if (listView.getAdapter() == null) {
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Duplicate codes are allowed. Every recorded entry is dropped, so the list starts over under
     * the new filter set.
     */
    public void addFilter(int code) {
        filterCodes.add(code);
        entries.clear();
        adapter.notifyDataSetChanged();
        refreshFilters();
    }

    public void appendDigit(int digit) {
        // Pressing 1 and then 2 gives "12".
        inputBuffer += digit;
        filterInput.setText(inputBuffer);
    }

    public void deleteDigit() {
        if (inputBuffer.length() == 0) {
            return;
        }
        // "12" becomes "1". An empty buffer was already handled by the return above.
        inputBuffer = inputBuffer.substring(0, inputBuffer.length() - 1);
        filterInput.setText(inputBuffer);
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    protected void onClickBar() {

    }

    @Override
    protected void initLayoutParams() {
        mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mHeight = mContext.getResources().getDisplayMetrics().heightPixels;

        // A 300 by 200 dp window that never takes input focus, which is why filter digits come
        // from the on-screen keypad.
        mLayoutParams = new WindowManager.LayoutParams(DeviceUtils.dp2px(mContext, 300), DeviceUtils.dp2px(mContext, 200),
                WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // With top-left gravity, this x puts the right edge at the screen edge. For example, on a
        // 1080 px screen where 300 dp is 900 px, x is 180.
        mLayoutParams.x = mWidth - DeviceUtils.dp2px(mContext, 300);
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(this.mContext).inflate(R.layout.report_monitor_view, null);

        listView = rootView.findViewById(R.id.content);

        // Disables recording before hiding. Showing the overlay again needs setEnabled(true),
        // because show checks the flag.
        rootView.findViewById(R.id.close).setOnClickListener(v -> {
            setEnabled(false);
            entries.clear();
            adapter.notifyDataSetChanged();
            hide();
        });

        filterInput = rootView.findViewById(R.id.filter_input);

        View num1 = rootView.findViewById(R.id.num1);
        num1.setOnClickListener(v -> {
            appendDigit(1);
        });
        View num2 = rootView.findViewById(R.id.num2);
        num2.setOnClickListener(v -> {
            appendDigit(2);
        });
        View num3 = rootView.findViewById(R.id.num3);
        num3.setOnClickListener(v -> {
            appendDigit(3);
        });
        View num4 = rootView.findViewById(R.id.num4);
        num4.setOnClickListener(v -> {
            appendDigit(4);
        });
        View num5 = rootView.findViewById(R.id.num5);
        num5.setOnClickListener(v -> {
            appendDigit(5);
        });
        View num6 = rootView.findViewById(R.id.num6);
        num6.setOnClickListener(v -> {
            appendDigit(6);
        });
        View num7 = rootView.findViewById(R.id.num7);
        num7.setOnClickListener(v -> {
            appendDigit(7);
        });
        View num8 = rootView.findViewById(R.id.num8);
        num8.setOnClickListener(v -> {
            appendDigit(8);
        });
        View num9 = rootView.findViewById(R.id.num9);
        num9.setOnClickListener(v -> {
            appendDigit(9);
        });
        View num0 = rootView.findViewById(R.id.num0);
        num0.setOnClickListener(v -> {
            appendDigit(0);
        });
        View del = rootView.findViewById(R.id.del);
        del.setOnClickListener(v -> {
            deleteDigit();
        });
        View confirm = rootView.findViewById(R.id.confirm);

        View clear = rootView.findViewById(R.id.clear);
        clear.setOnClickListener(v -> {
            entries.clear();
            adapter.notifyDataSetChanged();
        });

        // Toggles the twelve keypad buttons (ten digits, del and confirm) between visible and
        // gone; clear is not affected. Tapping filterInput and a successful confirm both use it,
        // so each call flips the keypad's state.
        View.OnClickListener dismissKeyboard = v -> {
            num1.setVisibility(num1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            num2.setVisibility(num2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            num3.setVisibility(num3.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            num4.setVisibility(num4.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            num5.setVisibility(num5.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            num6.setVisibility(num6.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            num7.setVisibility(num7.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            num8.setVisibility(num8.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            num9.setVisibility(num9.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            num0.setVisibility(num0.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            del.setVisibility(del.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            confirm.setVisibility(confirm.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        };

        filterInput.setOnClickListener(dismissKeyboard);

        confirm.setOnClickListener(v -> {
            // Empty input is ignored, and so is text that does not fit an int. For example,
            // "99999999999" is larger than Integer.MAX_VALUE, so parsing throws and the buffer
            // stays as typed.
            if (TextUtils.isEmpty(filterInput.getText())) {
                return;
            }
            int code;
            try {
                code = Integer.parseInt(filterInput.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            addFilter(code);
            // The buffer is reset together with the shown text, so the next digit starts a new
            // code.
            inputBuffer = "";
            filterInput.setText("");
            // confirm is part of the keypad and was visible to be clicked, so this toggle hides
            // the keypad.
            dismissKeyboard.onClick(v);
        });
    }

    @Override
    public void show(Activity activity, boolean isHotArea) {
        if (!GlobalData.gDebug || !enabled) {
            return;
        }
        super.show(activity, isHotArea);
    }
}
