/*
 * Holds the panel's state as a java.util.Observable: named groups in insertion order, each a
 * TreeMap sorted by a priority-and-name key, plus a most-recent-first list capped at 12.
 * buildItems flattens this into the adapter's list. The static loadRecent and saveRecent persist
 * the recent list as Java-serialized objects under the app files directory and are marked for a
 * worker thread. Mutators call setChanged so that a following notifyObservers reaches observers.
 */
package com.tencent.raftkit.main;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.WorkerThread;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.feedback.FeedBackActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.TreeMap;

public class MainPanelModel extends Observable {

	/**
	 * Caps the recents that are stored and loaded; the display is cut further to maxRecent.
	 */
	private static final int MAX_RECENT = 12;

	public static class GroupTitleItem {
		public String title;
		public GroupTitleItem(String title) {
			this.title = title;
		}
	}

	public static class FeedbackItem {
		public String title;
		public Intent intent;

		public FeedbackItem(String title, Intent intent) {
			this.title = title;
			this.intent = intent;
		}
	}

	// group -> "priority_name" -> entry
	private final LinkedHashMap<String, TreeMap<String, RaftKitEntry>> groupEntries 	 = new LinkedHashMap<>();
	// 最近使用
	private final ArrayList<RaftKitEntry> recentEntries = new ArrayList<>();

	private final int maxRecent;

	public MainPanelModel(int maxRecent) {
		this.maxRecent = maxRecent;
	}


	@WorkerThread
	public static List<RaftKitEntry> loadRecent(Context context) {
		ArrayList<RaftKitEntry> recentEntries = new ArrayList<>();
		File recentFile = new File(context.getFilesDir(), "raftkit/main_panel" + File.separator + "recent.data");

		try (ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(recentFile)))) {
			// Reads at most 12 objects, and EOFException is the normal end when fewer were saved.
			// Disabled entries are dropped but still count toward the 12. A missing file or bad
			// data is logged, and whatever was read so far is returned.
			for (int i = 0; i < MAX_RECENT; ++i) {
				RaftKitEntry task = (RaftKitEntry) ois.readObject();
				if (task.isEnabled()) {
					recentEntries.add(task);
				}
			}
		} catch (EOFException ignored) {
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			Logger2.errorWithThrowable("RaftKit.mainPanel", "read recent error", e);
		}

		return recentEntries;
	}

	@WorkerThread
	public static void saveRecent(Context context, List<RaftKitEntry> recentEntries) {
		File dir = new File(context.getFilesDir(), "raftkit/main_panel");
		//noinspection ResultOfMethodCallIgnored
		dir.mkdirs();

		File recentFile = new File(dir, "recent.data");

		// Each save overwrites the file with exactly the given entries, in order.
		try (ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(recentFile)))) {
			for (RaftKitEntry recentEntry : recentEntries) {
				oos.writeObject(recentEntry);
			}
		} catch (IOException e) {
			Logger2.errorWithThrowable("RaftKit.mainPanel", "write recent error", e);
		}
	}

	/*
	 * ---------------------------------------------------------------------------------------------
	 * 					 					 public methods
	 * ---------------------------------------------------------------------------------------------
	 */

	public void addEntry(Context context, RaftKitEntry entry) {
		String groupName = entry.getGroupName(context);

		ensureGroup(groupName);

		// The zero-padded priority makes string order match numeric order for non-negative values:
		// priority 5 with name Log gives 00000005_Log, which sorts ahead of 00000010_A. An entry
		// with the same priority and name replaces the earlier one.
		String key = String.format(Locale.ENGLISH, "%08d_%s", entry.getPriority(), entry.getName(context));
		// Never null here, because ensureGroup just created the group if it was missing.
		groupEntries.get(groupName).put(key, entry);

		setChanged();
	}

	public void ensureGroup(String groupName) {
		if (!groupEntries.containsKey(groupName)) {
			groupEntries.put(groupName, new TreeMap<>());
		}
	}

	public ArrayList<?> buildItems(Context context) {
		ArrayList<Object> items = new ArrayList<>();

		Intent intent = new Intent(context, FeedBackActivity.class);
		// The feedback row always comes first, followed by the recents under their own title.
		items.add(new FeedbackItem(context.getString(R.string.raftkit_main_msg_feedback), intent));

		if (!recentEntries.isEmpty()) {
			String groupName = context.getString(R.string.raftkit_common_group_name_recent);
			items.add(new GroupTitleItem(groupName));
			// With 12 recents and maxRecent 4, only the first four are shown.
			items.addAll(recentEntries.size() > maxRecent ? recentEntries.subList(0, maxRecent) : recentEntries);
		}

		for (Map.Entry<String, TreeMap<String, RaftKitEntry>> entry : groupEntries.entrySet()) {
			// Only empty groups are hidden; a group whose entries are all disabled still gets its
			// title.
			if (entry.getValue().isEmpty()) {
				// 空组不显示
				continue;
			}

			items.add(new GroupTitleItem(entry.getKey()));
			for (RaftKitEntry task : entry.getValue().values()) {
				if (!task.isEnabled()) {
					continue;
				}
				items.add(task);
			}
		}

		return items;
	}

	public List<RaftKitEntry> getRecentEntries() {
		// Returns a copy, so callers such as the background save do not see later changes.
		return new ArrayList<>(recentEntries);
	}

	/**
	 * Counts enabled group entries only; recents are not included.
	 */
	public int countEnabledEntries() {
		int count = 0;
		for (Map.Entry<String, TreeMap<String, RaftKitEntry>> entry : groupEntries.entrySet()) {
			if (entry.getValue().isEmpty()) {
				continue;
			}
			for (RaftKitEntry task : entry.getValue().values()) {
				if (!task.isEnabled()) {
					continue;
				}
				++count;
			}
		}
		return count;
	}

	public boolean isRecent(RaftKitEntry entry) {
		int idx;
		// Needs both an equal element and the very same instance.
		return (idx = recentEntries.indexOf(entry)) >= 0 && recentEntries.get(idx) == entry;
	}

	void markChanged() {
		setChanged();
	}

	public void setRecentEntries(List<RaftKitEntry> entries) {
		recentEntries.clear();
		recentEntries.addAll(entries);

		setChanged();
	}

	/**
	 * If an equal entry is at the front, nothing changes. If the same instance is elsewhere, it is
	 * left in place. If an equal but different instance is found, it is removed and a clone goes
	 * to the front. A new entry is cloned to the front and the list is trimmed to 12. Only the
	 * last two cases set the changed flag.
	 */
	public void addRecent(RaftKitEntry entry) {
		int oldIdx = recentEntries.indexOf(entry);
		if (oldIdx == 0) {
			return;
		}

		if (oldIdx > 0) {
			if (recentEntries.get(oldIdx) == entry) {
				return;
			}
			recentEntries.remove(oldIdx);
		}

		recentEntries.add(0, (RaftKitEntry) entry.clone());
		if (recentEntries.size() > MAX_RECENT) {
			recentEntries.subList(MAX_RECENT, recentEntries.size()).clear();
		}

		setChanged();
	}

}
