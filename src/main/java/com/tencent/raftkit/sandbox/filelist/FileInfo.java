/*
 * Captures a snapshot of one file or directory at construction: its size for files, its entry
 * count for directories, its modification time and its type, plus a display name that may differ
 * from the file's own name. Formatting helpers turn these into the text shown in the list and the
 * properties dialog, and equality goes by the File alone.
 */
package com.tencent.raftkit.sandbox.filelist;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.util.FormatUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileInfo {

  @NonNull
  public final File file;

  @NonNull
  public final String name;

  /**
   * Set only for regular files; directories and unknown entries keep 0.
   */
  public long size;

  /**
   * Count of direct entries; 0 when listing fails and list() returns null.
   */
  public int childCount;

  public Date lastModified;

  public FileType type;

  public FileInfo(@NonNull File file) {
    this(file, file.getName());
  }

  public FileInfo(@NonNull File file, @NonNull String name) {
    this.file = file;
    this.name = name;
    // Values are read once here and are not refreshed if the file later changes.
    lastModified = new Date(file.lastModified());
    if (file.isFile()) {
      size = file.length();
      type = FileType.FILE;
    } else if (file.isDirectory()) {
      String[] list = file.list();
      childCount = list == null ? 0 : list.length;
      type = FileType.DIRECTORY;
    } else {
      // Anything that is neither a file nor a directory, such as a path that no longer exists, is
      // UNKNOWN.
      type = FileType.UNKNOWN;
    }
  }

  static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss",
      Locale.ENGLISH);

  public static String formatSize(long size) {
    return FormatUtils.formatFileSizeSpaced(size);
  }

  public String describe(Context context) {
    if (type == FileType.DIRECTORY) {
      // Directories show entry count and time; files and unknown entries show size and time, so an
      // unknown entry shows a size of 0.
      return context.getString(R.string.raftkit_sandbox_dir_desc, childCount, formatLastModified());
    } else {
      return context.getString(R.string.raftkit_sandbox_file_desc, formatSize(size),
          formatLastModified());
    }
  }

  public String formatLastModified() {
    return dateFormat.format(lastModified);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || FileInfo.class != o.getClass()) {
      return false;
    }

    FileInfo info = (FileInfo) o;

    // Two instances for the same File are equal even with different display names, and hashCode
    // follows the same rule.
    return file.equals(info.file);
  }

  @Override
  public int hashCode() {
    return file.hashCode();
  }

  @Override
  public String toString() {
    return "FileInfo{" +
        "file=" + file +
        ", name='" + name + '\'' +
        ", size=" + size +
        ", childCount=" + childCount +
        ", lastModified=" + lastModified +
        ", type=" + type +
        '}';
  }

  enum FileType {
    DIRECTORY, FILE, UNKNOWN
  }

}
