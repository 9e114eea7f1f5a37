/*
 * Shows any DialogFragment by starting a container activity that creates it from the intent.
 * launch picks the container class from a boolean resource and writes the dialog class and its
 * arguments as extras, which the container's onCreate reads back. The container finishes itself
 * when it is restored, when creation fails and whenever it stops.
 */
package com.tencent.raftkit.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;

/**
 * {@link DialogFragment} 容器
 */
public class RaftKitDialogContainer {

  private static Class<? extends Activity> getContainerClass(Context context) {
      // The raftkit_use_additional_process resource alone decides which container runs;
      // RaftKitProcess adds no behavior to MainProcess.
      if (context.getResources().getBoolean(R.bool.raftkit_use_additional_process)) {
          return RaftKitDialogContainer.RaftKitProcess.class;
      } else {
          return RaftKitDialogContainer.MainProcess.class;
      }
  }

  public static void launch(Context context,
                            Class<? extends DialogFragment> containerClazz,
                            @Nullable Bundle args) {
    Intent intent = new Intent(context, getContainerClass(context));
    intent.putExtra(DIALOG_CLASS, containerClazz);
    intent.putExtra(DIALOG_BUNDLE, args);
    // Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  private static final String DIALOG_CLASS = "fragment";
  private static final String DIALOG_BUNDLE = "bundle";

  public static class RaftKitProcess extends MainProcess {
  }

  // 容器
  public static class MainProcess extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // When the activity is recreated from saved state, the dialog is not rebuilt and the
      // container just closes.
      if (savedInstanceState != null) {
        Logger2.info("dialogCtn", "finish when restore");
        finish();
        return;
      }
      Intent intent = getIntent();
      try {
        Class<?> clazz = (Class<?>) intent.getSerializableExtra(DIALOG_CLASS);
        DialogFragment fragment = (DialogFragment) clazz.newInstance();
        fragment.setArguments(intent.getBundleExtra(DIALOG_BUNDLE));
        fragment.show(getSupportFragmentManager(), null);
      } catch (NullPointerException | ClassCastException
         | IllegalAccessException | InstantiationException e) {
        Logger2.errorWithThrowable("dialogCtn", "create error", e);
        finish();
      }
    }

    @Override
    protected void onStop() {
      if (!isFinishing()) {
        finish();
      }
      super.onStop();
    }
  }

}
