/*
 * Builds the lag-detection settings screen: a detection switch, a main-only switch, a toast
 * switch, a threshold label with an edit dialog, and an entry to the lag record files.
 * onCreateView inflates rootView. onViewCreated then fetches the LagDetectModule from RaftKitCore,
 * and initUI binds each view, so both must be set before initUI runs. The detection switch writes
 * the shared "LagDetectModule" flag directly, while the other controls go through the module.
 * Tearing down the view reports a key event if the module is running.
 */
package com.tencent.raftkit.lagdetect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.core.RaftKitCore;
import com.tencent.raftkit.common.core.multiprocess.SharedSettings;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.ui.BaseActivity;
import com.tencent.raftkit.common.ui.RaftKitFragmentContainer;
import com.tencent.raftkit.common.util.RaftServiceLoader;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.moduleservice.FileBrowserService;

import java.util.ServiceLoader;

public class LagDetectMainFragment extends RaftKitFragmentContainer.Fragment {

  private LagDetectModule module;
  private View rootView;
  private Switch lagDetectSwitch;
  private Switch mainOnlySwitch;
  private Switch lagToastSwitch;
  private RelativeLayout recordLayout;
  private TextView thresholdText;
  private ImageView editImage;

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    RaftKitCore.getInstance();
    // A restored fragment closes its activity and returns no view, so onViewCreated, and with it
    // initUI, does not run.
    if (savedInstanceState != null) {
      Logger2.info("LagDetectMainFragment", "finish when restore");
      finishActivity();
      return null;
    }
    rootView = inflater.inflate(
        R.layout.raftkit_fragment_lag_detect_main, container, false);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    RaftKitCore raftkit = RaftKitCore.getInstance();
    // The report fires only when RaftKitCore has an application and the module is running at the
    // moment the view is torn down.
    if (raftkit.getApplication() != null && raftkit.getModule("LagDetectModule").isRunning()) {
      ReportUtils.reportPluginKeyEvent("RFKT_STUCK_MONITOR");
    }
    super.onDestroyView();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    Logger2.debug("LagDetectMainFragment", "onHiddenChanged hidden = " + hidden);
    // Restores the title each time the fragment is shown again; the host must be a BaseActivity
    // for the cast.
    if (!hidden) {
      ((BaseActivity) getActivity()).setTitle(R.string.raftkit_lagdetect_title);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    module = getModule();
    Logger2.debug("LagDetectMainFragment", "onViewCreated lagDetectModule = " + module);
    initUI();
  }

  private void initUI() {
    setTitle(R.string.raftkit_lagdetect_title);
    showBackButton();

    lagDetectSwitch = rootView.findViewById(R.id.lag_detect_switch);
    // The saved state is applied before the listener is attached, so setting it does not write
    // back to SharedSettings.
    lagDetectSwitch.setChecked(SharedSettings.getInstance().getBoolean("LagDetectModule", false));
    lagDetectSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      SharedSettings.getInstance()
          .putBoolean("LagDetectModule", isChecked);
    });

    mainOnlySwitch = rootView.findViewById(R.id.main_only_switch);
    mainOnlySwitch.setChecked(module.isMainOnly());
    mainOnlySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> module.setMainOnly(isChecked));

    lagToastSwitch = rootView.findViewById(R.id.lag_toast_switch);
    lagToastSwitch.setChecked(module.isToastEnabled());
    lagToastSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      module.setToastSwitch(isChecked);
    });

    recordLayout = rootView.findViewById(R.id.lag_record);
    recordLayout.setOnClickListener(v -> {
      openRecordBrowser();
    });

    thresholdText = rootView.findViewById(R.id.lag_threshold);
    // Shows the module's current threshold; the dialog rewrites this label after a valid edit.
    String threshold = String.valueOf(module.getLagThreshold());
    String formatThreshold = getString(R.string.raftkit_lagdetect_threshold, threshold);
    thresholdText.setText(formatThreshold);

    editImage = rootView.findViewById(R.id.lag_edit_img);
    editImage.setOnClickListener(this::showEditThresholdDialog);
  }

  private void showEditThresholdDialog(View view) {
    View alertView = LayoutInflater.from(getActivity()).inflate(R.layout.raftkit_lagdetect_input, null);
    EditText valueEdit = alertView.findViewById(R.id.input);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.raftkit_lagdetect_edit_dialog_title)
        .setView(alertView)
        .setNegativeButton(R.string.raftkit_common_cancel, (dialog, which) -> {

        })
        .setPositiveButton(R.string.raftkit_common_confirm, (dialog, which) -> {
          CharSequence value = valueEdit.getText();
          // Integer input updates the label and the module; empty or non-integer input only shows a
          // hint and leaves the threshold as it was.
          if (value != null && value.length() > 0) {
            // Any text Integer.parseInt accepts, such as "0" or "-5", reaches setLagThreshold.
            // Text beyond the int range, such as "3000000000", throws and shows the hint.
            int lagThreshold;
            try {
              lagThreshold = Integer.parseInt(value.toString());
            } catch (NumberFormatException e) {
              Toast.makeText(getActivity(), R.string.raftkit_lagdetect_edit_input_th_toast, Toast.LENGTH_SHORT).show();
              return;
            }
            // The toast and the label show the raw text, so "0500" is shown as typed while the
            // module gets 500.
            String toast = getString(R.string.raftkit_lagdetect_threshold_set, value);
            Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
            thresholdText.setText(getString(R.string.raftkit_lagdetect_threshold, value));
            module.setLagThreshold(lagThreshold);
          } else {
            Toast.makeText(getActivity(), R.string.raftkit_lagdetect_edit_input_th_toast, Toast.LENGTH_SHORT).show();
          }
        })
        .show();
  }

  /**
   * Looks the module up by name and casts it, so the module registered as "LagDetectModule" must
   * be a LagDetectModule.
   */
  protected LagDetectModule getModule() {
    RaftKitCore raftkit = RaftKitCore.getInstance();
    LagDetectModule module = (LagDetectModule) raftkit.getModule("LagDetectModule");
    return module;
  }

  /**
   * 打开卡顿记录上报文件的路径
   */
  protected void openRecordBrowser() {
    // No context means the fragment is not attached, so nothing opens and nothing is reported.
    Context context = getContext();
    if (context == null) {
      return;
    }

    ServiceLoader<FileBrowserService> loader = RaftServiceLoader.getServiceLoader(context, FileBrowserService.class);
    Bundle bundle = new Bundle();
    // The browser's root path is the module's record folder for this context.
    bundle.putString("param_root_path", module.getRecordDir(context));
    bundle.putBoolean("param_show_dir_nav", false);
    bundle.putBoolean("param_enable_file_edit", false);
    bundle.putString("param_from_plugin_id", "RFKT_STUCK_MONITOR");
    bundle.putBoolean("param_sort_root_by_time", true);
    bundle.putString("param_title_content", getString(R.string.raftkit_lagdetect_record));
    // Only the first FileBrowserService found is used. If there is none, no browser opens, but the
    // detail report below is still sent.
    for (FileBrowserService l : loader) {
      l.openBrowser(context, bundle);
      break;
    }
    ReportUtils.reportDetectDetail("RFKT_STUCK_MONITOR");
  }
}
