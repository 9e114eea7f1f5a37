/*
 * The main panel screen, built as two empty subclasses so the launch intent can target the one
 * chosen by a boolean resource. onCreate wires the model, controller and adapter, and the model's
 * observer rebuilds the adapter data on each notify. The grid has one column per 90dp of screen
 * width, and that count also caps the recents shown. The screen finishes at once when restored
 * from saved state or when the core has no application, and it reports exposure once on first
 * window focus.
 */
package com.tencent.raftkit.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.common.util.ScreenUtils;
import com.tencent.raftkit.common.core.RaftKitCore;
import com.tencent.raftkit.common.ui.BaseActivity;
import com.tencent.raftkit.portal.PortalService;
import com.tencent.raftkit.settings.RaftKitSettingsActivity;

import java.util.Observer;

/**
 * RaftKit主面板
 */
public abstract class RaftKitMainPanelActivity extends BaseActivity {

	public static Intent createIntent(Context context, int entrySrc) {
		Intent intent = new Intent(context, getProcessClass(context));
		intent.putExtra("main_entry_src", entrySrc);
		// NEW_TASK lets a non-activity context start it; CLEAR_TOP clears activities above an
		// existing instance in its task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	private static Class<? extends Activity> getProcessClass(Context context) {
		if (context.getResources().getBoolean(R.bool.raftkit_use_additional_process)) {
			return RaftKitProcess.class;
		}
		return MainProcess.class;
	}


	public static class MainProcess extends RaftKitMainPanelActivity {
	}

	public static class RaftKitProcess extends RaftKitMainPanelActivity {
	}

	private MainPanelAdapter adapter;
	private MainPanelController controller;
	private MainPanelModel model;
	private final Observer modelObserver = (o, arg) -> adapter.setData(model.buildItems(getApplicationContext()));
	private boolean firstFocus = true;
	private int spanCount;

	private long startTime;
	private BroadcastReceiver localReceiver;

	int computeSpanCount() {
		// If 90dp is 270px on a 1080px-wide screen, this gives 4 columns.
		return ScreenUtils.getScreenWidth() / ScreenUtils.dpToPx(90.0F);
	}

	protected void initData() {
		spanCount = computeSpanCount();

		// Recents are capped at the column count so they fill one row.
		model = new MainPanelModel(spanCount);
		controller = new MainPanelController(getApplicationContext(), model);
		adapter = new MainPanelAdapter(controller);

		// Entries loaded in the controller constructor were notified before the observer is added,
		// so this first build is what shows them; recents come later through the observer.
		adapter.setData(model.buildItems(getApplicationContext()));

		model.addObserver(modelObserver);
	}

	protected void initView() {
		setContentView(R.layout.raftkit_activity_main_panel);
		setTitle(R.string.raftkit_main_panel_title);

		showBackButton();
		setRightButton(R.drawable.raftkit_common_icon_settings, view -> startActivity(new Intent(RaftKitMainPanelActivity.this, RaftKitSettingsActivity.class)));

		GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
		GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				int viewType = adapter.getItemViewType(position);
				// Titles and the feedback row span the full width, while entries take one cell.
				if (viewType == R.id.list_item_title || viewType == R.id.list_item_msg) {
					return spanCount;
				} else {
					return 1;
				}
			}
		};
		spanSizeLookup.setSpanIndexCacheEnabled(true);
		layoutManager.setSpanSizeLookup(spanSizeLookup);

		RecyclerView listView = findViewById(R.id.list);
		listView.setLayoutManager(layoutManager);
		listView.setAdapter(adapter);

		localReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Redraws the rows without rebuilding the item list.
				adapter.notifyDataSetChanged();
			}
		};
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(localReceiver, new IntentFilter("com.tencent.raftkit.ACTION_MAIN_PANEL_STATE_CHANGED"));
	}

	@Override
	public boolean onContextItemSelected(@NonNull MenuItem item) {
		return controller.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startTime = SystemClock.elapsedRealtime();
		// A restored instance is closed rather than rebuilt.
		if (savedInstanceState != null) {
			Logger2.info("RaftKit.mainPanel", "finish when restore");
			finish();
			return;
		}

		// When the core is not initialized, the screen also cancels the portal notification before
		// closing.
		if (RaftKitCore.getInstance().getApplication() == null) {
			Logger2.info("RaftKit.mainPanel", "finish when not init");
			Toast.makeText(this, R.string.raftkit_main_not_initialized, Toast.LENGTH_SHORT).show();
			NotificationManagerCompat.from(getApplication()).cancel(PortalService.NOTIFICATION_ID);
			finish();
			return;
		}

		initData();
		initView();

		ReportUtils.reportMainEntryClick();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(localReceiver);
		// model and controller are null when onCreate finished early.
		if (model != null) {
			model.deleteObserver(modelObserver);
		}
		if (controller != null) {
			controller.dispose();
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rereads the recent list from disk each time the screen restarts.
		controller.reload();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Reports only once: the time from onCreate to first focus, the launch source (-1 if
		// absent) and the enabled entry count.
		if (firstFocus && hasFocus) {
			firstFocus = false;

			ReportUtils.reportMainEntryExpose(SystemClock.elapsedRealtime() - startTime, getIntent().getIntExtra("main_entry_src", -1),
					model.countEnabledEntries());
		}
	}

}
