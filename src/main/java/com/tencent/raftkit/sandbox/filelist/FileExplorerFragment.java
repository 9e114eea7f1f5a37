/*
 * Shows a browsable file list backed by FileListViewModel, with an optional breadcrumb row, a
 * long-press action menu, a multi-select bar and an optional log filter. Argument flags read in
 * initData decide which of these parts are built, so initData has to run before the setup steps.
 * Listings arrive through the view model's LiveData, while user actions go back to the view model
 * to show, go up, rename, delete or share. The breadcrumb adapter and the log path are kept in
 * step by hand on every directory change. One field holds whichever menu or confirmation dialog is
 * open, and each new one dismisses the previous.
 */
package com.tencent.raftkit.sandbox.filelist;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.ui.BaseFragment;
import com.tencent.raftkit.common.util.AppUtil;
import com.tencent.raftkit.common.util.FileUtil2;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.dbbrowser.DbUtils;
import com.tencent.raftkit.logfilter.DirLogFilterController;
import com.tencent.raftkit.sandbox.fileviewer.TextDetailFragment;
import com.tencent.raftkit.sandbox.fileviewer.TextEditFragment;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FileExplorerFragment extends BaseFragment {

  /**
   * Argument key that turns the multi-select entry of the long-press menu on or off; it defaults
   * to on.
   */
  private static final String PARAM_ENABLE_MULTI_SELECT = "PARAM_ENABLE_MULTI_SELECT";

  @VisibleForTesting FileListViewModel viewModel;

  @VisibleForTesting FileAdapter fileAdapter;

  @VisibleForTesting DirAdapter dirAdapter;

  /**
   * The one dialog currently shown, whether the menu, rename, delete confirmation or properties;
   * opening another first dismisses this one.
   */
  @VisibleForTesting Dialog dialog;

  @VisibleForTesting Dialog progressDialog;

  private String pluginId;

  private boolean showDirNav;

  private boolean enableFileEdit;

  private boolean enableDelete;

  private boolean enableMultiSelect;

  private boolean enableLogFilter;

  private RecyclerView dirNavList;

  /**
   * Maps each long-press menu label to its action; lookups use the displayed string, so labels
   * here must match those added in onItemLongClick.
   */
  @VisibleForTesting HashMap<String, ItemAction> actionMap;

  View rootView;

  private View multiSelectBar;

  private TextView selectTip;

  private View deleteButton;

  private View shareButton;

  private DirLogFilterController logFilter;

  /**
   * Uptime in milliseconds when the view was created, used to report how long the view lived.
   */
  private long startTime;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.raftkit_fragment_file_explorer, container, false);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Open dialogs are dismissed here so they do not outlive the fragment's view.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    if ("RFKT_SANDBOX".equals(pluginId) ||
        "RFKT_DBVIEWER".equals(pluginId) ||
        "RFKT_LOGVIEWER".equals(pluginId)) {
      // Running time is reported only for the three listed plugin ids, measured from onViewCreated
      // to now.
      long elapsedTime = SystemClock.elapsedRealtime() - startTime;
      ReportUtils.reportPluginRunningTime(pluginId, elapsedTime);
    }
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // initData runs first because the setup steps read its flags and the view model it creates;
    // setupFileList then asks the view model to show the root.
    startTime = SystemClock.elapsedRealtime();
    initData();
    setupDirNav();
    setupFileList();
    setupActions();
  }

  /**
   * Refreshes the count label and enables delete and share only when at least one item is
   * selected.
   */
  private void updateSelectionBar() {
    int size = fileAdapter.getSelectedCount();
    selectTip.setText(getString(R.string.raftkit_sandbox_selected_count, size));
    deleteButton.setEnabled(size > 0);
    shareButton.setEnabled(size > 0);
  }

  private void setupDirNav() {
    dirNavList = rootView.findViewById(R.id.dir_nav);
    // When the breadcrumb is off, dirAdapter stays null, so every later use of it is guarded by
    // showDirNav.
    if (!showDirNav) {
      dirNavList.setVisibility(View.GONE);
      return;
    }
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
    dirNavList.setLayoutManager(layoutManager);

    dirAdapter = new DirAdapter(getContext());
    // Clicking a breadcrumb trims the trail to it: with [root, a, b], clicking a gives index 1 and
    // keeps subList(0, 2) = [root, a], then that directory is shown.
    dirAdapter.setClickListener((view, dir) -> {
      List<File> data = dirAdapter.getData();
      int index = data.indexOf(dir);
      dirAdapter.setData(data.subList(0, index + 1));
      viewModel.showDir(dir);
    });

    if (showDirNav) {
      // The trail starts with just the root directory reported by the view model.
      dirAdapter.setData(Collections.singletonList(viewModel.getRootDir()));
    }
    dirNavList.setAdapter(dirAdapter);
  }

  private void setupFileList() {
    RecyclerView fileList = rootView.findViewById(R.id.file_list);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    fileList.setLayoutManager(layoutManager);
    fileAdapter = new FileAdapter(getContext());
    fileAdapter.setClickListener((view, item) -> onItemClick(item));
    fileAdapter.setLongClickListener((view, item) -> onItemLongClick(item));

    fileList.setAdapter(fileAdapter);
    // Loads the root listing; the result comes back through the files LiveData observed below.
    viewModel.showRoot();

    viewModel.getFilesLiveData().observe(getViewLifecycleOwner(), fileInfos -> {
      // A new listing invalidates the position-based selection, so selection mode is left before
      // the data is replaced.
      if (fileAdapter.isSelectionMode()) {
        setMultiSelectMode(false, null);
      }
      if (fileInfos == null || fileInfos.isEmpty()) {
        // Null or empty results clear the list.
        fileAdapter.clear();
      } else {
        fileAdapter.setData(fileInfos);
      }
      // Closes any dialog still open from the action that caused this refresh, such as a rename or
      // delete confirmation.
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
    });

    viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), loading -> {
      // Comparing with Boolean.TRUE treats a null value as not loading.
      if (loading == Boolean.TRUE) {
        String waiting = getString(R.string.raftkit_common_waiting);
        progressDialog = ProgressDialog.show(getActivity(), null, waiting, true);
      } else if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    });
  }

  /**
   * Built lazily on first entry into selection mode; the delete button is hidden when deletion is
   * disabled, while share is always wired.
   */
  private void setupMultiSelectBar() {
    multiSelectBar = rootView.findViewById(R.id.multi_select_bar);
    selectTip = multiSelectBar.findViewById(R.id.select_tip);
    deleteButton = multiSelectBar.findViewById(R.id.multi_delete);
    if (enableDelete) {
      deleteButton.setOnClickListener(v -> confirmDelete(fileAdapter.getSelectedList()));
    } else {
      deleteButton.setVisibility(View.GONE);
    }
    shareButton = multiSelectBar.findViewById(R.id.multi_share);
    shareButton.setOnClickListener(v -> {
      viewModel.shareFiles(fileAdapter.getSelectedList());
      // Share events are reported only for the two listed plugin ids.
      if ("RFKT_STUCK_MONITOR".equals(pluginId) ||
          "RFKT_MEMORY_LEAK_MONITOR".equals(pluginId)) {
        ReportUtils.reportDetectShare(pluginId);
      }
    });
  }

  protected void initData() {
    Application application = requireActivity().getApplication();
    ViewModelProvider.AndroidViewModelFactory factory =
        ViewModelProvider.AndroidViewModelFactory.getInstance(application);
    ViewModelProvider provider = new ViewModelProvider(this, factory);
    // The view model is obtained with this fragment as its owner, so it is scoped to this
    // fragment.
    viewModel = provider.get(FileListViewModel.class);

    Bundle arguments = getArguments();
    if (arguments == null) {
      // Missing arguments become an empty bundle so every flag falls back to its default.
      arguments = new Bundle();
    }
    // viewModel需要得到必要参数，例如初始根目录等等
    viewModel.initFromArguments(arguments);
    pluginId = arguments.getString("param_from_plugin_id", "");
    // 默认都显示面包屑导航
    showDirNav = arguments.getBoolean("param_show_dir_nav", true);
    enableFileEdit = arguments.getBoolean("param_enable_file_edit", true);
    // 默认都允许删除
    enableDelete = arguments.getBoolean("param_enable_del", true)
        & !AppUtil.isAutomationTest();
    // 多选模式
    enableMultiSelect = arguments.getBoolean(PARAM_ENABLE_MULTI_SELECT, true);
    // 是否开启日志过滤
    enableLogFilter = arguments.getBoolean("param_enable_log_filter", false);
    // The log filter needs rootView, which onCreateView has already set before onViewCreated calls
    // this method.
    if (enableLogFilter) {
      logFilter = new DirLogFilterController(rootView, this);
      // 这里传入关联的日志路径，切换目录的时候会更新日志路径
      logFilter.updateLogPath(viewModel.getRootDir().getAbsolutePath());
    }

    Logger2.debug("FileExplorerFragment", "initData " +
        "showDirNavigator = " + showDirNav + "customRootPath = " + viewModel.getRootDir()
        .getAbsolutePath() + "enableFileEdit" + " = " + enableFileEdit + "enableLogFilter = "
        + enableLogFilter);
  }

  protected void setupActions() {
    // Keys are localized menu labels read from resources, so the map is rebuilt each time the view
    // is created.
    actionMap = new HashMap<>();
    actionMap.put(getString(R.string.raftkit_common_delete),
        info -> confirmDelete(Collections.singletonList(info)));
    // Share and share-as-zip map to the same action, so files and directories go through one share
    // call.
    ItemAction shareAction = info -> {
      viewModel.shareFiles(Collections.singletonList(info));
      if ("RFKT_STUCK_MONITOR".equals(pluginId) ||
          "RFKT_MEMORY_LEAK_MONITOR".equals(pluginId)) {
        ReportUtils.reportDetectShare(pluginId);
      }
    };
    actionMap.put(getString(R.string.raftkit_common_share), shareAction);
    actionMap.put(getString(R.string.raftkit_sandbox_share_zip), shareAction);
    actionMap.put(getString(R.string.raftkit_sandbox_rename), this::showRename);
    actionMap.put(getString(R.string.raftkit_sandbox_copy_path), this::copyPath);
    actionMap.put(getString(R.string.raftkit_sandbox_properties), this::showProperties);
    actionMap.put(getString(R.string.raftkit_sandbox_multi_select),
        info -> setMultiSelectMode(true, info));
  }

  @Override
  protected boolean onBackPressed() {
    // Back is handled in order: close log search results, then leave selection mode, then go up
    // one directory, and only at the top finish the screen; the press is always reported as
    // consumed.
    if (enableLogFilter && logFilter.hideSearchResults()) {
      return true;
    }
    if (fileAdapter.isSelectionMode()) {
      setMultiSelectMode(false, null);
      return true;
    }
    if (viewModel.navigateUp()) {
      if (showDirNav) {
        // Going up drops the last breadcrumb so the trail matches the view model's current
        // directory.
        dirAdapter.remove(dirAdapter.getItemCount() - 1);
      }
      if (enableLogFilter) {
        logFilter.updateLogPath(viewModel.getCurrentDir().getAbsolutePath());
      }
    } else {
      finish();
    }
    return true;
  }

  protected void openFile(FileInfo info) {
    Bundle bundle = new Bundle();
    // The File is passed to the viewer fragments under this key.
    bundle.putSerializable("file_key", info.file);
    if (FileUtil2.isImageFile(info.file)) {
      // 图片文件
    } else if (FileUtil2.isDatabaseFile(info.file)) {
      // db文件
      openDbFile(info);
    } else if (!FileUtil2.isVideoFile(info.file)) {
      bundle.putBoolean("param_enable_log_filter", enableLogFilter);
      // Size in KiB by integer division, for example 150000 bytes gives 146, which fails the
      // under-100 check and opens the read-only detail viewer instead of the editor.
      long fileSize = info.file.length() / 1024;
      // log文件日志过滤参数开启时，直接使用日志文件查看器
      // 普通文件使用文本编辑器
      boolean canEdit = !enableLogFilter && enableFileEdit && fileSize < 100;
      Logger2.debug("FileExplorerFragment", "openFile fileSize = " + fileSize + ",canEdit = " + canEdit);
      // 文本文件
      if (canEdit) {
        showFragment(TextEditFragment.class, bundle,
            android.R.id.content);
      } else {
        showFragment(TextDetailFragment.class, bundle,
            android.R.id.content);
      }
    }
    // Opening any file counts as a key event for the two listed plugin ids, whichever branch was
    // taken.
    if ("RFKT_SANDBOX".equals(pluginId) ||
        "RFKT_DBVIEWER".equals(pluginId)) {
      ReportUtils.reportPluginKeyEvent(pluginId);
    }
  }

  protected void openDbFile(FileInfo info) {
    try {
      // Failures opening the database are logged and shown as a short toast instead of
      // propagating.
      DbUtils.openDB(getContext(), info.file.getName(), info.file.getAbsolutePath());
    } catch (Exception e) {
      Log.d("FileExplorerFragment", "openDBFile Failed", e);
      Toast.makeText(getContext(), R.string.raftkit_open_db_failed, Toast.LENGTH_SHORT).show();
    }
  }

  protected void showProperties(FileInfo info) {
    Context context = getContext();
    // Nothing is shown once the fragment has no context.
    if (context == null) {
      return;
    }
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.raftkit_sandbox_file_properties, null);

    TextView sizeView = view.findViewById(R.id.size);

    io.reactivex.disposables.Disposable disposable = null;
    // A directory's total size is not stored in FileInfo, so it is summed on the io scheduler and
    // written to the view on the main thread; until then a counting placeholder is shown.
    if (info.type == FileInfo.FileType.DIRECTORY) {
      // 目录
      sizeView.setText(getString(R.string.raftkit_sandbox_file_size, getString(
          R.string.raftkit_sandbox_file_size_counting)));
      disposable = Observable.just(info.file)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          // io操作
          .map(FileUtil2::getTotalSize)
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(s -> {
            // 转换单位
            String size = getString(R.string.raftkit_sandbox_file_size_formatted, s,
                FileInfo.formatSize(s));
            sizeView.setText(getString(R.string.raftkit_sandbox_file_size, size));
          });

      TextView childView = view.findViewById(R.id.child);
      childView.setText(getString(R.string.raftkit_sandbox_file_child, info.childCount));
      childView.setVisibility(View.VISIBLE);
    } else {
      // 文件
      String size = getString(R.string.raftkit_sandbox_file_size_formatted, info.size,
          FileInfo.formatSize(info.size));
      sizeView.setText(getString(R.string.raftkit_sandbox_file_size, size));
    }
    TextView pathView = view.findViewById(R.id.path);
    pathView.setText(getString(R.string.raftkit_sandbox_file_path, info.file.getAbsolutePath()));

    TextView modView = view.findViewById(R.id.last_mod);
    modView.setText(getString(R.string.raftkit_sandbox_file_modified, info.formatLastModified()));

    // A final copy lets the dismiss listener capture it; disposing on dismiss stops a late size
    // result from reaching the dialog's view.
    io.reactivex.disposables.Disposable finalDisposable = disposable;

    dialog = new AlertDialog.Builder(context)
        .setTitle(info.name)
        .setView(view)
        .setPositiveButton(R.string.raftkit_sandbox_close, (dialog1, which) -> {
        })
        .setOnDismissListener(dialog1 -> {
          if (finalDisposable != null) {
            finalDisposable.dispose();
          }
        }).show();
  }

  protected void showRename(FileInfo info) {
    Context context = getContext();
    if (context == null) {
      return;
    }
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.raftkit_sandbox_file_rename, null);

    EditText nameView = view.findViewById(R.id.file_name);
    // Drops characters that FileUtil2.isInvalidFileNameChar rejects as they are typed or pasted.
    nameView.setFilters(new InputFilter[]{new ControlCharFilter()});
    nameView.setText(info.file.getName());
    nameView.requestFocus();
    dialog = new AlertDialog.Builder(context)
        .setTitle(R.string.raftkit_sandbox_rename)
        .setView(view)
        .setPositiveButton(R.string.raftkit_common_confirm, (dialog1, which) -> {
          String newName = nameView.getText().toString();
          // The name is passed as typed; the view model carries out the rename.
          viewModel.renameFile(info, newName);
        })
        .setNegativeButton(R.string.raftkit_common_cancel, (dialog1, which) -> {
        })
        .create();
    // The dialog is created before it is shown so its window exists to request the soft keyboard.
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    dialog.show();
  }

  protected void setMultiSelectMode(boolean enable, FileInfo startInfo) {
    // The bar and its buttons are looked up on first use.
    if (multiSelectBar == null) {
      setupMultiSelectBar();
    }
    if (enable) {
      // Entering passes the long-pressed item as the first selection.
      fileAdapter.setSelectionMode(true, startInfo);
      updateSelectionBar();
    } else {
      fileAdapter.setSelectionMode(false);
    }
    multiSelectBar.setVisibility(enable ? View.VISIBLE : View.GONE);
    if (showDirNav) {
      // The breadcrumb is made INVISIBLE rather than GONE, so it keeps its space while the bar is
      // shown.
      dirNavList.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
    }
  }

  protected void copyPath(FileInfo info) {
    Context context = getContext();
    if (context == null) {
      return;
    }
    // The application context is used for both the clipboard service and the toast.
    context = context.getApplicationContext();
    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    String text = info.file.getAbsolutePath();
    // The path serves as both the clip label and its text.
    cm.setPrimaryClip(ClipData.newPlainText(text, text));
    Toast.makeText(context, R.string.raftkit_sandbox_result_copied, Toast.LENGTH_SHORT).show();
  }

  protected void confirmDelete(List<FileInfo> infoList) {
    Context context = getContext();
    // Without a context, or with a null or empty list, no dialog is shown.
    if (context == null || infoList == null || infoList.isEmpty()) {
      return;
    }
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    // More than one item shows a count, so three files show the item-count string for 3; a single
    // item shows its own name.
    String showName = infoList.size() > 1 ?
        getString(R.string.raftkit_sandbox_item_count, infoList.size()) :
        infoList.get(0).name;
    dialog = new AlertDialog.Builder(context)
        .setTitle(R.string.raftkit_common_warning)
        .setMessage(getString(R.string.raftkit_common_delete_tip, showName))
        .setPositiveButton(
            R.string.raftkit_common_confirm, (dialog1, which) -> viewModel.deleteFiles(infoList))
        .setNegativeButton(R.string.raftkit_common_cancel, (dialog1, which) -> {
        })
        .show();
  }

  /**
   * Action run for one long-pressed item when its menu label is chosen.
   */
  private interface ItemAction {

    void invoke(FileInfo info);
  }

  protected void onItemClick(FileInfo info) {
    if (fileAdapter.isSelectionMode()) {
      // In selection mode a tap toggles the item's selection instead of opening it.
      int position = fileAdapter.getItemPosition(info);
      fileAdapter.setItemSelected(position, !fileAdapter.isSelected(position));
      updateSelectionBar();
      return;
    }
    if (info.type == FileInfo.FileType.FILE) {
      openFile(info);
    } else if (info.type == FileInfo.FileType.DIRECTORY) {
      // Directories the view model does not place in the current directory are logged and ignored.
      if (!viewModel.isInCurrentDir(info.file)) {
        Logger2.debug("FileExplorerFragment", "Ignore illegal access, file not in current dir");
        return;
      }
      viewModel.showDir(info.file);
      if (showDirNav) {
        // Entering a directory appends it to the breadcrumb and points the log filter at it;
        // entries of UNKNOWN type match no branch and do nothing.
        dirAdapter.addItem(info.file);
      }
      if (enableLogFilter) {
        logFilter.updateLogPath(info.file.getAbsolutePath());
      }
    }
  }

  protected boolean onItemLongClick(FileInfo info) {
    // Any open dialog is closed before the menu is built.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return false;
    }
    if (fileAdapter.isSelectionMode()) {
      // Long-press is consumed but shows no menu while selecting.
      return true;
    }
    List<String> menu = new ArrayList<>();
    if (info.type == FileInfo.FileType.FILE) {
      menu.add(getString(R.string.raftkit_common_share));
    } else {
      menu.add(getString(R.string.raftkit_sandbox_share_zip));
    }
    // Rename is offered only when deletion is allowed and the item is not the view model's virtual
    // root.
    if (enableDelete && !viewModel.isVirtualRoot(info.file)) {
      menu.add(getString(R.string.raftkit_sandbox_rename));
    }
    menu.add(getString(R.string.raftkit_sandbox_copy_path));
    if (enableDelete) {
      menu.add(getString(R.string.raftkit_common_delete));
    }
    menu.add(getString(R.string.raftkit_sandbox_properties));
    if (enableMultiSelect) {
      menu.add(getString(R.string.raftkit_sandbox_multi_select));
    }
    // The chosen label is looked up in actionMap, so a label without an entry does nothing.
    dialog = new AlertDialog.Builder(activity).setItems(menu.toArray(new String[0]),
            (dialog, which) -> {
              dialog.dismiss();
              String name = menu.get(which);
              Logger2.info("FileExplorerFragment", "click " + name + " file=" + info.name);
              ItemAction action = actionMap.get(name);
              if (action != null) {
                action.invoke(info);
              }
            })
        .show();
    return true;
  }

  private static class ControlCharFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
        int dend) {
      // i stops at the first invalid character in source from start to end; reaching end means the
      // input is kept as is.
      int i = start;
      for (; i < end; i++) {
        if (FileUtil2.isInvalidFileNameChar(source.charAt(i))) {
          break;
        }
      }
      if (i == end) {
        // 没有非法字符，直接使用源字符串
        return null;
      } else if (end - start == 1) {
        // 就输入了一个字符，这个字符非法，修改成一个空字符串
        return "";
      }
      // 移除非法字符
      SpannableStringBuilder ssb = new SpannableStringBuilder(source, start, end);
      // Deleting from the end keeps earlier indices valid: in a four-character paste with invalid
      // characters at offsets 1 and 3, i stops at 1, j walks 3, 2, 1 and removes offset 3 before
      // offset 1.
      for (int j = end - start - 1; j >= i - start; j--) {
        //从后到前删除，避免顺序带来的问题
        if (FileUtil2.isInvalidFileNameChar(source.charAt(j + start))) {
          ssb.delete(j, j + 1);
        }
      }
      return ssb;
    }
  }
}
