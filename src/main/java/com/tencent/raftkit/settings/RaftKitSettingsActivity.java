/*
 * Settings screen for the two portals PortalManager controls, a notification and a floating view
 * with a selectable style, where style -1 means the floating view is off. Switch and spinner
 * changes go to PortalManager, but turning off the last enabled portal first asks for
 * confirmation. syncSwitches redraws the controls from PortalManager while the updating flag mutes
 * the listeners; it runs at start and whenever a confirmation dialog closes.
 */
package com.tencent.raftkit.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.BaseActivity;
import com.tencent.raftkit.feedback.FeedBackActivity;
import com.tencent.raftkit.portal.PortalManager;

public class RaftKitSettingsActivity extends BaseActivity {

    PortalManager portalManager;

    Switch floatingSwitch;
    View floatingStyleView;
    Spinner floatingStyleSpinner;
    Switch notificationSwitch;

    /**
     * The confirmation dialog last shown, if any.
     */
    Dialog dialog;

    /**
     * Set during syncSwitches so that the setChecked calls there do not re-enter the toggle
     * handlers.
     */
    boolean updating;

    @VisibleForTesting
    void openFeedback(View view) {
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    @VisibleForTesting
    void onFloatingToggled(CompoundButton button, boolean checked) {
        if (updating) {
            return;
        }
        // Checks the current notification state together with the new floating state; for example,
        // with the notification off, unchecking floating would leave nothing on, so confirmation
        // is asked.
        confirmAndRun(portalManager.isShowNotification(), checked,
                () -> {
                    // Turning on keeps the spinner's current style, or style 0 if nothing is
                    // selected; turning off sends -1.
                    int style = -1;
                    if (checked) {
                        style = floatingStyleSpinner.getSelectedItemPosition();
                        if (style == AdapterView.INVALID_POSITION) {
                            style = 0;
                        }
                    }
                    portalManager.setFloatingStyle(style, true);
                });

        // Applied at once even while the dialog is open; a cancel is undone by syncSwitches when
        // the dialog closes.
        floatingStyleView.setAlpha(checked ? 1.0f : 0.5f);
        floatingStyleSpinner.setEnabled(checked);
    }

    @VisibleForTesting
    void onFloatingStyleSelected(int position) {
        if (updating) {
            return;
        }
        portalManager.setFloatingStyle(position, true);
    }

    @VisibleForTesting
    void onNotificationToggled(CompoundButton button, boolean checked) {
        if (updating) {
            return;
        }
        // The new notification state is paired with whether floating is currently on.
        confirmAndRun(checked, portalManager.getFloatingStyle() != -1,
                () -> portalManager.setNotification(checked, true));
    }

    @VisibleForTesting
    void syncSwitches() {
        updating = true;
        notificationSwitch.setChecked(portalManager.isShowNotification());

        int floatingStyle = portalManager.getFloatingStyle();
        if (floatingStyle == -1) {
            floatingSwitch.setChecked(false);
            floatingStyleView.setAlpha(0.5f);
            floatingStyleSpinner.setEnabled(false);
        } else {
            floatingSwitch.setChecked(true);
            floatingStyleView.setAlpha(1.0f);
            floatingStyleSpinner.setEnabled(true);
            // Spinner positions are used directly as style values, here and in
            // onFloatingStyleSelected.
            floatingStyleSpinner.setSelection(floatingStyle);
        }
        updating = false;
    }

    @VisibleForTesting
    void confirmAndRun(boolean showNotification, boolean showFloating, Runnable action) {
        // Dismissing an older dialog also triggers its dismiss listener and so a resync of the
        // controls.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // If at least one portal stays on, the action runs without asking.
        if (showNotification || showFloating) {
            action.run();
            return;
        }
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.raftkit_common_warning)
                .setMessage(R.string.raftkit_settings_disable_all_portal_warning)
                .setPositiveButton(R.string.raftkit_common_confirm, (dialog, which) -> action.run())
                .setNegativeButton(R.string.raftkit_common_cancel, (dialog, which) -> {})
                .setOnDismissListener(dlg -> syncSwitches())
                .show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raftkit_activity_settings);

        setTitle(R.string.raftkit_settings_title);

        showBackButton();

        TextView version = findViewById(R.id.version);
        version.setText("1.8.0");

        portalManager = PortalManager.getInstance();

        notificationSwitch = findViewById(R.id.show_notification);
        notificationSwitch.setOnCheckedChangeListener(this::onNotificationToggled);

        floatingSwitch = findViewById(R.id.show_floating);
        floatingSwitch.setOnCheckedChangeListener(this::onFloatingToggled);

        floatingStyleView = findViewById(R.id.floating_style);
        floatingStyleSpinner = findViewById(R.id.floating_style_spinner);
        String[] items = getResources().getStringArray(
                R.array.raftkit_settings_floating_style_array);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item,
                items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        floatingStyleSpinner.setAdapter(adapter);
        floatingStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections made while the spinner is disabled, that is while floating is off,
                // are ignored.
                if (parent.isEnabled()) {
                    onFloatingStyleSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Runs after the listeners are set; the updating flag keeps these initial values from
        // being sent back to PortalManager.
        syncSwitches();

        findViewById(R.id.feedback)
                .setOnClickListener(this::openFeedback);
    }
}
