/*
 * Feeds a ListView with log entries filtered by process id, minimum level and keyword. The full
 * list lives in allEntries. Each setter changes one filter field and, only when the value really
 * differs, rebuilds filteredEntries through applyFilter, which then notifies the list. getCount,
 * getItem and getView all read the filtered list, and getView colours each row by its level.
 */
package com.tencent.raftkit.logcatviewer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.tencentlib.R;

import java.util.ArrayList;
import java.util.List;

public class LogcatViewerAdapter extends BaseAdapter {

  /**
   * Complete data set last passed to setEntries; it is never shown directly.
   */
  List<LogEntry> allEntries = new ArrayList<>();

  /**
   * Rows currently displayed, rebuilt from allEntries on every filter or data change.
   */
  List<LogEntry> filteredEntries = new ArrayList<>();

  /**
   * Zero means no process filter.
   */
  private int pid = 0;

  /**
   * Verbose is first in enum order, so it lets every entry through.
   */
  private LogLevel level = LogLevel.Verbose;

  private String keyword;

  /**
   * Caches the row's two text views and the three level colours so that a recycled row skips the
   * repeated lookups.
   */
  private static class ViewHolder2 {
    final TextView headerView;
    final TextView messageView;
    final int whiteColor;
    final int yellowColor;
    final int redColor;

    private ViewHolder2(View view) {
      headerView = (TextView) view.findViewById(R.id.header);
      messageView = (TextView) view.findViewById(R.id.message);
      Context ctx = view.getContext();
      whiteColor = ContextCompat.getColor(ctx, R.color.raftkit_common_raw_white);
      yellowColor = ContextCompat.getColor(ctx, R.color.raftkit_common_raw_yellow_500);
      redColor = ContextCompat.getColor(ctx, R.color.raftkit_common_raw_red_500);
    }
  }

  @Override
  public LogEntry getItem(int position) {
    return filteredEntries.get(position);
  }

  /**
   * Any non-default pid, level or keyword counts as a filter. With none, applyFilter copies the
   * whole list without testing each entry.
   */
  boolean hasActiveFilter() {
    return pid != 0 || level != LogLevel.Verbose || !TextUtils.isEmpty(keyword);
  }

  @VisibleForTesting
  void applyFilter() {
    // Cleared first so that repeated calls never pile up duplicates.
    filteredEntries.clear();
    if (hasActiveFilter()) {
      for (LogEntry entry : allEntries) {
        // An entry passes when its pid equals the filter pid or the filter is 0, its level is at
        // or above the chosen one in enum order, and its tag or message contains the keyword,
        // ignoring case; for example, level Warn keeps Warn, Error and Fatal.
        if (entry.matches(pid, level, keyword)) {
          filteredEntries.add(entry);
        }
      }
    } else {
      filteredEntries.addAll(allEntries);
    }
    notifyDataSetChanged();
  }

  /**
   * Replaces the underlying data set with a copy of entries
   *
   * @param entries the data set which will be copied
   */
  public void setEntries(List<LogEntry> entries) {
    // Copies into allEntries, so later changes to the caller's list do not reach the adapter.
    allEntries.clear();
    allEntries.addAll(entries);
    applyFilter();
  }

  /**
   * @param newLevel the minimum level of logs that should be shown
   */
  public void setLevel(LogLevel newLevel) {
    if (newLevel != level) {
      level = newLevel;
      applyFilter();
    }
  }

  /**
   * @param newPid the pid whose logs should be shown
   */
  public void setPid(int newPid) {
    if (newPid != pid) {
      pid = newPid;
      applyFilter();
    }
  }

  /**
   * @param newKeyword the keyword whose logs should be shown
   */
  public void setKeyword(String newKeyword) {
    if (!TextUtils.equals(keyword, newKeyword)) {
      keyword = newKeyword;
      applyFilter();
    }
  }

  @Override
  public int getCount() {
    return filteredEntries.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder2 viewHolder;
    // A recycled row reuses the holder stored in its tag; a fresh row is inflated and gets a new
    // holder attached.
    if(convertView == null){
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raftkit_logcatviewer_list_item, parent, false);
      viewHolder = new ViewHolder2(convertView);
      convertView.setTag(viewHolder);
    }else {
      viewHolder = (ViewHolder2) convertView.getTag();
    }

    LogEntry item = getItem(position);
    int color;
    // Error and Fatal show red, Warn yellow, and every other level white.
    switch (item.level){
      case Error:
      case Fatal:
        color = viewHolder.redColor;
        break;
      case Warn:
        color = viewHolder.yellowColor;
        break;
      default:
        color = viewHolder.whiteColor;
        break;
    }

    // Entries parsed without a ": " header have an empty tag and hide the header. Visibility is
    // set on both branches because rows are recycled.
    if (item.tag.isEmpty()) {
      viewHolder.headerView.setVisibility(View.GONE);
    } else {
      viewHolder.headerView.setText(item.tag);
      viewHolder.headerView.setTextColor(color);
      viewHolder.headerView.setVisibility(View.VISIBLE);
    }

    viewHolder.messageView.setText(item.message);
    viewHolder.messageView.setTextColor(color);
    return convertView;
  }

  /**
   * Returns a copy, so the caller's list is not changed by later filtering.
   */
  public List<LogEntry> getFilteredEntries() {
    return new ArrayList<>(filteredEntries);
  }
}
