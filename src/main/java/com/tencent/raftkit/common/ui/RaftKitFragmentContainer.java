/*
 * Hosts a single RaftKitFragmentContainer.Fragment inside a BaseActivity with the shared toolbar.
 * launch chooses the container activity from a boolean resource and passes the fragment class and
 * arguments as intent extras. onCreate creates the fragment from these extras and puts it into the
 * base layout's content area. The nested Fragment forwards toolbar and finish calls to its host
 * and does nothing when detached.
 */
package com.tencent.raftkit.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Space;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;

public abstract class RaftKitFragmentContainer extends BaseActivity {

  /**
   * Base class for fragments shown here; each helper casts the host to RaftKitFragmentContainer,
   * so the helpers only work inside one.
   */
  public abstract static class Fragment extends androidx.fragment.app.Fragment {

    public void finishActivity() {
      RaftKitFragmentContainer activity = (RaftKitFragmentContainer) getActivity();
      if (activity != null) {
        activity.finish();
      }
    }

    public void setRightButton(@DrawableRes int id, @Nullable View.OnClickListener listener) {
      RaftKitFragmentContainer activity = (RaftKitFragmentContainer) getActivity();
      if (activity != null) {
        activity.setRightButton(id, listener);
      }
    }

    public void setTitle(@StringRes int title) {
      RaftKitFragmentContainer activity = (RaftKitFragmentContainer) getActivity();
      if (activity != null) {
        // This goes through BaseActivity.setTitle, which outside the main process may also show
        // the process name as the subtitle.
        activity.setTitle(title);
      }
    }

    public void showBackButton() {
      RaftKitFragmentContainer activity = (RaftKitFragmentContainer) getActivity();
      if (activity != null) {
        activity.showBackButton();
      }
    }
  }
  
  private static Class<? extends Activity> getContainerClass(Context context) {
      if (context.getResources().getBoolean(R.bool.raftkit_use_additional_process)) {
          return RaftKitFragmentContainer.RaftKitProcess.class;
      } else {
          return RaftKitFragmentContainer.MainProcess.class;
      }
  }

  /**
   * 启动 fragment
   */
  public static void launch(Context context,
                               Class<? extends Fragment> fragmentClazz,
                               @Nullable Bundle args) {
      Intent intent = new Intent(context, getContainerClass(context));
      intent.putExtra(FRAGMENT_CLASS, fragmentClazz);
      intent.putExtra(FRAGMENT_BUNDLE, args);
      // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
      if (!(context instanceof Activity)) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
  }

  private static final String FRAGMENT_CLASS = "fragment";
  private static final String FRAGMENT_BUNDLE = "bundle";

  public static class RaftKitProcess extends MainProcess {

  }

  public static class MainProcess extends RaftKitFragmentContainer {
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A placeholder view makes BaseActivity install the toolbar layout; the fragment then replaces
    // it in R.id.content.
    setContentView(new Space(this));
    if (savedInstanceState != null) {
      // On restore the fragment manager brings the fragment back by itself, so a new one is
      // created only on a fresh start.
      return;
    }
    Intent intent = getIntent();
    try {
      Class<?> clazz = (Class<?>) intent.getSerializableExtra(FRAGMENT_CLASS);
      // The cast requires the nested Fragment type. Any other class, a missing extra or a class
      // without a usable no-argument constructor is logged, and the activity closes.
      androidx.fragment.app.Fragment fragment = (Fragment) clazz.newInstance();
      fragment.setArguments(intent.getBundleExtra(FRAGMENT_BUNDLE));
      // commitAllowingStateLoss lets the transaction run even if the activity state has already
      // been saved.
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.content, fragment)
          .commitAllowingStateLoss();
    } catch (NullPointerException | ClassCastException
        | IllegalAccessException | java.lang.InstantiationException e) {
      Logger2.errorWithThrowable("fragCtn", "create error", e);
      finish();
    }
  }
}
