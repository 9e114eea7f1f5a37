/*
 * Dialog that asks the user to grant the overlay permission, hosted in an activity started through
 * RaftKitDialogContainer. Granting opens the system overlay settings screen for this package.
 * Cancelling, pressing the negative button or failing to open the settings screen may show a
 * denied toast, depending on the flag passed to show. Any dismissal finishes the host activity.
 */
package com.tencent.raftkit.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;

import java.util.Objects;

/**
 * 悬浮窗权限引导
 */
public class OverlaysPermissionGuideDialog extends DialogFragment {

  private static final String KEY_FAIL_TOAST = "key_fail_toast";

  /**
   * 显示弹框
   * @param context 任意 Context
   */
  public static void show(Context context, boolean showDeniedToast) {
    Bundle args = new Bundle();
    args.putBoolean(KEY_FAIL_TOAST, showDeniedToast);
    RaftKitDialogContainer.launch(context, OverlaysPermissionGuideDialog.class, args);
  }

  private void showDeniedToast() {
    Activity activity = getActivity();
    if (activity == null) {
      return;
    }
    Bundle args = getArguments();
    // Missing arguments or a missing flag mean no toast is shown.
    boolean showDeniedToast = args != null && args.getBoolean(KEY_FAIL_TOAST, false);
    if (showDeniedToast) {
      Toast.makeText(activity, R.string.raftkit_common_overlay_permission_denied,
          Toast.LENGTH_SHORT).show();
    }
  }

  @VisibleForTesting
  void openOverlaySettings() {
    Activity activity = getActivity();
    if (activity == null) {
      return;
    }
    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
        Uri.parse("package:" + activity.getPackageName()));
    try {
      startActivity(intent);
    } catch (Exception e) {
      Logger2.errorWithThrowable("OverlaysPermissionHelper", "start error", e);
      showDeniedToast();
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    showDeniedToast();
  }

  @Override
  @NonNull
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    // Throws if the fragment is not attached, since the builder needs an activity.
    Activity activity = Objects.requireNonNull(getActivity());
    return new AlertDialog.Builder(activity)
        .setTitle(R.string.raftkit_common_overlay_permission_title)
        .setMessage(R.string.raftkit_common_overlay_permission_desc)
        .setPositiveButton(R.string.raftkit_common_grant, (dialog, which) -> openOverlaySettings())
        .setNegativeButton(R.string.raftkit_common_cancel, (dialog, which) -> showDeniedToast())
        .create();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    Activity activity = getActivity();
    // The host activity exists only to show this dialog, so it is finished along with it unless it
    // is already finishing.
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
    }
  }
}
