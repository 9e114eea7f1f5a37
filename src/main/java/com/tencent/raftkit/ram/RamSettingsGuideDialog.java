/*
 * Shows a dialog containing an adb command that sets the system's memory_info_throttle_time, with
 * a button that copies the command to the clipboard. showThrottleHelp stores the throttle in the
 * argument bundle and launches the fragment through RaftKitDialogContainer, and onCreateDialog
 * reads it back to build the command. Dismissing the dialog also finishes the hosting activity
 * unless it is already finishing.
 */
package com.tencent.raftkit.ram;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.RaftKitDialogContainer;

import java.util.Objects;

/**
 * 给出通过 adb 修改系统 memory_info_throttle_time 设置的引导
 */
public class RamSettingsGuideDialog extends DialogFragment {
    private static final String KEY_THROTTLE = "key_throttle";

    public static void showThrottleHelp(Context context, int throttle) {
        Bundle args = new Bundle();
        // The key must match the getInt in onCreateDialog.
        args.putInt(KEY_THROTTLE, throttle);
        RaftKitDialogContainer.launch(context, RamSettingsGuideDialog.class, args);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        // The guard avoids finishing twice when the activity itself is closing and dismissing the
        // dialog as part of that.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Activity activity = Objects.requireNonNull(getActivity());
        // Throws if the fragment was created without arguments; a bundle missing the key yields 0.
        final int throttle = Objects.requireNonNull(getArguments())
                .getInt(KEY_THROTTLE);
        // For a throttle of 1000 this is "...activity_manager_constants
        // 'memory_info_throttle_time=1000'". The value then begins with the key, which is the
        // first case RamEngine.isThrottleAllowed checks.
        final String command = "adb shell settings put global activity_manager_constants " +
                "'memory_info_throttle_time=" + throttle + "'";
        // Inflated with a null parent because the AlertDialog hosts the view.
        View view = LayoutInflater.from(activity).inflate(R.layout.raftkit_ram_help, null);
        TextView textView = view.findViewById(R.id.cmd);
        textView.setText(command);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.raftkit_ram_help_title)
                .setView(view)
                .setPositiveButton(R.string.raftkit_ram_help_copy, (dialog, which) -> {
                    ClipboardManager manager =
                            (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The command serves as both the clip label and its text.
                    manager.setPrimaryClip(ClipData.newPlainText(command, command));
                })
                .create();
    }
}
