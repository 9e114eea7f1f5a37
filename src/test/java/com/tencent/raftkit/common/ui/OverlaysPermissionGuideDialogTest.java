package com.tencent.raftkit.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tencent.gamehelper.tencentlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The RaftKit overlay-permission guide, started the way RaftKit starts it: through its container activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // PgApplication joins the build with the start
public class OverlaysPermissionGuideDialogTest {

  @Test
  public void showOpensTheGuideInItsContainerAndDenialToasts() {
    Application app = RuntimeEnvironment.getApplication();
    OverlaysPermissionGuideDialog.show(app, true);

    Intent started = Shadows.shadowOf(app).getNextStartedActivity();
    assertNotNull(started);
    assertEquals(RaftKitDialogContainer.MainProcess.class.getName(), started.getComponent().getClassName());

    ActivityController<RaftKitDialogContainer.MainProcess> controller =
        Robolectric.buildActivity(RaftKitDialogContainer.MainProcess.class, started).setup();
    ShadowLooper.idleMainLooper();
    DialogFragment shown = (DialogFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
    assertTrue(shown instanceof OverlaysPermissionGuideDialog);
    AlertDialog dialog = (AlertDialog) shown.getDialog();
    assertTrue(dialog.isShowing());

    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(app.getString(R.string.raftkit_common_overlay_permission_denied), ShadowToast.getTextOfLatestToast());
  }
}
