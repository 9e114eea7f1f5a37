/*
 * Drives the main panel. It fills the model with groups and service-loaded entries, loads and
 * saves the recent list off the main thread, and handles entry clicks and context menus. Changes
 * end with model.notifyObservers, which reaches observers only after setChanged. Async work is
 * collected in one CompositeDisposable, so dispose must be called when the screen goes away.
 */
package com.tencent.raftkit.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.common.RaftKitSwitchEntry;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.RaftServiceLoader;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.common.core.RaftKitCore;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

public class MainPanelController {

	private final Context context;
	private final MainPanelModel model;
	private final CompositeDisposable disposables;
	private WeakReference<RaftKitEntry> contextMenuEntry;

	public MainPanelController(Context context, MainPanelModel model) {
		this.context = context;
		this.model = model;
		this.disposables = new CompositeDisposable();
		// loadRecent only schedules a disk read, while loadEntries runs now, so the entries are in
		// the model before the recents arrive on the main thread.
		loadRecent();
		loadEntries();
	}

	void loadEntries() {
		RaftKitMainPanelConfig config = (RaftKitMainPanelConfig) RaftKitCore.getInstance().getConfig("EntryGroup");
		// Configured group names come first; because ensureGroup skips existing names and the
		// model keeps insertion order, they are shown before the built-in groups.
		if (config != null && config.nameList != null && config.nameList.length > 0) {
			for (String groupName : config.nameList) {
				model.ensureGroup(groupName);
			}
		}

		model.ensureGroup(context.getString(R.string.raftkit_common_group_name_visual));
		model.ensureGroup(context.getString(R.string.raftkit_common_group_name_tool));
		model.ensureGroup(context.getString(R.string.raftkit_common_group_name_viewer));
		model.ensureGroup(context.getString(R.string.raftkit_common_group_name_monitor));
		model.ensureGroup(context.getString(R.string.raftkit_common_group_name_simulate));

		ServiceLoader<RaftKitEntry> serviceLoader = RaftServiceLoader.getServiceLoader(context, RaftKitEntry.class);
		try {
			// Disabled services are skipped. A ServiceConfigurationError ends the loop but keeps
			// the entries already added.
			for (RaftKitEntry task : serviceLoader) {
				if (!task.isEnabled()) {
					continue;
				}
				model.addEntry(context, task);
			}
		} catch (ServiceConfigurationError e) {
			Logger2.error("RaftKit.mainPanel", e.toString());
		}
		// Notifies only if addEntry set the changed flag.
		model.notifyObservers();
	}

	void loadRecent() {
		io.reactivex.disposables.Disposable d = Observable.<List<RaftKitEntry>>create(emitter -> {
			emitter.onNext(MainPanelModel.loadRecent(context));
			emitter.onComplete();
		}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(recentEntries -> {
			model.setRecentEntries(recentEntries);
			model.notifyObservers();
		});
		disposables.add(d);
	}

	boolean onContextItemSelected(@NonNull MenuItem item) {
		// The entry is held weakly, so the controller does not keep the menu's entry alive.
		RaftKitEntry entry = contextMenuEntry == null ? null : contextMenuEntry.get();
		if (entry == null) {
			return false;
		}

		int idx = item.getItemId();
		if (idx == 0) {
			return false;
		}
		// Menu ids are the index plus one: the third item has id 3 and reaches the entry as index
		// 2.
		idx -= 1;

		entry.onMenuClick(context, idx, item.getTitle().toString());
		return true;
	}

	void onCreateContextMenu(RaftKitEntry entry, ContextMenu menu) {
		List<String> menuItems = entry.onCreateMenu(context);
		if (menuItems == null || menuItems.isEmpty()) {
			// Cleared so that a later selection cannot reach the entry of an earlier menu.
			contextMenuEntry = null;
			return;
		}

		contextMenuEntry = new WeakReference<>(entry);
		menu.setHeaderTitle(entry.getName(context));

		for (int i = 0, size = menuItems.size(); i < size; i++) {
			menu.add(0, i + 1, 0, menuItems.get(i));
		}
	}

	void dispose() {
		disposables.dispose();
	}

	void onEntryClick(RaftKitEntry entry) {
		entry.onClick(context);

		// addRecent sets the changed flag only if the recent list changed, and that triggers a
		// save. A switch entry is marked changed anyway so that observers rebuild its row.
		model.addRecent(entry);
		if (model.hasChanged()) {
			saveRecent();
		} else if (entry instanceof RaftKitSwitchEntry) {
			model.markChanged();
		}
		model.notifyObservers();

		// 上报点击
		String reportID = entry.getReportPluginID();
		// Without a plugin id, the key is the package name plus '_' plus the entry name. isRecent
		// compares identity, so '1' means the clicked object is the instance held in the recent
		// list.
		ReportUtils.reportPluginEntryClicked(TextUtils.isEmpty(reportID) ? (context.getPackageName() + "_" + entry.getName(context)) : reportID, model.isRecent(entry) ? "1" : "0");
	}

	void reload() {
		loadRecent();
	}

	void saveRecent() {
		io.reactivex.disposables.Disposable disposableRef = Observable
		  .<List<RaftKitEntry>>create(emitter -> {
			  // The snapshot is a copy taken on the main thread; only the file write runs on the
			  // io scheduler.
			  emitter.onNext(model.getRecentEntries());
			  emitter.onComplete();
		  })
		  .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
		  .observeOn(io.reactivex.schedulers.Schedulers.io())
		  .subscribe(recentEntries -> MainPanelModel.saveRecent(context, recentEntries));
		disposables.add(disposableRef);
	}
}
