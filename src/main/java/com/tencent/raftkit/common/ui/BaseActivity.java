/*
 * Wraps subclass content in a shared layout that has a toolbar with left and right image buttons,
 * a title and a subtitle, and keeps its own stack of BaseFragment instances alongside the support
 * fragment manager's back stack. Both setContentView overloads install the base layout and bind
 * the toolbar views, so the title and button setters only work after one of them has run.
 * showFragment pushes onto both stacks together, while popFragment and onBackPressed unwind them
 * together and finish the activity once the stack is empty.
 */
package com.tencent.raftkit.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.AppUtil;

import java.util.ArrayDeque;

/**
 * 带有标题栏的基类
 */
public abstract class BaseActivity extends AppCompatActivity {

  private TextView title;
  private ImageView leftButton;
  private ImageView rightButton;
  /**
   * The head (getFirst) is the most recently shown fragment, which is the visible one; each entry
   * matches one back stack entry added by showFragment.
   */
  private ArrayDeque<BaseFragment> fragmentStack = new ArrayDeque<>();
  private TextView subtitle;

  @StyleRes
  protected int getRaftKitThemeResId() {
    return R.style.raftkit_common_AppTheme;
  }

  public void popFragment(BaseFragment fragment) {
    BaseFragment head = fragmentStack.getFirst();
    // Only the current head can be popped; null or any other fragment is logged and ignored, so
    // the two stacks stay in step.
    if (fragment == null || head != fragment) {
      Logger2.debug("BaseActivity", "popFragment error, head = " + head + ",target = " + fragment);
      return;
    }
    fragmentStack.removeFirst();
    getSupportFragmentManager().popBackStack();
    // Popping the last fragment closes the whole activity, not just the fragment.
    if (fragmentStack.isEmpty()) {
      finish();
    }
  }

  public void setLeftButton(@DrawableRes int id, @Nullable View.OnClickListener listener) {
    Logger2.debug("BaseActivity", "left btn id=" + id);
    leftButton.setImageResource(id);
    leftButton.setOnClickListener(listener);
    // A resource id of 0 hides the button, but the listener is still replaced.
    leftButton.setVisibility(id == 0 ? View.GONE : View.VISIBLE);
  }

  public void setRightButtonEnabled(boolean enabled) {
    Logger2.debug("BaseActivity", "right btn enable=" + enabled);
    // Half alpha shows the disabled look, and the enabled flag is what actually blocks clicks.
    rightButton.setAlpha(enabled ? 1.0f : 0.5f);
    rightButton.setEnabled(enabled);
  }

  public void showBackButton() {
    setLeftButton(R.drawable.raftkit_common_icon_back, v -> onBackPressed());
  }

  public void showFragment(Class<? extends BaseFragment> fragmentClazz, Bundle bundle,
                           int containerId) {
    try {
      BaseFragment fragment = fragmentClazz.newInstance();
      if (bundle != null) {
        fragment.setArguments(bundle);
      }

      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      // The previous head is hidden rather than removed, so it keeps its state and shows again
      // when the back stack entry for the new fragment is popped.
      if (!fragmentStack.isEmpty()) {
        BaseFragment head = fragmentStack.getFirst();
        if (head != null) {
          transaction.hide(head);
        }
      }

      transaction.add(containerId, fragment);
      // The fragment is pushed before commit so that the head already names the new fragment, even
      // though the transaction itself runs later.
      fragmentStack.push(fragment);
      transaction.addToBackStack(fragment.toString());
      transaction.commit();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      Logger2.debugWithThrowable("BaseActivity", "showFragment", e);
    } catch (InstantiationException e) {
      e.printStackTrace();
      Logger2.debugWithThrowable("BaseActivity", "showFragment", e);
    }
  }

  @VisibleForTesting
  void initToolbar() {
    View toolbar = findViewById(R.id.toolbar);
    leftButton = toolbar.findViewById(R.id.left_button);
    rightButton = toolbar.findViewById(R.id.right_button);
    title = toolbar.findViewById(R.id.title);
    subtitle = toolbar.findViewById(R.id.subtitle);
  }

  public void setSubtitle(String subtitle) {
    this.subtitle.setText(subtitle);
    this.subtitle.setVisibility(View.VISIBLE);
  }

  @Override
  public void onBackPressed() {
    if (fragmentStack.isEmpty()) {
      super.onBackPressed();
    } else {
      BaseFragment top = fragmentStack.getFirst();
      // The top fragment consumes back by returning true; if it returns false, it is popped, and
      // the activity finishes when it was the last one.
      if (!top.onBackPressed()) {
        popFragment(top);
      }
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // The overridden setTheme ignores the id passed and applies getRaftKitThemeResId(); it runs
    // before super.onCreate so the theme is in place before any views are created.
    setTheme(R.style.raftkit_common_AppTheme);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void setContentView(@LayoutRes int layoutResID) {
    super.setContentView(R.layout.raftkit_common_activity_base);
    initToolbar();

    ViewGroup contentWrap = findViewById(R.id.content);
    // The requested layout is inflated into the base layout's content container rather than
    // becoming the window content, so the toolbar stays above it.
    LayoutInflater.from(this).inflate(layoutResID, contentWrap, true);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(R.layout.raftkit_common_activity_base);
    initToolbar();

    ViewGroup contentWrap = findViewById(R.id.content);
    contentWrap.addView(view);
  }

  @Override
  public void setTheme(int resid) {
    super.setTheme(getRaftKitThemeResId());
  }

  @Override
  public void setTitle(CharSequence title) {
    this.title.setText(title);
    // Outside the main process, the first title also shows the process name as the subtitle; once
    // the subtitle is visible, later titles leave it unchanged.
    if (!AppUtil.isMainProcess(getApplication())
        && subtitle.getVisibility() == View.GONE) {
      setSubtitle(AppUtil.getProcessName());
    }
  }

  @Override
  public void setTitle(@StringRes int titleId) {
    this.title.setText(titleId);
    if (!AppUtil.isMainProcess(getApplication())
        && subtitle.getVisibility() == View.GONE) {
      setSubtitle(AppUtil.getProcessName());
    }
  }

  public void setRightButton(@DrawableRes int id, @Nullable View.OnClickListener listener) {
    Logger2.debug("BaseActivity", "right btn id=" + id);
    rightButton.setImageResource(id);
    rightButton.setOnClickListener(listener);
    rightButton.setVisibility(id == 0 ? View.GONE : View.VISIBLE);
  }
}
